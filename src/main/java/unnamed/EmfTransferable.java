/*
 * Puts an InputStream on the clipboard under a single "image/emf" data flavor. The static block
 * maps that flavor to the native format name "ENHMETAFILE" in the default system flavor map, so
 * the platform clipboard can exchange the data. getTransferData returns the same stream object on
 * every call and rejects any other flavor; losing clipboard ownership does nothing.
 */
package unnamed;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.SystemFlavorMap;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.InputStream;

public class EmfTransferable implements Transferable, ClipboardOwner {
    public static final DataFlavor emfFlavor =
	new DataFlavor("image/emf", "Enhanced MetaFile");

    static {
	((SystemFlavorMap)SystemFlavorMap.getDefaultFlavorMap()).
	    addUnencodedNativeForFlavor(emfFlavor, "ENHMETAFILE");
    }

    public InputStream stream;
    public DataFlavor flavors[] = { emfFlavor };

    public EmfTransferable(final InputStream stream) {
	this.stream =stream;
    }

    public DataFlavor[] getTransferDataFlavors() {
	return flavors;
    }

    public boolean isDataFlavorSupported(final DataFlavor flavor) {
	return flavor.equals(emfFlavor);
    }


    public Object getTransferData(final DataFlavor flavor)
      throws UnsupportedFlavorException, IOException {
	if (flavor.equals(emfFlavor)) {
	    return stream;
	}
	else {
	    throw new UnsupportedFlavorException(flavor);
	}
    }


    public void lostOwnership(final Clipboard clip, final Transferable trans) {
    }
}
