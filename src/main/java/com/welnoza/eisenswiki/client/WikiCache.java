/*
 * Holds the client's copy of wiki articles and display settings, synchronized on the single
 * instance, and mirrors part of it to a JSON file. load() reads that file. Sync requests send the
 * cached version, and applyDelta merges the server's reply. Articles, version, accent, category
 * colours and the player's override are persisted, while the server link, item aliases and edit
 * flag live only in memory.
 */
package com.welnoza.eisenswiki.client;

import com.welnoza.eisenswiki.client.gui.WikiTheme;
import com.welnoza.eisenswiki.network.MessageRequestSync;
import com.welnoza.eisenswiki.network.PacketHandler;
import com.welnoza.eisenswiki.wiki.WikiArticle;
import com.welnoza.eisenswiki.wiki.WikiManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;

public class WikiCache {

	private static final WikiCache INSTANCE = new WikiCache();

	private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
	/**
	 * Keyed by article id; a later article with the same id replaces the earlier one.
	 */
	private final Map<String, WikiArticle> articles = new HashMap<String, WikiArticle>();
	private int cachedVersion = 0;
	private String serverLinkUrl = "";
	private String serverLinkLabel = "";
	private Map<String, String> savedItems = new HashMap<String, String>();
	private String accentColorHex = WikiTheme.toHex(WikiTheme.DEFAULT_ACCENT);

	private Map<String, String> categoryColors = new HashMap<String, String>();

	/**
	 * Comes only from the latest delta and is not persisted, so it is false after a restart until
	 * a delta arrives.
	 */
	private boolean canEdit = false;

	/**
	 * Null means no override; when set it wins over every category and accent colour.
	 */
	private String clientColorOverrideHex;

	public static WikiCache instance() {
		return INSTANCE;
	}

	private File cacheFile() {
		File dir = new File(Minecraft.func_71410_x().field_71412_D, "config/eisenswiki/cache");
		dir.mkdirs();
		return new File(dir, "wiki-cache.json");
	}

	public synchronized void load() {
		File file = cacheFile();
		if (!file.exists())
			return;
		try {
			FileReader reader = new FileReader(file);
			try {
				// Gson returns null for an empty file, which leaves every field untouched.
				Storage data = gson.fromJson(reader, Storage.class);
				if (data != null) {
					this.cachedVersion = data.cachedVersion;
					this.articles.clear();
					if (data.articles != null) {
						// Duplicate ids in the file keep the last article read.
						for (WikiArticle article : data.articles)
							this.articles.put(article.id, article);
					}
					// Set here without persist, which would rewrite the file before the colours
					// and the override below are read.
					Integer accent = WikiTheme.tryParseHex(data.accentColorHex);
					if (accent != null)
						this.accentColorHex = WikiTheme.toHex(accent);
					if (data.categoryColors != null)
						this.categoryColors = new HashMap<String, String>(data.categoryColors);
					// Copied without parsing, so an invalid saved override is simply skipped later
					// by colorForCategory.
					this.clientColorOverrideHex = data.clientColorOverrideHex;
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			// Unreadable cache: start fresh so the next sync is a full one.
			this.cachedVersion = 0;
			this.articles.clear();
		} catch (JsonParseException e) {
			// Malformed JSON is handled like an unreadable file.
			this.cachedVersion = 0;
			this.articles.clear();
		}
	}

	private synchronized void persist() {
		Storage data = new Storage();
		data.cachedVersion = cachedVersion;
		data.articles = new ArrayList<WikiArticle>(articles.values());
		data.accentColorHex = accentColorHex;
		data.categoryColors = categoryColors;
		data.clientColorOverrideHex = clientColorOverrideHex;
		try {
			File file = cacheFile();
			FileWriter writer = new FileWriter(file);
			try {
				gson.toJson(data, writer);
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			// Write failures become unchecked exceptions that reach the caller of applyDelta or of
			// any persisting setter.
			throw new RuntimeException("Failed to persist wiki cache", e);
		}
	}

	public synchronized void onServerVersionAnnounced(int serverVersion) {
		// Equal or older announced versions send nothing.
		if (serverVersion > cachedVersion) {
			PacketHandler.INSTANCE.sendToServer(new MessageRequestSync(cachedVersion));
		}
	}

	public synchronized void requestSyncNow() {
		PacketHandler.INSTANCE.sendToServer(new MessageRequestSync(cachedVersion));
	}

	public synchronized void clearAndResync() {
		// The accent colour and client override are kept; server-sourced state is emptied and
		// written out before a request with version 0 goes out.
		articles.clear();
		cachedVersion = 0;
		serverLinkUrl = "";
		serverLinkLabel = "";
		savedItems.clear();
		categoryColors.clear();
		persist();
		requestSyncNow();
	}

	public synchronized void applyDelta(WikiManager.WikiDelta delta) {
		// Changes are applied before deletions, so an id in both lists ends up removed.
		for (WikiArticle article : delta.changedArticles)
			articles.put(article.id, article);
		for (String id : delta.deletedIds)
			articles.remove(id);
		// The file is written here and again by the accent and category setters, so one delta can
		// write it up to three times.
		cachedVersion = delta.newVersion;
		canEdit = delta.canEdit;
		persist();
		// The server link is always replaced, with null becoming empty, while aliases and colours
		// change only when the delta carries them.
		setServerLink(delta.serverLinkUrl, delta.serverLinkLabel);
		if (delta.itemRegistry != null)
			setSavedItems(delta.itemRegistry);
		if (delta.accentColor != null)
			setAccentColor(delta.accentColor);
		if (delta.categoryColors != null)
			setCategoryColors(delta.categoryColors);
	}

	public synchronized void setAccentColor(String hex) {
		Integer color = WikiTheme.tryParseHex(hex);
		// An unparseable value is ignored and the previous accent kept.
		if (color == null)
			return;
		accentColorHex = WikiTheme.toHex(color);
		persist();
	}

	public synchronized void setCategoryColors(Map<String, String> colors) {
		categoryColors = colors == null ? new HashMap<String, String>() : new HashMap<String, String>(colors);
		persist();
	}

	public synchronized boolean setClientColorOverride(String hex) {
		// Null clears the override and returns true; a non-null value that does not parse returns
		// false and changes nothing.
		if (hex == null) {
			clientColorOverrideHex = null;
			persist();
			return true;
		}
		Integer color = WikiTheme.tryParseHex(hex);
		if (color == null)
			return false;
		clientColorOverrideHex = WikiTheme.toHex(color);
		persist();
		return true;
	}

	public synchronized boolean hasClientColorOverride() {
		return clientColorOverrideHex != null;
	}

	/**
	 * Priority is the client override, then the category's color, then the accent color. The
	 * default accent is used only when the accent does not parse.
	 */
	public synchronized int colorForCategory(String category) {
		if (clientColorOverrideHex != null) {
			Integer override = WikiTheme.tryParseHex(clientColorOverrideHex);
			if (override != null)
				return override;
		}
		// Keys are matched trimmed and lower-case, with null treated as "", so "  Mobs" looks up
		// "mobs".
		String key = category == null ? "" : category.trim().toLowerCase(Locale.ROOT);
		String hex = categoryColors.get(key);
		Integer color = hex == null ? null : WikiTheme.tryParseHex(hex);
		return color != null ? color : WikiTheme.parseHex(accentColorHex, WikiTheme.DEFAULT_ACCENT);
	}

	public synchronized void setServerLink(String url, String label) {
		this.serverLinkUrl = url == null ? "" : url;
		this.serverLinkLabel = label == null ? "" : label;
	}

	public synchronized boolean canEdit() {
		return canEdit;
	}

	public synchronized String getServerLinkUrl() {
		return serverLinkUrl;
	}

	public synchronized String getServerLinkLabel() {
		return serverLinkLabel;
	}

	public synchronized void setSavedItems(Map<String, String> items) {
		// Copied so later changes to the caller's map do not reach the cache.
		this.savedItems = items == null ? new HashMap<String, String>() : new HashMap<String, String>(items);
	}

	public synchronized String getSavedItem(String alias) {
		// Trimmed and lower-cased before lookup, so " Sword " finds "sword".
		return alias == null ? null : savedItems.get(alias.trim().toLowerCase(Locale.ROOT));
	}

	public synchronized WikiArticle getById(String id) {
		return articles.get(id);
	}

	public synchronized List<WikiArticle> search(String query) {
		List<WikiArticle> results = new ArrayList<WikiArticle>();
		// A null or blank query returns every article; otherwise WikiArticle.matchesQuery decides.
		if (query == null || query.trim().isEmpty()) {
			results.addAll(articles.values());
			return results;
		}
		for (WikiArticle article : articles.values())
			if (article.matchesQuery(query))
				results.add(article);
		return results;
	}

	public synchronized List<String> getCategories() {
		List<String> categories = new ArrayList<String>();
		// Duplicates are skipped with a linear contains check, so each category appears once, in
		// map iteration order.
		for (WikiArticle article : articles.values())
			if (article.category != null && !categories.contains(article.category))
				categories.add(article.category);
		return categories;
	}

	public synchronized List<WikiArticle> getByCategory(String category) {
		List<WikiArticle> results = new ArrayList<WikiArticle>();
		for (WikiArticle article : articles.values())
			if (category.equals(article.category))
				results.add(article);
		return results;
	}

	/**
	 * Shape of the JSON file; the server link, saved items and edit flag are not part of it.
	 */
	private static class Storage {
		int cachedVersion;
		List<WikiArticle> articles;
		String accentColorHex;
		Map<String, String> categoryColors;
		String clientColorOverrideHex;
	}

}
