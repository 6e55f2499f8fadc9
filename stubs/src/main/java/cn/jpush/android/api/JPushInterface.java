// Stand-in for the JPush SDK's interface: no push service is reached; it keeps the alias that it was last asked to
// set or delete, with the sequence number of that request. notificationOpened and notificationArrived are the host's
// part: they deliver a push event to the app's receiver (a JPushMessageReceiver declared for ACTION_RECEIVE_MESSAGE).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {

    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    /** Stand-in only: which event the broadcast carries (one of the ACTION_NOTIFICATION_* names). */
    public static final String EXTRA_KIND = "cn.jpush.android.KIND";

    public static String alias;
    public static int aliasSequence;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
        aliasSequence = sequence;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        aliasSequence = sequence;
    }

    /** Delivers a tapped notification to the app's push receiver. */
    public static void notificationOpened(Context context, NotificationMessage message) {
        deliver(context, ACTION_NOTIFICATION_OPENED, message);
    }

    /** Delivers an arrived notification to the app's push receiver. */
    public static void notificationArrived(Context context, NotificationMessage message) {
        deliver(context, ACTION_NOTIFICATION_RECEIVED, message);
    }

    private static void deliver(Context context, String kind, NotificationMessage message) {
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).addCategory(context.getPackageName()).setPackage(context.getPackageName())
                .putExtra(EXTRA_KIND, kind).putExtra(EXTRA_MSG_ID, message.msgId).putExtra(EXTRA_NOTIFICATION_TITLE, message.notificationTitle)
                .putExtra(EXTRA_ALERT, message.notificationContent).putExtra(EXTRA_EXTRA, message.notificationExtras));
    }
}
