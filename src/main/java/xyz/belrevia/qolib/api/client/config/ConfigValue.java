/*
 * Binds a key and a default to a codec, and each factory method builds a codec that encodes its
 * type's rules. Those rules are a range for numbers, non-null for strings and one enum class for
 * enums. set runs the codec's validate and throws on a bad value. The package-private read instead
 * ignores a JSON element of the wrong type or out of range and keeps the current value, so one bad
 * entry does not block the others. write sends the current value through the codec, and the
 * integer, decimal and enum codecs validate it again first.
 */
package xyz.belrevia.qolib.api.client.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.Objects;

/**
 * A typed configuration setting with immutable metadata and mutable state.
 */
public final class ConfigValue<T> {
	private final String key;
	private final T defaultValue;
	private final Codec<T> codec;
	private T value;

	private ConfigValue(final String key, final T defaultValue, final Codec<T> codec) {
		// This check runs in the constructor, so every factory rejects a blank key and the
		// reserved name schemaVersion.
		if (key == null || key.isBlank() || "schemaVersion".equals(key)) {
			throw new IllegalArgumentException("Config keys must be non-blank and must not be schemaVersion");
		}
		this.key = key;
		this.defaultValue = defaultValue;
		this.codec = codec;
		// The value starts as the default, so get returns the default until set or read changes
		// it.
		this.value = defaultValue;
	}

	public static ConfigValue<Boolean> booleanValue(final String key, final boolean defaultValue) {
		// Only a JSON true or false is read; the string "true" or the number 1 yields null.
		// validate keeps the interface default, which rejects only null.
		return new ConfigValue<>(key, defaultValue, new Codec<>() {
			@Override
			public Boolean read(final JsonElement element) {
				return element.isJsonPrimitive() && element.getAsJsonPrimitive().isBoolean()
					? element.getAsBoolean()
					: null;
			}

			@Override
			public JsonElement write(final Boolean value) {
				return new JsonPrimitive(value);
			}
		});
	}

	public static ConfigValue<Integer> integer(
		final String key,
		final int defaultValue,
		final int minimum,
		final int maximum
	) {
		// Equal bounds are allowed here, giving a single legal value. A minimum of 0, maximum of
		// 10 and default of 11 throws.
		if (minimum > maximum || defaultValue < minimum || defaultValue > maximum) {
			throw new IllegalArgumentException("The default integer value must be within its range");
		}
		return new ConfigValue<>(key, defaultValue, new Codec<>() {
			@Override
			public Integer read(final JsonElement element) {
				if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isNumber()) {
					return null;
				}
				try {
					// intValueExact accepts 3.0 as 3 because its fraction is zero. It throws
					// ArithmeticException for 3.5 or 1e10, and both cases end in null.
					int value = element.getAsBigDecimal().intValueExact();
					// The range is checked after an exact conversion. An out-of-range, fractional or
					// unconvertible number yields null, so read keeps the current value.
					return value >= minimum && value <= maximum ? value : null;
				} catch (NumberFormatException | ArithmeticException exception) {
					return null;
				}
			}

			@Override
			public JsonElement write(final Integer value) {
				// write applies the same range check as set, so it throws rather than emitting a
				// value outside minimum and maximum.
				validate(value);
				return new JsonPrimitive(value);
			}

			@Override
			public void validate(final Integer value) {
				if (value == null || value < minimum || value > maximum) {
					throw new IllegalArgumentException(
						"Value for " + key + " must be between " + minimum + " and " + maximum
					);
				}
			}
		});
	}

	public static ConfigValue<Double> decimal(
		final String key,
		final double defaultValue,
		final double minimum,
		final double maximum
	) {
		if (!Double.isFinite(defaultValue)
			|| !Double.isFinite(minimum)
			|| !Double.isFinite(maximum)
			|| minimum > maximum
			|| defaultValue < minimum
			|| defaultValue > maximum) {
			throw new IllegalArgumentException("The default decimal value must be finite and within its range");
		}
		return new ConfigValue<>(key, defaultValue, new Codec<>() {
			@Override
			public Double read(final JsonElement element) {
				if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isNumber()) {
					return null;
				}
				try {
					// A number too large for a double, such as 1e400, parses to Infinity, which
					// isFinite then rejects.
					double value = element.getAsDouble();
					return Double.isFinite(value) && value >= minimum && value <= maximum
						? value
						: null;
				} catch (NumberFormatException exception) {
					return null;
				}
			}

			@Override
			public JsonElement write(final Double value) {
				validate(value);
				return new JsonPrimitive(value);
			}

			@Override
			public void validate(final Double value) {
				if (value == null || !Double.isFinite(value) || value < minimum || value > maximum) {
					throw new IllegalArgumentException(
						"Value for " + key + " must be a finite number between " + minimum + " and " + maximum
					);
				}
			}
		});
	}

	public static ConfigValue<String> string(final String key, final String defaultValue) {
		// A null default is refused, but an empty string is accepted as a default and as a value.
		Objects.requireNonNull(defaultValue, "defaultValue");
		return new ConfigValue<>(key, defaultValue, new Codec<>() {
			@Override
			public String read(final JsonElement element) {
				return element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
					? element.getAsString()
					: null;
			}

			@Override
			public JsonElement write(final String value) {
				return new JsonPrimitive(Objects.requireNonNull(value, "value"));
			}

			@Override
			public void validate(final String value) {
				Objects.requireNonNull(value, "value");
			}
		});
	}

	public static <E extends Enum<E>> ConfigValue<E> enumValue(
		final String key,
		final E defaultValue,
		final Class<E> type
	) {
		Objects.requireNonNull(defaultValue, "defaultValue");
		Objects.requireNonNull(type, "type");
		return new ConfigValue<>(key, defaultValue, new Codec<>() {
			@Override
			public E read(final JsonElement element) {
				if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isString()) {
					return null;
				}
				try {
					// valueOf needs the exact constant name, so "fast" does not match FAST. An
					// unknown name yields null, and the current value stays.
					return Enum.valueOf(type, element.getAsString());
				} catch (IllegalArgumentException exception) {
					return null;
				}
			}

			@Override
			public JsonElement write(final E value) {
				validate(value);
				return new JsonPrimitive(value.name());
			}

			@Override
			public void validate(final E value) {
				// getDeclaringClass is used instead of getClass because a constant with its own
				// body has an anonymous subclass as its class, which would fail an equality test
				// against type.
				if (value == null || value.getDeclaringClass() != type) {
					throw new IllegalArgumentException("Invalid enum value for " + key);
				}
			}
		});
	}

	public String key() {
		return this.key;
	}

	public T get() {
		return this.value;
	}

	public T defaultValue() {
		return this.defaultValue;
	}

	public void set(final T value) {
		this.codec.validate(value);
		this.value = value;
	}

	/**
	 * NullPointerException is caught as well because the default validate and the string codec
	 * reject null through requireNonNull. For example, isValid(null) on a boolean value returns
	 * false.
	 */
	public boolean isValid(final T value) {
		try {
			this.codec.validate(value);
			return true;
		} catch (IllegalArgumentException | NullPointerException exception) {
			return false;
		}
	}

	/**
	 * No validation is needed, because each factory checked its default when it was created.
	 */
	public void reset() {
		this.value = this.defaultValue;
	}

	/**
	 * Every codec's read returns null for anything it rejects, and no accepted value is null, so
	 * null serves as the "keep current value" signal. A JsonNull element is not a primitive, so it
	 * also yields null.
	 */
	void read(final JsonElement element) {
		T decoded = this.codec.read(element);
		if (decoded != null) {
			this.value = decoded;
		}
	}

	JsonElement write() {
		return this.codec.write(this.value);
	}

	/**
	 * Each factory supplies read and write. The default validate only rejects null, which is all
	 * the boolean codec relies on.
	 */
	private interface Codec<T> {
		T read(JsonElement element);
		JsonElement write(T value);

		default void validate(final T value) {
			Objects.requireNonNull(value, "value");
		}
	}
}
