// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.command;

import java.util.List;

public interface ICommand extends Comparable<Object> {
    /** getCommandName */
    String func_71517_b();

    /** getCommandUsage */
    String func_71518_a(ICommandSender sender);

    /** getCommandAliases */
    List<String> func_71514_a();

    /** processCommand */
    void func_71515_b(ICommandSender sender, String[] args);

    /** canCommandSenderUseCommand */
    boolean func_71519_b(ICommandSender sender);
}
