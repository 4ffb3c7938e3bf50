/*
 * Builds a two-button confirmation dialog from the dialog_confirm layout. Callers set the message,
 * labels and listeners on Builder, then call create. create inflates the layout into a new
 * ConfirmDialog, fills the message, wires each button and returns the dialog without showing it.
 * Listeners receive the dialog and 1 for the confirm button or 2 for the cancel button. create
 * never dismisses the dialog, so a listener must call dismiss itself to close it.
 */
package com.solvetia.ai.vod.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvetia.ai.vod.R;

public class ConfirmDialog extends BaseDialog {

    /**
     * Because this constructor is protected, code outside the package or class family goes through
     * Builder, and every ConfirmDialog carries requestId -1.
     */
    protected ConfirmDialog(Context context) {
        super(context, R.style.Dialog, -1);
    }

    public static class Builder {
        private Context context;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        // 确定按钮监听
        private DialogInterface.OnClickListener positiveButtonClickListener;
        // 取消按钮监听
        private DialogInterface.OnClickListener negativeButtonClickListener;

        /**
         * These views are looked up again on every create call, so they refer to the most recently
         * created dialog.
         */
        private TextView messageText;
        private Button okButton;
        private Button cancelButton;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置信息.
         *
         * @param message
         * @return Builder
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 设置信息.
         *
         * @param message
         * @return Builder
         */
        public Builder setMessage(int message) {
            // The String cast needs an unstyled resource, because getText returns a styled
            // CharSequence for a resource with markup. The button setters below rely on the same
            // rule.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * 设置取消按钮，及其监听.
         *
         * @param negativeButtonText
         * @param listener
         * @return Builder
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * 设置取消按钮，及其监听.
         *
         * @param negativeButtonText
         * @param listener
         * @return Builder
         */
        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * 设置确定按钮，及其监听.
         *
         * @param positiveButtonText
         * @param listener
         * @return Builder
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * 设置确定按钮，及其监听.
         *
         * @param positiveButtonText
         * @param listener
         * @return Builder
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * 生成Dialog对象
         *
         * @return
         */
        public ConfirmDialog create() {
            final ConfirmDialog confirmDialog = new ConfirmDialog(context);
            confirmDialog.setContentView(R.layout.dialog_confirm);
            messageText = (TextView) confirmDialog.findViewById(R.id.tv_info);
            // A null message leaves the text view empty.
            messageText.setText(message);

            okButton = (Button) confirmDialog.findViewById(R.id.btn_sure);

            // 为确定按钮设置文字.
            if (!TextUtils.isEmpty(positiveButtonText)) {
                okButton.setText(positiveButtonText);
            }

            // 为确定按钮添加事件.
            if (positiveButtonClickListener != null) {
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The which codes are 1 and 2, not DialogInterface.BUTTON_POSITIVE (-1) or
                        // BUTTON_NEGATIVE (-2), so a shared listener must compare against 1 and 2.
                        positiveButtonClickListener.onClick(confirmDialog, 1);

                    }
                });
            }

            cancelButton = (Button) confirmDialog.findViewById(R.id.btn_cancel);

            // 为取消按钮设置文字.
            if (!TextUtils.isEmpty(negativeButtonText)) {
                cancelButton.setText(negativeButtonText);
            }

            // 为取消按钮添加事件.
            if (negativeButtonClickListener != null) {
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        negativeButtonClickListener.onClick(confirmDialog, 2);
                    }
                });
            }

            // The dialog is returned unshown; the caller shows it.
            return confirmDialog;
        }
    }
}
