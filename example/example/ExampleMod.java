/*
 * Declares a client mod's seven config values (boolean, bounded integers and decimals, a string
 * and an enum), gathers them into one ClientConfig, and registers a zoom key mapping, all as
 * static fields set when the class loads. onInitializeClient first loads the saved file into those
 * values. It then registers a factory with the QoLib hub that builds a fresh two-category screen
 * over whatever parent it is given. Save on that screen writes into these same ConfigValue
 * objects, so other code reading ENABLED or RADIUS sees the saved state.
 */
package example;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

import xyz.belrevia.qolib.api.client.config.ClientConfig;
import xyz.belrevia.qolib.api.client.config.ConfigScreenRegistry;
import xyz.belrevia.qolib.api.client.config.ConfigValue;

/** A second mod on the same client: its own config, one value of each kind, and its screen in the QoLib hub. */
public final class ExampleMod implements ClientModInitializer {
    /**
     * Backs the enum value MODE; the screen built below has no row for MODE or GREETING, so they
     * change only through the file or through code.
     */
    public enum Mode { FAST, FANCY }

    public static final ConfigValue<Boolean> ENABLED = ConfigValue.booleanValue("enabled", true);
    /**
     * The default 8 must lie within 0..16, because a default outside its range is refused when the
     * value is created.
     */
    public static final ConfigValue<Integer> RADIUS = ConfigValue.integer("radius", 8, 0, 16);
    public static final ConfigValue<Double> SCALE = ConfigValue.decimal("scale", 1.0, 0.5, 2.0);
    public static final ConfigValue<Integer> LIMIT = ConfigValue.integer("limit", 100, 1, 1000);
    public static final ConfigValue<Double> SPEED = ConfigValue.decimal("speed", 0.25, 0.0, 1.0);
    public static final ConfigValue<String> GREETING = ConfigValue.string("greeting", "hello");
    public static final ConfigValue<Mode> MODE = ConfigValue.enumValue("mode", Mode.FANCY, Mode.class);
    /**
     * Each value may be added once; adding the same value twice makes the builder throw
     * IllegalArgumentException.
     */
    public static final ClientConfig CONFIG = ClientConfig.builder("examplemod")
            .add(ENABLED).add(RADIUS).add(SCALE).add(LIMIT).add(SPEED).add(GREETING).add(MODE).build();
    /**
     * Registered while the class loads, so the mapping exists before onInitializeClient hands it
     * to the keyBinding row.
     */
    public static final KeyMapping ZOOM = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.examplemod.zoom",
            InputConstants.Type.KEYSYM, 90, KeyMapping.Category.register(Identifier.fromNamespaceAndPath("examplemod", "main"))));

    @Override
    public void onInitializeClient() {
        // Load runs before registration, so no screen can show values before they hold the file's
        // contents, or the defaults when there is no file.
        CONFIG.load();
        // The factory runs on every opening and builds a new screen whose edits stay a draft until
        // its Save; the slider bounds repeat RADIUS's and SCALE's own ranges, and the builder
        // would refuse equal ends such as 5..5 or a NaN end.
        ConfigScreenRegistry.register("examplemod", "Example Mod", parent -> CONFIG.screen("Example Mod")
                .category("display", "Display", menu -> menu
                        .toggle("Enabled", "Turns the overlay on.", ENABLED)
                        .integerSlider("Radius", "Blocks around you.", RADIUS, 0, 16)
                        .decimalSlider("Scale", "Size of the overlay.", SCALE, 0.5, 2.0)
                        .integerField("Limit", "Most entries shown.", LIMIT)
                        .decimalField("Speed", "Animation speed.", SPEED))
                .category("controls", "Controls", menu -> menu
                        .keyBinding("Zoom", "Hold to zoom.", ZOOM)
                        .button("Reset all", "Puts every value back to its default and saves.", () -> {
                            // Acts on the live values and writes the file at once, without waiting
                            // for the screen's Save.
                            CONFIG.resetToDefaults();
                            CONFIG.save();
                        }))
                .build(parent));
    }
}
