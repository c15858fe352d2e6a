/*
 * Relays the app's new-message broadcast to the default EventBus as a NewMessageEvent, so
 * subscribers hear about it without registering a receiver. Intents with any other action are
 * ignored.
 */
package com.brimetro.zuzifresh.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brimetro.zuzifresh.event.NewMessageEvent;

import org.greenrobot.eventbus.EventBus;

public class NewMessageReceiver  extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {

        // Putting the constant first keeps a null action from throwing.
        if("com.brimetro.zuzifresh.NEWMESSAGERECEIVED".equals(intent.getAction())){
            EventBus.getDefault().post(new NewMessageEvent("com.brimetro.zuzifresh.NEWMESSAGERECEIVED"));
        }

    }
}
