// Stand-in for the game's input constants: GLFW key codes and keys.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_O = 79;

    public enum Type {
        KEYSYM;

        public Key getOrCreate(int keyCode) { return new Key(keyCode); }
    }

    public record Key(int value) {
    }
}
