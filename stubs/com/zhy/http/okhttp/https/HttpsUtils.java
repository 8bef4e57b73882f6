/*
 * Stand-in for okhttputils' HttpsUtils: builds a real SSLSocketFactory trusting the given
 * certificates (and, when a BKS key store is given, presenting its key), with its trust manager.
 */
package com.zhy.http.okhttp.https;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {
    /** The factory and the trust manager it checks the server's certificates with. */
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SSLParams getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
            trust.load(null);
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            int index = 0;
            // A null certificates array throws here and surfaces as IllegalStateException, whereas
            // okhttputils then accepts any server certificate.
            for (InputStream certificate : certificates) {
                trust.setCertificateEntry(Integer.toString(index++), factory.generateCertificate(certificate));
                certificate.close();
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trust);
            KeyManager[] keyManagers = null;
            if (bksFile != null && password != null) {
                KeyStore keys = KeyStore.getInstance("BKS");
                keys.load(bksFile, password.toCharArray());
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keys, password.toCharArray());
                keyManagers = kmf.getKeyManagers();
            }
            SSLContext context = SSLContext.getInstance("TLS");
            // Only the given certificates are trusted; okhttputils' trust manager checks the
            // system's default store first.
            context.init(keyManagers, tmf.getTrustManagers(), null);
            SSLParams params = new SSLParams();
            params.sSLSocketFactory = context.getSocketFactory();
            params.trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
            return params;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
