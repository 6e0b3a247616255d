package com.cyvotia.app543198.util;

import android.app.AlertDialog;
import android.content.Context;

public final class DialogUtils {
	private DialogUtils() {
	}

	/**
	 * Shows the message in a dialog with an OK button that closes it.
	 */
	public static final void errorDialog(Context context, String message) {
		// The null listener makes OK only dismiss; the context must be able to show a window.
		new AlertDialog.Builder(context)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, null)
			.show();
	}
}
