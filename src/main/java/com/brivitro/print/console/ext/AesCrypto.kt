/*
 * Encrypts and decrypts byte arrays with AES using raw key bytes from the caller, and produces
 * random 16-byte keys for it. Each call builds a fresh Cipher, so the only shared state is one
 * SecureRandom. Encrypt and decrypt must be given the same key bytes for data to round-trip.
 */
package com.brivitro.print.console.ext

import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AesCrypto {

  private const val ALGORITHM = "AES"
  private const val TRANSFORMATION = "AES/ECB/PKCS5Padding"
  private const val KEY_LENGTH_BYTES = 16

  private val secureRandom = SecureRandom()

  /**
   * 解密
   *
   * @param data    待解密数据
   * @param key    密钥
   * @return 解密数据
   */
  @Throws(Exception::class)
  fun decrypt(data: ByteArray, key: ByteArray): ByteArray {
    // The key must be 16, 24 or 32 bytes long, or cipher.init throws.
    val secretKeySpec = SecretKeySpec(key, ALGORITHM)
    val cipher = Cipher.getInstance(TRANSFORMATION)
    cipher.init(Cipher.DECRYPT_MODE, secretKeySpec)
    // PKCS5 padding makes encrypt output whole 16-byte blocks, e.g. 20 bytes in gives 32 out, and
    // decrypt strips it.
    return cipher.doFinal(data)
  }

  /**
   * 加密
   *
   * @param data    待加密数据
   * @param key    密钥
   * @return 加密数据
   */
  @Throws(Exception::class)
  fun encrypt(data: ByteArray, key: ByteArray): ByteArray {
    val secretKeySpec = SecretKeySpec(key, ALGORITHM)
    val cipher = Cipher.getInstance(TRANSFORMATION)
    cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec)
    return cipher.doFinal(data)
  }

  fun generateKey(): ByteArray {
    // 16 bytes gives a 128-bit key that encrypt and decrypt accept.
    val key = ByteArray(KEY_LENGTH_BYTES)
    secureRandom.nextBytes(key)
    return key
  }
}
