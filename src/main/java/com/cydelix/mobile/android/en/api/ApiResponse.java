/*
 * Holds the outcome of one API call as a status, a message and a body. A reply whose JSON head
 * reports status 200 becomes status 0, with an empty message and the body value. Any other head
 * status is kept, together with its details text and a null body. Unparseable replies map to 1002,
 * and error uses whatever code the caller passes.
 */
package com.cydelix.mobile.android.en.api;

import com.cydelix.mobile.android.en.util.ErrorReporter;

import org.json.JSONObject;

public final class ApiResponse {
    private int status;
    private String message;
    private Object body;

    public static ApiResponse parse(String httpResult) {
        ApiResponse httpResponse;

        try {
            // Status 1002 with the exception's message results from any of these: reply text that
            // is not JSON, a missing head, status or needed details or body key, or a details
            // value that is not a string.
            JSONObject jsonResponse = new JSONObject(httpResult);
            JSONObject jsonHead = (JSONObject) jsonResponse.get("head");
            int status = jsonHead.getInt("status");

            if (!(status == 200)) {
                String details = (String) jsonHead.get("details");
                httpResponse = new ApiResponse(status, details, null);
            } else {
                Object jsonBody = jsonResponse.get("body");
                httpResponse = new ApiResponse(0, "", jsonBody);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
            httpResponse = ApiResponse.error(e, 1002);
        }

        return httpResponse;
    }

    public static ApiResponse error(Exception exception, int status) {
        return new ApiResponse(status, exception.getMessage(), null);
    }

    public ApiResponse(int status, String message, Object body) {
        this.status = status;
        this.message = message;
        this.body = body;
    }

    public final int getStatus() {
        return status;
    }

    public final String getMessage() {
        return message;
    }

    public final Object getBody() {
        return body;
    }
}
