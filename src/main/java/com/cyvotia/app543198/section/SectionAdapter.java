/*
 * Supplies the rows of a section list from the app config. Each row shows the section's name and
 * an optional icon decoded from the app's assets. The section list is copied once, at
 * construction.
 */
package com.cyvotia.app543198.section;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app543198.R;
import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.config.Section;
import com.cyvotia.app543198.error.ErrorHandler;
import com.cyvotia.app543198.ui.ViewHolder;
import com.cyvotia.app543198.util.ImageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SectionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Section> sections;
	private Activity context;
	
	public SectionAdapter(Activity context) {
		this.context = context;
		inflater = LayoutInflater.from( context );
		// The map's values are copied in their iteration order, and that order decides the
		// positions. SectionOnClickListener builds its list the same way, so a tapped position
		// points to the same section. Config changes made later are not picked up.
		this.sections = new ArrayList<Section>(SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().values());
	}

	public int getCount() {
		return sections.size();
	}

	public Object getItem(int position) {
		return sections.get(position);
	}

	public long getItemId(int position) {
		// The position serves as the id because sections carry no separate numeric id here.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		// A new row is inflated only when nothing is recycled. Its views are cached in a
		// ViewHolder on the tag, so recycled rows skip the findViewById lookups.
		if ( v == null ) {
			v = inflater.inflate(R.layout.section_entry, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView)v.findViewById(R.id.sectionIcon);
			holder.title = (TextView)v.findViewById(R.id.sectionName);
			v.setTag(holder);
		}
		else {
			holder=(ViewHolder)v.getTag();
		}
		
		Section entry = sections.get(position);
		holder.title.setText( entry.getSectionName() );
		// The icon is cleared first, so a recycled row without an icon path does not keep the
		// previous row's bitmap.
		holder.imageView.setImageBitmap(null);
		if( entry.getIconPath() != null ) {
			
			// Icon paths are relative to the tabbar_images asset folder. For example, an icon path
			// of "news.png" opens "tabbar_images/news.png".
			String assetPath = "tabbar_images/" + entry.getIconPath();
			
			InputStream in = null;
			try {
				in = context.getAssets().open(assetPath);
				Bitmap bitmap = ImageUtils.load(in);
				holder.imageView.setImageBitmap(bitmap);
			} catch (IOException e) {
				ErrorHandler.handleException(e);
			} finally {
				if( in != null ) {
					try {
						in.close();
					} catch (IOException e) {
						ErrorHandler.handleException(e);
					}
				}
			}
		}
		v.setTag(holder);
		
		return v;
	}
}
