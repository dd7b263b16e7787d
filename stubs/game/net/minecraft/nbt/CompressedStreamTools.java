// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** A root compound as a named tag (type, empty name, body), gzipped. */
public class CompressedStreamTools {
    /** readCompressed */
    public static NBTTagCompound func_74796_a(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(new GZIPInputStream(stream));
        try {
            if (in.readByte() != 10) {
                throw new IOException("Root tag must be a named compound tag");
            }
            in.readUTF();
            NBTTagCompound tag = new NBTTagCompound();
            tag.read(in);
            return tag;
        } finally {
            in.close();
        }
    }

    /** writeCompressed */
    public static void func_74799_a(NBTTagCompound tag, OutputStream stream) throws IOException {
        DataOutputStream out = new DataOutputStream(new GZIPOutputStream(stream));
        try {
            out.writeByte(10);
            out.writeUTF("");
            tag.write(out);
        } finally {
            out.close();
        }
    }
}
