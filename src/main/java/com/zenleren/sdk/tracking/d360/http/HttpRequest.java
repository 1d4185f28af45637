package com.zenleren.sdk.tracking.d360.http;

import java.util.HashMap;

/**
 * Use this class to build HTTP requests and send them via the HttpExecutor
 *
 */
public final class HttpRequest {

    /**
     * The given URL on which the request should be sent to
     */
    private String url;

    /**
     * The corresponding HTTP method
     */
    private String method;

    /**
     * The request payload
     */
    private String body;

    /**
     * The connect timeout
     */
    private int timeout;

    /**
     * The request headers
     */
    private HashMap<String, String> headers = new HashMap<String, String>();

    /**
     * Empty constructor
     */
    public HttpRequest() {
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return this.url;
    }

    /**
     * @param url the url to set
     */
    public HttpRequest setUrl(String url) {
        this.url = url;

        return this;
    }

    /**
     * @return the method
     */
    public String getMethod() {
        return this.method;
    }

    /**
     * @param method the method to set
     */
    public HttpRequest setMethod(String method) {
        this.method = method;

        return this;
    }

    /**
     * @return the body
     */
    public String getBody() {
        return this.body;
    }

    /**
     * @param body the body to set
     */
    public HttpRequest setBody(String body) {
        this.body = body;

        return this;
    }

    /**
     * @return the timeout
     */
    public int getTimeout() {
        // There is no setter, so this stays 0, which setConnectTimeout treats as no timeout.
        return this.timeout;
    }

    /**
     * @param name the header name
     * @param value the header value
     * @return this request
     */
    public HttpRequest addHeader(String name, String value) {
        // A repeated name replaces the earlier value, so one value is kept per header.
        this.headers.put(name, value);

        return this;
    }

    /**
     * @return the headers
     */
    public HashMap<String, String> getHeaders() {
        // Returns the live map, so changes to it alter this request.
        return this.headers;
    }

}
