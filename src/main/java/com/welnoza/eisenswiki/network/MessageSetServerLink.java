/*
 * Lets a client ask the server to change the server link. The url and label travel as two UTF-8
 * strings, and the Handler forwards them to WikiManager only after the sending player passes a
 * permission check.
 */
package com.welnoza.eisenswiki.network;

import com.welnoza.eisenswiki.EisensWikiMod;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;

/**
 * Client -> server: sets the server link (url + label). Requires permission level 2.
 */
public class MessageSetServerLink implements IMessage {

    /**
     * Passed to the permission check together with the eisenswiki.setlink node.
     */
    private static final int REQUIRED_PERMISSION_LEVEL = 2;

    private String url;
    private String label;

    public MessageSetServerLink() {
    }

    public MessageSetServerLink(String url, String label) {
        // Nulls are kept here and become empty strings only when written, so the server always
        // decodes non-null strings.
        this.url = url;
        this.label = label;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        ByteBufUtils.writeUTF8String(buf, url == null ? "" : url);
        ByteBufUtils.writeUTF8String(buf, label == null ? "" : label);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.url = ByteBufUtils.readUTF8String(buf);
        this.label = ByteBufUtils.readUTF8String(buf);
    }

    public static class Handler implements IMessageHandler<MessageSetServerLink, IMessage> {

        @Override
        public IMessage onMessage(MessageSetServerLink message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;

            // On failure the player gets a chat message and nothing changes. On success this
            // handler sends no confirmation.
            if (!player.func_70003_b(REQUIRED_PERMISSION_LEVEL, "eisenswiki.setlink")) {
                player.func_145747_a(new ChatComponentText("\u00a7cVoce nao tem permissao para alterar esse link."));
                return null;
            }

            EisensWikiMod.instance.getWikiManager().setServerLink(message.url, message.label);
            return null;
        }
    }
}
