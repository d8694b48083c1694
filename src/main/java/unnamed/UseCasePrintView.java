/*
 * Prints a use case's description through a PrintDelegate, which is the inherited editor cast on
 * each use. The constructor initializes the delegate with the use case and command source; model
 * changes refresh it, registration and updates re-run its layout, and paginate, createPrintable
 * and endPrint hand printing over to it. wrapText splits description text into lines that are read
 * back with getLineCount and getLine, and computePositions turns column widths into x positions.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.model.EntityStoreEvent;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class UseCasePrintView
    extends    AbstractDiagramView
    implements EntityStoreListener {

    ////////////////////////////////////////////////////
    // instance variables

    private UUseCase useCase;

    private int pageCount = 0;

    private String[] lines = null;

    private int lineCount = 0;

    private boolean formatted = false;

    private int viewType = 0;



    ////////////////////////////////////////////////////
    // constructor

    public UseCasePrintView(UUseCase useCase, CommandSource source){
        super();
        this.useCase = useCase;
        getDelegate().initialize(useCase, source);
    }

    ////////////////////////////////////////////////////
    // methods

    public void entityChanged(EntityStoreEvent event) {
        getDelegate().refresh();
    }

    /**
     * ユースケース記述文字列を行に分割します。
     * @param text ユースケース記述文字列
     */
    public void wrapText(String text, int wrapCount) {

        // The array holds at most wrapCount + 1 lines; the text must not produce more, or the
        // store runs past its end.
        lines = new String[wrapCount + 1];

        // Zero means no splitting: the whole text is one line.
        if(wrapCount == 0) {
            lines[0] = text;
            lineCount = 1;
        } else {
            // トークンに分ける
            lineCount = 0;
            boolean continuing = true;
            // Delimiters are returned as tokens so that line breaks can be seen one at a time.
            StringTokenizer st = new StringTokenizer(text, "\n\r", true);
            while (st.hasMoreElements()) {
                String token = st.nextToken();

                char theChar = token.charAt(0);

                // 空行は半角スペースを補う
                if(theChar  == '\n') {
                    if(continuing == true) {
                        lines[lineCount] = " ";
                        lineCount++;
                    }
                    continuing = true;
                } else if(theChar != '\r') {
                    continuing = false;
                    lines[lineCount] = token;
                    lineCount++;
                }
            }
        }
    }

    public int getLineCount() {
        return lineCount;
    }

    public String getLine(int n) {
        return lines[n];
    }


    public String getTitle() { return useCase.getNameString(); }


    public UUseCase getUseCase() { return useCase; }


    /**
     * 印刷背景のデフォルトマップを生成します。
     * @return Map 生成したマップオブジェクトを返します。
     */
    public Map getResourceMap() {
        return getDelegate().collectValues();
    }


    public void registerListener() {
        // The layout is rebuilt before the superclass registers listeners.
        resetView();
        super.registerListener();
    }

    public void onUpdate() {
        resetView();
    }

    ////////////////////////////////////////////////////
    // private methods

    private void resetView() {
        getDelegate().refreshLayout();
    }

    public void cleanup() {

        // The view stops listening to the current project's document before the delegate's state
        // is checked and the superclass releases the rest.
        AppContext.projectController.getCurrentProject().doc.removeListener(this);

        getDelegate().validateState();

        super.cleanup();
    }


    public Printable createPrintable() {
        return getDelegate().getPrintable();
    }

    public List paginate(PageFormat pageFormat) {
        List printables = new ArrayList();
        // The delegate's getRowsPerPage result is used as the number of pages, and one paged
        // printable is made per page.
        pageCount = getDelegate().getRowsPerPage(pageFormat);

        for (int i = 0; i < pageCount; i++) {
            printables.add(createPagedPrintable());
        }
        return printables;
    }

    public Printable createPagedPrintable() {
        return getDelegate().getPagedPrintable();
    }

    /**
     * Sums the first i widths, which is the x offset of column i; e.g. widths {10, 20, 30} and i =
     * 2 give 30.
     */
    public double sumWidths(int i, double[] columnWidths) {
        double sum = 0.0f;
        for (int ix=0; ix<i; ++ix) {
            sum+=columnWidths[ix];
        }
        return sum;
    }

    /**
     * Each position after the first is the sum of the earlier widths plus one, so {10, 20, 30}
     * gives {0, 11, 31}; columnPositions must be at least as long as columnWidths.
     */
    public double[] computePositions(double[] columnPositions, double[] columnWidths) {
        int ncolumns = columnWidths.length;
        double pos = 0.0f;
        columnPositions[0]=pos;
        for (int ix=1; ix<ncolumns; ++ix) {
            pos += columnWidths[ix-1];
            columnPositions[ix]= pos+1;
        }
        return columnPositions;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public boolean isFormatted() {
        return formatted;
    }

    public void setFormatted(boolean formatted) {
        this.formatted = formatted;
    }

    public EditorMediator createListener() {
        return AppContext.modelHolder.createUseCaseDescriptionPane();
    }

    /**
     * @return the delegate
     */
    public PrintDelegate getDelegate() {
        return (PrintDelegate) editor;
    }

    /**
     * @return the pageCount
     */
    public int getPageCount() {
        return pageCount;
    }

    /**
     * 項目を設定します。
     * @param label 項目名
     */
    public void setLabel(String label) {
    	getDelegate().updateTitle(label);
    }

    /**
     * ドキュメントデータを返します。
     */
    public Object getDocumentData() {
        return getDelegate().collectValues();
    }

    /**
     * Sets the window the description is shown in.
     */
    public void setRootView(InternalFrameHandle rootView) {
        setComponentHandle((ComponentHandle) rootView);
    }

    /**
     * Sets the kind of view; the description view is kind 1.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Makes the editor of the description table a child of this view, so it is released with it.
     */
    public void setModelPanel(ModelPanelHolder modelPanel) {
        register(modelPanel);
    }

    public int getPageCountFor(PageFormat pageFormat) {
    	return getDelegate().getRowsPerPage(pageFormat);
    }
    
    public void endPrint() {
    	getDelegate().commitEditing();
    }

    public boolean refersTo(UModelElement state) {
        // Matches by identity only: the very use-case object this view was built for.
        if(state == getUseCase()){
            return true;
        } else {
            return false;
        }
    }

    public boolean represents(UModelElement state) {
        return refersTo(state);
    }

}
