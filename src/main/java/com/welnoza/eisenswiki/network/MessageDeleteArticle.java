/*
 * A client-to-server request to delete one article by id, sent as a single UTF-8 string. On
 * arrival the handler checks the sending player's permission level before touching wiki data, then
 * reports the outcome to that player in chat, with the same texts the deletearticle subcommand
 * uses.
 */
package com.welnoza.eisenswiki.network;

import com.welnoza.eisenswiki.EisensWikiMod;
import com.welnoza.eisenswiki.wiki.WikiManager;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;

/** Client -> server: removes a wiki article. Permission-checked server-side. */
public class MessageDeleteArticle implements IMessage {

    /**
     * This is the same op level that the /eisenswiki command requires.
     */
    private static final int REQUIRED_PERMISSION_LEVEL = 2;

    private String articleId;

    public MessageDeleteArticle() {
    }

    public MessageDeleteArticle(String articleId) {
        this.articleId = articleId;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        ByteBufUtils.writeUTF8String(buf, articleId);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.articleId = ByteBufUtils.readUTF8String(buf);
    }

    public static class Handler implements IMessageHandler<MessageDeleteArticle, IMessage> {
        @Override
        public IMessage onMessage(MessageDeleteArticle message, MessageContext ctx) {
            // The sender comes from the connection that delivered the packet, not from the
            // message, so the article id is the only input the client supplies.
            EntityPlayerMP sender = ctx.getServerHandler().field_147369_b;

            // The check runs first, so a refused request leaves the wiki unchanged and only gets
            // the refusal message.
            if (!sender.func_70003_b(REQUIRED_PERMISSION_LEVEL, "eisenswiki.delete")) {
                sender.func_145747_a(new ChatComponentText("\u00a7cVoce nao tem permissao para excluir artigos da wiki."));
                return null;
            }

            WikiManager wikiManager = EisensWikiMod.instance.getWikiManager();
            // false means no article had that id, which selects the grey "not found" reply.
            boolean removed = wikiManager.deleteArticle(message.articleId);
            sender.func_145747_a(new ChatComponentText(
                    removed ? "\u00a7cArtigo '" + message.articleId + "' excluido."
                            : "\u00a77Nenhum artigo com id '" + message.articleId + "'."));
            return null;
        }
    }
}
