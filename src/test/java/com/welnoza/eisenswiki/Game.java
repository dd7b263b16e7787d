package com.welnoza.eisenswiki;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.main.Main;

/** Boots the mod as the launcher does, in a fresh game dir, and drives it with launcher input lines. */
public final class Game {

    public final Main main;
    public final File dir;

    private Game(Main main, File dir) {
        this.main = main;
        this.dir = dir;
    }

    public static Game boot(String playerName, int opLevel) {
        try {
            File dir = Files.createTempDirectory("eisenswiki").toFile();
            return new Game(new Main(dir, playerName, opLevel, EisensWikiMod.class.getName()), dir);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Each line as the launcher reads it; returns the screen dump or other printed lines. */
    public List<String> in(String... lines) {
        List<String> out = null;
        for (String line : lines) {
            out = main.input(line);
        }
        return out;
    }

    public List<String> chat() {
        return main.mc.field_71439_g.chatLines;
    }

    public String lastChat() {
        List<String> chat = chat();
        return chat.isEmpty() ? null : chat.get(chat.size() - 1);
    }

    public File config(String path) {
        return new File(dir, "config/eisenswiki/" + path);
    }
}
