// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.command;

public class CommandException extends RuntimeException {
    public CommandException(String message, Object... errorObjects) {
        super(message);
    }
}
