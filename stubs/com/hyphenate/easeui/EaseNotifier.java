// Stand-in for the Easemob EaseUI kit (the served one doesn't match): shows a status-bar notification for a new chat message.
package com.hyphenate.easeui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * Keeps one notification for the newest message; reset() takes it away. Does nothing before
 * EaseUI.init gave it a context.
 */
public class EaseNotifier {
    private static final String CHANNEL_ID = "ease_new_message";
    private static final int NOTIFY_ID = 341;

    private Context appContext;

    EaseNotifier() {
    }

    synchronized void init(Context appContext) {
        this.appContext = appContext;
    }

    public synchronized void onNewMsg(EMMessage message) {
        if (appContext == null) return;
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "新消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        String text = message.getBody() instanceof EMTextMessageBody
                ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getStringAttribute("nickname", message.getFrom()))
                .setContentText(text)
                .setWhen(message.getMsgTime())
                .setAutoCancel(true);
        manager.notify(NOTIFY_ID, builder.build());
    }

    public synchronized void reset() {
        if (appContext == null) return;
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFY_ID);
    }
}
