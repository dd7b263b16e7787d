// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.item;

import net.minecraft.util.RegistryNamespaced;

/** A handful of vanilla items under their "minecraft:..." names and ids. */
public class Item {
    /** itemRegistry */
    public static final RegistryNamespaced field_150901_e = new RegistryNamespaced();

    static {
        register(260, "apple", "Apple");
        register(264, "diamond", "Diamond");
        register(276, "diamond_sword", "Diamond Sword");
        register(280, "stick", "Stick");
        register(297, "bread", "Bread");
        register(345, "compass", "Compass");
    }

    private final String displayName;

    public Item(String displayName) {
        this.displayName = displayName;
    }

    private static void register(int id, String name, String displayName) {
        field_150901_e.func_148756_a(id, "minecraft:" + name, new Item(displayName));
    }

    /** getItemById */
    public static Item func_150899_d(int id) {
        return (Item) field_150901_e.func_148754_a(id);
    }

    /** getIdFromItem */
    public static int func_150891_b(Item item) {
        return field_150901_e.func_148757_b(item);
    }

    /** getItemStackDisplayName */
    public String func_77653_i(ItemStack stack) {
        return displayName;
    }
}
