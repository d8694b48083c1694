/*
 * Modal print preview that lays out every page of a Book as a PagePreviewLabel in a scrolling
 * grid, with a toolbar to print, zoom, pick a column count, reconfigure the diagram or page setup,
 * and close. The column count and zoom scale are static, so all dialogs and the labels share them,
 * and they persist between openings. Buttons route through actionPerformed by command string,
 * while both combos update the static values and call refresh, which reruns layoutPages. Config
 * and page setup replace the Book through the print session and rebuild the labels.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.MissingResourceException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Acts as the single ActionListener for all four toolbar buttons, telling them apart by action
 * command.
 */
public class PrintPreviewDialog extends JDialog implements ActionListener
{
    //
    // Attributes
    //
    
    private Frame parentFrame;
    
    /** PrintSession用 */
    private PrintManager printSession;
    
    /** Book用 */
    private Book book;
    
    /** ScrollPane */
    private JScrollPane scrollPane;
    
    /** 列数保持用フィールド */
    private static int columns = 1;
    
    /** 倍率保持用フィールド */
    private static float scale = 0.5f;
    /**
     * Obtained once from the print session in the constructor and reused for the page dialog, the
     * print dialog and printing.
     */
    private PrinterJob printerJob;
    
    /**
     * One label per page of the current book; replaced whenever layoutPages runs with createLabels
     * true, and reused otherwise.
     */
    private PagePreviewLabel[] pagePreviews;
    
    
    
    /**
     * コンストラクタ
     * @param parent 親フレーム
     * @param session 印刷セッション
     * @param book Book
     */
    public PrintPreviewDialog(Frame parent, PrintManager session,
        Book book)
    {
        super(parent, true);
        this.printSession = session;
        this.book = book;
        this.parentFrame =parent;
        this.printerJob = this.printSession.getPrinterJob();
        Container contentPane = getContentPane();
        //タイトル
        setTitle(getString("basic.print_preview.dialog.label"));
        //ツールバー作成
        JPanel toolbar = buildToolbar();
        //レイアウト作成
        contentPane.setLayout(new BorderLayout());
        //ツールバーをNorthに追加
        contentPane.add(toolbar, BorderLayout.NORTH);
        // Created before layoutPages, which installs the page grid as this pane's viewport view.
        this.scrollPane = new JScrollPane();
        this.scrollPane.getVerticalScrollBar().setUnitIncrement(40);
        this.scrollPane.getHorizontalScrollBar().setUnitIncrement(40);
        //レイアウト設定
        layoutPages(true);
        //スクロールペインをCenterに追加
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        // pack sizes the dialog from the preferred sizes set in layoutPages, so it must follow
        // that call.
        pack();
        //位置設定
        setLocationRelativeTo(parent);
        
        
    }

    /**
     * ページのレイアウトを行う
     * @param createLabels ラベルを作成するかどうか
     */
    private void layoutPages(boolean createLabels)
    {
        //列数のチェック
        if (columns < 1) {
            // Guards the division and modulo below, since columns is static and can be set from
            // outside through setColumns.
            columns = 1;
        }
        
        // The page count is read from the current book on each layout, because config and page
        // setup can replace the book.
        int numPages = book.getNumberOfPages();
        // Rows is the ceiling of pages over columns: 5 pages in 2 columns gives 2, and the
        // remainder of 1 bumps it to 3.
        int rows = numPages / columns;
        
        if (numPages % columns != 0) {
            rows++;
        }
        //GridLayout作成
        GridLayout grid = new GridLayout(0, columns, 10, 10);
        // The GridLayout fixes the column count and lets rows grow as panels are added; the
        // computed rows feed only the size hint from getGridSize.
        JPanel canvas = new JPanel(grid);
        //ページサイズ取得
        Dimension pageSize = getPageDimension();
        //グリッドサイズ取得
        Dimension screenSize = getGridSize(rows, columns);
        //最小サイズ設定
        canvas.setMinimumSize(screenSize);
        //好適サイズ設定
        canvas.setPreferredSize(screenSize);
        //ラベル作成
        if (createLabels) {
            // When createLabels is false the existing labels are reused along with their cached
            // images; the column combo uses this path, which is enough because a column change
            // leaves the page size unchanged.
            this.createPageLabels(numPages, pageSize);
        }
        //ページ数分loop
        for (int i = 0; i < pagePreviews.length; i++) {
            // Each page gets its own panel holding the preview and a one-based caption, such as
            // Page 2 of 5.
            JPanel panel = new JPanel();
            //panelにPagePreviewLabelを追加
            panel.add(this.pagePreviews[i]);
            panel.add(new JLabel("Page " + (i + 1) + " of " + numPages));
            // The minimum height adds 30 pixels to the scaled page height to leave room for the
            // caption.
            panel.setMinimumSize(
                new Dimension(
                    (int) pageSize.getWidth(),
                    (int) pageSize.getHeight() + 30));
            canvas.add(panel);
        }
        
        // Wrapping the grid in a FlowLayout panel lets the grid keep its preferred size instead of
        // stretching to fill the viewport.
        JPanel viewPort = new JPanel();
        //Canvasを追加
        viewPort.add(canvas);
        this.scrollPane.setViewportView(viewPort);
        this.scrollPane.setViewport(this.scrollPane.getViewport());
        this.repaint();
    }

    /**
     * ラベルを作成する。
     * @param pages ページ数
     * @param pageSize ページサイズ
     */
    private void createPageLabels(int pages, Dimension pageSize)
    {
        //ラベルの作成
        this.pagePreviews = new PagePreviewLabel[pages];
        // Every label gets identical minimum, preferred and maximum sizes taken from page 0's
        // scaled format, so each preview box is fixed at that size.
        for (int i = 0; i < pages; i++) {
            PagePreviewLabel label = new PagePreviewLabel(this, this.book, i);
            //各サイズの設定
            label.setMaximumSize(pageSize);
            label.setMinimumSize(pageSize);
            label.setPreferredSize(pageSize);
            this.pagePreviews[i] = label;
        }
    }

    /**
     * グリッドサイズを取得する
     * @return Dimension 
     */
    private Dimension getGridSize(int row, int col)
    {
        // Adds 10 pixels per column and 40 per row for gaps and captions; a 300 by 400 scaled page
        // in 2 columns and 3 rows gives 620 by 1320.
        Dimension pageSize = getPageDimension();
        //幅の計算
        int width = (pageSize.width * col) + (10 * col);
        //高さの計算
        int height = (pageSize.height * row) + (40 * row);
        return new Dimension(width, height);
    }

    /**
     * ページサイズの取得
     * @return Dimension
     */
    private Dimension getPageDimension()
    {
        //高さの計算
        double dh = book.getPageFormat(0).getHeight() * getScale();
        //幅の計算
        double dw = book.getPageFormat(0).getWidth() * getScale();
        // Both dimensions come from page 0 only and are truncated to int; a 600 by 800 format at
        // scale 0.5 gives 300 by 400.
        return new Dimension((int) dw, (int) dh);
    }

    /**
     * Toolbar作成
     * @return Toolbarを返す
     */
    private JPanel buildToolbar()
    {
        //パネル作成
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        //印刷ボタン追加
        panel.add(this.createPrintButton());
        //Zoomコンボボックス追加
        panel.add(this.createScaleCombo());
        
        ////////////////////////////////////////////////////
        // 【印刷プレビューダイアログ】列数表示文字列
        ////////////////////////////////////////////////////
        panel.add(
            new JLabel(getString("basic.print_preview.column.label")));
        
        //カラムコンボボックス追加
        panel.add(this.createColumnCombo());
        //Diagram Configボタン
        panel.add(this.createConfigButton());
        //Page Setupボタン
        panel.add(this.createPageSetupButton());
        //closeボタン
        panel.add(this.createCloseButton());
        return panel;
    }
    

    /**
     * アクション
     * @param event ActionEvent
     */
    public void actionPerformed(ActionEvent event)
    {
        //コマンドの取得
        String cmd = event.getActionCommand();
        // Config shows the dialog from PrintConfigDialog.getInstance and rebuilds only when its
        // result is 1; a null book from the session also leaves the preview unchanged.
        if (cmd.equals("CONFIG")) {
            //ダイアログの取得
            PrintConfigDialog dialog = PrintConfigDialog.getInstance(this.parentFrame);
            //表示
            dialog.setVisible(true);
            //結果が1以外の場合、returnする
            if (dialog.getResult() != 1) {
                return;
            }
            
            //Book作成
            Book newBook = this.printSession.createBook();
            if (newBook != null) {
                this.book = newBook;
                //レイアウト設定
                this.layoutPages(true);
            }
        } else if (cmd.equals("PAGE")) {
            //ページフォーマット取得
            PageFormat format = this.book.getPageFormat(0);
            //ページダイアログ取得
            PageFormat newFormat = this.printerJob.pageDialog(format);
            // pageDialog returns the same object when the user cancels, so a reference comparison
            // tells whether a new format was chosen; only then is it applied and the book rebuilt.
            if (format != newFormat) {
                //フォーマット調整
                this.printSession.applyPageFormat(newFormat);
                //Bookの作成
                Book newBook = this.printSession.createBook();
                // As with config, the new book replaces the old one and the labels are recreated,
                // since the page size may have changed.
                if (newBook != null) {
                    this.book = newBook;
                    //レイアウト設定
                    layoutPages(true);
                }
            }
        } else if (cmd.equals("CLOSE")) {
            //ダイアログを解放する
            dispose();
        } else if (cmd.equals("PRINT")) {
            //印刷を行う
            printBook();
        }
    } 

    /**
     * 印刷処理を行う
     */
    private void printBook()
    {
        //printable設定
        this.printerJob.setPageable(this.book);
        
        // Printing starts only if the user confirms the print dialog, and the job then prints the
        // whole current book that was set as its Pageable.
        if (this.printerJob.printDialog()) {
            // The print call is deferred to a later turn of the event queue, so this action
            // handler returns first.
            SwingUtilities.invokeLater(
                new Runnable() {
                    public void run()
                    {
                        // The project operation begins before printing and ends in finally, so it
                        // is closed whether printing succeeds or throws.
                        try {
                            //プロジェクト制御
                            AppContext.currentProject.beginOperation();
                            getPrinterJob(PrintPreviewDialog.this).print();
                        } catch (Exception e) {
                            // Any exception, not only PrinterException, is logged and reported as
                            // a warning instead of propagating out of the event queue task.
                            e.printStackTrace();
                            //警告を表示
                            AppLog.reportWarning("app", "tellPrinterErr");
                        } finally {
                            //プロジェクト制御
                            AppContext.currentProject.endOperation();
                        }
                    }
                });
        }
    }

    /**
     * 「Diagram Configボタン」を作成する
     * @return ボタンを返す
     */
    private JButton createConfigButton()
    {
        ///////////////////////////////////////////////////
        // 【印刷プレビューダイアログ】Diagram Configボタン表示文字列
        ///////////////////////////////////////////////////
        JButton configButton = new JButton(
            getString("basic.print_preview.diagramconfig.label"));
        //アクションコマンド設定
        configButton.setActionCommand("CONFIG");
        //リスナー登録
        configButton.addActionListener(this);
        return configButton;
    }

    /**
     * 「Page Setupボタン」を作成する
     * @return ボタンを返す
     */
    private JButton createPageSetupButton()
    {
        ///////////////////////////////////////////////////
        // 【印刷プレビューダイアログ】Page Setupボタン表示文字列
        ///////////////////////////////////////////////////
        JButton pageButton = new JButton(
            getString("basic.print_preview.pagesetup.label"));
        
        //アクションコマンド設定
        pageButton.setActionCommand("PAGE");
        //リスナー登録
        pageButton.addActionListener(this);
        return pageButton;
    }
    
    /**
     * 「closeボタン」を作成する
     * @return ボタンを返す
     */
    private JButton createCloseButton()
    {
        ///////////////////////////////////////////////////
        // 【印刷プレビューダイアログ】閉じるボタン表示文字列
        ///////////////////////////////////////////////////
        JButton closeButton = new JButton(
            getString("basic.print_preview.close.label"));
        //アクションコマンド設定
        closeButton.setActionCommand("CLOSE");
        //リスナー登録
        closeButton.addActionListener(this);
        
        return closeButton;
    }

    /**
     * 「印刷ボタン」を作成する
     * @return ボタンを返す
     */
    private JButton createPrintButton()
    {
        ///////////////////////////////////////////////////
        // 【印刷プレビューダイアログ】印刷ボタン表示文字列
        ///////////////////////////////////////////////////
        JButton printButton = new JButton(
            getString("basic.print_preview.print.label"));
        //アクションコマンド設定
        printButton.setActionCommand("PRINT");
        //リスナー登録
        printButton.addActionListener(this);
        return printButton;
    }

    /**
     * コラムコンボボックスを作成する
     * @return コンボボックス
     */
    private JComboBox createColumnCombo()
    {
        JComboBox combo = new JComboBox();

        combo.addItem("1 ");
        combo.addItem("2 ");
        combo.addItem("3 ");
        combo.addItem("4 ");
        combo.addItem("5 ");
        combo.addItem("6 ");
        combo.addItem("7 ");
        combo.addItem("8 ");

        // Items carry a trailing space, so the current static column count is selected by building
        // the same string; 3 becomes "3 ".
        combo.setSelectedItem(String.valueOf(this.columns) + " ");
        combo.addItemListener(
                
            new ItemListener() {
                // A selection change fires two events, one deselecting the old item and one
                // selecting the new one; only the deselect event's item differs from the current
                // selection, so the change is handled once.
                public void itemStateChanged(ItemEvent e)
                {
                    JComboBox cb = (JComboBox) e.getSource();
                    Object state = e.getItem();
                    String sc = (String) cb.getSelectedItem();
        
                    // フラッシュしないように実際に変更されたイベントは捨てる
                    // ValueChangedはSelectionChangedとセットで発生する
                    if (!sc.equals(state)) {
                        // Only the first character is parsed, which is enough because the items
                        // run from 1 to 8; "5 " yields 5.
                        String num = sc.substring(0, 1);
                        // A column change keeps the page size, so the layout is rebuilt with the
                        // existing labels.
                        PrintPreviewDialog.setColumns(Integer.parseInt(num));
                        PrintPreviewDialog.refresh(
                            PrintPreviewDialog.this, false);
                    }
                }
            });

        // Widens the preferred size by 10 pixels beyond what Swing computes for the items.
        Dimension dimension = combo.getPreferredSize();
        dimension.width += 10;
        combo.setPreferredSize(dimension);
        return combo;
    }

    /**
     * スケールコンボボックスを作成する
     * @return コンボボックスを返す
     */
    private JComboBox createScaleCombo()
    {
        // Each zoom entry is an anonymous ZoomLevel whose percent gives both its scale, percent
        // over 100, and its label, such as 75%; the items are added in the order 10, 25, 50, 75,
        // 100, 150, 200, 500.
        JComboBox combo = new JComboBox();
        

        //ZoomLevelオブジェクト作成
        Object zoom = new ZoomLevel() {
            //倍率保持フィールド
            private int percent = 50;
        
            /**
             * 倍率を返す
             * @return float
             */
            public float getScale()
            {
                // 50 over 100 gives exactly 0.5f, which lets the selection loop below match the
                // initial static scale by float equality.
                return (float)this.percent / 100f;
            }
        
            /**
             * 文字列を返す
             * @return String
             */
            public String toString()
            {
                return this.percent + "%";
            }
        };
        
        
        //ZoomLevelを追加する
        combo.addItem(new ZoomLevel() {
            //倍率保持フィールド
            private int percent = 10;
          
            /**
             * 倍率を返す
             * @return float
             */
            public float getScale()
            {
                return (float)this.percent / 100f;
            }
        
            /**
             * 文字列を返す
             * @return String
             */
            public String toString()
            {
                return this.percent + "%";
            }
        });
        

        //ZoomLevelを追加する
        combo.addItem(new ZoomLevel() {
        
            //倍率保持フィールド
            private int percent = 25;
          
            /**
             * 倍率を返す
             * @return float
             */
            public float getScale()
            {
                return (float)this.percent / 100f;
            }
        
            /**
             * 文字列を返す
             * @return String
             */
            public String toString()
            {
                return this.percent + "%";
            }
        });        
        
        //ZoomLevelを追加する
        combo.addItem(zoom);
        
        //ZoomLevelを追加する
        combo.addItem(new ZoomLevel() {

            //倍率保持フィールド
            private int percent = 75;
          
            /**
             * 倍率を返す
             * @return float
             */
            public float getScale()
            {
                return (float)this.percent / 100f;
            }
        
            /**
             * 文字列を返す
             * @return String
             */
            public String toString()
            {
                return this.percent + "%";
            }
        });           

        //ZoomLevelを追加する
        combo.addItem(new ZoomLevel() {
            
            //倍率保持フィールド
            private int percent = 100;
          
            /**
             * 倍率を返す
             * @return float
             */
            public float getScale()
            {
                return (float)this.percent / 100f;
            }
        
            /**
             * 文字列を返す
             * @return String
             */
            public String toString()
            {
                return this.percent + "%";
            }
        });           

        //ZoomLevelを追加する
        combo.addItem(new ZoomLevel() {
            
            //倍率保持フィールド
            private int percent = 150;
          
            /**
             * 倍率を返す
             * @return float
             */
            public float getScale()
            {
                return (float)this.percent / 100f;
            }
        
            /**
             * 文字列を返す
             * @return String
             */
            public String toString()
            {
                return this.percent + "%";
            }
        });           
        
        //ZoomLevelを追加する
        combo.addItem(new ZoomLevel() {
            
            //倍率保持フィールド
            private int percent = 200;
          
            /**
             * 倍率を返す
             * @return float
             */
            public float getScale()
            {
                return (float)this.percent / 100f;
            }
        
            /**
             * 文字列を返す
             * @return String
             */
            public String toString()
            {
                return this.percent + "%";
            }
        });           

        //ZoomLevelを追加する
        combo.addItem(new ZoomLevel() {
                        
            //倍率保持フィールド
            private int percent = 500;
          
            /**
             * 倍率を返す
             * @return float
             */
            public float getScale()
            {
                return (float)this.percent / 100f;
            }
        
            /**
             * 文字列を返す
             * @return String
             */
            public String toString()
            {
                return this.percent + "%";
            }
        });
        
        Dimension dimension = combo.getPreferredSize();
        dimension.width += 10;
        combo.setPreferredSize(dimension);
        // Selects the item whose scale equals the current static scale exactly; if none matches,
        // the combo keeps the first item it selected when filled.
        for (int i = 0; i < combo.getItemCount(); i++) {
            ZoomLevel level = (ZoomLevel) combo.getItemAt(i);
            //現在の倍率なら
            if (level.getScale() == this.scale) {
                // The selection is set before the listener is attached, so choosing the initial
                // item does not trigger a relayout.
                combo.setSelectedItem(level);
                break;
            }
        }
        //リスナー登録
        combo.addItemListener(
            new ItemListener() {
                // Uses the same two-event filtering as the column combo, but compares scales
                // rather than items.
                public void itemStateChanged(ItemEvent e)
                {
                    JComboBox cb = (JComboBox) e.getSource();
                    ZoomLevel state = (ZoomLevel) e.getItem();
                    ZoomLevel sc = (ZoomLevel) cb.getSelectedItem();
        
                    // フラッシュしないように実際に変更されたイベントは捨てる
                    // ValueChangedはSelectionChangedとセットで発生する
                    if (sc.getScale() != state.getScale()) {
                        // A new scale changes every page size, so the labels are recreated and
                        // render again at the new zoom.
                        setScale(sc.getScale());
                        PrintPreviewDialog.refresh(
                            PrintPreviewDialog.this, true);
                    }
                }
            });
        
        return combo;
    }
    

    
    /**
     * 文字列を取得する。
     * @param key リソースキー
     * @return 文字列
     */
    public String getString(String key) {
        String value = null;
        // Falls back to the key itself when the lookup throws MissingResourceException, so a
        // missing label shows its key.
        try {
            value = AppContext.toolHolder.getDefaultValue(key);
        } catch (MissingResourceException e) {
            value = key;
        }
        return value;
    }

    public static PrinterJob getPrinterJob(PrintPreviewDialog dialog)
    {
        return dialog.printerJob;
    }

    /**
     * Stores the count for all dialogs without checking it; layoutPages raises values below 1 to
     * 1. Returns the stored value.
     */
    public static int setColumns(int newColumns)
    {
        return columns = newColumns;
    }

    /**
     * createLabels true rebuilds the page labels, which is needed when the scale or book changed;
     * false reuses them.
     */
    public static void refresh(PrintPreviewDialog dialog, boolean createLabels)
    {
        dialog.layoutPages(createLabels);
        return;
    }

    /**
     * Changes the scale shared by every dialog and every PagePreviewLabel, which reads it in
     * renderImage; existing cached images keep their old scale until the labels are recreated.
     */
    public static float setScale(float newScale)
    {
        return scale = newScale;
    }

    public static float getScale()
    {
        return scale;
    }
}
