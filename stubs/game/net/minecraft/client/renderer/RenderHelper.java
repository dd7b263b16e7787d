// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.client.renderer;

/** Lighting switches: nothing is rendered. */
public class RenderHelper {
    /** enableGUIStandardItemLighting */
    public static void func_74520_c() {
    }

    /** disableStandardItemLighting */
    public static void func_74518_a() {
    }
}
