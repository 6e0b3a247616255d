/*
 * Lets the Socialize library open entities that point at a stored feed entry. The entity's
 * metadata holds a feed URL and its key holds an entry URL. canLoad checks that both exist in the
 * feed store. loadEntity then opens WebViewActivity with them and the display name as extras.
 */
package com.cyvotia.app543198.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.activity.WebViewActivity;
import com.cyvotia.app543198.feed.IFeedStore;
import com.cyvotia.app543198.feed.components.Feed;
import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;
import com.socialize.util.StringUtils;

public class CyvoTiaEntityLoader implements SocializeEntityLoader {

	@Override
	public boolean canLoad(Context context, Entity entity) {
		boolean canHandle = false;
		
		if(!StringUtils.isEmpty(entity.getMetaData())) {
			// Try to look up the entry
			IFeedStore feedStore = SystemManager.getInstance().getFeedSystem().getFeedStore();
			Feed feed = feedStore.getFeedShallow(entity.getMetaData());
			
			
			// Looks up the entry under the stored feed's own URL, and both lookups must succeed.
			if(feed != null && feedStore.getFeedEntry(feed.getUrl(), entity.getKey()) != null) {
				canHandle = true;
			}
		}
		
		return canHandle;
	}

	@Override
	public void loadEntity(Activity context, Entity entity) {
		// Does not call canLoad itself, so the extras pass through even if the entry is missing.
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", entity.getMetaData());
		intent.putExtra("entry_url", entity.getKey());
		intent.putExtra("caption", entity.getDisplayName());
		context.startActivity(intent);
	}

}
