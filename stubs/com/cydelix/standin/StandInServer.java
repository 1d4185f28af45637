/*
 * Stand-in host for the outside servers that the app and its SDK talk to (the backend, the media and
 * legal hosts, the tracker servers). They are the maker's servers and can't be had here. The hosts file
 * (stubs/hosts, the JVM's jdk.net.hosts.file) points their names at this machine; this class serves
 * HTTPS on port 443 and HTTP on port 80 of the address that a name resolves to, with the certificate
 * that the build makes (standin.keystore), and hands each request to the site registered for its Host.
 */
package com.cydelix.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** One outside server, answering the requests sent to its host name. */
    public interface Site {
        void handle(HttpExchange exchange) throws IOException;
    }

    // Kept in the system properties, which every Robolectric sandbox of the test JVM shares: a sandbox that
    // loads this class again finds the listeners bound by an earlier one, and its sites replace theirs.
    private static final Map<String, HttpHandler> SITES = shared("standin.sites");
    private static final Map<String, HttpServer> LISTENERS = shared("standin.listeners");

    @SuppressWarnings("unchecked")
    private static <T> Map<String, T> shared(String key) {
        synchronized (System.getProperties()) {
            Object map = System.getProperties().get(key);
            if (map == null) {
                map = new ConcurrentHashMap<String, T>();
                System.getProperties().put(key, map);
            }
            return (Map<String, T>) map;
        }
    }

    private StandInServer() {
    }

    /** Serves host (HTTPS and HTTP) with site from now on. */
    public static void serve(String host, Site site) throws IOException {
        synchronized (System.getProperties()) {
            SITES.put(host.toLowerCase(), site::handle);
            InetAddress address = InetAddress.getByName(host);
            listen(address, 443, true);
            listen(address, 80, false);
        }
    }

    private static void listen(InetAddress address, int port, boolean secure) throws IOException {
        String key = address.getHostAddress() + ":" + port;
        if (LISTENERS.containsKey(key)) {
            return;
        }
        InetSocketAddress socket = new InetSocketAddress(address, port);
        HttpServer server;
        if (secure) {
            HttpsServer https = HttpsServer.create(socket, 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            server = https;
        } else {
            server = HttpServer.create(socket, 50);
        }
        Map<String, HttpHandler> sites = SITES;
        server.createContext("/", exchange -> dispatch(sites, exchange));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in " + key);
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        LISTENERS.put(key, server);
    }

    private static void dispatch(Map<String, HttpHandler> sites, HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).toLowerCase().replaceFirst(":\\d+$", "");
        HttpHandler site = sites.get(host);
        try {
            if (site == null) {
                respond(exchange, 404, "text/plain", "no stand-in for " + host);
            } else {
                site.handle(exchange);
            }
        } catch (RuntimeException e) {
            respond(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** Reads the request body as UTF-8 text. */
    public static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Sends a whole response. */
    public static void respond(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            exchange.getResponseBody().write(body);
        }
    }

    public static void respond(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        respond(exchange, status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin.jks"))) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            char[] password = "standin".toCharArray();
            store.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            // Sets up the TLS tables now, while the providers are those the context was made with: a
            // server started before Robolectric puts Conscrypt first could not set them up afterwards.
            context.createSSLEngine();
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
