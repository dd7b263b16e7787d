/*
 * A texture that downloads its image from a URL on a background thread and keeps a copy on disk.
 * Before the base class loads, a cached file that fails to decode is deleted, so it is fetched
 * again instead of being used. The overridden download writes the response to the cache file,
 * checks that it decodes, and hands the image to the base texture.
 */
package com.welnoza.eisenswiki.client;

import com.welnoza.eisenswiki.EisensWikiMod;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ThreadDownloadImageData;
import net.minecraft.client.resources.IResourceManager;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RemoteImageTexture extends ThreadDownloadImageData {

	private static final Logger logger = LogManager.getLogger(EisensWikiMod.NAME);

	private static final String USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) "
			+ "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";

	private final File cacheFile;
	private final String url;

	public RemoteImageTexture(File cacheFile, String url) {
		super(cacheFile, url, null, null);
		this.cacheFile = cacheFile;
		this.url = url;
	}

	@Override
	public void func_110551_a(IResourceManager resourceManager) throws IOException {
		// ImageIO.read returns null for data it cannot decode, and a thrown exception is treated
		// the same, so a partial or corrupt file is never taken as valid.
		if (cacheFile != null && cacheFile.isFile()) {
			BufferedImage probe = null;
			try {
				probe = ImageIO.read(cacheFile);
			} catch (Exception ignored) {
			}
			if (probe == null) {
				logger.warn("EisensWiki: discarding unreadable cached image {} for {}, will re-download", cacheFile, url);
				cacheFile.delete();
			}
		}
		super.func_110551_a(resourceManager);
	}

	@Override
	protected void func_152433_a() {
		Thread thread = new Thread("EisensWiki Image Downloader") {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(url).openConnection(Minecraft.func_71410_x().func_110437_J());
					connection.setRequestMethod("GET");
					connection.setDoInput(true);
					connection.setDoOutput(false);
					connection.setRequestProperty("User-Agent", USER_AGENT);
					connection.setRequestProperty("Accept", "image/png,image/*,*/*");
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					connection.connect();

					int code = connection.getResponseCode();
					// Any status outside 200–299 ends the download with no image set; for example
					// 404 gives 404/100 = 4.
					if (code / 100 != 2) {
						logger.warn("EisensWiki: image download for {} got HTTP {}", url, code);
						return;
					}

					// This is -1 when the server sends no length, and then the size check below is
					// skipped.
					long expectedLength = connection.getContentLengthLong();

					BufferedImage image = null;
					if (cacheFile != null) {
						FileUtils.copyInputStreamToFile(connection.getInputStream(), cacheFile);
						// A length mismatch is only logged; the file is still decoded and used if
						// it parses.
						if (expectedLength >= 0 && cacheFile.length() != expectedLength) {
							logger.warn("EisensWiki: {} expected {} bytes but got {}",
									url, expectedLength, cacheFile.length());
						} else {
							logger.debug("EisensWiki: {} downloaded {} bytes (expected {})",
									url, cacheFile.length(), expectedLength);
						}
						image = ImageIO.read(cacheFile);
					} else {
						image = ImageIO.read(connection.getInputStream());
					}

					if (image == null) {
						logger.warn("EisensWiki: downloaded {} but it did not decode as an image", url);
						if (cacheFile != null) {
							// Deleting the undecodable file makes the next load fetch again rather
							// than reuse it.
							cacheFile.delete();
						}
						return;
					}
					func_147641_a(image);
				} catch (Exception e) {
					logger.warn("EisensWiki: failed to download image " + url, e);
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		};
		// Daemon, so an unfinished download does not keep the game process alive at exit.
		thread.setDaemon(true);
		thread.start();
	}
}
