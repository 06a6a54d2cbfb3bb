// Stand-in for the game's widget: a box with a message, drawn as text when visible.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean visible = true;
    protected int x;
    protected int y;
    protected final int width;
    protected final int height;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getWidth() { return this.width; }

    public void setMessage(Component message) { this.message = message; }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.width && mouseY < this.y + this.height;
    }

    /**
     * Always false in this stub, whereas the game's widget reports a left click when it lands on
     * it while it is active and visible.
     */
    public boolean mouseClicked(double x, double y) { return false; }

    public boolean keyPressed(KeyEvent event) { return false; }

    public boolean charTyped(char character) { return false; }

    public void extractRenderState(GuiGraphicsExtractor graphics, Font font) {
        graphics.text(font, this.message.text(), this.x + 4, this.y + 6, 0xFFFFFFFF);
    }
}
