/*
 * Contract for a hash function, identified by the algorithm name that registries use as a key.
 */
package com.zenleren.sdk.services.hash;

public interface HashProvider {
    byte[] hash(String strToHash);

    String getAlgorithm();
}
