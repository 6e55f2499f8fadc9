// Stand-in for the Qiyu customer-service SDK: no chat service is reached. It records the chats it was asked to open
// (the last one is the current session), keeps the unread-count listeners and the notification switch. No staff
// answer, so the unread count stays 0.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {

    public static final List<String> OPENED_TITLES = new ArrayList<>();
    public static ConsultSource session;
    public static boolean notificationOn = true;
    public static final List<UnreadCountChangeListener> UNREAD_LISTENERS = new ArrayList<>();
    public static UnicornImageLoader imageLoader;

    public static boolean init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        Unicorn.imageLoader = imageLoader;
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        OPENED_TITLES.add(title);
        session = source;
    }

    public static ServiceMessageFragment newServiceFragment(String title, ConsultSource source, ViewGroup container) {
        OPENED_TITLES.add(title);
        session = source;
        ServiceMessageFragment fragment = new ServiceMessageFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (add) {
            UNREAD_LISTENERS.add(listener);
        } else {
            UNREAD_LISTENERS.remove(listener);
        }
    }

    public static void toggleNotification(boolean on) {
        notificationOn = on;
    }
}
