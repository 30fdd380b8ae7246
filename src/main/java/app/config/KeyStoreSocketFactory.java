/*
 * Package-private socket factory that adds no behavior: it passes the KeyStore to the
 * NetworkClient.SslContextSocketFactory constructor, and any of the four checked exceptions from
 * that constructor propagate unchanged.
 */
package app.config;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

final class KeyStoreSocketFactory extends NetworkClient.SslContextSocketFactory
{
  KeyStoreSocketFactory(final KeyStore keyStore)
      throws KeyManagementException,
      KeyStoreException,
      NoSuchAlgorithmException,
      UnrecoverableKeyException
  {
    super(keyStore);
  }
}
