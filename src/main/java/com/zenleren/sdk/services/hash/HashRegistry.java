/*
 * Looks up hash providers by the algorithm name each one reports and runs the matching provider.
 */
package com.zenleren.sdk.services.hash;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public final class HashRegistry {
    private HashMap<String, HashProvider> providers = new HashMap();

    public HashRegistry() {
    }

    public final HashRegistry register(HashProvider hashProvider) {
        // Keyed by getAlgorithm, so a second provider with the same name replaces the first.
        this.providers.put(hashProvider.getAlgorithm(), hashProvider);
        return this;
    }

    public final byte[] hash(String algorithm, String strToHash) throws NoSuchAlgorithmException {
        // An unknown name throws NoSuchAlgorithmException; a found provider's result, which may be
        // null, is returned unchanged.
        if (!this.providers.containsKey(algorithm)) {
            String errorMessage = "There is no HashProvider set for the \"" + algorithm + "\" algorithm";
            throw new NoSuchAlgorithmException(errorMessage);
        } else {
            return this.providers.get(algorithm).hash(strToHash);
        }
    }
}
