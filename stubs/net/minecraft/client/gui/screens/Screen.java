// Stand-in for the game's screen: its widgets, the focused one, and the input the client hands it.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    public int width;
    public int height;
    protected Font font;
    protected Minecraft minecraft;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return this.title; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        this.widgets.clear();
        this.focused = null;
        this.init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        this.widgets.add(widget);
        return widget;
    }

    /** The visible widget under the point takes the focus and the click. */
    public boolean mouseClicked(double x, double y) {
        for (AbstractWidget widget : this.widgets) {
            if (widget.visible && widget.isMouseOver(x, y)) {
                this.focused = widget;
                return widget.mouseClicked(x, y);
            }
        }
        return false;
    }

    public boolean charTyped(char character) { return this.focused != null && this.focused.charTyped(character); }

    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Fixed false in this stub, while the game's screen passes scrolling to the child under
        // the pointer.
        return false;
    }

    /** Escape closes the screen; other keys go to the focused widget. */
    public boolean keyPressed(KeyEvent event) {
        // This stub always closes on Escape, whereas the game's screen closes only when
        // shouldCloseOnEsc allows it, and also moves focus on Tab.
        if (event.key() == InputConstants.KEY_ESCAPE) {
            this.onClose();
            return true;
        }
        return this.focused != null && this.focused.keyPressed(event);
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        for (AbstractWidget widget : this.widgets) {
            if (widget.visible) widget.extractRenderState(graphics, this.font);
        }
    }

    public void onClose() { this.minecraft.setScreenAndShow(null); }
}
