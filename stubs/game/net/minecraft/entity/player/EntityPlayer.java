// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;

public abstract class EntityPlayer extends Entity implements ICommandSender {
    private final GameProfile profile;
    /** The stack in the selected hotbar slot; null is an empty hand. */
    public ItemStack heldItem;

    public EntityPlayer(GameProfile profile) {
        this.profile = profile;
    }

    /** getGameProfile */
    public GameProfile func_146103_bH() {
        return profile;
    }

    @Override
    public String func_70005_c_() {
        return profile.getName();
    }

    /** getCurrentEquippedItem */
    public ItemStack func_71045_bC() {
        return heldItem;
    }
}
