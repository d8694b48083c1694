package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;

import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Map;

/**
 * The view that a use case print view hands its display and printing to.
 */
public interface PrintDelegate {

    /** Shows the use case in a window on the source. */
    void initialize(UUseCase useCase, CommandSource source);

    /** Shows the use case's current values. */
    void refresh();

    /** The values of the description, by tag. */
    Map getResourceMap();

    /** Lays the view out again. */
    void resetView();

    /** Stops following the model. */
    void cleanup();

    /** Prints the whole description on one page. */
    Printable createPrintable();

    /** The number of pages the description takes in the format. */
    int countPages(PageFormat pageFormat);

    /** Prints the description page by page. */
    Printable createPagePrintable();

    /** Shows the label as the title. */
    void setLabel(String label);

    /** The data of the description. */
    Object getDocumentData();

    /** Ends printing: an edit in progress is committed. */
    void endPrint();
}
