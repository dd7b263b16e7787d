/*
 * Keeps the set of command names that wiki command links may run, backed by a text file that is
 * rewritten in full after every change. load replaces the set from the file, or writes the
 * header-only template when the file is absent. allow and deny edit the set and persist at once,
 * while isAllowed checks only a command's first word. Every entry passes through normalize, so
 * file lines, in-game arguments and link commands compare in one trimmed, lower-case, slash-free
 * form. The public methods synchronize on the instance.
 */
package com.welnoza.eisenswiki.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * Whitelist of command base names allowed to run from [[cmd:...]] wiki links.
 * Persisted as one name per line, so server operators can either manage it
 * in-game (/eisenswiki allowcmd|denycmd) or edit the file directly (then
 * /eisenswiki reload or a server restart).
 */
public class CommandWhitelist {

    private final File file;
    /**
     * Entries are trimmed and lower-cased, and lose one leading '/'.
     */
    private final Set<String> allowedCommandNames = new HashSet<String>();

    public CommandWhitelist(File file) {
        this.file = file;
    }

    /**
     * The set is cleared first, so names deleted from the file disappear on reload. An IOException
     * while reading is rethrown unchecked.
     */
    public synchronized void load() {
        allowedCommandNames.clear();
        if (!file.exists()) {
            persist(); // write out a commented, empty template on first run
            return;
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    String trimmed = line.trim();
                    // This skips blank lines and '#' lines, including the header that persist
                    // writes.
                    if (trimmed.isEmpty() || trimmed.startsWith("#")) {
                        continue;
                    }
                    // File lines are normalized as allow() does, so a "/warp" line matches "warp".
                    allowedCommandNames.add(normalize(trimmed));
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new RuntimeException("Failed to read command whitelist: " + file, e);
        }
    }

    public synchronized void allow(String commandName) {
        allowedCommandNames.add(normalize(commandName));
        persist();
    }

    public synchronized void deny(String commandName) {
        allowedCommandNames.remove(normalize(commandName));
        persist();
    }

    public synchronized Set<String> getAllowed() {
        // A sorted copy lets callers iterate without holding the lock while allow or deny change
        // the set.
        return new TreeSet<String>(allowedCommandNames);
    }

    public synchronized boolean isAllowed(String commandTemplate) {
        if (commandTemplate == null) return false;
        String trimmed = commandTemplate.trim();
        if (trimmed.isEmpty()) return false;
        // Only the first whitespace-separated word is checked: "/Warp home 2" becomes "warp", so
        // any arguments pass once the name is listed.
        String commandName = normalize(trimmed.split("\\s+", 2)[0]);
        return allowedCommandNames.contains(commandName);
    }

    private static String normalize(String commandName) {
        // Locale.ROOT keeps lower-casing independent of the server's default locale, and null
        // becomes an empty name. Only one slash is removed, so "//warp" becomes "/warp".
        String name = commandName == null ? "" : commandName.trim().toLowerCase(Locale.ROOT);
        if (name.startsWith("/")) {
            name = name.substring(1);
        }
        return name;
    }

    private void persist() {
        try {
            // This creates the parent directory when missing. The whole file, header included, is
            // rewritten each time, so comment lines added by hand are not kept.
            file.getParentFile().mkdirs();
            FileWriter writer = new FileWriter(file);
            try {
                writer.write("# EisensWiki - command whitelist\n");
                writer.write("# One command name per line -- only the first word of a [[cmd:...]] link\n");
                writer.write("# is checked (e.g. \"warp\" matches \"warp @pl spawn\"). Lines starting with\n");
                writer.write("# # are ignored. Empty by default: a [[cmd:...]] link only runs if its\n");
                writer.write("# command name is listed here. Managed via /eisenswiki allowcmd|denycmd,\n");
                writer.write("# or edit this file directly and restart the server.\n");
                // Writing from a sorted copy keeps the file alphabetical and stable between saves.
                for (String name : new TreeSet<String>(allowedCommandNames)) {
                    writer.write(name);
                    writer.write("\n");
                }
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            throw new RuntimeException("Failed to persist command whitelist: " + file, e);
        }
    }
}
