// Stand-in for the Socialize SDK's com.socialize.ActionBarUtils: inflates the layout; no action bar is drawn.
package com.socialize;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarListener;
import com.socialize.ui.actionbar.ActionBarOptions;

public class ActionBarUtils {

	public static View showActionBar(Activity parent, int layoutId, Entity entity, ActionBarOptions options, ActionBarListener listener) {
		// Entity, options and listener are ignored.
		return LayoutInflater.from(parent).inflate(layoutId, null);
	}
}
