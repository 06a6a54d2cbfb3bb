/*
 * Checks the rules each ConfigValue keeps: reserved and blank keys, inclusive integer bounds,
 * finite decimals, the enum's own type and non-null strings. It also checks that a refused set
 * leaves the previous value in place.
 */
package xyz.belrevia.qolib.api.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.DayOfWeek;
import java.time.Month;

import org.junit.jupiter.api.Test;

class ConfigValueTest {
    @Test
    void schemaVersionAndBlankKeysAreRefused() {
        // The saved file already carries a top-level schemaVersion field beside the values, and no
        // value may take that key; a blank key is refused too.
        assertThrows(IllegalArgumentException.class, () -> ConfigValue.booleanValue("schemaVersion", true));
        assertThrows(IllegalArgumentException.class, () -> ConfigValue.string(" ", "text"));
    }

    @Test
    void integerRangeIsInclusiveAndARefusedSetKeepsTheOldValue() {
        final ConfigValue<Integer> value = ConfigValue.integer("count", 5, 1, 10);
        // Both ends count: 1 and 10 are valid, 11 is not.
        assertTrue(value.isValid(1));
        assertTrue(value.isValid(10));
        assertFalse(value.isValid(11));
        value.set(10);
        // set throws on 0 and keeps 10, the last accepted value.
        assertThrows(IllegalArgumentException.class, () -> value.set(0));
        assertEquals(10, value.get());
        // reset returns to the default 5, not to an earlier value.
        value.reset();
        assertEquals(5, value.get());
        // The default itself must lie within the range.
        assertThrows(IllegalArgumentException.class, () -> ConfigValue.integer("count", 11, 1, 10));
    }

    @Test
    void decimalRefusesNonFiniteNumbers() {
        final ConfigValue<Double> value = ConfigValue.decimal("scale", 0.5, 0, 1);
        assertTrue(value.isValid(1.0));
        // NaN and infinity fail isValid, and each is also refused as a default or as a bound.
        assertFalse(value.isValid(Double.NaN));
        assertFalse(value.isValid(Double.POSITIVE_INFINITY));
        assertThrows(IllegalArgumentException.class, () -> ConfigValue.decimal("scale", Double.NaN, 0, 1));
        assertThrows(IllegalArgumentException.class, () -> ConfigValue.decimal("scale", 0, 0, Double.POSITIVE_INFINITY));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void enumOfAnotherTypeAndNullStringAreRefused() {
        // The raw type lets a Month reach isValid, which returns false rather than throwing.
        final ConfigValue raw = ConfigValue.enumValue("day", DayOfWeek.MONDAY, DayOfWeek.class);
        assertFalse(raw.isValid(Month.MAY));
        final ConfigValue<String> text = ConfigValue.string("text", "kept");
        // A null string throws NullPointerException and leaves "kept" in place.
        assertThrows(NullPointerException.class, () -> text.set(null));
        assertEquals("kept", text.get());
    }
}
