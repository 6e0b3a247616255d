package com.cyvotia.app543198.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewMediaLinkInterceptor extends WebViewClient
{
	private MediaLinkInterceptorHandler audioHandler, video538Handler, mapHandler, linkHandler;
	
    public WebViewMediaLinkInterceptor(MediaLinkInterceptorHandler audioHandler, MediaLinkInterceptorHandler videoHandler, MediaLinkInterceptorHandler linkMapHandler, MediaLinkInterceptorHandler linkHandler)
    {
    	// Handlers are not null-checked; a null one throws when its scheme arrives.
    	this.audioHandler = audioHandler;
    	this.video538Handler = videoHandler;
    	this.mapHandler = linkMapHandler;
    	this.linkHandler = linkHandler;
    }
    
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {

     String lcUrl = url.toLowerCase().trim();
    boolean isCleo, is538;
    isCleo = lcUrl.startsWith("playaudio://");
    is538 = lcUrl.startsWith("playvideo://");
    
    if (isCleo)
    {
        audioHandler.handleUrl(url);
    }
    else if (is538)
    {
        video538Handler.handleUrl(url);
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


     // Returning true for every URL keeps the WebView from loading any link itself; even ordinary
     // links go only to linkHandler.
     return true;
  }
  


	public static interface MediaLinkInterceptorHandler
	{
		public void handleUrl(String url);
	}
}
