package com.cyvotia.app543198.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.config.AppConfig;
import com.cyvotia.app543198.util.StringUtils;
import com.socialize.ActionBarUtils;
import com.socialize.ConfigUtils;
import com.socialize.Socialize;
import com.socialize.config.SocializeConfig;
import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class SocializeUtils {
	
	/**
	 * Never set to true, so every lifecycle call runs init again; the file check stops later calls
	 * from writing the properties file again.
	 */
	static boolean initialized = false;
	
	public static void init(Activity context) {
		
		if(!initialized) {
		
			AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
			
			if(config != null) {
				if(config.isSocializeEnabled()) {
					
					// The properties file is written once; while it exists it is not written
					// again, but the pre-init config below is set on every start.
					File file = context.getFileStreamPath("socialize.properties");
					
					if(!file.exists()) {
						Properties props = new Properties();
						
						// Properties is a Hashtable, so a null consumer key or secret makes put
						// throw a NullPointerException.
						props.put("socialize.consumer.key", config.getSocializeConsumerKey());
						props.put("socialize.consumer.secret", config.getSocializeConsumerSecret());
						
						if(!StringUtils.isEmpty(config.getFacebookAppId())) {
							props.put("facebook.app.id", config.getFacebookAppId());
						}
						
						FileOutputStream out = null;
						
						try {
							out = context.openFileOutput("socialize.properties", Context.MODE_PRIVATE);
							// Failures while writing are only printed, and the pre-init config
							// below is still set.
							props.store(out, null);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
						finally {
							if(out != null) {
								try {
									out.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
					
					String socializeConsumerKey = config.getSocializeConsumerKey();
					String socializeConsumerSecret = config.getSocializeConsumerSecret();
					String fbId = config.getFacebookAppId();
					
					SocializeConfig socializeConfig = ConfigUtils.getPreInitConfig();
					// Sets the pre-init config before Socialize.onCreate so the library uses
					// CyvoTiaEntityLoader and these credentials.
					socializeConfig.setProperty("socialize.entity.loader", CyvoTiaEntityLoader.class.getName());
					socializeConfig.setSocializeCredentials(socializeConsumerKey, socializeConsumerSecret);
					socializeConfig.setFacebookAppId(fbId);
				}
			}
		}
	}
	
	/**
	 * Each lifecycle hook calls init before handing off to Socialize, so setup happens on the
	 * first hook that runs.
	 */
	public static void onCreate(Activity context, Bundle savedInstanceState) {
		init(context);
		Socialize.onCreate(context, savedInstanceState);
	}
	
	public static void onPause(Activity context) {
		init(context);
		Socialize.onPause(context);
	}
	
	public static void onResume(Activity context) {
		init(context);
		Socialize.onResume(context);
	}
	
	public static void onDestroy(Activity context) {
		init(context);
		Socialize.onDestroy(context);
	}
	
	
	public View insertActionBar(Activity parent, int layoutId, String feedUrl, String entryUrl, String title) {
		
		try {
			AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
			
			// A null config or any error from the action bar falls through to the plain layout
			// below.
			if(config.isSocializeEnabled()) {
				Entity entity = Entity.newInstance(entryUrl, title);
				entity.setMetaData(feedUrl);
				ActionBarOptions options = new ActionBarOptions();
				options.setAddScrollView(false);
				// The entity key is the entry URL and its metadata is the feed URL, matching what
				// CyvoTiaEntityLoader reads.
				return ActionBarUtils.showActionBar(parent, layoutId, entity, options, null);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		LayoutInflater vi = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Without Socialize the layout is inflated with no parent, so no action bar is added.
		return vi.inflate(layoutId, null);
	}
}
