/*
 * Encrypts and decrypts strings with AES under a key derived from a password, passing ciphertext
 * around as uppercase hex. Both directions call generateAesKey on the password bytes, so decrypt
 * recovers the text only when it yields the same 128-bit key encrypt used; that derivation seeds a
 * SHA1PRNG obtained from getSecureRandom.
 */
package com.mitaren.util;

import android.os.Build;

import java.security.Provider;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

  /**
   * Password and content bytes use the platform default charset; the hex result is the input
   * decrypt expects.
   */
  public static String encrypt(String pwd, String content) throws Exception {
    return toHex(aesEncrypt(AesCrypto.generateAesKey(pwd.getBytes()), content.getBytes()));
  }

  private static byte[] aesEncrypt(byte[] pwd, byte[] dataSource) throws Exception {
    SecretKeySpec secretKeySpec = new SecretKeySpec(pwd, "AES");
    // Plain "AES" leaves mode and padding to the provider default, which aesDecrypt must share.
    Cipher cipher = Cipher.getInstance("AES");
    cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
    return cipher.doFinal(dataSource);
  }

  private final static String HEX = "0123456789ABCDEF";

  private static String toHex(byte[] bytes) {
    if (bytes == null) {
      return "";
    }
    StringBuffer result = new StringBuffer(2 * bytes.length);
    for (int i = 0; i < bytes.length; i++) {
      // Masking with 0x0f undoes sign extension of the high nibble: byte 0xA5 (-91) gives 'A' then
      // '5'.
      result.append(HEX.charAt((bytes[i] >> 4) & 0x0f)).append(HEX.charAt(bytes[i] & 0x0f));
    }
    return result.toString();
  }

  public static String decrypt(String pwd, String cryptoHexStr) throws Exception {
    String decryptedContent =
        new String(aesDecrypt(AesCrypto.generateAesKey(pwd.getBytes()), hexToBytes(cryptoHexStr)));
    return decryptedContent;
  }

  private static byte[] aesDecrypt(byte[] pwd, byte[] dataSource) throws Exception {
    SecretKeySpec secretKeySpec = new SecretKeySpec(pwd, "AES");
    Cipher cipher = Cipher.getInstance("AES");
    cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
    return cipher.doFinal(dataSource);
  }

  /**
   * Reads two hex digits per byte and drops an odd trailing digit; "A5" parses to 165 and
   * byteValue wraps it to -91.
   */
  private static byte[] hexToBytes(String hexString) {
    int len = hexString.length() / 2;
    byte[] result = new byte[len];
    for (int i = 0; i < len; i++)
      result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
    return result;
  }

  // Derives the AES key from a SHA1PRNG seeded with the password
  private static byte[] generateAesKey(byte[] password) throws Exception {
    KeyGenerator kgen = KeyGenerator.getInstance("AES");
    SecureRandom sr = getSecureRandom();
    sr.setSeed(password);
    // The seeded generator is handed to the key generator, which draws the 128-bit key from it.
    kgen.init(128, sr);
    SecretKey secretKey = kgen.generateKey();
    byte[] rawKey = secretKey.getEncoded();
    return rawKey;
  }



  /**
   * Chooses the SHA1PRNG source by API level: 23 and up registers CryptoProvider inline, 17 to 22
   * asks for the provider named "Crypto", older levels take the default.
   */
  public static SecureRandom getSecureRandom() throws Exception {
    if (Build.VERSION.SDK_INT >= 23) {
      return SecureRandom.getInstance("SHA1PRNG", new CryptoProvider());
    } else if (Build.VERSION.SDK_INT >= 17) {
      return SecureRandom.getInstance("SHA1PRNG", "Crypto");
    } else {
      return SecureRandom.getInstance("SHA1PRNG");
    }
  }

  /**
   * Minimal provider mapping SHA1PRNG to the Harmony implementation class by name, so getInstance
   * can resolve it on API 23 and above.
   */
  public static class CryptoProvider extends Provider {
    public CryptoProvider() {
      super("Crypto", 1.0,
          "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
      put("SecureRandom.SHA1PRNG", "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
      put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
    }
  }

}
