package org.mirodex.core.validation;

/**
 * Argument checks.
 */
public final class Ensure {
    private Ensure() {
    }

    /**
     * Ensures that a value is not null.
     *
     * @param value The value to check.
     * @param name  The name of the value, used in the message.
     * @return The value.
     * @throws IllegalArgumentException The value is null.
     */
    public static <T> T notNull(T value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " is null");
        }
        return value;
    }
}
