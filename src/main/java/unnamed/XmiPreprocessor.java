package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;

/**
 * Rewrites XMI from other tools (references held in attributes, older type
 * names) into the element form the reading rules expect, line by line through
 * XmiFilter. The first reader fills the id-to-tag map, the second is converted.
 */
public class XmiPreprocessor extends XmiIdrefConverter {

    public void transform(BufferedReader preReader, BufferedReader mainReader, Writer writer)
            throws IOException {
        readIdMap(preReader);
        XmiFilter.reset();
        XmiFilter.setElementsById(idToElement);
        lineNumber = 0;

        String line = readLogicalLine(mainReader);
        if (line == null) {
            reportNotXmi();
            return;
        }
        writer.write(line + "\n");
        line = readXmiLine(mainReader);
        writer.write(line + "\n");
        line = skipToXmiContent(mainReader, line);
        writer.write(line + "\n");

        while ((line = readLogicalLine(mainReader)) != null) {
            if (line.indexOf("<!--") != -1) {
                continue;
            }
            String tag = XmiFilter.extractTagName(line);
            if (tag != null) {
                // Generalizations from an interface to a class are left out.
                if (XmiFilter.isInterfaceGeneralizationPair(tag, line)) {
                    skipElement(mainReader, line, tag);
                    continue;
                }
                String out = XmiFilter.processStartTag(line, tag, writer);
                if ("NEED_TO_SKIP_TO_THE_END".equals(out)) {
                    skipElement(mainReader, line, tag);
                } else if (out != null) {
                    writer.write(out + "\n");
                }
                continue;
            }
            String endTag = XmiFilter.extractEndTagName(line);
            if (endTag != null) {
                line = XmiFilter.processEndTag(line, endTag);
            }
            if (line != null) {
                writer.write(line + "\n");
            }
        }
        XmiFilter.reset();
        idToElement = null;
        mainReader.close();
    }

    /**
     * Reads past the end of the element that starts in line, unless it closes there.
     */
    private void skipElement(BufferedReader reader, String line, String tag) throws IOException {
        if (XmiFilter.isEmptyElementTag(line) || XmiFilter.isEmptyTagPair(line)) {
            return;
        }
        int depth = 1;
        while (depth > 0 && (line = readLogicalLine(reader)) != null) {
            if (tag.equals(XmiFilter.extractEndTagName(line))) {
                depth--;
            } else if (tag.equals(XmiFilter.extractTagName(line)) && !XmiFilter.isEmptyElementTag(line)) {
                depth++;
            }
        }
    }
}
