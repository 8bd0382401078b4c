/*
 * Wraps the platform's default SSLSocketFactory so that every socket it hands out has its
 * protocols narrowed to the ones in PROTOCOLS. Each createSocket overload delegates to the wrapped
 * factory and passes the result through enableTLSOnSocket, while the cipher suite queries are
 * passed through unchanged. Callers install it per connection with
 * HttpsURLConnection.setSSLSocketFactory.
 */
package com.niit.teacherapp.asyncTasks;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket factory of the platform's default TLS context with TLSv1.2 and TLSv1.3 enabled where the
 * platform supports them. Certificates are checked as usual.
 */
public class TLSSocketFactory extends SSLSocketFactory {

    /**
     * Enabled protocols keep this array's order after filtering.
     */
    private static final String[] PROTOCOLS = {"TLSv1.2", "TLSv1.3"};

    private SSLSocketFactory internalSSLSocketFactory;

    public TLSSocketFactory() {
        internalSSLSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return internalSSLSocketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return internalSSLSocketFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        // An unconnected socket; its protocols are set now, before any handshake can start.
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket());
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the already connected socket s; with autoClose true, closing the result
        // also closes s.
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(address, port, localAddress, localPort));
    }

    private Socket enableTLSOnSocket(Socket socket) {
        // Sockets that are not an SSLSocket are returned untouched.
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            List<String> supported = Arrays.asList(sslSocket.getSupportedProtocols());
            List<String> enabled = new ArrayList<>();
            for (String protocol : PROTOCOLS) {
                // Only protocols the socket reports as supported are kept: a device supporting
                // TLSv1, TLSv1.1 and TLSv1.2 ends with just TLSv1.2.
                if (supported.contains(protocol))
                    enabled.add(protocol);
            }
            // When neither protocol is supported, the socket keeps its own defaults, since
            // enabling an empty list would leave it no protocol at all.
            if (enabled.size() > 0)
                sslSocket.setEnabledProtocols(enabled.toArray(new String[enabled.size()]));
        }
        return socket;
    }
}
