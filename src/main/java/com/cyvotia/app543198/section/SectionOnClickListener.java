/*
 * Handles taps in the section list. It closes the sliding drawer if the layout has one, asks for
 * an ad refresh when an ad view exists, and then moves to the tapped section. Subclasses can
 * change where a tap leads by overriding goToSection.
 */
package com.cyvotia.app543198.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app543198.R;
import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.activity.BaseActivity;
import com.cyvotia.app543198.config.Section;

import java.util.ArrayList;
import java.util.List;

public class SectionOnClickListener implements AdapterView.OnItemClickListener {
	protected Activity source;
	private List<Section> sections;
	private View adView;
	
	public SectionOnClickListener( Activity source, View ad ) {
		this.source = source;
		// The list is built the same way SectionAdapter builds its own, so positions from the list
		// view line up with these entries.
		sections = new ArrayList<Section>(SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().values());
		adView = ad;
	}
	
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		
		
		SlidingDrawer drawer = (SlidingDrawer)source.findViewById(R.id.slider);
		if( drawer != null ) {
			drawer.close();
		}
		
        if( adView != null ) {
        	// A null callback means the outcome of the refresh is not reported back here.
        	SystemManager.getInstance().getAdSystem().triggerAdUpdate( adView, null );
        }
        
		Section section = sections.get( position );
		
		goToSection( section, position );
	}
	
	protected void goToSection( Section section, int position  ) {
		// The section's type is mapped to a view type, and the history system then navigates using
		// the section's URL and name. Casting source to BaseActivity requires the listener to be
		// built with a BaseActivity, unless a subclass overrides this method.
		int type = SystemManager.getInstance().getViewSystem().getViewForType( section.getSectionType() );
		SystemManager.getInstance().getHistorySystem().go( (BaseActivity)source, section.getUrl(), section.getSectionName(), type );
	}

}
