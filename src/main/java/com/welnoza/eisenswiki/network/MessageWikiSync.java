/*
 * Sends a WikiManager.WikiDelta from the server to the client. Gson serialises it to JSON, and the
 * UTF-8 bytes are gzipped and written after an int length. fromBytes reverses each step, and then
 * the Handler applies the delta to WikiCache.
 */
package com.welnoza.eisenswiki.network;

import com.welnoza.eisenswiki.client.WikiCache;
import com.welnoza.eisenswiki.wiki.WikiManager;
import com.google.gson.Gson;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

/**
 * Server -> client: sends a wiki delta as Gson JSON, compressed with gzip over
 * the network, and applies it to the WikiCache.
 */
public class MessageWikiSync implements IMessage {

    private static final Gson GSON = new Gson();

    private WikiManager.WikiDelta delta;

    public MessageWikiSync() {
    }

    public MessageWikiSync(WikiManager.WikiDelta delta) {
        this.delta = delta;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        byte[] compressed = GzipUtil.gzip(GSON.toJson(delta).getBytes(StandardCharsets.UTF_8));
        buf.writeInt(compressed.length);
        // The preceding length lets the receiver allocate an exact buffer; for example, 300
        // compressed bytes go out as the int 300 followed by those 300 bytes.
        buf.writeBytes(compressed);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        byte[] compressed = new byte[buf.readInt()];
        buf.readBytes(compressed);
        // Gson builds a new WikiDelta from the JSON, so the client works on its own object.
        this.delta = GSON.fromJson(new String(GzipUtil.gunzip(compressed), StandardCharsets.UTF_8), WikiManager.WikiDelta.class);
    }

    public static class Handler implements IMessageHandler<MessageWikiSync, IMessage> {
        @Override
        public IMessage onMessage(MessageWikiSync message, MessageContext ctx) {
            WikiCache.instance().applyDelta(message.delta);
            return null;
        }
    }
}
