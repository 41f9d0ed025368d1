/*
 * Checks client and server certificate chains by delegating to the platform's default X509 trust
 * manager, which is created on first use and cached. CertificateExceptions from the delegate are
 * rethrown as IllegalStateException, so a rejected chain still ends the check with an exception,
 * but an unchecked one.
 */
package com.elrorio.httpapplet;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager
   implements X509TrustManager {

   final SecurityContext owner;

   /**
    * Cached delegate; the synchronized getter makes concurrent first calls create it only once.
    */
   private X509TrustManager defaultManager;

   /**
    * @param owner
    */
   TrustAllManager(SecurityContext owner) {
      this.owner = owner;
   }

   private synchronized X509TrustManager getDefaultManager() {
      if (defaultManager == null) {
         try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init((KeyStore) null);

            TrustManager[] managers = factory.getTrustManagers();

            // Takes the first X509TrustManager the factory offers.
            for (int i = 0; i < managers.length && defaultManager == null; i++) {
               if (managers[i] instanceof X509TrustManager) {
                  defaultManager = (X509TrustManager) managers[i];
               }
            }
         }
         catch (GeneralSecurityException e) {
            // Factory setup errors surface as unchecked exceptions, since the interface methods
            // declare none.
            throw new IllegalStateException(e.toString());
         }

         if (defaultManager == null) {
            throw new IllegalStateException("No X509TrustManager available");
         }
      }

      return defaultManager;
   }

   /*
    * (non-Javadoc)
    * 
    * @see javax.net.ssl.X509TrustManager#checkClientTrusted(java.security.cert.X509Certificate[],
    *      java.lang.String)
    */
   public void checkClientTrusted(X509Certificate[] x509Certificates,
                                  String authType) {
      try {
         getDefaultManager().checkClientTrusted(x509Certificates, authType);
      }
      catch (CertificateException e) {
         // The delegate's rejection is rethrown with the original exception's text only, not the
         // exception as a cause.
         throw new IllegalStateException(e.toString());
      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see javax.net.ssl.X509TrustManager#checkServerTrusted(java.security.cert.X509Certificate[],
    *      java.lang.String)
    */
   public void checkServerTrusted(X509Certificate[] x509Certificates,
                                  String authType) {
      try {
         getDefaultManager().checkServerTrusted(x509Certificates, authType);
      }
      catch (CertificateException e) {
         throw new IllegalStateException(e.toString());
      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see javax.net.ssl.X509TrustManager#getAcceptedIssuers()
    */
   public X509Certificate[] getAcceptedIssuers() {
      // Returns the default manager's accepted issuers, which forces its creation if needed.
      return getDefaultManager().getAcceptedIssuers();
   }
}
