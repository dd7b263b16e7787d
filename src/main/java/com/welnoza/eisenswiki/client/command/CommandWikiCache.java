/*
 * Chat command that takes no arguments: running it calls WikiCache.instance().clearAndResync() and
 * then posts a green confirmation message built as a ChatComponentText, and its permission check
 * accepts every sender.
 */
package com.welnoza.eisenswiki.client.command;

import com.welnoza.eisenswiki.client.WikiCache;

import net.minecraft.client.Minecraft;
import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.ChatComponentText;

public class CommandWikiCache extends CommandBase {

    @Override
    public String func_71517_b() {
        return "eisenswikicache";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/eisenswikicache";
    }

    @Override
    public boolean func_71519_b(ICommandSender sender) {
        return true; // disponivel pra todos, nao so op
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        // The args array is never read, so extra words typed after the command change nothing; the
        // message is posted right after the call returns.
        WikiCache.instance().clearAndResync();
        Minecraft.func_71410_x().field_71439_g.func_145747_a(
                new ChatComponentText("§aCache local da wiki limpo -- ressincronizando com o servidor..."));
    }
}
