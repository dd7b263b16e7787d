// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.util;

public class ChatAllowedCharacters {
    /** isAllowedCharacter: no section sign, no control characters. */
    public static boolean func_71566_a(char c) {
        return c != 167 && c >= ' ' && c != 127;
    }
}
