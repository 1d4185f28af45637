package com.zenleren.sdk.tracking.d360.http;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.zenleren.sdk.util.D360Logger;
import com.zenleren.sdk.util.NetworkUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * The only responsibility of this class is to open a connection and send the given request and
 * return the HTTP response data
 *
 */
public final class HttpExecutor {

    /**
     * Used only for the connectivity check before each request.
     */
    private final Context context;

    /**
     * The SSLSocketFactory applied to HTTPS connections
     */
    private SSLSocketFactory sslSocketFactory = null;

    /**
     * Constructor
     *
     * @param context The required Android Context
     */
    public HttpExecutor(@NonNull Context context, SSLSocketFactory sslSocket) {
        this.context = context;
        this.sslSocketFactory = sslSocket;
    }

    /**
     * Sends the given request and returns the HTTP response data
     *
     * @param request The HttpRequest to send
     * @return HttpResponse2 The response instance or <code>null</code> if there is no active
     * connection or the connection can't be opened
     */
	public final HttpResponse2 execute(@NonNull HttpRequest request) {
        // Stays null when offline or when no connection could be opened. A non-null response may
        // still carry status -1 and null content.
        HttpResponse2 response = null;
        InputStream inputStream = null;

        if (NetworkUtil.isConnected(context)) {
            // A connection is opened for each request and released once its response is read,
            // so every call uses its own URL, timeout and socket factory.
            HttpURLConnection connection = openConnection(request);

            if (null != connection) { // initialised and ready for requests
                // With a null method, HttpURLConnection keeps its default of GET. A rejected
                // method is only logged and the request still goes out.
                if (request.getMethod() != null) {
                    try {
                        connection.setRequestMethod(request.getMethod());
                    } catch (ProtocolException e) {
                        D360Logger
                                .error("[HttpExecutor#execute()] Can't use selected HTTP method: "
                                        + request.getMethod()
                                        + ". Message: "
                                        + e.getMessage());
                    }
                }

                // set the headers data
                if (!request.getHeaders().isEmpty()) {
                    // The casts rely on the header map holding String keys and values.
                    Iterator it = request.getHeaders().entrySet().iterator();

                    while (it.hasNext()) {
                        Map.Entry pair = (Map.Entry) it.next();
                        connection.setRequestProperty((String) pair.getKey(), (String) pair.getValue());
                    }
                }

                // append the payload
                if (null != request.getBody()) {
					// The body must be written before getInputStream, which sends the request.
					sendRequestContents2(connection, request);
                }

                try {
                    // getInputStream throws for 4xx/5xx codes. Such responses then carry a status
                    // code but null content, and the response parsers return null for them.
                    inputStream = new BufferedInputStream(connection.getInputStream());
                } catch (IOException e) {
                    D360Logger
                            .error("[HttpExecutor#execute()] Can't create InputStream. Message: "
                                    + e.getMessage());
                }

                // construct the response instance to send back to the caller
                response = new HttpResponse2();
                response.setContentType(connection.getContentType());
                response.setHeaders(connection.getHeaderFields());
                try {
                    // On failure the status stays -1, which EventResponseParser handles as a
                    // client error.
                    response.setStatusCode(connection.getResponseCode());
                } catch (IOException e) {
                    D360Logger
                            .error("[HttpExecutor#execute()] Can't obtain the HTTP response code. Message: "
                                    + e.getMessage());

                    e.printStackTrace();
                }

                // set the contents
                if (inputStream != null) {
					// Content is null if reading fails.
					response.setContent(readResponseBytes(inputStream));

                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        D360Logger
                                .error("[HttpExecutor#execute()] Unable to close "
                                        + "the connection. Message: " + e.getMessage());
                    }
                }

                InputStream errorStream = connection.getErrorStream();
                if (errorStream != null) {
                    try {
                        errorStream.close();
                    } catch (IOException e) {
                        D360Logger
                                .error("[HttpExecutor#execute()] Unable to close "
                                        + "the error stream. Message: " + e.getMessage());
                    }
                }
                connection.disconnect();
            }
        } else {
            D360Logger.debug("[HttpExecutor#execute()] "
                    + "There is no active connection. Aborting the request");
        }

        return response;
    }

    /**
     * Opens the HTTP connection for the given request
     *
     * @param request
     * @return The opened connection or <code>null</code> on failure
     */
    private HttpURLConnection openConnection(@NonNull HttpRequest request) {
        // This local shadows the field and is returned to be stored there.
        HttpURLConnection connection = null;
        URL url = null;

        try {
            url = new URL(request.getUrl());
        } catch (MalformedURLException e) {
            D360Logger
                    .error("[HttpExecutor#getConnection()] Incorrect URL given. " +
                            "Can't continue with the request. Message: " + e.getMessage());
            return null;
        }

        if (url != null) {
            try {
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(request.getTimeout());

                // this only applied for HTTPS connections
				if (sslSocketFactory != null && connection instanceof HttpsURLConnection) {
					// The socket factory is applied only to HTTPS connections.
					connection = applySSLSocketSettings((HttpsURLConnection) connection, sslSocketFactory);
                }

            } catch (IOException e) {
                D360Logger
                        .error("[HttpExecutor#getConnection()] Unable to open URL connection. " +
                                "Message: " + e.getMessage());
            }
        }

        return connection;
    }

    /**
     * Writes the request body to the output stream of the connection
     *
     * @param connection
     * @param request
     */
    private static void sendRequestContents2(final HttpURLConnection connection,
                                             @NonNull final HttpRequest request) {
        if (null == request.getBody()) {
            return; // don't send anything, abort
        }

		// Output must be enabled before getOutputStream is called.
		connection.setDoOutput(true);

		// The length is counted in encoded bytes, not characters, because multi-byte characters
		// make the two differ.
		final byte[] buffer = request.getBody().getBytes();
		final int length = buffer.length;
		// Fixed-length streaming sends the body unbuffered, so exactly this many bytes must be
		// written.
		connection.setFixedLengthStreamingMode(length);

		OutputStream out = null;
		try {
            out = new BufferedOutputStream(connection.getOutputStream());
        } catch (Exception e) {
            D360Logger
                    .error("[HttpExecutor#sendRequestContents()] "
                            + "Failed to open output stream. Message: " + e.getMessage());
            e.printStackTrace();
        }

        // The body is copied in 4096-byte chunks.
        byte data[] = new byte[4096];
        InputStream is = new ByteArrayInputStream(buffer);

        int count;

        if (null != out) {

            try {
                while ((count = is.read(data)) != -1) {
                    out.write(data, 0, count);
                }

                out.flush();
                out.close();
            } catch (IOException e) {
                D360Logger
                        .error("[HttpExecutor#sendRequestContents()] "
                                + "Can't write to the output stream. Message: "
                                + e.getMessage());
                try {
                    out.close();
                } catch (IOException closeException) {
                    D360Logger
                            .error("[HttpExecutor#sendRequestContents()] "
                                    + "Can't close the output stream. Message: "
                                    + closeException.getMessage());
                }
            }
        }
    }

    /**
     * Extracts the output byte array from the provided InputStream
     *
     * @param in InputStream obtained from HttpURLConnection when the connection was successful
     * @return Extracted bytes or <code>null</code> if something else happened
     */
    private static byte[] readResponseBytes(@NonNull final InputStream in) {
        // Returns null on IOException and an empty array for an empty body.
        byte[] bytes = null;

        try {
            byte data[] = new byte[4096];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int n;

            // read blocks until data arrives or returns -1 at end of stream. With a non-empty
            // buffer it never returns 0, so "> 0" ends exactly at end of stream.
            while ((n = in.read(data)) > 0) {
                out.write(data, 0, n);
            }

            // convert to byte[]
            bytes = out.toByteArray();
        } catch (IOException e) {
            D360Logger
                    .error("[HttpExecutor#getResponseContents()] IOException caught " +
                            "while converting the HTTP response. Message: " + e.getMessage());
        }

        return bytes;
    }

    /**
     * Applies the given SSLSocketFactory to the HTTPS connection on API level 16 and above
     *
     * @param connection
     * @param factory
     * @return The same connection
     */
	private HttpURLConnection applySSLSocketSettings(final HttpsURLConnection connection,
			final SSLSocketFactory factory) {
		String signature = HttpExecutor.class.getSimpleName() + "#applySSLSocketSettings()";
		HttpURLConnection secureConnection = connection;

		if (factory != null) {
			// Below API level 16 the factory is skipped and the connection keeps the platform
			// default.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				D360Logger.debug("[" + signature + "] Can't apply TLSv1.1+ on API level < 16");
			} else {
				D360Logger.debug("[" + signature
						+ "] Applying internal SSLSocketFactory to the HTTPS connection");
				connection.setSSLSocketFactory(factory);
				// This is the same object that was passed in. It is returned so callers can assign
				// the result.
				secureConnection = (HttpURLConnection) connection;
			}
		}

		return secureConnection;
	}

}
