// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class GuiScreen extends Gui {
    private static String clipboard = "";

    public Minecraft field_146297_k;
    public int field_146294_l;
    public int field_146295_m;
    protected List<GuiButton> field_146292_n = new ArrayList<GuiButton>();
    protected FontRenderer field_146289_q;
    private GuiButton selectedButton;
    private int eventButton = -1;
    private long lastMouseEvent;

    /** drawScreen: the buttons. */
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (int i = 0; i < field_146292_n.size(); i++) {
            field_146292_n.get(i).func_146112_a(field_146297_k, mouseX, mouseY);
        }
    }

    /** keyTyped: Esc closes the screen. */
    protected void func_73869_a(char typedChar, int keyCode) {
        if (keyCode == Keyboard.KEY_ESCAPE) {
            field_146297_k.func_147108_a(null);
        }
    }

    /** Host side: a key press reaches the screen as the game's handleKeyboardInput passes it on. */
    public void typeKey(char typedChar, int keyCode) {
        func_73869_a(typedChar, keyCode);
    }

    /** mouseClicked: a left click presses the button under it. */
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
        if (mouseButton == 0) {
            for (int i = 0; i < field_146292_n.size(); i++) {
                GuiButton button = field_146292_n.get(i);
                if (button.func_146116_c(field_146297_k, mouseX, mouseY)) {
                    // No click sound is played here; the game plays the button press sound before
                    // actionPerformed.
                    selectedButton = button;
                    func_146284_a(button);
                }
            }
        }
    }

    /** mouseMovedOrUp */
    protected void func_146286_b(int mouseX, int mouseY, int state) {
        if (selectedButton != null && state == 0) {
            selectedButton.func_146118_a(mouseX, mouseY);
            selectedButton = null;
        }
    }

    /** mouseClickMove */
    protected void func_146273_a(int mouseX, int mouseY, int lastButtonClicked, long timeSinceLastClick) {
    }

    /** actionPerformed */
    protected void func_146284_a(GuiButton button) {
    }

    /** setWorldAndResolution */
    public void func_146280_a(Minecraft mc, int width, int height) {
        field_146297_k = mc;
        field_146289_q = mc.field_71466_p;
        field_146294_l = width;
        field_146295_m = height;
        field_146292_n.clear();
        func_73866_w_();
    }

    /** initGui */
    public void func_73866_w_() {
    }

    /** handleMouseInput: the current LWJGL mouse event, in GUI coordinates. */
    public void func_146274_d() {
        int x = Mouse.getEventX() * field_146294_l / field_146297_k.field_71443_c;
        int y = field_146295_m - Mouse.getEventY() * field_146295_m / field_146297_k.field_71440_d - 1;
        int button = Mouse.getEventButton();
        if (Mouse.getEventButtonState()) {
            eventButton = button;
            lastMouseEvent = System.currentTimeMillis();
            func_73864_a(x, y, button);
        } else if (button != -1) {
            eventButton = -1;
            func_146286_b(x, y, button);
        } else if (eventButton != -1 && lastMouseEvent > 0L) {
            func_146273_a(x, y, eventButton, System.currentTimeMillis() - lastMouseEvent);
        }
    }

    /** updateScreen */
    public void func_73876_c() {
    }

    /** onGuiClosed */
    public void func_146281_b() {
    }

    /** doesGuiPauseGame */
    public boolean func_73868_f() {
        return true;
    }

    /** Forge's drawHoveringText: recorded as a tooltip. */
    protected void drawHoveringText(List<String> lines, int x, int y, FontRenderer font) {
        // Nothing is drawn: the lines are only recorded, where Forge draws a framed tooltip box.
        ScreenDump.add("tooltip at " + x + "," + y + ": " + String.join(" | ", lines));
    }

    /** getClipboardString */
    public static String func_146277_j() {
        // The clipboard is a static string in memory, not the system clipboard the game reads and
        // writes.
        return clipboard;
    }

    /** setClipboardString */
    public static void func_146275_d(String text) {
        clipboard = text == null ? "" : text;
    }

    /** isCtrlKeyDown */
    public static boolean func_146272_n() {
        // Only the Control keys count here; on macOS the game checks the Command keys instead.
        return Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) || Keyboard.isKeyDown(Keyboard.KEY_RCONTROL);
    }

    /** isShiftKeyDown */
    public static boolean func_146271_m() {
        return Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT);
    }
}
