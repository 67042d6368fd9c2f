/*
 * Tests CRequest's URL parsing into a lowercased query map and the page before the question mark.
 */
package com.evmeto.dlna.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.Test;

public class CRequestTest {

    @Test
    public void queryIsSplitIntoLowercasedPairsAndThePageIsWhatComesBefore() {
        // Lowercased keys make x=4 overwrite X=1; a bare y maps to "", the empty pair is skipped,
        // and z keeps only 2.
        Map<String, String> query = CRequest.URLRequest("http://TV/Play?X=1&y&&z=2=3&x=4");
        assertEquals("4", query.get("x"));
        assertEquals("", query.get("y"));
        assertEquals("2", query.get("z"));
        assertEquals(3, query.size());
        assertEquals("http://tv/play", CRequest.UrlPage(" http://TV/Play?a=1 "));
        assertNull(CRequest.UrlPage("http://tv/play"));
    }
}
