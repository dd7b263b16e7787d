// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.item;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public class ItemStack {
    /** stackSize */
    public int field_77994_a;
    private Item item;
    private int damage;
    /** stackTagCompound */
    public NBTTagCompound field_77990_d;

    public ItemStack(Item item, int count, int damage) {
        this.item = item;
        this.field_77994_a = count;
        this.damage = damage;
    }

    private ItemStack() {
    }

    /** writeToNBT */
    public NBTTagCompound func_77955_b(NBTTagCompound tag) {
        tag.func_74777_a("id", (short) Item.func_150891_b(item));
        tag.func_74774_a("Count", (byte) field_77994_a);
        tag.func_74777_a("Damage", (short) damage);
        if (field_77990_d != null) {
            tag.func_74782_a("tag", field_77990_d);
        }
        return tag;
    }

    /** loadItemStackFromNBT: null when the id names no item. */
    public static ItemStack func_77949_a(NBTTagCompound tag) {
        ItemStack stack = new ItemStack();
        stack.item = Item.func_150899_d(tag.func_74765_d("id"));
        stack.field_77994_a = tag.func_74771_c("Count");
        stack.damage = Math.max(0, tag.func_74765_d("Damage"));
        if (tag.func_150297_b("tag", 10)) {
            stack.field_77990_d = tag.func_74775_l("tag");
        }
        return stack.item != null ? stack : null;
    }

    /** getDisplayName: the custom name if there is one. */
    public String func_82833_r() {
        if (func_82837_s()) {
            return field_77990_d.func_74775_l("display").func_74779_i("Name");
        }
        return item.func_77653_i(this);
    }

    /** hasDisplayName */
    public boolean func_82837_s() {
        return field_77990_d != null && field_77990_d.func_74775_l("display").func_150297_b("Name", 8);
    }

    /** getTooltip: the name (italic when custom), the id with advanced tooltips, then the lore. */
    public List<String> func_82840_a(EntityPlayer player, boolean advanced) {
        List<String> lines = new ArrayList<String>();
        String name = func_82837_s() ? "\u00a7o" + func_82833_r() : func_82833_r();
        if (advanced) {
            // The id is shown as a plain number, with the damage only when nonzero, while the game
            // pads the id to four digits and shows the damage for items with subtypes.
            name += " (#" + Item.func_150891_b(item) + (damage != 0 ? "/" + damage : "") + ")";
        }
        lines.add(name);
        if (field_77990_d != null && field_77990_d.func_74775_l("display").func_150297_b("Lore", 9)) {
            NBTTagList lore = field_77990_d.func_74775_l("display").func_150295_c("Lore", 8);
            for (int i = 0; i < lore.func_74745_c(); i++) {
                lines.add("\u00a75\u00a7o" + lore.func_150307_f(i));
            }
        }
        // Lore is the last line here, while the game also adds item information, enchantments and
        // attribute modifiers.
        return lines;
    }
}
