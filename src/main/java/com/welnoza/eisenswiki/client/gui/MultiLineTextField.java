package com.welnoza.eisenswiki.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.util.ChatAllowedCharacters;

import org.lwjgl.input.Keyboard;

/**
 * A multi-line text box for article content. Text wraps to the box width (at spaces where
 * possible, mid-word otherwise, and always at '\n'), and the view scrolls by whole lines to keep
 * the caret in sight.
 *
 * <p>Positions are char offsets into the text. The selection runs between the anchor and the
 * caret, and is empty when they are equal.
 */
public class MultiLineTextField extends Gui {

    private static final int PADDING = 4;
    /** The theme's selected-row blue, made opaque so the text stays readable on it. */
    private static final int SELECTION_BG = 0xFF2C5875;

    private final FontRenderer fontRenderer;
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    private String text = "";
    private int cursor;
    private int anchor;
    private int scrollLine;
    private boolean focused;

    /** Visual lines as {start, end} offsets; the break char ('\n' or the wrap space) is not included. */
    private final List<int[]> lines = new ArrayList<int[]>();

    public MultiLineTextField(FontRenderer fontRenderer, int x, int y, int width, int height) {
        this.fontRenderer = fontRenderer;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        rewrap();
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setText(String newText) {
        text = newText == null ? "" : newText;
        cursor = anchor = text.length();
        textChanged();
    }

    public String getText() {
        return text;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isFocused() {
        return focused;
    }

    public void drawTextBox() {
        func_73734_a(x, y, x + width, y + height, focused ? WikiTheme.PANEL_BORDER_BRIGHT : WikiTheme.PANEL_BORDER);
        func_73734_a(x + 1, y + 1, x + width - 1, y + height - 1, WikiTheme.FIELD_BG);

        int selStart = Math.min(cursor, anchor);
        int selEnd = Math.max(cursor, anchor);
        int caretLine = lineOf(cursor);
        int textX = x + PADDING;
        int last = Math.min(lines.size(), scrollLine + visibleLines());
        for (int i = scrollLine; i < last; i++) {
            int[] line = lines.get(i);
            int lineY = y + PADDING + (i - scrollLine) * lineHeight();

            // The part of the selection on this line; a few extra pixels show that it goes on
            // past the line's end.
            int from = Math.max(selStart, line[0]);
            int to = Math.min(selEnd, line[1]);
            if (from < to || (selStart <= line[1] && selEnd > line[1])) {
                int right = textX + widthOf(line[0], to) + (selEnd > line[1] ? 4 : 0);
                func_73734_a(textX + widthOf(line[0], from), lineY - 1, right, lineY + fontRenderer.field_78288_b, SELECTION_BG);
            }

            fontRenderer.func_78276_b(text.substring(line[0], line[1]), textX, lineY, WikiTheme.TEXT_BODY);

            if (focused && i == caretLine) {
                int caretX = textX + widthOf(line[0], cursor);
                func_73734_a(caretX, lineY - 1, caretX + 1, lineY + fontRenderer.field_78288_b, WikiTheme.TEXT_BODY);
            }
        }
    }

    /** Returns whether the click fell inside the box; if so the caret moves there and takes focus. */
    public boolean mouseClicked(int mouseX, int mouseY, int button) {
        boolean inside = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        if (inside) {
            focused = true;
            moveCursor(positionAt(mouseX, mouseY), false);
        }
        return inside;
    }

    /** Extends the selection from the click's anchor to the char under the mouse. */
    public void mouseDragged(int mouseX, int mouseY) {
        if (!focused) return;
        moveCursor(positionAt(mouseX, mouseY), true);
    }

    public void textboxKeyTyped(char typedChar, int keyCode) {
        if (!focused) return;

        boolean shift = GuiScreen.func_146271_m();
        if (GuiScreen.func_146272_n()) {
            // Clipboard shortcuts, the same way the game's one-line GuiTextField handles them.
            if (keyCode == Keyboard.KEY_A) {
                anchor = 0;
                cursor = text.length();
                scrollToCaret();
                return;
            }
            if (keyCode == Keyboard.KEY_C || keyCode == Keyboard.KEY_X) {
                if (cursor != anchor) {
                    GuiScreen.func_146275_d(text.substring(Math.min(cursor, anchor), Math.max(cursor, anchor)));
                    if (keyCode == Keyboard.KEY_X) replaceSelection("");
                }
                return;
            }
            if (keyCode == Keyboard.KEY_V) {
                replaceSelection(filter(GuiScreen.func_146277_j()));
                return;
            }
        }

        switch (keyCode) {
            case Keyboard.KEY_RETURN:
            case Keyboard.KEY_NUMPADENTER:
                replaceSelection("\n");
                break;
            case Keyboard.KEY_BACK:
                // With no selection, one char before the caret becomes the selection.
                if (cursor == anchor && cursor > 0) anchor = cursor - 1;
                replaceSelection("");
                break;
            case Keyboard.KEY_DELETE:
                if (cursor == anchor && cursor < text.length()) anchor = cursor + 1;
                replaceSelection("");
                break;
            case Keyboard.KEY_LEFT:
                moveCursor(Math.max(0, cursor - 1), shift);
                break;
            case Keyboard.KEY_RIGHT:
                moveCursor(Math.min(text.length(), cursor + 1), shift);
                break;
            case Keyboard.KEY_UP:
                moveVertically(-1, shift);
                break;
            case Keyboard.KEY_DOWN:
                moveVertically(1, shift);
                break;
            case Keyboard.KEY_HOME:
                moveCursor(lines.get(lineOf(cursor))[0], shift);
                break;
            case Keyboard.KEY_END:
                moveCursor(lines.get(lineOf(cursor))[1], shift);
                break;
            default:
                if (ChatAllowedCharacters.func_71566_a(typedChar)) {
                    replaceSelection(Character.toString(typedChar));
                }
        }
    }

    /** Moves the caret to the same x on the line delta lines away; past the first or last line it goes to the text's start or end. */
    private void moveVertically(int delta, boolean shift) {
        int current = lineOf(cursor);
        int target = current + delta;
        if (target < 0) {
            moveCursor(0, shift);
        } else if (target >= lines.size()) {
            moveCursor(text.length(), shift);
        } else {
            int caretX = widthOf(lines.get(current)[0], cursor);
            moveCursor(positionInLine(lines.get(target), caretX), shift);
        }
    }

    /** Without extend, the anchor follows the caret and the selection collapses. */
    private void moveCursor(int position, boolean extend) {
        cursor = position;
        if (!extend) anchor = cursor;
        scrollToCaret();
    }

    /** Replaces the selection (possibly empty) with insert and puts the caret after it. */
    private void replaceSelection(String insert) {
        int start = Math.min(cursor, anchor);
        int end = Math.max(cursor, anchor);
        text = text.substring(0, start) + insert + text.substring(end);
        cursor = anchor = start + insert.length();
        textChanged();
    }

    /** Pasted text keeps its line breaks (as '\n') and drops chars that cannot be typed. */
    private static String filter(String pasted) {
        StringBuilder sb = new StringBuilder();
        String normalized = pasted == null ? "" : pasted.replace("\r\n", "\n").replace('\r', '\n');
        for (char c : normalized.toCharArray()) {
            if (c == '\n' || ChatAllowedCharacters.func_71566_a(c)) sb.append(c);
        }
        return sb.toString();
    }

    private void textChanged() {
        rewrap();
        scrollToCaret();
    }

    private void scrollToCaret() {
        int caretLine = lineOf(cursor);
        int visible = visibleLines();
        if (caretLine < scrollLine) {
            scrollLine = caretLine;
        } else if (caretLine >= scrollLine + visible) {
            scrollLine = caretLine - visible + 1;
        }
        // Never scroll past the point where the last line sits at the bottom.
        scrollLine = Math.max(0, Math.min(scrollLine, lines.size() - visible));
    }

    /** Splits the text into visual lines that fit the inner width. */
    private void rewrap() {
        lines.clear();
        int maxWidth = width - 2 * PADDING;
        int lineStart = 0;
        int i = 0;
        while (true) {
            if (i == text.length() || text.charAt(i) == '\n') {
                lines.add(new int[] { lineStart, i });
                if (i == text.length()) return;
                lineStart = ++i;
            } else if (i > lineStart && widthOf(lineStart, i + 1) > maxWidth) {
                // Char i does not fit: break at the last space after the line start, else right before i.
                int space = text.lastIndexOf(' ', i);
                if (space > lineStart) {
                    lines.add(new int[] { lineStart, space });
                    lineStart = space + 1;
                    i = lineStart;
                } else {
                    lines.add(new int[] { lineStart, i });
                    lineStart = i;
                }
            } else {
                i++;
            }
        }
    }

    /** The last line starting at or before position, so a wrap point belongs to the line after it. */
    private int lineOf(int position) {
        for (int i = lines.size() - 1; i > 0; i--) {
            if (lines.get(i)[0] <= position) return i;
        }
        return 0;
    }

    /** The position under the mouse; rows above or below the text clamp to the first or last line. */
    private int positionAt(int mouseX, int mouseY) {
        int row = scrollLine + Math.floorDiv(mouseY - y - PADDING, lineHeight());
        int[] line = lines.get(Math.max(0, Math.min(lines.size() - 1, row)));
        return positionInLine(line, mouseX - x - PADDING);
    }

    /** The position in the line whose caret x is nearest to targetX (relative to the text's left). */
    private int positionInLine(int[] line, int targetX) {
        int before = 0;
        for (int p = line[0]; p < line[1]; p++) {
            int after = widthOf(line[0], p + 1);
            if (targetX < (before + after) / 2) return p;
            before = after;
        }
        return line[1];
    }

    private int widthOf(int start, int end) {
        return fontRenderer.func_78256_a(text.substring(start, end));
    }

    private int lineHeight() {
        return fontRenderer.field_78288_b + 1;
    }

    private int visibleLines() {
        return Math.max(1, (height - 2 * PADDING) / lineHeight());
    }
}
