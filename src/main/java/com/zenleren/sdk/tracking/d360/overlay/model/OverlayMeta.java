/*
 * Plain mutable holder for a title and body text, each null until its setter is called, with no
 * validation.
 */
package com.zenleren.sdk.tracking.d360.overlay.model;

public final class OverlayMeta {

    private String title;
    private String body;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getBody() {
        return body;
    }

    public final void setBody(String body) {
        this.body = body;
    }
}
