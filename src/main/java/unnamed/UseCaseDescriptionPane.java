/*
 * Shows a use case's description in an internal frame as a two-column Swing table, with item names
 * in column 0 and editable values in column 1, and prints that table. The rows follow the items of
 * the shared description template, and each row's height grows to fit its value text once that
 * text is wrapped to the value column's width. The inherited controller, cast to UseCasePrintView,
 * is the presenter: it holds the wrapped lines that measuring reads back, and it supplies page
 * counts and offsets for paged printing. initialize must run first, because every other method
 * uses the table, model and use case that it sets. Printing comes in two forms: one Printable
 * scales the whole table onto one page, and the other splits it into page slices by row height.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.Template;
import JP.co.obnevio.caddies.jomt.jmodel.UCDescriptionTemplate;
import JP.co.obnevio.caddies.jomt.jmodel.UCDescriptionTemplateItem;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Listens to its own table model so edits repaint the table, and to the header's column model so
 * column resizes commit the open edit and measure row heights again.
 */
public class UseCaseDescriptionPane
    extends InternalFrameMediator
    implements PrintDelegate, TableModelListener, TableColumnModelListener {
    /**
     * Set from the shared template in initialize and then read by createTableModel, the value
     * editor and the row measuring.
     */
    public UCDescriptionTemplate template = null;
    private UseCaseDescriptionTableModel tableModel;
    private UUseCase useCase;
    private PaintAwareTable table;

    /**
     * Builds the frame, table and model and shows them, then measures rows. Measuring has to come
     * after the frame is visible, because measureTextHeight gives up when the table has no
     * Graphics.
     */
    public void initialize(UUseCase uc, CommandSource source) {

        useCase = uc;
        UseCasePrintView presenter = getPresenter();
        InternalFrameHandle rootView = createFrame((JComponentHandle) source);
        // Fills the inherited frame field, which setFrameTitle and the layout steps below depend
        // on.
        frame = (JInternalFrame) ((DiagramInternalFrame)rootView).getComponent();

        presenter.setRootView(rootView);
        presenter.setViewType(1);

        frame.getContentPane().setLayout(new BorderLayout());
        frame.setFrameIcon(((ImageIconHolder)getFrameIcon()).getIcon());

        template = UCDescriptionTemplate.getTemplate();
        // template must already be set here, because createTableModel passes it on to the model's
        // initialize.
        tableModel = createTableModel(uc);

        table = new PaintAwareTable();
        // Auto-resize is off, so the template's column widths stay as set and do not stretch
        // with the frame.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setModel(tableModel);
        tableModel.addTableModelListener(this);
        table.getTableHeader().setReorderingAllowed(false);
        // Only the value column gets the description editor, which commitEditing later casts back
        // to. Both columns share the same renderer type.
        table.getColumnModel().getColumn(1).setCellEditor(new UseCaseDescriptionEditor(template));
        table.getColumnModel().getColumn(0).setCellRenderer(new DescriptionCellRenderer());
        table.getColumnModel().getColumn(1).setCellRenderer(new DescriptionCellRenderer());

        presenter.setModelPanel(new ModelPanelHolder(new TableEditorAdapter(table)));

        JScrollPane scrollpane = new JScrollPane(table);
        frame.getContentPane().add("Center", scrollpane);
        frame.pack();
        // pack lays the frame out first, and then the frame takes the size of the source component
        // it was opened from.
        frame.setSize(((JComponent)((ComponentView)source).getComponent()).getSize());
        frame.setVisible(true);
        // Added only after the frame is shown, so the width changes below reach
        // columnMarginChanged through the column model.
        table.getTableHeader().getColumnModel().addColumnModelListener(this);

        table.getTableHeader().getColumnModel().getColumn(0).setPreferredWidth(template.getItemWidth());
        table.getTableHeader().getColumnModel().getColumn(1).setPreferredWidth(template.getValueWidth());
        // Done after the preferred widths are set, since the value column's width decides where
        // the text wraps.
        applyRowHeights(template);

        updateTitle(uc.getNameString());

        EntityStore doc = AppContext.projectController.getCurrent().doc;
        // The presenter is registered only when a current document exists and the global modified
        // flag is clear.
        if (doc != null && !AppContext.modifiedFlag) {
            doc.register(presenter);
        }
    }

    /**
     * The title is the use case name followed by " / UseCaseDescription".
     */
    public void updateTitle(String s) {
        StringBuffer stringbuffer = new StringBuffer(s);
        stringbuffer.append(" / ");
        stringbuffer.append("UseCaseDescription");
        setFrameTitle(stringbuffer.toString());
    }

    private void setFrameTitle(String s) {
        frame.setTitle(s);
    }

    public void updateRowHeights() {
        applyRowHeights(template);
    }

    /**
     * Sets row i from template item i, so rows and template items are matched by index. It stops
     * at the first item whose height comes back negative, which happens when the table has no
     * Graphics, and rows after that keep their old heights.
     */
    private void applyRowHeights(Template template) {
        for (int i = 0; i < template.size(); i++) {
            int h = measureRowHeight((UCDescriptionTemplateItem) template.getTemplateItem(i));
            if (h < 0) {
                return;
            }
            table.setRowHeight(i, h);
        }
    }

    /**
     * An empty value is not measured and counts as height 0, so the row takes the item's initial
     * line height. Otherwise the measured height is rounded, and the larger of it and the initial
     * height wins.
     */
    private int measureRowHeight(UCDescriptionTemplateItem item) {
        double calculatedTextHeight = 0;

        String value = tableModel.valueFor(useCase, item);
        if (value.length() != 0) {
            calculatedTextHeight = measureTextHeight(value, table);
        }

        if (calculatedTextHeight < 0) {
            return -1;
        }
        return Math.max(Math.round((float)calculatedTextHeight), item.getInitialLineHeight());
    }

    /**
     * Wrap width is the value column's width minus 10, or the template's value width when the
     * presenter is formatted. Each wrapped line adds a fixed 17, and the row margin is added once
     * before and once after. For example, a value whose first line wraps into two layouts and
     * whose second line fits in one gives 3 × 17 = 51, or 53 with a row margin of 1.
     */
    private double measureTextHeight(String s, JTable table) {
        UseCasePrintView presenter = getPresenter();
        int valicalWidth = table.getColumnModel().getColumn(1).getWidth() - 10;
        if (presenter.isFormatted()) {
            valicalWidth = template.getValueWidth();
        }
        // JComponent.getGraphics returns null while the component is not displayable, and the -1
        // result tells callers to stop.
        Graphics2D g2 = (Graphics2D)table.getGraphics();
        if (g2 == null) {
            return -1d;
        }

        FontRenderContext frc = g2.getFontRenderContext();
        // Hands the text and its newline count to the presenter's wrapText, and the loop below
        // then reads the resulting lines back through getLineCount and getLine.
        setLineCount(s);
        Map map = getFontAttributes();
        double scale = 0.0D;
        scale += table.getRowMargin();
        for (int i = 0; i < presenter.getLineCount(); i++) {
            String str = presenter.getLine(i);
            AttributedString text = new AttributedString(str, map);
            LineBreakMeasurer lbm = new LineBreakMeasurer(text.getIterator(), frc);
            // An empty line never enters this loop, so blank lines between paragraphs add no
            // height.
            while (lbm.getPosition() < str.length()) {
                lbm.nextLayout(valicalWidth);
                scale += 17d;
            }
        }
        scale += table.getRowMargin();
        return scale;
    }

    /**
     * With no table font, the map is empty and the measurer works without font attributes.
     */
    private Map getFontAttributes() {
        Font f = table.getFont();
        Map map;
        if (f == null) {
            map = new HashMap();
        } else {
            map = f.getAttributes();
        }
        return map;
    }

    /**
     * Counts only '\n' characters. "a\nb" gives 1, and text with no newlines gives 0.
     */
    private void setLineCount(String s) {
        UseCasePrintView presenter = getPresenter();

        int i = 0;
        int j = s.length();
        for (int k = 0; k < j; k++) {
            if (s.charAt(k) == '\n') {
                i++;
            }
        }
        presenter.wrapText(s, i);
    }

    /**
     * Only repaints. Row heights are measured again through refresh or column resizes, not here.
     */
    public void tableChanged(TableModelEvent tablemodelevent) {
        table.repaint();
    }

    public GridModel createTableAdapter() {
        return new TableEditorAdapter(table);
    }

    public IconHandle getFrameIcon() {
        return new ImageIconHolder(TextMeasure.getIcon("uc_description.gif"));
    }

    /**
     * Edition "Z" makes the model by reflection from a class name, and any exception thrown while
     * doing so is printed. Other editions get a plain UseCaseDescriptionTableModel. Either way the
     * model is initialized with the use case and template.
     */
    public UseCaseDescriptionTableModel createTableModel(UUseCase uc) {
        String editionType = EditionType.getEdition();
        UseCaseDescriptionTableModel model = null;
        if (!editionType.equals("Z"))
        {
          model = new UseCaseDescriptionTableModel();
        }
        else
        {
          try
          {
            model = 
              (UseCaseDescriptionTableModel)Class.forName(
              "JP.co.obnevio.caddies.jomt.extension.sdd.view.SDDUCDescriptionTableModel").newInstance();
          }
          catch (Exception e) {
            e.printStackTrace();
          }
        }

        model.initialize(uc, template);
        return model;
    }

    /**
     * A width change moves the wrap point, so the open edit is committed first and the rows are
     * measured again against the current template.
     */
    public void columnMarginChanged(ChangeEvent changeevent) {
        commitEditing();
        applyRowHeights(UCDescriptionTemplate.getTemplate());
    }

    public void columnSelectionChanged(ListSelectionEvent listselectionevent) {
    }

    public void columnAdded(TableColumnModelEvent tablecolumnmodelevent) {
    }

    public void columnMoved(TableColumnModelEvent tablecolumnmodelevent) {
    }

    public void columnRemoved(TableColumnModelEvent tablecolumnmodelevent) {
    }

    private UseCasePrintView getPresenter() {
        // The inherited controller must be a UseCasePrintView, or this cast throws.
        return (UseCasePrintView)controller;
    }

    /**
     * Measures row heights against a fresh template first, then asks the model to reload its
     * values.
     */
    public void refresh() {
        UCDescriptionTemplate alucddescriptiontemplate = 
          UCDescriptionTemplate.getTemplate();

        applyRowHeights(alucddescriptiontemplate);

        UseCaseDescriptionPane.this.tableModel.refreshValues();
    }

    /**
     * Maps each editable row's column-1 value under the tag of the template item at the same
     * index, and skips rows that can't be edited. If two items share a tag, the later row's value
     * replaces the earlier one.
     */
    public Map collectValues()
    {
      UCDescriptionTemplate aluctemplate = 
        UCDescriptionTemplate.getTemplate();

      HashMap hashmap = new HashMap();
      for (int i = 0; i < UseCaseDescriptionPane.this.tableModel.getRowCount(); i++) {
        if (!(UseCaseDescriptionPane.this.tableModel.isCellEditable(i, 1))) {
          continue;
        }
        UCDescriptionTemplateItem atem = 
          (UCDescriptionTemplateItem)
          aluctemplate.getTemplateItem(i);

        hashmap.put(atem.getTag(), UseCaseDescriptionPane.this.tableModel
          .getValueAt(i, 1));
      }

      return hashmap;
    }

    public void commitEditing()
    {
      // getEditingRow is -1 when no cell is being edited, and then nothing happens.
      int row = table.getEditingRow();
      if (row != -1)
      {
        Object value = 
          ((UseCaseDescriptionEditor)table.getCellEditor()).getCellEditorValue();
        // The editor's value is written to the model before commitUpdate and stopCellEditing run,
        // so the value reaches column 1 of the editing row.
        tableModel.setValueAt(value, row, 1);
        ((UseCaseDescriptionEditor)table.getCellEditor()).commitUpdate();
        ((UseCaseDescriptionEditor)table.getCellEditor()).stopCellEditing();
      }
    }

    /**
     * Once removed, model changes no longer repaint the table through tableChanged.
     */
    public void detachModelListener() {
      tableModel.removeTableModelListener(this);
    }

    public void refreshLayout() {
      refresh();
    }

    /**
     * Validating only detaches the model listener.
     */
    public void validateState() {
      detachModelListener();
    }

    /**
     * Prints the whole table on one page, scaled down to fit the printable area in width and then
     * in height, under a header row drawn by hand. Selection and the open editor are cleared
     * first, so neither shows on paper.
     */
    public Printable getPrintable()
    {
      return new Printable() {
        public int print(Graphics graphics, PageFormat pageformat, int i) {
          table.clearSelection();
          table.removeEditor();

          HeaderFooter.setDiagramName(useCase
            .getNameString());

          HeaderFooter.setDiagramType("UseCase Description");

          HeaderFooter.setCurrentPage(i + 1);
          double d1;
          try
          {
            // An imageable origin nearer the edge than 24 is moved in to 24, and the width or
            // height loses twice the difference. For example, an x of 10 moves to 24 and the width
            // shrinks by 28.
            int j = 24;

            Graphics2D g2 = (Graphics2D)graphics;
            g2.setColor(Color.black);

            double paperX = Math.round(pageformat.getImageableX());
            double paperY = Math.round(pageformat
              .getImageableY());
            double paperH = pageformat
              .getImageableHeight();
            double paperW = pageformat
              .getImageableWidth();
            double tableW = table
              .getColumnModel().getTotalColumnWidth();
            // Rows grown by their texts count, even where the table has not been laid out since.
            table.setSize(table.getWidth(), table.getPreferredSize().height);
            double tableH = table.getHeight();
            double scale = 1.0D;
            double headerH = table.getTableHeader().getHeight() * scale;

            d1 = pageformat.getHeight();

            if (paperX < j) {
              paperW -= 2.0D * (j - paperX);
              paperX = j;
            }
            if (paperY < j) {
              paperH -= 2.0D * (j - paperY);
              paperY = j;
            }

            Font font = new Font("Serif", Font.PLAIN, 8);
            g2.setFont(font);

            HeaderFooter.printFooterLine(new 
              Graphics2DContext(g2), paperX, paperW, font, paperX + 5.0D, paperY + 10.0D);

            HeaderFooter.printHeaderLine(new 
              Graphics2DContext(g2), paperX, paperY, paperW, d1, font, HeaderFooter.getHeaderHeight());

            // Table area is 5 in from each side, and its height loses the header height, the
            // footer height and 6 more.
            double tew = paperW - 5.0D - 5.0D;
            double teh = paperH - HeaderFooter.getFooterHeight() - HeaderFooter.getHeaderHeight() - 0.0D - 0.0D - 6.0D;

            double tex = paperX + 5.0D;
            double tey = paperY + 0.0D + HeaderFooter.getFooterHeight();
            // Width sets the scale first, then height can shrink it further. With a table 800 wide
            // and an area 500 wide, scale is 0.625. If (tableH + headerH) × 0.625 is still at
            // least teh, scale becomes teh / (tableH + headerH).
            if (tableW >= tew) {
              scale = tew / tableW;
            }
            if ((tableH + headerH) * scale >= teh) {
              scale = teh / (tableH + headerH);
            }

            headerH *= scale;

            tableW *= scale;

            // The body is painted one header height lower and clipped to its scaled size. After
            // that, the scale and shift are undone so the header can be drawn at the top.
            g2.translate(tex, tey);

            g2.translate(0.0D, headerH);
            g2.setClip(0, 0, (int)Math.ceil(tableW), (int)Math.ceil(table.getHeight() * scale));

            g2.scale(scale, scale);
            table.paint(g2);

            g2.scale(1.0D / scale, 1.0D / scale);

            g2.translate(0.0D, -headerH);

            g2.setClip(0, 0, (int)Math.ceil(tableW), (int)Math.ceil(headerH / scale));
            g2.scale(scale, scale);

            int ci = 0;

            Font font0 = g2.getFont();
            Font font1 = table.
              getTableHeader().getFont();

            FontMetrics fontMetrics1 = table.
              getTableHeader().getFontMetrics(font1);
            g2.setFont(font1);
            int count = table.getColumnModel().
              getColumnCount();
            // Each header cell is filled light gray and outlined at its unscaled column width. Its
            // name is centred horizontally, with the baseline at the header height minus the font
            // descent.
            for (int col = 0; col < count; ++col) {
              int w = table.getColumnModel().
                getColumn(col).getWidth();

              Color color0 = g2.getBackground();
              g2.setBackground(Color.LIGHT_GRAY);
              g2.clearRect(ci, 0, w, (int)Math.ceil(headerH / scale));
              g2.setBackground(color0);
              String name = table.
                getColumnName(col);
              g2.drawString(name, (int)Math.round(ci + w / 2 - 
                TextMeasure.stringWidth(font1, name) / 2.0D), 
                (int)Math.ceil(headerH / scale - fontMetrics1.getDescent()));

              g2.drawRect(ci, 0, w, (int)Math.ceil(headerH / scale));

              ci += w;
            }
            g2.scale(1.0D / scale, 1.0D / scale);

            g2.setFont(font0);
            g2.setClip(0, 0, (int)Math.ceil(tableW), (int)Math.ceil(table.getHeight() * scale + headerH));

            // Outlines the scaled header and body together as one rectangle.
            g2.drawRect(0, 0, (int)Math.ceil(tableW), (int)Math.ceil(table.getHeight() * scale + headerH));
          }
          catch (Exception e)
          {
            e.printStackTrace();

            return PAGE_EXISTS;
          }
          // Returns PAGE_EXISTS for every page index, so the caller has to limit how many
          // pages are requested.
          return PAGE_EXISTS;
        }
      };
    }

    /**
     * Prints page i of the table. Only width limits the scale, and height is handled by slicing
     * the table into page-high parts with splitRows. The presenter's page count sets the total
     * pages and the size of the slice arrays.
     */
    public Printable getPagedPrintable()
    {
      return new Printable() {
        public int print(Graphics graphics, PageFormat pageformat, int i) {
          UseCasePrintView presenter = UseCaseDescriptionPane.this.getPresenter();
          table.clearSelection();
          table.removeEditor();
          HeaderFooter.setDiagramName(useCase.getNameString());

          HeaderFooter.setDiagramType("UseCase Description");

          HeaderFooter.setCurrentPage(i + 1);

          int np = presenter.getPageCount();
          HeaderFooter.setTotalPages(np);
          try
          {
            Graphics2D g2 = (Graphics2D)graphics;
            g2.setColor(Color.black);

            int[] rowheights = new int[table.getRowCount()];
            rowheights = UseCaseDescriptionPane.this.getRowHeights();

            double paperX = Math.round(pageformat.getImageableX());
            double paperY = Math.round(pageformat.getImageableY());
            double paperH = pageformat
              .getImageableHeight();
            double paperW = pageformat
              .getImageableWidth();
            // Uses the table's component width, while the one-page Printable uses the total column
            // width.
            double tableW = table.getWidth();

            double scale = 1.0D;
            double headerH = table.getTableHeader().getHeight() * scale;
            double tableH = 0.0D;

            if (paperX < 24.0D) {
              paperW -= 2.0D * (24.0D - paperX);
              paperX = 24.0D;
            }
            if (paperY < 24.0D) {
              paperH -= 2.0D * (24.0D - paperY);
              paperY = 24.0D;
            }

            Font font = new Font("Serif", Font.PLAIN, 8);
            g2.setFont(font);

            HeaderFooter.printFooterLine(new 
              Graphics2DContext(g2), paperX, paperW, font, paperX + 5.0D, paperY + 10.0D);

            HeaderFooter.printHeaderLine(new 
              Graphics2DContext(g2), paperX, paperY, paperW, pageformat.getHeight(), font, HeaderFooter.getHeaderHeight());

            double tew = paperW - 5.0D - 5.0D;
            double teh = paperH - HeaderFooter.getFooterHeight() - HeaderFooter.getHeaderHeight() - 0.0D - 0.0D - 6.0D;

            double tex = paperX + 5.0D;
            double tey = paperY + 0.0D + HeaderFooter.getFooterHeight();
            if (tableW >= tew) {
              scale = tew / tableW;
            }

            tableW *= scale;
            headerH *= scale;
            // Each page can hold the text area height minus the scaled header height.
            tableH = teh - headerH;
            double[] tableHeight = new double[np];
            double[] pos = new double[np];

            // The presenter's computePositions turns the slice heights into the positions read
            // below, and its sumWidths gives yofs, the offset used for page i.
            tableHeight = UseCaseDescriptionPane.this.splitRows(tableH, tableHeight, scale, rowheights);

            pos = presenter.computePositions(pos, tableHeight);
            double yofs = presenter.sumWidths(i, tableHeight);

            g2.translate(tex, tey);

            g2.translate(0.0D, headerH);
            // The table is shifted up by yofs and clipped at pos[i] to slice i's height, so that
            // only this page's rows show below the header.
            g2.translate(0.0D, -yofs);

            g2.setClip(0, (int)Math.round(pos[i]), (int)Math.ceil(tableW), (int)Math.ceil(tableHeight[i]));
            g2.scale(scale, scale);
            table.paint(g2);

            g2.scale(1.0D / scale, 1.0D / scale);

            // The yofs and header shifts are undone in reverse order before the header row is
            // drawn at the top.
            g2.translate(0.0D, yofs);
            g2.translate(0.0D, -headerH);

            g2.setClip(0, 0, (int)Math.ceil(tableW), (int)Math.ceil(headerH));
            g2.scale(scale, scale);

            int ci = 0;

            Font font0 = g2.getFont();

            Font font1 = table.
              getTableHeader().getFont();

            FontMetrics fontMetrics1 = table.
              getTableHeader().getFontMetrics(font1);

            g2.setFont(font1);
            int count = table.getColumnModel().
              getColumnCount();
            for (int col = 0; col < count; ++col) {
              int w = table.getColumnModel().
                getColumn(col).getWidth();

              Color color0 = g2.getBackground();
              g2.setBackground(Color.LIGHT_GRAY);
              g2.clearRect(ci, 0, w, (int)Math.ceil(headerH / scale));
              g2.setBackground(color0);
              String name = table.
                getColumnName(col);
              g2.drawString(name, (int)Math.round(ci + w / 2 - 
                TextMeasure.stringWidth(font1, name) / 2.0D), 
                (int)Math.ceil(headerH / scale - fontMetrics1.getDescent()));

              g2.drawRect(ci, 0, w, (int)Math.ceil(headerH / scale));

              ci += w;
            }
            g2.scale(1.0D / scale, 1.0D / scale);

            g2.setFont(font0);
            g2.setClip(0, 0, (int)Math.ceil(tableW), (int)Math.ceil(tableHeight[i] + headerH));

            // Outlines the header plus this page's slice, not the whole table.
            g2.drawRect(0, 0, (int)Math.ceil(tableW), (int)Math.ceil(tableHeight[i] + headerH));
          }
          catch (Exception e)
          {
            e.printStackTrace();
            return PAGE_EXISTS;
          }
          return PAGE_EXISTS;
        }
      };
    }

    /**
     * Reads the current height of every row in table order. These heights come from
     * applyRowHeights or from the table's default.
     */
    public int[] getRowHeights()
    {
      int[] rowheights = new int[this.table.getRowCount()];

      for (int i = 0; i < rowheights.length; ++i) {
        rowheights[i] = this.table.getRowHeight(i);
      }

      return rowheights;
    }

    /**
     * Rows are scaled and added up into surplus until one no longer fits, and then the surplus
     * closes a page. With tableHeight 100 and rows 40, 50 and 30, page 0 gets 90 and page 1 gets
     * 30. Because the test is strict, a row that would make exactly 100 starts a new page.
     */
    public double[] splitRows(double tableHeight, double[] tableHeightBuffer, double scale, int[] rowheights)
    {
      int pageIndex = 0;
      double surplus = 0.0D;
      int i = 0; for (int rowheightsLength = rowheights.length; i < rowheightsLength; ++i) {
        // A row taller than a page takes whole pages. With surplus 20 and a row of 250, remainder
        // is 170, which writes two slots of 100 and carries 70 into surplus.
        double rh = rowheights[i] * scale;
        if (rh > tableHeight)
        {
          double remainder = rh + surplus - tableHeight;
          int pages = pagesFor(remainder, tableHeight);
          surplus = remainderOf(remainder, tableHeight);
          for (int j = 0; j < pages; ++j) {
            // When the page index reaches the last buffer index, that slot takes whatever
            // scaled table height the earlier slots leave, and splitting stops there.
            if (pageIndex == tableHeightBuffer.length - 1) {
              tableHeightBuffer[pageIndex] = (
                this.table.getHeight() * scale - sumHeightsBefore(pageIndex, tableHeightBuffer));

              return tableHeightBuffer;
            }
            tableHeightBuffer[(pageIndex++)] = tableHeight;
          }
        }
        else if (surplus + rh < tableHeight) {
          surplus += rh;
        } else {
          tableHeightBuffer[(pageIndex++)] = surplus;
          surplus = rh;
        }
      }
      // The last open page gets whatever is left in surplus, but only while there is still a
      // buffer slot for it.
      if (pageIndex < tableHeightBuffer.length) {
        tableHeightBuffer[pageIndex] = surplus;
      }
      return tableHeightBuffer;
    }

    /**
     * Adds up the slots before pageIndex, and returns 0 for the first page.
     */
    private double sumHeightsBefore(int pageIndex, double[] tableHeightBuffer)
    {
      if (pageIndex == 0) {
        return 0.0D;
      }
      double sum = 0.0D;
      for (int i = 0; i < pageIndex; ++i) {
        sum += tableHeightBuffer[i];
      }

      return sum;
    }

    /**
     * Returns the number of pages that countRowsFrom finds when starting at row 0 with page index
     * 0.
     */
    public int computeRowsPerPage(JTable tmp, double tableHeight, double scale, int[] rowheights)
    {
      return countRowsFrom(0, rowheights, 
        tableHeight, 0, scale);
    }

    /**
     * Each call opens one page, fills it row by row, and calls itself again from the first row
     * that doesn't fit, so the recursion goes one call deeper for every page. With tableHeight 100
     * and rows 40, 50 and 30, the first call takes 40 and 50, then recurses at the 30, which
     * returns 2.
     */
    private int countRowsFrom(int startRow, int[] rowheights, double tableHeight, int pageIndex, double scale) {
      ++pageIndex;
      double surplus = 0.0D;
      double pageH = 0.0D;
      double remainder = 0.0D;
      for (int i = startRow; i < rowheights.length; ++i) {
        double rh = rowheights[i] * scale;
        if (rh > tableHeight)
        {
          // The page height is truncated to an int here, while splitRows subtracts it unchanged.
          remainder = rh + surplus - (int)tableHeight;
          int pages = pagesFor(remainder, tableHeight);

          pageIndex += pages;
          surplus = remainderOf(remainder, tableHeight);
        } else {
          if (surplus + rh < tableHeight) {
            surplus += rh;
            continue;
          }

          return countRowsFrom(i, rowheights, tableHeight, pageIndex, scale);
        }
      }
      return pageIndex;
    }

    // number of pages needed for the given height, rounded up
    private int pagesFor(double height, double pageHeight) {
      // For example, 170 on pages of 100 gives ceil(1.7) = 2.
      return (int)Math.ceil(height / pageHeight);
    }

    // height left over after removing whole pages
    private double remainderOf(double height, double pageHeight) {
      // For example, 170 on pages of 100 leaves 70, and an exact multiple such as 200 leaves 0.
      return height - pageHeight * (int)(height / pageHeight);
    }

    /**
     * Uses the same margins and width-based scale as the paged Printable to find the page height,
     * then counts pages over the current row heights.
     */
    public int getRowsPerPage(PageFormat pageformat)
    {
      double paperX = Math.round(pageformat.getImageableX());
      double paperY = Math.round(pageformat.getImageableY());
      double paperH = pageformat
        .getImageableHeight();
      double paperW = pageformat
        .getImageableWidth();
      double tableW = this.table.getColumnModel().
        getTotalColumnWidth();

      double scale = 1.0D;

      double headerH = this.table.getTableHeader().getHeight() * scale;
      double tableH = 0.0D;

      if (paperX < 24.0D) {
        paperW -= 2.0D * (24.0D - paperX);
        paperX = 24.0D;
      }
      if (paperY < 24.0D) {
        paperH -= 2.0D * (24.0D - paperY);
        paperY = 24.0D;
      }

      double tew = paperW - 5.0D - 5.0D;
      double teh = paperH - HeaderFooter.getFooterHeight() - HeaderFooter.getHeaderHeight() - 0.0D - 0.0D;

      if (tableW >= tew) {
        scale = tew / tableW;
      }
      headerH *= scale;
      tableH = teh - headerH;
      int[] rowheights = new int[this.table.getRowCount()];
      for (int i = 0; i < rowheights.length; ++i) {
        rowheights[i] = this.table.getRowHeight(i);
      }

      return computeRowsPerPage(table, tableH, scale, rowheights);
    }

    /**
     * These static accessors give the table, the use case and the presenter to code that holds a
     * pane.
     */
    public static PaintAwareTable tableOf(UseCaseDescriptionPane aluctabletemp) {
      return aluctabletemp.table;
    }

    public static UUseCase useCaseOf(UseCaseDescriptionPane aluctabletemp) {
      return aluctabletemp.useCase;
    }

    public static UseCasePrintView presenterOf(UseCaseDescriptionPane aluctabletemp) {
      return aluctabletemp.getPresenter();
    }

}
