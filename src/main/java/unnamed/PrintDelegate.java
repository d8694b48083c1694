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
    Map collectValues();

    /** Lays the view out again. */
    void refreshLayout();

    /** Stops following the model. */
    void validateState();

    /** Prints the whole description on one page. */
    Printable getPrintable();

    /** The number of pages the description takes in the format. */
    int getRowsPerPage(PageFormat pageFormat);

    /** Prints the description page by page. */
    Printable getPagedPrintable();

    /** Shows the label as the title. */
    void updateTitle(String label);

    /** Ends printing: an edit in progress is committed. */
    void commitEditing();
}
