/*
 * Sets up the mod across the loader's lifecycle. Pre-init creates the config folder, registers
 * network messages and a ServerCommandQueue on the FML event bus, then hands off to the
 * side-specific proxy, and init forwards to the proxy again. On server start the wiki store and
 * command allow-list are built from files in that folder and loaded, and two server commands are
 * registered. The getters return null for the wiki store and allow-list until a server has started
 * in this process.
 */
package com.welnoza.eisenswiki;

import com.welnoza.eisenswiki.command.CommandEisensWiki;
import com.welnoza.eisenswiki.command.CommandWiki;
import com.welnoza.eisenswiki.config.CommandWhitelist;
import com.welnoza.eisenswiki.network.PacketHandler;
import com.welnoza.eisenswiki.network.ServerCommandQueue;
import com.welnoza.eisenswiki.proxy.CommonProxy;
import com.welnoza.eisenswiki.wiki.WikiManager;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.network.NetworkCheckHandler;
import cpw.mods.fml.relauncher.Side;

import java.io.File;
import java.util.Map;

@Mod(modid = EisensWikiMod.MODID, name = EisensWikiMod.NAME, version = EisensWikiMod.VERSION)
public class EisensWikiMod {

	public static final String MODID = "eisenswiki";
	public static final String NAME = "EisensWiki";
	public static final String VERSION = "1.7.6";

	@Mod.Instance(MODID)
	public static EisensWikiMod instance;

	@SidedProxy(clientSide = "com.welnoza.eisenswiki.proxy.ClientProxy", serverSide = "com.welnoza.eisenswiki.proxy.CommonProxy")
	public static CommonProxy proxy;

	private File configDir;
	private WikiManager wikiManager;
	private CommandWhitelist commandWhitelist;

	@Mod.EventHandler
	public void preInit(FMLPreInitializationEvent event) {
		// configDir must be set here, before serverStarting, which builds both data files under
		// it.
		configDir = new File(event.getModConfigurationDirectory(), "eisenswiki");
		configDir.mkdirs();

		PacketHandler.registerMessages();
		FMLCommonHandler.instance().bus().register(new ServerCommandQueue());

		proxy.preInit();
	}

	@Mod.EventHandler
	public void init(FMLInitializationEvent event) {
		proxy.init();
	}

	@Mod.EventHandler
	public void serverStarting(FMLServerStartingEvent event) {
		// Created fresh on each server start, so a second server in the same process gets new
		// instances read from disk again.
		wikiManager = new WikiManager(new File(configDir, "wiki.json"));
		wikiManager.load();

		commandWhitelist = new CommandWhitelist(new File(configDir, "allowed_commands.txt"));
		commandWhitelist.load();

		event.registerServerCommand(new CommandEisensWiki());
		event.registerServerCommand(new CommandWiki());

	}

	@NetworkCheckHandler
	public boolean checkModList(Map<String, String> modList, Side side) {
		return true;
	}

	public File getConfigDir() {
		return configDir;
	}

	public WikiManager getWikiManager() {
		return wikiManager;
	}

	public CommandWhitelist getCommandWhitelist() {
		return commandWhitelist;
	}

}
