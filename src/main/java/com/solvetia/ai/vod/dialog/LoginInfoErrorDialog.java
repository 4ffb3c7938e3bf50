/*
 * Shows the error text for a StateEvent's return code, with one button that closes the dialog. The
 * event is stored by the constructor and read only when showDialog runs initData, so the text
 * reflects the event as it is at show time.
 */
package com.solvetia.ai.vod.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvelor.jni.ErrorMessages;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.model.StateEvent;

public class LoginInfoErrorDialog extends BaseDialog {

    private TextView txt_info;
    private TextView txt_loginerror_title;
    private Button checkappversion;
    private StateEvent stateEvent;
    public LoginInfoErrorDialog(Context context, int requestId, StateEvent stateEvent) {
        super(context, R.style.Dialog, requestId);
        setContentView(R.layout.login_error_info_dialog);

        txt_loginerror_title=(TextView) findViewById(R.id.txt_about_title);
        txt_info = (TextView) findViewById(R.id.txt_version);

        checkappversion=(Button)findViewById(R.id.checkappverion);

        // Kept by reference and not read until showDialog.
        this.stateEvent = stateEvent;
    }

    private void initData() {
        // The message text comes from ErrorMessages.getErrorMessage, given the context and stateEvent.retCode passed
        // through Integer.valueOf.
        txt_info.setText(ErrorMessages.getErrorMessage(context, Integer.valueOf(stateEvent.retCode)));
        checkappversion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Each call sets the text and the button listener again before show().
     */
    public void showDialog() {
        initData();
        show();
    }
}
