/*
 * Tells the client to open the wiki at a target string chosen by the server. The Handler passes
 * the decoded target to the proxy's openWiki.
 */
package com.welnoza.eisenswiki.network;

import com.welnoza.eisenswiki.EisensWikiMod;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

/**
 * Server -> client: opens the wiki client-side on the given target.
 */
public class MessageOpenWiki implements IMessage {

    private String target;

    public MessageOpenWiki() {
    }

    public MessageOpenWiki(String target) {
        // Null becomes an empty string here, and toBytes repeats the guard because the no-argument
        // constructor leaves the field null.
        this.target = target == null ? "" : target;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        ByteBufUtils.writeUTF8String(buf, target == null ? "" : target);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.target = ByteBufUtils.readUTF8String(buf);
    }

    public static class Handler implements IMessageHandler<MessageOpenWiki, IMessage> {
        @Override
        public IMessage onMessage(MessageOpenWiki message, MessageContext ctx) {
            // The target is empty when the sender passed null.
            EisensWikiMod.proxy.openWiki(message.target);
            return null;
        }
    }
}
