package com.welnoza.eisenswiki.proxy;

import com.welnoza.eisenswiki.client.ClientEventHandler;
import com.welnoza.eisenswiki.client.KeyBindings;
import com.welnoza.eisenswiki.client.ServerWhitelist;
import com.welnoza.eisenswiki.client.WikiCache;
import com.welnoza.eisenswiki.client.gui.GuiWiki;

import net.minecraft.client.Minecraft;
import net.minecraftforge.common.MinecraftForge;

public class ClientProxy extends CommonProxy {

    @Override
    public void preInit() {
        super.preInit();
        KeyBindings.register();
        WikiCache.instance().load();
    }

    @Override
    public void init() {
        super.init();
        MinecraftForge.EVENT_BUS.register(new ClientEventHandler());
        MinecraftForge.EVENT_BUS.register(new ServerWhitelist());
    }

    @Override
    public void openWiki(String target) {
        WikiCache.instance().requestSyncNow();
        Minecraft.func_71410_x().func_147108_a(new GuiWiki(target));
    }
}
