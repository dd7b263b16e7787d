// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.client.renderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;
import net.minecraft.client.renderer.texture.SimpleTexture;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

/** A texture read from its cache file when present, else left to startDownload. */
public class ThreadDownloadImageData extends SimpleTexture {
    private final File cacheFile;
    private final IImageBuffer imageBuffer;
    private volatile BufferedImage bufferedImage;

    public ThreadDownloadImageData(File cacheFile, String imageUrl, ResourceLocation fallback, IImageBuffer imageBuffer) {
        super(fallback);
        this.cacheFile = cacheFile;
        this.imageBuffer = imageBuffer;
    }

    /** setBufferedImage */
    public void func_147641_a(BufferedImage image) {
        bufferedImage = imageBuffer != null ? imageBuffer.func_78432_a(image) : image;
    }

    /** Stand-in only: the image, once read or downloaded. */
    public BufferedImage getImage() {
        return bufferedImage;
    }

    @Override
    public void func_110551_a(IResourceManager resourceManager) throws IOException {
        if (bufferedImage == null && field_110568_b != null) {
            super.func_110551_a(resourceManager);
        }
        if (cacheFile != null && cacheFile.isFile()) {
            func_147641_a(ImageIO.read(cacheFile));
        } else {
            func_152433_a();
        }
    }

    /** startDownload: the mod overrides it; the stand-in downloads nothing. */
    protected void func_152433_a() {
    }
}
