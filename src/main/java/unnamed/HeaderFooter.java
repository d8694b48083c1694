/*
 * Keeps print settings for page headers and footers in static fields and draws them. Each header
 * or footer is three strings, left, center and right, which may contain &<...> placeholders for
 * project, diagram, date, time and page numbers, plus &<Logo> tags drawn as the logo image. The
 * print methods measure the expanded text to place the center and right parts, then drawText
 * expands it again and draws text and logo pieces from left to right. Because all state is shared,
 * setPrintInfo, the text setters and the page setters must run before a page is printed.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.util.Calendar;
import java.util.regex.Matcher;

/**
 * 印刷時のヘッダーフッターを扱うクラスです。
 */
public class HeaderFooter {
    /**
     * 「&<Logo>」によるロゴ描画を有効にするかどうか
     */
    private static boolean logoEnabled = true;

    /**
     * Index 0 is left, 1 center and 2 right; the print methods read all three, so each must be
     * non-null.
     */
    private static String[] footerTexts = new String[3];

    private static String[] headerTexts = new String[3];

    /**
     * Substituted for &<TotalPage>.
     */
    private static int totalPages = 0;

    private static boolean headerVisible = true;

    private static boolean footerVisible = true;

    private static boolean headerLogoEnabled = true;

    private static PrintData printInfo;

    /**
     * Zero makes &<PageMatrix> always read "(1,1)"; any other value derives the position from
     * pageMatrixColumns.
     */
    private static int pageMatrixMode;

    /**
     * Only stored and returned; the drawing methods here do not read it.
     */
    private static double scale;

    /**
     * printHeaderLine has a parameter of the same name that hides this field, so the header uses
     * the caller's value.
     */
    private static int margin;

    private static int pageMatrixColumns;

    private static String diagramName = "";

    private static String diagramType = "";

    /**
     * Used by &<Page> and &<PageMatrix>; pageMatrixText treats it as 1-based.
     */
    private static int currentPage = 0;

    public static void setLogoEnabled(boolean useLogo) {
        logoEnabled = useLogo;
    }

    /**
     * ヘッダー文字列をセットする。
     *
     * @param texts 左、中央、右に配置する文字列の配列
     */
    public static void setHeaderTexts(String[] texts) {
        // The caller's array itself is kept, not copied, so later changes to it appear on the next
        // printed page.
        headerTexts = texts;
    }

    /**
     * フッター文字列をセットする。
     *
     * @param texts 左、中央、右に配置する文字列の配列
     */
    public static void setFooterTexts(String[] texts) {
        footerTexts = texts;
    }

    /**
     * ロゴ画像設定を含む印刷用データを設定する。
     *
     * @param printInfo 印刷用データ
     */
    public static void setPrintInfo(PrintData printInfo) {
        HeaderFooter.printInfo = printInfo;
    }

    public static void setTotalPages(int num) {
        totalPages = num;
    }

    public static String[] getHeaderTexts() {
        return headerTexts;
    }

    public static String[] getFooterTexts() {
        return footerTexts;
    }



    /**
     * 指定された文字列をヘッダに印刷します。 <br>
     * 文字列の位置は、左寄せ、中央、右寄せです。
     *
     * @param g 出力するためのグラフィックコンテキスト
     * @param pageX 描画位置 を調整するための補正値X
     * @param yoffset 描画位置 を調整するための補正値Y
     * @param w 印刷幅
     * @param margin マージン
     * @param font フォント
     * @param logoHeight ロゴの高さ
     */
    public static void printHeaderLine(GraphicsContext g, double pageX, double yoffset, double w,
            double margin, Font font, double logoHeight) {
        // Logos are drawn with their top at bottomY, so they end at margin - yoffset, and text
        // baselines sit 4 units above that line. margin here is the parameter, not the static
        // field.
        double bottomY = margin - yoffset - logoHeight;
        double centerY = margin - yoffset - 4;
        double x;

        // 左寄せ
        x = pageX + 5;
        drawText(g, x, centerY, bottomY, headerTexts[0]);
        // 中央
        x = pageX + w / 2
                - measureWidth(font, expandPlaceholders(headerTexts[1])) / 2;
        drawText(g, x, centerY, bottomY, headerTexts[1]);
        // 右寄せ
        x = pageX + w - measureWidth(font, expandPlaceholders(headerTexts[2])) - 5;
        drawText(g, x, centerY, bottomY, headerTexts[2]);
    }

    /**
     * 指定された文字列をフッタに印刷します。 <br>
     * 文字列の位置は、左寄せ、中央、右寄せです。
     *
     * @param g 出力するためのグラフィックコンテキスト
     * @param pageX 描画位置 を 調整するための補正値X
     * @param w 印刷幅
     * @param font フォント
     * @param footerMargin 左寄せ文字列の描画位置X
     * @param pageY 描画位置Y
     */
    public static void printFooterLine(GraphicsContext g, double pageX, double w, Font font,
            double footerMargin, double pageY) {
        // Text baselines are at pageY and logos are drawn with their top 6 units above it. The
        // left part starts at footerMargin rather than pageX.
        double x, y;

        // 左寄せ
        x = footerMargin;
        y = pageY;
        drawText(g, x, y, y - 6, footerTexts[0]);
        // 中央
        x = pageX + w / 2
                - measureWidth(font, expandPlaceholders(footerTexts[1])) / 2;
        drawText(g, x, y, y - 6, footerTexts[1]);
        // 右寄せ
        x = pageX + w - measureWidth(font, expandPlaceholders(footerTexts[2]))
                - 5;
        drawText(g, x, y, y - 6, footerTexts[2]);
    }

    /**
     * ロゴファイル設定からサイズを取得します。 サイズが、100x75(pixel)を超える場合は、縮小して返します。 縮小した場合、 縦横の比は固定です。
     * サイズが取得できない場合は0を返します。
     *
     * @return ロゴのサイズ
     */
    public static Dimension getLogoSize() {
        // A 200 x 100 image gives ratios 2 and 1.33, so the width is capped at 100 and the height
        // becomes 50. An 80 x 150 image is bound by height and becomes 40 x 75. Images already
        // within 100 x 75 keep their size, and a negative dimension gives 0 x 0.
        double div;
        double w, h;
        Dimension r;

        w = printInfo.getImageWidth();
        h = printInfo.getImageHeight();
        if (w < 0 || h < 0) {
            r = new Dimension(0, 0);
        } else {
            double ww = w / 100;
            double wh = h / 75;
            if (ww > 1 && ww >= wh) {
                div = ww;
                w = 100;
                h = (int) (h / div);
            } else if (wh > 1 && ww < wh) {
                div = wh;
                w = (int) (w / div);
                h = 75;
            }
            r = new Dimension((int) w, (int) h);
        }
        return r;
    }

    /**
     * Every condition must hold: logos enabled, image state 8, and &<Logo> in at least one of the
     * first three strings.
     */
    public static boolean hasLogo(String[] texts) {
        // 描画するロゴファイルが無ければ、指定文字列中の「&<Logo>」は無視します。
        if (logoEnabled
                && printInfo.getImageState() == 8
                && (texts[0].indexOf("&<Logo>") != -1
                        || texts[1].indexOf("&<Logo>") != -1 || texts[2]
                        .indexOf("&<Logo>") != -1)) {
            return true;
        }
        return false;
    }

    /**
     * The width of text with each "&<Logo>" counted as one scaled logo width, or as nothing when
     * logos are off. Example: "A&<Logo>B" gives width(A) + width(B) + logo width. widthSpace is 0, so the spacing term adds nothing.
     */
    public static double measureWidth(Font font, String text) {
        String[] strings;
        int logoCount;
        int stringCount;
        double widthSpace;
        double width;
        // ヘッダーまたはフッターのテキストの長さを測る。
        strings = text.split("&<Logo>");
        // With logos disabled, the tags still split the text but add no width.
        logoCount = logoEnabled ? countLogos(text) : 0;
        // 空でない文字列の数を数える
        stringCount = 0;
        for (int i = 0; i < strings.length; i++) {
            if (!strings[i].equals("")) {
                stringCount++;
            }
        }
        width = 0;
        for (int i = 0; i < strings.length; i++) {
            width += TextMeasure.stringWidth(font, strings[i]);
        }
        width += logoDrawWidth() * logoCount;
        widthSpace = 0;
        width += widthSpace * (logoCount + stringCount - 1);
        return width;
    }

    /**
     * Matches drawLogo's sizing: the fitted size when the print configuration flag is true,
     * otherwise half the image width truncated to an int.
     */
    private static double logoDrawWidth() {
        if (AppContext.toolHolder
                .getBooleanWithDefault("basic.print.printConfig")) {
            return getLogoSize().getWidth();
        }
        return (int) (printInfo.getImageWidth() * 0.5);
    }

    /**
     * Each search restarts one character past the previous match, so every tag is counted once;
     * "&<Logo>x&<Logo>" gives 2.
     */
    public static int countLogos(String text) {
        int logoCount;
        int index;
        String remain;
        logoCount = 0;
        for (remain = text; (index = remain.indexOf("&<Logo>")) != -1; remain = remain
                .substring(index + 1)) {
            logoCount++;
        }
        return logoCount;
    }

    /**
     * Draws only when printInfo is set and its image state is 8; otherwise x is returned
     * unchanged. The returned x lies past the image plus a 3-unit gap, so drawText continues after
     * the logo.
     */
    public static double drawLogo(GraphicsContext g, double x, double y) {
        // 描画するロゴファイルが無ければ、指定文字列中の「&<Logo>」は無視します。
        if (printInfo != null && printInfo.getImageState() == 8) {
            Dimension logoSize;
            if (AppContext.toolHolder
                    .getBooleanWithDefault("basic.print.printConfig")) {
                logoSize = getLogoSize();
                g.drawImage(printInfo, (int) x, (int) y, (int) logoSize
                        .getWidth(), (int) logoSize.getHeight(), null);
                x += logoSize.getWidth() + 3;
            } else {
                logoSize = new Dimension((int) (printInfo.getImageWidth() * 0.5),
                        (int) (printInfo.getImageHeight() * 0.5));
                g.drawImage(printInfo, (int) x, (int) y, (int) logoSize
                        .getWidth(), (int) logoSize.getHeight(), null);
                x += printInfo.getImageWidth() * 0.5 + 3;
            }
        }
        return x;
    }

    /**
     * 置換文字列やロゴを含む文字列の描画をおこないます。
     *
     * @param g 描画先のグラフィックコンテキスト
     * @param x 描画位置のx座標
     * @param y 描画位置のy座標
     * @param diff ロゴ描画位置のy座標
     * @param text 描画文字とその配置情報を含んだ文字列
     */
    public static void drawText(GraphicsContext g, double x, double y,
            double diff, String text) {
        String[] strings;
        String target;
        // Empty input draws nothing, not even a logo.
        if (text.equals("")) {
            return;
        }
        // 置換文字列を展開する
        target = expandPlaceholders(text);

        // ロゴ画像文字列の位置で文字列を分割しながら描画
        // A limit of 2 keeps the rest of the string, later tags included, intact for the next
        // pass. With logos off the tags are dropped, not printed.
        strings = target.split("&<Logo>", 2);
        while (strings.length == 2) {
            // 「&<Logo>」文字列の左側
            if (!strings[0].equals("")) {
                g.drawString(strings[0], (int) x, (int) y);
                x += TextMeasure.stringWidth(g.getFont(), strings[0]) + 3;
            }
            // ロゴを描画する。
            if (logoEnabled) {
                x = drawLogo(g, x, diff);
            }
            target = strings[1];
            strings = target.split("&<Logo>", 2);
        }
        // 「&<Logo>」文字列の右側
        if (!target.equals("")) {
            g.drawString(target, (int) x, (int) y);
        }

    }

    /**
     * Placeholders are replaced by regular-expression replacement. Project, diagram name and
     * diagram type go through Matcher.quoteReplacement, so a "$" or backslash in them is copied
     * literally. Each pattern includes the closing ">", so "&<Diagram>" leaves "&<DiagramType>"
     * alone and "&<Page>" leaves "&<PageMatrix>" alone. Only the project's last path component is
     * used.
     */
    public static String expandPlaceholders(String text) {
        String date = getDate();
        String time = getTime();
        String project = getProjectName();
        int index = project.lastIndexOf(File.separator);
        text = text.replaceAll("&<Project>", Matcher.quoteReplacement(index < 0 ? project
                : project.substring(index + 1)));
        text = text.replaceAll("&<Diagram>", Matcher.quoteReplacement(diagramName));
        text = text.replaceAll("&<DiagramType>", Matcher.quoteReplacement(diagramType));
        text = text.replaceAll("&<Date>", date);
        text = text.replaceAll("&<Time>", time);
        text = text.replaceAll("&<Page>", Integer.toString(currentPage));
        text = text.replaceAll("&<PageMatrix>", pageMatrixText());
        text = text.replaceAll("&<TotalPage>", Integer
                .toString(totalPages));
        return text;
    }

    /**
     * With 3 columns, page 5 gives column (4 % 3) + 1 = 2 and row (4 / 3) + 1 = 2, so the result
     * is "(2,2)". A nonzero mode with zero columns gives an empty string instead of dividing by
     * zero.
     */
    private static String pageMatrixText() {
        String result = "";
        if (pageMatrixMode == 0) {
            result = "(" + "1" + "," + "1" + ")";
        } else if (pageMatrixColumns != 0) {
            int x = ((currentPage - 1) % pageMatrixColumns) + 1;
            int y = ((currentPage - 1) / pageMatrixColumns) + 1;
            result = "(" + x + "," + y + ")";
        }
        return result;
    }

    /**
     * The extension is removed only when the last dot comes after the last separator. With "/" as
     * separator, "/dir.v/proj" is kept whole, while "/dir/proj.ext" becomes "/dir/proj".
     */
    public static String getProjectName() {
        String name = AppContext.projectController.getCurrentProject().doc.getFilePath();
        int index = name.lastIndexOf(".");
        return (index == -1 || index < name.lastIndexOf(File.separator)) ? name
                : name.substring(0, index);
    }

    /**
     * Year, then month and day joined by slashes, each padded to two digits; Calendar months start
     * at 0, hence the +1.
     */
    public static String getDate() {
        String date;
        Calendar cal = Calendar.getInstance();
        date = Integer.toString(cal.get(Calendar.YEAR));
        date += "/";
        date += padTwoDigits(Integer.toString(cal.get(Calendar.MONTH) + 1));
        date += "/";
        date += padTwoDigits(Integer.toString(cal.get(Calendar.DAY_OF_MONTH)));
        return date;
    }

    /**
     * Uses the 24-hour field, so results run from 00:00:00 to 23:59:59.
     */
    public static String getTime() {
        String time;
        Calendar cal = Calendar.getInstance();
        time = padTwoDigits(Integer.toString(cal.get(Calendar.HOUR_OF_DAY)));
        time += ":";
        time += padTwoDigits(Integer.toString(cal.get(Calendar.MINUTE)));
        time += ":";
        time += padTwoDigits(Integer.toString(cal.get(Calendar.SECOND)));
        return time;
    }

    /**
     * Only a single character gets a leading zero: "7" becomes "07", while "" and "12" are
     * returned unchanged.
     */
    public static String padTwoDigits(String s) {
        if (s.length() == 1) {
            return "0" + s;
        }
        return s;
    }

    public static void setCurrentPage(int page) {
        currentPage = page;
    }

    public static void setDiagramName(String name) {
        diagramName = name;
    }

    public static void setDiagramType(String type) {
        diagramType = type;
    }

    public static boolean isHeaderVisible() {
        return headerVisible;
    }

    public static void setHeaderVisible(boolean b) {
        headerVisible = b;
    }

    public static void setFooterVisible(boolean visible) {
        footerVisible = visible;
    }

    public static boolean isFooterVisible() {
        return footerVisible;
    }

    public static void setHeaderLogoEnabled(boolean enabled) {
        headerLogoEnabled = enabled;
    }

    public static double getLogoHeight() {
        return Math.ceil(getLogoSize().getHeight());
    }

    /**
     * At least 10 units, or the logo height when the header shows a logo that is taller, rounded
     * up.
     */
    public static double getHeaderHeight() {
        double height = 10;
        if (hasLogo(getHeaderTexts())) {
            height = Math.max(height, getLogoHeight());
        }
        return Math.ceil(height);
    }

    /**
     * Same rule as getHeaderHeight, with a 14-unit minimum.
     */
    public static double getFooterHeight() {
        double height = 14;
        if (hasLogo(getFooterTexts())) {
            height = Math.max(height, getLogoHeight());
        }
        return Math.ceil(height);
    }

    public static double getScale() {
        return scale;
    }

    public static void setScale(double s) {
        scale = s;
    }

    public static int getPageMatrixMode() {
        return pageMatrixMode;
    }

    public static void setPageMatrixMode(int mode) {
        pageMatrixMode = mode;
    }

    public static int getPageMatrixColumns() {
        return pageMatrixColumns;
    }

    public static int getMargin() {
        return margin;
    }

    public static void setPageMatrixColumns(int columns) {
        pageMatrixColumns = columns;
    }

    public static void setMargin(int mm) {
        margin = mm;
    }
}
