package com.welnoza.eisenswiki.wiki;

import com.welnoza.eisenswiki.item.ItemNbtCodec;
import com.welnoza.eisenswiki.network.BukkitPermissionBridge;
import com.welnoza.eisenswiki.network.MessageAccentColorSync;
import com.welnoza.eisenswiki.network.MessageCategoryColorsSync;
import com.welnoza.eisenswiki.network.MessageItemRegistrySync;
import com.welnoza.eisenswiki.network.MessageServerLinkSync;
import com.welnoza.eisenswiki.network.MessageWikiUpdated;
import com.welnoza.eisenswiki.network.PacketHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;

/**
 * Server-side wiki state. All public instance methods are synchronized on this manager, so the
 * maps are only touched under that lock. Each mutator changes memory first, then writes to disk,
 * then broadcasts to every client.
 */
public class WikiManager {

    /** Arquivo central: versão global, tombstones e config do servidor. Sem artigos. */
    private final File storageFile;
    /** Registro de itens guardados (items.json). */
    private final File itemsFile;
    /** Diretório articles/<categoria>.json — um arquivo por categoria com seus artigos. */
    private final File articlesDir;

    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private final Map<String, WikiArticle> articles = new HashMap<>();
    /**
     * Tombstones: article id to the global version at which it was deleted. Clients older than
     * that version receive the id in deletedIds. Editing the same id again removes its tombstone.
     */
    private final Map<String, Integer> deletedAt = new HashMap<>();
    /**
     * Bumped by article edits, deletes and permission changes. Link, color and item changes leave
     * it alone; those travel as full snapshots instead.
     */
    private int globalVersion = 0;
    private String serverLinkUrl = "";
    private String serverLinkLabel = "";

    // Editing requires permission level 2 for the edit node.
    private static final int EDIT_PERMISSION_LEVEL = 2;
    private static final String EDIT_PERMISSION_NODE = "eisenswiki.edit";

    private static final int DEFAULT_ACCENT_COLOR = 0x6FC3F0;
    private int accentColor = DEFAULT_ACCENT_COLOR;
    /** Cor por categoria (hex RRGGBB), chaveada por categoryKey(category). */
    private final Map<String, String> categoryColors = new HashMap<>();
    /** Permissão por categoria — chaveada por categoryKey(category); ausência = sem restrição. */
    private final Map<String, String> categoryPermissions = new HashMap<>();
    /** Arquivo de cada categoria, chaveado por categoryKey(category); dois keys nunca dividem um arquivo. */
    private final Map<String, File> categoryFiles = new HashMap<>();
    /** Versão da última mudança de permissão (categoria ou artigo). */
    private int lastPermissionChangeVersion = 0;

    /** Templates de comando presentes no markup dos artigos ("self:" antes dos que rodam como o jogador); derivados por rebuildKnownCommands. */
    private final Set<String> knownCommands = new HashSet<>();
    /**
     * Insertion order is kept, so broadcast copies and deltas list items in the order they were
     * saved.
     */
    private final Map<String, String> savedItems = new LinkedHashMap<>();

    public WikiManager(File storageFile) {
        this.storageFile = storageFile;
        this.itemsFile = new File(storageFile.getParentFile(), "items.json");
        this.articlesDir = new File(storageFile.getParentFile(), "articles");
    }

    /**
     * Reads the central file first so any legacy articles are at hand, then the per-category
     * files. Migration runs only if the category files produced no articles. I/O failures surface
     * as RuntimeException. Ends by pushing the full state to all clients.
     */
    public synchronized void load() {
        List<WikiArticle> legacyArticles = null;
        if (storageFile.exists()) {
            try (FileReader reader = new FileReader(storageFile)) {
                Storage data = gson.fromJson(reader, Storage.class);
                if (data != null) {
                    globalVersion = data.globalVersion;
                    deletedAt.clear();
                    if (data.deletedAt != null) deletedAt.putAll(data.deletedAt);
                    serverLinkUrl = data.serverLinkUrl == null ? "" : data.serverLinkUrl;
                    serverLinkLabel = data.serverLinkLabel == null ? "" : data.serverLinkLabel;
                    accentColor = parseHexColor(data.accentColor, DEFAULT_ACCENT_COLOR);
                    lastPermissionChangeVersion = data.lastPermissionChangeVersion;
                    if (data.savedItems != null) savedItems.putAll(data.savedItems);
                    legacyArticles = data.articles;
                }
            } catch (IOException e) {
                throw new RuntimeException("Failed to load wiki storage: " + storageFile, e);
            }
        }
        articles.clear();
        // The category headers are re-read with their files, so one removed by hand is dropped.
        categoryColors.clear();
        categoryPermissions.clear();
        categoryFiles.clear();
        loadArticles();
        // Migração única: artigos no arquivo central antigo → um arquivo por categoria.
        if (articles.isEmpty() && legacyArticles != null && !legacyArticles.isEmpty()) {
            for (WikiArticle a : legacyArticles) articles.put(a.id, a);
            // saveCore writes the central file without an articles list, so the migration does not
            // run again on the next load.
            saveAllArticleCategories();
            saveCore();
        }
        // Must run after the central file is read. When items.json is missing, entries taken from
        // the central file are written to it here, because saveCore no longer stores them.
        loadItems();
        rebuildKnownCommands();
        PacketHandler.INSTANCE.sendToAll(new MessageWikiUpdated(globalVersion));
        PacketHandler.INSTANCE.sendToAll(new MessageServerLinkSync(serverLinkUrl, serverLinkLabel));
        PacketHandler.INSTANCE.sendToAll(new MessageItemRegistrySync(new LinkedHashMap<>(savedItems)));
        PacketHandler.INSTANCE.sendToAll(new MessageAccentColorSync(formatHexColor(accentColor)));
        broadcastCategoryColors();
    }

    /** Grava o arquivo central — contadores e config apenas, sem conteúdo de artigos. */
    private void saveCore() {
        Storage data = new Storage();
        data.globalVersion = globalVersion;
        data.deletedAt = deletedAt;
        data.serverLinkUrl = serverLinkUrl;
        data.serverLinkLabel = serverLinkLabel;
        data.accentColor = formatHexColor(accentColor);
        data.lastPermissionChangeVersion = lastPermissionChangeVersion;
        // A write failure throws after the in-memory state has already changed.
        try {
            storageFile.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(storageFile)) {
                gson.toJson(data, writer);
            }
        } catch (IOException e) {
            throw new RuntimeException("Failed to save wiki storage: " + storageFile, e);
        }
    }

    /** Lê todos os articles/<categoria>.json para o índice em memória. */
    private void loadArticles() {
        // A missing directory or unreadable listing leaves the index empty, which lets load fall
        // back to the legacy articles.
        if (!articlesDir.isDirectory()) return;
        File[] files = articlesDir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (!file.getName().endsWith(".json")) continue;
            try (FileReader reader = new FileReader(file)) {
                CategoryStorage data = gson.fromJson(reader, CategoryStorage.class);
                if (data != null && data.articles != null) {
                    // If an id appears in more than one file, the last file read wins, and
                    // listFiles order is unspecified.
                    for (WikiArticle a : data.articles) articles.put(a.id, a);
                    categoryFiles.put(categoryKey(data.category), file);
                    Integer c = tryParseHexColor(data.color);
                    // Colors that are absent or invalid are ignored. Valid ones are normalized to
                    // uppercase RRGGBB without '#'.
                    if (c != null) categoryColors.put(categoryKey(data.category), formatHexColor(c));
                    if (data.requiredPermission != null && !data.requiredPermission.trim().isEmpty()) {
                        categoryPermissions.put(categoryKey(data.category), data.requiredPermission.trim());
                    }
                }
            } catch (IOException e) {
                throw new RuntimeException("Failed to load articles file: " + file, e);
            }
        }
    }

    /** Regrava o arquivo da categoria a partir do índice (apaga se vazia). */
    private void saveCategory(String category) {
        // Articles are grouped by categoryKey, so "Foo" and " foo " share one file. Example:
        // "Poções Raras" gives key "poções raras" and file "pocoes-raras.json"; a null category
        // gives "sem-categoria.json".
        String key = categoryKey(category);
        List<WikiArticle> bucket = new ArrayList<>();
        for (WikiArticle a : articles.values()) {
            if (categoryKey(a.category).equals(key)) bucket.add(a);
        }
        // Distinct keys can share a slug, so a key keeps the file it was read from, and a new one
        // takes the first of "<slug>.json", "<slug>-2.json", ... that no other key holds.
        File file = categoryFiles.get(key);
        for (int n = 1; file == null; n++) {
            File candidate = new File(articlesDir, categorySlug(category) + (n == 1 ? "" : "-" + n) + ".json");
            if (!categoryFiles.containsValue(candidate)) categoryFiles.put(key, file = candidate);
        }
        // With no articles the file is removed, so the category's color and permission header are
        // not written while it is empty.
        if (bucket.isEmpty()) {
            if (file.exists()) file.delete();
            return;
        }
        CategoryStorage data = new CategoryStorage();
        data.category = category == null ? "" : category; // preserva o caso original (slug já é lowercase)
        data.color = categoryColors.get(key);
        data.requiredPermission = categoryPermissions.get(key);
        data.articles = bucket;
        try {
            articlesDir.mkdirs();
            try (FileWriter writer = new FileWriter(file)) {
                gson.toJson(data, writer);
            }
        } catch (IOException e) {
            throw new RuntimeException("Failed to save articles file: " + file, e);
        }
    }

    /** Regrava todas as categorias presentes no índice. */
    private void saveAllArticleCategories() {
        // Agrupa por categoryKey e guarda uma grafia representativa — grava cada categoria uma vez.
        Map<String, String> byKey = new HashMap<>();
        for (WikiArticle a : articles.values()) {
            String key = categoryKey(a.category);
            if (!byKey.containsKey(key)) byKey.put(key, a.category);
        }
        for (String category : byKey.values()) saveCategory(category);
    }

    /**
     * Null and blank both map to "". Example: "  Magia " gives "magia". Locale.ROOT keeps the
     * result independent of the server locale.
     */
    private static String categoryKey(String category) {
        String key = category == null ? "" : category.trim();
        return key.isEmpty() ? "" : key.toLowerCase(Locale.ROOT);
    }

    /** Nome de arquivo seguro para a categoria (ASCII, minúsculo, sem acento). */
    private static String categorySlug(String category) {
        String key = categoryKey(category);
        if (key.isEmpty()) return "sem-categoria";
        // NFD splits accented letters into a base letter plus a combining mark, and \p{M} drops
        // the marks: "ç" becomes "c".
        String normalized = Normalizer.normalize(key, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        // Each run of other characters becomes a single '-', and edge dashes are trimmed. Distinct
        // keys can share a slug: "a b" and "a-b" both give "a-b"; saveCategory gives each its own
        // file.
        String slug = normalized.replaceAll("[^a-z0-9]+", "-").replaceAll("^-+|-+$", "");
        return slug.isEmpty() ? "categoria" : slug;
    }

    /** Carrega o registro de itens guardados. */
    private void loadItems() {
        if (!itemsFile.exists()) {
            // Without items.json, whatever the central file supplied is persisted, if anything.
            if (!savedItems.isEmpty()) saveItems();
            return;
        }
        try (FileReader reader = new FileReader(itemsFile)) {
            ItemsStorage data = gson.fromJson(reader, ItemsStorage.class);
            // Entries in items.json replace anything read from the central file.
            savedItems.clear();
            if (data != null && data.savedItems != null) savedItems.putAll(data.savedItems);
        } catch (IOException e) {
            throw new RuntimeException("Failed to load item registry: " + itemsFile, e);
        }
    }

    private void saveItems() {
        ItemsStorage data = new ItemsStorage();
        data.savedItems = savedItems;
        try {
            itemsFile.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(itemsFile)) {
                gson.toJson(data, writer);
            }
        } catch (IOException e) {
            throw new RuntimeException("Failed to save item registry: " + itemsFile, e);
        }
    }

    /**
     * Creates the article if the id is new; otherwise overwrites every editable field. The tags
     * list is stored as given, and requiredPermission is left untouched. Clears any tombstone for
     * the id, so a deleted id can be recreated.
     */
    public synchronized WikiArticle editArticle(String id, String title, String category, List<String> tags, String content, String imageUrl, String editorName) {
        // Bumped first so that revision equals the version sent to clients.
        globalVersion++;
        WikiArticle article = articles.get(id);
        String oldCategory = article != null ? article.category : null;
        boolean existed = article != null;
        String oldPermission = existed ? effectivePermission(article) : null;
        if (article == null) {
            article = new WikiArticle();
            article.id = id;
        }
        article.title = title;
        article.category = category;
        article.tags = tags;
        article.content = content;
        article.imageUrl = imageUrl;
        article.revision = globalVersion;
        article.lastEditedBy = editorName;
        article.lastEditedTime = System.currentTimeMillis();
        articles.put(id, article);
        deletedAt.remove(id);
        // A move into a category with another permission changes who may read the article.
        if (existed && !Objects.equals(oldPermission, effectivePermission(article))) {
            lastPermissionChangeVersion = globalVersion;
        }
        saveCore();
        saveCategory(category);
        // Se a categoria mudou, o arquivo antigo perde o artigo — regrava-o também.
        if (!categoryKey(oldCategory).equals(categoryKey(category))) saveCategory(oldCategory);
        // Rebuilt from all articles after every content change, so commands removed from the text
        // stop being known.
        rebuildKnownCommands();
        PacketHandler.INSTANCE.sendToAll(new MessageWikiUpdated(globalVersion));
        return article;
    }

    public synchronized boolean deleteArticle(String id) {
        WikiArticle removed = articles.remove(id);
        // An unknown id returns false without bumping the version.
        if (removed == null) return false;
        globalVersion++;
        deletedAt.put(id, globalVersion);
        saveCore();
        saveCategory(removed.category);
        rebuildKnownCommands();
        PacketHandler.INSTANCE.sendToAll(new MessageWikiUpdated(globalVersion));
        return true;
    }

    public synchronized boolean isKnownCommand(String commandTemplate, boolean asPlayer) {
        // Exact match against templates parsed from the current content, in the mode the article
        // gives them ("self:" runs as the player). A null template is never known.
        return commandTemplate != null && knownCommands.contains((asPlayer ? "self:" : "") + commandTemplate);
    }

    private void rebuildKnownCommands() {
        knownCommands.clear();
        for (WikiArticle a : articles.values()) {
            for (WikiMarkup.Token token : WikiMarkup.parse(a.content)) {
                if (token.commandTemplate != null) knownCommands.add((token.commandAsPlayer ? "self:" : "") + token.commandTemplate);
            }
        }
    }

    public synchronized int getGlobalVersion() {
        return globalVersion;
    }

    public synchronized void setServerLink(String url, String label) {
        // Null becomes "". globalVersion is unchanged; clients get the link from this broadcast or
        // from the next delta.
        this.serverLinkUrl = url == null ? "" : url;
        this.serverLinkLabel = label == null ? "" : label;
        saveCore();
        PacketHandler.INSTANCE.sendToAll(new MessageServerLinkSync(serverLinkUrl, serverLinkLabel));
    }

    /** Define a cor de destaque da UI (hex RRGGBB). Retorna false se o hex for inválido. */
    public synchronized boolean setAccentColor(String hexRgb) {
        Integer parsed = tryParseHexColor(hexRgb);
        // Invalid input leaves the current color in place and writes nothing.
        if (parsed == null) return false;
        this.accentColor = parsed;
        saveCore();
        PacketHandler.INSTANCE.sendToAll(new MessageAccentColorSync(formatHexColor(accentColor)));
        return true;
    }

    public synchronized String getAccentColorHex() {
        return formatHexColor(accentColor);
    }

    /** Define a cor de uma categoria (hex RRGGBB). Retorna false se o hex for inválido. */
    public synchronized boolean setCategoryColor(String category, String hexRgb) {
        Integer parsed = tryParseHexColor(hexRgb);
        if (parsed == null) return false;
        // Both key and value are normalized: "#ff8800" on "Magia" is stored as "magia" to
        // "FF8800".
        categoryColors.put(categoryKey(category), formatHexColor(parsed));
        saveCategory(category);
        broadcastCategoryColors();
        return true;
    }

    public synchronized boolean clearCategoryColor(String category) {
        boolean removed = categoryColors.remove(categoryKey(category)) != null;
        if (removed) {
            saveCategory(category);
            broadcastCategoryColors();
        }
        return removed;
    }

    private void broadcastCategoryColors() {
        PacketHandler.INSTANCE.sendToAll(new MessageCategoryColorsSync(new HashMap<>(categoryColors)));
    }

    /** Define (ou limpa, com null ou vazio) a permissão de um artigo. Sobrescreve a da categoria. */
    public synchronized boolean setArticlePermission(String articleId, String permission) {
        WikiArticle article = articles.get(articleId);
        if (article == null) return false;
        article.requiredPermission = (permission == null || permission.trim().isEmpty())
                ? null : permission.trim();
        globalVersion++;
        // Recording this version makes getChangesSince resend every visible article to clients
        // below it, not just this one.
        lastPermissionChangeVersion = globalVersion;
        saveCore();
        saveCategory(article.category);
        PacketHandler.INSTANCE.sendToAll(new MessageWikiUpdated(globalVersion));
        return true;
    }

    /** Define (ou limpa, com null ou vazio) a permissão de uma categoria.
     *  Afeta a visibilidade de todos os artigos da categoria sem permissão própria. */
    public synchronized void setCategoryPermission(String category, String permission) {
        // Null or blank removes the restriction. The change is kept in memory even when the
        // category has no articles, since saveCategory then writes no file.
        String key = categoryKey(category);
        if (permission == null || permission.trim().isEmpty()) {
            categoryPermissions.remove(key);
        } else {
            categoryPermissions.put(key, permission.trim());
        }
        globalVersion++;
        lastPermissionChangeVersion = globalVersion;
        saveCore();
        saveCategory(category);
        PacketHandler.INSTANCE.sendToAll(new MessageWikiUpdated(globalVersion));
    }

    public static boolean canEditWiki(EntityPlayerMP player) {
        // A null player can never edit.
        if (player == null) {
            return false;
        }
        return player.func_70003_b(EDIT_PERMISSION_LEVEL, EDIT_PERMISSION_NODE);
    }

    /** Permissão exigida para ler artigos desta categoria, ou null se aberta. */
    public synchronized String getCategoryPermission(String category) {
        return categoryPermissions.get(categoryKey(category));
    }

    /** Permissão efetiva de um artigo: a própria, ou a da categoria. null = sem restrição. */
    private String effectivePermission(WikiArticle a) {
        // A non-blank article permission wins; a blank one falls through to the category.
        if (a.requiredPermission != null && !a.requiredPermission.trim().isEmpty()) {
            return a.requiredPermission.trim();
        }
        return categoryPermissions.get(categoryKey(a.category));
    }

    /** Artigos restritos ficam ocultos quando não há jogador. */
    private boolean isVisible(WikiArticle a, EntityPlayerMP player) {
        String perm = effectivePermission(a);
        if (perm == null) return true;
        // With a permission set, only a player holding it through BukkitPermissionBridge sees the
        // article.
        return player != null && BukkitPermissionBridge.hasPermission(player, perm);
    }

    /** "#RRGGBB" → int RRGGBB; aceita o '#' opcional. null se inválido. */
    private static Integer tryParseHexColor(String hex) {
        if (hex == null) return null;
        String s = hex.trim();
        if (s.startsWith("#")) s = s.substring(1);
        // Exactly six hex digits after an optional '#': "#abc" and "FF00FF00" are rejected.
        if (!s.matches("[0-9a-fA-F]{6}")) return null;
        return Integer.parseInt(s, 16) & 0xFFFFFF;
    }

    private static int parseHexColor(String hex, int fallback) {
        Integer parsed = tryParseHexColor(hex);
        return parsed != null ? parsed : fallback;
    }

    private static String formatHexColor(int rgb) {
        // Uppercase and zero-padded: 0x00FF0A gives "00FF0A".
        return String.format("%06X", rgb & 0xFFFFFF);
    }

    /** Guarda um item sob o nome dado (normalizado para minúsculas). */
    public synchronized void saveItem(String name, ItemStack stack) {
        // The name is trimmed and lowercased, so "Espada " and "espada" overwrite the same entry.
        // A null name throws.
        savedItems.put(name.trim().toLowerCase(Locale.ROOT), ItemNbtCodec.serialize(stack));
        saveItems();
        PacketHandler.INSTANCE.sendToAll(new MessageItemRegistrySync(new LinkedHashMap<>(savedItems)));
    }

    /** Remove um item guardado. Retorna false se o nome não existia. */
    public synchronized boolean removeItem(String name) {
        boolean removed = savedItems.remove(name.trim().toLowerCase(Locale.ROOT)) != null;
        if (removed) {
            saveItems();
            PacketHandler.INSTANCE.sendToAll(new MessageItemRegistrySync(new LinkedHashMap<>(savedItems)));
        }
        return removed;
    }

    /** Cópia completa do registro (nome -> token serializado). */
    public synchronized Map<String, String> getSavedItems() {
        return new LinkedHashMap<>(savedItems);
    }

    public synchronized List<WikiArticle> getAllArticles() {
        return new ArrayList<>(articles.values());
    }

    /**
     * Builds what a client at clientVersion must apply to reach globalVersion, filtered by what
     * this player may read. Settings, colors and items are always sent in full.
     */
    public synchronized WikiDelta getChangesSince(int clientVersion, EntityPlayerMP player) {
        WikiDelta delta = new WikiDelta();
        delta.newVersion = globalVersion;
        delta.changedArticles = new ArrayList<>();
        delta.deletedIds = new ArrayList<>();

        // Uma mudança de permissão pode alterar a visibilidade de artigos não editados:
        // nesse caso reenvia todos os visíveis e marca os invisíveis como removidos.
        boolean permChanged = lastPermissionChangeVersion > clientVersion;

        for (WikiArticle article : articles.values()) {
            boolean visible = isVisible(article, player);
            // With no permission change since clientVersion, invisible articles are simply left
            // out, even if they were edited.
            if (visible && (article.revision > clientVersion || permChanged)) {
                delta.changedArticles.add(article);
            } else if (!visible && permChanged) {
                delta.deletedIds.add(article.id);
            }
        }

        for (Map.Entry<String, Integer> entry : deletedAt.entrySet()) {
            if (entry.getValue() > clientVersion) {
                delta.deletedIds.add(entry.getKey());
            }
        }

        // Computed per request from the player. A null player gets false.
        delta.canEdit = canEditWiki(player);
        delta.serverLinkUrl = serverLinkUrl;
        delta.serverLinkLabel = serverLinkLabel;
        delta.itemRegistry = new LinkedHashMap<>(savedItems);
        delta.accentColor = formatHexColor(accentColor);
        delta.categoryColors = new HashMap<>(categoryColors);
        return delta;
    }

    /** Forma em disco do arquivo central (articles não é mais gravado). */
    private static class Storage {
        int globalVersion;
        Map<String, Integer> deletedAt;
        String serverLinkUrl;
        String serverLinkLabel;
        String accentColor;
        int lastPermissionChangeVersion;
        List<WikiArticle> articles;   // só lido, para migração do formato antigo
        Map<String, String> savedItems;
    }

    /** Forma em disco do items.json. */
    private static class ItemsStorage {
        Map<String, String> savedItems;
    }

    /** Forma em disco de um articles/<categoria>.json — cabeçalho da categoria + artigos. */
    private static class CategoryStorage {
        String category;
        String color;
        String requiredPermission;
        List<WikiArticle> articles;
    }

    public static class WikiDelta {

        public int newVersion;
        public List<WikiArticle> changedArticles;
        public List<String> deletedIds;
        public boolean canEdit;
        public String serverLinkUrl;
        public String serverLinkLabel;
        public Map<String, String> itemRegistry;  // nome -> token serializado (snapshot completo)
        public String accentColor;                // hex RRGGBB
        public Map<String, String> categoryColors; // categoryKey -> hex RRGGBB (snapshot completo)
    }
}
