/*
 * Drives the client from standard input. start runs every client entrypoint named in the
 * fabric.mod.json files on the classpath, then the example mod, and returns the first modmenu
 * entrypoint. main then reads standard input one line at a time. Each recognised command goes to
 * the client as input, followed by one tick and a printout of the line, the current screen's title
 * and every text drawn in a fresh frame. An unrecognised line prints a usage hint and causes no
 * tick.
 */
package example;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Comparator;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Plays the host's part: the loader starts the mods, then input lines from standard input drive the
 * client, and each tick's frame is printed.
 */
public final class Main {
    /** Starts QoLib from its fabric.mod.json and the example mod beside it; returns the mod-list menu's entrypoint. */
    public static ModMenuApi start() {
        final FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        // Started after the loader's client entrypoints.
        new ExampleMod().onInitializeClient();
        // get(0) throws IndexOutOfBoundsException when no fabric.mod.json declares a modmenu
        // entrypoint; when there are several, only the first one found is used.
        return loader.getEntrypoints("modmenu", ModMenuApi.class).get(0);
    }

    public static void main(String[] args) throws IOException {
        final ModMenuApi modMenu = start();
        final Minecraft client = Minecraft.getInstance();
        final BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            // The line is split on single spaces, so "click 10 20" gives [click, 10, 20], and an
            // empty line gives one empty word, which falls to default.
            final String[] words = line.trim().split(" ");
            switch (words[0]) {
                case "key" -> client.pressKey(Integer.parseInt(words[1]));
                // Takes everything after the five characters "type ", so inner spaces are kept:
                // "type a b" types "a b".
                case "type" -> client.typeText(line.trim().substring(5));
                case "click" -> client.click(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                case "scroll" -> client.scroll(Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                        Double.parseDouble(words[3]));
                // Each modmenu command makes a new blank parent titled Mods, which the hub's
                // Cancel returns to.
                case "modmenu" -> client.setScreenAndShow(modMenu.getModConfigScreenFactory()
                        .create(new Screen(Component.literal("Mods")) { }));
                default -> {
                    System.out.println("? " + line + " (key N, type TEXT, click X Y, scroll X Y AMOUNT, modmenu)");
                    // continue skips the tick and the printout, so a bad line leaves the client
                    // unchanged.
                    continue;
                }
            }
            // Ticking after the input lets end-of-tick listeners react before the frame is drawn.
            client.tick();
            System.out.println("> " + line);
            System.out.println(client.screen == null ? "[no screen: in game]" : "[" + client.screen.getTitle().text() + "]");
            // Texts are sorted top to bottom, then left to right, so a white Save drawn at x 5, y
            // 20 prints as "    5  20 #00FFFFFF Save".
            client.render().texts().stream()
                    .sorted(Comparator.comparingInt(GuiGraphicsExtractor.Text::y).thenComparingInt(GuiGraphicsExtractor.Text::x))
                    .forEach(text -> System.out.printf("  %3d %3d #%08X %s%n", text.x(), text.y(), text.color(), text.text()));
        }
    }
}
