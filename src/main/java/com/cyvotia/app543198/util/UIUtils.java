package com.cyvotia.app543198.util;

import android.view.View;

public final class UIUtils {
	private UIUtils() {
	}

	/**
	 * @return the lowest positive id that no view under the parent uses
	 */
	public static final int getNextViewId(View parent) {
		int id = 1;
		// The parent's own id counts too; with ids 1, 2 and 4 taken, 3 is returned.
		while (parent.findViewById(id) != null) {
			id++;
		}
		return id;
	}
}
