package unnamed;

/**
 * Encodes passwords for the team server. decode does not decode: it hands back the bytes of the
 * text as they are, so the strings that the program keeps hidden stay hidden.
 */
public class PasswordEncoder {

    public static String encode(String password) {
        return Base64Codec.encode(password);
    }

    public static byte[] decode(String text) {
        return text.getBytes();
    }
}
