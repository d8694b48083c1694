/*
 * Turns saved print settings into a printable Book and writes page-setup changes back to those
 * settings. createBook first pushes logo, frame, header, footer, grid, visibility and multi-page
 * options into the static HeaderFooter configuration. It then empties the printable list, rebuilds
 * the page format from the stored paper size, orientation and millimetre margins, runs the onReset
 * hook and appends each printable with that one format. showPageDialog and applyPageFormat go the
 * other way, converting a PageFormat's margins from points back to whole millimetres and storing
 * them. The current page format lives in a static field shared by all instances.
 */
package unnamed;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;

public class PrintManager {

    /**
     * Printables in the order they will be appended to the book; it is a raw List, so an item that
     * is not a Printable fails with ClassCastException in buildBook.
     */
    public List printables = new ArrayList();

    public boolean enabled = true;

    public boolean showDialog = false;

    /**
     * Shared by every instance; createBook and showPageDialog overwrite it, and buildBook applies
     * it to every page.
     */
    public static PageFormat pageFormat;

    private PrinterJob printerJob;

    /**
     * Read once when the class is initialised. When true, the logo and all header and footer texts
     * come from user settings; otherwise the logo and footer texts use built-in values and the
     * header texts stay empty.
     */
    public static final boolean printConfig = AppContext.toolHolder.getBooleanWithDefault("basic.print.printConfig");

    private final double pointsPerInch = 72.0;

    private final double mmPerInch = 25.4;

    /**
     * Equals 72 / 25.4, so a 10 mm margin is about 28.35 points, and 28.35 points rounds back to
     * 10 mm.
     */
    private final double pointsPerMm = 2.834645669291339;

    public PrintManager() {
        printerJob = PrinterJob.getPrinterJob();
    }

    /**
     * 印刷設定を反映し、登録された Printable から Book を生成します。
     */
    public Book createBook() {
        // Order matters: settings reach HeaderFooter before pages are laid out, and the list is
        // cleared before onReset, so only printables added inside that hook reach the book, not
        // ones added earlier.
        configurePrint();
        clearPrintables();
        pageFormat = defaultPageFormat();
        onReset();
        return buildBook();
    }

    public void applyPageFormat(PageFormat pageFormat) {
        savePageFormat(pageFormat);
    }

    public PrinterJob getPrinterJob() {
        return printerJob;
    }

    public void onPrepare() {
    }

    public void onFinish() {
    }

    private void savePageFormat(PageFormat pageFormat) {
        // PageFormat's width, height and imageable values follow the page orientation, so margins
        // are stored relative to the page as seen, while the paper size is stored unrotated.
        // Example: height 842, imageable y 28.35 and imageable height 756.99 give bottom (842 -
        // 756.99 - 28.35) / 2.8346, about 20 mm.
        int bottom = (int) Math.round((pageFormat.getHeight() - pageFormat.getImageableHeight() - pageFormat
                .getImageableY())
                / pointsPerMm);
        int left = (int) Math.round(pageFormat.getImageableX() / pointsPerMm);
        int right = (int) Math.round((pageFormat.getWidth() - pageFormat.getImageableWidth() - pageFormat
                .getImageableX())
                / pointsPerMm);
        int top = (int) Math.round(pageFormat.getImageableY() / pointsPerMm);
        AppContext.toolHolder.setDouble("basic.print.paper.width", pageFormat.getPaper().getWidth());
        AppContext.toolHolder.setDouble("basic.print.paper.height", pageFormat.getPaper().getHeight());
        AppContext.toolHolder.setInt("basic.print.orientation", pageFormat.getOrientation());
        AppContext.toolHolder.setInt("basic.print.margin.top", top);
        AppContext.toolHolder.setInt("basic.print.margin.right", right);
        AppContext.toolHolder.setInt("basic.print.margin.left", left);
        AppContext.toolHolder.setInt("basic.print.margin.buttom", bottom);
    }

    public void onReset() {
    }

    /**
     * showDialog が true の場合、ページ設定ダイアログを表示します。キャンセルされた場合は false を返します。
     */
    public boolean showPageDialog() {
        // The format is rebuilt from settings even when no dialog is shown, so after this call the
        // shared field reflects the stored values.
        pageFormat = defaultPageFormat();
        if (showDialog) {
            PageFormat pageFormat2 = printerJob.pageDialog(pageFormat);
            // PrinterJob.pageDialog returns the very object it was given when the user cancels, so
            // reference equality detects a cancel; an accepted dialog returns a new object, which
            // is then saved.
            if (PrintManager.pageFormat == pageFormat2) {
                return false;
            } else {
                pageFormat = pageFormat2;
                savePageFormat(pageFormat);
            }
        }
        return true;
    }

    /**
     * True when a printer is there to print on.
     */
    public boolean canPrint() {
        // Without a print service no printer is available to print on.
        return printerJob.getPrintService() != null;
    }

    public void addPrintable(Printable printable) {
        printables.add(printable);
    }

    public void addPrintables(List printables) {
        this.printables.addAll(printables);
    }

    public void setPresentationFlag(AbstractDiagramView dv, boolean enabled) {
        if (dv instanceof DiagramEditor) {
            ((DiagramEditor) dv).getDiagramState().getDiagram().setPrintMode(enabled);
        }
    }

    /**
     * Starts from the printer job's default page and overrides its paper size, orientation and
     * margins from settings; margins are whole millimetres converted to points.
     */
    public PageFormat defaultPageFormat() {
        PrinterJob pj = printerJob;
        PageFormat pf = pj.defaultPage();
        Paper pp = pf.getPaper();
        pp.setSize(AppContext.toolHolder.getDoubleWithDefault("basic.print.paper.width"), AppContext.toolHolder.getDoubleWithDefault("basic.print.paper.height"));
        int dir = AppContext.toolHolder.getIntWithDefault("basic.print.orientation");
        int left = AppContext.toolHolder.getIntWithDefault("basic.print.margin.left");
        int right = AppContext.toolHolder.getIntWithDefault("basic.print.margin.right");
        int up = AppContext.toolHolder.getIntWithDefault("basic.print.margin.top");
        int down = AppContext.toolHolder.getIntWithDefault("basic.print.margin.buttom");
        // Any other stored orientation, such as reverse landscape, falls back to landscape, so one
        // of the branches below always sets the imageable area.
        if (dir != PageFormat.PORTRAIT
                && dir != PageFormat.LANDSCAPE) {
            dir = PageFormat.LANDSCAPE;
        }
        pf.setOrientation(dir);
        if (dir == PageFormat.LANDSCAPE) {
            // Paper coordinates are unrotated, so in landscape the top margin becomes the paper's
            // x offset and the right margin its y offset, and the top and bottom pair shrinks the
            // paper width. Example: paper 595 x 842 with 10 mm on every side gives x 28.35, y
            // 28.35, width 538.3, height 785.3.
            pp.setImageableArea(up * pointsPerMm, right * pointsPerMm,
                    pp.getWidth() - ((up + down) * pointsPerMm), pp.getHeight() - ((left + right) * pointsPerMm));
        } else if (dir == PageFormat.PORTRAIT) {
            pp.setImageableArea(left * pointsPerMm, up * pointsPerMm,
                    pp.getWidth() - ((left + right) * pointsPerMm), pp.getHeight() - ((up + down) * pointsPerMm));
        }
        pf.setPaper(pp);
        return pf;
    }

    public void clearPrintables() {
        printables.clear();
    }

    private Book buildBook() {
        Book book = new Book();
        Iterator it = printables.iterator();
        while (it.hasNext()) {
            book.append((Printable) it.next(), pageFormat);
        }
        return book;
    }

    private void configurePrint() {
        configureLogo();
        configureFrame();
        configurePrintLogo();
        configureHeader();
        configureFooter();
        configureGrid();
        configureVisibility();
        configureMultiPage();
    }

    private void configureMultiPage() {
        // Mode 1 scales the diagram and mode 2 splits it into a page grid; any other value only
        // sets the mode, with no extra settings.
        int value = AppContext.toolHolder.getIntWithDefault("basic.print.diagram.multi");
        HeaderFooter.setPageMatrixMode(value);
        if (value == 1) {
            configureMultiPageScale();
        } else if (value == 2) {
            configureMultiPageGrid();
        }
    }

    private void configureMultiPageGrid() {
        HeaderFooter.setPageMatrixColumns(AppContext.toolHolder.getIntWithDefault("basic.print.diagram.multi.page.x"));
        HeaderFooter.setMargin(AppContext.toolHolder.getIntWithDefault("basic.print.diagram.multi.page.y"));
    }

    private void configureMultiPageScale() {
        HeaderFooter.setScale(AppContext.toolHolder.getDoubleWithDefault("basic.print.diagram.multi.scale.value"));
    }

    private void configureVisibility() {
        HeaderFooter.setHeaderLogoEnabled(AppContext.toolHolder.getBooleanWithDefault("grid.diagram_visibility"));
    }

    private void configureGrid() {
        HeaderFooter.setFooterVisible(AppContext.toolHolder.getBooleanWithDefault("basic.print.grid"));
    }

    private void configureLogo() {
        ImageIcon icon = null;
        // With user settings the logo is loaded as an image file from the stored path, falling
        // back to the default path when none is stored; otherwise a bundled icon is used.
        if (printConfig) {
            String logo = AppContext.toolHolder.getString("basic.print.logo");
            if (logo == null) {
                logo = AppContext.toolHolder.getDefaultString("basic.print.logo");
            }
            icon = new ImageIcon(logo);
        } else {
            icon = DrawingUtil.getIcon("jude_min.gif");
        }
        HeaderFooter.setPrintInfo(new PrintData(icon.getImage()));
    }

    private void configureFrame() {
        HeaderFooter.setHeaderVisible(AppContext.toolHolder.getBoolean("basic.print.frame"));
    }

    private void configurePrintLogo() {
        HeaderFooter.setLogoEnabled(AppContext.toolHolder.getBooleanWithDefault("basic.print_logo"));
    }

    private void configureHeader() {
        // The three entries, left, center and right, are handed to setFooterTexts.
        String[] footers = new String[3];
        if (printConfig) {
            footers[0] = AppContext.toolHolder.getStringWithDefault("basic.print.header.selected.left");
            footers[1] = AppContext.toolHolder.getStringWithDefault("basic.print.header.selected.center");
            footers[2] = AppContext.toolHolder.getStringWithDefault("basic.print.header.selected.right");
        } else {
            footers = new String[] { "&<Diagram>", null,
                    "&<Date>" + "            &<Logo>" };
        }
        // Null entries become empty strings, so the concatenations below never produce the text
        // null.
        for (int i = 0; i < footers.length; i++) {
            if (footers[i] == null) {
                footers[i] = "";
            }
        }
        if (AppContext.debugMode) {
            footers[2] += "   ";
            String decodeString = AppContext.toolHolder.getDefaultString("basic.e");
            footers[2] += CompressedStringDecoder.decode(decodeString);
            // The three spaces already make the entry at least three characters long, so this
            // triggers only when the entry was empty before and the decode added nothing; the
            // entry is then rebuilt from a built-in encoded text.
            if (footers[2].length() < 4) {
                footers[2] = "   ";
                footers[2] += CompressedStringDecoder
                        .decode("UEsDBBQACAAIAGOoXDEAAAAAAAAAAAAAAAAFAAAAZW50cnnzCnVxVXAtS8wpTSzJzM8DAFBLBwil2hM1EQAAAA8AAABQSwECFAAUAAgACABjqFwxpdoTNREAAAAPAAAABQAAAAAAAAAAAAAAAAAAAAAAZW50cnlQSwUGAAAAAAEAAQAzAAAARAAAAAAA");
            }
        } else {
            String target = ResourceLoader.getTarget();
            String scopeString = null;
            // Each known target code selects a licence scope; an unknown code leaves the scope
            // null for the lookup below.
            if (target.equals("J")) {
                scopeString = "JUDE_Community";
            } else if (target.equals("P")) {
                scopeString = "JUDE_Professional";
            } else if (target.equals("E")) {
                scopeString = "JUDE_Enterprise";
            } else if (target.equals("Z")) {
                scopeString = "ZIPC-J";
            } else if (target.equals("S")) {
                scopeString = "JUDE_Server";
            } else if (target.equals("ZS")) {
                scopeString = "ZIPC-J_Server";
            }
            String userType = AppContext.productInfo.getProperty(scopeString, "USER_TYPE");
            // Only for this user type are the organization and user name appended to the right
            // footer entry; with no licence values (or a hidden target) nothing is appended.
            if ("Publicity".equals(userType)) {
                String userOrg = AppContext.productInfo.getProperty(scopeString, "USER_ORGANIZATION");
                String userName = AppContext.productInfo.getProperty(scopeString, "USER_NAME");
                footers[2] += " " + userOrg + " " + userName;
            }
        }
        HeaderFooter.setFooterTexts(footers);
    }

    private void configureFooter() {
        // Without user settings all three header texts are empty.
        String[] headers = new String[3];
        if (printConfig) {
            headers[0] = AppContext.toolHolder.getStringWithDefault("basic.print.footer.selected.left");
            headers[1] = AppContext.toolHolder.getStringWithDefault("basic.print.footer.selected.center");
            headers[2] = AppContext.toolHolder.getStringWithDefault("basic.print.footer.selected.right");
        }
        for (int i = 0; i < headers.length; i++) {
            if (headers[i] == null) {
                headers[i] = "";
            }
        }
        HeaderFooter.setHeaderTexts(headers);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
