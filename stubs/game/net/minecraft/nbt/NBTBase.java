// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** A tag of the game's binary NBT format: 1 byte, 2 short, 3 int, 8 string, 9 list, 10 compound. */
public abstract class NBTBase {
    abstract void write(DataOutput out) throws IOException;

    abstract void read(DataInput in) throws IOException;

    /** getId */
    public abstract byte func_74732_a();

    /** createNewByType */
    static NBTBase func_150284_a(byte id) {
        switch (id) {
            case 1: return new NBTTagByte((byte) 0);
            case 2: return new NBTTagShort((short) 0);
            case 3: return new NBTTagInt(0);
            case 8: return new NBTTagString("");
            case 9: return new NBTTagList();
            case 10: return new NBTTagCompound();
            default: throw new IllegalArgumentException("Unknown NBT type " + id);
        }
    }
}
