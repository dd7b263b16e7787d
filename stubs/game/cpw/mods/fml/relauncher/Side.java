// Stand-in for Forge/FML 1.7.10: only the members the mod and the stand-in game call.
package cpw.mods.fml.relauncher;

public enum Side {
    CLIENT, SERVER
}
