package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拡張メタファイル用Transferableに、テキストでのやり取り機能を付け加えたクラスです。<br>
 * A class that adds functions for text exchange to the Transferable
 * for Enhanced Metafile.
 */
public class TextTransferable extends EmfTransferable {

    /**
     * Paste時に本メソッドで指定したテキストを利用します。
     *
     * Uses the text that is specified in this method
     * when the Paste method is executed.
     */
    private String transferText;

    /**
     * テキスト転送用のデータフレーバーです。<br>
     * Data flavor for text transfer.
     */
    private static DataFlavor stringFlavor = DataFlavor.stringFlavor;

    /**
     * 引数の Enhanced Metafile 形式のデータをセットします。 <br>
     * Sets the data of the format of the Enhanced Metafile argument.
     */
    public TextTransferable(InputStream is) {
        super(is);
        // Only the first inherited flavor is kept, and the string flavor goes second, so the
        // Enhanced Metafile flavor is listed first.
        DataFlavor[] ad = new DataFlavor[2];
        ad[0] = flavors[0];
        ad[1] = stringFlavor;
        flavors = ad;
    }

    public void setTransferText(String s) {
        transferText = s;
    }

    /**
     * 引数に応じたデータを返します。<br>
     * Returns the data according to the arguments.
     */
    public Object getTransferData(DataFlavor df)
        throws UnsupportedFlavorException, IOException {
        // Returns null until setTransferText has been called.
        if (df.equals(stringFlavor)) {
            return transferText;
        } else {
            return super.getTransferData(df);
        }
    }

    public boolean isDataFlavorSupported(DataFlavor df) {
        // The string flavor is accepted even though the superclass does not list it.
        return (super.isDataFlavorSupported(df) || df.equals(stringFlavor));
    }
}
