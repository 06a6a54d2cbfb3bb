/*
 * Collects titled categories of options and turns them into a config screen. A caller gets a
 * builder from the package-private create method, then calls category once per section with a
 * callback. The callback adds options through CategoryBuilder, and build then takes the parent
 * screen. Each option class checks its own arguments in its constructor, so a blank label, null
 * value or empty slider range fails when the option is added, not when the screen opens. build
 * hands ClientConfigScreen a copy of the category list, so categories added to this builder
 * afterwards do not appear in a screen already built.
 */
package xyz.belrevia.qolib.api.client.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.Screen;

public final class ClientConfigScreenBuilder {
	private final ClientConfig config;
	private final String title;
	private final List<Category> categories = new ArrayList<>();

	static ClientConfigScreenBuilder create(final ClientConfig config, final String title) {
		return new ClientConfigScreenBuilder(config, title);
	}

	private ClientConfigScreenBuilder(final ClientConfig config, final String title) {
		this.config = Objects.requireNonNull(config, "config");
		this.title = requireText(title, "title");
	}

	public ClientConfigScreenBuilder category(final String id, final String title, final Consumer<CategoryBuilder> entries) {
		Objects.requireNonNull(entries, "entries");
		// A null id gets past this check because equals(null) is false, and requireText on the
		// next line then rejects it. Ids already stored are never null, so category.id cannot
		// throw here.
		if (this.categories.stream().anyMatch(category -> category.id.equals(id))) {
			throw new IllegalArgumentException("Duplicate category id: " + id);
		}
		Category category = new Category(requireText(id, "id"), requireText(title, "title"));
		// The callback runs before the category is added, so if it throws, the half-filled
		// category is dropped and the builder keeps its earlier categories.
		entries.accept(new CategoryBuilder(category));
		this.categories.add(category);
		return this;
	}

	public Screen build(final Screen parent) {
		// Only a builder with no categories is refused; a category whose callback added no options
		// still passes.
		if (this.categories.isEmpty()) {
			throw new IllegalStateException("A config screen needs at least one category");
		}
		return new ClientConfigScreen(this.config, this.title, parent, List.copyOf(this.categories));
	}

	/**
	 * Wraps one Category and appends each option to its list in call order. Labels are not checked
	 * for duplicates, and every method returns this so that calls can be chained.
	 */
	public static final class CategoryBuilder {
		private final Category category;

		private CategoryBuilder(final Category category) {
			this.category = category;
		}

		public CategoryBuilder toggle(final String label, final String description, final ConfigValue<Boolean> value) {
			this.category.options.add(new ToggleOption(label, description, value));
			return this;
		}

		/**
		 * The minimum must be strictly below the maximum, as IntegerSliderOption checks. This
		 * range is stored on the option and is separate from any range the ConfigValue itself
		 * enforces.
		 */
		public CategoryBuilder integerSlider(
			final String label,
			final String description,
			final ConfigValue<Integer> value,
			final int minimum,
			final int maximum
		) {
			this.category.options.add(new IntegerSliderOption(label, description, value, minimum, maximum));
			return this;
		}

		public CategoryBuilder decimalSlider(
			final String label,
			final String description,
			final ConfigValue<Double> value,
			final double minimum,
			final double maximum
		) {
			this.category.options.add(new DecimalSliderOption(label, description, value, minimum, maximum));
			return this;
		}

		public CategoryBuilder integerField(final String label, final String description, final ConfigValue<Integer> value) {
			this.category.options.add(new IntegerFieldOption(label, description, value));
			return this;
		}

		public CategoryBuilder decimalField(final String label, final String description, final ConfigValue<Double> value) {
			this.category.options.add(new DecimalFieldOption(label, description, value));
			return this;
		}

		public CategoryBuilder keyBinding(final String label, final String description, final KeyMapping keyMapping) {
			this.category.options.add(new KeyBindingOption(label, description, keyMapping));
			return this;
		}

		public CategoryBuilder button(final String label, final String description, final Runnable action) {
			this.category.options.add(new ActionOption(label, description, action));
			return this;
		}
	}

	/**
	 * Holds a category's validated id and title. It also holds an options list that
	 * CategoryBuilder fills while the category callback runs.
	 */
	static final class Category {
		final String id;
		final String title;
		final List<Option> options = new ArrayList<>();

		Category(final String id, final String title) {
			this.id = id;
			this.title = title;
		}
	}

	abstract static class Option {
		final String label;
		final String description;

		Option(final String label, final String description) {
			this.label = requireText(label, "label");
			// Mapping null to an empty string lets matches concatenate the two without the text
			// "null" becoming searchable.
			this.description = description == null ? "" : description;
		}

		/**
		 * Only the label and description are lowercased, so the query must already be lowercase.
		 * For example, with the label "Show FPS" and no description, the text searched is "show
		 * fps ". The query "fps" matches it, but "FPS" does not. A blank query matches every
		 * option, and a null query throws.
		 */
		boolean matches(final String query) {
			return query.isBlank()
				|| (this.label + " " + this.description).toLowerCase(Locale.ROOT).contains(query);
		}
	}

	static final class ToggleOption extends Option {
		final ConfigValue<Boolean> value;

		ToggleOption(final String label, final String description, final ConfigValue<Boolean> value) {
			super(label, description);
			this.value = Objects.requireNonNull(value, "value");
		}
	}

	static final class IntegerSliderOption extends Option {
		final ConfigValue<Integer> value;
		final int minimum;
		final int maximum;

		IntegerSliderOption(
			final String label,
			final String description,
			final ConfigValue<Integer> value,
			final int minimum,
			final int maximum
		) {
			super(label, description);
			// Equal bounds such as 5 and 5 are rejected, so every slider has at least two
			// positions.
			if (minimum >= maximum) {
				throw new IllegalArgumentException("Slider minimum must be less than maximum");
			}
			this.value = Objects.requireNonNull(value, "value");
			this.minimum = minimum;
			this.maximum = maximum;
		}
	}

	static final class DecimalSliderOption extends Option {
		final ConfigValue<Double> value;
		final double minimum;
		final double maximum;

		DecimalSliderOption(
			final String label,
			final String description,
			final ConfigValue<Double> value,
			final double minimum,
			final double maximum
		) {
			super(label, description);
			// Without the isFinite checks, a NaN bound would pass, because minimum >= maximum is
			// false whenever either side is NaN.
			if (!Double.isFinite(minimum) || !Double.isFinite(maximum) || minimum >= maximum) {
				throw new IllegalArgumentException("Invalid slider range");
			}
			this.value = Objects.requireNonNull(value, "value");
			this.minimum = minimum;
			this.maximum = maximum;
		}
	}

	static final class IntegerFieldOption extends Option {
		final ConfigValue<Integer> value;

		IntegerFieldOption(final String label, final String description, final ConfigValue<Integer> value) {
			super(label, description);
			this.value = Objects.requireNonNull(value, "value");
		}
	}

	static final class DecimalFieldOption extends Option {
		final ConfigValue<Double> value;

		DecimalFieldOption(final String label, final String description, final ConfigValue<Double> value) {
			super(label, description);
			this.value = Objects.requireNonNull(value, "value");
		}
	}

	static final class ActionOption extends Option {
		final Runnable action;

		ActionOption(final String label, final String description, final Runnable action) {
			super(label, description);
			this.action = Objects.requireNonNull(action, "action");
		}
	}

	static final class KeyBindingOption extends Option {
		final KeyMapping keyMapping;

		KeyBindingOption(final String label, final String description, final KeyMapping keyMapping) {
			super(label, description);
			this.keyMapping = Objects.requireNonNull(keyMapping, "keyMapping");
		}
	}

	/**
	 * A whitespace-only string counts as blank. A valid value is returned untrimmed, so the method
	 * can be used inline in assignments.
	 */
	private static String requireText(final String value, final String name) {
		if (value == null || value.isBlank()) {
			throw new IllegalArgumentException(name + " must not be blank");
		}
		return value;
	}
}
