/*
 * The constructor stores the text, compute hashes it and builds the hex string, and getResult
 * returns that string, which stays null until compute has run.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Computes the MD5 digest of a text and gives it as lower-case hexadecimal.
 */
public class DigestHelper {

    private String text;
    private String result;

    public DigestHelper(String text) {
        this.text = text;
    }

    public void compute() {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking turns a negative byte such as -1 into 255; padding keeps two digits per
                // byte, so 5 gives "05".
                int value = digest[i] & 0xff;
                if (value < 16) {
                    buffer.append('0');
                }
                buffer.append(Integer.toHexString(value));
            }
            result = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    public String getResult() {
        return result;
    }
}
