/*
 * On creation it reads the feed url, entry url and caption extras, inflates the layout with an
 * action bar, binds an audio service client, and looks the entry up in the feed store. If the
 * entry is found, the web view gets an interceptor built from four handlers and shows the entry
 * rendered as HTML. The client is unbound again in onDestroy.
 */
package com.cyvotia.app543198.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.cyvotia.app543198.R;
import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.feed.FeedFormatter;
import com.cyvotia.app543198.feed.IFeedStore;
import com.cyvotia.app543198.feed.components.Entity;
import com.cyvotia.app543198.media.audio.AudioServiceClient;
import com.cyvotia.app543198.socialize.SocializeUtils;
import com.cyvotia.app543198.systems.LogSystem;
import com.cyvotia.app543198.web.WebUtils;
import com.cyvotia.app543198.web.WebViewMediaLinkInterceptor;
import com.cyvotia.app543198.web.WebViewMediaLinkInterceptor.MediaLinkInterceptorHandler;

/**
 * Shows one stored feed entry, found by the extras url (the feed) and entry_url, formatted by
 * FeedFormatter; its audio, video and map links are handled here and other links open outside.
 */
public class WebViewActivity extends BaseActivity {
	private AudioServiceClient audioClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The intent must carry extras; without them getExtras returns null and these lines throw.
		String feedUrl = getIntent().getExtras().getString("url");
		String entryUrl = getIntent().getExtras().getString("entry_url");
		String caption = getIntent().getExtras().getString("caption");

		SocializeUtils socialize = new SocializeUtils();
		setContentView(socialize.insertActionBar(this, R.layout.web_view, feedUrl, entryUrl, caption));

		// Bound before the entry lookup, so the early return below still leaves a bound client
		// that onDestroy can unbind.
		audioClient = new AudioServiceClient();
		audioClient.doBindService();

		IFeedStore store = SystemManager.getInstance().getFeedSystem().getFeedStore();
		final Entity entry = store.getFeedEntry(feedUrl, entryUrl);
		// A missing entry is only logged; the activity stays open with an empty web view.
		if (entry == null) {
			LogSystem.getLogger().error("No entry [" + entryUrl + "] in feed [" + feedUrl + "]");
			return;
		}

		WebView webView = (WebView) findViewById(R.id.web_view);
		// The first three handlers ignore the intercepted url. They use the captured entry's own
		// audio url, its video url and media type, or its coordinates and title. Only the last
		// handler follows the url it is given.
		webView.setWebViewClient(new WebViewMediaLinkInterceptor(
				new MediaLinkInterceptorHandler() {
					public void handleUrl(String url) {
						audioClient.play(entry.getPlayableAudioUrl());
					}
				},
				new MediaLinkInterceptorHandler() {
					public void handleUrl(String url) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(entry.getPlayableVideoUrl()), entry.getPlayableMediaType());
						startActivity(intent);
					}
				},
				new MediaLinkInterceptorHandler() {
					public void handleUrl(String url) {
						Intent intent = new Intent(WebViewActivity.this, MapViewActivity.class);
						intent.putExtra("lat", entry.getGeoPointLat());
						intent.putExtra("long", entry.getGeoPointLong());
						intent.putExtra("caption", entry.getTitle());
						startActivity(intent);
					}
				},
				new MediaLinkInterceptorHandler() {
					public void handleUrl(String url) {
						new WebUtils().goToLink(WebViewActivity.this, url);
					}
				}));

		String html = new FeedFormatter().format(this, entry);
		// The entry's page (its link) is the base, so relative links and images in the content resolve.
		webView.loadDataWithBaseURL(entry.getLink(), html, "text/html", "utf-8", null);
	}

	@Override
	protected void onDestroy() {
		audioClient.doUnbindService();
		super.onDestroy();
	}
}
