/*
 * Checks QoLib's own hub as a player reaches it: the open key, Cancel and Escape, the Mod settings
 * list of registered screens, the mod-list menu's factory, and rebinding the open key. Tests share
 * the client and its key bindings, and Game.reset does not restore bindings, so the rebinding test
 * puts O back at its end.
 */
package xyz.belrevia.qolib.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static xyz.belrevia.qolib.Game.CLIENT;
import static xyz.belrevia.qolib.Game.click;
import static xyz.belrevia.qolib.Game.find;
import static xyz.belrevia.qolib.Game.press;
import static xyz.belrevia.qolib.Game.shown;
import static xyz.belrevia.qolib.Game.title;

import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Files;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import xyz.belrevia.qolib.Game;
import xyz.belrevia.qolib.api.client.config.ConfigScreenRegistry;

class QoLibClientTest {
    @BeforeEach
    void returnToTheGame() { Game.reset(); }

    @Test
    void keyOpensTheHubAndCancelOrEscapeReturnsToTheGame() {
        // press ticks the client after the key, and by then the hub is open.
        press(InputConstants.KEY_O);
        assertEquals("QoLib", title());
        assertTrue(shown("Open QoLib settings"));
        click("Cancel");
        // Cancel on a hub opened from the game returns to the game.
        assertNull(CLIENT.screen);
        press(InputConstants.KEY_O);
        press(InputConstants.KEY_ESCAPE);
        assertNull(CLIENT.screen);
    }

    @Test
    void modSettingsListsRegisteredModsByNameAndOpensTheirScreens() {
        ConfigScreenRegistry.register("another", "Another Mod", parent -> parent);
        press(InputConstants.KEY_O);
        click("Mod settings");
        assertFalse(shown("Open QoLib settings"));
        // Another Mod is drawn above Example Mod even though it was registered later, so the list
        // is not in registration order; both the names and the ids would sort it this way.
        assertTrue(find("Another Mod").y() < find("Example Mod").y());
        click("Example Mod");
        assertEquals("Example Mod", title());
        click("Cancel");
        // Cancel on a mod's screen returns to the hub it was opened from.
        assertEquals("QoLib", title());
    }

    @Test
    void modMenuFactoryMakesTheHubOverItsParent() {
        final Screen parent = new Screen(Component.literal("Mods")) { };
        CLIENT.setScreenAndShow(Game.MOD_MENU.getModConfigScreenFactory().create(parent));
        assertEquals("QoLib", title());
        click("Cancel");
        // Cancel shows the exact parent passed to the factory.
        assertSame(parent, CLIENT.screen);
    }

    @Test
    void keyBindingButtonRebindsTheKeyAndEscapeKeepsTheOldOne() throws Exception {
        press(InputConstants.KEY_O);
        // O is the open key's button label, shown as the key's character.
        click("O");
        assertTrue(shown("Press a key..."));
        press(80);
        // The new key reaches options.txt at once, before the hub is left.
        assertTrue(Files.readString(FabricLoader.getInstance().getGameDir().resolve("options.txt"))
                .contains("key_key.qolib.open_config:80"));
        click("P");
        // Escape while waiting for a key cancels the capture, keeps P and stays on the hub.
        press(InputConstants.KEY_ESCAPE);
        assertEquals("QoLib", title());
        assertTrue(shown("P"));
        press(InputConstants.KEY_ESCAPE);
        // O no longer opens the hub; 80 does.
        press(InputConstants.KEY_O);
        assertNull(CLIENT.screen);
        press(80);
        assertEquals("QoLib", title());
        click("P");
        // Binds O again so that later tests, which press KEY_O, still open the hub.
        press(InputConstants.KEY_O);
        assertTrue(shown("O"));
    }
}
