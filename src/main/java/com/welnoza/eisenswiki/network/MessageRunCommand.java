package com.welnoza.eisenswiki.network;

import com.welnoza.eisenswiki.EisensWikiMod;
import com.welnoza.eisenswiki.config.CommandWhitelist;
import com.welnoza.eisenswiki.wiki.WikiManager;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Client -> server: run a command embedded in an article. The server checks that
 * the command is embedded in a published article in that mode and that it is on the whitelist,
 * then replaces {@code @pl} in the template with the player's name and queues it.
 */
public class MessageRunCommand implements IMessage {

    private static final Logger logger = LogManager.getLogger("EisensWiki");

    private String commandTemplate;
    /** {@code true} -> execute as the player; {@code false} -> execute as console. */
    private boolean asPlayer;

    public MessageRunCommand() {
    }

    public MessageRunCommand(String commandTemplate, boolean asPlayer) {
        this.commandTemplate = commandTemplate;
        this.asPlayer = asPlayer;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        ByteBufUtils.writeUTF8String(buf, commandTemplate == null ? "" : commandTemplate);
        buf.writeBoolean(asPlayer);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.commandTemplate = ByteBufUtils.readUTF8String(buf);
        this.asPlayer = buf.readBoolean();
    }

    public static class Handler implements IMessageHandler<MessageRunCommand, IMessage> {
        @Override
        public IMessage onMessage(MessageRunCommand message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;

            WikiManager wm = EisensWikiMod.instance.getWikiManager();
            CommandWhitelist whitelist = EisensWikiMod.instance.getCommandWhitelist();

            if (!wm.isKnownCommand(message.commandTemplate, message.asPlayer)) {
                logger.warn("EisensWiki: rejected command from {} -- not embedded in any published article: {}", player.func_70005_c_(), message.commandTemplate);
                return null;
            }
            if (!whitelist.isAllowed(message.commandTemplate)) {
                logger.warn("EisensWiki: rejected command from {} -- \"{}\" is not on the command whitelist (use /eisenswiki allowcmd {})", player.func_70005_c_(), message.commandTemplate, message.commandTemplate.trim().split("\\s+", 2)[0]);
                return null;
            }

            String finalCommand = message.commandTemplate.replace("@pl", player.func_70005_c_());

            if (message.asPlayer) {
                // The player is looked up by name when the queue runs the command,
                // since they may have disconnected in between.
                ServerCommandQueue.enqueueAsPlayer(finalCommand, player.func_70005_c_());
            } else {
                ServerCommandQueue.enqueue(finalCommand);
            }
            return null;
        }
    }
}
