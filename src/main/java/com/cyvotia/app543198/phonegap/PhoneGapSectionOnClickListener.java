/*
 * Replaces normal section navigation with returning the tapped position to the caller as the
 * activity result code, then closing at once.
 */
package com.cyvotia.app543198.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app543198.config.Section;
import com.cyvotia.app543198.section.SectionOnClickListener;

public class PhoneGapSectionOnClickListener extends SectionOnClickListener {

	public PhoneGapSectionOnClickListener(Activity source, View ad) {
		super(source, ad);
	}
	
	@Override
    protected void goToSection( Section section, int position  ) {
		// The position becomes the result code, so whoever started this activity reads which
		// section was chosen from that code.
		source.setResult( position );
		source.finish();
		source.overridePendingTransition(0, 0);
	}
}
