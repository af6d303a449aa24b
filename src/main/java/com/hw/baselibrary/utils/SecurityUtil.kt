/*
 * Provides the app's ciphers. AES takes a caller-given key and converts to and from Base64 text.
 * RSA encrypts with a public key loaded from Base64 X.509 bytes and decrypts with a private key
 * parsed from a built-in PKCS#8 string. Each call builds a fresh Cipher, so no cipher state is
 * shared between calls or threads.
 */
package com.hw.baselibrary.utils

import android.util.Base64
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.PublicKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * 加解密工具: 接口报文 AES(ECB/PKCS5Padding, Base64), 登录名 RSA(ECB/PKCS1Padding, Base64)
 */
object SecurityUtil {
    /**
     * 与服务器约定的 AES 密钥(16 字符)
     */
    const val ROOT_KEY = "vtc1eVeDoyUyeiff"

    /**
     * RSA 私钥(PKCS#8, Base64), 与登录界面的公钥成对
     */
    private const val RSA_PRIVATE_KEY_STR =
        "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgYVAjIHYRftbAcZ3MRtCsKc5sTG6GNX6WI5BhaULVFcI9uPx9JunHJ6hb6a/jII+V/b/3eD/fluihjfYHeglxY6JhsIhkf14SZ4Vy7W1sbkOrBXQwZU71Rodb+z6PioWnF2RYAQ3AaSgU3fGbM4tzA1ertUz/Nx8V4/OouOZGx/rmpj0pLRSiUDDTMYaWQIIonACDqBK1O/azmz/NWL7gl1u83oz9tH0laZNcPMeSJTTIh9PK9GcKCbseLMPWAswqWzGZN3RiwrUqV49mJHQafCg9ZHdFbWJYQX+v4Nqo139Pn1iuKBR0FtN0YPHPHlKY5Yz79GlPSKWEn6btZobFi+hBSv2G0P14urzyu+jOEVBO7t+TqCAj/rPdHFLhwe5TN0gbltlJqs8DGdHbylFjWXd18i8xsxjZzG5dzbCjn4r2Ly5KttXyoS/alB6ElusBvBAXD3RjRUDvCmM/GP52SzEatDjl/abDJbYCvY1hdiLLnvL96z1e6J4CBlS/M7rh6y3vdGKS5zTLWMblvHG+oWv+cxOeNpUbL5e8FA78cFheNK9bEx8PxGF+ZNV3HmKvDoEJ1sfvidDX1aB/Kbx/QxUSZjuw5Iy4VJUXVdoe3fBP5qgpy2ZpNTvL6FmDWlxT0ek/y3rP3/narIrhkicsmbaps2bWF6t0y2OhAIybrJ0tOcjdcdeDMxSTBdMHsN98KqqBoq03al1BJTYYAoZflLM66UeiCqbLj1v18RPdid8EFroxJQEhYPVojLXfRBY9z/U5d+wr7Cum2e26HE4SJ12vH3sHILI4EfLa1="

    private const val AES_TRANSFORMATION = "AES/ECB/PKCS5Padding"
    private const val RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding"

    @JvmStatic
    fun aesEncrypt(content: String, key: String): String {
        val cipher = Cipher.getInstance(AES_TRANSFORMATION)
        // The key string's UTF-8 bytes are the raw AES key, so they must be 16, 24 or 32 bytes
        // long; any other length makes init throw.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
        // NO_WRAP gives a single line with no trailing newline, the same flags aesDecrypt uses to
        // decode.
        return Base64.encodeToString(cipher.doFinal(content.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /**
     * 空内容返回空串
     */
    @JvmStatic
    fun aesDecrypt(content: String?, key: String): String {
        // Null and empty input both give an empty string; malformed Base64, a wrong key or bad
        // padding throw instead.
        if (content.isNullOrEmpty()) return ""
        val cipher = Cipher.getInstance(AES_TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
        return String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), Charsets.UTF_8)
    }

    /**
     * 从 Base64 字符串(X.509)加载公钥
     */
    fun loadPublicKeyByStr(publicKeyStr: String): PublicKey {
        val keySpec = X509EncodedKeySpec(Base64.decode(publicKeyStr, Base64.NO_WRAP))
        return KeyFactory.getInstance("RSA").generatePublic(keySpec)
    }

    /**
     * With PKCS#1 padding, data may be at most the key size in bytes minus 11, e.g. 117 bytes for
     * a 1024-bit key; longer input makes doFinal throw.
     */
    fun encrypt(publicKey: PublicKey, data: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(RSA_TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        return cipher.doFinal(data)
    }

    /**
     * The private key is parsed again on every decrypt2String call; nothing is cached.
     */
    private fun loadPrivateKey(): PrivateKey {
        val keySpec = PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE_KEY_STR, Base64.NO_WRAP))
        return KeyFactory.getInstance("RSA").generatePrivate(keySpec)
    }

    /**
     * 用私钥解密 Base64 的 RSA 密文
     */
    fun decrypt2String(data: String): String {
        val cipher = Cipher.getInstance(RSA_TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, loadPrivateKey())
        // The input must be Base64 ciphertext made with the matching public key; the plaintext
        // bytes are read as UTF-8.
        return String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), Charsets.UTF_8)
    }
}
