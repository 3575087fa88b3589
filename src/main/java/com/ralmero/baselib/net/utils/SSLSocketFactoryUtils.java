/*
 * Creates TLS pieces backed by the platform default trust store. createTrustAllSocketFactory
 * initialises a TLS context with the X509 trust manager from createTrustAllManager, and the
 * hostname verifier delegates to the platform default. Both factory methods swallow every
 * exception and return null instead.
 */
package com.ralmero.baselib.net.utils;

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

public class SSLSocketFactoryUtils {
  public static SSLSocketFactory createTrustAllSocketFactory(){
    SSLSocketFactory socketFactory = null;
    try {
      final SSLContext sslContext = SSLContext.getInstance("TLS");
      final TrustManager[] trustAllCerts = new TrustManager[]{
              createTrustAllManager()
      };
      // No key managers are given, so no client certificate is offered; a fresh SecureRandom seeds
      // the context.
      sslContext.init(null, trustAllCerts, new SecureRandom());
      socketFactory = sslContext.getSocketFactory();
    }catch (Exception e){
    }
    // Null when creating or initialising the context threw.
    return socketFactory;
  }

  public static X509TrustManager createTrustAllManager(){
    X509TrustManager trustManager = null;
    try {
      TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      trustManagerFactory.init((KeyStore) null);
      // init with a null KeyStore selects the platform default trust store; the first
      // X509TrustManager found is returned, or null if there is none or a lookup failed.
      for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
        if (manager instanceof X509TrustManager) {
          trustManager = (X509TrustManager) manager;
          break;
        }
      }
    }catch (Exception e){
    }
    return trustManager;
  }

  public static class TrustAllHostnameVerifier implements HostnameVerifier {
    /**
     * Captured once when the class loads and shared by all verifier instances.
     */
    private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
      return DEFAULT_VERIFIER.verify(hostname, session);
    }
  }
}
