/*
 * Small admin form with a URL field and a label field, filled from the values passed to the
 * constructor. Save trims both, sends them to the server as a MessageSetServerLink and returns to
 * the parent screen; Cancel and Escape return without sending. focused tracks which of the two
 * fields receives typed keys and is switched by clicks and by Tab. Key repeat is turned on in
 * func_73866_w_ and off again in func_146281_b.
 */
package com.welnoza.eisenswiki.client.gui;

import com.welnoza.eisenswiki.network.MessageSetServerLink;
import com.welnoza.eisenswiki.network.PacketHandler;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;

import org.lwjgl.input.Keyboard;

public class GuiEditServerLink extends GuiScreen {

    private static final int FIELD_HEIGHT = 16;
    private static final int LABEL_GAP = 11;
    private static final int PANEL_WIDTH = 320;
    private static final int PANEL_HEIGHT = 140;
    private static final int HEADER_HEIGHT = 26;

    private static final int SAVE_BUTTON_ID = 0;
    private static final int CANCEL_BUTTON_ID = 1;

    private final GuiScreen parent;
    /**
     * Constructor values; each run of func_73866_w_ refills both fields from them, so text typed
     * before a rerun is replaced.
     */
    private final String currentUrl;
    private final String currentLabel;

    private GuiTextField urlField;
    private GuiTextField labelField;
    /**
     * The field that receives typed keys; it is reset to the URL field on every layout pass.
     */
    private GuiTextField focused;

    private int panelLeft;
    private int panelTop;

    public GuiEditServerLink(GuiScreen parent, String currentUrl, String currentLabel) {
        this.parent = parent;
        this.currentUrl = currentUrl;
        this.currentLabel = currentLabel;
    }

    @Override
    public void func_73866_w_() {
        Keyboard.enableRepeatEvents(true);

        // The panel has a fixed size centered on the screen; a 480-wide screen gives panelLeft =
        // (480 - 320) / 2 = 80.
        panelLeft = (this.field_146294_l - PANEL_WIDTH) / 2;
        panelTop = (this.field_146295_m - PANEL_HEIGHT) / 2;
        int formLeft = panelLeft + 14;
        int formWidth = PANEL_WIDTH - 28;

        urlField = new GuiTextField(this.field_146289_q, formLeft, panelTop + HEADER_HEIGHT + 20, formWidth, FIELD_HEIGHT);
        // The label field sits 34 pixels below the URL field (46 and 80 below panelTop), the same
        // step as GuiEditArticle's ROW_SPACING, leaving room for its 11-pixel label.
        labelField = new GuiTextField(this.field_146289_q, formLeft, panelTop + HEADER_HEIGHT + 54, formWidth, FIELD_HEIGHT);

        // The game's text field holds 32 characters unless told otherwise, too few for a URL, and a
        // longer label would be cut on load and saved cut.
        urlField.func_146203_f(GuiEditArticle.TEXT_MAX_LENGTH);
        labelField.func_146203_f(GuiEditArticle.TEXT_MAX_LENGTH);
        // A null value shows as an empty field.
        urlField.func_146180_a(currentUrl == null ? "" : currentUrl);
        labelField.func_146180_a(currentLabel == null ? "" : currentLabel);

        urlField.func_146195_b(true);
        focused = urlField;

        // Cleared first so a rerun does not add a second pair of buttons.
        field_146292_n.clear();
        // Buttons sit 30 pixels above the panel's bottom; halfBtn is (292 - 10) / 2 = 141, two
        // buttons with a 10-pixel gap between them.
        int bottomY = panelTop + PANEL_HEIGHT - 30;
        int halfBtn = (formWidth - 10) / 2;
        field_146292_n.add(new WikiButton(SAVE_BUTTON_ID, formLeft, bottomY, halfBtn, 20, "Salvar"));
        field_146292_n.add(new WikiButton(CANCEL_BUTTON_ID, formLeft + halfBtn + 10, bottomY, halfBtn, 20, "Cancelar"));
    }

    @Override
    public void func_146281_b() {
        Keyboard.enableRepeatEvents(false);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_73734_a(0, 0, field_146294_l, field_146295_m, WikiTheme.DIM_BACKDROP);
        func_73734_a(panelLeft, panelTop, panelLeft + PANEL_WIDTH, panelTop + PANEL_HEIGHT, WikiTheme.PANEL_BG);
        func_73734_a(panelLeft, panelTop, panelLeft + PANEL_WIDTH, panelTop + HEADER_HEIGHT, WikiTheme.PANEL_HEADER_BG);
        func_73734_a(panelLeft, panelTop + HEADER_HEIGHT, panelLeft + PANEL_WIDTH, panelTop + HEADER_HEIGHT + 2, WikiTheme.PANEL_BORDER_BRIGHT);
        func_73734_a(panelLeft, panelTop, panelLeft + PANEL_WIDTH, panelTop + 1, WikiTheme.PANEL_BORDER);
        func_73734_a(panelLeft, panelTop + PANEL_HEIGHT - 1, panelLeft + PANEL_WIDTH, panelTop + PANEL_HEIGHT, WikiTheme.PANEL_BORDER);
        func_73734_a(panelLeft, panelTop, panelLeft + 1, panelTop + PANEL_HEIGHT, WikiTheme.PANEL_BORDER);
        func_73734_a(panelLeft + PANEL_WIDTH - 1, panelTop, panelLeft + PANEL_WIDTH, panelTop + PANEL_HEIGHT, WikiTheme.PANEL_BORDER);

        this.func_73731_b(this.field_146289_q, "Link do rodape (admin)", panelLeft + 14, panelTop + 9, WikiTheme.TEXT_HEADER);

        this.func_73731_b(this.field_146289_q, "URL", urlField.field_146209_f, urlField.field_146210_g - LABEL_GAP, WikiTheme.TEXT_LABEL);
        urlField.func_146194_f();
        this.func_73731_b(this.field_146289_q, "Texto exibido", labelField.field_146209_f, labelField.field_146210_g - LABEL_GAP, WikiTheme.TEXT_LABEL);
        labelField.func_146194_f();

        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        if (button.field_146127_k == SAVE_BUTTON_ID) {
            // Nothing is checked here: blank values are sent as empty strings.
            String url = urlField.func_146179_b().trim();
            String label = labelField.func_146179_b().trim();
            PacketHandler.INSTANCE.sendToServer(new MessageSetServerLink(url, label));
            field_146297_k.func_147108_a(parent);
        } else if (button.field_146127_k == CANCEL_BUTTON_ID) {
            field_146297_k.func_147108_a(parent);
        }
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
        super.func_73864_a(mouseX, mouseY, mouseButton);
        urlField.func_146192_a(mouseX, mouseY, mouseButton);
        labelField.func_146192_a(mouseX, mouseY, mouseButton);
        // The URL field is tested first; a click on neither field leaves focused unchanged.
        if (urlField.func_146206_l()) {
            focused = urlField;
        } else if (labelField.func_146206_l()) {
            focused = labelField;
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) {
        if (keyCode == Keyboard.KEY_ESCAPE) {
            field_146297_k.func_147108_a(parent);
            return;
        }
        if (keyCode == Keyboard.KEY_TAB) {
            // Tab toggles between the two fields, removing focus from one and giving it to the
            // other so only one shows as focused.
            if (focused == urlField) {
                urlField.func_146195_b(false);
                labelField.func_146195_b(true);
                focused = labelField;
            } else {
                labelField.func_146195_b(false);
                urlField.func_146195_b(true);
                focused = urlField;
            }
            return;
        }
        if (focused != null) {
            focused.func_146201_a(typedChar, keyCode);
        }
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
