/*
 * Stand-in printer: a print service lookup whose default printer writes PostScript into a file,
 * for machines with no printer. It is registered in META-INF/services beside it and asked only
 * when the system's own lookup finds no default printer. The file is the system property
 * "printer.file", else jude-print.ps in the user's home; each print job overwrites it.
 */
package printer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;

public class PostScriptFilePrinter extends PrintServiceLookup {

    /**
     * @return the file the printer writes to
     */
    public static File getFile() {
        return new File(System.getProperty("printer.file",
            new File(System.getProperty("user.home"), "jude-print.ps").getPath()));
    }

    /**
     * A new service on every call, whose file is opened only when a job writes to it.
     */
    public PrintService getDefaultPrintService() {
        StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
            DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.BYTE_ARRAY.POSTSCRIPT.getMimeType());
        if (factories.length == 0) {
            return null;
        }
        return factories[0].getPrintService(new OutputStream() {
            private OutputStream file;

            public void write(int b) throws IOException {
                write(new byte[] { (byte) b }, 0, 1);
            }

            public void write(byte[] b, int off, int len) throws IOException {
                if (file == null) {
                    file = new FileOutputStream(getFile());
                }
                file.write(b, off, len);
            }

            public void flush() throws IOException {
                if (file != null) {
                    file.flush();
                }
            }
        });
    }

    public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
        PrintService service = getDefaultPrintService();
        if (service == null || (flavor != null && !service.isDocFlavorSupported(flavor))) {
            return new PrintService[0];
        }
        return new PrintService[] { service };
    }

    public PrintService[] getPrintServices() {
        return getPrintServices(null, null);
    }

    public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
        return new MultiDocPrintService[0];
    }
}
