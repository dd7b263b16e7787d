// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.client.entity;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.IChatComponent;
import net.minecraftforge.client.ClientCommandHandler;

/** The local player: chat it receives is printed; what it says goes to client commands, then the server. */
public class EntityClientPlayerMP extends EntityPlayer {
    public final List<String> chatLines = new ArrayList<String>();

    public EntityClientPlayerMP(GameProfile profile) {
        super(profile);
    }

    @Override
    public void func_145747_a(IChatComponent message) {
        chatLines.add(message.func_150260_c());
        System.out.println("[chat] " + message.func_150260_c());
    }

    @Override
    public boolean func_70003_b(int level, String commandName) {
        return level <= 0;
    }

    /** sendChatMessage, as GuiChat sends it (client commands first). */
    public void func_71165_d(String message) {
        if (message.startsWith("/") && ClientCommandHandler.instance.func_71556_a(this, message) != 0) {
            return;
        }
        EntityPlayerMP player = Minecraft.func_71410_x().connectedPlayer;
        MinecraftServer server = MinecraftServer.func_71276_C();
        if (player == null || server == null) {
            return;
        }
        if (message.startsWith("/")) {
            server.func_71187_D().func_71556_a(player, message);
        } else {
            for (EntityPlayerMP p : server.func_71203_ab().field_72404_b) {
                p.func_145747_a(new ChatComponentText("<" + player.func_70005_c_() + "> " + message));
            }
        }
    }
}
