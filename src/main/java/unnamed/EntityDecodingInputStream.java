package unnamed;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A FileInputStream that decodes "&#x..;" hex entities while reading, through the read(byte[],
 * int, int) overload.
 */
public class EntityDecodingInputStream extends FileInputStream
{
    public EntityDecodingInputStream(File file) throws FileNotFoundException
    {
        super(file);
        // Holds the hex digits of one entity, up to four.
        hexBuffer = new byte[4];
    }

    public EntityDecodingInputStream(FileDescriptor filedescriptor) {
        super(filedescriptor);
        hexBuffer = new byte[4];
    }

    public EntityDecodingInputStream(String s) throws FileNotFoundException {
        super(s);
        hexBuffer = new byte[4];
    }

    /**
     * Returns only the decoded bytes, so the count can be below the bytes read and can be 0 when
     * every byte read was part of an entity. Bytes held back for an entity that then breaks off
     * are given back as they were read.
     */
    public int read(byte abyte0[], int i, int j) throws IOException {
        byte abyte1[] = new byte[j];
        // Fewer bytes are read while some are held back, so that giving them back still fits.
        int k = super.read(abyte1, 0, j - heldLength());
        if(k == -1) {
            return -1;
        }

        int l = 0;
        for(int i1 = 0; i1 < k; i1++) {
            int held = heldLength();
            boolean closing = inEntity && abyte1[i1] == 59 && heldValue() >= 0;
            byte byte0 = decodeByte(abyte1[i1]);
            // Held bytes that no longer lead an entity were plain text: "&#x", then the digits.
            if(!closing && held >= heldLength()) {
                for(int h = 0; h < held; h++) {
                    abyte0[i + l] = h < 3 ? (byte)"&#x".charAt(h) : hexBuffer[h - 3];
                    l++;
                }
            }
            // A 0 from decodeByte means "consumed", so a byte that decodes to 0 is never copied.
            if(byte0 != 0) {
                abyte0[i + l] = byte0;
                l++;
            }
        }

        return l;
    }

    /** The count of bytes held back for an entity that may still break off: "&#x", then digits. */
    private int heldLength() {
        return inEntity ? 3 + hexLength : entityState;
    }

    /** The byte the held digits give, or -1 where they are empty, not hex or above 0xFF. */
    protected int heldValue() {
        try {
            int value = Integer.parseInt(new String(hexBuffer, 0, hexLength), 16);
            return value <= 0xFF ? value : -1;
        } catch(NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Decodes "&#x..;" hex entities byte by byte. Returns 0 for bytes that are
     * consumed as part of an entity, the decoded byte at the closing ';'.
     */
    public byte decodeByte(int i)
    {
        // entityState moves 1 after '&', 2 after '#', 3 after 'x'; any other byte resets it to 0,
        // and another '&' starts over at 1.
        if(!inEntity) {
            if(i == 38) {
                entityState = 1;
            } else if(entityState == 1) {
                if(i == 35) {
                    entityState = 2;
                } else {
                    entityState = 0;
                }
            } else if(entityState == 2) {
                if(i == 120) {
                    entityState = 3;
                } else {
                    entityState = 0;
                }
            } else if(entityState == 3) {
                // The first byte after "&#x" opens the entity and falls through to the block
                // below, so it is stored as the first hex digit.
                inEntity = true;
                entityState = 0;
            }
            if(entityState != 0) {
                return 0;
            }
        }

        if(inEntity) {
            if(i == 59 && heldValue() >= 0) {
                String hex = new String(hexBuffer, 0, hexLength);
                inEntity = false;
                entityState = 0;
                hexLength = 0;
                // Example: "&#x41;" returns 0 for '&', '#', 'x', '4' and '1', then (byte)0x41 = 65
                // at ';'.
                return (byte)Integer.parseInt(hex, 16);
            } else if(i == 59 || hexLength == hexBuffer.length) {
                // More digits than an entity holds, or digits that give no byte (none, not hex, or
                // a character above 0xFF): no entity, and the byte is read as plain text.
                inEntity = false;
                hexLength = 0;
                return decodeByte(i);
            } else {
                hexBuffer[hexLength] = (byte)i;
                hexLength++;
                return 0;
            }
        }

        return (byte)i;
    }

    public int entityState;
    public boolean inEntity;
    public byte hexBuffer[];
    public int hexLength;
}
