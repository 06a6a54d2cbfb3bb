/*
 * Edits a ClientConfig in game, through categories of options supplied by
 * ClientConfigScreenBuilder. The constructor copies each value-backed option's current value into
 * a draft map, and toggles, sliders and number fields change only that draft. Save writes the
 * draft into the values and saves the file, while Cancel returns to the parent screen without
 * writing. Key bindings are applied and stored in the game options as soon as a key is captured,
 * and action buttons run at once. Each option becomes a Row whose widgets are built on every init
 * and then shown or hidden by category, search text and scroll position.
 */
package xyz.belrevia.qolib.api.client.config;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

final class ClientConfigScreen extends Screen {

    private static final int ROW_HEIGHT = 34;
    private final ClientConfig config;
    private final Screen parent;
    private final List<ClientConfigScreenBuilder.Category> categories;
    /**
     * Keyed by ConfigValue identity, it holds the edited but unsaved value for each toggle, slider
     * and number field. Key bindings and actions have no entry.
     */
    private final Map<ConfigValue<?>, Object> draft = new IdentityHashMap<>();
    private final List<Row> rows = new ArrayList<>();
    private EditBox searchBox;
    /**
     * Index into categories; it picks the rows shown while the search box is blank.
     */
    private int selectedCategory;
    /**
     * Index of the first visible row within the currently filtered list, clamped by layoutRows.
     */
    private int scroll;
    /**
     * Non-null while a key-binding button waits for the next key press; capturingButton is the
     * button whose label is swapped meanwhile.
     */
    private ClientConfigScreenBuilder.KeyBindingOption capturingKey;
    private Button capturingButton;

    ClientConfigScreen(ClientConfig config, String title, Screen parent,
            List<ClientConfigScreenBuilder.Category> categories) {
        super(Component.literal(title));
        this.config = config;
        this.parent = parent;
        this.categories = categories;
        for (ClientConfigScreenBuilder.Category category : categories) {
            for (ClientConfigScreenBuilder.Option option : category.options) {
                this.remember(option);
            }
        }
    }

    /**
     * Only the five value-backed option kinds get a draft entry. Row.create and the sliders read
     * these entries, so they rely on the constructor having run this for every option.
     */
    private void remember(ClientConfigScreenBuilder.Option option) {
        if (option instanceof ClientConfigScreenBuilder.ToggleOption toggle) this.draft.put(toggle.value, toggle.value.get());
        if (option instanceof ClientConfigScreenBuilder.IntegerSliderOption slider) this.draft.put(slider.value, slider.value.get());
        if (option instanceof ClientConfigScreenBuilder.DecimalSliderOption slider) this.draft.put(slider.value, slider.value.get());
        if (option instanceof ClientConfigScreenBuilder.IntegerFieldOption field) this.draft.put(field.value, field.value.get());
        if (option instanceof ClientConfigScreenBuilder.DecimalFieldOption field) this.draft.put(field.value, field.value.get());
    }

    @Override
    protected void init() {
        this.searchBox = this.addRenderableWidget(new EditBox(this.font, 10, 30, Math.min(220, this.width - 20), 20,
                Component.literal("Search")));
        this.searchBox.setHint(Component.literal("Search settings"));
        // Any edit to the search text returns to the top of the list and re-filters.
        this.searchBox.setResponder(ignored -> { this.scroll = 0; this.layoutRows(); });

        int x = 10;
        for (int index = 0; index < this.categories.size(); index++) {
            final int categoryIndex = index;
            final String categoryTitle = this.categories.get(index).title;
            // Each tab is at least 70 wide, or else the title width plus 12. Tabs are laid left to
            // right with 4-pixel gaps.
            final int buttonWidth = Math.max(70, this.font.width(categoryTitle) + 12);
            this.addRenderableWidget(Button.builder(Component.literal(categoryTitle), button -> {
                this.selectedCategory = categoryIndex;
                this.scroll = 0;
                this.layoutRows();
            }).bounds(x, 56, buttonWidth, 20).build());
            x += buttonWidth + 4;
        }

        this.addRenderableWidget(Button.builder(Component.literal("Save"), button -> this.saveAndClose())
                .bounds(this.width - 155, this.height - 27, 70, 20).build());
        this.addRenderableWidget(Button.builder(Component.literal("Cancel"), button -> this.onClose())
                .bounds(this.width - 80, this.height - 27, 70, 20).build());
        // Reset changes only the draft. Widgets are refreshed from it, and nothing is written
        // until Save is pressed.
        this.addRenderableWidget(Button.builder(Component.literal("Reset"), button -> {
            this.resetDraft();
            this.rows.forEach(Row::syncFromDraft);
            this.layoutRows();
        }).bounds(10, this.height - 27, 70, 20).build());

        // Rows are rebuilt from the draft on each init, so unsaved edits survive the screen being
        // initialised again.
        this.createRows();
        this.layoutRows();
    }

    private void createRows() {
        this.rows.clear();
        for (ClientConfigScreenBuilder.Category category : this.categories) {
            for (ClientConfigScreenBuilder.Option option : category.options) {
                final Row row = Row.create(this, category, option);
                this.rows.add(row);
                // Every row's widgets are registered once here; layoutRows later only changes
                // their visibility and position.
                for (AbstractWidget widget : row.widgets) this.addRenderableWidget(widget);
            }
        }
    }

    private List<Row> visibleRows() {
        // A blank query shows the selected category's rows. Any other query searches the options
        // of every category and ignores the tabs.
        final String query = this.searchBox == null ? "" : this.searchBox.getValue().trim().toLowerCase(Locale.ROOT);
        return this.rows.stream().filter(row -> query.isBlank()
                ? row.category == this.categories.get(this.selectedCategory)
                : row.option.matches(query)).toList();
    }

    private void layoutRows() {
        if (this.searchBox == null) return;
        final List<Row> shown = this.visibleRows();
        // For a height of 300 this gives (300 - 122) / 34 = 5 rows, and never fewer than 1.
        final int availableRows = Math.max(1, (this.height - 122) / ROW_HEIGHT);
        // With 8 matching rows and 5 slots, scroll is held between 0 and 3, so scrolling past the
        // end shows rows 3 to 7 rather than empty space.
        this.scroll = Math.max(0, Math.min(this.scroll, Math.max(0, shown.size() - availableRows)));
        // Hiding every row first keeps rows that are filtered out or scrolled off from staying
        // visible after the previous layout.
        this.rows.forEach(Row::hide);
        for (int index = 0; index < shown.size(); index++) {
            if (index < this.scroll || index >= this.scroll + availableRows) continue;
            shown.get(index).show(10, 88 + (index - this.scroll) * ROW_HEIGHT, this.width - 20);
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Only scrolling over the list area moves it, by one row per notch whatever the wheel
        // amount. Scrolling up (a positive amount) lowers the index, and layoutRows clamps the
        // result.
        if (mouseY >= 82 && mouseY < this.height - 32 && verticalAmount != 0) {
            this.scroll -= (int) Math.signum(verticalAmount);
            this.layoutRows();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // While capturing, every key is consumed here, so Escape does not close the screen and no
        // other widget sees the key.
        if (this.capturingKey != null) {
            // Escape cancels the capture without rebinding.
            if (event.key() != InputConstants.KEY_ESCAPE) {
                this.capturingKey.keyMapping.setKey(InputConstants.Type.KEYSYM.getOrCreate(event.key()));
                // The mapping lookup is rebuilt so the new key takes effect, and the options are
                // saved straight away. This happens outside the draft, so Cancel does not undo it.
                KeyMapping.resetMapping();
                this.minecraft.options.save();
            }
            this.capturingButton.setMessage(this.capturingKey.keyMapping.getTranslatedKeyMessage());
            this.capturingKey = null;
            this.capturingButton = null;
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.centeredText(this.font, this.title, this.width / 2, 10, 0xFFFFFFFF);
        graphics.text(this.font, "Search", 10, 20, 0xFFA0A0A0);
        // Labels are drawn after the widgets, and each row draws only while it is shown.
        for (Row row : this.rows) row.renderLabel(graphics, this.font);
    }

    /**
     * Every draft entry, including those of rows hidden by the current filter, goes back to its
     * value's default.
     */
    private void resetDraft() { this.draft.replaceAll((key, value) -> key.defaultValue()); }

    @SuppressWarnings("unchecked")
    private void saveAndClose() {
        // Each draft value was stored under its own ConfigValue key, so the cast to
        // ConfigValue<Object> only widens the type for set. All values are set first, then saved
        // to the file in one write.
        for (Map.Entry<ConfigValue<?>, Object> entry : this.draft.entrySet()) {
            ((ConfigValue<Object>) entry.getKey()).set(entry.getValue());
        }
        this.config.save();
        this.onClose();
    }

    /**
     * Save and Cancel both end here; after Cancel the draft is simply dropped with the screen.
     */
    @Override
    public void onClose() { this.minecraft.setScreenAndShow(this.parent); }

    /**
     * Holds one option's widgets plus the position last given by show, which renderLabel uses to
     * place the label and description.
     */
    private static final class Row {
        final ClientConfigScreen screen;
        final ClientConfigScreenBuilder.Category category;
        final ClientConfigScreenBuilder.Option option;
        final List<AbstractWidget> widgets;
        int x;
        int y;
        int width;

        private Row(ClientConfigScreen screen, ClientConfigScreenBuilder.Category category,
                ClientConfigScreenBuilder.Option option, List<AbstractWidget> widgets) {
            this.screen = screen;
            this.category = category;
            this.option = option;
            this.widgets = widgets;
        }

        /**
         * Picks the widget by option kind. Anything not matched earlier is cast to ActionOption,
         * and any other kind fails there with ClassCastException.
         */
        static Row create(ClientConfigScreen screen, ClientConfigScreenBuilder.Category category,
                ClientConfigScreenBuilder.Option option) {
            if (option instanceof ClientConfigScreenBuilder.ToggleOption toggle) {
                final Button button = Button.builder(Component.empty(), pressed -> {
                    // Flips the draft Boolean and relabels from it, so the label shows the unsaved
                    // state rather than the stored value.
                    screen.draft.put(toggle.value, !(Boolean) screen.draft.get(toggle.value));
                    pressed.setMessage(Component.literal((Boolean) screen.draft.get(toggle.value) ? "ON" : "OFF"));
                }).bounds(0, 0, 80, 20).build();
                button.setMessage(Component.literal((Boolean) screen.draft.get(toggle.value) ? "ON" : "OFF"));
                return new Row(screen, category, option, List.of(button));
            }
            if (option instanceof ClientConfigScreenBuilder.IntegerSliderOption slider) {
                return new Row(screen, category, option, List.of(new IntegerSlider(screen, slider)));
            }
            if (option instanceof ClientConfigScreenBuilder.DecimalSliderOption slider) {
                return new Row(screen, category, option, List.of(new DecimalSlider(screen, slider)));
            }
            if (option instanceof ClientConfigScreenBuilder.IntegerFieldOption field) {
                final EditBox box = new EditBox(screen.font, 0, 0, 100, 20, Component.empty());
                box.setValue(String.valueOf(screen.draft.get(field.value)));
                // Each keystroke re-parses the text, and only a parsable value that passes isValid
                // updates the draft.
                box.setResponder(text -> updateInteger(screen, field.value, box, text));
                return new Row(screen, category, option, List.of(box));
            }
            if (option instanceof ClientConfigScreenBuilder.DecimalFieldOption field) {
                final EditBox box = new EditBox(screen.font, 0, 0, 100, 20, Component.empty());
                box.setValue(String.valueOf(screen.draft.get(field.value)));
                box.setResponder(text -> updateDecimal(screen, field.value, box, text));
                return new Row(screen, category, option, List.of(box));
            }
            if (option instanceof ClientConfigScreenBuilder.KeyBindingOption keyBinding) {
                final Button button = Button.builder(keyBinding.keyMapping.getTranslatedKeyMessage(), pressed -> {
                    // The button only starts capture; the rebinding happens in keyPressed. A capture
                    // already running on another button ends there, and that button shows its key again.
                    if (screen.capturingButton != null) screen.capturingButton.setMessage(screen.capturingKey.keyMapping.getTranslatedKeyMessage());
                    screen.capturingKey = keyBinding;
                    screen.capturingButton = pressed;
                    pressed.setMessage(Component.literal("Press a key..."));
                }).bounds(0, 0, 140, 20).build();
                return new Row(screen, category, option, List.of(button));
            }

            final ClientConfigScreenBuilder.ActionOption action = (ClientConfigScreenBuilder.ActionOption) option;
            return new Row(screen, category, option, List.of(Button.builder(Component.literal(action.label),
                    ignored -> action.action.run()).bounds(0, 0, 120, 20).build()));
        }

        /**
         * Parse failures and values that isValid rejects both land in the catch. There the draft
         * keeps its last accepted value and the text takes the second colour. For example, typing
         * 12a after 12 leaves the draft at 12.
         */
        private static void updateInteger(ClientConfigScreen screen, ConfigValue<Integer> value, EditBox box, String text) {
            try {
                final int parsed = Integer.parseInt(text);
                if (!value.isValid(parsed)) throw new IllegalArgumentException();
                screen.draft.put(value, parsed);
                box.setTextColor(0xE0E0E0);
            } catch (RuntimeException exception) {
                box.setTextColor(0xFF5555);
            }
        }

        /**
         * Works like updateInteger but uses Double.parseDouble, which also accepts forms such as
         * 1e3 or NaN, leaving it to isValid whether they pass.
         */
        private static void updateDecimal(ClientConfigScreen screen, ConfigValue<Double> value, EditBox box, String text) {
            try {
                final double parsed = Double.parseDouble(text);
                if (!value.isValid(parsed)) throw new IllegalArgumentException();
                screen.draft.put(value, parsed);
                box.setTextColor(0xE0E0E0);
            } catch (RuntimeException exception) {
                box.setTextColor(0xFF5555);
            }
        }

        void hide() { this.widgets.forEach(widget -> widget.visible = false); }

        void show(int x, int y, int width) {
            this.x = x;
            this.y = y;
            this.width = width;
            for (AbstractWidget widget : this.widgets) {
                widget.visible = true;
                // Widgets are right-aligned in the row and placed 10 pixels below its top, under
                // the label line.
                widget.setPosition(x + width - widget.getWidth(), y + 10);
            }
        }

        void renderLabel(GuiGraphicsExtractor graphics, Font font) {
            // Uses the first widget's visibility as the row's, since show and hide set all of a
            // row's widgets together.
            if (this.widgets.isEmpty() || !this.widgets.get(0).visible) return;
            graphics.text(font, this.option.label, this.x, this.y, 0xFFFFFFFF);
            if (!this.option.description.isBlank()) {
                graphics.text(font, this.option.description, this.x, this.y + 10, 0xFFA0A0A0);
            }
        }

        /**
         * Pushes draft values back into the widgets after Reset. Key-binding buttons just re-read
         * their current key, since Reset does not change bindings.
         */
        void syncFromDraft() {
            if (this.option instanceof ClientConfigScreenBuilder.ToggleOption toggle) {
                ((Button) this.widgets.get(0)).setMessage(Component.literal((Boolean) this.screen.draft.get(toggle.value) ? "ON" : "OFF"));
            } else if (this.option instanceof ClientConfigScreenBuilder.IntegerSliderOption) {
                ((IntegerSlider) this.widgets.get(0)).syncFromDraft();
            } else if (this.option instanceof ClientConfigScreenBuilder.DecimalSliderOption) {
                ((DecimalSlider) this.widgets.get(0)).syncFromDraft();
            } else if (this.option instanceof ClientConfigScreenBuilder.IntegerFieldOption field) {
                ((EditBox) this.widgets.get(0)).setValue(String.valueOf(this.screen.draft.get(field.value)));
            } else if (this.option instanceof ClientConfigScreenBuilder.DecimalFieldOption field) {
                ((EditBox) this.widgets.get(0)).setValue(String.valueOf(this.screen.draft.get(field.value)));
            } else if (this.option instanceof ClientConfigScreenBuilder.KeyBindingOption keyBinding) {
                ((Button) this.widgets.get(0)).setMessage(keyBinding.keyMapping.getTranslatedKeyMessage());
            }
        }
    }

    /**
     * Maps the slider's 0-to-1 position onto the option's integer range and writes each move into
     * the draft.
     */
    private static final class IntegerSlider extends AbstractSliderButton {
        private final ClientConfigScreen screen;
        private final ClientConfigScreenBuilder.IntegerSliderOption option;

        IntegerSlider(ClientConfigScreen screen, ClientConfigScreenBuilder.IntegerSliderOption option) {
            // The starting position comes from the draft: with minimum 0, maximum 10 and a draft
            // of 4, the slider starts at 0.4.
            super(0, 0, 140, 20, Component.empty(), (double) (((Integer) screen.draft.get(option.value)) - option.minimum)
                    / (option.maximum - option.minimum));
            this.screen = screen;
            this.option = option;
            this.updateMessage();
        }

        @Override
        protected void updateMessage() { this.setMessage(Component.literal(String.valueOf(this.current()))); }

        @Override
        protected void applyValue() {
            this.screen.draft.put(this.option.value, this.current());
            this.updateMessage();
        }

        /**
         * Rounds to the nearest integer, so the slider snaps: position 0.37 on 0 to 10 gives 3.7,
         * which becomes 4.
         */
        private int current() { return (int) Math.round(this.option.minimum + this.value * (this.option.maximum - this.option.minimum)); }
        void syncFromDraft() {
            // Dividing by the range as a double keeps the fraction; integer division would
            // collapse every position to 0 or 1.
            this.value = ((Integer) this.screen.draft.get(this.option.value) - this.option.minimum)
                    / (double) (this.option.maximum - this.option.minimum);
            this.updateMessage();
        }
    }

    /**
     * Works like IntegerSlider over a double range but without rounding. The label shows two
     * decimals while the draft keeps the full value.
     */
    private static final class DecimalSlider extends AbstractSliderButton {
        private final ClientConfigScreen screen;
        private final ClientConfigScreenBuilder.DecimalSliderOption option;

        DecimalSlider(ClientConfigScreen screen, ClientConfigScreenBuilder.DecimalSliderOption option) {
            super(0, 0, 140, 20, Component.empty(), ((Double) screen.draft.get(option.value) - option.minimum)
                    / (option.maximum - option.minimum));
            this.screen = screen;
            this.option = option;
            this.updateMessage();
        }

        @Override
        protected void updateMessage() {
            // Locale.ROOT keeps the decimal separator a dot whatever the system locale.
            this.setMessage(Component.literal(String.format(Locale.ROOT, "%.2f", this.current())));
        }

        @Override
        protected void applyValue() {
            this.screen.draft.put(this.option.value, this.current());
            this.updateMessage();
        }

        private double current() { return this.option.minimum + this.value * (this.option.maximum - this.option.minimum); }
        void syncFromDraft() {
            this.value = ((Double) this.screen.draft.get(this.option.value) - this.option.minimum)
                    / (this.option.maximum - this.option.minimum);
            this.updateMessage();
        }
    }
}
