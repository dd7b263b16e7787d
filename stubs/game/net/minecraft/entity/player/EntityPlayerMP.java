// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.IChatComponent;

/** A player on the server. Chat goes to the local client when it is that client's player. */
public class EntityPlayerMP extends EntityPlayer {
    /** playerNetServerHandler */
    public final NetHandlerPlayServer field_71135_a = new NetHandlerPlayServer(this);
    /** Chat and messages kept for a player with no client in this JVM. */
    public final List<String> receivedChat = new ArrayList<String>();
    public final List<IMessage> receivedMessages = new ArrayList<IMessage>();

    public EntityPlayerMP(String name) {
        super(new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name));
    }

    @Override
    public void func_145747_a(IChatComponent message) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc != null && mc.connectedPlayer == this && mc.field_71439_g != null) {
            mc.field_71439_g.func_145747_a(message);
        } else {
            receivedChat.add(message.func_150260_c());
        }
    }

    /** Ops may use commands up to their op level; others only the open ones. */
    @Override
    public boolean func_70003_b(int level, String commandName) {
        if ("tell".equals(commandName) || "help".equals(commandName) || "me".equals(commandName)) {
            return true;
        }
        MinecraftServer server = MinecraftServer.func_71276_C();
        return server != null && server.func_71203_ab().func_152596_g(func_146103_bH())
                && server.func_71203_ab().opLevel(func_146103_bH()) >= level;
    }
}
