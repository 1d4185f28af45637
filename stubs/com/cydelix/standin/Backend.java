/*
 * Starts the stand-ins for the app's own servers, which can't be had: the backend API
 * (www.service.example, www.service-cn.example), the media hosts (media.example,
 * media.lingoapp.example) and the legal pages (legal.example), all on this machine through
 * StandInServer. start() is idempotent and returns the one backend, whose state tests may read.
 */
package com.cydelix.standin;

import java.io.File;
import java.io.IOException;

public final class Backend {
    private static BackendSite backend;

    private Backend() {
    }

    public static synchronized BackendSite start() throws IOException {
        if (backend == null) {
            // The app's assets as the build merges them (src/main/assets and the built databases)
            // lie beside the stand-in certificate in the build folder.
            File buildDir = new File(System.getProperty("standin.keystore", "target/standin.jks")).getAbsoluteFile().getParentFile();
            ShippedContent content = new ShippedContent(new File(System.getProperty("standin.content", buildDir + "/assets")));
            BackendSite site = new BackendSite(content, "https://media.example");
            StandInServer.serve("www.service.example", site);
            StandInServer.serve("www.service-cn.example", site);
            MediaSite media = new MediaSite(content);
            StandInServer.serve("media.example", media);
            StandInServer.serve("media.lingoapp.example", media);
            StandInServer.serve("legal.example", new LegalSite());
            backend = site;
        }
        return backend;
    }
}
