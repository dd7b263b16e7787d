// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.List;

public class KeyBinding {
    private static final List<KeyBinding> ALL = new ArrayList<KeyBinding>();
    private final String description;
    private final String category;
    private int keyCode;
    private boolean pressed;
    private int pressTime;

    public KeyBinding(String description, int keyCode, String category) {
        this.description = description;
        this.keyCode = keyCode;
        this.category = category;
        ALL.add(this);
    }

    /** onTick: one more press for the bindings on that key. */
    public static void func_74507_a(int keyCode) {
        for (KeyBinding binding : ALL) {
            if (binding.keyCode == keyCode) {
                binding.pressTime++;
            }
        }
    }

    /** setKeyBindState */
    public static void func_74510_a(int keyCode, boolean pressed) {
        for (KeyBinding binding : ALL) {
            if (binding.keyCode == keyCode) {
                binding.pressed = pressed;
            }
        }
    }

    /** isPressed: true once per press. */
    public boolean func_151468_f() {
        if (pressTime == 0) {
            return false;
        }
        pressTime--;
        return true;
    }

    /** getIsKeyPressed */
    public boolean func_151470_d() {
        return pressed;
    }

    /** getKeyDescription */
    public String func_151464_g() {
        return description;
    }

    /** getKeyCategory */
    public String func_151466_e() {
        return category;
    }

    /** getKeyCode */
    public int func_151463_i() {
        return keyCode;
    }
}
