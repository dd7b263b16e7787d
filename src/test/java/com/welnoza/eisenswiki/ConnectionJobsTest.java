package com.welnoza.eisenswiki;

import static org.junit.jupiter.api.Assertions.*;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.network.FMLNetworkEvent;
import cpw.mods.fml.relauncher.Side;
import java.util.Collections;
import java.util.Map;
import net.minecraft.network.NetworkManager;
import org.junit.jupiter.api.Test;

/** Connections: unlisted remote hosts are refused, local connections never checked, any mod list accepted. */
class ConnectionJobsTest {

    static NetworkManager join(boolean local) {
        NetworkManager manager = new NetworkManager();
        FMLCommonHandler.instance().bus().post(new FMLNetworkEvent.ClientConnectedToServerEvent(manager, local));
        return manager;
    }

    @Test
    void unlistedRemoteHostRefusedLocalAndModListsAccepted() {
        Game g = Game.boot("Player", 4);
        // booted: the local player joined and its connection stays open
        assertTrue(g.main.mc.networkManager.func_150724_d());

        assertEquals("disconnected from play.example.invalid:25565", g.in("connect play.example.invalid:25565").get(0));
        assertEquals("disconnected from WIKI.EXAMPLE", g.in("connect WIKI.EXAMPLE").get(0));
        assertEquals("§cEste mod so funciona nos servidores oficiais.\n§7Remova o EisensWiki para jogar aqui.",
                join(false).func_150730_f().func_150260_c());
        // a local connection is not checked, even while the server data names an unlisted host
        assertTrue(join(true).func_150724_d());

        Map<String, String> mods = Collections.singletonMap("othermod", "2.0");
        assertTrue(EisensWikiMod.instance.checkModList(mods, Side.CLIENT));
    }
}
