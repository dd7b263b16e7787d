// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.entity;

public abstract class Entity {
}
