/*
 * Wraps one ProgressDialog: createDialog builds it with a message and no outside-touch cancel,
 * while showDialog and dismissDialog do nothing before it exists or when it is already in that
 * state.
 */
package com.belretro.mynews.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 带文字的等待框
 */
public class ZDYProgressDialog {

	private final Context context;
	private ProgressDialog dialog;

	public ZDYProgressDialog(Context context) {
		this.context = context;
	}

	/** 建立等待框，显示这段文字 */
	public Dialog createDialog(String message) {
		// Each call replaces the held dialog, so later show and dismiss calls act only on the
		// newest one.
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public void showDialog() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public Dialog getDialog() {
		return dialog;
	}
}
