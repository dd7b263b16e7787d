/*
 * Runs operator and console commands against one booted game and checks up to three places for
 * each effect: the chat reply, the files under the config directory and the client's WikiCache.
 * Only the first test has a fixed order; the others share the server and run after it, so each
 * works on its own article ids and categories. Articles are created straight through WikiManager.
 * seenByNonOp briefly lowers the local player to op level 0 to see what a non-op resync delivers.
 */
package com.welnoza.eisenswiki;

import static org.junit.jupiter.api.Assertions.*;

import com.welnoza.eisenswiki.client.WikiCache;
import com.welnoza.eisenswiki.client.gui.GuiWiki;
import com.welnoza.eisenswiki.item.ItemNbtCodec;
import com.welnoza.eisenswiki.wiki.WikiManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import net.minecraft.command.ICommand;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.management.ServerConfigurationManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Server and operator jobs, driven through the launcher. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ServerJobsTest {

    static Game g;

    @BeforeAll
    static void boot() {
        g = Game.boot("Player", 4);
    }

    static WikiManager wm() {
        return EisensWikiMod.instance.getWikiManager();
    }

    /**
     * Creates or overwrites an article with empty tags, the content text and an empty image URL;
     * the category picks the file, so Mob Drops goes to articles/mob-drops.json.
     */
    static void article(String id, String title, String category) {
        wm().editArticle(id, title, category, new ArrayList<String>(), "text", "", "Player");
    }

    /**
     * Runs one input and returns the last chat line, which is the command's reply when it sends
     * one.
     */
    static String chat(String line) {
        g.in(line);
        return g.lastChat();
    }

    static String read(String path) throws Exception {
        return new String(Files.readAllBytes(g.config(path).toPath()), StandardCharsets.UTF_8);
    }

    static void write(String path, String text) throws Exception {
        Files.write(g.config(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Whether the local client gets the article in a full resync while it is no op. */
    static boolean seenByNonOp(String id) {
        // Op is lowered only for the resync and restored before returning, so later commands still
        // run as op; the cache keeps what the non-op resync sent.
        ServerConfigurationManager ops = g.main.server.func_71203_ab();
        ops.setOp("Player", 0);
        g.in("/eisenswikicache");
        ops.setOp("Player", 4);
        return WikiCache.instance().getById(id) != null;
    }

    @Test
    @Order(1) // before reloadRereadsEditedFiles rewrites the whitelist
    void startCreatesFilesAndRegistersCommands() throws Exception {
        // A fresh start writes the whitelist with its header comment.
        assertTrue(read("allowed_commands.txt").startsWith("# EisensWiki - command whitelist"));
        Map<String, ICommand> cmds = g.main.server.func_71187_D().func_71555_a();
        assertTrue(cmds.containsKey("eisenswiki"));
        assertTrue(cmds.containsKey("wiki"));
    }

    @Test
    void whitelistCommands() throws Exception {
        // /Say is stored as say, the leading slash dropped and lower-cased, while the reply echoes
        // the text as typed.
        assertEquals("\u00a7aComando '/Say' liberado para links [[cmd:...]].", chat("/eisenswiki allowcmd /Say"));
        assertEquals("Comandos liberados: say", chat("/eisenswiki listcmds"));
        assertTrue(read("allowed_commands.txt").endsWith("\nsay\n"));
        assertEquals("\u00a7cComando 'say' removido da whitelist.", chat("/eisenswiki denycmd say"));
        assertEquals("Nenhum comando liberado ainda.", chat("/eisenswiki listcmds"));
        // After denycmd no say line is left in the file.
        assertFalse(read("allowed_commands.txt").contains("say\n"));
    }

    @Test
    void savedItems() throws Exception {
        // With nothing in hand the save is refused before any items.json is written.
        g.main.player.heldItem = null;
        assertEquals("\u00a7cVoce precisa estar segurando o item que quer salvar.", chat("/eisenswiki saveitem sword"));
        assertFalse(g.config("items.json").exists());
        // the console has no hand
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true));
        try {
            g.in("console /eisenswiki saveitem sword");
        } finally {
            System.setOut(out);
        }
        assertTrue(console.toString().contains("Apenas jogadores podem usar isso"));

        g.in("hold diamond_sword");
        // The alias Sword is stored lower case as sword.
        assertTrue(chat("/eisenswiki saveitem Sword").startsWith("\u00a7aItem 'Diamond Sword' salvo como 'sword'."));
        assertEquals("Itens salvos: sword", chat("/eisenswiki listitems"));
        assertTrue(read("items.json").contains("\"sword\""));
        // The cached value decodes through ItemNbtCodec back into a stack with the same display
        // name.
        assertEquals("Diamond Sword", ItemNbtCodec.deserialize(WikiCache.instance().getSavedItem("sword")).func_82833_r());

        assertEquals("\u00a7cItem 'sword' removido.", chat("/eisenswiki removeitem sword"));
        // A second remove of the same alias gets the grey no-such-alias reply.
        assertEquals("\u00a77Nenhum item salvo com esse alias.", chat("/eisenswiki removeitem sword"));
        assertFalse(read("items.json").contains("sword"));
        assertNull(WikiCache.instance().getSavedItem("sword"));
        assertEquals("Nenhum item salvo ainda.", chat("/eisenswiki listitems"));
    }

    @Test
    void reloadRereadsEditedFiles() throws Exception {
        article("r1", "R1", "Reload");
        article("t1", "T1", "Tint");
        // A category permission and colour removed from their file by hand are gone after the reload.
        chat("/eisenswiki setcategoryperm Reload staff");
        chat("/eisenswiki setcategorycolor Reload aa0000");
        // Hand edits follow: the accent colour and footer URL in wiki.json are replaced by regex,
        // and in reload.json the title changes while the staff permission and colour become null;
        // setcategorycolor stored aa0000 as AA0000.
        write("wiki.json", read("wiki.json").replaceAll("\"accentColor\": \"\\w+\"", "\"accentColor\": \"123456\"")
                .replaceAll("\"serverLinkUrl\": \"[^\"]*\"", "\"serverLinkUrl\": \"https://hand.example/\""));
        write("articles/reload.json", read("articles/reload.json").replace("\"R1\"", "\"R2\"").replace("\"staff\"", "null")
                .replace("\"AA0000\"", "null"));
        // $0 puts the matched category field back, so the colour 00AA00 is inserted right after it
        // in tint.json.
        write("articles/tint.json", read("articles/tint.json").replaceFirst("\"category\": \"Tint\",", "$0 \"color\": \"00AA00\","));
        // A hand-written whitelist with its own comment and a capital W, which the reload
        // lower-cases.
        write("allowed_commands.txt", "# mine\nWarp\n");

        assertTrue(chat("/eisenswiki reload").startsWith("\u00a7aEisensWiki: configuracoes recarregadas"));
        assertEquals("Comandos liberados: warp", chat("/eisenswiki listcmds"));
        // With its own colour nulled, Reload falls back to the new accent 123456.
        assertEquals(0x123456, WikiCache.instance().colorForCategory("Reload"));
        assertEquals(0x00AA00, WikiCache.instance().colorForCategory("Tint"));
        assertEquals("https://hand.example/", WikiCache.instance().getServerLinkUrl());
        assertNull(wm().getCategoryPermission("Reload"));
        assertEquals("R2", wm().getAllArticles().stream().filter(a -> a.id.equals("r1")).findFirst().get().title);
    }

    @Test
    void setAccentColor() throws Exception {
        // Any has no category colour, so it shows the accent; the hex is stored upper case.
        assertEquals("\u00a7aCor de destaque da wiki atualizada para #00ff00.", chat("/eisenswiki setcolor 00ff00"));
        assertEquals(0x00FF00, WikiCache.instance().colorForCategory("Any"));
        assertTrue(read("wiki.json").contains("\"accentColor\": \"00FF00\""));
        // A three-digit hex is refused and the accent stays.
        assertTrue(chat("/eisenswiki setcolor 0F0").startsWith("\u00a7cHex invalido."));
        assertEquals(0x00FF00, WikiCache.instance().colorForCategory("Any"));
    }

    @Test
    void categoryColor() throws Exception {
        article("zombie", "Zombie", "Mob Drops");
        // None has no colour, so this is the accent, kept to compare with after clearing.
        int accent = WikiCache.instance().colorForCategory("None");
        assertEquals("\u00a7aCor da categoria 'Mob Drops' atualizada.", chat("/eisenswiki setcategorycolor Mob Drops #ff0000"));
        // The category lookup ignores case, and the leading # is accepted.
        assertEquals(0xFF0000, WikiCache.instance().colorForCategory("mob drops"));
        assertTrue(read("articles/mob-drops.json").contains("\"color\": \"FF0000\""));
        assertTrue(chat("/eisenswiki setcategorycolor Mob Drops red").startsWith("\u00a7cHex invalido."));
        assertEquals(0xFF0000, WikiCache.instance().colorForCategory("Mob Drops"));

        assertTrue(chat("/eisenswiki clearcategorycolor Mob Drops").startsWith("\u00a7cCor da categoria 'Mob Drops' removida"));
        assertEquals(accent, WikiCache.instance().colorForCategory("Mob Drops"));
        assertFalse(read("articles/mob-drops.json").contains("\"color\""));
        // Clearing again reports that no colour was set.
        assertEquals("\u00a77Essa categoria nao tinha cor definida.", chat("/eisenswiki clearcategorycolor Mob Drops"));
    }

    @Test
    void articlePermission() throws Exception {
        article("secret", "Secret", "Lore");
        assertEquals("\u00a7aArtigo 'secret' agora requer a permissao 'vip.read' para ser visto.",
                chat("/eisenswiki setperm secret vip.read"));
        // The permission is written into the article's category file, lore.json.
        assertTrue(read("articles/lore.json").contains("\"requiredPermission\": \"vip.read\""));
        assertFalse(seenByNonOp("secret"));
        assertTrue(chat("/eisenswiki clearperm secret").startsWith("\u00a7cPermissao do artigo 'secret' removida"));
        assertTrue(seenByNonOp("secret"));
        assertEquals("\u00a7cNenhum artigo com id 'nope'.", chat("/eisenswiki setperm nope vip.read"));
        assertEquals("\u00a77Nenhum artigo com id 'nope'.", chat("/eisenswiki clearperm nope"));
    }

    @Test
    void categoryPermission() throws Exception {
        article("guide", "Guide", "Staff Notes");
        // Here Staff Notes is the category and the final word staff the permission node.
        assertEquals("\u00a7aCategoria 'Staff Notes' agora requer a permissao 'staff' por padrao.",
                chat("/eisenswiki setcategoryperm Staff Notes staff"));
        assertTrue(read("articles/staff-notes.json").contains("\"requiredPermission\": \"staff\""));
        assertFalse(seenByNonOp("guide"));
        assertTrue(chat("/eisenswiki clearcategoryperm Staff Notes").startsWith("\u00a7cPermissao padrao da categoria 'Staff Notes' removida"));
        assertFalse(read("articles/staff-notes.json").contains("requiredPermission"));
        assertTrue(seenByNonOp("guide"));
        // no node given
        assertTrue(chat("/eisenswiki setcategoryperm Staff").startsWith("\u00a7cUsage: /eisenswiki"));
    }

    @Test
    void deleteArticle() throws Exception {
        article("old", "Old", "Trash");
        assertNotNull(WikiCache.instance().getById("old"));
        assertEquals("\u00a7cArtigo 'old' excluido.", chat("/eisenswiki deletearticle old"));
        // The file of Trash is removed along with old, its only article.
        assertFalse(g.config("articles/trash.json").exists());
        assertNull(WikiCache.instance().getById("old"));
        assertEquals("\u00a77Nenhum artigo com id 'old'.", chat("/eisenswiki deletearticle old"));
    }

    @Test
    void openWikiFor() {
        article("home", "Welcome Home", "Guides");
        // An unknown player gets an error and no screen opens.
        assertEquals("\u00a7cJogador 'Nobody' nao esta online.", chat("/eisenswiki openwikifor Nobody home"));
        assertNull(g.main.mc.field_71462_r);
        // The name matches case-insensitively: player finds Player, whose screen opens on the home
        // article.
        assertEquals("\u00a7aWiki aberta para Player.", chat("/eisenswiki openwikifor player home"));
        assertTrue(g.main.mc.field_71462_r instanceof GuiWiki);
        assertTrue(g.in("screen").stream().anyMatch(l -> l.startsWith("text \"Welcome Home\"")));
        g.in("key ESCAPE");
    }

    @Test
    void usageAndOpLevel() {
        assertTrue(chat("/eisenswiki frobnicate").startsWith("\u00a7cUsage: /eisenswiki allowcmd|denycmd <comando> | listcmds"));
        EntityPlayerMP bob = new EntityPlayerMP("Bob");
        // Op level 1 is refused and level 2 is enough; bob.receivedChat index 0 holds the refusal,
        // index 1 the reply.
        g.main.server.func_71203_ab().setOp("Bob", 1);
        g.main.server.func_71187_D().func_71556_a(bob, "/eisenswiki listcmds");
        assertEquals("\u00a7cYou do not have permission to use this command.", bob.receivedChat.get(0));
        g.main.server.func_71203_ab().setOp("Bob", 2);
        g.main.server.func_71187_D().func_71556_a(bob, "/eisenswiki listcmds");
        // The reply depends on the whitelist left by earlier tests, so either listing form is
        // accepted.
        assertTrue(bob.receivedChat.get(1).startsWith("Comandos liberados") || bob.receivedChat.get(1).startsWith("Nenhum comando"));
    }
}
