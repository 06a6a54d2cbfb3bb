/*
 * Keeps a fixed set of named config values for one mod and mirrors them to a JSON file named after
 * the mod id in the Fabric config directory. A Builder collects the values and rejects duplicate
 * keys, and build fixes them in the config. load resets every value and then reads whichever
 * registered keys the file holds. save writes a schemaVersion entry plus every value through a
 * temporary file. screen hands the config to ClientConfigScreenBuilder for an in-game editor.
 */
package xyz.belrevia.qolib.api.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** A schema-versioned JSON client config file under the Fabric config directory. */
public final class ClientConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger("QoLib/ClientConfig");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private final Path path;
    private final int schemaVersion;
    private final Map<String, ConfigValue<?>> values;

    /**
     * The mod id has already passed the Builder's pattern check, so it forms a single file name
     * such as mymod.json. Map.copyOf takes an unmodifiable copy, so later changes to the Builder's
     * map do not reach this config.
     */
    private ClientConfig(String modId, int schemaVersion, Map<String, ConfigValue<?>> values) {
        this.path = FabricLoader.getInstance().getConfigDir().resolve(modId + ".json");
        this.schemaVersion = schemaVersion;
        this.values = Map.copyOf(values);
    }

    public static Builder builder(String modId) { return new Builder(modId); }
    public Path path() { return this.path; }
    public int schemaVersion() { return this.schemaVersion; }
    public ClientConfigScreenBuilder screen(String title) { return ClientConfigScreenBuilder.create(this, title); }

    /** Resets all values, then reads the known keys present in the file; a missing file is created with defaults. */
    public void load() {
        // Resetting first means a key absent from the file keeps its default. If parsing throws
        // partway, values read before the failure keep the file's contents and the rest stay at
        // defaults.
        this.values.values().forEach(ConfigValue::reset);
        if (!Files.exists(this.path)) {
            // A first run writes the defaults just set, so the user gets a complete file to edit.
            this.save();
            return;
        }
        try {
            final JsonObject root = JsonParser.parseString(Files.readString(this.path, StandardCharsets.UTF_8))
                    .getAsJsonObject();
            for (Map.Entry<String, ConfigValue<?>> entry : this.values.entrySet()) {
                // Only registered keys are looked up, so extra entries in the file are skipped.
                if (root.has(entry.getKey())) {
                    entry.getValue().read(root.get(entry.getKey()));
                }
            }
        } catch (Exception exception) {
            // Catching Exception covers I/O errors, malformed JSON, and a root that is not an
            // object, which getAsJsonObject rejects by throwing.
            LOGGER.warn("Could not load {}; defaults will be used", this.path, exception);
        }
    }

    /** Writes to a temporary file first, then moves it over the config (atomically where supported). */
    public void save() {
        final JsonObject root = new JsonObject();
        root.addProperty("schemaVersion", this.schemaVersion);
        this.values.forEach((key, value) -> root.add(key, value.write()));

        // The temporary file sits beside the target, for example mymod.json.tmp, so the final move
        // stays within one directory.
        final Path temporary = this.path.resolveSibling(this.path.getFileName() + ".tmp");
        try {
            Files.createDirectories(this.path.getParent());
            Files.writeString(temporary, GSON.toJson(root) + System.lineSeparator(), StandardCharsets.UTF_8);
            try {
                // Readers see either the old file or the complete new one. Where the file system
                // cannot move atomically, a plain replacing move is used instead.
                Files.move(temporary, this.path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException ignored) {
                Files.move(temporary, this.path, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException exception) {
            LOGGER.error("Could not save {}", this.path, exception);
        }
    }

    /** Restores every registered value to its default in memory. */
    public void resetToDefaults() { this.values.values().forEach(ConfigValue::reset); }

    public static final class Builder {

        private final String modId;
        private int schemaVersion = 1;
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();

        private Builder(String modId) {
            // The pattern allows only lowercase letters, digits, underscore, dot and hyphen, so
            // the id cannot add path separators to the file name.
            if (modId == null || !modId.matches("[a-z0-9_.-]+")) {
                throw new IllegalArgumentException("modId must be a lowercase Fabric mod id");
            }
            this.modId = modId;
        }

        public Builder schemaVersion(int schemaVersion) {
            if (schemaVersion < 1) {
                throw new IllegalArgumentException("schemaVersion must be positive");
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder add(ConfigValue<?> value) {
            Objects.requireNonNull(value, "value");
            if (this.values.putIfAbsent(value.key(), value) != null) {
                throw new IllegalArgumentException("Duplicate config key: " + value.key());
            }
            return this;
        }

        public ClientConfig build() { return new ClientConfig(this.modId, this.schemaVersion, this.values); }
    }
}
