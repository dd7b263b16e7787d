// Stand-in for Forge/FML 1.7.10: only the members the mod and the stand-in game call.
package cpw.mods.fml.common.network.simpleimpl;

import cpw.mods.fml.relauncher.Side;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

/**
 * One JVM holds the server and the local client, as in single player. Every send writes the
 * message into a real ByteBuf, reads it into a fresh instance and hands it to the handler
 * registered for the receiving side. A player with no client here keeps what it was sent.
 */
public class SimpleNetworkWrapper {
    private final String channel;
    private final Map<Class<?>, IMessageHandler<IMessage, IMessage>> clientHandlers = new HashMap<Class<?>, IMessageHandler<IMessage, IMessage>>();
    private final Map<Class<?>, IMessageHandler<IMessage, IMessage>> serverHandlers = new HashMap<Class<?>, IMessageHandler<IMessage, IMessage>>();

    public SimpleNetworkWrapper(String channel) {
        this.channel = channel;
    }

    @SuppressWarnings("unchecked")
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> type, int id, Side side) {
        try {
            (side == Side.CLIENT ? clientHandlers : serverHandlers).put(type,
                    (IMessageHandler<IMessage, IMessage>) handler.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public void sendToAll(IMessage message) {
        MinecraftServer server = MinecraftServer.func_71276_C();
        if (server == null) {
            return;
        }
        for (Object player : new ArrayList<Object>(server.func_71203_ab().field_72404_b)) {
            sendTo(message, (EntityPlayerMP) player);
        }
    }

    public void sendTo(IMessage message, EntityPlayerMP player) {
        IMessage copy = wire(message);
        Minecraft mc = Minecraft.func_71410_x();
        if (mc != null && mc.connectedPlayer == player) {
            deliver(clientHandlers, copy, null, Side.CLIENT);
        } else {
            player.receivedMessages.add(copy);
        }
    }

    public void sendToServer(IMessage message) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null || mc.connectedPlayer == null || MinecraftServer.func_71276_C() == null) {
            return; // not connected
        }
        deliver(serverHandlers, wire(message), mc.connectedPlayer, Side.SERVER);
    }

    /** Runs a message the given player sends to the server (used for players with no local client). */
    public void receiveOnServer(IMessage message, EntityPlayerMP player) {
        deliver(serverHandlers, wire(message), player, Side.SERVER);
    }

    private void deliver(Map<Class<?>, IMessageHandler<IMessage, IMessage>> handlers, IMessage message, EntityPlayerMP from, Side side) {
        IMessageHandler<IMessage, IMessage> handler = handlers.get(message.getClass());
        if (handler == null) {
            throw new IllegalStateException("No " + side + " handler on channel " + channel + " for " + message.getClass());
        }
        IMessage reply = handler.onMessage(message, new MessageContext(from == null ? null : from.field_71135_a, side));
        if (reply != null) {
            if (side == Side.SERVER) {
                sendTo(reply, from);
            } else {
                sendToServer(reply);
            }
        }
    }

    private static IMessage wire(IMessage message) {
        ByteBuf buf = Unpooled.buffer();
        message.toBytes(buf);
        try {
            IMessage copy = message.getClass().newInstance();
            copy.fromBytes(buf);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
