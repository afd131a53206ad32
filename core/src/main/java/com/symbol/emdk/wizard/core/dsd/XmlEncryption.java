package com.symbol.emdk.wizard.core.dsd;

import java.security.PublicKey;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import java.util.Base64;

public class XmlEncryption {

	String headerValue = "&amp;#127";

	public String getEncryptValue(String encryptionType, String clearTextValue, PublicKey pkPubKey) {

		try {
			Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsaCipher.init(Cipher.ENCRYPT_MODE, pkPubKey);

			byte[] clearTextBytes = clearTextValue.getBytes("UTF-8");
			String returnVal = "";

			if (encryptionType.equals("0")) {
				/*
				 * Encryption type = 0 Encrypt the Data using the public key
				 */
				byte[] bytes = rsaCipher.doFinal(clearTextBytes);

				Base64.Encoder encoder = Base64.getEncoder();
				String encryptedVal = encoder.encodeToString(bytes);

				returnVal = headerValue + " " + "0" + " " + headerValue + encryptedVal;
			} else if (encryptionType.equals("1")) {
				/*
				 * Encryption type = 1 Use AES with the provider's default mode and a 256 bit key size.
				 * Generate a random key to use it for AES. Encrypt the Data with AES using the random generated key. Use RSA public key to
				 * encrypt the random AES key
				 */

				KeyGenerator keyGen = KeyGenerator.getInstance("AES");
				keyGen.init(256);
				SecretKey aesKey = keyGen.generateKey();

				// encode to AES
				Cipher aesCipher = Cipher.getInstance("AES");

				aesCipher.init(Cipher.ENCRYPT_MODE, aesKey);

				byte[] bytes = aesCipher.doFinal(clearTextBytes);

				Base64.Encoder encoder = Base64.getEncoder();
				String encryptedVal = encoder.encodeToString(bytes);

				byte[] encryptedKeyBytes = rsaCipher.doFinal(aesKey.getEncoded());

				String encryptedKey = encoder.encodeToString(encryptedKeyBytes);

				returnVal = headerValue + " " + "1" + " " + encryptedKey + headerValue + encryptedVal;

			}

			returnVal = returnVal.replaceAll("[\r\n]+", "");
			returnVal = returnVal.replaceAll("[\n]+", "");

			return returnVal;

		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
