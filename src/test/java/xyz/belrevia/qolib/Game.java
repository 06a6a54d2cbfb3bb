/*
 * Test helpers that act as a player on the single shared client. The static fields start the mods
 * once, the first time any test touches this class. The methods press keys, type, click and
 * scroll, and read back the texts of a newly rendered frame. Every input helper except scroll
 * ticks the client afterwards. reset puts the screen and the example mod's config back to a known
 * state; key bindings are not reset.
 */
package xyz.belrevia.qolib;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;
import com.terraformersmc.modmenu.api.ModMenuApi;

import example.ExampleMod;
import example.Main;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor.Text;

/** The client, started once for all tests as the loader starts it, and a player's hands on it. */
public final class Game {
    public static final Minecraft CLIENT = Minecraft.getInstance();
    /**
     * Main.start runs while this class initialises, so every test class using Game shares one
     * started client and one set of registered screens.
     */
    public static final ModMenuApi MOD_MENU = Main.start();

    /** Returns to the game, with the example mod's values and file at their defaults. */
    public static void reset() {
        CLIENT.setScreenAndShow(null);
        ExampleMod.CONFIG.resetToDefaults();
        // Saving as well as resetting rewrites the file, so a test reading it sees the defaults
        // and not a previous test's edits.
        ExampleMod.CONFIG.save();
    }

    public static void press(int key) {
        CLIENT.pressKey(key);
        CLIENT.tick();
    }

    public static void type(String text) {
        CLIENT.typeText(text);
        CLIENT.tick();
    }

    public static void scroll(int steps) {
        // Each step is one wheel event whose amount has the opposite sign of steps: scroll(2)
        // sends -1 twice, scroll(-1) sends +1 once, and 0 sends nothing.
        for (int step = 0; step < Math.abs(steps); step++) CLIENT.scroll(100, 100, -Math.signum(steps));
    }

    /**
     * Renders a new frame on every call, so the texts reflect all input given so far.
     */
    public static List<Text> frame() { return CLIENT.render().texts(); }

    public static boolean shown(String text) { return frame().stream().anyMatch(drawn -> drawn.text().equals(text)); }

    /** The first text drawn: widgets draw before the labels beside them. */
    public static Text find(String text) {
        // Matches the whole text exactly; the AssertionError names the missing text in the failed
        // test.
        return frame().stream().filter(drawn -> drawn.text().equals(text)).findFirst()
                .orElseThrow(() -> new AssertionError(text + " is not drawn"));
    }

    public static void click(String text) {
        final Text drawn = find(text);
        // Clicks at the drawn text's left edge and top.
        clickAt(drawn.x(), drawn.y());
    }

    public static void clickAt(int x, int y) {
        CLIENT.click(x, y);
        CLIENT.tick();
    }

    public static String title() { return CLIENT.screen == null ? null : CLIENT.screen.getTitle().text(); }

    public static void openExampleMod() {
        // Relies on O still being the hub's open key, which the rebinding test restores at its
        // end.
        press(InputConstants.KEY_O);
        click("Mod settings");
        click("Example Mod");
    }

    public static JsonObject readJson(Path file) {
        try {
            // Reads the whole file and requires a JSON object; Gson throws IllegalStateException
            // for any other top-level value.
            return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
