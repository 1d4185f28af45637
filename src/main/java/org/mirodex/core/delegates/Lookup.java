package org.mirodex.core.delegates;

/**
 * Lookup of values by key, handed to each state configuration.
 *
 * @param <TKey>   The type of the key.
 * @param <TValue> The type of the value found.
 */
public interface Lookup<TKey, TValue> {
}
