/*
 * Opens a URL in whichever app handles a view request, either from any Context or from an Activity
 * that wants a result back. Both launch methods build the intent through getIntentForLink and
 * return false without launching when no installed activity can take it.
 */
package com.cyvotia.app543198.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class WebUtils {

    public boolean goToLink(Context source, String destUrl){
		Intent toBrowserIntent = getIntentForLink(source, destUrl);
		if(toBrowserIntent != null) {
			source.startActivity(toBrowserIntent);
			return true;
		}
		return false;
	}

    public boolean goToLinkForResult(Activity source, String destUrl, int activityRequestCode) {
        Intent toBrowserIntent = getIntentForLink(source, destUrl);
        if(toBrowserIntent != null) {
            source.startActivityForResult(toBrowserIntent, activityRequestCode);
            return true;
        }
        return false;
    }

    public Intent getIntentForLink(Context source, String destUrl) {
        Uri webpage = Uri.parse(destUrl);
        Intent toBrowserIntent = new Intent();
        toBrowserIntent.setAction(Intent.ACTION_VIEW).setData(webpage);
        // Returning null when nothing resolves lets callers skip startActivity, which would
        // otherwise throw ActivityNotFoundException.
        if (toBrowserIntent.resolveActivity(source.getPackageManager()) == null) {
            return null;
        }

        return toBrowserIntent;
    }
}
