// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagByte extends NBTBase {
    byte value;

    public NBTTagByte(byte value) {
        this.value = value;
    }

    @Override
    void write(DataOutput out) throws IOException {
        out.writeByte(value);
    }

    @Override
    void read(DataInput in) throws IOException {
        value = in.readByte();
    }

    @Override
    public byte func_74732_a() {
        return 1;
    }
}
