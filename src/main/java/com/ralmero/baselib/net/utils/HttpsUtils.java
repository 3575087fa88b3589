/*
 * Builds the TLS settings for HTTPS clients. createSslParams loads optional server certificates
 * into a trust manager and an optional BKS client key store into key managers, then initialises an
 * SSLContext and returns its socket factory together with the trust manager it used. When
 * certificates are given, server chains are checked by the platform default trust manager first
 * and by one holding those certificates second; without them the platform default alone is used.
 * The prepare helpers print and return null on any failure, which createSslParams treats the same
 * as no input.
 */
package com.ralmero.baselib.net.utils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {
  /**
   * Captured once when the class loads; the hostname verifier below delegates to this instance.
   */
  private static final HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

  //使用系统默认的主机名校验
  public class UnSafeHostnameVerifier implements HostnameVerifier {
    /**
     * Returns whatever the platform default verifier decides; as a non-static inner class it needs
     * an enclosing HttpsUtils instance to be constructed.
     */
    @Override
    public boolean verify(String hostname, SSLSession session) {
      return DEFAULT_HOSTNAME_VERIFIER.verify(hostname, session);
    }
  }

  public static class SSLParams {
    public SSLSocketFactory socketFactory;
    /**
     * The same instance that is passed to SSLContext.init, so callers can pair it with
     * socketFactory.
     */
    public X509TrustManager trustManager;
  }

  public static SSLParams createSslParams(InputStream[] certificates,
                                          InputStream bksFile, final String password) {
    SSLParams sslParams = new SSLParams();
    try {
      TrustManager[] trustManagers = prepareTrustManager(certificates);
      // A null result is passed to SSLContext.init as is, which then uses the provider's default
      // key managers.
      KeyManager[] keyManagers = prepareKeyManager(bksFile, password);
      SSLContext sslContext = SSLContext.getInstance("TLS");
      X509TrustManager trustManager;
      if (trustManagers != null) {
        trustManager = new MyTrustManager(chooseTrustManager(trustManagers));
      } else {
        //没有自定义证书时使用系统默认的证书校验
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        trustManager = chooseTrustManager(trustManagerFactory.getTrustManagers());
      }
      // The null SecureRandom makes the provider use its default source of randomness.
      sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
      sslParams.socketFactory = sslContext.getSocketFactory();
      sslParams.trustManager = trustManager;
      return sslParams;
    } catch (NoSuchAlgorithmException e) {
      // Algorithm and key store failures, including those thrown by the MyTrustManager
      // constructor, surface as AssertionError.
      throw new AssertionError(e);
    } catch (KeyStoreException e) {
      throw new AssertionError(e);
    } catch (KeyManagementException e) {
      throw new AssertionError(e);
    }
  }

  public static class MyTrustManager implements X509TrustManager {
    public X509TrustManager defaultTrustManager;
    public X509TrustManager customTrustManager;

    /**
     * Loads the platform default trust store (init with a null KeyStore) so checkServerTrusted can
     * try it before the custom manager.
     */
    public MyTrustManager(X509TrustManager customTrustManager) throws NoSuchAlgorithmException, KeyStoreException {
      TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      trustManagerFactory.init((KeyStore) null);
      defaultTrustManager = chooseTrustManager(trustManagerFactory.getTrustManagers());
      this.customTrustManager = customTrustManager;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      // Example: a chain signed by a public CA passes the default check and returns; a chain
      // rooted in one of the supplied certificates fails it, and the custom manager decides, its
      // CertificateException propagating if it also rejects.
      try {
        defaultTrustManager.checkServerTrusted(chain, authType);
      } catch (CertificateException ce) {
        customTrustManager.checkServerTrusted(chain, authType);
      }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
      // Reports no accepted issuers rather than combining those of the two managers.
      return new X509Certificate[0];
    }
  }

  /**
   * 使用系统默认证书校验的TrustManager
   */
  public static class UnSafeTrustManager implements X509TrustManager {
    private final X509TrustManager delegate;

    /**
     * Private, so only code inside HttpsUtils can create one; lookup failures become
     * IllegalStateException.
     */
    private UnSafeTrustManager() {
      try {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        delegate = chooseTrustManager(trustManagerFactory.getTrustManagers());
      } catch (NoSuchAlgorithmException | KeyStoreException e) {
        throw new IllegalStateException(e);
      }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
      return delegate.getAcceptedIssuers();
    }
  }

  public static TrustManager[] prepareTrustManager(InputStream... certificates) {
    // Null or empty input returns null, which createSslParams reads as a request for the platform
    // defaults.
    if (certificates == null || certificates.length <= 0) return null;
    try {
      CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
      KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
      // load(null) initialises an empty key store; setCertificateEntry fails on one that was never
      // loaded.
      keyStore.load(null);
      int index = 0;
      for (InputStream certificate : certificates) {
        // Aliases are array positions, so three streams get the aliases 0, 1 and 2.
        String certificateAlias = Integer.toString(index++);
        keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
        // Each stream is closed once parsed and again in finally, so streams are released even
        // when a later certificate fails.
        try {
          if (certificate != null)
            certificate.close();
        } catch (IOException e) {
        }
      }
      TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      trustManagerFactory.init(keyStore);
      return trustManagerFactory.getTrustManagers();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (CertificateException e) {
      e.printStackTrace();
    } catch (KeyStoreException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      for (InputStream certificate : certificates) {
        try {
          if (certificate != null)
            certificate.close();
        } catch (IOException e) {
        }
      }
    }
    // Reached after any caught failure, so every certificate is dropped together, not just the one
    // that failed.
    return null;
  }

  public static KeyManager[] prepareKeyManager(InputStream bksFile, String password) {
    try {
      // Both the stream and the password are required; the same password unlocks the store and its
      // keys.
      if (bksFile == null || password == null) return null;
      // BKS is the Bouncy Castle key store format, available as a KeyStore type on Android.
      KeyStore clientKeyStore = KeyStore.getInstance("BKS");
      clientKeyStore.load(bksFile, password.toCharArray());
      KeyManagerFactory keyManagerFactory =
              KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      keyManagerFactory.init(clientKeyStore, password.toCharArray());
      return keyManagerFactory.getKeyManagers();
    } catch (KeyStoreException e) {
      e.printStackTrace();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (UnrecoverableKeyException e) {
      e.printStackTrace();
    } catch (CertificateException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (bksFile != null)
          bksFile.close();
      } catch (IOException e) {
      }
    }
    return null;
  }

  /**
   * Returns the first X509TrustManager in array order, or null if there is none; the array itself
   * must not be null, since the loop reads it.
   */
  public static X509TrustManager chooseTrustManager(TrustManager[] trustManagers) {
    for (TrustManager trustManager : trustManagers) {
      if (trustManager instanceof X509TrustManager) {
        return (X509TrustManager) trustManager;
      }
    }
    return null;
  }

}
