/*
 * Checks transformMap with a transformer lambda. Each entry's key and value go through it, a null
 * result drops the entry, any other result replaces the value, and a null map yields an empty map.
 * Both parse methods throw, so the test passes only if transformMap never calls them.
 */
package com.netease.nrtc.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class MapParserTest {

    @Test
    public void transformMapAppliesTheTransformerAndDropsNullResults() {
        // Worked case: fps "15" becomes Integer 15, codec keeps "h264", and legacy maps to null
        // and is dropped, leaving two entries.
        MapParser parser = new MapParser((key, value) ->
                "drop".equals(value) ? null : key.equals("fps") ? Integer.parseInt((String) value) : value) {
            @Override
            public Map<String, Object> parseStream(InputStream stream) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Map<String, Object> parseString(String content) {
                throw new UnsupportedOperationException();
            }
        };
        Map<String, Object> config = new HashMap<>();
        config.put("fps", "15");
        config.put("codec", "h264");
        config.put("legacy", "drop");

        Map<String, Object> out = parser.transformMap(config);

        assertEquals(2, out.size());
        assertEquals(15, out.get("fps"));
        assertEquals("h264", out.get("codec"));
        assertTrue(parser.transformMap(null).isEmpty());
    }
}
