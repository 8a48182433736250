/*
 * Builds an RSA public key from X.509 bytes and uses it to strip PKCS#1 v1.5 padding from data,
 * working in blocks the size of the key.
 */
package com.brivitro.framework.tools;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥工具
 */
public class RsaUtils {

    /**
     * 由 X.509 编码的字节生成 RSA 公钥
     */
    public static PublicKey buildPublicKeyFromBytes(byte[] keyBytes) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    /**
     * 用公钥解密 PKCS#1 填充的数据，按密钥长度分块
     */
    public static byte[] decryptPaddedByPublicKey(byte[] data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        // One block per modulus length; e.g. a 2048-bit key gives 256-byte blocks, so 512 bytes
        // take two doFinal calls whose outputs are appended in order.
        int blockSize = ((RSAPublicKey) publicKey).getModulus().bitLength() / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += blockSize) {
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        return out.toByteArray();
    }
}
