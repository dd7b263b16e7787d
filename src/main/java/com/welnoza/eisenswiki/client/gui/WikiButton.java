package com.welnoza.eisenswiki.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;

/**
 * A flat button in the wiki's palette: a dark body, a 1px accent border that brightens on hover
 * and a centred label, muted while disabled.
 */
public class WikiButton extends GuiButton {

    public WikiButton(int id, int x, int y, int width, int height, String label) {
        super(id, x, y, width, height, label);
    }

    @Override
    public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
        if (!field_146125_m) return;

        int left = field_146128_h;
        int top = field_146129_i;
        int right = left + field_146120_f;
        int bottom = top + field_146121_g;
        field_146123_n = mouseX >= left && mouseY >= top && mouseX < right && mouseY < bottom;
        // A disabled button keeps its plain look under the mouse.
        boolean lit = field_146123_n && field_146124_l;

        // The border colour fills the whole button, then the body is filled 1px inside it.
        func_73734_a(left, top, right, bottom, lit ? WikiTheme.PANEL_BORDER_BRIGHT : WikiTheme.PANEL_BORDER);
        func_73734_a(left + 1, top + 1, right - 1, bottom - 1, lit ? WikiTheme.PANEL_HEADER_BG : WikiTheme.FIELD_BG);

        int color = field_146124_l ? WikiTheme.TEXT_BODY : WikiTheme.TEXT_MUTED;
        func_73732_a(mc.field_71466_p, field_146126_j, left + field_146120_f / 2, top + (field_146121_g - 8) / 2, color);
    }
}
