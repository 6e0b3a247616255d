/*
 * Routes each URL a WebView tries to load to one of four handlers, chosen by scheme prefix, and
 * always reports the load as overridden.
 */
package com.cyvotia.app543198.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewMediaLinkInterceptor extends WebViewClient
{
	private MediaLinkInterceptorHandler audioHandler, videoHandler, mapHandler, linkHandler;
	
    public WebViewMediaLinkInterceptor(MediaLinkInterceptorHandler audioHandler, MediaLinkInterceptorHandler videoHandler, MediaLinkInterceptorHandler mapHandler, MediaLinkInterceptorHandler linkHandler)
    {
    	this.audioHandler = audioHandler;
    	this.videoHandler = videoHandler;
    	this.mapHandler = mapHandler;
    	this.linkHandler = linkHandler;
    }
    
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {

     String lcUrl = url.toLowerCase().trim();
    boolean isAudio, isVideo;
    isAudio = lcUrl.startsWith("playaudio://");
    isVideo = lcUrl.startsWith("playvideo://");
    
    if (isAudio)
    {
        audioHandler.handleUrl(url);
    }
    else if (isVideo)
    {
        videoHandler.handleUrl(url);
    }
    else if(lcUrl.startsWith("showmap://")) 
    {
      //google map link
       mapHandler.handleUrl(url);
    } 
    else
    {
      linkHandler.handleUrl(url);
    }


     // True means the WebView never navigates itself; even plain http links go only to
     // linkHandler.
     return true;
  }
  


	public static interface MediaLinkInterceptorHandler
	{
		public void handleUrl(String url);
	}
}
