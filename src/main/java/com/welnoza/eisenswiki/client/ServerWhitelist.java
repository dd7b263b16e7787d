/*
 * On joining a remote server, compares the host of the selected server address with built-in lists
 * and disconnects with a chat message when none matches. Local connections, and connections with
 * no server data or address, are not checked. Hosts are stored as int arrays passed through
 * decode, then matched either exactly or as a domain together with its subdomains.
 */
package com.welnoza.eisenswiki.client;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.util.ChatComponentText;

public class ServerWhitelist {
	private static final int KEY = 0x37;

	private static final int[][] ALLOWED_HOSTS = {
			{ 91, 88, 84, 86, 91, 95, 88, 68, 67 },
			{ 6, 5, 0, 25, 7, 25, 7, 25, 6 },
			{ 7, 25, 7, 25, 7, 25, 7 },
			{ 13, 13, 6 } };

	private static final int[][] ALLOWED_WILDCARD_DOMAINS = {
			{ 89, 86, 67, 94, 88, 89, 90, 84, 25, 84, 88, 90, 25, 85, 69 },
			{ 69, 82, 83, 82, 83, 86, 69, 92, 90, 84, 25, 84, 88, 90 },
			{ 86, 91, 67, 65, 82, 69, 68, 82, 89, 82, 67, 64, 88, 69, 92, 25, 89, 82, 67 } };

	/**
	 * Each int is XORed with KEY to give one character.
	 */
	private static String decode(int[] encoded) {
		char[] chars = new char[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			chars[i] = (char) (encoded[i] ^ KEY);
		return new String(chars);
	}

	@SubscribeEvent
	public void onConnect(FMLNetworkEvent.ClientConnectedToServerEvent event) {
		if (event.isLocal)
			return;
		ServerData data = Minecraft.func_71410_x().func_147104_D();
		if (data != null && data.field_78845_b != null) {
			if (isAllowed(hostOnly(data.field_78845_b)))
				return;
			event.manager.func_150718_a(new ChatComponentText(
					"\u00A7cEste mod so funciona nos servidores oficiais.\n"
							+ "\u00A77Remova o EisensWiki para jogar aqui."));
		}
	}

	private static String hostOnly(String serverIp) {
		String host = serverIp.trim();
		int colon = host.lastIndexOf(':');
		// The port is removed only when there is exactly one colon and it is not the first
		// character, so "host:25565" becomes "host" while an address with several colons is kept
		// whole.
		if (colon > 0 && host.indexOf(':') == colon) {
			host = host.substring(0, colon);
		}
		return host.toLowerCase(Locale.ROOT);
	}

	private static boolean isAllowed(String host) {
		for (int[] encoded : ALLOWED_HOSTS) {
			if (host.equals(decode(encoded)))
				return true;
		}
		for (int[] encoded : ALLOWED_WILDCARD_DOMAINS) {
			String domain = decode(encoded);
			// Requiring the leading dot stops a host that merely ends with the same letters from
			// matching.
			if (host.equals(domain) || host.endsWith("." + domain))
				return true;
		}
		return false;
	}
}
