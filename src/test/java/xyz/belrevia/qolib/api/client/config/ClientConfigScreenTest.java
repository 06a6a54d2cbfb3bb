/*
 * Drives the example mod's settings screen through Game as a player would. The tests check that
 * edits stay a draft until Save and that Cancel and Reset leave the values and the file alone.
 * They also check that search and category buttons choose the rows shown, that number fields flag
 * bad text, and that the screen builder rejects bad input. Each test starts in game with the
 * example config at its defaults, and opens the screen from the hub's Mod settings list.
 */
package xyz.belrevia.qolib.api.client.config;

import static example.ExampleMod.CONFIG;
import static example.ExampleMod.ENABLED;
import static example.ExampleMod.LIMIT;
import static example.ExampleMod.RADIUS;
import static example.ExampleMod.SCALE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static xyz.belrevia.qolib.Game.click;
import static xyz.belrevia.qolib.Game.clickAt;
import static xyz.belrevia.qolib.Game.find;
import static xyz.belrevia.qolib.Game.openExampleMod;
import static xyz.belrevia.qolib.Game.press;
import static xyz.belrevia.qolib.Game.readJson;
import static xyz.belrevia.qolib.Game.scroll;
import static xyz.belrevia.qolib.Game.shown;
import static xyz.belrevia.qolib.Game.title;
import static xyz.belrevia.qolib.Game.type;

import com.google.gson.JsonObject;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import xyz.belrevia.qolib.Game;

class ClientConfigScreenTest {
    @BeforeEach
    void returnToTheGame() { Game.reset(); }

    @Test
    void editsReachTheValuesAndTheFileOnlyOnSave() {
        openExampleMod();
        // ON is the Enabled toggle's label; clicking it sets the draft to false.
        click("ON");
        // x 309, near the right edge of the 320-pixel window, on the row where the radius slider's
        // value 8 is drawn first, sets the draft to its maximum of 16.
        clickAt(309, find("8").y());
        // One wheel step brings the Limit field into view; clicking its text 100 focuses it, and
        // typing 0 makes it 1000, its maximum.
        scroll(1);
        click("100");
        type("0");
        // Before Save, the live values are still the defaults.
        assertEquals(true, ENABLED.get());
        assertEquals(8, RADIUS.get());
        click("Save");
        // Save returns to the parent, here the hub titled QoLib.
        assertEquals("QoLib", title());
        assertEquals(false, ENABLED.get());
        assertEquals(16, RADIUS.get());
        assertEquals(1000, LIMIT.get());
        final JsonObject saved = readJson(CONFIG.path());
        assertFalse(saved.get("enabled").getAsBoolean());
        assertEquals(16, saved.get("radius").getAsInt());
        assertEquals(1000, saved.get("limit").getAsInt());
    }

    @Test
    void cancelKeepsValuesAndFileAndResetRestoresTheDraft() throws Exception {
        // Saving 3 first makes the file differ from the defaults, so the later checks can tell
        // Reset's defaults from saved values.
        RADIUS.set(3);
        CONFIG.save();
        final String file = Files.readString(CONFIG.path());
        openExampleMod();
        click("ON");
        click("Cancel");
        assertEquals(true, ENABLED.get());
        // Cancel leaves the file exactly as it was.
        assertEquals(file, Files.readString(CONFIG.path()));
        // Cancel went back to the mod list, where Example Mod is drawn again.
        click("Example Mod");
        click("ON");
        // Reset brings the draft back to the defaults (toggle ON, radius 8), not to the saved 3,
        // and leaves the live value at 3.
        click("Reset");
        assertTrue(shown("ON"));
        assertTrue(shown("8"));
        assertEquals(3, RADIUS.get());
    }

    @Test
    void searchSpansCategoriesAndCategoryButtonsAndWheelMoveTheRows() {
        openExampleMod();
        click("Search settings");
        // The query matches Zoom's description "Hold to zoom." regardless of case, even though
        // Zoom is in the Controls category, and it hides Enabled.
        type("hold");
        assertTrue(shown("Zoom"));
        assertFalse(shown("Enabled"));
        // Four presses of key 259 remove the four typed letters (the same key turns 1005 back into
        // 100 in the next test), so the empty query leaves the category buttons to choose the
        // rows.
        for (int key = 0; key < 4; key++) press(259);
        click("Controls");
        assertTrue(shown("Reset all"));
        assertFalse(shown("Enabled"));
        click("Display");
        // Three steps bring Speed, the last Display row, into view and move Radius out; after
        // scrolling back to the top, one step hides only the first row.
        scroll(3);
        assertTrue(shown("Scale"));
        assertTrue(shown("Speed"));
        assertFalse(shown("Radius"));
        scroll(-3);
        scroll(1);
        assertFalse(shown("Enabled"));
        assertTrue(shown("Radius"));
    }

    @Test
    void numberFieldTurnsRedAndKeepsTheDraftOnBadText() {
        openExampleMod();
        click("Search settings");
        type("limit");
        // Searching "limit" leaves the Limit field as the row whose text is 100.
        click("100");
        type("5");
        // 1005 is above Limit's maximum of 1000, so the text turns 0xFF5555.
        assertEquals(0xFF5555, find("1005").color());
        press(259);
        // Once the text is a valid number again, its colour returns to 0xE0E0E0.
        assertEquals(0xE0E0E0, find("100").color());
        type("x");
        assertEquals(0xFF5555, find("100x").color());
        click("Save");
        // Saving while the text is not a number leaves LIMIT at 100.
        assertEquals(100, LIMIT.get());
    }

    @Test
    void actionButtonRunsItsAction() {
        // Set but not saved, so only the button's own save can put 8 in the file.
        RADIUS.set(3);
        openExampleMod();
        click("Controls");
        click("Reset all");
        assertEquals(8, RADIUS.get());
        assertEquals(8, readJson(CONFIG.path()).get("radius").getAsInt());
    }

    @Test
    void builderRefusesBadCategoriesLabelsAndSliderRanges() {
        final ClientConfigScreenBuilder builder = CONFIG.screen("Rules").category("a", "A", menu -> { });
        // A repeated category id is refused even with a new label.
        assertThrows(IllegalArgumentException.class, () -> builder.category("a", "Again", menu -> { }));
        // A screen with no categories cannot be built.
        assertThrows(IllegalStateException.class, () -> CONFIG.screen("Empty").build(null));
        // The blank label " " is refused.
        assertThrows(IllegalArgumentException.class, () -> builder.category("b", "B", menu -> menu.toggle(" ", null, ENABLED)));
        // A slider range with equal ends is refused, as is one with a NaN end.
        assertThrows(IllegalArgumentException.class,
                () -> builder.category("c", "C", menu -> menu.integerSlider("Radius", null, RADIUS, 5, 5)));
        assertThrows(IllegalArgumentException.class,
                () -> builder.category("d", "D", menu -> menu.decimalSlider("Scale", null, SCALE, Double.NaN, 2.0)));
    }
}
