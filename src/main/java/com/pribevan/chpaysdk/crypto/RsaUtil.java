/*
 * Turns RSA-encrypted bytes back into plain bytes, using a public key supplied as Base64 text.
 */
package com.pribevan.chpaysdk.crypto;

import com.pribevan.chpaysdk.util.Base64Util;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the server's public key.
 */
public class RsaUtil {

    /**
     * Decrypts data block by block (one block = the key's modulus length) with a Base64 X.509 key.
     */
    public static byte[] decryptByPublicKey(byte[] data, String publicKey) throws Exception {
        RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64Util.decode(publicKey)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // This is the number of bytes per RSA block, rounded up. A 2048-bit modulus gives (2048 +
        // 7) / 8 = 256, so 512 bytes of input take two doFinal calls. Empty input skips the loop
        // and returns an empty array.
        int block = (key.getModulus().bitLength() + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            // doFinal resets the cipher to its initialised state after each block, so one init
            // call serves every block.
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return out.toByteArray();
    }
}
