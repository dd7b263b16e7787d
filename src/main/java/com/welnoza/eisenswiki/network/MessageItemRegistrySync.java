/*
 * Carries a map of string keys to string values from the server to the client and hands it to the
 * client-side WikiCache. Gson turns the map into JSON, which is encoded as UTF-8, gzipped and
 * written after a four-byte length. fromBytes reverses those steps in the opposite order, and the
 * Handler stores the decoded map.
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

/**
 * Server -> client: sends the saved items map to the client's WikiCache.
 * Gzipped JSON string, same mechanism as the wiki JSON sync.
 */
public class MessageItemRegistrySync implements IMessage {

    private static final Gson GSON = new Gson();
    /**
     * Captures the generic Map<String, String> type so Gson rebuilds a typed map rather than a raw
     * one.
     */
    private static final Type MAP_TYPE =
            new TypeToken<Map<String, String>>() {
            }.getType();

    private Map<String, String> items;

    public MessageItemRegistrySync() {
    }

    public MessageItemRegistrySync(Map<String, String> items) {
        this.items = items;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // A null map is sent as an empty one, so the client always receives a JSON object, such as
        // {} in the empty case.
        Map<String, String> payload = items == null ? new HashMap<String, String>() : items;
        byte[] compressed = GzipUtil.gzip(GSON.toJson(payload).getBytes(StandardCharsets.UTF_8));
        // The length prefix tells fromBytes exactly how many compressed bytes to read before
        // unzipping.
        buf.writeInt(compressed.length);
        buf.writeBytes(compressed);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        byte[] compressed = new byte[buf.readInt()];
        buf.readBytes(compressed);
        this.items = GSON.fromJson(new String(GzipUtil.gunzip(compressed), StandardCharsets.UTF_8), MAP_TYPE);
    }

    public static class Handler implements IMessageHandler<MessageItemRegistrySync, IMessage> {
        @Override
        public IMessage onMessage(MessageItemRegistrySync message, MessageContext ctx) {
            WikiCache.instance().setSavedItems(message.items);
            return null;
        }
    }
}
