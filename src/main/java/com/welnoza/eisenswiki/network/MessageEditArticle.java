/*
 * A client-to-server request carrying a full article draft, serialized with Gson as one UTF-8 JSON
 * string. The handler asks WikiManager.canEditWiki about the sending player and, if allowed,
 * passes the draft's fields plus that player's name to editArticle. Only a refusal produces a chat
 * message; a successful save sends no reply here.
 */
package com.welnoza.eisenswiki.network;

import com.welnoza.eisenswiki.EisensWikiMod;
import com.welnoza.eisenswiki.wiki.WikiArticle;
import com.welnoza.eisenswiki.wiki.WikiManager;
import com.google.gson.Gson;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;

/** Client -> server: saves an article draft. Permission-checked server-side. */
public class MessageEditArticle implements IMessage {

    private static final Gson GSON = new Gson();

    private WikiArticle draft;

    public MessageEditArticle() {
    }

    public MessageEditArticle(WikiArticle draft) {
        this.draft = draft;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        ByteBufUtils.writeUTF8String(buf, GSON.toJson(draft));
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Gson fills a WikiArticle from the JSON; fields absent from the JSON keep their default
        // values.
        this.draft = GSON.fromJson(ByteBufUtils.readUTF8String(buf), WikiArticle.class);
    }

    public static class Handler implements IMessageHandler<MessageEditArticle, IMessage> {
        @Override
        public IMessage onMessage(MessageEditArticle message, MessageContext ctx) {
            // The player comes from the server-side connection, so the permission check cannot be
            // influenced by the draft's contents.
            EntityPlayerMP sender = ctx.getServerHandler().field_147369_b;

            if (!WikiManager.canEditWiki(sender)) {
                sender.func_145747_a(new ChatComponentText("\u00a7cVoce nao tem permissao para editar a wiki."));
                return null;
            }

            WikiArticle draft = message.draft;
            WikiManager wikiManager = EisensWikiMod.instance.getWikiManager();
            // Fields are passed one by one, with the player name taken from the connection rather
            // than from anything in the draft.
            wikiManager.editArticle(draft.id, draft.title, draft.category, draft.tags, draft.content, draft.imageUrl,
                    sender.func_70005_c_());
            return null;
        }
    }
}
