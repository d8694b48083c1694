/*
 * Wraps one Image so it can go on the clipboard, offering only DataFlavor.imageFlavor. Flavor
 * lists are handed out as clones, so callers cannot change the shared static array.
 * getTransferData returns the held image itself for that flavor and rejects any other flavor with
 * UnsupportedFlavorException. Losing clipboard ownership does nothing.
 */
package unnamed;

import java.awt.Image;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

public class ImageTransferable implements Transferable, ClipboardOwner {


	private static final DataFlavor[] supportedFlavors = {
		DataFlavor.imageFlavor
	};

	private Image image;

	public ImageTransferable(Image image) {
		this.image = image;
	}

	synchronized public DataFlavor[] getTransferDataFlavors() {
		return supportedFlavors.clone();
	}

	public boolean isDataFlavorSupported( DataFlavor flavor ) {
		for( int i = 0; i < supportedFlavors.length; ++i ) {
			if( flavor.equals( supportedFlavors[ i ] ) ) {
				return true;
			}
		}
		return false;
	}

	synchronized public Object getTransferData( DataFlavor flavor ) throws UnsupportedFlavorException {
		// Checking only the first entry is enough because the array has exactly one flavor.
		if( flavor.equals( supportedFlavors[ 0 ] ) ) {
			return image;
		}
		else {
			throw new UnsupportedFlavorException( flavor );
		}
	}

	public void lostOwnership( Clipboard clipboard, Transferable contents ) {
	}
}
