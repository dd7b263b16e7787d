/*
 * Chat command that sets or removes a client-side color override through
 * WikiCache.instance().setClientColorOverride. The single argument "clear" passes null, any other
 * single argument passes the raw text, and the boolean result picks a success or an error message.
 * Zero, two or more arguments only print the usage string.
 */
package com.welnoza.eisenswiki.client.command;

import com.welnoza.eisenswiki.client.WikiCache;

import net.minecraft.client.Minecraft;
import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.ChatComponentText;

public class CommandWikiColor extends CommandBase {

    @Override
    public String func_71517_b() {
        return "eisenswikicolor";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/eisenswikicolor <RRGGBB>|clear";
    }

    @Override
    public boolean func_71519_b(ICommandSender sender) {
        return true;
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        // "clear" is matched case-insensitively and checked first, so "CLEAR" removes the override
        // instead of being handed over as a color value.
        if (args.length == 1 && args[0].equalsIgnoreCase("clear")) {
            WikiCache.instance().setClientColorOverride(null);
            chat("§aCor personalizada removida -- voltando a usar a cor do servidor.");
            return;
        }
        if (args.length == 1) {
            // Validation happens inside setClientColorOverride; this method only turns a false
            // result into the error message.
            boolean ok = WikiCache.instance().setClientColorOverride(args[0]);
            chat(ok
                    ? "§aCor personalizada definida (tem prioridade sobre a cor do servidor)."
                    : "§cHex invalido. Use 6 digitos, ex: 6FC3F0 (com ou sem #).");
            return;
        }
        chat("§7Uso: " + func_71518_a(sender));
    }

    private static void chat(String message) {
        Minecraft.func_71410_x().field_71439_g.func_145747_a(new ChatComponentText(message));
    }
}
