/*
 * Runs PhoneGapActivity as an embedded child under the id "PhoneGapActivity", forwarding this
 * group's extras to it. The group then shows the child's decor view as its own content, so the
 * page appears inside the tab that hosts this group.
 */
package com.cyvotia.app543198.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class PhoneGapActivityGroup extends ActivityGroup {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        
        Intent phoneGapIntent = new Intent(this,PhoneGapActivity.class);
        
        phoneGapIntent.putExtras( this.getIntent().getExtras() );
        
        // The window returned by the local activity manager belongs to the child. Its decor view
        // must be taken before setContentView can show it.
        Window window = getLocalActivityManager().startActivity("PhoneGapActivity", phoneGapIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        View decorView = window.getDecorView();
        setContentView(decorView);
    }
}
