/*
 * Tells the client that the server's wiki version has changed, carrying only the new version
 * number. The Handler passes that number to WikiCache.
 */
package com.welnoza.eisenswiki.network;

import com.welnoza.eisenswiki.client.WikiCache;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

/**
 * Server -> client: announces a new wiki version (only the number, no data).
 */
public class MessageWikiUpdated implements IMessage {

    private int newVersion;

    public MessageWikiUpdated() {
    }

    public MessageWikiUpdated(int newVersion) {
        this.newVersion = newVersion;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // The whole payload is this one int, four bytes, with no article data.
        buf.writeInt(newVersion);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.newVersion = buf.readInt();
    }

    public static class Handler implements IMessageHandler<MessageWikiUpdated, IMessage> {
        @Override
        public IMessage onMessage(MessageWikiUpdated message, MessageContext ctx) {
            // The Handler returns null, so no reply goes back to the server.
            WikiCache.instance().onServerVersionAnnounced(message.newVersion);
            return null;
        }
    }
}
