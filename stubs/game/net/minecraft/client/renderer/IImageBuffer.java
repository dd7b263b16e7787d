// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.client.renderer;

import java.awt.image.BufferedImage;

public interface IImageBuffer {
    /** parseUserSkin */
    BufferedImage func_78432_a(BufferedImage image);
}
