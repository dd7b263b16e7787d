// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.client;

import java.io.File;
import java.net.Proxy;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetworkManager;

/** The client: a 1708x960 window at GUI scale 2 (854x480 GUI units). */
public class Minecraft {
    private static Minecraft instance;

    /** mcDataDir */
    public final File field_71412_D;
    /** displayWidth, displayHeight */
    public int field_71443_c = 1708;
    public int field_71440_d = 960;
    /** gameSettings */
    public final GameSettings field_71474_y = new GameSettings();
    /** fontRenderer */
    public final FontRenderer field_71466_p = new FontRenderer();
    /** thePlayer */
    public EntityClientPlayerMP field_71439_g;
    /** currentScreen */
    public GuiScreen field_71462_r;
    private final IResourceManager resourceManager = new IResourceManager() { };
    private final TextureManager textureManager = new TextureManager(resourceManager);
    private ServerData currentServerData;
    /** Stand-in only: this client's connection and its player on the server. */
    public NetworkManager networkManager;
    public EntityPlayerMP connectedPlayer;

    public Minecraft(File gameDir) {
        this.field_71412_D = gameDir;
        instance = this;
    }

    /** getMinecraft */
    public static Minecraft func_71410_x() {
        return instance;
    }

    /** displayGuiScreen: closes the open screen, then sizes and opens the new one. */
    public void func_147108_a(GuiScreen screen) {
        if (field_71462_r != null) {
            field_71462_r.func_146281_b();
        }
        field_71462_r = screen;
        if (screen != null) {
            screen.func_146280_a(this, field_71443_c / 2, field_71440_d / 2);
        }
    }

    /** getTextureManager */
    public TextureManager func_110434_K() {
        return textureManager;
    }

    /** getProxy */
    public Proxy func_110437_J() {
        return Proxy.NO_PROXY;
    }

    /** getCurrentServerData: null in single player. */
    public ServerData func_147104_D() {
        return currentServerData;
    }

    /** setServerData */
    public void func_71351_a(ServerData data) {
        currentServerData = data;
    }
}
