package com.welnoza.eisenswiki.client;

import com.welnoza.eisenswiki.client.gui.GuiWiki;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.InputEvent;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;

public class ClientEventHandler {

	@SubscribeEvent
	public void onKeyInput(InputEvent.KeyInputEvent event) {
		Minecraft mc = Minecraft.func_71410_x();

		boolean ctrlDown = Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) || Keyboard.isKeyDown(Keyboard.KEY_RCONTROL);

		// The wiki opens only when no screen is open and Ctrl is held with the wiki key. The press
		// is taken first, so a plain H is not kept for a later Ctrl key. A sync request goes out
		// before the screen is shown.
		if (KeyBindings.openWiki.func_151468_f() && mc.field_71462_r == null && ctrlDown) {
			WikiCache.instance().requestSyncNow();
			mc.func_147108_a(new GuiWiki());
		}
	}
}
