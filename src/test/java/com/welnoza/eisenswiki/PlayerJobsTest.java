/*
 * Drives one booted game as an operator through the wiki screen, its markup, command links, image
 * loading and the two editors, reading results from text dumps of what was drawn. A local HTTP
 * server serves one small PNG for every path, held back by a latch so the image test can first see
 * the state before download. The tests run in @Order sequence and share state: articles are seeded
 * in boot, and commandLinks adds say to the whitelist. The Player op level is dropped to 0 at the
 * end of articleEditor and not restored. Bob, a second player never made op, is used to check
 * server-side refusals.
 */
package com.welnoza.eisenswiki;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import com.welnoza.eisenswiki.client.WikiCache;
import com.welnoza.eisenswiki.network.MessageDeleteArticle;
import com.welnoza.eisenswiki.network.MessageEditArticle;
import com.welnoza.eisenswiki.network.MessageRunCommand;
import com.welnoza.eisenswiki.network.MessageServerLinkSync;
import com.welnoza.eisenswiki.network.MessageSetServerLink;
import com.welnoza.eisenswiki.network.PacketHandler;
import com.welnoza.eisenswiki.wiki.WikiArticle;
import com.welnoza.eisenswiki.wiki.WikiManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import net.minecraft.entity.player.EntityPlayerMP;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Player jobs, driven through the launcher. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlayerJobsTest {

    static Game g;
    static EntityPlayerMP bob;
    static HttpServer http;
    /**
     * Released only by imagesDownloadedAndCached; until then each HTTP request waits in the
     * handler for up to 10 seconds, then answers anyway.
     */
    static final CountDownLatch gate = new CountDownLatch(1);
    static String base;

    @BeforeAll
    static void boot() throws Exception {
        // One blank 2x2 PNG is encoded once; the handler sends these same bytes for every path,
        // a.png and b.png alike.
        BufferedImage img = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        byte[] body = png.toByteArray();
        // Port 0 lets the system pick a free port on the loopback address; base is built from the
        // port actually bound.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            try {
                gate.await(10, TimeUnit.SECONDS); // held until the test saw "no image"
            } catch (InterruptedException ignored) {
            }
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();

        g = Game.boot("Player", 4);
        bob = new EntityPlayerMP("Bob");
        // Bob is added to the list at field_72404_b; footerLinkAndEditor later expects a
        // MessageServerLinkSync among his received messages, and several tests send packets as
        // him.
        g.main.server.func_71203_ab().field_72404_b.add(bob);
        // The [n] title prefixes set the order inside Magia: B with [2] comes before A with [10],
        // so the order is numeric rather than by text, and wikiScreen shows the titles without the
        // prefix. The content of b holds one example of each markup form that
        // markupLinksItemsAndCursor and commandLinks check.
        edit("b", "[2] B", "Magia", "*bold* _it_ ~st~ &cred @pl [[a|ir]] [[cmd:say hi|x]] "
                + "[[cmd:self:say hi @pl|y]] [[item:minecraft:apple|maca]]\n[[itemicon:minecraft:diamond]]", null);
        edit("a", "[10] A", "Magia", "alvo", null);
        // Article c takes both images from the local server, b.png inline and a.png as the article
        // image, so imagesDownloadedAndCached sees two textures.
        edit("c", "C", "Magia", "[[img:" + base + "/b.png]]", base + "/a.png");
        // Sixty z lines between top and end make the content taller than its box, which wikiScreen
        // scrolls; the long title is the one cut short in the side list.
        StringBuilder lines = new StringBuilder("top");
        for (int i = 0; i < 60; i++) lines.append("\nz");
        edit("long", "Um titulo muito muito comprido demais", "Zeta", lines.append("\nend").toString(), null);
    }

    @AfterAll
    static void stop() {
        http.stop(0);
    }

    static WikiManager wm() {
        return EisensWikiMod.instance.getWikiManager();
    }

    /**
     * Calls WikiManager directly, with an empty tag list, so no screen or packet is involved in
     * seeding.
     */
    static void edit(String id, String title, String cat, String content, String image) {
        wm().editArticle(id, title, cat, new ArrayList<String>(), content, image, "test");
    }

    /**
     * Linear search of the server copy by id; returns null when absent, which the delete and
     * refusal checks rely on.
     */
    static WikiArticle server(String id) {
        for (WikiArticle a : wm().getAllArticles()) {
            if (a.id.equals(id)) return a;
        }
        return null;
    }

    static List<String> scr() {
        return g.in("screen");
    }

    static boolean has(List<String> dump, String s) {
        return dump.stream().anyMatch(l -> l.contains(s));
    }

    /**
     * Simple class name of field_71462_r, or null when that field is null; tests compare it with
     * GuiWiki, GuiEditArticle and GuiEditServerLink.
     */
    static String open() {
        return g.main.mc.field_71462_r == null ? null : g.main.mc.field_71462_r.getClass().getSimpleName();
    }

    /** Where the text drawn exactly as s is, plus 1 so a click lands on it. */
    static String at(String s) {
        // Example: the dump line text "A" at 162,38 color FF112233 yields "163 39"; splitting on
        // the first space drops the colour part.
        String head = "text \"" + s + "\" at ";
        for (String l : scr()) {
            if (l.startsWith(head)) {
                String[] xy = l.substring(head.length()).split(" ")[0].split(",");
                return (Integer.parseInt(xy[0]) + 1) + " " + (Integer.parseInt(xy[1]) + 1);
            }
        }
        // fail always throws; returning it only satisfies the String return type.
        return fail("not on screen: " + s);
    }

    static void click(String s) {
        g.in("click " + at(s));
    }

    /** Texts of the side list (drawn at x 10), top to bottom. */
    static List<String> list() {
        List<String> out = new ArrayList<String>();
        for (String l : scr()) {
            // Offset 6 is the length of the text" prefix, and lastIndexOf keeps any quote inside
            // the text; a line text "  B" at 10,60 gives "  B", keeping the two-space indent of an
            // article row.
            if (l.startsWith("text \"") && l.contains("\" at 10,")) out.add(l.substring(6, l.lastIndexOf("\" at 10,")));
        }
        return out;
    }

    @Test
    @Order(1)
    void wikiCommandOpensAtTarget() throws Exception {
        g.in("/wiki");
        assertEquals("GuiWiki", open());
        assertTrue(has(scr(), "Digite para buscar"));
        g.in("key ESCAPE", "/wiki a");
        assertTrue(has(scr(), "text \"A\" at "));
        g.in("key ESCAPE", "/wiki mAgIa"); // category, case-insensitive: first by [n] order
        assertTrue(has(scr(), "text \"B\" at "));
        g.in("key ESCAPE");

        // Standard output is swapped for a buffer only around the console command so its reply can
        // be read, and put back in finally so a failing call does not leave output captured.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            g.in("console wiki");
        } finally {
            System.setOut(out);
        }
        assertTrue(buf.toString("UTF-8").contains("[console] \u00a7cApenas jogadores podem usar esse comando."));
        // The refused console call opened no screen.
        assertNull(open());
    }

    @Test
    @Order(2)
    void ctrlHOpensWiki() {
        // A plain H is not kept for a later Ctrl key.
        g.in("key H", "key ctrl+J");
        assertNull(open());
        // no message tells the client of a lost op: the sync Ctrl+H asks for does
        g.main.server.func_71203_ab().setOp("Player", 0);
        g.in("key ctrl+H");
        assertEquals("GuiWiki", open());
        // Without op the wiki opens with no Novo button.
        assertFalse(has(scr(), "text \"Novo\" at"));
        // Op is restored and the wiki reopened, which asks for a new sync, so Novo comes back.
        g.main.server.func_71203_ab().setOp("Player", 4);
        g.in("key ESCAPE", "key ctrl+H");
        assertTrue(has(scr(), "text \"Novo\" at"));
        g.in("key ESCAPE");
    }

    @Test
    @Order(3)
    void wikiScreen() {
        g.in("/wiki");
        assertEquals(Arrays.asList("\u00a7lMagia", "  B", "  A", "  C", "\u00a7lZeta", "  Um titulo muito muito com"), list());
        g.in("move 20 52");
        assertFalse(has(scr(), "tooltip"));
        g.in("move 20 100");
        // The hover at y 100 gives a tooltip with the full title, while the one at y 52 drew none.
        assertTrue(has(scr(), "tooltip at 20,100: Um titulo muito muito comprido demais"));

        // A wheel step of -1 moves the list down one row, so the Magia heading leaves the top; +1
        // brings it back.
        g.in("wheel 20 60 -1");
        assertEquals("  B", list().get(0));
        g.in("wheel 20 60 1");
        assertEquals("\u00a7lMagia", list().get(0));

        // The search keeps only the matching article and the heading of its category.
        g.in("type comprido");
        assertEquals(Arrays.asList("\u00a7lZeta", "  Um titulo muito muito com"), list());

        String close = at("\u00d7");
        click("\u25e7");
        assertNotEquals(close, at("\u00d7"));
        click("\u25fb");
        assertEquals(close, at("\u00d7"));

        click("  Um titulo muito muito com"); // the content scrollbar's thumb dragged to the bottom
        List<String> d = scr();
        assertTrue(has(d, "text \"top\"") && !has(d, "text \"end\""));
        // Pressing at 847,200 and dragging to 847,470 moves the view from the top of the content
        // to its end.
        d = g.in("click 847 200", "drag 847 470", "screen");
        assertTrue(!has(d, "text \"top\"") && has(d, "text \"end\""));
        click("\u00d7");
        assertNull(open());
    }

    @Test
    @Order(4)
    void markupLinksItemsAndCursor() {
        g.in("/wiki b");
        List<String> d = scr();
        for (String s : new String[] {"\u00a7lbold", "\u00a7oit", "\u00a7mst", "\u00a7cred", "\u00a7cPlayer",
            "\u00a7emaca", "item Diamond x1"}) {
            assertTrue(has(d, s), s);
        }
        g.in("move " + at("\u00a7emaca"));
        d = scr();
        assertTrue(has(d, ": Apple"));
        // The last dump line reports the cursor; an item link keeps the arrow while its tooltip
        // names the item.
        assertEquals("cursor arrow", d.get(d.size() - 1));
        g.in("move " + at("\u00a7b\u00a7nir"));
        d = scr();
        assertEquals("cursor hand", d.get(d.size() - 1));
        // The link [[a|ir]] leads to article a, whose content alvo is then shown.
        g.in("click " + at("\u00a7b\u00a7nir"));
        assertTrue(has(scr(), "text \"alvo\""));
        g.in("move 500 400");
        d = scr();
        assertEquals("cursor arrow", d.get(d.size() - 1));

        // a saved alias shows the saved stack, count included
        g.in("key ESCAPE", "hold diamond_sword 3 5", "/eisenswiki saveitem blade");
        edit("i", "I", "Zeta", "[[item:blade|lamina]] [[itemicon:blade]]", null);
        g.in("/wiki i");
        g.in("move " + at("\u00a7elamina"));
        d = scr();
        assertTrue(d.contains("item Diamond Sword x3") && has(d, ": Diamond Sword"), d.toString());
        g.in("key ESCAPE");
    }

    @Test
    @Order(5)
    void commandLinks() {
        g.in("/wiki b");
        String x = at("\u00a76\u00a7nx");
        g.in("click " + x); // say is not whitelisted yet
        assertNull(open());
        assertFalse(g.chat().contains("[Server] hi"));

        // The screen is reopened after allowcmd because the earlier click closed it.
        g.in("/eisenswiki allowcmd say", "/wiki b", "click " + x); // no screen line: the frame drew the link
        assertEquals("[Server] hi", g.lastChat());
        g.in("/wiki b");
        click("\u00a76\u00a7ny");
        // The self: link runs as the player, with @pl filled in as Player.
        assertEquals("[Player] hi Player", g.lastChat());

        int n = g.chat().size();
        // Sent straight through PacketHandler; the command runs on the next server tick, not on
        // receipt.
        PacketHandler.INSTANCE.sendToServer(new MessageRunCommand("say hi", false));
        assertEquals(n, g.chat().size()); // queued for the next tick
        g.main.tick();
        assertEquals("[Server] hi", g.lastChat());
        PacketHandler.INSTANCE.sendToServer(new MessageRunCommand("say nope", false)); // in no article
        PacketHandler.INSTANCE.sendToServer(new MessageRunCommand("say hi @pl", false)); // the article runs it as self:
        g.main.tick();
        // Only one line was added, from the first packet: neither of the two later packets ran.
        assertEquals(n + 1, g.chat().size());
    }

    @Test
    @Order(6)
    void imagesDownloadedAndCached() throws Exception {
        String a = base + "/a.png", b = base + "/b.png";
        // Texture names use the hex of the URL's String.hashCode, the same key as the cache file
        // names checked below.
        String ta = "texture eisenswiki:dynamic/" + Integer.toHexString(a.hashCode());
        String tb = "texture eisenswiki:dynamic/" + Integer.toHexString(b.hashCode());
        g.in("/wiki c");
        List<String> d = scr();
        // The latch still holds the HTTP handler, so neither image has arrived yet.
        assertTrue(d.contains(ta + " no image") && d.contains(tb + " no image"), d.toString());
        gate.countDown();
        // Polls at most 50 times at 100 ms, about five seconds, after releasing the latch.
        for (int i = 0; i < 50 && !(d.contains(ta + " image") && d.contains(tb + " image")); i++) {
            Thread.sleep(100);
            d = scr();
        }
        assertTrue(d.contains(ta + " image") && d.contains(tb + " image"), d.toString());
        assertTrue(g.config("imagecache/" + Integer.toHexString(a.hashCode()) + ".png").isFile());
        assertTrue(g.config("imagecache/" + Integer.toHexString(b.hashCode()) + ".png").isFile());
        g.in("key ESCAPE");
    }

    @Test
    @Order(7)
    void footerLinkAndEditor() throws Exception {
        // An empty label makes the footer show the URL itself.
        wm().setServerLink("http://127.0.0.1:1/x", "");
        g.in("/wiki");
        String link = at("\u00a7b\u00a7nhttp://127.0.0.1:1/x"); // no label: the URL
        // A ctrl+click on the footer link opens the link editor.
        g.in("ctrl+click " + link);
        assertEquals("GuiEditServerLink", open());
        // Cleared so the sync check below sees only what this save sent.
        bob.receivedMessages.clear();
        // ctrl+A before each type replaces the field's old text; TAB moves from the URL field to
        // the label field.
        g.in("key ctrl+A", "type http://novo.example/wiki/uma-pagina-bem-longa", "key TAB", "key ctrl+A", "type Novo Site da Comunidade de Jogadores");
        click("Salvar");
        assertEquals("GuiWiki", open());
        assertEquals("http://novo.example/wiki/uma-pagina-bem-longa", WikiCache.instance().getServerLinkUrl());
        assertTrue(bob.receivedMessages.stream().anyMatch(m -> m instanceof MessageServerLinkSync));
        assertTrue(new String(Files.readAllBytes(g.config("wiki.json").toPath()), "UTF-8").contains("http://novo.example/wiki/uma-pagina-bem-longa"));
        assertEquals("Novo Site da Comunidade de Jogadores", WikiCache.instance().getServerLinkLabel());
        // Only the start of the drawn label is checked.
        assertTrue(has(scr(), "\u00a7b\u00a7nNovo Site"));
        g.in("key ESCAPE");

        // Bob, never made op, is refused and the link stays as saved.
        PacketHandler.INSTANCE.receiveOnServer(new MessageSetServerLink("http://bob/", "Bob"), bob);
        assertTrue(bob.receivedChat.contains("\u00a7cVoce nao tem permissao para alterar esse link."));
        assertEquals("http://novo.example/wiki/uma-pagina-bem-longa", WikiCache.instance().getServerLinkUrl());
    }

    @Test
    @Order(8)
    void articleEditor() throws Exception {
        g.in("/wiki");
        click("Novo");
        assertEquals("GuiEditArticle", open());
        // Fields are filled in TAB order: title, category, tags, image URL; the id field is still
        // empty.
        g.in("type Meu Artigo", "key TAB", "type Extra", "key TAB", "type t1, t2", "key TAB", "type http://img.example/wiki/images/x-longer-than-32.png");
        click("Salvar"); // empty id: nothing happens
        assertEquals("GuiEditArticle", open());
        // One more TAB reaches the id field.
        g.in("key TAB", "type novo");
        String hint = at("[[cmd:self:comando|label]] roda como o proprio jogador (ex: self:warp spawn)");
        String[] xy = hint.split(" ");
        // A click 5 right of and 15 below the markup hint lands in the content box, so the typed
        // lines go there.
        g.in("click " + (Integer.parseInt(xy[0]) + 5) + " " + (Integer.parseInt(xy[1]) + 15));
        g.in("type linha um", "key RETURN", "type linha dois");
        click("Salvar");
        assertEquals("GuiWiki", open());

        WikiArticle a = server("novo");
        assertNotNull(a);
        // Tags typed as t1, t2 are split on the comma and trimmed into a two-element list.
        assertEquals("Meu Artigo|Extra|[t1, t2]|http://img.example/wiki/images/x-longer-than-32.png|linha um\nlinha dois",
            a.title + "|" + a.category + "|" + a.tags + "|" + a.imageUrl + "|" + a.content);
        // Category Extra is stored in articles/extra.json.
        String json = new String(Files.readAllBytes(g.config("articles/extra.json").toPath()), "UTF-8");
        assertTrue(json.contains("\"id\": \"novo\""), json);
        assertTrue(list().contains("  Meu Artigo"));

        click("  Meu Artigo");
        click("Editar");
        click("Excluir artigo");
        // Deletion needs a second, confirming click.
        click("Confirmar exclusao");
        assertEquals("GuiWiki", open());
        assertNull(server("novo"));
        // The file of Extra goes away with novo, its only article.
        assertFalse(g.config("articles/extra.json").exists());
        assertEquals("\u00a7cArtigo 'novo' excluido.", g.lastChat());
        assertFalse(list().contains("  Meu Artigo"));
        g.in("key ESCAPE");

        // a resize to 480x270 (full HD at the automatic GUI scale) keeps what was typed, a title
        // over 32 characters stays whole, and the content box still takes clicks
        g.in("/wiki long");
        click("Editar");
        // The typed ! lands in the title field, so the title gains it.
        g.in("type !");
        g.main.mc.field_71443_c = 960;
        g.main.mc.field_71440_d = 540;
        g.main.mc.field_71462_r.func_146280_a(g.main.mc, 480, 270);
        xy = at("URL da imagem (opcional)").split(" ");
        // A click 40 below the image URL label lands in the content box, where QQ goes.
        g.in("click " + xy[0] + " " + (Integer.parseInt(xy[1]) + 40), "type QQ");
        click("Salvar");
        // Restored after Salvar so later screens use the earlier values.
        g.main.mc.field_71443_c = 1708;
        g.main.mc.field_71440_d = 960;
        assertEquals("Um titulo muito muito comprido demais!", server("long").title);
        assertTrue(server("long").content.contains("QQ"), server("long").content);
        g.in("key ESCAPE");

        g.main.server.func_71203_ab().setOp("Player", 0);
        // The cache command resyncs as non-op, and the wiki then offers neither Novo nor Editar.
        g.in("/eisenswikicache", "/wiki");
        assertFalse(has(scr(), "text \"Novo\" at") || has(scr(), "text \"Editar\" at"));
        g.in("key ESCAPE");
        // Each packet from Bob is refused with its own message and changes nothing on the server.
        PacketHandler.INSTANCE.receiveOnServer(new MessageDeleteArticle("a"), bob);
        assertTrue(bob.receivedChat.contains("\u00a7cVoce nao tem permissao para excluir artigos da wiki."));
        assertNotNull(server("a"));
        WikiArticle draft = new WikiArticle("hack", "H", "Extra", "x");
        PacketHandler.INSTANCE.receiveOnServer(new MessageEditArticle(draft), bob);
        assertTrue(bob.receivedChat.contains("\u00a7cVoce nao tem permissao para editar a wiki."));
        assertNull(server("hack"));
    }
}
