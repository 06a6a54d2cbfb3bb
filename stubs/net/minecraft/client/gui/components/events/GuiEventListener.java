// Stand-in for the game's GUI input listener.
package net.minecraft.client.gui.components.events;

import net.minecraft.client.input.KeyEvent;

public interface GuiEventListener {
    default boolean mouseClicked(double x, double y) { return false; }

    default boolean keyPressed(KeyEvent event) { return false; }

    default boolean charTyped(char character) { return false; }
}
