/*
 * Reads the "section" extra from the launch intent, passes it through HashUtils.getMd5Hash, and
 * loads that folder's index.html from the app's www assets into the DroidGap page.
 */
package com.cyvotia.app543198.phonegap;

import android.os.Bundle;

import com.cyvotia.app543198.util.HashUtils;
import com.phonegap.DroidGap;

public class PhoneGapActivity extends  DroidGap {

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the intent carries extras. A launch without any extras fails here with a
        // NullPointerException before a page is loaded.
        String section=super.getIntent().getExtras().getString("section");
        section = HashUtils.getMd5Hash(section);

        String path = "file:///android_asset/www/" + section + "/index.html";
        super.loadUrl(path);
    }

	
}
