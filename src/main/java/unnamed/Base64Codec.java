package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

/**
 * Base64 text of bytes and of passwords, as the project file and the team server protocol hold
 * them.
 */
public class Base64Codec {

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /**
     * Encodes the UTF-8 bytes of the text.
     */
    public static String encode(String text) {
        try {
            return encode(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    public static byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }
}
