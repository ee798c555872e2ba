/*
 * Turns a user id and email into a token: JSON with a seconds timestamp is padded to the block
 * size, AES-encrypted under a secret cut or filled to 32 characters, and URL-safe Base64 encoded.
 * "~~~" and an HMAC-SHA256 of that text, keyed by the raw secret, are then appended. The
 * constructor prepares the key and Cipher once, and mapToken uses them on each call.
 */
package pl.lordator.android.lib.paywall.composer;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class PianoRefToken {

    private static final String AES_ECB = "AES/ECB/NoPadding";
    private static final String HMAC_SHA256 = "HmacSHA256";
    private static final String UTF_8 = "UTF-8";
    private static final String DELIMITER = "~~~";
    private static final String AES = "AES";
    private static final Charset charset = Charset.forName(UTF_8);

    private SecretKeySpec secretKeySpec;
    private String oryginalSecretKey;
    private Cipher cipher;

    @SuppressLint("GetInstance")
    public PianoRefToken(String oryginalSecretKey) {
        this.oryginalSecretKey = oryginalSecretKey;
        // A 10-character secret gains 22 'X' characters; a 40-character one loses its last 8.
        this.secretKeySpec = new SecretKeySpec(doSecretKey(oryginalSecretKey).getBytes(), AES);
        try {
            this.cipher = Cipher.getInstance(AES_ECB);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException ex) {
            // On failure cipher stays null, so encrypt later fails and rethrows as "Encrypt
            // error".
            Log.e("paywall encrypt", "Algorithm error", ex);
        }
    }

    private String addPadding(String text, int blockSize) {
        StringBuilder builder = new StringBuilder(text);
        // The count is in UTF-8 bytes, and each pad char holds the pad length: 20 bytes with block
        // 16 adds 12 chars of value 12, while 32 bytes adds a full 16.
        int paddingNeed = blockSize - (text.getBytes(charset).length % blockSize);
        for (int i = 0; i < paddingNeed; i++) {
            builder.append(Character.toString((char) paddingNeed));
        }
        return builder.toString();
    }

    private String createJson(String uid, String email) {
        // A null uid or email is written as the quoted text null.
        return "{\"uid\":\"" + escapeJson(uid) + "\",\"email\":\"" + escapeJson(email) + "\",\"timestamp\":" + new Date().getTime() / 1000 + "}";
    }

    // Escapes backslashes and quotes so a value cannot break out of its JSON string
    private String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private String doSecretKey(String originSecretKey) {
        StringBuilder key = new StringBuilder(originSecretKey);
        if (originSecretKey.length() > 32) {
            key = new StringBuilder(originSecretKey.substring(0, 32));
        }
        while (key.length() < 32) {
            key.append('X');
        }
        return key.toString();
    }

    private String encodeBase64(byte[] data) {
        // Strips trailing '=' and swaps '/' for '_' and '+' for '-'.
        return Base64.encodeToString(data, Base64.NO_WRAP).replaceAll("=+$", "").replaceAll("/", "_").replaceAll("\\+", "-");
    }

    private byte[] encrypt(String text) throws Exception {
        if (TextUtils.isEmpty(text)) {
            throw new Exception("Empty string");
        }
        try {
            // Re-initialised per call because the one Cipher is reused across tokens.
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            String padded = addPadding(text, cipher.getBlockSize());
            return cipher.doFinal(padded.getBytes(charset));
        } catch (Exception ex) {
            Log.e("paywall encrypt", "Algorithm error", ex);
            throw new Exception("Encrypt error: " + ex.getMessage());
        }
    }

    private String hashHmacSha256(String secret, String message) throws NoSuchAlgorithmException, InvalidKeyException {
        Mac hashSha256 = Mac.getInstance(HMAC_SHA256);
        SecretKeySpec secretKeySpec = new SecretKeySpec(secret.getBytes(charset), HMAC_SHA256);
        hashSha256.init(secretKeySpec);

        byte[] bytes = hashSha256.doFinal(message.getBytes(charset));

        return encodeBase64(bytes);
    }

    public String mapToken(String uid, String email) throws Exception {
        String json = createJson(uid, email);
        String encrypted = encodeBase64(encrypt(json));
        // The MAC covers the encoded ciphertext string and uses the original secret, not the
        // 32-character AES key.
        return encrypted + DELIMITER + hashHmacSha256(oryginalSecretKey, encrypted);
    }
}
