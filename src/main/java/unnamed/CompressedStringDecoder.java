/*
 * Turns an encoded string back into text. decode gets bytes from PasswordEncoder.decode, and unzip
 * reads those bytes as a ZIP stream and returns the first entry's contents as UTF-8 text. Log
 * calls mark the start and end of both steps.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;


public class CompressedStringDecoder {
    private CompressedStringDecoder() {}
    
    public static String decode(String strSrc) {
        try {
            ConflictLogger.notifyInfo("[decode]decodeReceived()");
            
            byte[] bytes = PasswordEncoder.decode(strSrc);
            String strDest = unzip(bytes);
            return strDest;
        } finally {
            ConflictLogger.notifyWarning("[decode]decodeReceived()");
        }
    }
    
    private static String unzip(byte[] bytes) {
        ConflictLogger.notifyInfo("[unCompress]doUnCompress()");
        
        InputStream in = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        // Stays the result when reading fails, because the IOException is only printed. Input with
        // no entry also yields an empty string, since nothing is copied.
        String strSrc = "";
        in = new BufferedInputStream(new ByteArrayInputStream(bytes));
        byteArrayOutputStream = new ByteArrayOutputStream();
        
        // Data is copied in chunks of up to 32768 bytes.
        byte[] buf = new byte[0x8000];
        try {
            ZipInputStream zin = new ZipInputStream(in);
            BufferedOutputStream out = null;
            // only the first entry is read
            if(zin.getNextEntry() != null) {
                out = new BufferedOutputStream(byteArrayOutputStream);
                
                // read returns -1 at the end of the entry, and each pass writes only the i bytes
                // it read.
                for(int i = 0; (i = zin.read(buf, 0, buf.length)) != -1;) {
                    out.write(buf, 0, i);
                }
                
                zin.closeEntry();
                out.flush();
                out.close();
            }
            
            in.close();
            zin.close();
            
            buf = null;
            out = null;
            zin = null;
            in = null;
            
            byte[] bz = byteArrayOutputStream.toByteArray();
            strSrc = new String(bz, "UTF-8");
            
            byteArrayOutputStream.close();
            byteArrayOutputStream = null;
        } catch(IOException ex) {
            ex.printStackTrace();
        }
        
        ConflictLogger.notifyWarning("[unCompress]doUnCompress()");
        return strSrc;
        
    }
}
