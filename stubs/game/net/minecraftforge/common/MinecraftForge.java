// Stand-in for Forge/FML 1.7.10: only the members the mod and the stand-in game call.
package net.minecraftforge.common;

import cpw.mods.fml.common.eventhandler.EventBus;

public class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();
}
