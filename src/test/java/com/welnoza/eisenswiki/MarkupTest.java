/*
 * Checks WikiMarkup.parse by rendering each token as a short string and joining them with |.
 * Checks WikiTextRenderer.wrap by joining each wrapped line's token texts, with # for a token
 * without text such as an image or item icon.
 */
package com.welnoza.eisenswiki;

import static org.junit.jupiter.api.Assertions.*;

import com.welnoza.eisenswiki.client.gui.WikiTextRenderer;
import com.welnoza.eisenswiki.wiki.WikiMarkup;
import com.welnoza.eisenswiki.wiki.WikiMarkup.Token;

import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** WikiMarkup.parse and WikiTextRenderer.wrap rules. */
class MarkupTest {

    static final FontRenderer FONT = new FontRenderer();

    @BeforeAll
    static void client() throws Exception {
        new Minecraft(Files.createTempDirectory("markup").toFile()); // wrap asks it for the player
    }

    /** Each token as text plus its styles: b(old) i(talic) s(trike), &colour, >link, !cmd, $item, %img. */
    static String p(String s) {
        // Ana is the player name that replaces @pl, as playerTagAndUnclosedTag shows.
        return WikiMarkup.parse(s, "Ana").stream().map(MarkupTest::show).collect(Collectors.joining("|"));
    }

    static String show(Token t) {
        if (t.forcedBreak) return "\\n";
        StringBuilder b = new StringBuilder(t.text == null ? "" : t.text);
        if (t.bold) b.append(" b");
        if (t.italic) b.append(" i");
        if (t.strikethrough) b.append(" s");
        if (t.colorCode != null) b.append(" &").append(t.colorCode);
        if (t.linkTarget != null) b.append(" >").append(t.linkTarget);
        if (t.commandTemplate != null) b.append(t.commandAsPlayer ? " !self:" : " !").append(t.commandTemplate);
        if (t.itemAlias != null) b.append(t.inlineItemIcon ? " $icon:" : " $").append(t.itemAlias);
        if (t.imageUrl != null) b.append(" %").append(t.imageUrl);
        return b.toString();
    }

    static String wrap(String s, int width) {
        List<List<Token>> lines = WikiTextRenderer.wrap(FONT, s, width);
        return lines.stream().map(l -> l.stream().map(t -> t.text == null ? "#" : t.text)
            .collect(Collectors.joining())).collect(Collectors.joining("|"));
    }

    @Test
    void stylesEscapesAndColours() {
        // A *, _ or ~ left open styles everything after it, so here bold stays on through c and d.
        assertEquals("a b|b|c b i|d b s", p("*a*b*_c_~d"));
        assertEquals("*x*[[y]]", p("\\*x\\*\\[[y]]"));
        assertEquals("a\\", p("a\\"));
        // &r clears bold and strikethrough for what follows.
        assertEquals("a b s|b", p("*~a&rb"));
        // Colour codes come out lowercase, and a new colour keeps the bold.
        assertEquals("a b &c|b b &e", p("*&Ca&eb"));
        // &z is not a colour code, so it and a trailing & stay as text.
        assertEquals("&z&", p("&z&"));
        // A tab becomes a space token, and the newline becomes a forced break.
        assertEquals("a| |b|\\n|c", p("a\tb\nc"));
    }

    @Test
    void playerTagAndUnclosedTag() {
        // Only a standalone @pl is replaced; @player and x@plY stay as written.
        assertEquals("Ana b|,| |@player| |x@plY", p("*@pl*, @player x@plY"));
        assertEquals("@pl", WikiMarkup.parse("@pl").get(0).text);
        // After an unclosed [[ the rest is literal text, the * included, in the italic still open.
        assertEquals("a| |[[b *c i", p("a _[[b *c"));
    }

    @Test
    void tagBodies() {
        // Command bodies and labels are trimmed. Without a label the body becomes the text, self:
        // marks the command as run by the player, and @pl is left in the template.
        assertEquals("lbl !say hi|self:spawn !self:spawn|y !self:tp @pl", p("[[cmd: say hi |lbl]][[cmd:self:spawn]][[cmd:self: tp @pl|y]]"));
        // An empty label or an empty body yields no token at all.
        assertEquals("", p("[[cmd:x|]][[cmd: |x]][[item:a|]][[item: |x]][[itemicon: ]][[img: ]][[a|]]"));
        assertEquals("Maca $apple|minecraft:apple $minecraft:apple| $icon:minecraft:diamond:1",
            p("[[item: apple|Maca]][[item:minecraft:apple]][[itemicon: minecraft:diamond:1 ]]"));
        // Image tokens have empty text; IMG: is not read as an image tag, so IMG:u becomes an
        // ordinary link.
        assertEquals(" %http://x/a.png|IMG:u >IMG:u", p("[[img: http://x/a.png ]][[IMG:u]]"));
        assertEquals("Ir b >a|b b >b|c", p("*[[ a |Ir]][[b]]*c"));
    }

    @Test
    void wrapRules() {
        assertEquals("aa|bb|cc", wrap("aa bb cc", 14)); // the space that breaks is dropped
        assertEquals("aa bb|cc", wrap("  aa bb cc", 28)); // leading spaces too
        assertEquals("a||b", wrap("a\n\nb", 100));
        assertEquals("", wrap("", 100));
        assertEquals("a |#|#|b", wrap("a [[img:u]] [[itemicon:x]] b", 100));
        // A word wider than the line is split mid-word.
        assertEquals("x |aaaa|aaaa|aa|y", wrap("x aaaaaaaaaa y", 25));
        assertEquals("aaa |b", wrap("aaa b", 22));
        assertEquals("aaa|b", wrap("*aaa* b", 22)); // bold: 1px more a char
        assertEquals("aa|aa|y", wrap("*aaaa* y", 20));
    }
}
