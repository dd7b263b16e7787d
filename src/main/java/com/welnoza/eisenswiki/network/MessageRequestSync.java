/*
 * Sends a single int version from the client to the server. The server handler computes the
 * changes since that version for the sending player and answers with a MessageWikiSync sent only
 * to that player.
 */
package com.welnoza.eisenswiki.network;

import com.welnoza.eisenswiki.EisensWikiMod;
import com.welnoza.eisenswiki.wiki.WikiManager;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;

/**
 * Client -> server: sends the client's last known version so the server can reply with a delta.
 */
public class MessageRequestSync implements IMessage {

    private int clientVersion;

    public MessageRequestSync() {
    }

    public MessageRequestSync(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(clientVersion);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.clientVersion = buf.readInt();
    }

    public static class Handler implements IMessageHandler<MessageRequestSync, IMessage> {
        @Override
        public IMessage onMessage(MessageRequestSync message, MessageContext ctx) {
            // The player who sent this message; it scopes the delta and also receives the reply.
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            WikiManager.WikiDelta delta = EisensWikiMod.instance.getWikiManager().getChangesSince(message.clientVersion, player);
            // The reply is sent here explicitly rather than returned, so the handler returns null.
            PacketHandler.INSTANCE.sendTo(new MessageWikiSync(delta), player);
            return null;
        }
    }
}
