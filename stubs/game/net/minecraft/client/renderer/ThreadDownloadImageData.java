// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.client.renderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import javax.imageio.ImageIO;
import net.minecraft.client.renderer.texture.SimpleTexture;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

/** A texture read from its cache file when present, else downloaded from its URL. */
public class ThreadDownloadImageData extends SimpleTexture {
    private final File cacheFile;
    private final String imageUrl;
    private final IImageBuffer imageBuffer;
    private volatile BufferedImage bufferedImage;

    public ThreadDownloadImageData(File cacheFile, String imageUrl, ResourceLocation fallback, IImageBuffer imageBuffer) {
        super(fallback);
        this.cacheFile = cacheFile;
        this.imageUrl = imageUrl;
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

    /** startDownload: a plain download on its own thread. */
    protected void func_152433_a() {
        Thread thread = new Thread("Texture Downloader") {
            @Override
            public void run() {
                try (InputStream in = new URL(imageUrl).openStream()) {
                    func_147641_a(ImageIO.read(in));
                } catch (IOException e) {
                    // No image: the texture stays empty, as in the game.
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }
}
