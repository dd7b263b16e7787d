/*
 * Form screen that creates a wiki article when given null, or edits an existing one. It sends the
 * result to the server as a MessageEditArticle or MessageDeleteArticle packet and then returns to
 * the parent screen. func_73866_w_ lays out the panel, five single-line fields and a
 * MultiLineTextField for content, and rebuilds the button list. refreshDeleteRow adds the delete
 * or confirm/cancel row only when editing. The mouse and key handlers move focus between the
 * fields and route typed keys to whichever one is focused, checking the content box first.
 */
package com.welnoza.eisenswiki.client.gui;

import com.welnoza.eisenswiki.network.MessageDeleteArticle;
import com.welnoza.eisenswiki.network.MessageEditArticle;
import com.welnoza.eisenswiki.network.PacketHandler;
import com.welnoza.eisenswiki.wiki.WikiArticle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;

import org.lwjgl.input.Keyboard;

public class GuiEditArticle extends GuiScreen {

    private static final int FIELD_HEIGHT = 16;
    private static final int LABEL_GAP = 11;
    /**
     * 34 pixels: a 16-pixel field, the 11-pixel label of the next field and 7 pixels of space, so
     * the rows sit at rowTop, +34, +68 and +102.
     */
    private static final int ROW_SPACING = FIELD_HEIGHT + LABEL_GAP + 7;
    private static final int HEADER_HEIGHT = 26;
    private static final int PANEL_WIDTH = 440;
    private static final int PANEL_HEIGHT = 420;
    /** Below this panel height the content box would get fewer than three lines. */
    private static final int COMPACT_PANEL_HEIGHT = 300;

    /**
     * These ids are dispatched in func_146284_a; refreshDeleteRow removes buttons by the ids 2 to
     * 4, so the save and cancel buttons must keep ids outside that range.
     */
    private static final int SAVE_BUTTON_ID = 0;
    private static final int CANCEL_BUTTON_ID = 1;
    private static final int DELETE_BUTTON_ID = 2;
    private static final int CONFIRM_DELETE_BUTTON_ID = 3;
    private static final int CANCEL_DELETE_BUTTON_ID = 4;

    private static final int WARNING_TEXT_COLOR = 0xFFE06060;
    /**
     * Package-visible so GuiEditServerLink applies the same length limit to its fields.
     */
    static final int TEXT_MAX_LENGTH = 2048;

    private final GuiScreen parent;
    /**
     * Null when creating an article, and isNew mirrors that; every read of original's fields is on
     * a path that runs only when it is set.
     */
    private final WikiArticle original;
    private final boolean isNew;

    private GuiTextField idField;
    private GuiTextField titleField;
    private GuiTextField categoryField;
    private GuiTextField tagsField;
    private GuiTextField imageUrlField;
    private MultiLineTextField contentField;

    /**
     * Built in the order id, title, category, tags, image URL; the resize restore copies typed
     * text by index and Tab cycles in this order, so both depend on it.
     */
    private GuiTextField[] singleLineFields;
    /**
     * The single-line field that receives typed keys, or null after the content box was clicked.
     */
    private GuiTextField focusedSingleLineField;

    private int panelLeft;
    private int panelTop;
    private int panelWidth;
    private int panelHeight;
    /**
     * True when the screen is under 340 pixels tall; it hides the three hint lines and moves the
     * content box up.
     */
    private boolean compact;

    private boolean confirmingDelete;
    /**
     * Saved by func_73866_w_ so that refreshDeleteRow can rebuild the row later from the button
     * handler and from Escape.
     */
    private int deleteRowFormLeft;
    private int deleteRowFormWidth;
    private int deleteRowY;

    public GuiEditArticle(GuiScreen parent, WikiArticle articleToEdit) {
        this.parent = parent;
        this.isNew = (articleToEdit == null);
        this.original = articleToEdit;
    }

    @Override
    public void func_73866_w_() {
        Keyboard.enableRepeatEvents(true);
        // A resize reruns this method: what was typed so far goes into the new fields below.
        GuiTextField[] typed = singleLineFields;
        String typedContent = contentField == null ? null : contentField.getText();

        // The width keeps a 20-pixel margin on each side, up to 440; a 400-wide screen gives a
        // 360-wide panel and a 332-wide form.
        panelWidth = Math.min(PANEL_WIDTH, field_146294_l - 40);
        // A short screen (480x270 is full HD at the automatic GUI scale) has no room for the
        // margin and the hint lines, so the panel then takes the whole height.
        compact = field_146295_m - 40 < COMPACT_PANEL_HEIGHT;
        // Height 270 is compact and gets a 270-pixel panel; height 400 is not compact (360 >= 300)
        // and gets min(420, 360) = 360.
        panelHeight = compact ? field_146295_m : Math.min(PANEL_HEIGHT, field_146295_m - 40);
        panelLeft = (field_146294_l - panelWidth) / 2;
        panelTop = (field_146295_m - panelHeight) / 2;

        int formLeft = panelLeft + 14;
        int formWidth = panelWidth - 28;
        // Fields start 20 pixels below the header, so the first label fits between them.
        int rowTop = panelTop + HEADER_HEIGHT + 20;

        idField = new GuiTextField(this.field_146289_q, formLeft, rowTop, formWidth, FIELD_HEIGHT);
        titleField = new GuiTextField(this.field_146289_q, formLeft, rowTop + ROW_SPACING, formWidth, FIELD_HEIGHT);
        // Category and tags share the third row as two halves with a 10-pixel gap.
        categoryField = new GuiTextField(this.field_146289_q, formLeft, rowTop + ROW_SPACING * 2,
                formWidth / 2 - 5, FIELD_HEIGHT);
        tagsField = new GuiTextField(this.field_146289_q, formLeft + formWidth / 2 + 5, rowTop + ROW_SPACING * 2,
                formWidth / 2 - 5, FIELD_HEIGHT);
        imageUrlField = new GuiTextField(this.field_146289_q, formLeft, rowTop + ROW_SPACING * 3, formWidth, FIELD_HEIGHT);
        singleLineFields = new GuiTextField[] { idField, titleField, categoryField, tagsField, imageUrlField };
        // The game's text field holds 32 characters unless told otherwise, too few for a URL, and
        // a longer id, title, category or tag list would be cut on load and saved cut.
        for (GuiTextField field : singleLineFields) {
            field.func_146203_f(TEXT_MAX_LENGTH);
        }

        // Two extra label gaps below the four rows make room for the three hint lines drawn above
        // the content box, at 20, 10 and 0 pixels above its label gap. Without them (compact) the
        // box starts right below the image URL field. It ends 10 pixels above the buttons, or 4
        // above the delete row when there is one.
        int contentAreaTop = compact ? rowTop + ROW_SPACING * 3 + FIELD_HEIGHT + 6 : rowTop + ROW_SPACING * 4 + LABEL_GAP * 2;
        // Example: a 420-high panel, not compact, editing: the box starts at panelTop + 46 + 158 =
        // panelTop + 204 and is 420 - 58 - 204 = 158 high; a new article gains the 18 pixels of
        // the missing delete row and gets 176.
        int contentAreaHeight = panelTop + panelHeight - (isNew ? 40 : 58) - contentAreaTop;
        contentField = new MultiLineTextField(this.field_146289_q, formLeft, contentAreaTop, formWidth, contentAreaHeight);

        // Stored values are loaded first and then overwritten by the typed text on a resize, so a
        // resize does not bring the stored article back over the user's edits.
        if (original != null) {
            idField.func_146180_a(original.id);
            titleField.func_146180_a(original.title == null ? "" : original.title);
            categoryField.func_146180_a(original.category == null ? "" : original.category);
            tagsField.func_146180_a(join(original.tags));
            imageUrlField.func_146180_a(original.imageUrl == null ? "" : original.imageUrl);
            contentField.setText(original.content);
        }
        idField.func_146184_c(isNew); // so da pra editar o id em artigo novo

        if (typed != null) {
            // typed holds the previous field objects, read before the fields were replaced, so
            // their text is still available here.
            for (int i = 0; i < typed.length; i++) singleLineFields[i].func_146180_a(typed[i].func_146179_b());
            contentField.setText(typedContent);
        }
        // Focus goes to the title on every run, including after a resize, even if another field
        // had focus before.
        titleField.func_146195_b(true);
        focusedSingleLineField = titleField;

        // Clearing first keeps a resize from stacking a second set of buttons.
        field_146292_n.clear();

        int bottomY = panelTop + panelHeight - 30;
        int halfBtn = (formWidth - 10) / 2;
        field_146292_n.add(new WikiButton(SAVE_BUTTON_ID, formLeft, bottomY, halfBtn, 20, "Salvar"));
        field_146292_n.add(new WikiButton(CANCEL_BUTTON_ID, formLeft + halfBtn + 10, bottomY, halfBtn, 20, "Cancelar"));

        // A resize drops a pending delete confirmation back to the single delete button.
        confirmingDelete = false;
        deleteRowFormLeft = formLeft;
        deleteRowFormWidth = formWidth;
        // The delete row sits 24 pixels above the save row: a 20-pixel button plus a 4-pixel gap.
        deleteRowY = bottomY - 24;
        refreshDeleteRow();
    }

    /** Resync a segunda linha de botoes conforme o estado (excluir -> confirmar). So existe em edicao, nunca em artigo novo. */
    private void refreshDeleteRow() {
        // Removing all three delete-row ids first lets this run any number of times without
        // leaving duplicate buttons.
        field_146292_n.removeIf(b -> ((GuiButton) b).field_146127_k == DELETE_BUTTON_ID
                || ((GuiButton) b).field_146127_k == CONFIRM_DELETE_BUTTON_ID
                || ((GuiButton) b).field_146127_k == CANCEL_DELETE_BUTTON_ID);
        if (isNew) return;
        if (confirmingDelete) {
            int halfBtn = (deleteRowFormWidth - 10) / 2;
            field_146292_n.add(new WikiButton(CONFIRM_DELETE_BUTTON_ID, deleteRowFormLeft, deleteRowY, halfBtn, 20, "Confirmar exclusao"));
            field_146292_n.add(new WikiButton(CANCEL_DELETE_BUTTON_ID, deleteRowFormLeft + halfBtn + 10, deleteRowY, halfBtn, 20, "Cancelar"));
        } else {
            field_146292_n.add(new WikiButton(DELETE_BUTTON_ID, deleteRowFormLeft, deleteRowY, deleteRowFormWidth, 20, "Excluir artigo"));
        }
    }

    /**
     * Inverse of the tag parsing in save: ["pvp", "farm"] becomes "pvp, farm", which save splits
     * back into the same two tags; null gives an empty field.
     */
    private static String join(List<String> parts) {
        if (parts == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) sb.append(", ");
            sb.append(parts.get(i));
        }
        return sb.toString();
    }

    @Override
    public void func_146281_b() {
        // Turns off the key repeat that func_73866_w_ turned on, so it does not carry over to the
        // next screen.
        Keyboard.enableRepeatEvents(false);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // Drawn back to front: dimmed backdrop, panel, header band with its 2-pixel bright
        // underline, then the border over their edges.
        func_73734_a(0, 0, field_146294_l, field_146295_m, WikiTheme.DIM_BACKDROP);
        func_73734_a(panelLeft, panelTop, panelLeft + panelWidth, panelTop + panelHeight, WikiTheme.PANEL_BG);
        func_73734_a(panelLeft, panelTop, panelLeft + panelWidth, panelTop + HEADER_HEIGHT, WikiTheme.PANEL_HEADER_BG);
        func_73734_a(panelLeft, panelTop + HEADER_HEIGHT, panelLeft + panelWidth, panelTop + HEADER_HEIGHT + 2, WikiTheme.PANEL_BORDER_BRIGHT);
        drawPanelBorder();

        this.func_73731_b(this.field_146289_q, isNew ? "Novo artigo" : "Editando: " + original.title,
                panelLeft + 14, panelTop + 9, WikiTheme.TEXT_HEADER);

        drawField(idField, "ID (unico, sem espacos)");
        drawField(titleField, "Titulo");
        drawField(categoryField, "Categoria");
        drawField(tagsField, "Tags (separadas por virgula)");
        drawField(imageUrlField, "URL da imagem (opcional)");

        if (!compact) {
            this.func_73731_b(this.field_146289_q, "*negrito* _italico_ ~riscado~ &c cor &r reset [[id|link]] [[img:url]] @pl (nome do jogador)",
                    contentField.getX(), contentField.getY() - LABEL_GAP - 20, WikiTheme.TEXT_LABEL);
            this.func_73731_b(this.field_146289_q, "[[cmd:comando @pl|label]] [[item:alias-ou-minecraft:apple|label]] [[itemicon:alias-ou-minecraft:apple]]",
                    contentField.getX(), contentField.getY() - LABEL_GAP - 10, WikiTheme.TEXT_LABEL);
            this.func_73731_b(this.field_146289_q, "[[cmd:self:comando|label]] roda como o proprio jogador (ex: self:warp spawn)",
                    contentField.getX(), contentField.getY() - LABEL_GAP, WikiTheme.TEXT_LABEL);
        }
        contentField.drawTextBox();

        if (confirmingDelete) {
            this.func_73731_b(this.field_146289_q, "Tem certeza? Essa acao nao pode ser desfeita.",
                    deleteRowFormLeft, deleteRowY - LABEL_GAP, WARNING_TEXT_COLOR);
        }

        // Called last so the buttons are drawn over the panel.
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    private void drawField(GuiTextField field, String label) {
        // The label is drawn LABEL_GAP pixels above the field's stored position, which is why
        // ROW_SPACING includes LABEL_GAP.
        this.func_73731_b(this.field_146289_q, label, field.field_146209_f, field.field_146210_g - LABEL_GAP, WikiTheme.TEXT_LABEL);
        field.func_146194_f();
    }

    private void drawPanelBorder() {
        // Four 1-pixel strips along the top, bottom, left and right edges of the panel.
        func_73734_a(panelLeft, panelTop, panelLeft + panelWidth, panelTop + 1, WikiTheme.PANEL_BORDER);
        func_73734_a(panelLeft, panelTop + panelHeight - 1, panelLeft + panelWidth, panelTop + panelHeight, WikiTheme.PANEL_BORDER);
        func_73734_a(panelLeft, panelTop, panelLeft + 1, panelTop + panelHeight, WikiTheme.PANEL_BORDER);
        func_73734_a(panelLeft + panelWidth - 1, panelTop, panelLeft + panelWidth, panelTop + panelHeight, WikiTheme.PANEL_BORDER);
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        if (button.field_146127_k == SAVE_BUTTON_ID) {
            save();
        } else if (button.field_146127_k == CANCEL_BUTTON_ID) {
            field_146297_k.func_147108_a(parent);
        } else if (button.field_146127_k == DELETE_BUTTON_ID) {
            // The first delete click only swaps in the confirm/cancel pair; nothing is sent until
            // the confirm button is pressed.
            confirmingDelete = true;
            refreshDeleteRow();
        } else if (button.field_146127_k == CANCEL_DELETE_BUTTON_ID) {
            confirmingDelete = false;
            refreshDeleteRow();
        } else if (button.field_146127_k == CONFIRM_DELETE_BUTTON_ID) {
            // This button exists only when editing, so original is set here.
            PacketHandler.INSTANCE.sendToServer(new MessageDeleteArticle(original.id));
            field_146297_k.func_147108_a(parent);
        }
    }

    private void save() {
        // A blank or all-space id leaves the screen open and sends nothing, and no message is
        // shown.
        String id = idField.func_146179_b().trim();
        if (id.isEmpty()) return; // sem ID valido nao da pra salvar

        WikiArticle draft = new WikiArticle();
        draft.id = id;
        draft.title = titleField.func_146179_b().trim();
        draft.category = categoryField.func_146179_b().trim();
        // Content is kept exactly as typed while the other fields are trimmed; a blank image URL
        // is sent as an empty string, not null.
        draft.content = contentField.getText();
        draft.imageUrl = imageUrlField.func_146179_b().trim();
        draft.tags = new ArrayList<String>();
        // Example: " pvp, ,farm " splits into three parts, the blank middle part is dropped and
        // the tags become ["pvp", "farm"]; an empty field gives an empty list.
        for (String part : tagsField.func_146179_b().split(",")) {
            String trimmed = part.trim();
            if (!trimmed.isEmpty()) draft.tags.add(trimmed);
        }

        // The screen closes right after sending and does not wait for any reply from the server.
        PacketHandler.INSTANCE.sendToServer(new MessageEditArticle(draft));
        field_146297_k.func_147108_a(parent);
    }

    @Override
    protected void func_146273_a(int mouseX, int mouseY, int lastButtonClicked, long timeSinceLastClick) {
        super.func_146273_a(mouseX, mouseY, lastButtonClicked, timeSinceLastClick);
        // Only the content box receives drag updates; the single-line fields get none.
        contentField.mouseDragged(mouseX, mouseY);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
        super.func_73864_a(mouseX, mouseY, mouseButton);
        // super runs first, so a click on a button is handled before any field reacts to the same
        // click.
        boolean contentClicked = contentField.mouseClicked(mouseX, mouseY, mouseButton);

        // clicar em qualquer campo desfoca os outros -- garante que so um fica ativo.
        for (GuiTextField field : singleLineFields) {
            field.func_146192_a(mouseX, mouseY, mouseButton); // desfoca os nao-clicados
        }
        // When the content box took the click, every single-line field loses focus and keys go to
        // the content box; otherwise the content box loses focus and the last focused single-line
        // field found becomes the key target.
        if (contentClicked) {
            for (GuiTextField field : singleLineFields) {
                field.func_146195_b(false);
            }
            focusedSingleLineField = null;
        } else {
            contentField.setFocused(false);
            // If no single-line field is focused after the click, focusedSingleLineField keeps its
            // previous value.
            for (GuiTextField field : singleLineFields) {
                if (field.func_146206_l()) {
                    focusedSingleLineField = field;
                }
            }
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) {
        if (keyCode == Keyboard.KEY_ESCAPE) {
            // Escape first backs out of a pending delete confirmation; only a second press leaves
            // the screen.
            if (confirmingDelete) {
                confirmingDelete = false;
                refreshDeleteRow();
            } else {
                field_146297_k.func_147108_a(parent);
            }
            return;
        }
        if (keyCode == Keyboard.KEY_TAB) {
            cycleFocus();
            return;
        }

        // The content box is checked first, so it takes the keys whenever it has focus, regardless
        // of focusedSingleLineField.
        if (contentField.isFocused()) {
            contentField.textboxKeyTyped(typedChar, keyCode);
            return;
        }
        if (focusedSingleLineField != null) {
            focusedSingleLineField.func_146201_a(typedChar, keyCode);
        }
    }

    private void cycleFocus() {
        // Stays -1 when focus is in the content box or nowhere, so the next index is 0 and Tab
        // lands on the id field.
        int currentIndex = -1;
        for (int i = 0; i < singleLineFields.length; i++) {
            if (singleLineFields[i] == focusedSingleLineField) {
                currentIndex = i;
                break;
            }
        }
        for (GuiTextField field : singleLineFields) {
            field.func_146195_b(false);
        }
        contentField.setFocused(false);

        // Wraps around: from the image URL field at index 4, (4 + 1) % 5 = 0 moves back to the id
        // field; Tab never reaches the content box.
        int nextIndex = (currentIndex + 1) % singleLineFields.length;
        singleLineFields[nextIndex].func_146195_b(true);
        focusedSingleLineField = singleLineFields[nextIndex];
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
