/*
 * Wires the section list view to a new SectionAdapter and a click listener. The most recent
 * adapter is kept in a static field so find can look up sections by position.
 */
package com.cyvotia.app543198.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app543198.R;
import com.cyvotia.app543198.config.Section;

public final class Sections {
	/**
	 * Shared by every activity and replaced on each initSections call. Find therefore reads
	 * whichever adapter was built last.
	 */
	private static SectionAdapter adapter;
	
	public static final void initSections( Activity source, SectionOnClickListener listener ) {
		ListView sectionList = (ListView)source.findViewById(R.id.section_list);
		initSections( source, sectionList, listener );
	}
	 
	public static final void initSections( Activity source, ListView sectionList, SectionOnClickListener listener ) {
		adapter = new SectionAdapter(source);
		sectionList.setAdapter( adapter );
		sectionList.setOnItemClickListener( listener );
	}
	
	/**
	 * The source argument is not used. Calling find before any initSections fails because the
	 * adapter is still null.
	 */
	public static final Section find( Activity source, int position ) {
		return (Section)adapter.getItem(position);
	}
}
