/*
 * Reads an XMI file into a String after a first pass that identifies the exporting tool.
 * detectEncoding takes the encoding from the XML declaration and the XMI.exporter and
 * XMI.exporterVersion values. It then sets the static encodingType and version and switches
 * XmiDigester's qualifier-merge skip. readXmi opens two readers on the same file through a
 * decoding stream chosen by exporter type, and passes both to a transformer picked by
 * encodingType. The transformer writes into a StringWriter whose text is returned. Because
 * encodingType is static, getEncodingType reports the most recently scanned file.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;

import org.xml.sax.SAXException;

/**
 * Facilitates the reading of standard XMI model files.
 *
 */
public class XmiReader {

    // encodingTypeに格納する値
    // 0は判別できなかった場合
    private static final int NONE = 0;
    // 1は"Jomt XMI writer"
    private static final int JOMT = 1;
    // 2は"Jomt XMI writer for Rose"
    private static final int ROSE = 2;
    // 3は"Jomt XMI writer for Rose Japanese"
    private static final int ROSE_JAPANESE = 3;
    // 4は"Unisys.JCR.1" / "Unisys.JCR.2"
    private static final int UNISYS = 4;
    // 5は"Enterprise Architect"
    private static final int ENTERPRISE_ARCHITECT = 5;
    // 上記の設定値が入るインスタンス変数
    private static int encodingType = NONE;


    /**
     * Returns the value set by the last detectEncoding, or NONE if no file has been read.
     */
    public static int getEncodingType() {
        return encodingType;
    }

    /**
     * XMI.exporterVersionを数値に変換した値
     */
    private static double version = 0;
    private static boolean debugEnabled = false;

    /**
     * Constructor
     */
	public XmiReader() {
	}
    /**
     * This method reads in an XMI file and returns a String instance
     * containing the document text.
     *
     *
     * @param xmiDocument <tt>File</tt> object of the XMI file to read
     * @return String containing XMI document
     */
    public static String readXmi(File xmiDocument) throws IOException,
            SAXException {

        // Must run first; it sets encodingType, which every branch below reads.
        String encoding = detectEncoding(xmiDocument);

        // 0 = NONE を読み込んでしまった場合
        if (encodingType == NONE) {
            // An unrecognized exporter makes readXmi return null without opening the file for
            // content.
            return null;
        }

        BufferedReader file = null;

        InputStreamReader is = null;
        InputStreamReader is2 = null;
        // For Unisys exports whose encoding became Shift_JIS, both readers go through
        // EntityDecodingInputStream; each stream opens the file separately and starts at its
        // beginning.
        if (encodingType == UNISYS && encoding.equals("Shift_JIS")) {
            EntityDecodingInputStream stream = new EntityDecodingInputStream(
                    xmiDocument);
            is = new InputStreamReader(stream, encoding);
            EntityDecodingInputStream stream2 = new EntityDecodingInputStream(
                    xmiDocument);
            is2 = new InputStreamReader(stream2, encoding);
        } else if (encodingType == UNISYS && !encoding.equals("Shift_JIS")) {
            FileInputStream fis = new FileInputStream(xmiDocument);
            is = new InputStreamReader(fis, encoding);
            FileInputStream fis2 = new FileInputStream(xmiDocument);
            is2 = new InputStreamReader(fis2, encoding);
        } else if (encodingType == ROSE_JAPANESE) {
            CharRefDecodingStream stream = new CharRefDecodingStream(
                    xmiDocument);
            is = new InputStreamReader(stream, encoding);
            CharRefDecodingStream stream2 = new CharRefDecodingStream(
                    xmiDocument);
            is2 = new InputStreamReader(stream2, encoding);
        } else {
            is = new InputStreamReader(new FileInputStream(xmiDocument),
                    encoding);
            is2 = new InputStreamReader(new FileInputStream(xmiDocument),
                    encoding);
        }
        file = new BufferedReader(is);

        // read in document
        return readXmiDocument(file, new BufferedReader(is2));
    }


    /**
     * タグを解析し、エンコードタイプをencodingTypeに代入します。
     * <p>
     * XMIファイルの先頭行を読み、エンコーディング情報を取り出す。<br>
     * エンコーディング情報を探しには、"encoding"という文字列を探しを目印にして行う。<br>
     * 見つからない場合は"UTF-8"が返される。<br>
     * <u>注意:</u><br>
     * ロケールが日本語のとき、Shift_JISが指定されるのは、<br>
     * ・<XMI.exporter>"Unisys.JCR.1"の場合<br>
     * ・<XMI.exporter>"Unisys.JCR.2"の場合<br>
     * ・<XMI.exporter>"Enterprise Architect"の場合<br>
     * のみ。<br>
     *
     * @param xmiDocument
     *            <tt>File</tt> object of the XMI file to read
     * @return
     *         XMLファイルのエンコーディング名
     * @throws FileNotFoundException
     *             ファイルが見つからない場合
     * @throws IOException
     *             入力エラーが発生した場合
     */
    private static String detectEncoding(File xmiDocument) throws FileNotFoundException, IOException {
        final String UTF_8 = "UTF-8";
        String encoding = UTF_8;
        String xmiWriter = "unknown";
        String xmiStr = "unknown";
        // Reset first, so a file with no known exporter ends as NONE instead of keeping the
        // previous file's type.
        encodingType = NONE;// 空いたときのために一旦0に戻す
        BufferedReader file = null;

        try {
            // FileReader uses the platform default charset; this pass looks only for the encoding
            // text and the exporter tags.
            file = new BufferedReader(new FileReader(xmiDocument));

            // read in first line to obtain encoding from the XML declaration
            // 一行目を読んでエンコーディング情報を取り出す
            // <?xml version="1.0" encoding="UTF-8">
            String firstLine = file.readLine();
            // An empty file gives an empty line, which has no "encoding", so the result stays
            // UTF-8.
            if (firstLine == null) {
                firstLine = "";
            }

            // encoding情報は、encodingという文字列を目印にする
            try {
                // The search for quotes starts at "encoding", so the quotes of version="1.0" are
                // skipped. For encoding='Shift_JIS' no double quote follows, so both indexes fall
                // back to single quotes and s is Shift_JIS. With no quotes at all, substring(0,
                // -1) throws and is caught, leaving UTF-8.
                int startIdx = firstLine.indexOf("encoding");
                if (startIdx == -1) {
                    throw new StringIndexOutOfBoundsException();
                }
                int startQuoteIdx = firstLine.indexOf("\"", startIdx);
                if (startQuoteIdx == -1) {
                    startQuoteIdx = firstLine.indexOf("\'", startIdx);
                }
                int endQuoteIdx = firstLine.indexOf("\"", startQuoteIdx + 1);
                if (endQuoteIdx == -1) {
                    endQuoteIdx = firstLine.indexOf("\'", startQuoteIdx + 1);
                }
                String s = firstLine.substring(startQuoteIdx + 1, endQuoteIdx);
                // An empty quoted value keeps the UTF-8 default.
                if (s.length() > 0) {
                    encoding = s;
                }
            } catch (StringIndexOutOfBoundsException e) {
                // no encoding defined, so nothing to do
            }

            // 二行目以降の<XMI开始头标记<XMI.exporter><XMI.exporterVersion>
            String line;
            int startIdx;
            int endIdx;
            // The exporter is searched for from the second line on. The tag and its value must
            // share a line, and the value runs up to the next '<'. For example,
            // <XMI.exporter>Enterprise Architect</XMI.exporter> gives "Enterprise Architect".
            while ((line = file.readLine()) != null) {
                if ((startIdx = line.indexOf("<XMI.exporter>")) != -1) {
                    endIdx = line.indexOf(">", startIdx);
                    xmiWriter = line.substring(endIdx + 1, line.indexOf("<", endIdx + 1));
                    break;
                }
            }
            // This loop continues after the exporter line, so a version tag placed before the
            // exporter is not seen. If no exporter was found, the file is already exhausted and
            // xmiStr stays "unknown".
            while ((line = file.readLine()) != null) {
                if ((startIdx = line.indexOf("<XMI.exporterVersion>")) != -1) {
                    endIdx = line.indexOf(">", startIdx);
                    xmiStr = line.substring(endIdx + 1, line.indexOf("<", endIdx + 1));
                    break;
                }
            }
        } finally {
            if (file != null) {
                file.close();
            }
        }

        // ロケールにて日本語の有無を調べる
        // USER_LANGUAGEとはコントロールパネル→地域のオプション→ロケール
        String locale = (System.getProperty("user.language")).toLowerCase();

        // Unisys.JCRの場合、日本語環境ではShift_JISとして読む
        if ((xmiWriter.equalsIgnoreCase("Unisys.JCR.1")) || (xmiWriter.equalsIgnoreCase("Unisys.JCR.2"))) {
            if (locale.equals("ja")) {
                encoding = "Shift_JIS";
            }
            encodingType = UNISYS;
            // Enterprise Architectの読み込み
        } else if (xmiWriter.equalsIgnoreCase("Enterprise Architect")) {
            if (locale.equals("ja")) {
                encoding = "Shift_JIS";
            }
            encodingType = ENTERPRISE_ARCHITECT;
        // Jomt自信が書き出したXMI
        } else if (xmiWriter.equalsIgnoreCase("Jomt XMI writer")) {
            encodingType = JOMT;
        // for Rose
        } else if (xmiWriter.equalsIgnoreCase("Jomt XMI writer for Rose")) {

            encodingType = ROSE;
        // for Rose_Japanese
        } else if (xmiWriter.equalsIgnoreCase("Jomt XMI writer for Rose Japanese")) {

            encodingType = ROSE_JAPANESE;
        }

        // XMIバージョンを数値に変換する
        double currentXmiStr;
        try {
            // The == comparison matches only while xmiStr still holds the literal it started with.
            // A read value of "unknown" fails to parse and also ends at 0.
            if (xmiStr == "unknown") {
                currentXmiStr = 0;
            } else {
                int index1 = xmiStr.indexOf(".");
                int index2 = xmiStr.indexOf(".", index1 + 1);
                if (index1 == -1) {
                    currentXmiStr = Double.parseDouble(xmiStr);
                } else if (index2 == -1) {
                    currentXmiStr = Double.parseDouble(xmiStr);
                } else {
                    index1 = index2;
                    index2 = xmiStr.indexOf(".", index2 + 1);
                    if (index2 == -1) {
                        index2 = xmiStr.length();
                    }
                    currentXmiStr = Double.parseDouble(xmiStr.substring(0, index1) + xmiStr.substring(index1 + 1, index2));
                }
            }
        } catch (NumberFormatException e) {
            // xmiがバージョンを数字に変換できない場合は、最小のバージョンになるようにする。
            currentXmiStr = 0;
        }
        // Stored statically, like encodingType, for the whole reading process.
        version = currentXmiStr;
        // 古いバージョンのJomt系XMIではQualifier修飾子のマージを行わないように、スイッチをセットします。
        if (version <= 0.7 && (encodingType == ROSE || encodingType == ROSE_JAPANESE || encodingType == JOMT)) {
            XmiDigester.setSkipQualifierMerge(true);
        } else {
            XmiDigester.setSkipQualifierMerge(false);
        }
        // 読み込んでいたファイルを閉じる
        file.close();
        // The name returned here is the charset that readXmi uses for both readers.
        return encoding;
    }

    /**
     * This method takes in an XMI file reader and returns a String
     * instance containing the XMI document text.
     *
     * @param file BufferedReader for the XMI file to process
     * @return String with the contents of the XMI document
     */
    private static String readXmiDocument(BufferedReader file, BufferedReader file2) throws IOException, SAXException {

        // transformXmi writes into this StringWriter, and its buffer becomes the returned text;
        // closing a StringWriter does not discard the buffer.
        StringWriter stringWriter = new StringWriter();

        transformXmi(file, file2, stringWriter);

        StringBuffer input = stringWriter.getBuffer();

        stringWriter.close();
        stringWriter = null;

        return input.toString();
    }


    /**
     * このメソッドは、古いバージョンのXMIファイルを、id/idrefペアの無い新しい
     * バージョンの同等なファイルに変換します。
     *
     * @param input xMIドキュメントを含むBufferedReader。
     * @param out
     *            id/idref関係を取り除いた後のXMIドキュメントを含むWriter。
     */
    private static void transformXmi(BufferedReader input, BufferedReader input2, Writer out)
            throws IOException, SAXException {

        // Unisys, Enterprise Architect and NONE use XmiPreprocessor; Jomt, Rose and Rose Japanese
        // all use XmiIdrefConverter.
        XmiReader2 transformer = null;

        // 書き出し元の種類ごとに変換器を選ぶ
        if (encodingType == UNISYS || encodingType == ENTERPRISE_ARCHITECT || encodingType == NONE) {
            transformer = new XmiPreprocessor();
        } else if (encodingType == ROSE || encodingType == ROSE_JAPANESE) {
            transformer = new XmiIdrefConverter();
        } else {
            transformer = new XmiIdrefConverter();
        }
        // The transformer receives both readers on the same file, each starting at its beginning.
        transformer.transform(input, input2, out);
    }

}
