// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagInt extends NBTBase {
    int value;

    public NBTTagInt(int value) {
        this.value = value;
    }

    @Override
    void write(DataOutput out) throws IOException {
        out.writeInt(value);
    }

    @Override
    void read(DataInput in) throws IOException {
        value = in.readInt();
    }

    @Override
    public byte func_74732_a() {
        return 3;
    }
}
