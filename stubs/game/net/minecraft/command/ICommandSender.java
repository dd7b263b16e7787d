// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.command;

import net.minecraft.util.IChatComponent;

public interface ICommandSender {
    /** getCommandSenderName */
    String func_70005_c_();

    /** addChatMessage */
    void func_145747_a(IChatComponent message);

    /** canCommandSenderUseCommand(permission level, command name) */
    boolean func_70003_b(int level, String commandName);
}
