package com.zenleren.sdk.tracking.d360.http;

import com.zenleren.sdk.util.D360Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * You can introduce this SSLSocketFactory in your HTTP requests to always use the TLS1.2 protocol
 *
 */
public final class Tls12SocketFactory extends SSLSocketFactory {

	/**
	 * Every socket comes from this factory and is then restricted by enableTLSv12.
	 */
	private SSLSocketFactory delegate;

	/**
	 * Null arguments make the context use the default key managers, trust managers and random
	 * source.
	 */
	public Tls12SocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, null, null);
		delegate = context.getSocketFactory();
	}

    /**
     * Try to create the SSLSocketFactory and return it. If failed for any reason, then return <code>null</code>
     *
     * @return Tls12SocketFactory The instantiated SSLSocketFactory or <code>null</code> on exception
     */
    public static Tls12SocketFactory create() {
        // Returns null instead of throwing, so callers must handle a missing factory.
        Tls12SocketFactory factory = null;

        try {
            factory = new Tls12SocketFactory();
        } catch (Exception e) {
            D360Logger
                    .error("[D360SSQLSocketFactory#createInstance()] " +
                            "Unable to instantiate the SSLSocketFactory: " + e.getMessage());
        }

        return factory;
    }

    /**
	 * {@inheritDoc}
	 */
	@Override
    public final String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
    public final String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
    public final Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Every createSocket overload delegates first and then limits the protocols of the socket
        // it gets back.
        return enableTLSv12(delegate.createSocket(s, host, port, autoClose));
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
    public final Socket createSocket(String host, int port) throws IOException {
        return enableTLSv12(delegate.createSocket(host, port));
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
    public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTLSv12(delegate.createSocket(host, port, localHost, localPort));
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
    public final Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLSv12(delegate.createSocket(host, port));
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLSv12(delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Enables the TLSv1.2 protocol on the given socket
     *
     * @param socket The given socket
     * @return The same socket instance
     */
    private static Socket enableTLSv12(Socket socket) {
        // Non-SSL sockets are returned unchanged. SSL sockets get exactly TLSv1.2 enabled, so a
        // server without TLSv1.2 fails the handshake.
        if (socket != null && (socket instanceof SSLSocket)) {
            ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.2"});
        }

        return socket;
    }

}
