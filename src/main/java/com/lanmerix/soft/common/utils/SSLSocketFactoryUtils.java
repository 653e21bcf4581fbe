/*
 * Builds TLS settings for HTTPS clients: a socket factory and SSLContext using a trust manager
 * that filters the server's auth type before deferring to the platform's default checks, and a
 * hostname verifier that also limits accepted hosts by name. handleSSLHandshake installs both as
 * process-wide defaults for HttpsURLConnection. Setup errors are swallowed, so callers can get
 * null instead of an exception.
 */
package com.lanmerix.soft.common.utils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.tls.OkHostnameVerifier;

public class SSLSocketFactoryUtils {
    public static SSLSocketFactory getSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // If getInstance or init throws, the factory stays null and is returned as such.
            sc.init(null, new TrustManager[]{getX509TrustManager()}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();

            return ssfFactory;
        } catch (Exception ignored) {
        }

        return ssfFactory;
    }

    // 主机名验证
    public static HostnameVerifier getHostnameVerifier() {
        HostnameVerifier hostnameVerifier = new TrustAllHostnameVerifier();
        return hostnameVerifier;
    }

    public static X509TrustManager getX509TrustManager() {
        X509TrustManager x509TrustManager = null;
        try {
            final X509TrustManager defaultTrustManager = getDefaultTrustManager();
            x509TrustManager = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    defaultTrustManager.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

                    String chars = chain.toString();
                    // Only auth types containing ECDHE_RSA, GENERIC or any letter E go on, each
                    // logged; "ECDHE_ECDSA" passes via "E", while "RSA" is rejected before the
                    // default trust manager sees the chain.
                    if (authType.contains("ECDHE_RSA")) {
                        LogUtil.e("checkServerTrusted", authType);
                    }else if (authType.contains("GENERIC")) {
                        LogUtil.e("checkServerTrusted", authType);
                    }else if (authType.contains("E")) {
                        LogUtil.e("checkServerTrusted", authType);
                    }else{
                        throw new CertificateException();
                    }
                    // A chain passing the type filter must still satisfy the platform's trusted
                    // roots, or this throws.
                    defaultTrustManager.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return defaultTrustManager.getAcceptedIssuers();
                }
            };
            return x509TrustManager;

        } catch (Exception e) {
        }
        return x509TrustManager;
    }

    private static X509TrustManager getDefaultTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trust store; the first
        // X509TrustManager it offers is used.
        factory.init((KeyStore) null);
        for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new GeneralSecurityException("No X509TrustManager available");
    }

    /**
     * Accepts a host only when the certificate matches its name and the name also contains one of
     * a fixed set of substrings, tested in order; a matching certificate with none of the
     * substrings is rejected.
     */
    public static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Only a host that its certificate names; then only the hosts below.
            if (!OkHostnameVerifier.INSTANCE.verify(hostname, session)) {
                return false;
            }
            if (hostname.contains("examplevendor")) {
                return true;
            }
            if (hostname.contains("router-cloud")) {
                return true;
            }
            if (hostname.contains("apple")) {
                return true;
            }
            // A substring test, so any hostname containing "ap" anywhere is accepted here.
            if (hostname.contains("ap")) {
                return true;
            }
            if (hostname.contains("192")) {
                return true;
            }

            return false;
        }
    }


    public static SSLContext handleSSLHandshake() {
        SSLContext sslContext = null;
        try {
            X509TrustManager trustManager = getX509TrustManager();
            TrustManager[] trustManagers = new TrustManager[]{trustManager};
            // Assigned before init, so an exception in init returns an uninitialized context and
            // leaves the global defaults untouched.
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());

            // 设置全局默认的SSLSocketFactory和主机名验证
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());

            // Both defaults are static and apply to every HttpsURLConnection opened later in the
            // process.
            HttpsURLConnection.setDefaultHostnameVerifier(getHostnameVerifier());
        } catch (Exception e) {
        }
        return sslContext;
    }
}
