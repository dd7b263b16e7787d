// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {
    private final Map<String, NBTBase> tags = new LinkedHashMap<String, NBTBase>();

    /** setTag */
    public void func_74782_a(String key, NBTBase tag) {
        tags.put(key, tag);
    }

    /** setByte */
    public void func_74774_a(String key, byte value) {
        tags.put(key, new NBTTagByte(value));
    }

    /** setShort */
    public void func_74777_a(String key, short value) {
        tags.put(key, new NBTTagShort(value));
    }

    /** getByte */
    public byte func_74771_c(String key) {
        NBTBase tag = tags.get(key);
        // Only an exact byte tag counts here, while the game reads any numeric tag as a byte.
        return tag instanceof NBTTagByte ? ((NBTTagByte) tag).value : 0;
    }

    /** getShort */
    public short func_74765_d(String key) {
        NBTBase tag = tags.get(key);
        return tag instanceof NBTTagShort ? ((NBTTagShort) tag).value : 0;
    }

    /** getString */
    public String func_74779_i(String key) {
        NBTBase tag = tags.get(key);
        return tag instanceof NBTTagString ? ((NBTTagString) tag).value : "";
    }

    /** getCompoundTag: an empty compound when missing */
    public NBTTagCompound func_74775_l(String key) {
        NBTBase tag = tags.get(key);
        return tag instanceof NBTTagCompound ? (NBTTagCompound) tag : new NBTTagCompound();
    }

    /** getTagList of the given element type: an empty list when missing */
    public NBTTagList func_150295_c(String key, int type) {
        NBTBase tag = tags.get(key);
        // The element type is ignored, while the game gives an empty list when a non-empty list
        // holds another type.
        return tag instanceof NBTTagList ? (NBTTagList) tag : new NBTTagList();
    }

    /** hasKey with a type */
    public boolean func_150297_b(String key, int type) {
        NBTBase tag = tags.get(key);
        // The game also takes type 99 to match any numeric tag.
        return tag != null && tag.func_74732_a() == type;
    }

    @Override
    void write(DataOutput out) throws IOException {
        for (Map.Entry<String, NBTBase> e : tags.entrySet()) {
            out.writeByte(e.getValue().func_74732_a());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    @Override
    void read(DataInput in) throws IOException {
        tags.clear();
        byte type;
        while ((type = in.readByte()) != 0) {
            String key = in.readUTF();
            NBTBase tag = func_150284_a(type);
            tag.read(in);
            tags.put(key, tag);
        }
    }

    @Override
    public byte func_74732_a() {
        return 10;
    }
}
