/*
 * Fetches an HTML overlay's content with a GET through HttpExecutor using Tls12SocketFactory. The
 * outcome is wrapped in an OverlayMeta: the response text on success, an error text otherwise.
 */
package com.zenleren.sdk.tracking.d360.overlay.html;

import android.content.Context;

import com.zenleren.sdk.tracking.d360.http.HttpExecutor;
import com.zenleren.sdk.tracking.d360.http.HttpRequest;
import com.zenleren.sdk.tracking.d360.http.HttpResponse2;
import com.zenleren.sdk.tracking.d360.http.Tls12SocketFactory;
import com.zenleren.sdk.tracking.d360.overlay.DefinitionLoader;
import com.zenleren.sdk.tracking.d360.overlay.model.HtmlContent;
import com.zenleren.sdk.tracking.d360.overlay.model.Overlay;
import com.zenleren.sdk.tracking.d360.overlay.model.OverlayMeta;

/**
 * Loads the Overlay Definition using an Http Request.
 */
public final class HttpOverlayLoader implements DefinitionLoader {

    /**
     * Running context.
     */
    @SuppressWarnings({"CanBeFinal", "FieldCanBeLocal"})
    private Context context;

    /**
     * Instantiates a new Http Overlay Loader.
     *
     * @param context the running context.
     */
    public HttpOverlayLoader(Context context) {
        this.context = context;
    }

    @Override
    public OverlayMeta loadDefinition(Overlay overlay) {
        // This method sets exactly one of title or body: a successful response goes into title and
        // every failure message into body, so callers tell outcomes apart by which field is
        // filled.
        OverlayMeta meta = new OverlayMeta();
        HtmlContent resource = (HtmlContent) overlay.getContent();
        if (resource != null) {
            HttpRequest request = new HttpRequest();
            request.setMethod("GET");
            request.setUrl(resource.getUrl());
            // A new executor is built on each call, and nothing is kept between loads.
            HttpExecutor executor = new HttpExecutor(this.context, Tls12SocketFactory.create());
            HttpResponse2 resp = executor.execute(request);
            if (resp != null) {
                int statusCode = resp.getStatusCode();
                // Any 2xx status counts as success. For example, 204 is accepted while 304 goes to
                // the error body.
                if (200 <= statusCode && 300 > statusCode) {
                    // The bytes are decoded with the platform default charset.
                    meta.setTitle(new String(resp.getContent()));
                } else {
                    meta.setBody("The Request has failed. Response code: " + statusCode);
                }
            } else {
                meta.setBody("The Http response is null");
            }
        } else {
            meta.setBody("The Overlay doesn't have a definition.");
        }
        return meta;
    }
}
