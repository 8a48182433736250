/*
 * Wraps RSA with PKCS#1 v1.5 padding: encrypt takes a public key and decrypt takes the private
 * key, both as encoded bytes. generateKeyPair makes keys, getPublicKeyBytes and getPrivateKeyBytes
 * export them as X.509 and PKCS#8 bytes, and generatePublicKey and generatePrivateKey parse those
 * bytes back. Bytes from the getters therefore feed straight into encrypt and decrypt. No state is
 * kept between calls.
 */
package com.brivitro.print.console.ext

import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.interfaces.RSAPrivateKey
import java.security.interfaces.RSAPublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

object RsaCrypto {

  private const val RSA_ALGORITHM = "RSA"
  private const val RSA_TRANSFORMATION = "RSA/None/PKCS1Padding"

  /**
   * 解密,使用RSA私钥
   *
   * @param encrypted    待解密数据
   * @param privateKey   RSA私钥
   * @return 解密数据
   */
  @Throws(Exception::class)
  fun decrypt(encrypted: ByteArray, privateKey: ByteArray): ByteArray {
    // privateKey must be PKCS#8 bytes, such as those from getPrivateKeyBytes, or
    // InvalidKeySpecException is thrown.
    val rsaPrivateKey = generatePrivateKey(privateKey)
    val cipher = Cipher.getInstance(RSA_TRANSFORMATION)
    cipher.init(Cipher.DECRYPT_MODE, rsaPrivateKey)
    // The input must be a single ciphertext block as long as the modulus, which is 256 bytes for a
    // 2048-bit key.
    return cipher.doFinal(encrypted)
  }

  /**
   * 加密,使用公钥
   *
   * @param data    待加密数据
   * @param publicKey 公钥
   * @return 加密数据
   */
  @Throws(Exception::class)
  fun encrypt(data: ByteArray, publicKey: ByteArray): ByteArray {
    val rsaPublicKey = generatePublicKey(publicKey)
    val cipher = Cipher.getInstance(RSA_TRANSFORMATION)
    cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey)
    // One call encrypts a single block. With PKCS#1 padding the data may be at most the modulus
    // length minus 11 bytes, e.g. 245 bytes for a 2048-bit key; longer data makes doFinal throw.
    return cipher.doFinal(data)
  }

  /**
   * 生成密钥对
   *
   * @param keyLength 密钥对的bit长度
   * @return 密钥对
   */
  @Throws(NoSuchAlgorithmException::class)
  fun generateKeyPair(keyLength: Int = 2048): KeyPair {
    val keyPairGenerator = KeyPairGenerator.getInstance(RSA_ALGORITHM)
    // keyLength is in bits, so the default of 2048 gives 256-byte ciphertexts.
    keyPairGenerator.initialize(keyLength)
    return keyPairGenerator.genKeyPair()
  }

  /**
   * 获取秘钥
   *
   * @param privateKey 私钥
   */
  @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
  fun generatePrivateKey(privateKey: ByteArray): PrivateKey {
    val priPKCS8 = PKCS8EncodedKeySpec(privateKey)
    val keyf = KeyFactory.getInstance(RSA_ALGORITHM)
    return keyf.generatePrivate(priPKCS8)
  }

  /**
   * 获取私钥
   *
   * @param keyPair 密钥对
   */
  fun getPrivateKeyBytes(keyPair: KeyPair): ByteArray {
    // The cast throws ClassCastException if the pair is not an RSA pair.
    val privateKey = keyPair.private as RSAPrivateKey
    // encoded is the PKCS#8 form that generatePrivateKey parses.
    return privateKey.encoded
  }

  /**
   * 获取秘钥
   *
   * @param publicKey 公钥
   */
  @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
  fun generatePublicKey(publicKey: ByteArray): PublicKey {
    val pubX509 = X509EncodedKeySpec(publicKey)
    val keyf = KeyFactory.getInstance(RSA_ALGORITHM)
    return keyf.generatePublic(pubX509)
  }

  /**
   * 获取公钥
   *
   * @param keyPair 密钥对
   */
  fun getPublicKeyBytes(keyPair: KeyPair): ByteArray {
    val publicKey = keyPair.public as RSAPublicKey
    // encoded is the X.509 form that generatePublicKey parses for encrypt.
    return publicKey.encoded
  }

}
