/*
 * Main screen of the app. onCreate starts the system manager and ORM system, applies the theme,
 * and wires the sliding drawer, whose refresh icon is hit-tested against a shared screen
 * rectangle. It may add an ad view and attaches listeners to the album grid, feed list, error
 * button and sections. It then opens the last history entry or the home section. Lifecycle calls
 * go to SystemManager and then the ORM system, with exceptions reported rather than thrown.
 * Refresh, from the drawer icon or the menu, reloads the current section's feed through
 * FeedManager and requests a new ad.
 */
package com.cyvotia.app543198.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app543198.R;
import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.ads.IAdUpdateCallback;
import com.cyvotia.app543198.album.listener.AlbumThumbnailOnClickListener;
import com.cyvotia.app543198.config.AppConfig;
import com.cyvotia.app543198.config.Section;
import com.cyvotia.app543198.error.ErrorHandler;
import com.cyvotia.app543198.error.ErrorPageButtonClickListener;
import com.cyvotia.app543198.feed.FeedManager;
import com.cyvotia.app543198.feed.callback.FeedLoadCallBack;
import com.cyvotia.app543198.feed.listener.FeedEntryOnClickListener;
import com.cyvotia.app543198.message.Messages;
import com.cyvotia.app543198.section.SectionOnClickListener;
import com.cyvotia.app543198.section.Sections;
import com.cyvotia.app543198.systems.LogSystem;
import com.cyvotia.app543198.ui.CustomImageView;
import com.cyvotia.app543198.util.ConnectionUtils;
import com.cyvotia.app543198.util.DialogUtils;
import com.cyvotia.app543198.util.DisplayUtils;
import com.cyvotia.app543198.util.StringUtils;

public class MainActivity extends BaseActivity
{
	/**
	 * Stays null when ads are disabled; it is still passed to SectionOnClickListener.
	 */
	private View adView;
	/**
	 * Extra bottom margin given to the content flipper when an ad loads; onCreate replaces this
	 * default with DisplayUtils.getDIP(50).
	 */
	private int adMargin = 50;

	private TextView statusBar;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			setContentView(R.layout.main);

			// The systems are started before any config, theme or history lookup below uses them.
			SystemManager.getInstance().onCreate(this);
			SystemManager.getInstance().getORMSystem().onCreate(this);

			adMargin = DisplayUtils.getDIP(50);

			AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
			appConfig.getTheme().apply(this, appConfig.getAppName());

			final LinearLayout marker = (LinearLayout) findViewById(R.id.ad_marker);

			final View sliderText = findViewById(R.id.slider_text);

			final CustomImageView sliderRefresh = (CustomImageView) findViewById(R.id.slider_refresh);

			SlidingDrawer slider = (SlidingDrawer) findViewById(R.id.slider);
			// Shared by the layout, drawer open/close and touch listeners; it is recomputed
			// whenever the icon lays out or the drawer moves, so the touch test sees the icon's
			// current position.
			final Rect imageRect = new Rect();

			sliderRefresh.setOnLayoutListener(new CustomImageView.OnLayoutListener() {
				@Override
				public void onLayout(Rect bounds) {
					getRefreshRect(sliderRefresh, imageRect);
				}
			});

			slider.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean handled = false;
					if(event.getAction() == MotionEvent.ACTION_DOWN) {
						if(LogSystem.getLogger().isDebugEnabled()) {
							LogSystem.getLogger().debug("Slider touch at ["+(int)event.getRawX()+","+(int)event.getRawY()+"]");
						}
						// Only an ACTION_DOWN inside the grown rectangle refreshes and consumes
						// the event; every other touch returns false and is left to the drawer.
						if(imageRect.contains((int)event.getRawX(), (int)event.getRawY())) {
						    
						    if(LogSystem.getLogger().isDebugEnabled()) {
						    	LogSystem.getLogger().debug("Refresh touched");
						    }
							doRefresh();
							handled = true;
						}
					}
					return handled;
				}
			});

			slider.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
				@Override
				public void onDrawerOpened()
				{
					getRefreshRect(sliderRefresh, imageRect);
				}
			});

			slider.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
				@Override
				public void onDrawerClosed()
				{
					getRefreshRect(sliderRefresh, imageRect);
				}
			});

			// slider_text must be a TextView, because status messages are written to it.
			statusBar = (TextView) sliderText;

			if (SystemManager.getInstance().getAdSystem().isEnabled())
			{
				LogSystem.getLogger().info("Creating ad view...");
				adView = SystemManager.getInstance().getAdSystem().createAdView(this, marker);

				IAdUpdateCallback callback = new IAdUpdateCallback()
				{
					public void onAdUpdateSucceeded()
					{
						marker.addView(adView);
						marker.setVisibility(View.VISIBLE);
						ViewGroup contentFlipper = (ViewGroup) findViewById(R.id.main_content_flipper);
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentFlipper.getLayoutParams();
						// The flipper's bottom margin grows by adMargin, so a margin of 10 becomes
						// 10 + adMargin and the content ends above the ad marker.
						params.bottomMargin = params.bottomMargin + adMargin;
						contentFlipper.setLayoutParams(params);
					}

					public void onAdUpdateFailed(int errorCode, String msg)
					{
						marker.setVisibility(View.GONE);
						LogSystem.getLogger().warn("Failed to retrieve ad.  Code [" + errorCode + "], Msg [" + msg + "]");
					}
				};

				// The ad view is only added to the marker once an update succeeds; on failure the
				// marker is hidden.
				SystemManager.getInstance().getAdSystem().triggerAdUpdate(adView, callback);
			}
			else
			{
				if (LogSystem.getLogger().isDebugEnabled())
				{
					LogSystem.getLogger().debug("Ads disabled.  See previous log messages for reason.");
				}
			}

			GridView albumGrid = (GridView) findViewById(R.id.albumview);
			albumGrid.setOnItemClickListener(new AlbumThumbnailOnClickListener(this));

			ListView feedView = (ListView) findViewById(R.id.feedview);
			feedView.setOnItemClickListener(new FeedEntryOnClickListener(this));

			findViewById(R.id.error_button).setOnClickListener(new ErrorPageButtonClickListener(this));

			SectionOnClickListener listener = new SectionOnClickListener(this, adView);

			Sections.initSections(this, listener);

			// Shows the progress indicator in place of the refresh icon while the first section
			// loads.
			showSliderProgress();

			// Reopen the last visited section, or load the home section.
			if (SystemManager.getInstance().getHistorySystem().getLast() != null)
			{
				SystemManager.getInstance().getHistorySystem()
						.go(this, SystemManager.getInstance().getHistorySystem().getLast());
			}
			else
			{
				Section homeSection = SystemManager.getInstance().getConfigSystem().getAppConfig().getHomeSection();
				// The home section's type string is mapped to a view type before history
				// navigation opens it.
				int viewType = SystemManager.getInstance().getViewSystem().getViewForType(homeSection.getSectionType());
				SystemManager.getInstance().getHistorySystem().go(this, homeSection.getUrl(), homeSection.getSectionName(), viewType);
			}
		}
		catch (Exception e)
		{
			ErrorHandler.handleException(e);
		}
	}

	protected void handleThreadMessage(android.os.Message msg)
	{
		// STATUS_MSG carries status text for the drawer bar; empty text leaves the current
		// status shown, and every other message goes to the message system.
		if (msg.what == Messages.STATUS_MSG)
		{
			String status = msg.getData().getString("text");
			if (!StringUtils.isEmpty(status))
			{
				statusBar.setText(status);
			}
		}
		else
		{
			SystemManager.getInstance().getMessageSystem().handleMessage(this, msg);
		}
	}

	@Override
	protected void onDestroy()
	{
		try
		{
			// The systems are torn down in the reverse of their start order in onCreate: the ORM
			// system first, then SystemManager.
			SystemManager.getInstance().getORMSystem().onDestroy(this);
			SystemManager.getInstance().onDestroy(this);

			if (adView != null)
			{
				// The ad view is only removed if it is still attached, and WebView ads are
				// destroyed as well; the field is cleared either way.
				ViewGroup vG = (ViewGroup) adView.getParent();
				if (vG != null)
				{
					vG.removeView(adView);
					if (adView instanceof WebView)
					{
						((WebView) adView).destroy();
					}
				}
				adView = null;
			}
		}
		catch (Exception e)
		{
			ErrorHandler.handleException(e);
		}
		// Runs even when teardown throws, because the exception is caught above.
		super.onDestroy();
	}

	protected void onPause()
	{
		try
		{
			// In onPause, onResume, onStart and onStop, SystemManager is called before the ORM
			// system, and the superclass runs last even after an error.
			SystemManager.getInstance().onPause(this);
			SystemManager.getInstance().getORMSystem().onPause(this);
		}
		catch (Exception e)
		{
			ErrorHandler.handleException(e);
		}
		super.onPause();
	}

	protected void onResume()
	{
		try
		{
			SystemManager.getInstance().onResume(this);
			SystemManager.getInstance().getORMSystem().onResume(this);
		}
		catch (Exception e)
		{
			ErrorHandler.handleException(e);
		}
		super.onResume();
	}

	protected void onStart()
	{
		try
		{
			SystemManager.getInstance().onStart(this);
			SystemManager.getInstance().getORMSystem().onStart(this);
		}
		catch (Exception e)
		{
			ErrorHandler.handleException(e);
		}
		super.onStart();
	}

	protected void onStop()
	{
		try
		{
			SystemManager.getInstance().onStop(this);
			SystemManager.getInstance().getORMSystem().onStop(this);
		}
		catch (Exception e)
		{
			ErrorHandler.handleException(e);
		}
		super.onStop();
	}

	public void onBackPressed()
	{
		// an open drawer is only closed
		SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slider);
		if (drawer != null)
		{
			if (drawer.isOpened())
			{
				drawer.animateClose();
				return;
			}
		}
		// When goToPrevious returns false, the default back behaviour runs.
		if (!SystemManager.getInstance().getHistorySystem().goToPrevious(this))
		{
			super.onBackPressed();
		}
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.context_menu, menu);
		return true;
	}

	/**
	 * Disables activity transition animations.
	 * */
	public void overridePendingTransition(int enterAnim, int exitAnim)
	{
		// Both arguments are ignored, so any transition requested on this activity ends with no
		// animation.
		super.overridePendingTransition(0, 0);
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;
		SlidingDrawer drawer;
		switch (item.getItemId())
		{
			case R.id.mnu_sections:
				drawer = (SlidingDrawer) findViewById(R.id.slider);
				if (drawer != null)
				{
					drawer.animateOpen();
				}
				handled = true;
				break;

			case R.id.mnu_refresh:
				doRefresh();
				handled = true;
				break;

			default:
				break;

		}
		return handled;
	}

	private void doRefresh()
	{
		// Without a network, only an error dialog is shown and nothing reloads.
		if (ConnectionUtils.isNetworkAvailable(this))
		{
			showSliderProgress();

			String url;
			String sectionName;

			// The refresh targets the last history entry, or the home section when there is none.
			if (SystemManager.getInstance().getHistorySystem().getLast() != null)
			{
				url = SystemManager.getInstance().getHistorySystem().getLast().url;
				sectionName = SystemManager.getInstance().getHistorySystem().getLast().section;
			}
			else
			{
				Section homeSection = SystemManager.getInstance().getConfigSystem().getAppConfig().getHomeSection();
				url = homeSection.getUrl();
				sectionName = homeSection.getSectionName();
			}

			FeedLoadCallBack callBack;

			// The section is looked up by URL in the configured sections map, so the URL must be
			// one of its keys for getSectionType to be reached.
			Section lastSection = SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().get(url);

			// Album sections refresh the grid with ALBUM_LOADED and all others refresh the list with
			// FEED_LOADED; both use RELOAD_ERROR as the second code.
			if (lastSection.getSectionType().equals("album"))
			{
				callBack = new FeedLoadCallBack(this, url, sectionName, R.id.albumview,
						R.id.slider, Messages.ALBUM_LOADED, Messages.RELOAD_ERROR, false);

			}
			else
			{
				callBack = new FeedLoadCallBack(this, url, sectionName, R.id.feedview,
						R.id.slider, Messages.FEED_LOADED, Messages.RELOAD_ERROR, false);
			}

			// The feed reloads asynchronously; the callback's message codes drive the view update.
			FeedManager.getInstance().updateFeedAsync(this, url, callBack);

			// The ad update passes a null callback, so no margin or marker change follows.
			if (adView != null)
				SystemManager.getInstance().getAdSystem().triggerAdUpdate(adView, null);
		}
		else
		{
			DialogUtils.errorDialog(this, "No Internet Connection");
		}
	}

	private final void showSliderProgress()
	{
		View imgRefresh = findViewById(R.id.slider_refresh);
		View imgProgress = findViewById(R.id.slider_progress);

		imgProgress.setVisibility(View.VISIBLE);
		imgRefresh.setVisibility(View.GONE);
	}

	private final void getRefreshRect(CustomImageView image, Rect out)
	{
		image.getGlobalVisibleRect(out);
		// Negative insets grow the rectangle by 4 pixels on every side, so (100,200,140,240)
		// becomes (96,196,144,244) and touches just outside the icon still count.
		out.inset(-4, -4);
	}
}
