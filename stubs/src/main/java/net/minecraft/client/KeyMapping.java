// Stand-in of Minecraft 1.20.1 net.minecraft.client.KeyMapping (SRG names), for the brivibex mod.
// A named binding to an input key; presses of that key are counted as clicks and consumed one at a time.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyMapping {
    private static final Map<InputConstants.Key, List<KeyMapping>> MAP = new HashMap<>();
    private final String name;
    private final String category;
    private final InputConstants.Key key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.key = type.m_84895_(keyCode);
        synchronized (MAP) {
            MAP.computeIfAbsent(key, k -> new ArrayList<>()).add(this);
        }
    }

    private static List<KeyMapping> bound(InputConstants.Key key) {
        synchronized (MAP) {
            return List.copyOf(MAP.getOrDefault(key, List.of()));
        }
    }

    public static void m_90835_(InputConstants.Key key) {
        for (KeyMapping mapping : bound(key)) {
            mapping.clickCount++;
        }
    }

    /** Whether a key event (a key code, or -1 and a scan code) is this mapping's key. */
    public boolean m_90832_(int keyCode, int scanCode) {
        return InputConstants.m_84827_(keyCode, scanCode) == key;
    }

    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    @Override
    public String toString() {
        return name + "(" + category + ")";
    }
}
