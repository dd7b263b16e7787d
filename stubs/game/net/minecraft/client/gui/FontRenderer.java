// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.client.gui;

/**
 * Fixed glyph widths (spacing included), as the default font: "§x" codes take no width, and
 * bold text takes one more pixel a character.
 */
public class FontRenderer {
    /** FONT_HEIGHT */
    public int field_78288_b = 9;

    /** getCharWidth: -1 for the section sign. */
    public int func_78263_a(char c) {
        if (c == '\u00a7') return -1;
        if (c == ' ') return 4;
        if ("i!.,:;|'".indexOf(c) >= 0) return 2;
        if ("l`".indexOf(c) >= 0) return 3;
        if ("It[]".indexOf(c) >= 0) return 4;
        if ("fk<>\"()*{}".indexOf(c) >= 0) return 5;
        return 6;
    }

    /** getStringWidth */
    public int func_78256_a(String text) {
        return text == null ? 0 : widthUpTo(text, Integer.MAX_VALUE)[1];
    }

    /** trimStringToWidth */
    public String func_78269_a(String text, int width) {
        return text.substring(0, widthUpTo(text, width)[0]);
    }

    /** {chars that fit within max, their width}. */
    private int[] widthUpTo(String text, int max) {
        int width = 0;
        boolean bold = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                char code = Character.toLowerCase(text.charAt(i + 1));
                if (code == 'l') {
                    bold = true;
                } else if (code == 'r' || "0123456789abcdef".indexOf(code) >= 0) {
                    bold = false;
                }
                i++;
                continue;
            }
            int w = func_78263_a(c) + (bold ? 1 : 0);
            if (width + w > max) {
                return new int[] { i, width };
            }
            width += w;
        }
        return new int[] { text.length(), width };
    }

    /** drawString: returns the x after the text. */
    public int func_78276_b(String text, int x, int y, int color) {
        ScreenDump.add(String.format("text \"%s\" at %d,%d color %08X", text, x, y, color));
        return x + func_78256_a(text);
    }

    /** drawStringWithShadow */
    public int func_78261_a(String text, int x, int y, int color) {
        return func_78276_b(text, x, y, color);
    }
}
