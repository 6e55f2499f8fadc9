package com.ralnebex.student.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Binds (action 2) and unbinds (action 3) this device's push alias. Each request carries its own
 * sequence number, taken from sequence.
 */
public class TagAliasOperatorHelper {

    private static final int ACTION_SET = 2;
    private static final int ACTION_DELETE = 3;

    public static int sequence = 1;

    private static final TagAliasOperatorHelper instance = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return instance;
    }

    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        // Only alias actions are made; tags are not used.
        if (!tagAliasBean.isAliasAction) {
            return;
        }
        if (tagAliasBean.action == ACTION_SET) {
            JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
        } else if (tagAliasBean.action == ACTION_DELETE) {
            JPushInterface.deleteAlias(context, sequence);
        }
    }

    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }
}
