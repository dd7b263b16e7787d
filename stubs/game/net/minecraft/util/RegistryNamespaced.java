// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.util;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Objects kept under a "domain:name" key and a number. */
public class RegistryNamespaced {
    private final Map<String, Object> byName = new LinkedHashMap<String, Object>();
    private final Map<Integer, Object> byId = new HashMap<Integer, Object>();
    private final Map<Object, Integer> ids = new HashMap<Object, Integer>();

    /** addObject */
    public void func_148756_a(int id, String name, Object value) {
        byName.put(name, value);
        byId.put(id, value);
        ids.put(value, id);
    }

    /** getObject */
    public Object func_82594_a(String name) {
        return byName.get(name);
    }

    /** getIDForObject */
    public int func_148757_b(Object value) {
        Integer id = ids.get(value);
        return id == null ? -1 : id;
    }

    /** getObjectById */
    public Object func_148754_a(int id) {
        return byId.get(id);
    }
}
