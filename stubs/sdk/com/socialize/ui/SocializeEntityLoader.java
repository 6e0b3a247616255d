// Stand-in for the Socialize SDK's com.socialize.ui.SocializeEntityLoader: what the app implements to open entities.
package com.socialize.ui;

import android.app.Activity;
import android.content.Context;

import com.socialize.entity.Entity;

public interface SocializeEntityLoader {

	boolean canLoad(Context context, Entity entity);

	void loadEntity(Activity context, Entity entity);
}
