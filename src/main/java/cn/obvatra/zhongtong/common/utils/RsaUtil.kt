/*
 * Encrypts a string with a public key built into the code and returns the ciphertext as
 * single-line Base64, or null on any failure.
 */
package cn.obvatra.zhongtong.common.utils

import android.util.Base64
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

object RsaUtil {

    /**
     * 使用 RSA 公钥进行加密，产生 Base64 编码的加密字符串
     */
    fun encryptWithPublicKey(data: String): String? {
        return try {
            // The embedded Base64 text is decoded into an X.509 key spec and rebuilt as an RSA
            // public key on every call.
            val key = KeyFactory.getInstance("RSA")
                .generatePublic(
                    X509EncodedKeySpec(
                        Base64.decode(
                            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCJkFOZ4tZYFnjA3Tt/onJ5SlsOr5m7YLzmoFSBveg4jIqUzzHMqYdahEjpu6FhnytamlT5/RwZMzr2NJJvWVZdH7mJ4uhUInCfde4kQT84WIfWg52uPWKrjOEWuAw6n2LLJPRlQVTdbHGDT5wT+qp3eUCMsmnve95WCIXqc/w2EwIDAQAB",
                            Base64.DEFAULT
                        )
                    )
                )
            // PKCS#1 v1.5 padding limits input to the key length in bytes minus 11. Longer UTF-8
            // input makes doFinal throw, and the catch turns that into null.
            val instance: Cipher = Cipher.getInstance("RSA/None/PKCS1Padding")
            instance.init(Cipher.ENCRYPT_MODE, key)
            Base64.encodeToString(instance.doFinal(data.toByteArray(StandardCharsets.UTF_8)), Base64.NO_WRAP)
        } catch (e: Exception) {
            null
        }
    }
}
