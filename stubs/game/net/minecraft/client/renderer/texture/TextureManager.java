// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.gui.ScreenDump;
import net.minecraft.client.renderer.ThreadDownloadImageData;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, ITextureObject> textures = new HashMap<ResourceLocation, ITextureObject>();
    private final IResourceManager resourceManager;

    public TextureManager(IResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    /** loadTexture: loads it now and keeps it under the location. */
    public boolean func_110579_a(ResourceLocation location, ITextureObject texture) {
        try {
            texture.func_110551_a(resourceManager);
        } catch (IOException e) {
            return false;
        }
        textures.put(location, texture);
        return true;
    }

    /** bindTexture: recorded with whether the texture has its image. */
    public void func_110577_a(ResourceLocation location) {
        ITextureObject texture = textures.get(location);
        boolean image = !(texture instanceof ThreadDownloadImageData) || ((ThreadDownloadImageData) texture).getImage() != null;
        ScreenDump.add("texture " + location + (texture == null ? " missing" : image ? " image" : " no image"));
    }
}
