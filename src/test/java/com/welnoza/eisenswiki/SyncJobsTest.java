/*
 * Drives a booted game end to end and checks that wiki changes on the server reach the client's
 * WikiCache and its file cache/wiki-cache.json. The four tests run in @Order and share one static
 * Game and one WikiCache, so each relies on what the earlier ones left behind: article a with
 * content "second", colour 0x445566 for Guia, the item gem and the server link. Edits go in as
 * MessageEditArticle through PacketHandler, and other changes go in as chat or console commands
 * through g.in. The cache is read right after each change, with no waiting.
 */
package com.welnoza.eisenswiki;

import static org.junit.jupiter.api.Assertions.*;

import com.welnoza.eisenswiki.client.WikiCache;
import com.welnoza.eisenswiki.network.MessageEditArticle;
import com.welnoza.eisenswiki.network.MessageSetServerLink;
import com.welnoza.eisenswiki.network.PacketHandler;
import com.welnoza.eisenswiki.wiki.WikiArticle;
import com.welnoza.eisenswiki.wiki.WikiManager;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Sync into the client's WikiCache, /eisenswikicache, /eisenswikicolor. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SyncJobsTest {

    /**
     * Booted once in boot() and shared by all four tests, so the commands and edits of one test
     * stay in force for the tests that follow.
     */
    static Game g;
    /**
     * The client-side copy that every test inspects, taken once so that all of them read the same
     * instance.
     */
    static WikiCache cache = WikiCache.instance();

    @BeforeAll
    static void boot() {
        g = Game.boot("Player", 4);
    }

    /**
     * Sends the edit from the connected client with category Guia and title "T " plus the id; the
     * assertions that follow rely on the edit and its sync to the client being done when this
     * returns.
     */
    static void edit(String id, String content) {
        PacketHandler.INSTANCE.sendToServer(new MessageEditArticle(new WikiArticle(id, "T " + id, "Guia", content)));
    }

    /**
     * Reads the cache as written to disk, so the tests check that each change was saved and not
     * only held in memory.
     */
    static String cacheFile() throws Exception {
        return new String(Files.readAllBytes(g.config("cache/wiki-cache.json").toPath()), "UTF-8");
    }

    @Test
    @Order(1)
    void editsDeletionsAndSettingsReachTheClient() throws Exception {
        edit("a", "first");
        edit("a", "second");
        // The second edit of a replaces the first, both in the client copy and in the file.
        assertEquals("second", cache.getById("a").content);
        assertTrue(cacheFile().contains("second"));
        edit("d", "gone soon");
        // Deleting d must also drop its content from the file, which shows that a deletion reaches
        // the client rather than d only ceasing to be updated.
        g.in("/eisenswiki deletearticle d");
        assertFalse(cacheFile().contains("gone soon"));

        g.in("/eisenswiki setcolor 112233", "/eisenswiki setcategorycolor Guia 445566", "hold diamond",
                "/eisenswiki saveitem gem");
        PacketHandler.INSTANCE.sendToServer(new MessageSetServerLink("https://wiki.example/", "Site"));
        // Guia has its own colour, 0x445566; Other has none and falls back to the 0x112233 set by
        // setcolor.
        assertEquals(0x445566, cache.colorForCategory("Guia"));
        assertEquals(0x112233, cache.colorForCategory("Other"));
    }

    @Test
    @Order(2)
    void cacheCommandClearsAndResyncs() throws Exception {
        // an article the server forgets by hand (no tombstone) stays in the copy until it is cleared
        EisensWikiMod.instance.getWikiManager().editArticle("solo", "S", "Solo", new ArrayList<String>(), "x", null, "Op");
        // Removing the file and reloading makes the server forget solo without recording a
        // deletion, so no delta tells the client to drop it.
        Files.delete(g.config("articles/solo.json").toPath());
        g.in("/eisenswiki reload");
        assertNotNull(cache.getById("solo"));
        g.in("/eisenswikicache");
        // The chat line is passed as the failure message, so a mismatch shows what was actually
        // said.
        assertTrue(g.lastChat().contains("Cache local da wiki limpo"), g.lastChat());
        assertNull(cache.getById("solo"));
        // the full resync brings back articles, link, items and category colours
        assertEquals("second", cache.getById("a").content);
        assertEquals("https://wiki.example/", cache.getServerLinkUrl());
        assertNotNull(cache.getSavedItem("gem"));
        assertEquals(0x445566, cache.colorForCategory("Guia"));
        assertTrue(cacheFile().contains("second"));
    }

    @Test
    @Order(3)
    void colorOverride() throws Exception {
        // A personal colour overrides the category colour for Guia and is saved in the cache file.
        g.in("/eisenswikicolor 00FF00");
        assertTrue(g.lastChat().contains("Cor personalizada definida"), g.lastChat());
        assertEquals(0x00FF00, cache.colorForCategory("Guia"));
        assertTrue(cacheFile().contains("00FF00"));
        // 12345G is not hex, so it is rejected and the override from the step before stays at
        // 0x00FF00.
        g.in("/eisenswikicolor 12345G");
        assertTrue(g.lastChat().contains("Hex invalido"), g.lastChat());
        assertEquals(0x00FF00, cache.colorForCategory("Guia"));
        g.in("/eisenswikicolor");
        assertEquals("§7Uso: /eisenswikicolor <RRGGBB>|clear", g.lastChat());
        // Upper-case CLEAR is accepted, and Guia goes back to the category colour set in the first
        // test.
        g.in("/eisenswikicolor CLEAR");
        assertTrue(g.lastChat().contains("Cor personalizada removida"), g.lastChat());
        assertEquals(0x445566, cache.colorForCategory("Guia"));
    }

    @Test
    @Order(4)
    void restrictedArticleLeavesAndStaysOutOfTheCache() {
        // Level 0 takes op away from Player, so the secret.node checks that follow apply to him.
        g.main.server.func_71203_ab().setOp("Player", 0);
        // Run as the console, which can still set the permission now that Player is no longer op;
        // a then leaves the client copy.
        g.in("console eisenswiki setperm a secret.node");
        assertNull(cache.getById("a"));
        // edited later, still not sent to a player without the node
        WikiManager wm = EisensWikiMod.instance.getWikiManager();
        // Edits made straight on the manager still sync to the client, but a stays out while
        // Player lacks secret.node.
        wm.editArticle("a", "A", "Guia", new ArrayList<String>(), "third", null, "Op");
        wm.editArticle("p", "P", "Guia", new ArrayList<String>(), "public", null, "Op");
        assertNull(cache.getById("a"));
        assertEquals("public", cache.getById("p").content);
        // moved into a closed category, it leaves the copy
        g.in("console eisenswiki setcategoryperm Cofre secret.node");
        // Moving p into Cofre, which is now closed by secret.node, removes it from the copy as a
        // deletion would.
        wm.editArticle("p", "P", "Cofre", new ArrayList<String>(), "public", null, "Op");
        assertNull(cache.getById("p"));
    }
}
