package org.mirodex.core.delegates;

/**
 * Represents an operation that accepts one argument and returns no result.
 *
 * @param <T> The type of the argument.
 */
public interface Action1<T> {
    /**
     * Performs the operation.
     *
     * @param arg1 The argument.
     */
    void accept(T arg1);
}
