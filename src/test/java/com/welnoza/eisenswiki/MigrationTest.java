/*
 * Builds a temporary game directory holding a wiki.json with an embedded articles array, an
 * items.json and a whitelist, then starts the game on it through Main. The checks follow one path:
 * the legacy articles move into a per-category file, and the core file is rewritten without them.
 * The loaded accent colour, saved item and whitelist must then reach the client and the commands.
 * Last, a deleted migrated article must not come back on reload.
 */
package com.welnoza.eisenswiki;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

/** Server start on a game dir that holds the files of an earlier version: they are loaded, the legacy articles migrated once. */
class MigrationTest {

    /**
     * Creates missing parent folders first, since the config tree does not exist yet in a fresh
     * temporary directory; writes UTF-8 so the accented category name survives.
     */
    static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void startLoadsFilesAndMigratesLegacyArticlesOnce() throws Exception {
        File dir = Files.createTempDirectory("eisenswiki").toFile();
        File conf = new File(dir, "config/eisenswiki");
        write(new File(conf, "wiki.json"), "{\"globalVersion\":3,\"accentColor\":\"112233\",\"articles\":["
                + "{\"id\":\"intro\",\"title\":\"Intro Page\",\"category\":\"Poções Raras\",\"content\":\"hi\",\"revision\":3}]}");
        write(new File(conf, "items.json"), "{\"savedItems\":{\"sword\":\"H4sIAAAAAAAA/+NiYGBiYMpMYRRhZGB1zi/NK2FkYmBzScxNTE9lYGAAAKmlUFgfAAAA\"}}");
        write(new File(conf, "allowed_commands.txt"), "warp\n"); // kept, no template over it
        Main main = new Main(dir, "Player", 4, EisensWikiMod.class.getName());
        List<String> chat = main.mc.field_71439_g.chatLines;

        // The category Poções Raras is stored in articles/pocoes-raras.json.
        File moved = new File(conf, "articles/pocoes-raras.json");
        assertTrue(new String(Files.readAllBytes(moved.toPath()), StandardCharsets.UTF_8).contains("\"intro\""));
        String core = new String(Files.readAllBytes(new File(conf, "wiki.json").toPath()), StandardCharsets.UTF_8);
        assertFalse(core.contains("articles"));
        // The rewritten file puts a space after each colon, so the checks match that spacing.
        assertTrue(core.contains("\"globalVersion\": 3") && core.contains("\"accentColor\": \"112233\""));

        // the client opens the migrated article, titled in the loaded accent colour
        main.input("/wiki intro");
        assertTrue(main.input("screen").contains("text \"Intro Page\" at 162,38 color FF112233"));
        main.input("key ESCAPE");
        main.input("/eisenswiki listitems");
        main.input("/eisenswiki listcmds");
        // Each of the two commands adds one chat line, so the item listing is second to last and
        // the whitelist listing last.
        assertEquals("Itens salvos: sword", chat.get(chat.size() - 2));
        assertEquals("Comandos liberados: warp", chat.get(chat.size() - 1));

        // once: a deleted migrated article stays deleted on reload
        main.input("/eisenswiki deletearticle intro");
        main.input("/eisenswiki reload");
        assertTrue(EisensWikiMod.instance.getWikiManager().getAllArticles().isEmpty());
        assertFalse(moved.exists());
    }
}
