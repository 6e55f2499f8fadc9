// Stand-in for the JPush SDK's message receiver, which an app subclasses and declares for the action
// cn.jpush.android.intent.RECEIVE_MESSAGE. The push service is the host here: JPushInterface.notificationOpened
// and notificationArrived send the broadcast that this base type turns into the callbacks.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationMessage message = new NotificationMessage(intent.getStringExtra(JPushInterface.EXTRA_MSG_ID),
                intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE), intent.getStringExtra(JPushInterface.EXTRA_ALERT),
                intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
        String kind = intent.getStringExtra(JPushInterface.EXTRA_KIND);
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(kind)) {
            onNotifyMessageOpened(context, message);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(kind)) {
            onNotifyMessageArrived(context, message);
        }
    }

    /** The user tapped a notification. */
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    /** A notification arrived. */
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }
}
