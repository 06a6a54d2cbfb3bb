// Stand-in for the game's key mapping: a named key, its queued presses, and the key -> mapping table.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private static final Map<Integer, KeyMapping> MAP = new HashMap<>();
    final String name;
    InputConstants.Key key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
        this.key = type.getOrCreate(keyCode);
    }

    /** A press of the key, as the client reports it while no screen is open. */
    public static void click(int keyCode) {
        final KeyMapping keyMapping = MAP.get(keyCode);
        if (keyMapping != null) keyMapping.clickCount++;
    }

    /** Rebuilds the key -> mapping table from the mappings in the game options. */
    public static void resetMapping() {
        MAP.clear();
        Minecraft.getInstance().options.keyMappings.forEach(keyMapping -> MAP.put(keyMapping.key.value(), keyMapping));
    }

    public boolean consumeClick() {
        if (this.clickCount == 0) return false;
        this.clickCount--;
        return true;
    }

    public void setKey(InputConstants.Key key) { this.key = key; }

    /** Printable keys show their character, others their code. */
    public Component getTranslatedKeyMessage() {
        final int code = this.key.value();
        return Component.literal(code > 32 && code < 127 ? String.valueOf((char) code) : "Key " + code);
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) { return new Category(id); }
    }
}
