// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.network;

import net.minecraft.util.IChatComponent;

/** The client's connection to a server. */
public class NetworkManager {
    private IChatComponent disconnectReason;

    /** closeChannel: disconnects, printing the reason. */
    public void func_150718_a(IChatComponent reason) {
        disconnectReason = reason;
        System.out.println("[disconnected] " + reason.func_150260_c());
    }

    /** isChannelOpen */
    public boolean func_150724_d() {
        return disconnectReason == null;
    }

    /** getExitMessage */
    public IChatComponent func_150730_f() {
        return disconnectReason;
    }
}
