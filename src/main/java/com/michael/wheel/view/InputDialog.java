/*
 * Wraps a dialog built from an inflated layout that has an input field and cancel and OK buttons.
 * show empties the field each time it opens. Cancel dismisses the dialog, and OK passes the dialog
 * and the field to the registered listener.
 */
package com.michael.wheel.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.michael.util.UIHelper;
import com.michael.wheel.R;

public class InputDialog implements View.OnClickListener {

	private OnInputDialogListener listener;

	private AlertDialog _dialog;

	private EditText _input;

	public InputDialog(Context ctx) {

		View view = UIHelper.inflater(ctx, R.layout.window_user_valid);
		initView(ctx, view);
	}

	private void initView(Context ctx, View view) {
		_input = (EditText) view.findViewById(R.id.inputValue);
		view.findViewById(R.id.cancel).setOnClickListener(this);
		view.findViewById(R.id.ok).setOnClickListener(this);

		// Not cancelable, so the back key and outside taps leave it open. Only the cancel button
		// or the listener closes it.
		_dialog = new AlertDialog.Builder(ctx).setView(view)
				.setCancelable(false).create();
	}

	public void show() {
		_input.setText("");
		_dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			_dialog.dismiss();
			break;
		case R.id.ok:
			// OK never dismisses the dialog here. The listener has to call dismiss, so it can keep
			// the dialog open when the input is rejected. With no listener set, OK does nothing.
			if (listener != null)
				listener.onFinish(_dialog, _input);
			break;
		}

	}

	public void setOnInputDialogListener(OnInputDialogListener listener) {
		this.listener = listener;
	}

	public interface OnInputDialogListener {
		public void onFinish(AlertDialog dialog, EditText input);
	}
}
