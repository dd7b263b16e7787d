// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.server.management;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.entity.player.EntityPlayerMP;

public class ServerConfigurationManager {
    /** playerEntityList */
    public final List<EntityPlayerMP> field_72404_b = new ArrayList<EntityPlayerMP>();
    /** Op list: player name to op level. */
    private final Map<String, Integer> ops = new HashMap<String, Integer>();

    /** getPlayerByUsername */
    public EntityPlayerMP func_152612_a(String name) {
        for (EntityPlayerMP player : field_72404_b) {
            if (player.func_70005_c_().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    /** func_152596_g: whether the profile is on the op list. */
    public boolean func_152596_g(GameProfile profile) {
        return ops.containsKey(profile.getName());
    }

    /** Op level of a player, 0 when not an op. */
    public int opLevel(GameProfile profile) {
        Integer level = ops.get(profile.getName());
        return level == null ? 0 : level;
    }

    /** Host side: puts a player on the op list (level above 0) or off it. */
    public void setOp(String name, int level) {
        if (level > 0) {
            ops.put(name, level);
        } else {
            ops.remove(name);
        }
    }
}
