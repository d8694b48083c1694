/*
 * Runs a ListSplitState through reading, space skipping and finishing, then formats its pending
 * content twice, as ASCII and box-drawing text, returned together in a two-element array.
 */
package unnamed;

import java.util.ListIterator;

public class ListSplitter
{
    public static String[]     splitEntries( ListIterator entyIte)
    {
        ListSplitState state = new ListSplitState( entyIte);
        state.readEntries();
        state.skipSpaces();
        state.finishSplit();
        String[ ] src = new String[ 2];
        src[0] = new AsciiDiagramFormatter().format( state.pending());
        src[1] = new BoxDrawingDiagramFormatter().format( state.pending());
        return src;
    }
}
