package org.mirodex.core.delegates;

/**
 * Represents an operation that accepts two arguments and returns no result.
 *
 * @param <T1> The type of the first argument.
 * @param <T2> The type of the second argument.
 */
public interface Action2<T1, T2> {
    /**
     * Performs the operation.
     *
     * @param arg1 The first argument.
     * @param arg2 The second argument.
     */
    void invoke(T1 arg1, T2 arg2) throws Exception;
}
