/*
 * Sends the per-category colour map from server to client as gzip-compressed JSON and hands it to
 * WikiCache on arrival. toBytes writes a four-byte length followed by the compressed bytes, and
 * fromBytes reads them back in that order, so the two must change together. A null map is sent as
 * an empty JSON object.
 */
package com.welnoza.eisenswiki.network;

import com.welnoza.eisenswiki.client.WikiCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Server -> client: mirrors the editable per-category color map (gzipped JSON). */
public class MessageCategoryColorsSync implements IMessage {

    private static final Gson GSON = new Gson();
    /**
     * The TypeToken keeps the generic Map<String, String> type, so Gson builds a map of strings
     * rather than untyped values.
     */
    private static final Type MAP_TYPE = new TypeToken<Map<String, String>>() {}.getType();

    private Map<String, String> colors;

    public MessageCategoryColorsSync() {
    }

    public MessageCategoryColorsSync(Map<String, String> colors) {
        this.colors = colors;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        Map<String, String> payload = colors == null ? new HashMap<String, String>() : colors;
        byte[] compressed = GzipUtil.gzip(GSON.toJson(payload).getBytes(StandardCharsets.UTF_8));
        // fromBytes sizes its byte array from this int before reading the compressed data.
        buf.writeInt(compressed.length);
        buf.writeBytes(compressed);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        byte[] compressed = new byte[buf.readInt()];
        buf.readBytes(compressed);
        // The decompressed bytes are decoded as UTF-8, matching the encoding used in toBytes.
        this.colors = GSON.fromJson(new String(GzipUtil.gunzip(compressed), StandardCharsets.UTF_8), MAP_TYPE);
    }

    public static class Handler implements IMessageHandler<MessageCategoryColorsSync, IMessage> {
        @Override
        public IMessage onMessage(MessageCategoryColorsSync message, MessageContext ctx) {
            WikiCache.instance().setCategoryColors(message.colors);
            return null;
        }
    }
}
