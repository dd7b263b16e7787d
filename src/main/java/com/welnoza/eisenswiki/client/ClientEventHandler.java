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

		// The wiki opens only when no screen is open and Ctrl is held with the wiki key. A sync
		// request goes out before the screen is shown.
		if (mc.field_71462_r == null && ctrlDown && KeyBindings.openWiki.func_151468_f()) {
			WikiCache.instance().requestSyncNow();
			mc.func_147108_a(new GuiWiki());
		}
	}
}
