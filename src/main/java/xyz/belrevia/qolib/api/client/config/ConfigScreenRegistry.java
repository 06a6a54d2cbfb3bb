/*
 * Keeps a static map from mod id to a display name and a factory that builds a config screen for a
 * given parent screen. Registering an id again replaces its entry but keeps its original slot in
 * the map.
 */
package xyz.belrevia.qolib.api.client.config;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import net.minecraft.client.gui.screens.Screen;

public final class ConfigScreenRegistry {
	private static final Map<String, Entry> ENTRIES = new LinkedHashMap<>();

	private ConfigScreenRegistry() {
	}

	public static void register(
		final String modId,
		final String displayName,
		final Function<Screen, Screen> screenFactory
	) {
		// An id must be one or more lowercase letters, digits, underscores, dots or hyphens. For
		// example, "my_mod" passes, while "My_Mod" and the empty string fail.
		if (modId == null || !modId.matches("[a-z0-9_.-]+")) {
			throw new IllegalArgumentException("modId must be a lowercase Fabric mod id");
		}
		if (displayName == null || displayName.isBlank()) {
			throw new IllegalArgumentException("displayName must not be blank");
		}
		ENTRIES.put(modId, new Entry(modId, displayName, Objects.requireNonNull(screenFactory, "screenFactory")));
	}

	public static List<Entry> entries() {
		// Names are compared by String natural order, which is case-sensitive, so "Zeta" sorts
		// before "alpha". Equal names keep registration order because sorting an ordered stream is
		// stable.
		return ENTRIES.values().stream()
			.sorted(Comparator.comparing(Entry::displayName))
			.toList();
	}

	public record Entry(String modId, String displayName, Function<Screen, Screen> screenFactory) {
	}
}
