/*
 * Captures the default display's metrics and the app resources once at creation for other code to
 * read.
 */
package com.cyvotia.app543198.systems;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DeviceSystem extends BaseSystem {

	private DisplayMetrics displayMetrics;
	private Resources resources;
	
	@Override
	protected boolean doOnCreate(Context context) throws Exception {
		displayMetrics = new DisplayMetrics();
		WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wManager.getDefaultDisplay();
		// Filled once; nothing here refreshes the metrics when the display changes.
		display.getMetrics(displayMetrics);
		
		resources = context.getResources();
		
		return true;
	}


	/**
	 * @return the displayMetrics
	 */
	public final DisplayMetrics getDisplayMetrics() {
		// Null until onCreate has run.
		return displayMetrics;
	}

	/**
	 * @return the resources
	 */
	public final Resources getResources() {
		return resources;
	}
	
	
}
