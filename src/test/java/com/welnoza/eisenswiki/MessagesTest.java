/*
 * Checks the rules the sync and command-link code relies on. Each sync message must survive a
 * toBytes/fromBytes round trip with non-ASCII text. CommandWhitelist must match and reload as
 * shown. WikiCache.applyDelta must merge changes, deletions, item tokens and colours as expected.
 */
package com.welnoza.eisenswiki;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import com.welnoza.eisenswiki.client.WikiCache;
import com.welnoza.eisenswiki.config.CommandWhitelist;
import com.welnoza.eisenswiki.network.*;
import com.welnoza.eisenswiki.wiki.WikiArticle;
import com.welnoza.eisenswiki.wiki.WikiManager.WikiDelta;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules the sync and command-link jobs rest on: wire format, whitelist, client cache. */
class MessagesTest {

    static final Gson GSON = new Gson();
    /**
     * Mixes accented, CJK and markup chars, so a round trip that used the wrong charset shows up
     * in the field comparison.
     */
    static final String TEXT = "Poções ção ü 日本 *ok*";

    @BeforeAll
    static void boot() {
        Game.boot("Player", 4); // WikiCache persists under the game dir
    }

    /** Encodes, decodes into a fresh instance, and compares every field. */
    static String roundTrip(IMessage m) throws Exception {
        ByteBuf buf = Unpooled.buffer();
        m.toBytes(buf);
        // Needs a public no-arg constructor on each message class.
        IMessage copy = m.getClass().newInstance();
        copy.fromBytes(buf);
        // Nothing may be left unread: fromBytes must consume exactly what toBytes wrote.
        assertEquals(0, buf.readableBytes(), m.getClass().getSimpleName());
        // Comparing the Gson JSON of both objects checks every serialized field at once.
        assertEquals(GSON.toJson(m), GSON.toJson(copy), m.getClass().getSimpleName());
        return GSON.toJson(copy);
    }

    @Test
    void gzippedPayloadsSurviveTheWire() throws Exception {
        WikiArticle a = new WikiArticle("a", TEXT, "Magia", TEXT);
        a.tags = Arrays.asList("ção", "x");
        a.requiredPermission = "secret.node";
        Map<String, String> map = new HashMap<String, String>();
        map.put("poções", "FF0000");
        map.put("b", TEXT);
        assertTrue(roundTrip(new MessageCategoryColorsSync(map)).contains("poções"));
        assertTrue(roundTrip(new MessageItemRegistrySync(map)).contains(TEXT));
        WikiDelta d = new WikiDelta();
        d.newVersion = 9;
        d.changedArticles = Collections.singletonList(a);
        d.deletedIds = Arrays.asList("old", "ção");
        d.canEdit = true;
        d.serverLinkLabel = TEXT;
        d.itemRegistry = map;
        d.accentColor = "112233";
        d.categoryColors = map;
        assertTrue(roundTrip(new MessageWikiSync(d)).contains(TEXT));
        // null maps travel as empty ones
        assertTrue(roundTrip(new MessageItemRegistrySync(new HashMap<String, String>())).contains("{}"));
        ByteBuf buf = Unpooled.buffer();
        new MessageCategoryColorsSync(null).toBytes(buf);
        MessageCategoryColorsSync empty = new MessageCategoryColorsSync();
        empty.fromBytes(buf);
        assertEquals("{\"colors\":{}}", GSON.toJson(empty));
    }

    @Test
    void commandWhitelistRules() throws Exception {
        File f = new File(Files.createTempDirectory("wl").toFile(), "allowed_commands.txt");
        CommandWhitelist w = new CommandWhitelist(f);
        Files.write(f.toPath(), "/Warp\n".getBytes("UTF-8"));
        w.load();
        // Leading spaces and case are ignored and only the first word is matched, so arguments
        // pass; the / in the file entry is not part of the name.
        assertTrue(w.isAllowed("  WARP @pl spawn"));
        assertTrue(w.isAllowed("/warp"));
        // warp as a later word does not count, and warpx is not a prefix match.
        assertFalse(w.isAllowed("spawn warp"));
        assertFalse(w.isAllowed("warpx"));
        assertFalse(w.isAllowed("  "));
        // Blank and null commands are refused.
        assertFalse(w.isAllowed(null));
        // hand-edited file: comments and blanks skipped, load clears what was there
        Files.write(f.toPath(), "# heal\n  Fly  \n\n/Say\n".getBytes("UTF-8"));
        w.load();
        // Entries are trimmed, lowercased and lose their slash, and the # line is not kept.
        assertEquals(new TreeSet<String>(Arrays.asList("fly", "say")), w.getAllowed());
        assertFalse(w.isAllowed("warp"));
        assertFalse(w.isAllowed("heal"));
    }

    @Test
    void wikiCacheRules() {
        // The same singleton the game boot set up.
        WikiCache c = WikiCache.instance();
        WikiDelta d = new WikiDelta();
        d.newVersion = 3;
        d.changedArticles = Arrays.asList(new WikiArticle("x", "X", "Magia", ""), new WikiArticle("y", "Y", "Magia", ""));
        d.deletedIds = Collections.singletonList("x"); // changes first, so x ends deleted
        d.itemRegistry = Collections.singletonMap("gem", "tok");
        d.accentColor = "00FF00";
        d.categoryColors = Collections.singletonMap("magia", "FF0000");
        c.applyDelta(d);
        assertNull(c.getById("x"));
        assertEquals("Y", c.getById("y").title);
        WikiDelta keep = new WikiDelta();
        keep.newVersion = 4;
        keep.changedArticles = Collections.emptyList();
        keep.deletedIds = Collections.emptyList();
        c.applyDelta(keep); // null maps and accent keep the values
        // Item lookup trims and lowercases the key, so " GEM " finds gem.
        assertEquals("tok", c.getSavedItem(" GEM "));
        // Category colours are matched the same way.
        assertEquals(0xFF0000, c.colorForCategory(" Magia "));
        // A category with no colour of its own falls back to the accent colour.
        assertEquals(0x00FF00, c.colorForCategory("Outra"));
    }
}
