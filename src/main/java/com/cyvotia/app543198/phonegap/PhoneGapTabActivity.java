/*
 * Builds a screen with a title slider, one tab that hosts PhoneGapActivityGroup, an optional ad,
 * and the section list. Extras from the launch intent flow to the group and on to the page it
 * loads. Taps in the section list go through PhoneGapSectionOnClickListener, which finishes this
 * activity with the tapped position as its result. The ad view is created in onCreate and released
 * in onDestroy.
 */
package com.cyvotia.app543198.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.cyvotia.app543198.R;
import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.ads.IAdUpdateCallback;
import com.cyvotia.app543198.section.Sections;
import com.cyvotia.app543198.systems.LogSystem;

public class PhoneGapTabActivity extends TabActivity {
	
	/**
	 * Stays null when the ad system is disabled. Both the click listener and onDestroy accept that
	 * case.
	 */
	private View adView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.phonegap_view);
        getWindow().setWindowAnimations(0);
        
        // Only a missing "section" value is tolerated here. Missing extras as a whole would fail
        // on this line.
        String section = super.getIntent().getExtras().getString("section");
        if ( section != null ) {
        	TextView sliderText = (TextView)findViewById( R.id.slider_text );
        	sliderText.setText( section );
        }  

        TabHost tabHost=getTabHost();
        
        // Tab for first PhoneGap
        Intent phoneGapIntent = new Intent().setClass(this, PhoneGapActivityGroup.class);
        phoneGapIntent.putExtras( this.getIntent().getExtras() );
        // This is the only tab, so the tab host just serves as a container for the embedded
        // activity group.
        TabSpec pgSpec = tabHost.newTabSpec("PhoneGapActivityGroup").setIndicator("PhoneGapActivityGroup",getResources().getDrawable(R.drawable.icon)).setContent(phoneGapIntent);
        tabHost.addTab(pgSpec); 
        
        tabHost.setCurrentTab(0);
        
        final LinearLayout marker = (LinearLayout)findViewById(R.id.ad_marker);
        // The ad view is created right away, but it is only added to the marker when an update
        // succeeds. After a failure the marker stays as the layout defined it, and only a warning
        // is logged.
        if( SystemManager.getInstance().getAdSystem().isEnabled() ) {
        	
        	adView = SystemManager.getInstance().getAdSystem().createAdView( this, marker );
        	
        	IAdUpdateCallback callback = new IAdUpdateCallback() {
    				public void onAdUpdateSucceeded() {
    					marker.addView(adView);
    					marker.setVisibility( View.VISIBLE );
    				}
    				
    				public void onAdUpdateFailed( int errorCode, String msg ) {
    					LogSystem.getLogger().warn("Failed to retrieve ad.  Code ["+errorCode+"], Msg ["+msg+"]");
    				}
    			};
    			
        	SystemManager.getInstance().getAdSystem().triggerAdUpdate( adView, callback );
        }
        
        // Built after the ad block, so it receives the ad view or null. With null, a tap does not
        // ask for an ad refresh.
        PhoneGapSectionOnClickListener listener = new PhoneGapSectionOnClickListener(this, adView);
        Sections.initSections( this, listener );
    }
    
    @Override
	protected void onDestroy() {
    	// Removes the ad from its parent and destroys it if it is a WebView, then drops the
    	// reference so the view can be reclaimed.
    	if ( adView != null ) {
    		ViewGroup vG = (ViewGroup) adView.getParent();
    		if ( vG != null ) {
    			vG.removeView(adView);
    		}
    		if ( adView instanceof WebView ) {
    			((WebView) adView).destroy();
    		}
    		adView = null;
    	}
		super.onDestroy();
	}

	@Override
    public void onBackPressed() {
        // intercept back presses and just close without animation
        finish();
        overridePendingTransition(0, 0);
    }


}
