/*
 * Builds the Apache DefaultHttpClient that HttpClient2 uses, with https sockets made by this
 * SSLSocketFactory subclass from its own TLS SSLContext. That context holds a TrustAllManager,
 * which checks server chains against the platform's default trust store, and layered sockets get
 * an explicit hostname check with the browser-compatible verifier set in createHttpClient. If any
 * step of the build throws, a DefaultHttpClient with default settings is returned instead.
 */
package cn.norvevik.juewei.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class TlsSocketFactory extends SSLSocketFactory {
    /**
     * Created with each instance; NoSuchAlgorithmException from getInstance surfaces through the
     * constructor.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TlsSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException {
        super(truststore);

        TrustManager tm = new TrustAllManager(this);

        // Only the trust manager is supplied; null key managers and SecureRandom leave those to
        // the provider's defaults.
        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    public static DefaultHttpClient createHttpClient() {
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) yields an empty keystore, which is handed to the superclass.
            trustStore.load(null, null);

            SSLSocketFactory sf = new TlsSocketFactory(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            BasicHttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            // The thread-safe manager lets the one client in HttpClient2 serve concurrent
            // requests.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // Any failure gives a client with default schemes and parameters, without this factory
            // or the UTF-8 content charset.
            return new DefaultHttpClient();
        }
    }

    @Override
    public Socket createSocket() throws IOException {
        // Unconnected socket from the TLS context, for the connection manager to connect itself.
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // Layered sockets skip the connect-time check, so verify the host here
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
}
