/*
 * Unit tests for FeedItem.parseFromEntry, fed JSON entries that Gson decodes into FeedDTO.Entry.
 * They cover how the thumbnail URL is picked from media groups and how hex character references in
 * content and snippet become characters. They also cover what the published date becomes when it
 * parses and when it does not.
 */
package com.tech.freak.rss.feedreader.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.tech.freak.ciudades.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class FeedItemTest {

    /**
     * An RFC 1123 date with an offset. The expected time is computed from it with java.time rather
     * than written out.
     */
    private static final String DATE = "Mon, 2 Jun 2014 10:15:00 -0500";

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
    }

    @Test
    public void thumbnailIsTheFirstImageContentAcrossGroups() {
        // Group one holds a video, an empty type and no type, so none of them is chosen. The first
        // image in group two wins over the later png and over the gif in group three.
        assertEquals("http://t/a.jpg", parse("{'publishedDate':'" + DATE + "','mediaGroups':["
                + "{'contents':[{'url':'http://t/v.mp4','type':'video/mp4'},{'url':'http://t/e','type':''},"
                + "{'url':'http://t/n'}]},"
                + "{'contents':[{'url':'http://t/a.jpg','type':'image/jpeg'},{'url':'http://t/b.png','type':'image/png'}]},"
                + "{'contents':[{'url':'http://t/c.gif','type':'image/gif'}]}]}").getThumbNailUrl());
        // A type of img also counts, so the check is not limited to image/ MIME types.
        assertEquals("http://t/i", parse("{'publishedDate':'" + DATE + "','mediaGroups':["
                + "{'contents':[{'url':'http://t/i','type':'img'}]}]}").getThumbNailUrl());
        // Only non-image contents, or no mediaGroups at all, give a null thumbnail.
        assertNull(parse("{'publishedDate':'" + DATE + "','mediaGroups':["
                + "{'contents':[{'url':'http://t/v.mp4','type':'video/mp4'}]}]}").getThumbNailUrl());
        assertNull(parse("{'publishedDate':'" + DATE + "'}").getThumbNailUrl());
    }

    @Test
    public void cleansHexReferencesInContentAndSnippet() {
        FeedItem item = parse("{'publishedDate':'" + DATE + "',"
                + "'content':'&#xC1;&#xE1;&#xC9;&#xE9;&#xCD;&#xED;&#xD1;&#xF1;&#xD3;&#xF3;&#xDA;&#xFA;"
                + "&#xDC;&#xFC;&#xBF;&#xA1;&#x201c;',"
                + "'contentSnippet':'Bogot&#xe1; &#XC9;xito &#Xf1; &#x201C;'}");
        // Both x and X are accepted, with hex digits in either case, and the four-digit reference
        // 201c is decoded as well.
        assertEquals("ÁáÉéÍíÑñÓóÚúÜü¿¡“", item.getContent());
        assertEquals("Bogotá Éxito ñ “", item.getContentSnippet());
    }

    @Test
    public void publishedDateIsParsedOrStoredAsZero() {
        long expected = ZonedDateTime.parse(DATE, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli();
        assertEquals(expected, parse("{'publishedDate':'" + DATE + "'}").getPublishedDate().getTime());
        // An unparsable date does not throw, and it is stored as 0 in the content values.
        assertEquals(0L, (long) parse("{'publishedDate':'ayer'}").toContentValues().getAsLong("publishedDate"));
    }

    private static FeedItem parse(String json) {
        FeedDTO.Entry entry = new Gson().fromJson(json, FeedDTO.Entry.class);
        // The trailing arguments are fixed ids and a category name, which these tests do not
        // check.
        return FeedItem.parseFromEntry(entry, 1L, 2L, "Noticias");
    }
}
