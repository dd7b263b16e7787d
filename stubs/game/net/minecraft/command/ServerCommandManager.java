// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.command;

import net.minecraft.command.server.CommandBroadcast;

public class ServerCommandManager extends CommandHandler {
    public ServerCommandManager() {
        func_71560_a(new CommandBroadcast());
    }
}
