/*
 * Collects a user name and password and hands them on through the default EventBus. Submit trims
 * both fields, shows a toast if either is empty, and otherwise posts a UserEvent and dismisses.
 * The exit button finishes the host Activity, and Back both dismisses the dialog and finishes the
 * Activity. Touches outside the dialog do not close it, and the submit button switches between two
 * drawables and text colours as it gains and loses focus.
 */
package com.solvetia.ai.vod.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.model.UserEvent;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("NewApi")
public class LoginDialog extends BaseDialog {

    private Activity mContext;
    private EditText uName, uPwd;
    private Button mBtSubmit;

    public LoginDialog(Activity context, int requestId) {
        super(context, R.style.Dialog, requestId);
        this.mContext = context;
        setContentView(R.layout.activity_login_acticity2);
        initWidget();
        // With outside touches ignored, the dialog closes only through submit, exit or the Back
        // key.
        setCanceledOnTouchOutside(false);
    }

    private void initWidget() {
        mBtSubmit = findViewById(R.id.bt_submit);
        mBtSubmit.setOnClickListener(mOnClickListener);
        // Focused, the button gets bt_shape_sel2 with white text; unfocused, bt_shape_nor2 with
        // black text.
        mBtSubmit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mBtSubmit.setBackground(mContext.getResources().getDrawable(R.drawable.bt_shape_sel2));
                mBtSubmit.setTextColor(Color.parseColor("#FFFFFF"));

            } else {
                mBtSubmit.setBackground(mContext.getResources().getDrawable(R.drawable.bt_shape_nor2));
                mBtSubmit.setTextColor(Color.parseColor("#000000"));
            }
        });
        findViewById(R.id.bt_exit).setOnClickListener(mOnClickListener);
        uName = findViewById(R.id.username);
        uPwd = findViewById(R.id.userpwd);
        // The typeface is set to the default explicitly, and the password transformation then
        // shows typed characters masked.
        uPwd.setTypeface(Typeface.DEFAULT);
        uPwd.setTransformationMethod(new PasswordTransformationMethod());
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.bt_submit) {
                // Trimming makes input of spaces alone count as empty; the trimmed values are what
                // the UserEvent carries.
                String name = uName.getText().toString().trim();
                String pwd = uPwd.getText().toString().trim();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
                    Toast.makeText(mContext, "please check your input", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog checks nothing beyond emptiness; handling of the name and password is
                // left to UserEvent subscribers.
                EventBus.getDefault().post(new UserEvent(name, pwd));
                dismiss();
            } else if (id == R.id.bt_exit) {
                // Exit finishes the Activity without dismissing the dialog first.
                mContext.finish();
            }
        }
    };

    @Override
    public void onBackPressed() {
        dismiss();
        mContext.finish();
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                dismiss();
                mContext.finish();
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
