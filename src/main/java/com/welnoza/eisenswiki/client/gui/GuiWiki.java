/*
 * Shows an in-game wiki either as a centred popup or as a full-screen panel. A search box filters
 * articles from the shared WikiCache, a left column lists the matches under category headers, and
 * the right pane draws the chosen article's image and its wrapped markup text. Layout rectangles
 * are recomputed on each re-init. Each frame's drawing stores the wrapped lines, the link hit
 * boxes and the scrollbar geometry, and the mouse handlers then act against what was last drawn.
 * Results are re-run against the cache from func_73876_c and after each keystroke the search field
 * accepts, so the open article follows the cache's current copy.
 */
package com.welnoza.eisenswiki.client.gui;

import com.welnoza.eisenswiki.client.WikiCache;
import com.welnoza.eisenswiki.network.MessageRunCommand;
import com.welnoza.eisenswiki.network.PacketHandler;
import com.welnoza.eisenswiki.wiki.WikiArticle;
import com.welnoza.eisenswiki.wiki.WikiMarkup;

import java.awt.Desktop;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.item.ItemStack;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class GuiWiki extends GuiScreen
{
    /**
     * Width in pixels of the left list column. The divider is drawn 10 px past it, and the list
     * scrollbar track starts 2 px past it.
     */
    private static final int LIST_WIDTH = 140;
    /**
     * Height of every list row, whether header or article; click and tooltip hit tests divide the
     * mouse offset from listTop by this value to find the row index.
     */
    private static final int ROW_HEIGHT = 12;
    /**
     * Used both to render content lines and to work out how many lines fit in the content track,
     * so the scrollbar and the text stay in step.
     */
    private static final int CONTENT_LINE_HEIGHT = 10;

    /**
     * Windowed size only; updateBounds also caps it at the screen size minus 20 px so the popup
     * keeps a margin on small screens.
     */
    private static final int POPUP_WIDTH = 460;
    private static final int POPUP_HEIGHT = 280;
    private static final int HEADER_HEIGHT = 30;
    private static final int IMAGE_SIZE = 64;
    /**
     * Ids that func_146284_a dispatches on; refreshEditButtons also finds and removes the New and
     * Edit buttons by these ids.
     */
    private static final int CLOSE_BUTTON_ID = 0;
    private static final int TOGGLE_BUTTON_ID = 1;
    private static final int NEW_BUTTON_ID = 2;
    private static final int EDIT_BUTTON_ID = 3;

    private static final int SCROLLBAR_WIDTH = 4;
    /**
     * Keeps the thumb at least 14 px tall so it stays grabbable when the list or the content is
     * very long.
     */
    private static final int SCROLLBAR_MIN_THUMB = 14;

    /** Mantido entre reaberturas durante a mesma sessao do jogo. */
    private static boolean fullscreen = true;

    /**
     * Recreated on every re-init, with the previous text copied across so the search survives a
     * mode toggle.
     */
    private GuiTextField searchField;
    /**
     * Output of the latest WikiCache search; rebuildListRows turns it into listRows.
     */
    private List<WikiArticle> results;
    private List<Row> listRows = new ArrayList<Row>();
    /**
     * Reassigned on every refresh to whatever getById returns for its id, so the pane shows the
     * cache's current version of the article.
     */
    private WikiArticle selected;
    /**
     * Wrapped lines from the last frame that had a selection; the wheel and drag handlers bound
     * content scrolling by its size.
     */
    private List<List<WikiMarkup.Token>> lastWrapped = new ArrayList<List<WikiMarkup.Token>>();
    /**
     * Cleared and refilled on every frame by the image and text rendering; hover, tooltips and
     * clicks all test against these boxes.
     */
    private final List<WikiTextRenderer.LinkHit> linkHits = new ArrayList<WikiTextRenderer.LinkHit>();
    private WikiTextRenderer.LinkHit serverLinkHit;

    /**
     * Index of the first row or line drawn; the draw code clamps it again each frame because the
     * lists can shrink between frames.
     */
    private int listScrollIndex = 0;
    private int contentScrollIndex = 0;
    // Artigo ou categoria a abrir na proxima atualizacao dos resultados
    private String pendingTarget;

    // Geometria do popup centrado, calculada a cada initGui.
    private int guiLeft;
    private int guiTop;
    private int guiWidth;
    private int guiHeight;
    private int listTop;
    private int listBottom;
    private int contentX;
    private int contentWidth;
    private int contentPaneTop;
    private int contentPaneBottom;

    // Estado da barra de rolagem
    private boolean draggingListScrollbar;
    /**
     * Dragging flags are set by a press on a track and cleared by any mouse release; the other
     * fields are written by the draw routines and read by the input handlers.
     */
    private boolean draggingContentScrollbar;
    private boolean listScrollbarActive;
    private boolean contentScrollbarActive;
    private int listTrackX;
    private int listVisibleRows;
    private int contentTrackX;
    private int contentTrackTop;
    private int contentTrackBottom;
    private int contentVisibleLines;

    /** Linha da lista lateral: cabecalho de categoria ou artigo. */
    private static final class Row
    {
        /**
         * Exactly one of the two fields is non-null, depending on the constructor used, and the
         * list code branches on which one it is.
         */
        final String categoryHeader;
        final WikiArticle article;

        Row(String categoryHeader) { this.categoryHeader = categoryHeader; this.article = null; }

        Row(WikiArticle article) { this.categoryHeader = null; this.article = article; }
    }

    public GuiWiki()
    {
        this(null);
    }

    /** Abre a wiki num artigo (por id) ou na primeira entrada de uma categoria. */
    public GuiWiki(String initialTarget)
    {
        // Only stored here; it is applied once, after the results exist.
        this.pendingTarget = initialTarget;
    }

    @Override
    public void func_73866_w_()
    {
        // Lets a held key repeat in the search field; func_146281_b turns repeat off again.
        Keyboard.enableRepeatEvents(true);
        // searchField is replaced below, so its text is read first. When the toggle button re-runs
        // this method, the typed search is kept.
        String previousSearch = searchField == null ? "" : searchField.func_146179_b();

        // Must run before the field and the buttons are created, because they are placed from
        // guiLeft, guiTop and guiWidth.
        updateBounds();
        searchField = new GuiTextField(this.field_146289_q, this.guiLeft + 10, this.guiTop + 7, 130, 16);
        searchField.func_146180_a(previousSearch);
        searchField.func_146195_b(true);

        // The button list is emptied so that repeated calls, such as from the toggle, do not stack
        // duplicate buttons.
        this.field_146292_n.clear();
        int closeX = this.guiLeft + this.guiWidth - 20;
        this.field_146292_n.add(new WikiButton(CLOSE_BUTTON_ID, closeX, this.guiTop + 7, 14, 14, "\u00d7"));
        // The label shows the current mode and is rebuilt whenever the mode flips and this method
        // runs again.
        String toggleLabel = fullscreen ? "\u25e7" : "\u25fb";
        int toggleX = closeX - 22;
        this.field_146292_n.add(new WikiButton(TOGGLE_BUTTON_ID, toggleX, this.guiTop + 7, 18, 14, toggleLabel));
        refreshEditButtons();

        // Runs the search and applies any pendingTarget now that the geometry and the field exist.
        this.refreshResults();
    }

    /** Recalcula o retangulo do popup conforme o modo tela-cheia/janela. */
    private void updateBounds()
    {
        if (fullscreen)
        {
            this.guiWidth = this.field_146294_l;
            this.guiHeight = this.field_146295_m;
        }
        else
        {
            // Windowed example: on a 427x240 screen the width is min(460, 407) = 407 and the
            // height is min(280, 220) = 220, so guiLeft = (427-407)/2 = 10 and guiTop = 10.
            this.guiWidth = Math.min(POPUP_WIDTH, this.field_146294_l - 20);
            this.guiHeight = Math.min(POPUP_HEIGHT, this.field_146295_m - 20);
        }
        this.guiLeft = (this.field_146294_l - this.guiWidth) / 2;
        this.guiTop = (this.field_146295_m - this.guiHeight) / 2;

        // Bloco da busca fica numa caixinha propria; a lista comeca abaixo dela
        this.listTop = this.guiTop + HEADER_HEIGHT + 8;
        this.listBottom = this.guiTop + this.guiHeight - 18;
        // contentX ends up at guiLeft + 162, leaving 12 px between the divider and the text.
        int dividerX = this.guiLeft + LIST_WIDTH + 10;
        this.contentX = dividerX + 12;
        // Conteudo vai ate a borda direita, onde fica o scrollbar do conteudo
        this.contentWidth = this.guiLeft + this.guiWidth - this.contentX - 10;
        this.contentPaneTop = this.guiTop + HEADER_HEIGHT;
        this.contentPaneBottom = this.guiTop + this.guiHeight - 10;

        // The list track sits just inside the list column, 2 px past LIST_WIDTH and 8 px before
        // the divider.
        this.listTrackX = this.guiLeft + LIST_WIDTH + 2;
        this.contentTrackX = this.guiLeft + this.guiWidth - 8;
    }

    @Override
    public void func_146281_b()
    {
        Keyboard.enableRepeatEvents(false);
        // Clears the hover cursor state set each frame by LinkCursor.setHovering, so it does not
        // carry past this screen.
        LinkCursor.reset();
    }

    @Override
    public void func_73876_c()
    {
        super.func_73876_c();
        // Reaplica a busca a cada tick para refletir mudancas no cache
        this.refreshResults();
    }

    /** Mostra os botoes "Novo"/"Editar" so quando o cache permite edicao. */
    private void refreshEditButtons()
    {
        // Removing by id first keeps repeated calls from duplicating buttons; if editing is not
        // allowed, the method returns with them gone.
        this.field_146292_n.removeIf(b -> ((GuiButton) b).field_146127_k == NEW_BUTTON_ID || ((GuiButton) b).field_146127_k == EDIT_BUTTON_ID);
        if (!WikiCache.instance().canEdit())
        {
            return;
        }

        int closeX = this.guiLeft + this.guiWidth - 20;
        int toggleX = closeX - 22;
        // Both buttons are 54 px wide and sit left of the toggle with 4 px gaps: New spans
        // toggleX-58 to toggleX-4, and Edit spans toggleX-116 to toggleX-62.
        this.field_146292_n.add(new WikiButton(NEW_BUTTON_ID, toggleX - 58, this.guiTop + 7, 54, 14, "Novo"));
        this.field_146292_n.add(new WikiButton(EDIT_BUTTON_ID, toggleX - 116, this.guiTop + 7, 54, 14, "Editar"));
    }

    private void refreshResults()
    {
        this.refreshEditButtons();
        this.results = WikiCache.instance().search(this.searchField.func_146179_b());

        // Atualiza o artigo aberto com a versao atual do cache
        if (this.selected != null)
        {
            // The article is looked up again by id rather than kept, because the cache may hold a
            // newer object for it.
            this.selected = WikiCache.instance().getById(this.selected.id);
        }

        this.rebuildListRows();

        // Applied after the rows are rebuilt and then cleared, so a target is honoured once and
        // later refreshes keep whatever the user selects.
        if (this.pendingTarget != null)
        {
            this.applyPendingTarget(this.pendingTarget);
            this.pendingTarget = null;
        }
    }

    /** Seleciona o artigo pelo id ou o primeiro artigo da categoria com esse nome. */
    private void applyPendingTarget(String target)
    {
        target = target.trim();
        if (target.isEmpty())
        {
            return;
        }

        // A matching article id takes precedence over a category with the same name.
        WikiArticle byId = WikiCache.instance().getById(target);
        if (byId != null)
        {
            this.selected = byId;
            return;
        }

        for (String category : WikiCache.instance().getCategories())
        {
            // The first category whose name matches, ignoring case, wins. The method returns even
            // when that category has no articles, and the selection stays unchanged.
            if (category.equalsIgnoreCase(target))
            {
                List<WikiArticle> inCategory = WikiCache.instance().getByCategory(category);
                // Sorts the list that getByCategory returned, in place, with the same comparator
                // the side list uses, so the article opened is the one shown first under that
                // header.
                Collections.sort(inCategory, WikiOrder.ARTICLE_COMPARATOR);
                if (!inCategory.isEmpty())
                {
                    this.selected = inCategory.get(0);
                }
                return;
            }
        }
        // Nao achou: fica em "Digite para buscar" e o usuario pode digitar o termo
    }

    private void rebuildListRows()
    {
        // A TreeMap orders the categories by natural String order, which is case-sensitive, so
        // names starting with uppercase letters come before lowercase ones.
        Map<String, List<WikiArticle>> byCategory = new TreeMap<String, List<WikiArticle>>();
        for (WikiArticle article : this.results)
        {
            // Null or blank categories go into one "Sem categoria" bucket. Example: A in "Mobs", B
            // with none and C in "Mobs" give the rows: header "Mobs", then A and C in comparator
            // order, then header "Sem categoria", then B.
            String category = (article.category == null || article.category.trim().isEmpty())
                ? "Sem categoria" : article.category;
            List<WikiArticle> bucket = byCategory.get(category);
            if (bucket == null)
            {
                bucket = new ArrayList<WikiArticle>();
                byCategory.put(category, bucket);
            }
            bucket.add(article);
        }

        this.listRows = new ArrayList<Row>();
        for (Map.Entry<String, List<WikiArticle>> entry : byCategory.entrySet())
        {
            List<WikiArticle> bucket = entry.getValue();
            Collections.sort(bucket, WikiOrder.ARTICLE_COMPARATOR);
            // Each header row comes right before its own articles, which are sorted by their [n] prefix, then by title.
            this.listRows.add(new Row(entry.getKey()));
            for (WikiArticle article : bucket)
            {
                this.listRows.add(new Row(article));
            }
        }
    }

    @Override
    public void func_146274_d()
    {
        super.func_146274_d();

        // The wheel delta is zero for plain moves and clicks, which are left to the super call
        // above.
        int wheel = Mouse.getEventDWheel();
        if (wheel == 0)
        {
            return;
        }

        // Converts raw display coordinates to scaled GUI coordinates, flipping Y because the raw
        // value counts up from the bottom. Example: a 854 px wide display with a 427 px GUI width
        // maps raw x 400 to 200.
        int mouseX = Mouse.getEventX() * this.field_146294_l / this.field_146297_k.field_71443_c;
        int mouseY = this.field_146295_m - Mouse.getEventY() * this.field_146295_m / this.field_146297_k.field_71440_d - 1;
        // Each wheel notch moves one row or line, and only the sign of the delta is used; wheel up
        // scrolls back.
        int direction = wheel > 0 ? -1 : 1;

        if (mouseX >= this.guiLeft && mouseX < this.guiLeft + LIST_WIDTH
            && mouseY >= this.listTop && mouseY < this.listBottom)
        {
            // Bounded by the row count minus one, not by the number of visible rows.
            this.listScrollIndex = clamp(this.listScrollIndex + direction, 0, Math.max(0, this.listRows.size() - 1));
        }
        else if (mouseX >= this.contentX - 12 && mouseX < this.guiLeft + this.guiWidth
            && mouseY >= this.contentPaneTop && mouseY < this.contentPaneBottom)
        {
            this.contentScrollIndex = clamp(this.contentScrollIndex + direction, 0, Math.max(0, this.lastWrapped.size() - 1));
        }
    }

    private static int clamp(int value, int min, int max)
    {
        return Math.max(min, Math.min(max, value));
    }

    /** Corta o texto em negrito (1px extra por caractere) para caber em maxWidth, sem reticencias. */
    private static String trimBold(FontRenderer fontRenderer, String text, int maxWidth)
    {
        // Each character counts its width plus 1 px for bold. With 6 px characters and maxWidth 20
        // the running totals are 7, 14 and 21, so the third character overflows and the first two
        // are returned.
        int width = 0;
        for (int i = 0; i < text.length(); i++)
        {
            width += fontRenderer.func_78263_a(text.charAt(i)) + 1;
            if (width > maxWidth)
            {
                return text.substring(0, i);
            }
        }
        return text;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks)
    {
        // The accent colour follows the open article's category, and null is passed when nothing
        // is selected.
        WikiTheme.applyAccent(WikiCache.instance().colorForCategory(this.selected == null ? null : this.selected.category));
        // Escurece o fundo do jogo atras do popup
        this.func_73734_a(0, 0, this.field_146294_l, this.field_146295_m, WikiTheme.DIM_BACKDROP);

        // Painel
        this.func_73734_a(this.guiLeft, this.guiTop, this.guiLeft + this.guiWidth, this.guiTop + this.guiHeight, WikiTheme.PANEL_BG);
        this.func_73734_a(this.guiLeft, this.guiTop, this.guiLeft + this.guiWidth, this.guiTop + HEADER_HEIGHT, WikiTheme.PANEL_HEADER_BG);
        this.func_73734_a(this.guiLeft, this.guiTop + HEADER_HEIGHT, this.guiLeft + this.guiWidth, this.guiTop + HEADER_HEIGHT + 2, WikiTheme.PANEL_BORDER_BRIGHT);
        this.drawPanelBorder();

        // Busca fica acima da lista, dentro do cabecalho
        this.searchField.func_146194_f();

        // drawList also computes listVisibleRows and listScrollbarActive, which the click and drag
        // handlers read afterwards.
        this.drawList();
        // Recreates or clears serverLinkHit on every frame, so the hover and click checks see the
        // current footer.
        this.drawFooterLink();
        int dividerX = this.guiLeft + LIST_WIDTH + 10;
        this.func_73734_a(dividerX, this.guiTop + HEADER_HEIGHT + 4, dividerX + 1, this.guiTop + this.guiHeight - 6, WikiTheme.PANEL_BORDER);

        // Cleared before the image and text add their boxes, so only boxes from this frame remain.
        this.linkHits.clear();

        if (this.selected != null)
        {
            this.func_73731_b(this.field_146289_q, WikiOrder.display(this.selected.title), this.contentX, this.guiTop + HEADER_HEIGHT + 8, WikiTheme.TEXT_HEADER);
            // The category line is drawn in italic by prefixing the formatting code.
            this.func_73731_b(this.field_146289_q, "\u00a7o" + this.selected.category, this.contentX, this.guiTop + HEADER_HEIGHT + 20, WikiTheme.TEXT_MUTED);

            int bodyY = this.guiTop + HEADER_HEIGHT + 38;

            // Imagem do artigo, acima do texto
            boolean hasImage = this.selected.imageUrl != null && !this.selected.imageUrl.trim().isEmpty();
            if (hasImage)
            {
                WikiTextRenderer.drawImage(this.selected.imageUrl, this.contentX, bodyY, IMAGE_SIZE);
                // The image gets its own hit box carrying only imageUrl, so a click on it opens
                // the image and hovering shows the browser tooltip.
                this.linkHits.add(new WikiTextRenderer.LinkHit(this.contentX, bodyY, this.contentX + IMAGE_SIZE,
                    bodyY + IMAGE_SIZE, null, null, null, this.selected.imageUrl));
                // The text starts IMAGE_SIZE + 6 = 70 px lower when an image is shown.
                bodyY += IMAGE_SIZE + 6;
            }

            this.lastWrapped = WikiTextRenderer.wrap(this.field_146289_q,
                this.selected.content == null ? "" : this.selected.content, this.contentWidth);

            // Regiao util do conteudo (abaixo do cabecalho e da imagem) e quantas linhas cabem
            this.contentTrackTop = bodyY;
            this.contentTrackBottom = this.guiTop + this.guiHeight - 10;
            // Example: a track 200 px tall holds 200 / 10 = 20 lines, and the scrollbar appears
            // only when the wrap yields more than 20.
            this.contentVisibleLines = Math.max(1, (this.contentTrackBottom - this.contentTrackTop) / CONTENT_LINE_HEIGHT);
            this.contentScrollbarActive = this.lastWrapped.size() > this.contentVisibleLines;
            // The wrap is redone every frame, so the index is clamped again in case the article
            // became shorter.
            this.contentScrollIndex = clamp(this.contentScrollIndex, 0, Math.max(0, this.lastWrapped.size() - 1));

            // Draws from contentScrollIndex down to the track bottom and appends a hit box for
            // each link into linkHits.
            WikiTextRenderer.render(this.field_146289_q, this.lastWrapped, this.contentScrollIndex,
                this.contentX, bodyY, this.contentWidth, this.contentTrackBottom, CONTENT_LINE_HEIGHT, WikiTheme.TEXT_BODY, this.linkHits);

            this.drawScrollbar(this.contentTrackX, this.contentTrackTop, this.contentTrackBottom,
                this.lastWrapped.size(), this.contentVisibleLines, this.contentScrollIndex,
                this.contentScrollbarActive, this.draggingContentScrollbar);
        }
        else
        {
            // With no selection the line list is emptied and the scrollbar disabled, so wheel and
            // drag on the content area do nothing.
            this.lastWrapped = new ArrayList<List<WikiMarkup.Token>>();
            this.contentScrollbarActive = false;
            this.func_73731_b(this.field_146289_q, "Digite para buscar, clique num artigo para abrir.",
                this.contentX, this.guiTop + HEADER_HEIGHT + 8, WikiTheme.TEXT_MUTED);
        }

        boolean hoveringClickable = false;
        if (this.serverLinkHit != null && this.serverLinkHit.contains(mouseX, mouseY))
        {
            hoveringClickable = true;
        }
        else
        {
            for (int i = 0; i < this.linkHits.size(); i++)
            {
                WikiTextRenderer.LinkHit hit = this.linkHits.get(i);
                // A hit counts as clickable only if it carries a target id, a command or an image
                // URL; a hit with just an item alias shows a tooltip but does not set the hover
                // flag.
                if ((hit.targetId != null || hit.commandTemplate != null || hit.imageUrl != null) && hit.contains(mouseX, mouseY))
                {
                    hoveringClickable = true;
                    break;
                }
            }
        }
        LinkCursor.setHovering(hoveringClickable);

        // The super call comes after the panel drawing, so whatever it draws lands on top of the
        // panel; the tooltips below come later still and sit above everything.
        super.func_73863_a(mouseX, mouseY, partialTicks);

        // Tooltip de item (se o cursor estiver sobre um link de item)
        WikiTextRenderer.LinkHit hoveredItem = this.findHoveredItemHit(mouseX, mouseY);
        if (hoveredItem != null)
        {
            // resolveItem can return null for an alias it cannot match, and in that case no
            // tooltip is drawn.
            ItemStack stack = WikiTextRenderer.resolveItem(hoveredItem.itemAlias);
            if (stack != null)
            {
                this.drawHoveringText(stack.func_82840_a(this.field_146297_k.field_71439_g, this.field_146297_k.field_71474_y.field_82882_x), mouseX, mouseY, this.field_146289_q);
            }
        }

        // Tooltip para imagem clicavel
        for (WikiTextRenderer.LinkHit hit : this.linkHits)
        {
            if (hit.imageUrl != null && hit.contains(mouseX, mouseY))
            {
                List<String> tooltip = new ArrayList<String>();
                tooltip.add("\u00a77Clique para abrir a imagem no navegador");
                this.drawHoveringText(tooltip, mouseX, mouseY, this.field_146289_q);
                break;
            }
        }

        // Tooltip com o nome completo quando o texto da lista foi cortado
        String listTooltip = this.hoveredListTooltip(mouseX, mouseY);
        if (listTooltip != null)
        {
            List<String> tooltip = new ArrayList<String>();
            tooltip.add(listTooltip);
            this.drawHoveringText(tooltip, mouseX, mouseY, this.field_146289_q);
        }
    }

    /** Nome completo da linha da lista sob o cursor, se o texto foi cortado; senao null. */
    private String hoveredListTooltip(int mouseX, int mouseY)
    {
        if (mouseX < this.guiLeft || mouseX >= this.guiLeft + LIST_WIDTH
            || mouseY < this.listTop || mouseY >= this.listBottom)
        {
            return null;
        }
        // Uses the same row arithmetic as the click handler, so the tooltip always names the row a
        // click would select.
        int index = this.listScrollIndex + (mouseY - this.listTop) / ROW_HEIGHT;
        if (index < 0 || index >= this.listRows.size())
        {
            return null;
        }

        Row row = this.listRows.get(index);
        int listLeft = this.guiLeft + 10;
        // maxTextWidth is (guiLeft + 142) - (guiLeft + 10) - 4 = 128 px, matching drawList, so a
        // tooltip appears exactly when the drawn text was cut.
        int maxTextWidth = this.listTrackX - listLeft - 4;

        if (row.categoryHeader != null)
        {
            String trimmed = trimBold(this.field_146289_q, row.categoryHeader, maxTextWidth);
            return trimmed.length() < row.categoryHeader.length() ? row.categoryHeader : null;
        }
        if (row.article != null)
        {
            // Article titles are drawn after two spaces, so that indent is taken off the width
            // available before trimming.
            int indentWidth = this.field_146289_q.func_78256_a("  ");
            String title = WikiOrder.display(row.article.title);
            String trimmed = this.field_146289_q.func_78269_a(title, maxTextWidth - indentWidth);
            return trimmed.length() < title.length() ? title : null;
        }
        return null;
    }

    private WikiTextRenderer.LinkHit findHoveredItemHit(int mouseX, int mouseY)
    {
        // Returns the first hit with an item alias under the cursor, or null when there is none.
        for (WikiTextRenderer.LinkHit hit : this.linkHits)
        {
            if (hit.itemAlias != null && hit.contains(mouseX, mouseY))
            {
                return hit;
            }
        }
        return null;
    }

    private void drawList()
    {
        // Clamped here because the row list may have shrunk since the last wheel event.
        this.listScrollIndex = clamp(this.listScrollIndex, 0, Math.max(0, this.listRows.size() - 1));

        int listLeft = this.guiLeft + 10;
        int maxTextWidth = this.listTrackX - listLeft - 4; // margem do texto ate a trilha
        int indentWidth = this.field_146289_q.func_78256_a("  ");
        int y = this.listTop;
        int i = this.listScrollIndex;
        // Stops at the last row that fits entirely above listBottom, so a partial row is never
        // drawn.
        while (i < this.listRows.size() && y <= this.listBottom - ROW_HEIGHT)
        {
            Row row = this.listRows.get(i);

            if (row.categoryHeader != null)
            {
                // Cabecalho de categoria: em negrito, trimado ao espaco disponivel
                String trimmedHeader = trimBold(this.field_146289_q, row.categoryHeader, maxTextWidth);
                this.func_73731_b(this.field_146289_q, "\u00a7l" + trimmedHeader, listLeft, y, WikiTheme.TEXT_LABEL);
            }
            else
            {
                WikiArticle article = row.article;
                // Compares references, so the highlight shows only when the row holds the same
                // object as selected.
                if (article == this.selected)
                {
                    this.func_73734_a(listLeft - 4, y - 1, this.guiLeft + LIST_WIDTH, y + ROW_HEIGHT - 2, WikiTheme.SELECTED_ROW_BG);
                }
                int color = (article == this.selected) ? WikiTheme.PANEL_BORDER_BRIGHT : WikiTheme.TEXT_BODY;
                String trimmedTitle = this.field_146289_q.func_78269_a(WikiOrder.display(article.title), maxTextWidth - indentWidth);
                this.func_73731_b(this.field_146289_q, "  " + trimmedTitle, listLeft, y, color);
            }

            y += ROW_HEIGHT;
            i++;
        }

        // Example: with guiHeight 220 the list spans 220 - 18 - 38 = 164 px, which gives 13 rows;
        // the bar appears once there are 14 or more.
        this.listVisibleRows = Math.max(1, (this.listBottom - this.listTop) / ROW_HEIGHT);
        this.listScrollbarActive = this.listRows.size() > this.listVisibleRows;
        this.drawScrollbar(this.listTrackX, this.listTop, this.listBottom, this.listRows.size(),
            this.listVisibleRows, this.listScrollIndex, this.listScrollbarActive, this.draggingListScrollbar);
    }

    private void drawScrollbar(int trackX, int trackTop, int trackBottom, int total, int visible,
                               int scrollIndex, boolean active, boolean dragging)
    {
        if (!active)
        {
            return;
        }
        int trackHeight = trackBottom - trackTop;
        this.func_73734_a(trackX, trackTop, trackX + SCROLLBAR_WIDTH, trackBottom, WikiTheme.SCROLLBAR_TRACK);

        // maxScroll is at least 1 so the division below cannot be by zero when everything fits.
        int maxScroll = Math.max(1, total - visible);
        // The thumb is proportional to the visible share. Example: track 164, visible 13 and total
        // 40 give a 53 px thumb, 111 px of travel and maxScroll 27, so at index 10 the thumb sits
        // 10*111/27 = 41 px down.
        int thumbHeight = clamp(trackHeight * visible / total, SCROLLBAR_MIN_THUMB, trackHeight);
        int travel = Math.max(1, trackHeight - thumbHeight);
        // The index is clamped to maxScroll here, so an index the wheel pushed past that point
        // draws the thumb pinned at the bottom.
        int thumbY = trackTop + clamp(scrollIndex, 0, maxScroll) * travel / maxScroll;

        int thumbColor = dragging ? WikiTheme.SCROLLBAR_THUMB_ACTIVE : WikiTheme.SCROLLBAR_THUMB;
        this.func_73734_a(trackX, thumbY, trackX + SCROLLBAR_WIDTH, thumbY + thumbHeight, thumbColor);
    }

    /** Converte a posicao Y do mouse no indice de scroll (arrastar a alca). */
    private void dragScrollbarToY(int mouseY, boolean isList)
    {
        int trackTop = isList ? this.listTop : this.contentTrackTop;
        int trackBottom = isList ? this.listBottom : this.contentTrackBottom;
        int total = isList ? this.listRows.size() : this.lastWrapped.size();
        int visible = isList ? this.listVisibleRows : this.contentVisibleLines;

        // When everything fits there is nothing to scroll, and the press leaves the index
        // untouched.
        int maxScroll = Math.max(0, total - visible);
        if (maxScroll <= 0)
        {
            return;
        }
        int trackHeight = trackBottom - trackTop;
        int thumbHeight = clamp(trackHeight * visible / total, SCROLLBAR_MIN_THUMB, trackHeight);
        int travel = Math.max(1, trackHeight - thumbHeight);
        // Half the thumb is subtracted so the thumb centres on the cursor. Example: track 164,
        // thumb 53, travel 111 and maxScroll 27; a press 80 px down gives 80 - 26 = 54, so the
        // index is 54*27/111 = 13.
        int relative = clamp(mouseY - trackTop - thumbHeight / 2, 0, travel);
        int index = relative * maxScroll / travel;

        if (isList)
        {
            this.listScrollIndex = clamp(index, 0, maxScroll);
        }
        else
        {
            this.contentScrollIndex = clamp(index, 0, maxScroll);
        }
    }

    private void drawFooterLink()
    {
        // Reset first so no stale hit box remains when the URL is removed from the cache.
        this.serverLinkHit = null;
        String url = WikiCache.instance().getServerLinkUrl();
        if (url == null || url.trim().isEmpty())
        {
            return;
        }

        String label = WikiCache.instance().getServerLinkLabel();
        // The URL itself is shown when no label is set, trimmed to fit the list column.
        String display = (label == null || label.trim().isEmpty()) ? url : label;
        display = this.field_146289_q.func_78269_a(display, LIST_WIDTH - 16);

        int linkY = this.guiTop + this.guiHeight - 12;
        this.func_73734_a(this.guiLeft + 6, linkY - 4, this.guiLeft + LIST_WIDTH, linkY - 3, WikiTheme.PANEL_BORDER);
        // Drawn aqua and underlined with formatting codes so it reads as a link.
        this.func_73731_b(this.field_146289_q, "\u00a7b\u00a7n" + display, this.guiLeft + 10, linkY, WikiTheme.TEXT_BODY);
        int textWidth = this.field_146289_q.func_78256_a(display);
        // The box covers the measured text width and 10 px of height; func_73864_a gives it
        // priority over the content links.
        this.serverLinkHit = new WikiTextRenderer.LinkHit(this.guiLeft + 10, linkY,
            this.guiLeft + 10 + textWidth, linkY + 10, null, null, null);
    }

    /** Borda de 1px ao redor do painel. */
    private void drawPanelBorder()
    {
        this.func_73734_a(this.guiLeft, this.guiTop, this.guiLeft + this.guiWidth, this.guiTop + 1, WikiTheme.PANEL_BORDER);
        this.func_73734_a(this.guiLeft, this.guiTop + this.guiHeight - 1, this.guiLeft + this.guiWidth, this.guiTop + this.guiHeight, WikiTheme.PANEL_BORDER);
        this.func_73734_a(this.guiLeft, this.guiTop, this.guiLeft + 1, this.guiTop + this.guiHeight, WikiTheme.PANEL_BORDER);
        this.func_73734_a(this.guiLeft + this.guiWidth - 1, this.guiTop, this.guiLeft + this.guiWidth, this.guiTop + this.guiHeight, WikiTheme.PANEL_BORDER);
    }

    @Override
    protected void func_146284_a(GuiButton button)
    {
        if (button.field_146127_k == CLOSE_BUTTON_ID)
        {
            // Passes null, the same call the Escape key handler makes.
            this.field_146297_k.func_147108_a(null);
        }
        else if (button.field_146127_k == TOGGLE_BUTTON_ID)
        {
            // The static flag outlives this screen. Re-running the init method recomputes the
            // geometry and rebuilds the buttons while keeping the search text.
            fullscreen = !fullscreen;
            this.func_73866_w_();
        }
        else if (button.field_146127_k == NEW_BUTTON_ID)
        {
            // Passing null instead of an article asks GuiEditArticle for a new one; this screen is
            // handed over as well.
            this.field_146297_k.func_147108_a(new GuiEditArticle(this, null));
        }
        else if (button.field_146127_k == EDIT_BUTTON_ID && this.selected != null)
        {
            this.field_146297_k.func_147108_a(new GuiEditArticle(this, this.selected));
        }
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton)
    {
        // The super call and the search field get the click first. The checks below then run in
        // order: scrollbars, footer link, content links, list rows. Each branch returns, so one
        // click acts once.
        super.func_73864_a(mouseX, mouseY, mouseButton);
        this.searchField.func_146192_a(mouseX, mouseY, mouseButton);

        // Agarra a alca do scrollbar da lista
        if (this.listScrollbarActive && mouseX >= this.listTrackX && mouseX < this.listTrackX + SCROLLBAR_WIDTH
            && mouseY >= this.listTop && mouseY < this.listBottom)
        {
            this.draggingListScrollbar = true;
            this.dragScrollbarToY(mouseY, true);
            return;
        }
        // Agarra a alca do scrollbar do conteudo
        if (this.contentScrollbarActive && mouseX >= this.contentTrackX && mouseX < this.contentTrackX + SCROLLBAR_WIDTH
            && mouseY >= this.contentTrackTop && mouseY < this.contentTrackBottom)
        {
            this.draggingContentScrollbar = true;
            this.dragScrollbarToY(mouseY, false);
            return;
        }

        if (this.serverLinkHit != null && this.serverLinkHit.contains(mouseX, mouseY))
        {
            // Ctrl plus click opens the footer editor with the current URL and label instead of
            // the browser.
            boolean ctrlHeld = Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) || Keyboard.isKeyDown(Keyboard.KEY_RCONTROL);
            if (ctrlHeld)
            {
                this.field_146297_k.func_147108_a(new GuiEditServerLink(this,
                    WikiCache.instance().getServerLinkUrl(), WikiCache.instance().getServerLinkLabel()));
            }
            else
            {
                this.openUrl(WikiCache.instance().getServerLinkUrl());
            }
            return;
        }

        // Clique num link do conteudo
        for (WikiTextRenderer.LinkHit hit : this.linkHits)
        {
            // The first box containing the point handles the click and the method returns, even
            // for a box with no action, so the list check below is skipped.
            if (hit.contains(mouseX, mouseY))
            {
                if (hit.commandTemplate != null)
                {
                    // Sends the command template and its as-player flag to the server, then makes
                    // the same null call as the close button.
                    PacketHandler.INSTANCE.sendToServer(new MessageRunCommand(hit.commandTemplate, hit.commandAsPlayer));
                    this.field_146297_k.func_147108_a(null);
                }
                else if (hit.targetId != null)
                {
                    // Internal links change the article only when the id still exists in the
                    // cache, and the scroll goes back to the top.
                    WikiArticle target = WikiCache.instance().getById(hit.targetId);
                    if (target != null)
                    {
                        this.selected = target;
                        this.contentScrollIndex = 0;
                    }
                }
                else if (hit.imageUrl != null)
                {
                    this.openUrl(hit.imageUrl);
                }
                return;
            }
        }

        // Clique numa linha da lista lateral (so artigos; cabecalhos de categoria sao ignorados)
        if (mouseX >= this.guiLeft && mouseX < this.guiLeft + LIST_WIDTH
            && mouseY >= this.listTop && mouseY < this.listBottom)
        {
            // Same row arithmetic as hoveredListTooltip; header rows have no article and are
            // ignored.
            int index = this.listScrollIndex + (mouseY - this.listTop) / ROW_HEIGHT;
            if (index >= 0 && index < this.listRows.size())
            {
                Row row = this.listRows.get(index);
                if (row.article != null)
                {
                    this.selected = row.article;
                    this.contentScrollIndex = 0;
                }
            }
        }
    }

    @Override
    protected void func_146273_a(int mouseX, int mouseY, int lastButtonClicked, long timeSinceLastClick)
    {
        super.func_146273_a(mouseX, mouseY, lastButtonClicked, timeSinceLastClick);
        // Called while a button is held; a drag started on one track keeps following the mouse
        // even if it leaves that track.
        if (this.draggingListScrollbar)
        {
            this.dragScrollbarToY(mouseY, true);
        }
        else if (this.draggingContentScrollbar)
        {
            this.dragScrollbarToY(mouseY, false);
        }
    }

    @Override
    protected void func_146286_b(int mouseX, int mouseY, int state)
    {
        super.func_146286_b(mouseX, mouseY, state);
        // Any release ends both drags, which also turns the thumb back to its normal colour.
        this.draggingListScrollbar = false;
        this.draggingContentScrollbar = false;
    }

    private void openUrl(String url)
    {
        try
        {
            // An invalid URI or an unavailable desktop browser throws here, and the click is then
            // ignored. Only web addresses go to the browser, never local files or programs.
            URI uri = new URI(url);
            if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))
            {
                Desktop.getDesktop().browse(uri);
            }
        }
        catch (Exception ignored)
        {
            // Falha ao abrir o navegador e ignorada
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode)
    {
        // Escape is handled before the search field, so the field never receives it.
        if (keyCode == Keyboard.KEY_ESCAPE)
        {
            this.field_146297_k.func_147108_a(null);
            return;
        }
        // The search is re-run only when the field accepted the key.
        if (this.searchField.func_146201_a(typedChar, keyCode))
        {
            this.refreshResults();
        }
    }

    @Override
    public boolean func_73868_f()
    {
        return false;
    }
}
