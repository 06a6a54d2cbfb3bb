// Stand-in for the game's slider: a click moves it to the clicked point, from 0 at the left to 1 at the right.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    @Override
    public boolean mouseClicked(double x, double y) {
        this.value = Math.max(0, Math.min(1, (x - (this.x + 4)) / (this.width - 8)));
        this.applyValue();
        this.updateMessage();
        return true;
    }
}
