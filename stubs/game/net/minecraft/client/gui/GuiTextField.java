// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.client.gui;

import net.minecraft.util.ChatAllowedCharacters;
import org.lwjgl.input.Keyboard;

/** A one-line text box: caret, selection, clipboard, 32 characters unless set otherwise. */
public class GuiTextField extends Gui {
    private final FontRenderer font;
    public int field_146209_f;
    public int field_146210_g;
    public int field_146218_h;
    public int field_146219_i;
    private String text = "";
    private int maxLength = 32;
    private int cursor;
    private int selectionEnd;
    private boolean focused;
    private boolean enabled = true;

    public GuiTextField(FontRenderer font, int x, int y, int width, int height) {
        this.font = font;
        this.field_146209_f = x;
        this.field_146210_g = y;
        this.field_146218_h = width;
        this.field_146219_i = height;
    }

    /** getText */
    public String func_146179_b() {
        return text;
    }

    /** setText */
    public void func_146180_a(String value) {
        text = value.length() > maxLength ? value.substring(0, maxLength) : value;
        cursor = selectionEnd = text.length();
    }

    /** setMaxStringLength */
    public void func_146203_f(int length) {
        maxLength = length;
        if (text.length() > length) {
            text = text.substring(0, length);
        }
    }

    /** setFocused */
    public void func_146195_b(boolean value) {
        focused = value;
    }

    /** isFocused */
    public boolean func_146206_l() {
        return focused;
    }

    /** setEnabled */
    public void func_146184_c(boolean value) {
        enabled = value;
    }

    /** mouseClicked: focus follows the click; the caret goes to the clicked character. */
    public void func_146192_a(int x, int y, int button) {
        boolean inside = x >= field_146209_f && x < field_146209_f + field_146218_h && y >= field_146210_g
                && y < field_146210_g + field_146219_i;
        focused = inside;
        if (focused && button == 0) {
            // The caret is placed from the start of the text; the game also adds its horizontal
            // scroll offset.
            cursor = selectionEnd = font.func_78269_a(text, x - field_146209_f - 4).length();
        }
    }

    private String selected() {
        return text.substring(Math.min(cursor, selectionEnd), Math.max(cursor, selectionEnd));
    }

    /** writeText: replaces the selection. */
    private void write(String in) {
        StringBuilder allowed = new StringBuilder();
        for (char c : in.toCharArray()) {
            if (ChatAllowedCharacters.func_71566_a(c)) {
                allowed.append(c);
            }
        }
        int start = Math.min(cursor, selectionEnd);
        int end = Math.max(cursor, selectionEnd);
        String insert = allowed.toString();
        int room = maxLength - text.length() + (end - start);
        if (insert.length() > room) {
            insert = insert.substring(0, Math.max(0, room));
        }
        text = text.substring(0, start) + insert + text.substring(end);
        cursor = selectionEnd = start + insert.length();
    }

    /** textboxKeyTyped: whether the key was used. */
    public boolean func_146201_a(char c, int key) {
        if (!focused) {
            return false;
        }
        boolean ctrl = GuiScreen.func_146272_n();
        if (ctrl && key == Keyboard.KEY_A) {
            cursor = text.length();
            selectionEnd = 0;
        } else if (ctrl && key == Keyboard.KEY_C) {
            GuiScreen.func_146275_d(selected());
        } else if (ctrl && (key == Keyboard.KEY_V || key == Keyboard.KEY_X)) {
            if (key == Keyboard.KEY_X) {
                GuiScreen.func_146275_d(selected());
            }
            if (enabled) {
                write(key == Keyboard.KEY_V ? GuiScreen.func_146277_j() : "");
            }
        } else if (key == Keyboard.KEY_BACK || key == Keyboard.KEY_DELETE) {
            if (enabled) {
                if (cursor == selectionEnd) {
                    // One character at a time: Ctrl with Backspace or Delete does not remove a
                    // whole word as in the game.
                    selectionEnd = key == Keyboard.KEY_BACK ? Math.max(0, cursor - 1) : Math.min(text.length(), cursor + 1);
                }
                write("");
            }
        } else if (key == Keyboard.KEY_HOME || key == Keyboard.KEY_END || key == Keyboard.KEY_LEFT || key == Keyboard.KEY_RIGHT) {
            // Ctrl does not jump by word here, unlike the game.
            int to = key == Keyboard.KEY_HOME ? 0 : key == Keyboard.KEY_END ? text.length()
                    : Math.max(0, Math.min(text.length(), cursor + (key == Keyboard.KEY_LEFT ? -1 : 1)));
            cursor = to;
            if (!GuiScreen.func_146271_m()) {
                selectionEnd = to;
            }
        } else if (ChatAllowedCharacters.func_71566_a(c)) {
            if (enabled) {
                write(Character.toString(c));
            }
        } else {
            return false;
        }
        return true;
    }

    /** drawTextBox: the text, with the caret as "_" when focused. */
    public void func_146194_f() {
        func_73734_a(field_146209_f - 1, field_146210_g - 1, field_146209_f + field_146218_h + 1, field_146210_g + field_146219_i + 1, 0xFFA0A0A0);
        // The caret is always shown as an inserted underscore, without blinking, and the text is
        // not scrolled or trimmed to the box width as in the game.
        String shown = focused ? text.substring(0, cursor) + "_" + text.substring(cursor) : text;
        font.func_78261_a(shown, field_146209_f + 4, field_146210_g + (field_146219_i - 8) / 2, enabled ? 0xE0E0E0 : 0x707070);
    }
}
