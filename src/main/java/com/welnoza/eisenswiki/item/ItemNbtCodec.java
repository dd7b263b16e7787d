package com.welnoza.eisenswiki.item;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;

/**
 * Turns an item stack into the text token kept in items.json and sent to clients, and back. The
 * token is the stack's own NBT (item, count, damage and tag), gzipped by the game and Base64
 * encoded, so the exact stack survives the round trip.
 */
public final class ItemNbtCodec {

    private ItemNbtCodec() {}

    public static String serialize(ItemStack stack) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            CompressedStreamTools.func_74799_a(stack.func_77955_b(new NBTTagCompound()), out);
        } catch (IOException e) {
            throw new RuntimeException("Failed to serialize item " + stack.func_82833_r(), e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** A token that does not decode, or names no item, gives null. */
    public static ItemStack deserialize(String token) {
        try {
            byte[] bytes = Base64.getDecoder().decode(token.trim());
            return ItemStack.func_77949_a(CompressedStreamTools.func_74796_a(new ByteArrayInputStream(bytes)));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
