/*
 * Holds only a private service name string and has no methods.
 */
package com.zenleren.sdk;

public final class UrlService {

    private final String serviceName = "D360UrlService";
}
