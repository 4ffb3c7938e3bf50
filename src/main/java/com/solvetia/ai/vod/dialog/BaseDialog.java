/*
 * Dialog base that stores the context and a requestId given by subclasses and returns it through
 * getRequestId. The shorter constructor falls back to the R.style.Dialog theme.
 */
package com.solvetia.ai.vod.dialog;

import android.app.Dialog;
import android.content.Context;

import com.solvetia.ai.vod.R;

public class BaseDialog extends Dialog {
	protected Context context;
	protected int requestId = -1;
	protected String showMsg = "";

	protected BaseDialog(Context context, int requestId) {
		this(context, R.style.Dialog, requestId);
	}

	public int getRequestId() {
		return requestId;
	}

	protected BaseDialog(Context context, int theme, int requestId) {
		super(context, theme);
		this.context = context;
		this.requestId = requestId;
	}
}
