/*
 * Delivers a url and label pair from the server to the client. They are written as two UTF-8
 * strings in that order, and the Handler stores them in WikiCache.
 */
package com.welnoza.eisenswiki.network;

import com.welnoza.eisenswiki.client.WikiCache;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

/**
 * Server -> client: sends the configured server link (url + label).
 */
public class MessageServerLinkSync implements IMessage {

    private String url;
    private String label;

    public MessageServerLinkSync() {
    }

    public MessageServerLinkSync(String url, String label) {
        // Nulls become empty strings here, and toBytes repeats the guard because the no-argument
        // constructor leaves both fields null.
        this.url = url == null ? "" : url;
        this.label = label == null ? "" : label;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        ByteBufUtils.writeUTF8String(buf, url == null ? "" : url);
        ByteBufUtils.writeUTF8String(buf, label == null ? "" : label);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Reads the fields in the order toBytes wrote them: url first, then label.
        this.url = ByteBufUtils.readUTF8String(buf);
        this.label = ByteBufUtils.readUTF8String(buf);
    }

    public static class Handler implements IMessageHandler<MessageServerLinkSync, IMessage> {
        @Override
        public IMessage onMessage(MessageServerLinkSync message, MessageContext ctx) {
            WikiCache.instance().setServerLink(message.url, message.label);
            return null;
        }
    }
}
