// Stand-in for the game's text field: typed characters and Backspace (259) edit its value.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private Component hint = Component.empty();
    private Consumer<String> responder = value -> { };
    private int textColor = 0xE0E0E0;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setHint(Component hint) { this.hint = hint; }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    public String getValue() { return this.value; }

    public void setValue(String value) {
        this.value = value;
        this.responder.accept(value);
    }

    public void setTextColor(int textColor) { this.textColor = textColor; }

    @Override
    public boolean charTyped(char character) {
        // This stub always appends at the end, with no length limit or focus check, unlike the
        // game's field, which inserts at the cursor and caps the length.
        this.setValue(this.value + character);
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() != 259 || this.value.isEmpty()) return false;
        this.setValue(this.value.substring(0, this.value.length() - 1));
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, Font font) {
        graphics.text(font, this.value.isEmpty() ? this.hint.text() : this.value, this.x + 4, this.y + 6, this.textColor);
    }
}
