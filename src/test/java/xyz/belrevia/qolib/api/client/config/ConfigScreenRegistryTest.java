/*
 * Checks that a badly formed mod id or a blank name throws, and that registering an id again
 * replaces its entry instead of adding a second one.
 */
package xyz.belrevia.qolib.api.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

class ConfigScreenRegistryTest {
    @Test
    void registerRefusesBadIdsAndBlankNamesAndReplacesTheSameId() {
        assertThrows(IllegalArgumentException.class, () -> ConfigScreenRegistry.register("Bad Id", "Name", parent -> parent));
        assertThrows(IllegalArgumentException.class, () -> ConfigScreenRegistry.register("ok", " ", parent -> parent));
        ConfigScreenRegistry.register("replaced", "First", parent -> parent);
        ConfigScreenRegistry.register("replaced", "Second", parent -> parent);
        // Entries registered by other tests may also be present, so only entries with this id are
        // counted: exactly one, named Second.
        assertEquals(List.of("Second"), ConfigScreenRegistry.entries().stream()
                .filter(entry -> entry.modId().equals("replaced")).map(ConfigScreenRegistry.Entry::displayName).toList());
    }
}
