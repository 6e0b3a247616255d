package com.cyvotia.app543198.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.cyvotia.app543198.feed.components.Entity;
import com.cyvotia.app543198.feed.components.Feed;
import com.cyvotia.app543198.feed.reader.CyvoTiaFeedReader;

import java.io.ByteArrayInputStream;
import java.time.Instant;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.SAXException;

@RunWith(RobolectricTestRunner.class)
public class FeedReaderTest {
    private static final String NS = " xmlns:content='http://purl.org/rss/1.0/modules/content/'"
            + " xmlns:dc='http://purl.org/dc/elements/1.1/' xmlns:media='http://search.yahoo.com/mrss/'"
            + " xmlns:georss='http://www.georss.org/georss' xmlns:geo='http://www.w3.org/2003/01/geo/wgs84_pos#'";

    private static final String RSS = "<rss version='2.0'" + NS + "><channel><title>News</title><link>http://h/news</link>"
            + "<pubDate>Tue, 01 Dec 2026 10:00:00 GMT</pubDate>"
            + "<item><title>One</title><link>http://h/1</link><guid>g1</guid><description>&lt;b&gt;Sum&lt;/b&gt; &amp;amp; more</description>"
            + "<content:encoded><![CDATA[<p>Body</p>]]></content:encoded><category>Local</category>"
            + "<pubDate>Tue, 01 Dec 2026 09:00:00 GMT</pubDate><author>Ann</author>"
            + "<enclosure url='http://h/a.mp3' type='audio/mpeg'/><media:thumbnail url='http://h/t.png'/>"
            + "<media:content url='http://h/i.jpg' type='image/jpeg'/><georss:point>45.5 -73.6</georss:point></item>"
            + "<item><title>Two</title><link>http://h/2</link><description>plain</description><dc:creator>Bob</dc:creator>"
            + "<dc:date>2026-12-01T08:00:00.000Z</dc:date><media:content url='http://h/v.mp4' type='video/mp4'/>"
            + "<geo:lat>1.5</geo:lat><geo:long>2.5</geo:long></item></channel></rss>";

    private static final String ATOM = "<feed xmlns='http://www.w3.org/2005/Atom'" + NS + "><title>Blog</title>"
            + "<link rel='self' href='http://h/blog.atom'/><link href='http://h/blog'/><updated>2026-12-01T10:00:00.000Z</updated>"
            + "<entry><id>urn:e1</id><title>Post</title><link rel='alternate' href='http://h/p1'/>"
            + "<link rel='enclosure' type='video/mp4' href='http://h/p.mp4'/><summary>Short &lt;i&gt;one&lt;/i&gt;</summary>"
            + "<content type='html'>&lt;p&gt;Long&lt;/p&gt;</content><category term='Tech'/>"
            + "<published>2026-11-30T10:00:00.000Z</published><updated>2026-12-01T10:00:00.000Z</updated>"
            + "<author><name>Cy</name></author><media:thumbnail url='http://h/pt.png'/>"
            + "<media:content url='http://h/pi.png' medium='image'/><georss:point>10 20</georss:point></entry></feed>";

    private static Feed read(String uri, String xml) throws Exception {
        return new CyvoTiaFeedReader().read(uri, new ByteArrayInputStream(xml.getBytes("UTF-8")));
    }

    private static Date at(String iso) {
        return Date.from(Instant.parse(iso));
    }

    @Test
    public void readsRssWithEveryField() throws Exception {
        Feed feed = read("http://h/news.rss", RSS);
        assertEquals("http://h/news.rss", feed.getUrl());
        assertEquals("News", feed.getTitle());
        assertEquals("http://h/news", feed.getBaseUrl());
        assertEquals(at("2026-12-01T10:00:00Z"), feed.getPublicationDate());
        assertEquals(2, feed.getEntries().size());

        Entity one = feed.findByUrl("g1");
        assertEquals("http://h/1", one.getLink());
        assertEquals("One", one.getTitle());
        assertEquals("<p>Body</p>", one.getContent());
        assertEquals("Sum & more", one.getSummary());
        assertEquals("http://h/t.png", one.getThumbnailUrl());
        assertEquals("http://h/i.jpg", one.getImageUrl());
        assertEquals("Local", one.getCategory());
        assertEquals(at("2026-12-01T09:00:00Z"), one.getPubdate());
        assertEquals("http://h/a.mp3", one.getPlayableAudioUrl());
        assertEquals("audio/mpeg", one.getPlayableMediaType());
        assertEquals("45.5", one.getGeoPointLat());
        assertEquals("-73.6", one.getGeoPointLong());
        assertEquals("Ann", one.getAuthorName());

        Entity two = feed.findByUrl("http://h/2");
        assertEquals("plain", two.getContent());
        assertEquals("Bob", two.getAuthorName());
        assertEquals(at("2026-12-01T08:00:00Z"), two.getPubdate());
        assertEquals("http://h/v.mp4", two.getPlayableVideoUrl());
        assertEquals("video/mp4", two.getPlayableMediaType());
        assertNull(two.getPlayableAudioUrl());
        assertEquals("1.5", two.getGeoPointLat());
        assertEquals("2.5", two.getGeoPointLong());
    }

    @Test
    public void readsAtomWithEveryField() throws Exception {
        Feed feed = read("http://h/blog.atom", ATOM);
        assertEquals("http://h/blog.atom", feed.getUrl());
        assertEquals("Blog", feed.getTitle());
        assertEquals("http://h/blog", feed.getBaseUrl());
        assertEquals(at("2026-12-01T10:00:00Z"), feed.getPublicationDate());

        Entity e = feed.get(0);
        assertEquals("urn:e1", e.getUrl());
        assertEquals("http://h/p1", e.getLink());
        assertEquals("Post", e.getTitle());
        assertEquals("<p>Long</p>", e.getContent());
        assertEquals("Short one", e.getSummary());
        assertEquals("http://h/pt.png", e.getThumbnailUrl());
        assertEquals("http://h/pi.png", e.getImageUrl());
        assertEquals("Tech", e.getCategory());
        assertEquals(at("2026-11-30T10:00:00Z"), e.getPubdate());
        assertEquals("http://h/p.mp4", e.getPlayableVideoUrl());
        assertEquals("video/mp4", e.getPlayableMediaType());
        assertEquals("10", e.getGeoPointLat());
        assertEquals("20", e.getGeoPointLong());
        assertEquals("Cy", e.getAuthorName());
    }

    @Test
    public void shortDateReadsAsNoDate() throws Exception {
        assertNull(read("http://h/n", "<rss><channel><item><link>http://h/1</link><pubDate>soon</pubDate></item></channel></rss>")
                .get(0).getPubdate());
    }

    @Test
    public void malformedXmlThrowsSAXException() {
        assertThrows(SAXException.class, () -> read("http://h/bad", "<rss><channel><item></channel>"));
    }
}
