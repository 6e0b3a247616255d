/*
 * Declares three ways to parse a feed into a Feed: from an already open stream labelled with its
 * uri, from a uri string, which may also fail with URISyntaxException, or from a URI.
 */
package com.cyvotia.app543198.feed;

import com.cyvotia.app543198.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedReader {
    public abstract Feed read(String uri, InputStream input) throws ParserConfigurationException, SAXException, IOException;
    public abstract Feed read(String uri) throws ParserConfigurationException, SAXException, IOException, URISyntaxException;
    public abstract Feed read(URI uri) throws ParserConfigurationException, SAXException, IOException;
}
