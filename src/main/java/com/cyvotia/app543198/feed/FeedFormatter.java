/*
 * Builds the HTML shown for one feed entry. The page has a style block, optional title, author and
 * date paragraphs, and optional audio, video and map buttons, followed by the entry content. The
 * content is rewritten as linkified HTML whenever its plain text holds web or e-mail addresses.
 */
package com.cyvotia.app543198.feed;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.util.Linkify;

import com.cyvotia.app543198.R;
import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.feed.components.Entity;
import com.cyvotia.app543198.util.DateUtils;
import com.cyvotia.app543198.util.StringUtils;

public class FeedFormatter {
	

	public String format(Context c, Entity entry) {
		StringBuilder sb = new StringBuilder();
		
		sb.append("<style>");
		// All three rules use the same theme colour and differ only in font size.
		sb.append("#cyvotia-header-title {font-size:16pt;color:");
		sb.append(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionTitleColorHTMLRGB());
		sb.append("}");
		sb.append("#cyvotia-header-author {font-size:12pt;color:");
		sb.append(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionTitleColorHTMLRGB());
		sb.append("}");
		sb.append("#cyvotia-header-date {font-size:10pt;color:");
		sb.append(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionTitleColorHTMLRGB());
		sb.append("}");
		sb.append("</style>");
		
		if (!StringUtils.isNull(entry.getTitle())) {
			sb.append("<p id='cyvotia-header-title'>");
			// The title is appended as is, so any markup in it is rendered as HTML.
			sb.append(entry.getTitle());
			sb.append("</p>");
		}
		
		if (!StringUtils.isNull(entry.getAuthorName())) {
			sb.append("<p id='cyvotia-header-author'>");
			sb.append(entry.getAuthorName());
			sb.append("</p>");
		}
		
		if (entry.getPubdate() != null) {
			sb.append("<p id='cyvotia-header-date'>");
			sb.append(DateUtils.FEED_ENTRY_FORMATTER.format(entry.getPubdate()));
			sb.append("</p>");
		}
		
		//Add audio/video buttons if they exist
		
		if (!StringUtils.isNull(entry.getPlayableAudioUrl())) {
			// The link's scheme names the action, and the rest of the URL is fixed text.
			sb.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'><span>");
			sb.append(c.getString(R.string.button_audio));
			sb.append("</span></a>");
		}
		
		if (!StringUtils.isNull(entry.getPlayableVideoUrl())) {
			sb.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'><span>");
			sb.append(c.getString(R.string.button_video));
			sb.append("</span></a>");
		}
		
		//Geo Map
		if (!StringUtils.isNull(entry.getGeoPointLat())) {
			// The map button depends on the latitude alone.
			sb.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'><span>");
			sb.append(c.getString(R.string.button_map));
			sb.append("</span></a>");
		}
		
		//Replace line breaks with spaces and, if the plain text contains web or
		//e-mail addresses, use the linkified text as content
		String content = entry.getContent().replaceAll("\n", " ");
		// The content is parsed as HTML and reduced to plain text so Linkify can scan it. If any
		// link is found, the content becomes Html.toHtml of that plain text, which drops the
		// original markup. For example, bold text next to an address comes out unbolded but with
		// the address linked. If no link is found, the original HTML is kept.
		Spanned spanned = Html.fromHtml(content);
		Spannable linkified = new SpannableString(spanned.toString());
		boolean applied = Linkify.addLinks(linkified, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
		if (applied) {
			content = Html.toHtml(linkified);
		}
		
		sb.append(content);
		return sb.toString();
	}
}
