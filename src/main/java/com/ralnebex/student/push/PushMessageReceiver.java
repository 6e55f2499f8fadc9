/*
 * Handles JPush notification events. On a tap it reads the message id out of the notification's
 * JSON extras and starts the splash screen with it. On arrival it sends a plain broadcast that
 * carries no data.
 */
package com.ralnebex.student.push;

import android.content.Context;
import android.content.Intent;

import com.ralnebex.student.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * JPush's receiver. A tapped notification opens its message ("newid" in its extras) through the splash
 * screen; an arrived one tells MainActivity to refresh the unread dot.
 */
public class PushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("from_receiver", true);
        intent.putExtra("from_receiver_newid", newid(message));
        // NEW_TASK is required to start an activity from a non-activity context such as a
        // receiver. CLEAR_TOP removes the activities above an existing splash instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        // Only receivers registered for this exact action string get the broadcast.
        context.sendBroadcast(new Intent("com.ralnebex.student.push"));
    }

    private static String newid(NotificationMessage message) {
        // No extras means no id, and the splash screen receives a null newid.
        if (message.notificationExtras == null) {
            return null;
        }
        try {
            // A missing "newid" gives the null fallback; extras that are not valid JSON also give
            // null.
            return new JSONObject(message.notificationExtras).optString("newid", null);
        } catch (JSONException e) {
            return null;
        }
    }
}
