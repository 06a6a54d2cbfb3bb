// Stand-in for the game's GUI drawing: keeps each text drawn with its position and colour.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    public record Text(String text, int x, int y, int color) {
    }

    private final List<Text> texts = new ArrayList<>();

    public List<Text> texts() { return this.texts; }

    public void text(Font font, String text, int x, int y, int color) { this.texts.add(new Text(text, x, y, color)); }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        this.text(font, text.text(), x - font.width(text.text()) / 2, y, color);
    }
}
