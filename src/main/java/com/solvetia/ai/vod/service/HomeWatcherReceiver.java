package com.solvetia.ai.vod.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvetia.ai.vod.model.FinishEvent;
import com.solvetia.ai.vod.util.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * Watches the HOME key through ACTION_CLOSE_SYSTEM_DIALOGS. HOME leaves the app the way its exit
 * does: a FinishEvent, on which VodService cleans up and ends the process.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    private Logger logger = Logger.getInstance();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
        logger.i("HomeWatcherReceiver reason=" + reason);
        if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
            EventBus.getDefault().post(new FinishEvent());
        }
    }
}
