// Stand-in for Forge/FML 1.7.10: only the members the mod and the stand-in game call.
package cpw.mods.fml.common.network;

import cpw.mods.fml.common.eventhandler.Event;
import net.minecraft.network.NetworkManager;

public class FMLNetworkEvent extends Event {
    public final NetworkManager manager;

    public FMLNetworkEvent(NetworkManager manager) {
        this.manager = manager;
    }

    public static class ClientConnectedToServerEvent extends FMLNetworkEvent {
        public final boolean isLocal;

        public ClientConnectedToServerEvent(NetworkManager manager, boolean isLocal) {
            super(manager);
            this.isLocal = isLocal;
        }
    }
}
