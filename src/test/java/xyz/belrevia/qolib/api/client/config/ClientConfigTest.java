/*
 * Checks ClientConfig's builder rules and its file handling, using five values of its own, one for
 * each kind, held in instance fields that JUnit creates fresh for every test. Each test builds its
 * config under a different mod id and deletes that config's file first. It then sets values before
 * calling load or save, to see which wins: the defaults, the file's contents or the current
 * values.
 */
package xyz.belrevia.qolib.api.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static xyz.belrevia.qolib.Game.readJson;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.time.DayOfWeek;
import java.util.List;

import org.junit.jupiter.api.Test;

class ClientConfigTest {
    private final ConfigValue<Boolean> flag = ConfigValue.booleanValue("flag", true);
    private final ConfigValue<Integer> count = ConfigValue.integer("count", 4, 0, 9);
    private final ConfigValue<Double> scale = ConfigValue.decimal("scale", 0.5, 0, 1);
    private final ConfigValue<String> name = ConfigValue.string("name", "none");
    private final ConfigValue<DayOfWeek> day = ConfigValue.enumValue("day", DayOfWeek.MONDAY, DayOfWeek.class);

    /**
     * Creates the config's folder and removes any file left from an earlier run, so every test
     * starts with no file on disk.
     */
    private ClientConfig config(String modId) throws Exception {
        final ClientConfig config = ClientConfig.builder(modId).schemaVersion(3)
                .add(this.flag).add(this.count).add(this.scale).add(this.name).add(this.day).build();
        Files.createDirectories(config.path().getParent());
        Files.deleteIfExists(config.path());
        return config;
    }

    @Test
    void builderRefusesBadIdsSchemaVersionsAndDuplicateKeys() {
        // A mod id like "Bad Id", schema version 0, and the same value added twice are each
        // refused.
        assertThrows(IllegalArgumentException.class, () -> ClientConfig.builder("Bad Id"));
        assertThrows(IllegalArgumentException.class, () -> ClientConfig.builder("ok").schemaVersion(0));
        assertThrows(IllegalArgumentException.class, () -> ClientConfig.builder("ok").add(this.count).add(this.count));
    }

    @Test
    void loadOfAMissingFileWritesTheDefaults() throws Exception {
        final ClientConfig config = this.config("missing");
        // Set to 7 before load, so the file shows whether load wrote defaults or current values:
        // it holds 4, the default.
        this.count.set(7);
        config.load();
        final JsonObject saved = readJson(config.path());
        assertEquals(3, saved.get("schemaVersion").getAsInt());
        assertEquals(4, saved.get("count").getAsInt());
    }

    @Test
    void loadKeepsDefaultsForBadEntriesIgnoresUnknownKeysAndSurvivesANonObjectFile() throws Exception {
        final ClientConfig config = this.config("bad-entries");
        // flag has the wrong type, count 99 is outside 0..9, name is valid, and unknown is an
        // extra key.
        Files.writeString(config.path(), "{\"flag\": \"yes\", \"count\": 99, \"name\": \"read\", \"unknown\": 1}");
        this.count.set(7);
        config.load();
        // Bad entries fall back to their defaults (count is 4, not the 7 set before), the good
        // entry is read, and the unknown key does not stop the load.
        assertEquals(List.of(true, 4, "read"), List.of(this.flag.get(), this.count.get(), this.name.get()));
        // A file that is valid JSON but not an object still loads without throwing.
        Files.writeString(config.path(), "[1, 2]");
        this.count.set(7);
        config.load();
        // Every value is back at its default, including name, which was "read" before.
        assertEquals(List.of(4, "none"), List.of(this.count.get(), this.name.get()));
    }

    @Test
    void saveThenLoadRoundTripsEveryKind() throws Exception {
        final ClientConfig config = this.config("round-trip");
        this.flag.set(false);
        this.count.set(9);
        this.scale.set(0.25);
        this.name.set("set");
        this.day.set(DayOfWeek.FRIDAY);
        config.save();
        // Reset between save and load, so the asserted values can only come from the file.
        config.resetToDefaults();
        config.load();
        // 0.25 and FRIDAY show that decimals and enums come back from the file unchanged.
        assertEquals(List.of(false, 9, 0.25, "set", DayOfWeek.FRIDAY),
                List.of(this.flag.get(), this.count.get(), this.scale.get(), this.name.get(), this.day.get()));
    }
}
