/*
 * Shows the installed version code next to the offered one and records the user's answer. The
 * caller passes a DownloadInfo to show(DownloadInfo), which stores it and fills the text before
 * displaying the dialog. Either button sets isConfirm and dismisses, so once the dialog closes the
 * caller reads isConfirm and getDownloadInfo. A shared focus listener swaps each button's
 * background and text colour as it gains or loses focus.
 */
package com.solvetia.ai.vod.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.model.DownloadInfo;
import com.solvetia.ai.vod.util.DeviceUtil;

/**
 * Suppresses lint's API-level warning for View.setBackground, which needs API 16.
 */
@SuppressLint("NewApi")
public class AppUpdateDialog extends BaseDialog implements View.OnClickListener {

    private Context mContext;
    private Button bt_submit, bt_cancal;
    private TextView txt_update_info;
    /**
     * Only the two buttons set this, and show does not reset it. Closing the dialog any other way
     * leaves the value from the last button press, or false if there has been none.
     */
    private boolean isConfirm=false;
    private View.OnFocusChangeListener myOnFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The cast holds because the constructor attaches this listener only to the two
            // Buttons.
            Button bt=(Button)v;
            if(hasFocus){
                bt.setBackground(mContext.getResources().getDrawable(R.drawable.bt_shape_sel2));
                bt.setTextColor(Color.parseColor("#FFFFFF"));
            }else{
                bt.setBackground(mContext.getResources().getDrawable(R.drawable.bt_shape_nor2));
                bt.setTextColor(Color.parseColor("#000000"));
            }

        }
    };
    private DownloadInfo downloadInfo;

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public boolean isConfirm() {
        return isConfirm;
    }

    public AppUpdateDialog(Context context, int requestId) {
        super(context, R.style.Dialog, requestId);
        mContext = context;
        setContentView(R.layout.app_updata_dialog);
        txt_update_info = (TextView) findViewById(R.id.txt_update_info);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        bt_cancal = (Button) findViewById(R.id.bt_cancal);
        bt_submit.setOnClickListener(this);
        bt_cancal.setOnClickListener(this);
        bt_submit.setOnFocusChangeListener(myOnFocusChangeListener);
        bt_cancal.setOnFocusChangeListener(myOnFocusChangeListener);

    }

    public void show(DownloadInfo downloadInfo) {
        this.downloadInfo=downloadInfo;
        StringBuffer stringBuffer=new StringBuffer();
        // The old code comes from DeviceUtil.getVersionCode() and the new one from the passed
        // info. Each sits on its own line after its localized label and a space.
        stringBuffer.append(mContext.getResources().getString(R.string.old_version)+" "+ DeviceUtil.getVersionCode()).append("\n");
        stringBuffer.append(mContext.getResources().getString(R.string.new_version)+" "+ downloadInfo.getVersioncode());

        txt_update_info.setText(stringBuffer.toString());
        // The text is filled in before show, so the dialog never appears with the previous
        // update's versions.
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                isConfirm=true;
                dismiss();
                break;
            case R.id.bt_cancal:
                isConfirm=false;
                dismiss();
                break;
            default:
                break;
        }

    }

}
