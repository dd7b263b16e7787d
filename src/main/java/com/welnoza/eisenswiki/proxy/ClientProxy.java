/*
 * Client-side proxy: on top of the shared setup, it registers key bindings and loads the wiki
 * cache in pre-initialization. During initialization it adds the event handler, server whitelist
 * and two client commands. Opening the wiki asks the cache to sync, then shows a new wiki screen
 * for the target.
 */
package com.welnoza.eisenswiki.proxy;

import com.welnoza.eisenswiki.client.ClientEventHandler;
import com.welnoza.eisenswiki.client.KeyBindings;
import com.welnoza.eisenswiki.client.ServerWhitelist;
import com.welnoza.eisenswiki.client.WikiCache;
import com.welnoza.eisenswiki.client.command.CommandWikiCache;
import com.welnoza.eisenswiki.client.command.CommandWikiColor;
import com.welnoza.eisenswiki.client.gui.GuiWiki;

import cpw.mods.fml.common.FMLCommonHandler;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.ClientCommandHandler;

public class ClientProxy extends CommonProxy {

    @Override
    public void preInit() {
        // Calling super first keeps the shared setup ahead of the client-only steps.
        super.preInit();
        KeyBindings.register();
        WikiCache.instance().load();
    }

    @Override
    public void init() {
        super.init();
        // Key input and connection events are posted on the FML bus only.
        FMLCommonHandler.instance().bus().register(new ClientEventHandler());
        FMLCommonHandler.instance().bus().register(new ServerWhitelist());
        ClientCommandHandler.instance.func_71560_a(new CommandWikiCache());
        ClientCommandHandler.instance.func_71560_a(new CommandWikiColor());
    }

    @Override
    public void openWiki(String target) {
        // A sync is requested every time the wiki opens, before its screen is built.
        WikiCache.instance().requestSyncNow();
        Minecraft.func_71410_x().func_147108_a(new GuiWiki(target));
    }
}
