// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

public class SimpleTexture implements ITextureObject {
    protected final ResourceLocation field_110568_b;

    public SimpleTexture(ResourceLocation location) {
        this.field_110568_b = location;
    }

    @Override
    public void func_110551_a(IResourceManager resourceManager) throws IOException {
        // The game reads the image from its resource packs; the stand-in has none.
    }
}
