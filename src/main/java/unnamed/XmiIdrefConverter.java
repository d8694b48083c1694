/*
 * Rewrites an XMI file by making two passes over the same content. readIdMap scans the first
 * reader and maps each xmi.id value to the tag name of its element, also passing each pair and its
 * line to XmiFilter.recordGeneralization. transform then copies the second reader to the writer,
 * with three changes. It drops lines that contain a comment opener, and cuts lines at the UML and
 * JUDE namespace declarations as xmiState advances. It also replaces each line that holds an
 * xmi.idref and a colon with a self-closing element of the mapped tag name. A referenced id that
 * is missing from the map ends the conversion with an IOException.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;

/**
 * XMIファイルのxmi.idrefを含む行を、タグ名とxmi.idrefだけの参照要素に置き換えるフィルタ。
 */
public class XmiIdrefConverter extends XmiReader2 {

    public void transform(
            BufferedReader preReader,
            BufferedReader mainReader,
            Writer writer) throws IOException {
        String line;
        // The full id map is built before any line is rewritten, so references to elements that
        // appear later in the file still resolve.
        readIdMap(preReader);

        // 再度ファイルを頭から読む。
        lineNumber = 0;

        // ----------------------
        // XML宣言部を読む(先頭行)
        // ----------------------
        line = readLogicalLine(mainReader);
        // An empty main input is reported as not XMI, and nothing is written.
        if (line == null) {
            reportNotXmi();
            mainReader.close();
            return;
        }

        lineNumber++;
        writer.write(line + "\n");

        // ----------------------
        // xmi.header開始部を読む(２行目)
        // ----------------------
        line = readXmiLine(mainReader);
        // The header lines are copied unchanged and are never checked for idrefs.
        writer.write(line + "\n");

        // ----------------------
        // xmi.header以外の開始部を読む(３行目から)
        // ----------------------
        line = skipToXmiContent(mainReader, line);
        writer.write(line + "\n");

        // ----------------------
        // 残りの行を出力する。コメント行は出力せず、
        // xmi.idrefを含む行は参照要素に置き換える。
        // ----------------------

        while (((line = readLogicalLine(mainReader)) != null)) {
                // Any line that contains <!-- is dropped whole, even when other markup shares the
                // line.
                if (line.indexOf("<!--") != -1) {
                // コメント行は出力しない。
                continue;
                } else if (xmiState == 2) {
                // UML名前空間宣言を探す
                int pos = line.indexOf("xmlns:UML=");
                // xmiState moves from 2 to 3 at the UML declaration and from 3 to 4 at the JUDE
                // declaration. The two checks exclude each other within one line, so a line
                // holding both declarations advances the state only to 3.
                if (pos != -1) {
                    line = truncateAt(line, pos);
                    xmiState = 3;
                }
                } else if (xmiState == 3) {
                // JUDE名前空間宣言を探す
                int pos = line.indexOf("xmlns:JUDE=");
                if (pos != -1) {
                    line = truncateAt(line, pos);
                    xmiState = 4;
                }
                }

                // The idref check runs after the namespace step, so a line cut at a namespace
                // declaration can still be replaced if it holds an idref.
                int pos = XmiFilter.indexOfIdref(line);
                if (pos != -1) {
                // idの値を取得して、対応するタグ名の参照要素に置き換えます。
                String id = XmiFilter.attributeValueAt(line, pos);
                // A line with no colon anywhere is copied unchanged, even when it holds an idref.
                if (id != null && line.indexOf(":") != -1) {
                    String tagName = (String) idToElement.get(id);
                    if (tagName == null) {
                    System.out.println("INFO: preReadConvert() id = " + id);
                    reportMissingReference(id, line);
                    tagName = XmiFilter.extractTagName(line);
                    mainReader.close();
                    throw new IOException();
                    } else {
                    // For an id mapped to tag T, the whole line becomes <T xmi.idref="id"/>, and
                    // everything else on the original line is discarded.
                    writer.write("<");
                    writer.write(tagName);
                    writer.write(" xmi.idref=\"");
                    writer.write(id);
                    writer.write("\"/>\n");
                    continue;
                    }
                }
                }

            writer.write(line + "\n");
        }
        // idマップを解放する。
        idToElement = null;

        mainReader.close();
        mainReader = null;
    }

    /**
     * xmi.idを持つ行のタグ名を、idをキーにしてマップに格納する。
     */
    public void readIdMap(BufferedReader preReader) throws IOException {
        String line;

            // The map is created only when absent, so entries from an earlier read are kept.
            if (idToElement == null) {
                idToElement = new HashMap();
            }

            // ----------------------
            // XML宣言部を読む(先頭行)
            // ----------------------
            line = "";
            line = readLogicalLine(preReader);

            // ----------------------
            // xmi.header開始部を読む(２行目)
            // ----------------------
            line = skipToXmiContent(preReader, line);
            // Input that never reaches XMI content is reported, and the method returns without
            // adding any ids.
            if (line == null) {
                reportNotXmi();
                preReader.close();
                return;
            }

            // ----------------------
            // 残りの行からxmi.idとタグ名を抽出する。
            // ----------------------
            while (((line = readLogicalLine(preReader)) != null)) {
                int idPos = XmiFilter.indexOfId(line);
                // Lines without an xmi.id, or whose value cannot be read, add nothing.
                if (idPos == -1) {
                    continue;
                }

                String id = XmiFilter.attributeValueAt(line, idPos);
                if (id == null) {
                    // 値が取れない場合は読み飛ばす。
                    continue;
                }

                String tagName = XmiFilter.extractTagName(line);
                if (tagName != null) {
                    // For a duplicate id, put keeps the tag name from the last line that has it.
                    idToElement.put(id, tagName);
                    XmiFilter.recordGeneralization(id, tagName, line);
                }
            }

            preReader.close();
            preReader = null;
    }
}
