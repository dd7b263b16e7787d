package com.welnoza.eisenswiki.command;

import com.welnoza.eisenswiki.network.MessageOpenWiki;
import com.welnoza.eisenswiki.network.PacketHandler;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

/**
 * Comando aberto a todos: {@code /wiki} abre a wiki, e {@code /wiki <alvo>} abre a wiki com esse
 * alvo.
 */
public final class CommandWiki {

    private CommandWiki() {
    }

    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        // A bare /wiki sends an empty target. The greedy argument keeps inner spaces, so
        // multi-word targets pass through untrimmed.
        dispatcher.register(Commands.func_197057_a("wiki")
                .executes(ctx -> run(ctx.getSource(), ""))
                .then(Commands.func_197056_a("target", StringArgumentType.greedyString())
                        .executes(ctx -> run(ctx.getSource(), StringArgumentType.getString(ctx, "target")))));
    }

    private static int run(CommandSource source, String target) {
        Entity entity = source.func_197022_f();
        // Only a player can receive the open packet. Other sources get an error and 0.
        if (!(entity instanceof ServerPlayerEntity)) {
            source.func_197021_a(new StringTextComponent(TextFormatting.RED + "Apenas jogadores podem usar esse comando."));
            return 0;
        }
        PacketHandler.sendTo(new MessageOpenWiki(target), (ServerPlayerEntity) entity);
        return 1;
    }
}
