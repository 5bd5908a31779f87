// Stand-in of Minecraft 1.20.1 com.mojang.blaze3d.platform.InputConstants (SRG names), for the brivibex mod.
// Input keys as (type, code) values, interned so equal keys are the same object.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public class InputConstants {
    public static Key m_84827_(int keyCode, int scanCode) {
        return keyCode == -1 ? Type.SCANCODE.m_84895_(scanCode) : Type.KEYSYM.m_84895_(keyCode);
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        public synchronized Key m_84895_(int code) {
            return keys.computeIfAbsent(code, value -> new Key(this, value));
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        @Override
        public String toString() {
            // Prints type:code, unlike Minecraft, which prints the key's name.
            return type + ":" + value;
        }
    }
}
