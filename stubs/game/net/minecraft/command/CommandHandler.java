// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.command;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.util.ChatComponentText;

/** Finds the command by name, checks its permission, runs it and answers errors in chat. */
public class CommandHandler {
    private final Map<String, ICommand> commands = new HashMap<String, ICommand>();

    /** executeCommand: 1 when the command ran, 0 otherwise. */
    public int func_71556_a(ICommandSender sender, String line) {
        line = line.trim();
        if (line.startsWith("/")) {
            line = line.substring(1);
        }
        String[] parts = line.split(" ");
        String[] args = new String[parts.length - 1];
        System.arraycopy(parts, 1, args, 0, args.length);
        ICommand command = commands.get(parts[0].toLowerCase());
        if (command == null) {
            // Messages here are fixed English text; the game sends red translated messages by key
            // instead.
            sender.func_145747_a(new ChatComponentText("\u00a7cUnknown command. Try /help for a list of commands"));
            return 0;
        }
        if (!command.func_71519_b(sender)) {
            sender.func_145747_a(new ChatComponentText("\u00a7cYou do not have permission to use this command."));
            return 0;
        }
        try {
            command.func_71515_b(sender, args);
            return 1;
        } catch (WrongUsageException e) {
            sender.func_145747_a(new ChatComponentText("\u00a7cUsage: " + e.getMessage()));
        } catch (CommandException e) {
            sender.func_145747_a(new ChatComponentText("\u00a7c" + e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sender.func_145747_a(new ChatComponentText("\u00a7cAn unknown error occurred while attempting to perform this command"));
        }
        return 0;
    }

    /** registerCommand */
    public ICommand func_71560_a(ICommand command) {
        commands.put(command.func_71517_b(), command);
        if (command.func_71514_a() != null) {
            for (String alias : command.func_71514_a()) {
                commands.put(alias, command);
            }
        }
        return command;
    }

    /** getCommands */
    public Map<String, ICommand> func_71555_a() {
        return commands;
    }
}
