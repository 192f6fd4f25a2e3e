/*
 * Encrypts a file so that only the holder of the matching RSA private key can read it. A fresh
 * 256-bit AES key encrypts the whole file in GCM mode, and the RSA public key wraps that AES key
 * with OAEP padding. The output file holds, in order, the wrapped-key length and bytes, the IV
 * length and bytes, and then the ciphertext with its GCM tag, so a reader must parse each length
 * before slicing out the next field.
 */
package com.vc.utils.crypto

import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.security.PublicKey
import javax.crypto.Cipher
import javax.crypto.KeyGenerator

/**E2E Encryption for files in the application archive
 */
internal object ArchiveCrypto {

    private const val RSA_TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding"
    private const val AES_TRANSFORMATION = "AES/GCM/NoPadding"
    private const val AES_ALGORITHM = "AES"
    private const val KEY_SIZE = 256

    fun encrypt(inFile: File, outFile: File, publicKey: PublicKey): File {
        val aesKeyGenerator = KeyGenerator.getInstance(AES_ALGORITHM)
        aesKeyGenerator.init(KEY_SIZE)
        // A new key is made on every call, so no two output files share an AES key.
        val aesKey = aesKeyGenerator.generateKey()

        //шифруем данные ключем AES
        val aesCipher = Cipher.getInstance(AES_TRANSFORMATION)
        aesCipher.init(Cipher.ENCRYPT_MODE, aesKey)
        // The cipher generates this IV at init, and decryption cannot work without it, so it is
        // written to the output.
        val iv = aesCipher.iv
        // The whole input file is read into memory and encrypted in one step.
        val encryptedData = aesCipher.doFinal(inFile.readBytes())

        //Кодируем ключ к расшифровке публичным RSA-ключом.
        val rsaCipher = Cipher.getInstance(RSA_TRANSFORMATION)
        rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey)
        val encryptedAesKey = rsaCipher.doFinal(aesKey.encoded)

        DataOutputStream(FileOutputStream(outFile)).use {
            // writeInt writes four big-endian bytes ahead of each variable-length field.
            it.writeInt(encryptedAesKey.size)
            it.write(encryptedAesKey)
            it.writeInt(iv.size)
            it.write(iv)
            it.write(encryptedData)
        }

        return outFile
    }

}
