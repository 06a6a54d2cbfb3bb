/*
 * Sets up the qolib client config and an open-settings key, default O, then checks that key at the
 * end of every client tick. Each queued press opens a settings hub with no parent screen. In the
 * hub, the general category lets the player rebind that key. The mod settings category has one
 * button per registered config screen entry, and each button opens that entry's screen with the
 * hub as its parent.
 */
package xyz.belrevia.qolib.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;

import xyz.belrevia.qolib.api.client.config.ClientConfig;
import xyz.belrevia.qolib.api.client.config.ClientConfigScreenBuilder;
import xyz.belrevia.qolib.api.client.config.ConfigScreenRegistry;

public class QoLibClient implements ClientModInitializer {
    private static final ClientConfig CONFIG = ClientConfig.builder("qolib").build();
    private static final KeyMapping OPEN_CONFIG = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.qolib.open_config",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_O,
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath("qolib", "general"))
    ));

    @Override
    public void onInitializeClient() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // consumeClick gives true once per queued press, so each press made between ticks
            // reopens the hub.
            while (OPEN_CONFIG.consumeClick()) {
                client.setScreenAndShow(createConfigScreen(null));
            }
        });
    }

    public static Screen createConfigScreen(Screen parent) {
        // Holds the built hub screen so the mod buttons can return to it as their parent.
        final Screen[] hub = new Screen[1];

        ClientConfigScreenBuilder builder = CONFIG.screen("QoLib")
                .category("general", "General", menu -> menu
                        .keyBinding("Open QoLib settings", "Key used to open this settings screen.", OPEN_CONFIG));

        builder.category("mod_settings", "Mod settings", menu -> {
            // Entries are read when the hub is built, so a later registration shows only in hubs
            // built afterwards.
            for (ConfigScreenRegistry.Entry entry : ConfigScreenRegistry.entries()) {
                menu.button(entry.displayName(), "Open " + entry.displayName() + " settings.", () -> Minecraft.getInstance()
                        .setScreenAndShow(entry.screenFactory().apply(hub[0])));
            }
        });

        hub[0] = builder.build(parent);
        return hub[0];
    }
}
