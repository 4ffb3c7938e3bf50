package com.solvetia.ai.vod.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solvetia.ai.vod.MyApplication;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.model.LiveChannelInfo;

public class ChannelPwdDialog extends  BaseDialog {
	private EditText edit_passwd;
	private Button btn_confirm; // 密码确定按钮.
	private String pwd = "";
    private boolean isTrue=false;

	public ChannelPwdDialog(Context context, int requestId) {
		super(context,R.style.Dialog, requestId);

		setContentView(R.layout.channel_pwd_dialog);

		initWidget();
	}

	private void initWidget() {
		edit_passwd = (EditText) findViewById(R.id.edit_passwd); // 密码输入框.
		btn_confirm = (Button) findViewById(R.id.btn_confirm); // 密码确定按钮.
		btn_confirm.setOnClickListener(mOnClickListener);

		edit_passwd.setFocusable(true);
		edit_passwd.setFocusableInTouchMode(true);
		edit_passwd.requestFocus();

	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		// Exact string match. A correct entry sets isTrue and closes the dialog; a wrong entry
		// keeps it open with a toast. showDialog resets isTrue to false.
		if (edit_passwd.getText().toString().equals(pwd)) {
			isTrue=true;
			dismiss();
		}else{
            Toast.makeText(context, context.getResources().getString(R.string.pwd_error), Toast.LENGTH_LONG).show();
        }
		
		}
	};



	/**显示对话框*/
	public void showDialog(LiveChannelInfo channel) {
		// The expected password is looked up by the channel's seq and must be set before show(),
		// because the click handler compares against it. A new channel starts unconfirmed.
		this.pwd=MyApplication.channelPasswd.get(channel.getSeq());
		this.isTrue=false;
		this.show();
	}

	public boolean isTrue() {
		return isTrue;
	}
	


}
