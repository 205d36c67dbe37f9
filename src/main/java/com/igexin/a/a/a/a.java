package com.igexin.a.a.a;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM under a key made from the SHA-256 digest of a key string. b(data, key) gives a random
 * 12-byte IV followed by the sealed data; a(data, key) opens it.
 */
public class a {
   /**
    * Input is the 12-byte IV followed by the ciphertext and the 16-byte tag. A wrong key or an
    * altered byte fails with AEADBadTagException.
    */
   public static byte[] a(byte[] data, String key) throws GeneralSecurityException {
      Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
      cipher.init(Cipher.DECRYPT_MODE, c(key), new GCMParameterSpec(128, data, 0, 12));
      return cipher.doFinal(data, 12, data.length - 12);
   }

   public static byte[] b(byte[] data, String key) {
      try {
         // GCM keeps the data length and adds a 16-byte tag, so 5 data bytes give 12 + 5 + 16 =
         // 33.
         byte[] out = new byte[12 + data.length + 16];
         byte[] iv = new byte[12];
         // A fresh IV on each call, since GCM must never reuse an IV under the same key.
         new SecureRandom().nextBytes(iv);
         System.arraycopy(iv, 0, out, 0, 12);
         Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
         cipher.init(Cipher.ENCRYPT_MODE, c(key), new GCMParameterSpec(128, iv));
         cipher.doFinal(data, 0, data.length, out, 12);
         return out;
      } catch (GeneralSecurityException e) {
         throw new IllegalStateException(e);
      }
   }

   private static SecretKeySpec c(String key) throws GeneralSecurityException {
      // SHA-256 gives 32 bytes for any string, so the key is always AES-256.
      byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
      return new SecretKeySpec(digest, "AES");
   }
}
