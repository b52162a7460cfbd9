/*
 * Builds a TLS socket factory whose trust comes from one CA certificate. The certificate read from
 * the options stream goes into an empty in-memory key store, a trust manager factory is built over
 * that store, and a TLS context is initialized with its trust managers. Every overridden method
 * then forwards to that context's socket factory, so the options' stream must be set before the
 * constructor runs.
 */
package com.cyralio.busao.helpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS socket factory for the MQTT clients that trusts the CA certificate given in its options.
 */
public class TSocketFactory extends SSLSocketFactory {

    private final SSLSocketFactory factory;

    public static class SocketFactoryOptions {

        /**
         * Read once by the constructor; stays null unless withCaInputStream is called.
         */
        private InputStream caInputStream = null;

        /**
         * Returns the same options object so calls can be chained.
         */
        public SocketFactoryOptions withCaInputStream(InputStream stream) {
            this.caInputStream = stream;
            return this;
        }
    }

    public TSocketFactory(SocketFactoryOptions options) throws IOException, NoSuchAlgorithmException, KeyStoreException, CertificateException, KeyManagementException, UnrecoverableKeyException {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null initializes an empty store; a key store that was never loaded rejects
        // setCertificateEntry.
        keyStore.load(null, null);
        Certificate ca = CertificateFactory.getInstance("X.509").generateCertificate(options.caInputStream);
        keyStore.setCertificateEntry("ca", ca);

        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);

        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered; null randomness takes the
        // default source.
        context.init(null, trustManagerFactory.getTrustManagers(), null);
        factory = context.getSocketFactory();
    }

    /**
     * The cipher suite methods and all six createSocket overloads below delegate unchanged to the
     * wrapped factory.
     */
    @Override
    public String[] getDefaultCipherSuites() {
        return factory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return factory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        return factory.createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return factory.createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return factory.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return factory.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return factory.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return factory.createSocket(address, port, localAddress, localPort);
    }
}
