// Stand-in launcher (no such class is copied from the game): plays FML and the game loop for the mod, nothing more.
package net.minecraft.client.main;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.gameevent.InputEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;
import cpw.mods.fml.common.network.NetworkCheckHandler;
import cpw.mods.fml.relauncher.Side;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScreenDump;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.network.NetworkManager;
import net.minecraft.server.MinecraftServer;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * Boots the mod as FML does (instance, client proxy, preInit, init, serverStarting), joins the
 * local player, then reads input lines (see README) and runs one game tick after each.
 * Usage: Main [--gameDir DIR] [--name NAME] [--op LEVEL] [--mod CLASS]
 */
public class Main {
    public final Minecraft mc;
    public final MinecraftServer server;
    public final EntityPlayerMP player;
    private final Object mod;
    private int mouseX;
    private int mouseY;
    private boolean buttonDown;

    public static void main(String[] args) throws Exception {
        System.setProperty("log4j2.level", "INFO"); // the game's console shows INFO and above
        String gameDir = "run", name = "Player", modClass = "com.welnoza.eisenswiki.EisensWikiMod";
        int op = 4;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--gameDir")) gameDir = args[i + 1];
            else if (args[i].equals("--name")) name = args[i + 1];
            else if (args[i].equals("--op")) op = Integer.parseInt(args[i + 1]);
            else if (args[i].equals("--mod")) modClass = args[i + 1];
        }
        Main game = new Main(new File(gameDir), name, op, modClass);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            for (String out : game.input(line)) {
                System.out.println(out);
            }
        }
        System.exit(0);
    }

    public Main(File gameDir, String name, int opLevel, String modClass) throws Exception {
        mc = new Minecraft(gameDir);
        Class<?> type = Class.forName(modClass);
        mod = type.newInstance();
        for (Field f : type.getDeclaredFields()) {
            if (f.isAnnotationPresent(Mod.Instance.class)) f.set(null, mod);
            if (f.isAnnotationPresent(SidedProxy.class)) f.set(null, Class.forName(f.getAnnotation(SidedProxy.class).clientSide()).newInstance());
        }
        fire(new FMLPreInitializationEvent(new File(gameDir, "config")));
        fire(new FMLInitializationEvent());
        server = new MinecraftServer();
        fire(new FMLServerStartingEvent(server));

        player = new EntityPlayerMP(name);
        server.func_71203_ab().setOp(name, opLevel);
        mc.field_71439_g = new EntityClientPlayerMP(player.func_146103_bH());
        mc.networkManager = new NetworkManager();
        if (!checkModList(Side.SERVER)) {
            throw new IllegalStateException("Mod list refused by the server");
        }
        mc.connectedPlayer = player;
        server.func_71203_ab().field_72404_b.add(player);
        FMLCommonHandler.instance().bus().post(new FMLNetworkEvent.ClientConnectedToServerEvent(mc.networkManager, true));
    }

    private void fire(Object event) throws Exception {
        for (Method m : mod.getClass().getMethods()) {
            if (m.isAnnotationPresent(Mod.EventHandler.class) && m.getParameterTypes()[0] == event.getClass()) m.invoke(mod, event);
        }
    }

    private boolean checkModList(Side side) throws Exception {
        for (Method m : mod.getClass().getMethods()) {
            // The server's mod list is passed as an empty map, where FML passes the remote side's
            // mod names and versions.
            if (m.isAnnotationPresent(NetworkCheckHandler.class) && !(Boolean) m.invoke(mod, Collections.emptyMap(), side)) return false;
        }
        return true;
    }

    /** Runs one input line, then one game tick; returns what it prints besides chat. */
    public List<String> input(String line) {
        List<String> out = new ArrayList<String>();
        String[] w = line.trim().split(" ");
        if (!w[0].equals("drag") && buttonDown) {
            buttonDown = false;
            mouse(mouseX, mouseY, 0, false, 0);
        }
        if (line.startsWith("/")) {
            mc.field_71439_g.func_71165_d(line);
        } else if (w[0].equals("console")) {
            server.func_71187_D().func_71556_a(server, line.substring(8));
        } else if (w[0].equals("key") && w.length == 2) {
            key(w[1]);
        } else if (w[0].equals("type") && mc.field_71462_r != null) {
            for (char c : line.substring(5).toCharArray()) mc.field_71462_r.typeKey(c, Keyboard.KEY_NONE);
        } else if ((w[0].equals("click") || w[0].equals("ctrl+click")) && w.length == 3) {
            buttonDown = true;
            Keyboard.setKeyDown(Keyboard.KEY_LCONTROL, w[0].startsWith("ctrl+"));
            mouse(Integer.parseInt(w[1]), Integer.parseInt(w[2]), 0, true, 0);
            Keyboard.setKeyDown(Keyboard.KEY_LCONTROL, false);
        } else if ((w[0].equals("drag") || w[0].equals("move")) && w.length == 3) {
            mouse(Integer.parseInt(w[1]), Integer.parseInt(w[2]), -1, false, 0);
        } else if (w[0].equals("wheel") && w.length == 4) {
            mouse(Integer.parseInt(w[1]), Integer.parseInt(w[2]), -1, false, Integer.parseInt(w[3]) * 120);
        } else if (w[0].equals("screen")) {
            out.addAll(drawScreen());
        } else if (w[0].equals("hold") && w.length >= 2) {
            Object item = Item.field_150901_e.func_82594_a(w[1].contains(":") ? w[1] : "minecraft:" + w[1]);
            player.heldItem = item instanceof Item ? new ItemStack((Item) item, w.length > 2 ? Integer.parseInt(w[2]) : 1,
                    w.length > 3 ? Integer.parseInt(w[3]) : 0) : null;
            out.add(player.heldItem == null ? "hand empty" : "holding " + player.heldItem.func_82833_r());
        } else if (w[0].equals("connect") && w.length == 2) {
            mc.func_71351_a(new ServerData("Server", w[1]));
            NetworkManager remote = new NetworkManager();
            FMLCommonHandler.instance().bus().post(new FMLNetworkEvent.ClientConnectedToServerEvent(remote, false));
            out.add(remote.func_150724_d() ? "connected to " + w[1] : "disconnected from " + w[1]);
        } else if (!line.trim().isEmpty()) {
            out.add("unknown input: " + line);
        }
        tick();
        if (mc.field_71462_r != null) frame(); // the game's frame, drawn at the mouse; what it records is dropped
        return out;
    }

    /** One tick: server tick START and END on the FML bus, then the open screen's updateScreen. */
    public void tick() {
        // Ticks run once per input line, with server tick events only; the game ticks 20 times a
        // second and also posts client tick events.
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        if (mc.field_71462_r != null) mc.field_71462_r.func_73876_c();
    }

    /** "[ctrl+][shift+]NAME": to the open screen, else the key bindings and KeyInputEvent. */
    private void key(String spec) {
        String[] parts = spec.toUpperCase().split("\\+");
        int key = Keyboard.getKeyIndex(parts[parts.length - 1]);
        boolean ctrl = spec.toLowerCase().contains("ctrl+");
        Keyboard.setKeyDown(Keyboard.KEY_LCONTROL, ctrl);
        Keyboard.setKeyDown(Keyboard.KEY_LSHIFT, spec.toLowerCase().contains("shift+"));
        Keyboard.setKeyDown(key, true);
        GuiScreen screen = mc.field_71462_r;
        if (screen != null) {
            screen.typeKey(typedChar(parts[parts.length - 1], ctrl), key);
        } else {
            // Only onTick counts the press; the game also calls setKeyBindState on press and
            // release, which this path never does, so no binding reads as held.
            KeyBinding.func_74507_a(key);
            FMLCommonHandler.instance().bus().post(new InputEvent.KeyInputEvent());
        }
        Keyboard.setKeyDown(key, false);
        Keyboard.setKeyDown(Keyboard.KEY_LCONTROL, false);
        Keyboard.setKeyDown(Keyboard.KEY_LSHIFT, false);
    }

    private static char typedChar(String name, boolean ctrl) {
        if (name.length() == 1) {
            char c = Character.toLowerCase(name.charAt(0));
            return ctrl && c >= 'a' && c <= 'z' ? (char) (c - 'a' + 1) : c;
        }
        if (name.equals("SPACE")) return ' ';
        if (name.equals("RETURN")) return '\r';
        if (name.equals("TAB")) return '\t';
        if (name.equals("BACK")) return '\b';
        if (name.equals("ESCAPE")) return 27;
        return 0;
    }

    /** A mouse event at GUI coordinates, turned into window pixels as LWJGL reports them. */
    private void mouse(int x, int y, int button, boolean state, int wheel) {
        mouseX = x;
        mouseY = y;
        // The GUI scale is fixed at 2 here, whereas the game derives it from the settings and
        // window size.
        int width = mc.field_71443_c / 2, height = mc.field_71440_d / 2;
        Mouse.setEvent(x * mc.field_71443_c / width, (height - 1 - y) * mc.field_71440_d / height, button, state, wheel);
        if (mc.field_71462_r != null) mc.field_71462_r.func_146274_d();
    }

    /** Draws the open screen at the mouse position and returns what it drew. */
    public List<String> drawScreen() {
        List<String> out = new ArrayList<String>();
        if (mc.field_71462_r == null) {
            out.add("no screen");
            return out;
        }
        out.add("screen " + mc.field_71462_r.getClass().getSimpleName() + " mouse " + mouseX + "," + mouseY);
        out.addAll(frame());
        out.add("cursor " + (Mouse.getNativeCursor() == null ? "arrow" : "hand"));
        return out;
    }

    private List<String> frame() {
        ScreenDump.take();
        mc.field_71462_r.func_73863_a(mouseX, mouseY, 0f);
        return ScreenDump.take();
    }
}
