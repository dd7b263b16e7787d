/*
 * Creates the wiki key binding, defaulting to H, and registers it; openWiki stays null until
 * register() runs.
 */
package com.welnoza.eisenswiki.client;

import cpw.mods.fml.client.registry.ClientRegistry;

import net.minecraft.client.settings.KeyBinding;

import org.lwjgl.input.Keyboard;

public class KeyBindings {

	public static KeyBinding openWiki;

	public static void register() {
		openWiki = new KeyBinding("key.eisenswiki.openWiki", Keyboard.KEY_H, "key.categories.eisenswiki");
		ClientRegistry.registerKeyBinding(openWiki);
	}
}
