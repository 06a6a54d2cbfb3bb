// Stand-in for the game options: the registered key mappings, saved to options.txt in the game directory.
package net.minecraft.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

public class Options {
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    public void save() {
        final StringBuilder text = new StringBuilder();
        // Writes only key mappings, as numeric codes; the game saves every option and names keys
        // like key.keyboard.p.
        this.keyMappings.forEach(keyMapping -> text.append("key_").append(keyMapping.name).append(':')
                .append(keyMapping.key.value()).append('\n'));
        final Path file = FabricLoader.getInstance().getGameDir().resolve("options.txt");
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
