package org.mirodex.core.delegates;

/**
 * Represents a function that returns a result.
 *
 * @param <R> The type of the result.
 */
public interface Func<R> {
    /**
     * Applies the function.
     *
     * @return The result.
     */
    R call();
}
