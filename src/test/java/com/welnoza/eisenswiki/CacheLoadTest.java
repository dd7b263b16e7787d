/*
 * Writes a client cache file and server article data into a fresh game dir, boots the game twice
 * through Main, and checks the WikiCache singleton. After the first boot it holds the cached
 * article and colours read from the file. After the file is corrupted and the game restarted, it
 * is empty until a /wiki sync refills it from the server.
 */
package com.welnoza.eisenswiki;

import static org.junit.jupiter.api.Assertions.*;

import com.welnoza.eisenswiki.client.WikiCache;
import java.io.File;
import java.nio.file.Files;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

/** The client cache file is read back at start; a malformed one gives a full resync. */
class CacheLoadTest {

    static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
    }

    @Test
    void cacheReadAtStartAndMalformedCacheResyncs() throws Exception {
        File dir = Files.createTempDirectory("eisenswiki").toFile();
        File cacheFile = new File(dir, "config/eisenswiki/cache/wiki-cache.json");
        write(cacheFile, "{\"cachedVersion\":5,\"accentColorHex\":\"ABCDEF\",\"clientColorOverrideHex\":\"0000FF\","
                + "\"categoryColors\":{\"k\":\"123456\"},"
                + "\"articles\":[{\"id\":\"c\",\"title\":\"Cached\",\"category\":\"K\",\"content\":\"x\"}]}");
        // the server holds article s at version 1
        write(new File(dir, "config/eisenswiki/wiki.json"), "{\"globalVersion\":1}");
        write(new File(dir, "config/eisenswiki/articles/k.json"), "{\"category\":\"K\",\"articles\":"
                + "[{\"id\":\"s\",\"title\":\"Server\",\"category\":\"K\",\"content\":\"y\",\"revision\":1}]}");
        Main first = new Main(dir, "Player", 4, EisensWikiMod.class.getName());
        WikiCache cache = WikiCache.instance();
        assertEquals("Cached", cache.getById("c").title);
        // The client override 0000FF wins over category k's own 123456, and the lookup matches K
        // to k.
        assertEquals(0x0000FF, cache.colorForCategory("K"));
        String text = new String(Files.readAllBytes(cacheFile.toPath()), "UTF-8");
        assertTrue(text.contains("123456") && text.contains("0000FF"), text); // not rewritten half-read
        // Clearing the override leaves the category colour from the file in effect.
        first.input("/eisenswikicolor clear");
        assertEquals(0x123456, cache.colorForCategory("K"));

        // restart with a broken cache file: empty cache, and the next sync is a full one
        write(cacheFile, "{oops");
        // The earlier cache reference is queried again below, so the restart must clear that same
        // object.
        Main main = new Main(dir, "Player", 4, EisensWikiMod.class.getName());
        assertNull(cache.getById("c"));
        main.input("/wiki");
        assertEquals("Server", cache.getById("s").title);
        // The sync also wrote the cache file back, now holding the server's article.
        assertTrue(new String(Files.readAllBytes(cacheFile.toPath()), "UTF-8").contains("\"Server\""));
    }
}
