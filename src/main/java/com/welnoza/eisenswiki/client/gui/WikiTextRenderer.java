package com.welnoza.eisenswiki.client.gui;

import com.welnoza.eisenswiki.client.ImageCache;
import com.welnoza.eisenswiki.client.WikiCache;
import com.welnoza.eisenswiki.item.ItemNbtCodec;
import com.welnoza.eisenswiki.wiki.WikiMarkup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * Renders a parsed wiki article (markup, fixed-pixel inline item/image blocks)
 * and wraps text to the available width.
 */
public class WikiTextRenderer {

    /**
     * Image blocks are drawn at this square size, capped at the column width; each one takes size
     * + 6 px of vertical space.
     */
    private static final int INLINE_IMAGE_SIZE = 96;
    /**
     * Item icons are 16 px GUI icons scaled up to this size, so 32 draws them at 2x.
     */
    private static final int INLINE_ITEM_ICON_SIZE = 32;

    /** A clickable region and its action payload. */
    public static class LinkHit {
        public final int x0;
        public final int y0;
        public final int x1;
        public final int y1;
        /** Wiki navigation target, or null. */
        public final String targetId;
        /** Command template, or null. */
        public final String commandTemplate;
        /** When true, the command runs as the player. */
        public final boolean commandAsPlayer;
        /** Item alias, or null. */
        public final String itemAlias;
        /** Image URL, or null. */
        public final String imageUrl;

        LinkHit(int x0, int y0, int x1, int y1, String targetId, String commandTemplate, String itemAlias) {
            this(x0, y0, x1, y1, targetId, commandTemplate, false, itemAlias, null);
        }

        LinkHit(int x0, int y0, int x1, int y1, String targetId, String commandTemplate, String itemAlias,
                String imageUrl) {
            this(x0, y0, x1, y1, targetId, commandTemplate, false, itemAlias, imageUrl);
        }

        LinkHit(int x0, int y0, int x1, int y1, String targetId, String commandTemplate,
                boolean commandAsPlayer, String itemAlias, String imageUrl) {
            this.x0 = x0;
            this.y0 = y0;
            this.x1 = x1;
            this.y1 = y1;
            this.targetId = targetId;
            this.commandTemplate = commandTemplate;
            this.commandAsPlayer = commandAsPlayer;
            this.itemAlias = itemAlias;
            this.imageUrl = imageUrl;
        }

        public boolean contains(int mouseX, int mouseY) {
            // The right and bottom edges are exclusive, so regions that share an edge never both
            // match one point.
            return mouseX >= x0 && mouseX < x1 && mouseY >= y0 && mouseY < y1;
        }
    }

    // Static helpers only.
    private WikiTextRenderer() {}

    /**
     * Parses and wraps raw article text into pre-split token lines at the given
     * pixel width.
     */
    public static List<List<WikiMarkup.Token>> wrap(FontRenderer fontRenderer, String raw, int maxWidth) {
        // The player can be null, for example before a world is loaded, so the parser may receive
        // a null name.
        String currentPlayer = Minecraft.func_71410_x().field_71439_g != null
            ? Minecraft.func_71410_x().field_71439_g.func_70005_c_()
            : null;
        List<WikiMarkup.Token> tokens = WikiMarkup.parse(raw, currentPlayer);
        List<List<WikiMarkup.Token>> lines = new ArrayList<>();
        List<WikiMarkup.Token> current = new ArrayList<>();
        int currentWidth = 0;

        for (WikiMarkup.Token token : tokens) {
            // A forced break flushes the current line even when it is empty, so consecutive breaks
            // produce blank lines.
            if (token.forcedBreak) {
                lines.add(current);
                current = new ArrayList<>();
                currentWidth = 0;
                continue;
            }
            // Block tokens (image/item icon) render on their own line at a fixed
            // pixel size, so they ignore the column width and flush the line.
            if (token.imageUrl != null || token.inlineItemIcon) {
                if (!current.isEmpty()) {
                    lines.add(current);
                    current = new ArrayList<>();
                    currentWidth = 0;
                }
                List<WikiMarkup.Token> blockLine = new ArrayList<>();
                blockLine.add(token);
                lines.add(blockLine);
                continue;
            }
            // Drop leading spaces at the start of a line.
            if (current.isEmpty() && " ".equals(token.text)) {
                continue;
            }

            int tokenWidth = measureWidth(fontRenderer, token);
            // A token wider than the whole column gets split into chunks, each on its own line.
            // The token after it always starts a fresh line.
            if (tokenWidth > maxWidth) {
                if (!current.isEmpty()) {
                    lines.add(current);
                    current = new ArrayList<>();
                    currentWidth = 0;
                }
                for (WikiMarkup.Token chunk : splitToken(fontRenderer, token, maxWidth)) {
                    List<WikiMarkup.Token> chunkLine = new ArrayList<>();
                    chunkLine.add(chunk);
                    lines.add(chunkLine);
                }
                continue;
            }

            if (!current.isEmpty() && currentWidth + tokenWidth > maxWidth) {
                lines.add(current);
                current = new ArrayList<>();
                currentWidth = 0;
                // The space that caused the wrap maps exactly onto the word break;
                // dropping it keeps the wrapped text free of doubled spaces.
                if (" ".equals(token.text)) {
                    continue;
                }
            }
            current.add(token);
            currentWidth += tokenWidth;
        }
        // The last line is always added, even when empty, so input with no tokens still yields one
        // empty line.
        lines.add(current);

        return lines;
    }

    /** Splits a single over-wide token into chunks that each fit maxWidth. */
    private static List<WikiMarkup.Token> splitToken(FontRenderer fontRenderer, WikiMarkup.Token token, int maxWidth) {
        List<WikiMarkup.Token> result = new ArrayList<>();
        String text = token.text;
        // Widths below 10 px are treated as 10. Every chunk still takes at least one character, so
        // a glyph wider than the limit cannot stall the loop.
        int safeWidth = Math.max(10, maxWidth);
        // This matches the 1 px per character that measureWidth adds for bold, so chunk widths
        // agree with layout.
        int boldPadding = token.bold ? 1 : 0;
        int index = 0;
        while (index < text.length()) {
            int chunkWidth = 0;
            int end = index;
            while (end < text.length()) {
                int charWidth = fontRenderer.func_78263_a(text.charAt(end)) + boldPadding;
                if (chunkWidth + charWidth > safeWidth && end > index) {
                    break;
                }
                chunkWidth += charWidth;
                end++;
            }
            result.add(token.withText(text.substring(index, end)));
            index = end;
        }
        return result;
    }

    private static int measureWidth(FontRenderer fontRenderer, WikiMarkup.Token token) {
        int width = fontRenderer.func_78256_a(token.text);
        // Match the 1-px double-strike used when bold is drawn so layout and
        // rendering agree on the advance.
        if (token.bold && token.text != null) {
            width += token.text.length();
        }
        return width;
    }

    /**
     * Renders wrapped lines starting at startLine. Lines that start below maxY
     * are not drawn (and not hit-tested).
     *
     * @param outHits clickable regions in screen pixels; may be null
     */
    public static void render(FontRenderer fontRenderer, List<List<WikiMarkup.Token>> lines,
                              int startLine, int x, int y, int maxWidth, int maxY, int lineHeight,
                              int defaultColor, List<LinkHit> outHits) {
        int lineY = y;
        for (int lineIndex = startLine; lineIndex < lines.size(); lineIndex++) {
            List<WikiMarkup.Token> line = lines.get(lineIndex);
            // A line is skipped only when it starts below maxY, so the last drawn line or block
            // may extend past maxY.
            if (lineY > maxY) {
                break;
            }

            // A block line is recognised by holding a single token. The wrap step places image and
            // item-icon tokens on lines of their own.
            if (line.size() == 1 && line.get(0).imageUrl != null) {
                String imageUrl = line.get(0).imageUrl;
                int size = Math.min(INLINE_IMAGE_SIZE, maxWidth);
                drawImage(imageUrl, x, lineY, size);
                if (outHits != null) {
                    // The hit region is added even when the texture is not cached yet and nothing
                    // was drawn.
                    outHits.add(new LinkHit(x, lineY, x + size, lineY + size, null, null, null, imageUrl));
                }
                lineY += size + 6;
                continue;
            }
            if (line.size() == 1 && line.get(0).inlineItemIcon) {
                String alias = line.get(0).itemAlias;
                ItemStack stack = resolveItem(alias);
                int size = Math.min(INLINE_ITEM_ICON_SIZE, maxWidth);
                drawItemIcon(stack, x, lineY, size);
                // When the alias does not resolve, the space is still reserved but no click region
                // is added.
                if (outHits != null && stack != null) {
                    outHits.add(new LinkHit(x, lineY, x + size, lineY + size, null, null, alias));
                }
                lineY += size + 6;
                continue;
            }

            int cursorX = x;
            for (WikiMarkup.Token token : line) {
                String prefix = formatPrefix(token);
                // Formatting codes take no horizontal space, so the width comes from the token
                // text alone.
                fontRenderer.func_78276_b(prefix + token.text, cursorX, lineY, defaultColor);
                int tokenWidth = measureWidth(fontRenderer, token);
                if (outHits != null && (token.linkTarget != null || token.commandTemplate != null
                        || token.itemAlias != null)) {
                    outHits.add(new LinkHit(cursorX, lineY, cursorX + tokenWidth, lineY + lineHeight,
                            token.linkTarget, token.commandTemplate, token.commandAsPlayer,
                            token.itemAlias, null));
                }
                cursorX += tokenWidth;
            }
            lineY += lineHeight;
        }
    }

    /**
     * Resolves an item alias to a stack: saved cache copy first (exact NBT),
     * then the item registry id.
     */
    public static ItemStack resolveItem(String alias) {
        if (alias == null) {
            return null;
        }
        String key = alias.trim();
        // The saved-item cache is keyed by the lower-cased alias, while the registry lookup below
        // uses the trimmed alias as written.
        String saved = WikiCache.instance().getSavedItem(key.toLowerCase(Locale.ROOT));
        if (saved != null) {
            // A saved copy takes precedence over a registry id with the same name.
            return ItemNbtCodec.deserialize(saved);
        }
        return resolveByRegistryId(key);
    }

    /** Accepts a bare registry id (minecraft:stone) or id:meta. */
    private static ItemStack resolveByRegistryId(String raw) {
        Item item = lookupItem(raw);
        if (item != null) {
            return new ItemStack(item, 1, 0);
        }
        // id:meta -> the last colon starts a numeric damage value
        int colon = raw.lastIndexOf(':');
        // A leading colon gives no id part, so that case is skipped.
        if (colon > 0) {
            try {
                int metadata = Integer.parseInt(raw.substring(colon + 1));
                item = lookupItem(raw.substring(0, colon));
                if (item != null) {
                    return new ItemStack(item, 1, metadata);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return null;
    }

    private static Item lookupItem(String id) {
        Object entry = Item.field_150901_e.func_82594_a(id);
        // Only unqualified ids fall back to the minecraft namespace.
        if (entry == null && !id.contains(":")) {
            entry = Item.field_150901_e.func_82594_a("minecraft:" + id);
        }
        // This returns null for a missing entry and for any registry entry that is not an Item.
        return entry instanceof Item ? (Item) entry : null;
    }

    /** Draws an item stack as a GUI icon at a fixed pixel size. */
    public static void drawItemIcon(ItemStack stack, int x, int y, int size) {
        if (stack == null) {
            return;
        }
        // GUI item icons are 16 px, so size 32 gives a scale of 2.0.
        float scale = size / 16.0f;
        GL11.glPushMatrix();
        GL11.glTranslatef(x, y, 0);
        GL11.glScalef(scale, scale, 1.0f);
        RenderHelper.func_74520_c();
        renderItem().func_82406_b(
            Minecraft.func_71410_x().field_71466_p,
            Minecraft.func_71410_x().func_110434_K(),
            stack, 0, 0
        );
        RenderHelper.func_74518_a();
        GL11.glPopMatrix();
        // Undo global GL state the render left behind so it cannot bleed into
        // the next drawn control.
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
    }

    /**
     * This is created lazily on first draw and shared by every later icon.
     */
    private static RenderItem renderItemInstance;

    private static RenderItem renderItem() {
        if (renderItemInstance == null) {
            renderItemInstance = new RenderItem();
        }
        return renderItemInstance;
    }

    /** Draws a cached embedded image as a fixed-size textured quad. */
    public static void drawImage(String imageUrl, int x, int y, int size) {
        ResourceLocation texture = ImageCache.get(imageUrl);
        if (texture == null) {
            return;
        }
        Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
        GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        Tessellator tessellator = Tessellator.field_78398_a;
        tessellator.func_78382_b();
        // The whole texture (UV 0..1) is mapped once onto the square, with v = 1 at the bottom
        // edge.
        tessellator.func_78374_a(x, y + size, 0, 0, 1);
        tessellator.func_78374_a(x + size, y + size, 0, 1, 1);
        tessellator.func_78374_a(x + size, y, 0, 1, 0);
        tessellator.func_78374_a(x, y, 0, 0, 0);
        tessellator.func_78381_a();
    }

    private static String formatPrefix(WikiMarkup.Token token) {
        // Clickable tokens get fixed styling in the order command, then link, then item. Their own
        // colour, bold, italic and strikethrough codes are not emitted.
        if (token.commandTemplate != null) {
            return "\u00a76\u00a7n";
        }
        if (token.linkTarget != null) {
            return "\u00a7b\u00a7n";
        }
        if (token.itemAlias != null) {
            return "\u00a7e";
        }
        StringBuilder formatting = new StringBuilder();
        if (token.colorCode != null) {
            // The colour code comes first because a colour code clears bold, italic and
            // strikethrough set before it.
            formatting.append('\u00A7').append(token.colorCode);
        }
        if (token.bold) {
            formatting.append("\u00a7l");
        }
        if (token.italic) {
            formatting.append("\u00a7o");
        }
        if (token.strikethrough) {
            formatting.append("\u00a7m");
        }
        return formatting.toString();
    }
}
