/*
 * Checks the versioned delta rules of WikiManager directly, with no running game. Each test builds
 * a new manager over a fresh temporary directory and loads it before use. Edits, deletions and
 * permission changes advance a global version. getChangesSince(v, player) returns the articles
 * changed after v that the player may see, the ids deleted or hidden after v, the new version, and
 * whether the player may edit. Op (level 2), Helper (level 1) and Reader (not op) cover the
 * permission cases, and the last test also checks the per-category files that the manager writes
 * and reads back.
 */
package com.welnoza.eisenswiki;

import static org.junit.jupiter.api.Assertions.*;

import com.welnoza.eisenswiki.wiki.WikiArticle;
import com.welnoza.eisenswiki.wiki.WikiManager;
import com.welnoza.eisenswiki.wiki.WikiManager.WikiDelta;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules of WikiManager the server jobs rest on, on a manager of its own per test. */
class WikiManagerTest {

    /**
     * These players are known only by name; their op levels are set once in ops().
     */
    static final EntityPlayerMP OP = new EntityPlayerMP("Op");
    static final EntityPlayerMP HELPER = new EntityPlayerMP("Helper");
    static final EntityPlayerMP READER = new EntityPlayerMP("Reader");

    File dir;
    WikiManager wm;

    @BeforeAll
    static void ops() {
        MinecraftServer server = new MinecraftServer();
        server.func_71203_ab().setOp("Op", 2);
        server.func_71203_ab().setOp("Helper", 1);
    }

    @BeforeEach
    void manager() throws Exception {
        // A fresh temporary directory per test keeps article files and versions from leaking
        // between tests.
        dir = Files.createTempDirectory("wikimanager").toFile();
        wm = new WikiManager(new File(dir, "wiki.json"));
        wm.load();
    }

    /**
     * Every edit uses the same text and editor, so only the id and the category vary; a null
     * category is passed through as it is.
     */
    void edit(String id, String category) {
        wm.editArticle(id, id, category, new ArrayList<String>(), "text", "", "Op");
    }

    /**
     * Ids are sorted so that assertions do not depend on the order in which the delta lists
     * articles.
     */
    static List<String> changed(WikiDelta d) {
        return d.changedArticles.stream().map(a -> a.id).sorted().collect(Collectors.toList());
    }

    @Test
    void deltasSinceVersion() {
        edit("a", "X");
        edit("b", "X");
        // a and b took versions 1 and 2; since 1 returns only b, so the bound is exclusive.
        WikiDelta d = wm.getChangesSince(1, READER);
        assertEquals(2, d.newVersion);
        assertEquals(Arrays.asList("b"), changed(d));

        wm.deleteArticle("a");
        // A second delete of the same id finds nothing and returns false.
        assertFalse(wm.deleteArticle("a"));
        // The deletion took version 3, so since 2 lists a as deleted and since 3 lists nothing.
        d = wm.getChangesSince(2, READER);
        assertEquals(Arrays.asList(), changed(d));
        assertEquals(Arrays.asList("a"), d.deletedIds);
        assertEquals(Arrays.asList(), wm.getChangesSince(3, READER).deletedIds);

        // re-editing a deleted id lifts its tombstone
        edit("a", "X");
        // The new edit takes version 4 and clears the tombstone for a, so since 2 now reports a as
        // changed, not deleted.
        d = wm.getChangesSince(2, READER);
        assertEquals(Arrays.asList("a"), changed(d));
        assertEquals(Arrays.asList(), d.deletedIds);

        // Op can edit, Helper at level 1 cannot, and a null player cannot.
        assertTrue(wm.getChangesSince(0, OP).canEdit);
        assertFalse(wm.getChangesSince(0, HELPER).canEdit);
        assertFalse(wm.getChangesSince(0, null).canEdit);
    }

    @Test
    void permissionChangeResendsVisibleAndHidesInvisible() {
        edit("lore", "Lore");
        edit("misc", "Misc");
        // Closing Lore takes version 3 and re-stamps the articles that are still visible, so misc,
        // edited at version 2, shows up since 2 while lore does not.
        wm.setCategoryPermission("Lore", "staff");
        WikiDelta d = wm.getChangesSince(2, READER);
        assertEquals(Arrays.asList("misc"), changed(d));
        d = wm.getChangesSince(3, READER);
        assertEquals(Arrays.asList(), changed(d));
        assertEquals(Arrays.asList(), d.deletedIds);

        // still hidden ones are listed again
        wm.setArticlePermission("misc", "vip");
        d = wm.getChangesSince(3, READER);
        assertEquals(Arrays.asList(), changed(d));
        assertEquals(Arrays.asList("lore", "misc"), d.deletedIds.stream().sorted().collect(Collectors.toList()));
    }

    @Test
    void effectivePermission() throws Exception {
        // a blank own permission in a closed category takes the category's; a blank category's is none
        String json = "{\"category\":\"Lore\",\"requiredPermission\":\"staff\",\"articles\":["
                + "{\"id\":\"blank\",\"category\":\"Lore\",\"requiredPermission\":\"  \",\"revision\":1}]}";
        // The file holds one category with its permission and its articles, in the layout that
        // load() reads from the articles folder.
        new File(dir, "articles").mkdirs();
        Files.write(new File(dir, "articles/lore.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        wm.load();
        edit("open", "Open");
        // Reader lacks staff, so blank, whose own permission is only spaces, is hidden from him;
        // Op sees both.
        assertEquals(Arrays.asList("open"), changed(wm.getChangesSince(0, READER)));
        assertEquals(Arrays.asList("blank", "open"), changed(wm.getChangesSince(0, OP)));

        // A category permission of only spaces counts as none, so Reader now sees blank too.
        wm.setCategoryPermission("Lore", " ");
        assertEquals(Arrays.asList("blank", "open"), changed(wm.getChangesSince(0, READER)));
    }

    @Test
    void categoryFiles() throws Exception {
        File articles = new File(dir, "articles");
        edit("p1", "Poções Raras");
        edit("p2", " poções raras ");
        edit("none", null);
        edit("odd", "!!!");
        // Poções Raras and " poções raras " share pocoes-raras.json, a null category gets
        // sem-categoria.json, and !!! gets categoria.json.
        assertTrue(new File(articles, "pocoes-raras.json").exists());
        assertTrue(new File(articles, "sem-categoria.json").exists());
        assertTrue(new File(articles, "categoria.json").exists());

        // moving one of two rewrites the old file, moving the last deletes it
        edit("p1", "Magia");
        // After p1 moves, the old file is rewritten to hold only p2.
        String old = new String(Files.readAllBytes(new File(articles, "pocoes-raras.json").toPath()), StandardCharsets.UTF_8);
        assertTrue(old.contains("\"p2\"") && !old.contains("\"p1\""));
        edit("p2", "Magia");
        // p2 was the last article in the file, so the file is deleted.
        assertFalse(new File(articles, "pocoes-raras.json").exists());

        // two keys with one slug keep files of their own
        edit("ab1", "a b");
        // a b and a-b share a slug but keep separate files, which the reload below confirms by
        // finding both articles.
        edit("ab2", "a-b");

        // A second manager over the same directory reads back articles, categories and the global
        // version from the files written above.
        WikiManager again = new WikiManager(new File(dir, "wiki.json"));
        again.load();
        assertEquals(2, again.getAllArticles().stream().filter(a -> a.id.startsWith("ab")).count());
        List<String> magia = again.getAllArticles().stream().filter(a -> "Magia".equals(a.category))
                .map(a -> a.id).sorted().collect(Collectors.toList());
        assertEquals(Arrays.asList("p1", "p2"), magia);
        assertEquals(wm.getGlobalVersion(), again.getGlobalVersion());
    }
}
