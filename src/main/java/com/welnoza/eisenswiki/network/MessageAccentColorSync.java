/*
 * Carries the wiki accent colour from server to client as one UTF-8 string, which the handler
 * stores in the client's WikiCache. A null colour is sent as an empty string, both in the
 * constructor and again in toBytes, so the client always receives a string.
 */
package com.welnoza.eisenswiki.network;

import com.welnoza.eisenswiki.client.WikiCache;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

/** Server -> client: mirrors the editable wiki accent color. */
public class MessageAccentColorSync implements IMessage {

    private String hex;

    public MessageAccentColorSync() {
    }

    public MessageAccentColorSync(String hex) {
        this.hex = hex == null ? "" : hex;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        ByteBufUtils.writeUTF8String(buf, hex == null ? "" : hex);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.hex = ByteBufUtils.readUTF8String(buf);
    }

    public static class Handler implements IMessageHandler<MessageAccentColorSync, IMessage> {
        @Override
        public IMessage onMessage(MessageAccentColorSync message, MessageContext ctx) {
            // The received string is passed on unchanged. Any validation of the hex is left to
            // WikiCache.
            WikiCache.instance().setAccentColor(message.hex);
            return null;
        }
    }
}
