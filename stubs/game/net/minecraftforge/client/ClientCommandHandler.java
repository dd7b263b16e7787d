// Stand-in for Forge/FML 1.7.10: only the members the mod and the stand-in game call.
package net.minecraftforge.client;

import net.minecraft.command.CommandHandler;
import net.minecraft.command.ICommandSender;

/** Client-side commands: a name it does not know gives 0, so the line goes on to the server. */
public class ClientCommandHandler extends CommandHandler {
    public static final ClientCommandHandler instance = new ClientCommandHandler();

    @Override
    public int func_71556_a(ICommandSender sender, String message) {
        String name = message.trim().replaceFirst("^/", "").split(" ")[0].toLowerCase();
        return func_71555_a().containsKey(name) ? super.func_71556_a(sender, message) : 0;
    }
}
