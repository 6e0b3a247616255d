/*
 * Switches the main content area between child views of a ViewFlipper found in the creating
 * Activity. doOnCreate locates the flipper and sets fade animations, and it succeeds only for an
 * Activity whose layout contains the flipper. showView finds a child by id, optionally tags it
 * with parameters and makes it the displayed child. getViewForType maps a section type string to a
 * view id.
 */
package com.cyvotia.app543198.systems;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app543198.R;

import java.util.Map;
import java.util.TreeMap;

public class ViewSystem extends BaseSystem {
    public static final int LOADING = R.id.loaderview;
    public static final int FEED_ERROR = R.id.errorview;
    public static final int FEED = R.id.feedview;
    public static final int ALBUM = R.id.albumview;
    public static final int PHONEGAP = -100;
    public static final int MESSAGE_POSTAGE = -101;
    
    /**
     * Maps a section type name to a view id; getViewForType falls back to FEED for names not
     * listed here.
     */
    private static final Map<String, Integer> sectionMap;
    
    static {
        sectionMap = new TreeMap<String, Integer>();
        sectionMap.put("album", ALBUM);
        sectionMap.put("message", MESSAGE_POSTAGE);
        sectionMap.put("rss", FEED);
        sectionMap.put("html", PHONEGAP);
    }
    
    private ViewFlipper flipper;
    private Activity context;
    
    protected boolean doOnCreate(Context context) throws Exception {
        boolean result = false;
        if (context instanceof Activity) {
            this.context = (Activity) context;
            this.flipper = (ViewFlipper) this.context.findViewById(R.id.main_content_flipper);
            if (this.flipper != null) {
                this.flipper.setInAnimation(context, android.R.anim.fade_in);
                this.flipper.setOutAnimation(context, android.R.anim.fade_out);
            }
            result = (this.flipper != null);
        }
        return result;
    }
    
    public final View showView(int id) {
        // Passing a null array makes params null, so showView leaves the view's tag unchanged.
        return showView(id, (Object[]) null);
    }
    
    public final View showView(int id, Object... params) {
        assertFlipper();
        View view = getView(id);
        if (params != null) {
            view.setTag(params);
        }
        
        // findViewById searches all descendants, but indexOfChild only looks at direct children.
        // The id must therefore belong to a direct child of the flipper for an index to be found.
        int index = this.flipper.indexOfChild(view);
        LogSystem.getLogger().info("Showing view " + id + " at index " + index);
    
        this.flipper.setDisplayedChild(index);
        return view;
    }
    
    public final View getView(int id) {
        assertFlipper();
        return this.flipper.findViewById(id);
    }
    
    /**
     * For example, "rss" gives FEED, "html" gives PHONEGAP, and a null or unmapped type also gives
     * FEED.
     */
    public final int getViewForType(String type) {
        if (type != null && sectionMap.containsKey(type)) {
            return sectionMap.get(type);
        } else {
            return FEED;
        }
    }
    
    /**
     * Retries the lookup with the stored Activity if the flipper was not found during doOnCreate.
     * It does nothing when create was not given an Activity.
     */
    private final void assertFlipper() {
        if ((this.flipper == null) && (this.context != null)) {
            this.flipper = (ViewFlipper) this.context.findViewById(R.id.main_content_flipper);
        }
    }

    public final ViewFlipper getFlipper() {
        return flipper;
    }

}
