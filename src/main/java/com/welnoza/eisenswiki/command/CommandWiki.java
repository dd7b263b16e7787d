package com.welnoza.eisenswiki.command;

import com.welnoza.eisenswiki.network.MessageOpenWiki;
import com.welnoza.eisenswiki.network.PacketHandler;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;

/**
 * Comando aberto a todos: {@code /wiki} abre a wiki, e {@code /wiki <alvo>} abre a wiki com esse
 * alvo.
 */
public class CommandWiki extends CommandBase {

    @Override
    public String func_71517_b() {
        return "wiki";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/wiki [artigo-ou-categoria]";
    }

    @Override
    public boolean func_71519_b(ICommandSender sender) {
        return true;
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        // A bare /wiki sends an empty target. The arguments are joined with single spaces, so
        // multi-word targets pass through.
        String target = String.join(" ", args);
        // Only a player can receive the open packet. Other senders get an error.
        if (!(sender instanceof EntityPlayerMP)) {
            sender.func_145747_a(new ChatComponentText("\u00a7cApenas jogadores podem usar esse comando."));
            return;
        }
        PacketHandler.INSTANCE.sendTo(new MessageOpenWiki(target), (EntityPlayerMP) sender);
    }
}
