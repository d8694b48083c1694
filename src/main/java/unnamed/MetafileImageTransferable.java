/*
 * Offers one picture to the clipboard in three forms: an enhanced metafile stream, an AWT Image
 * and plain text. The static block defines the flavors and maps the metafile flavor to the native
 * ENHMETAFILE format, so a request for that native type is served the stream.
 */
package unnamed;

import java.awt.Image;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.SystemFlavorMap;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.InputStream;

public class MetafileImageTransferable implements Transferable, ClipboardOwner {
    public static final DataFlavor imageFlavor;
    public static final DataFlavor enhancedMetafileFlavor;
    public static final DataFlavor textFlavor;
    public DataFlavor[] flavors;
    public Image image;
    public InputStream metafileStream;
    public String text;

    public MetafileImageTransferable(Image image, InputStream metafileStream, String text) {
        // The order sets preference: metafile first, then image, then text.
        this.flavors = new DataFlavor[] { enhancedMetafileFlavor, imageFlavor, textFlavor };
        this.image = image;
        this.metafileStream = metafileStream;
        this.text = text;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return this.flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Equality goes through DataFlavor.equals, so an equal flavor instance matches, not just
        // these constants.
        return flavor.equals(imageFlavor) || flavor.equals(enhancedMetafileFlavor) || flavor.equals(textFlavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        if (flavor.equals(enhancedMetafileFlavor)) {
            // The stream itself is returned, not a copy, so every request shares one read
            // position.
            return this.metafileStream;
        } else if (flavor.equals(imageFlavor)) {
            return this.image;
        } else if (flavor.equals(textFlavor)) {
            return this.text;
        } else {
            throw new UnsupportedFlavorException(flavor);
        }
    }

    public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }

    static {
        imageFlavor = new DataFlavor("image/x-java-image; class=java.awt.Image", "Image");
        enhancedMetafileFlavor = new DataFlavor("image/emf", "Enhanced MetaFile");
        textFlavor = DataFlavor.stringFlavor;
        SystemFlavorMap flavorMap = (SystemFlavorMap)SystemFlavorMap.getDefaultFlavorMap();
        // The default map is cast to SystemFlavorMap to register ENHMETAFILE as the native name
        // for the metafile flavor.
        flavorMap.addUnencodedNativeForFlavor(enhancedMetafileFlavor, "ENHMETAFILE");
    }
}
