package unnamed;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;

/**
 * <p>Input stream that decodes hexadecimal character references (&amp;#x..;) into bytes.</p>
 */

public class CharRefDecodingStream extends EntityDecodingInputStream
{
    public CharRefDecodingStream(File file)
        throws FileNotFoundException
    {
        super(file);
    }

    public CharRefDecodingStream(FileDescriptor fd)
    {
        super(fd);
    }

    public CharRefDecodingStream(String name)
        throws FileNotFoundException
    {
        super(name);
    }
    private boolean skipNextChar = false;

    /**
     * Yields 0 for each prefix byte and each hex digit, then the value at ';'. "&#x41;" gives 0,
     * 0, 0, 0, 0, 0x41. A prefix that breaks off has already yielded 0 for its bytes, and read
     * gives them back.
     */
    public byte decodeByte(int i)
    {
        // recognizes the "&#x" prefix, another '&' starting it over; bytes of the prefix yield 0
        if(!inEntity)
            if(i == '&')
            {
                entityState = 1;
            } else
            if(entityState == 1)
                if(i == '#')
                    entityState++;
                else
                    entityState = 0;
            else
            if(entityState == 2)
                if(i == 'x')
                    entityState++;
                else
                    entityState = 0;
            else
            if(entityState == 3)
            {
                inEntity = true;
                entityState = 0;
            }
        if(entityState != 0)
            return 0;
        if(inEntity)
        {
            if(i == ';' && heldValue() >= 0)
            {
                inEntity = false;
                entityState = 0;
                int digitCount = hexLength;
                hexLength = 0;
                if(skipNextChar)
                {
                    skipNextChar = false;
                    return 0;
                }
                char c = (char)Integer.parseInt(new String(hexBuffer, 0, digitCount), 16);
                
				if( ( 0x81 <= c && c <= 0x9f ) || 
					( 0xe0 <= c && c <= 0xfc ) )
				{
					// lead byte of a double-byte character: the next reference is skipped
					skipNextChar = true;
				}
				
				return (byte)c;
				
            } else
            if(i == ';' || hexLength == hexBuffer.length)
            {
                // More digits than a reference holds, or digits that give no byte: no reference,
                // the byte is read as plain text.
                inEntity = false;
                hexLength = 0;
                return decodeByte(i);
            } else
            {
                // hexLength counts digits since the prefix and is reset to 0 at ';'.
                hexBuffer[hexLength] = (byte)i;
                hexLength++;
                return 0;
            }
        } else
        {
            // Bytes outside a reference pass through unchanged apart from the byte cast.
            return (byte)i;
        }
    }
}
