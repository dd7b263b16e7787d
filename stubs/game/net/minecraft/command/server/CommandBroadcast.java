// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.command.server;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;

/** /say: every player's chat gets "[sender] text". */
public class CommandBroadcast extends CommandBase {
    @Override
    public String func_71517_b() {
        return "say";
    }

    @Override
    public int func_82362_a() {
        return 1;
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/say <message ...>";
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        if (args.length == 0 || args[0].isEmpty()) {
            throw new WrongUsageException(func_71518_a(sender));
        }
        // Plain text is built here, while the game sends a translated announcement and expands
        // player selectors in the message.
        String text = "[" + sender.func_70005_c_() + "] " + String.join(" ", args);
        for (Object player : MinecraftServer.func_71276_C().func_71203_ab().field_72404_b) {
            ((EntityPlayerMP) player).func_145747_a(new ChatComponentText(text));
        }
    }
}
