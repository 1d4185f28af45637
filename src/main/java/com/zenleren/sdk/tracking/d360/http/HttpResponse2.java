package com.zenleren.sdk.tracking.d360.http;

import android.support.annotation.NonNull;

import com.zenleren.sdk.util.D360Logger;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returned by the HttpExecutor for an executed HttpRequest
 *
 */
public final class HttpResponse2 {

    /**
     * The HTTP status code, -1 if it wasn't obtained
     */
    private int statusCode = -1;

    /**
     * The obtained content
     */
    private byte[] content;

    /**
     * The content type, which could be, depending on the backend:
     * text/plain, application/json, etc
     */
    private String contentType;

    /**
     * The response headers
     */
    private Map<String, List<String>> headers;

    /**
     * @return the content
     */
    public byte[] getContent() {
        // Returns the stored array itself. It is null when no body was read.
        return this.content;
    }

    /**
     * @param content the content to set
     */
    public void setContent(byte[] content) {
        this.content = content;
    }

    /**
     * @param contentType the contentType to set
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * @param headers the headers to set
     */
    public void setHeaders(@NonNull Map<String, List<String>> headers) {
        // The map is kept as given.
        this.headers = headers;
    }

    /**
     * @return the status code
     */
    public int getStatusCode() {
        return this.statusCode;
    }

    /**
     * @param code the status code to set
     */
    public void setStatusCode(int code) {
        this.statusCode = code;
    }

    @Override
    public String toString() {
        // With BLANK set to null, toString returns null for an empty result.
        final String BLANK = null;
        final JSONObject json = new JSONObject();

        try {
            // Decoded with the platform default charset.
            String content = (this.content != null) ? new String(this.content) : BLANK;

            // org.json drops a key whose value is null, so missing headers, type or content do not
            // appear.
            json.put("headers", this.headers);
            json.put("content-type", this.contentType);
            json.put("status-code", this.statusCode);
            json.put("content", content);
        } catch (JSONException e) {
            D360Logger
                    .error("[Response#toString()] Invalid response received. "
                            + "Can't create correct JSON object for presentation. Message: "
                            + e.getMessage());

            e.printStackTrace();
        }

        // Null only if no key was added, for example when the first put throws.
        return (json.length() > 0) ? json.toString() : BLANK;
    }

}
