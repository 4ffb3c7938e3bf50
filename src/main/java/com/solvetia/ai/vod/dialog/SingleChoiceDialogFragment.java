/*
 * Shows a single-choice dialog of six options under a fixed title. Tapping an option only records
 * its index. The confirm button posts a FeedbackEvent to the default EventBus carrying the 1-based
 * choice, so subscribers elsewhere act on the answer.
 */
package com.solvetia.ai.vod.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.model.FeedbackEvent;

import org.greenrobot.eventbus.EventBus;

public class SingleChoiceDialogFragment extends DialogFragment {
    private String title;
    private String[] items;
    /**
     * Starts at 0 to match the item checked in the builder, so confirming without a tap reports 1.
     */
    private int index;

    private DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            index = which;
        }
    };

    private DialogInterface.OnClickListener positiveCallback = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // The zero-based index is shifted to a 1-based number; for example, choosing the third
            // option gives which = 2 and posts 3.
            EventBus.getDefault().post(new FeedbackEvent(index + 1));
        }
    };

    private void initData() {
        String title = getResources().getString(R.string.set5);
        String[] items = new String[]{
                getResources().getString(R.string.set6), getResources().getString(R.string.set7)
                , getResources().getString(R.string.set8), getResources().getString(R.string.set9),
                getResources().getString(R.string.set10), getResources().getString(R.string.set11)
        };
        this.title = title;
        this.items = items;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must run first, because the builder below reads title and items.
        initData();
        String positive = getResources().getString(R.string.sure);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialog);
        builder.setTitle(title).
                setSingleChoiceItems(items, 0, onClickListener)
                .setPositiveButton(positive, positiveCallback);
        return builder.create();
    }
}
