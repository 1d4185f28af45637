package com.zenleren.sdk.tracking.d360.overlay;

import com.zenleren.sdk.tracking.d360.overlay.model.Overlay;
import com.zenleren.sdk.tracking.d360.overlay.model.OverlayMeta;

/**
 * An interface to be implemented by loaders of the "In-App"
 * Message definitions.
 */
public interface DefinitionLoader {

    /**
     * Load the "In-App" message definition in the current thread.
     *
     * This call returns an OverlayMeta object, filled with the loaded definition
     * or with an error message.
     *
     * @param overlay The Overlay object
     * @return The loading result
     */
    OverlayMeta loadDefinition(Overlay overlay);
}
