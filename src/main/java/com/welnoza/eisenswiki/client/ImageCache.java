/*
 * Maps image URLs to texture locations, registering a downloading texture the first time a URL is
 * seen and returning the same location afterwards.
 */
package com.welnoza.eisenswiki.client;

import com.welnoza.eisenswiki.EisensWikiMod;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;

public class ImageCache {

	private static final Map<String, ResourceLocation> CACHE = new HashMap<String, ResourceLocation>();

	public static ResourceLocation get(String url) {
		// A null or blank URL yields null rather than a texture.
		if (url == null || url.trim().isEmpty())
			return null;
		ResourceLocation existing = CACHE.get(url);
		if (existing != null)
			return existing;

		// The location and the disk file share the hex of url.hashCode(), so two URLs with equal
		// hash codes share both.
		ResourceLocation location = new ResourceLocation(EisensWikiMod.MODID, "dynamic/" + Integer.toHexString(url.hashCode()));
		RemoteImageTexture textureData = new RemoteImageTexture(diskCacheFile(url), url);
		Minecraft.func_71410_x().func_110434_K().func_110579_a(location, textureData);
		CACHE.put(url, location);
		return location;
	}

	private static File diskCacheFile(String url) {
		File dir = new File(Minecraft.func_71410_x().field_71412_D, "config/eisenswiki/imagecache");
		dir.mkdirs();
		return new File(dir, Integer.toHexString(url.hashCode()) + ".png");
	}
}
