/*
 * Adds a name, null at first, and an integer index, 0 at first, as plain properties on the diagram
 * clipboard.
 */
package unnamed;

public class ApplicationClipboard extends DiagramClipboard {

    public String name = null;
    public int index;

    public void setName(String s) {
        name = s;
    }

    public String getName() {
        return name;
    }

    public void setIndex(int i) {
        index = i;
    }

    public int getIndex() {
        return index;
    }

}
