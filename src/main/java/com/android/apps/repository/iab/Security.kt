/*
 * Verifies in-app purchase data. verifyPurchase rejects empty inputs, builds an RSA key from the
 * base64 X.509 text, and checks the base64 signature over the data's bytes.
 */
package com.android.apps.repository.iab

import android.util.Base64
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/** Checks a purchase's signature against the app's RSA public key (SHA1withRSA). */
object Security {
    /** Throws IOException when base64PublicKey is not a valid key. */
    @Throws(IOException::class)
    fun verifyPurchase(base64PublicKey: String, signedData: String, signature: String): Boolean {
        // Any empty argument returns false before the key is parsed, so no IOException is thrown
        // in that case.
        if (signedData.isEmpty() || base64PublicKey.isEmpty() || signature.isEmpty()) return false
        return verify(generatePublicKey(base64PublicKey), signedData, signature)
    }

    /**
     * Decoding and key errors both become IOException, the only exception verifyPurchase declares.
     */
    private fun generatePublicKey(encodedPublicKey: String): PublicKey = try {
        KeyFactory.getInstance("RSA")
            .generatePublic(X509EncodedKeySpec(Base64.decode(encodedPublicKey, Base64.DEFAULT)))
    } catch (e: IllegalArgumentException) {
        throw IOException("Invalid key: $e")
    } catch (e: GeneralSecurityException) {
        throw IOException("Invalid key: $e")
    }

    /**
     * Undecodable signatures and verification errors yield false instead of throwing.
     */
    private fun verify(publicKey: PublicKey, signedData: String, signature: String): Boolean = try {
        Signature.getInstance("SHA1withRSA").run {
            initVerify(publicKey)
            // Kotlin's toByteArray encodes in UTF-8, so signedData must be exactly the text that
            // was signed.
            update(signedData.toByteArray())
            verify(Base64.decode(signature, Base64.DEFAULT))
        }
    } catch (e: IllegalArgumentException) {
        false
    } catch (e: GeneralSecurityException) {
        false
    }
}
