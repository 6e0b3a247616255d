/*
 * The document is parsed with a namespace-aware DOM builder and sorted by its root. A root named
 * feed goes down the Atom path; any other root must hold a channel child and goes down the RSS
 * path. Both paths fill the feed header and then one Entity per item or entry, choosing between
 * alternative elements with first(), and both finish each entity through readExtensions. The
 * static helpers match elements by namespace and local name and read trimmed text. The String and
 * URI overloads open the URL's stream and close it after parsing.
 */
package com.cyvotia.app543198.feed.reader;

import android.text.Html;

import com.cyvotia.app543198.feed.FeedReader;
import com.cyvotia.app543198.feed.components.Entity;
import com.cyvotia.app543198.feed.components.Feed;
import com.cyvotia.app543198.util.DateUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Reads RSS 2.0 and Atom documents into a Feed with one Entity per item or entry, taking the
 * media, GeoRSS/geo and Dublin Core extensions into account.
 */
public class CyvoTiaFeedReader extends FeedReader {

	/**
	 * Matched exactly against each element's namespace URI. Plain RSS elements carry no namespace
	 * and are looked up with null instead.
	 */
	private static final String ATOM = "http://www.w3.org/2005/Atom";
	private static final String CONTENT = "http://purl.org/rss/1.0/modules/content/";
	private static final String DC = "http://purl.org/dc/elements/1.1/";
	private static final String MEDIA = "http://search.yahoo.com/mrss/";
	private static final String GEORSS = "http://www.georss.org/georss";
	private static final String GEO = "http://www.w3.org/2003/01/geo/wgs84_pos#";

	@Override
	public Feed read(String uri, InputStream input) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Without this, getLocalName returns null and is() would never match.
		factory.setNamespaceAware(true);
		Document doc = factory.newDocumentBuilder().parse(input);
		Element root = doc.getDocumentElement();

		Feed feed = new Feed();
		feed.setUrl(uri);
		// Only the local name is checked here, not the Atom namespace.
		if ("feed".equals(root.getLocalName())) {
			readAtom(feed, root);
		} else {
			Element channel = child(root, null, "channel");
			if (channel == null) {
				throw new SAXException("Neither RSS nor Atom: " + root.getNodeName());
			}
			readRss(feed, channel);
		}
		return feed;
	}

	@Override
	public Feed read(String uri) throws ParserConfigurationException, SAXException, IOException, URISyntaxException {
		return read(new URI(uri));
	}

	@Override
	public Feed read(URI uri) throws ParserConfigurationException, SAXException, IOException {
		InputStream in = uri.toURL().openStream();
		try {
			return read(uri.toString(), in);
		} finally {
			in.close();
		}
	}

	private void readRss(Feed feed, Element channel) {
		feed.setTitle(text(channel, null, "title"));
		feed.setBaseUrl(text(channel, null, "link"));
		String date = first(text(channel, null, "pubDate"), text(channel, DC, "date"));
		feed.setPublicationDate(date(date));

		for (Node n = channel.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (is(n, null, "item")) {
				Element item = (Element) n;
				Entity e = new Entity();
				// The entity's url is its identity: the guid when present and non-empty, otherwise
				// the link.
				String link = text(item, null, "link");
				String description = text(item, null, "description");
				e.setUrl(first(text(item, null, "guid"), link));
				e.setLink(link);
				e.setTitle(text(item, null, "title"));
				// Content prefers content:encoded. The summary always comes from description
				// alone, flattened to plain text.
				e.setContent(first(text(item, CONTENT, "encoded"), description));
				e.setSummary(plain(description));
				e.setCategory(text(item, null, "category"));
				e.setPubdate(date(first(text(item, null, "pubDate"), text(item, DC, "date"))));
				e.setAuthorName(first(text(item, null, "author"), text(item, DC, "creator")));
				// Only the first enclosure is read. readExtensions runs after it, so a
				// media:content audio or video url replaces the enclosure's.
				Element enclosure = child(item, null, "enclosure");
				if (enclosure != null) {
					media(e, enclosure.getAttribute("url"), enclosure.getAttribute("type"), null);
				}
				readExtensions(e, item);
				feed.addItem(e);
			}
		}
	}

	private void readAtom(Feed feed, Element root) {
		feed.setTitle(text(root, ATOM, "title"));
		feed.setBaseUrl(link(root));
		feed.setPublicationDate(date(text(root, ATOM, "updated")));

		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (is(n, ATOM, "entry")) {
				Element entry = (Element) n;
				Entity e = new Entity();
				String link = link(entry);
				String summary = text(entry, ATOM, "summary");
				e.setUrl(first(text(entry, ATOM, "id"), link));
				e.setLink(link);
				e.setTitle(text(entry, ATOM, "title"));
				e.setContent(first(text(entry, ATOM, "content"), summary));
				e.setSummary(plain(summary));
				Element category = child(entry, ATOM, "category");
				if (category != null) {
					// getAttribute returns an empty string when term is absent, so the category
					// can be empty rather than null.
					e.setCategory(category.getAttribute("term"));
				}
				e.setPubdate(date(first(text(entry, ATOM, "published"), text(entry, ATOM, "updated"))));
				Element author = child(entry, ATOM, "author");
				if (author != null) {
					e.setAuthorName(text(author, ATOM, "name"));
				}
				// Every enclosure link is filed. For audio and video the last one wins; for images
				// the first one does.
				for (Node l = entry.getFirstChild(); l != null; l = l.getNextSibling()) {
					if (is(l, ATOM, "link") && "enclosure".equals(((Element) l).getAttribute("rel"))) {
						media(e, ((Element) l).getAttribute("href"), ((Element) l).getAttribute("type"), null);
					}
				}
				readExtensions(e, entry);
				feed.addItem(e);
			}
		}
	}

	/**
	 * media:thumbnail, media:content, georss:point and geo:lat/geo:long, shared by RSS and Atom.
	 */
	private void readExtensions(Entity e, Element item) {
		Element thumbnail = child(item, MEDIA, "thumbnail");
		if (thumbnail != null) {
			e.setThumbnailUrl(thumbnail.getAttribute("url"));
		}
		for (Node n = item.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (is(n, MEDIA, "content")) {
				Element m = (Element) n;
				media(e, m.getAttribute("url"), m.getAttribute("type"), m.getAttribute("medium"));
			}
		}
		String point = text(item, GEORSS, "point");
		if (point != null) {
			// For example, "45.25 -75.5" gives lat "45.25" and long "-75.5". Any other number of
			// parts sets neither, and geo:lat and geo:long are not consulted in that case.
			String[] latLong = point.trim().split("\\s+");
			if (latLong.length == 2) {
				e.setGeoPointLat(latLong[0]);
				e.setGeoPointLong(latLong[1]);
			}
		} else {
			e.setGeoPointLat(text(item, GEO, "lat"));
			e.setGeoPointLong(text(item, GEO, "long"));
		}
	}

	/**
	 * Files an enclosure or media:content url by its MIME type (or media medium).
	 */
	private void media(Entity e, String url, String type, String medium) {
		// DOM attributes read as empty when absent, so the type falls back to the medium only when
		// the type is empty. For example, a medium of image with no type files the url as an
		// image. Kinds that match none of the three prefixes are dropped.
		String kind = type != null && type.length() > 0 ? type : medium != null ? medium : "";
		if (kind.startsWith("image")) {
			if (e.getImageUrl() == null) {
				e.setImageUrl(url);
			}
		} else if (kind.startsWith("audio")) {
			e.setPlayableAudioUrl(url);
			// The raw type is stored, and it is empty when only the medium identified the kind.
			e.setPlayableMediaType(type);
		} else if (kind.startsWith("video")) {
			e.setPlayableVideoUrl(url);
			e.setPlayableMediaType(type);
		}
	}

	/**
	 * The href of the alternate link (a link without rel counts as alternate).
	 */
	private String link(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (is(n, ATOM, "link")) {
				String rel = ((Element) n).getAttribute("rel");
				// The first link with no rel, or with rel alternate, wins; its href is empty if
				// that attribute is missing.
				if (rel.length() == 0 || "alternate".equals(rel)) {
					return ((Element) n).getAttribute("href");
				}
			}
		}
		return null;
	}

	private static boolean is(Node n, String ns, String name) {
		if (n.getNodeType() != Node.ELEMENT_NODE || !name.equals(n.getLocalName())) {
			return false;
		}
		// A null namespace matches only elements in no namespace, so RSS elements under a default
		// namespace are not found.
		return ns == null ? n.getNamespaceURI() == null : ns.equals(n.getNamespaceURI());
	}

	private static Element child(Element parent, String ns, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (is(n, ns, name)) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String text(Element parent, String ns, String name) {
		Element e = child(parent, ns, name);
		return e == null ? null : e.getTextContent().trim();
	}

	private static String first(String a, String b) {
		// An empty a counts as missing; b is returned as it is, even when null.
		return a != null && a.length() > 0 ? a : b;
	}

	private static Date date(String s) {
		return s == null || s.length() == 0 ? null : DateUtils.parseRSSDate(s);
	}

	/**
	 * Markup and entities turned into plain text.
	 */
	private static String plain(String html) {
		// Html.fromHtml leaves an object replacement character where an image was; it becomes a
		// space before trimming.
		return html == null ? null : Html.fromHtml(html).toString().replace('\uFFFC', ' ').trim();
	}
}
