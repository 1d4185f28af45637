package com.zenleren.sdk.tracking.d360.overlay.html;

import android.net.Uri;

import com.zenleren.sdk.tracking.d360.action.Action;

/**
 * The Overlay Url.
 */
public final class OverlayUrl {

    /**
     * The scheme's url.
     */
    @SuppressWarnings("unused")
    private String url;
    /**
     * Command's Type.
     */
    private int command;
    /**
     * Action for the command.
     */
    private Action action;
    /**
     * Valid Url.
     */
    private boolean valid;

    /**
     * Instantiates a new OverlayUrl by parsing the Url.
     *
     * @param url {@link #url}
     */
    public OverlayUrl(String url) {
        this.url = url;
        // Validity depends only on the scheme; command and action are filled in afterwards by
        // SchemeParser.
        this.valid = false;
        Uri uri = Uri.parse(url);
        /* Valid only if: URI begins with our scheme 'd360'. */
        if (uri != null && uri.getScheme() != null) {
            String uriScheme = uri.getScheme();
            this.valid = "d360".contentEquals(uriScheme);
        }
    }

    /**
     * Returns an Action from the rich message with an URL defined by 3SIXTY Dialog Scheme, when exists.
     *
     * @return {@link #action}.
     */
    public Action getAction() {
        return action;
    }

    /**
     * Sets an Action contained at the parsed Url.
     *
     * @param action {@link #action}.
     */
    public OverlayUrl setAction(Action action) {
        // Returns this so the setters can be chained.
        this.action = action;
        return this;
    }

    /**
     * Returns the command type.
     *
     * @return {@link #command}.
     */
    public int getCommand() {
        return this.command;
    }

    /**
     * Sets the Command Type contained at the Url.
     *
     * @param command {@link #command}.
     */
    public OverlayUrl setCommand(int command) {
        // Returns this so the setters can be chained.
        this.command = command;
        return this;
    }

    /**
     * Checks if the result of parsing an Url is Valid.
     *
     * @return {@code true} if it valid, {@code false} otherwise.
     */
    public boolean isValid() {
        return valid;
    }
}
