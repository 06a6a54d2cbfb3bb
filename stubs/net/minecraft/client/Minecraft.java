// Stand-in for the game client: one window 320 x 240 GUI pixels, the current screen, and the input
// that a player gives it. No world and no real rendering: a frame is the list of texts drawn.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Options options = new Options();
    public final Font font = new Font();
    public Screen screen;

    public static Minecraft getInstance() { return INSTANCE; }

    /** Shows a screen at the window's size; null returns to the game. */
    public void setScreenAndShow(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, 320, 240);
    }

    public void tick() { ClientTickEvents.END_CLIENT_TICK.invoke(this); }

    /** With no screen open a press clicks the key mapping bound to the key; else the screen takes it. */
    public void pressKey(int key) {
        if (this.screen == null) KeyMapping.click(key);
        else this.screen.keyPressed(new KeyEvent(key));
    }

    public void typeText(String text) {
        if (this.screen != null) text.chars().forEach(character -> this.screen.charTyped((char) character));
    }

    public void click(double x, double y) {
        if (this.screen != null) this.screen.mouseClicked(x, y);
    }

    public void scroll(double x, double y, double amount) {
        if (this.screen != null) this.screen.mouseScrolled(x, y, 0, amount);
    }

    public GuiGraphicsExtractor render() {
        final GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        if (this.screen != null) this.screen.extractRenderState(graphics, 0, 0, 0);
        return graphics;
    }
}
