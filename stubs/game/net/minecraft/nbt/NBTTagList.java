// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
    private final List<NBTBase> tags = new ArrayList<NBTBase>();
    private byte type = 0;

    /** tagCount */
    public int func_74745_c() {
        return tags.size();
    }

    /** getStringTagAt */
    public String func_150307_f(int i) {
        // A negative index throws here and a non-string element gives an empty string, while the
        // game returns "" and the element's text.
        NBTBase tag = i < tags.size() ? tags.get(i) : null;
        return tag instanceof NBTTagString ? ((NBTTagString) tag).value : "";
    }

    @Override
    void write(DataOutput out) throws IOException {
        out.writeByte(type);
        out.writeInt(tags.size());
        for (NBTBase tag : tags) {
            tag.write(out);
        }
    }

    @Override
    void read(DataInput in) throws IOException {
        type = in.readByte();
        int count = in.readInt();
        tags.clear();
        for (int i = 0; i < count; i++) {
            NBTBase tag = func_150284_a(type);
            tag.read(in);
            tags.add(tag);
        }
    }

    @Override
    public byte func_74732_a() {
        return 9;
    }
}
