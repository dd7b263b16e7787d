/*
 * Holds one wiki article as plain public fields, set directly or through the four-argument
 * constructor, and offers a case-insensitive substring search over its text.
 */
package com.welnoza.eisenswiki.wiki;

import java.util.ArrayList;
import java.util.List;

public class WikiArticle {

    public String id;
    public String title;
    public String category;
    public List<String> tags = new ArrayList<>();
    public String content;
    public String imageUrl;
    public int revision;
    public String lastEditedBy;
    public long lastEditedTime;
    /** Permissão exigida para ler este artigo; null deixa a categoria decidir. */
    public String requiredPermission;

    public WikiArticle() {}

    public WikiArticle(String id, String title, String category, String content) {
        this.id = id;
        this.title = title;
        this.category = category;
        this.content = content;
    }

    /**
     * Lowercases both sides and returns true at the first of title, category, content or a tag
     * that contains the query; e.g. "IRON" matches title "Iron Golem". Null title, category or
     * content are skipped, but the query and each tag must be non-null.
     */
    public boolean matchesQuery(String query) {
        String q = query.toLowerCase();
        if (title != null && title.toLowerCase().contains(q)) return true;
        if (category != null && category.toLowerCase().contains(q)) return true;
        if (content != null && content.toLowerCase().contains(q)) return true;
        for (String tag : tags) {
            if (tag.toLowerCase().contains(q)) return true;
        }
        return false;
    }
}
