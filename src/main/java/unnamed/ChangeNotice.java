package unnamed;

/**
 * Notice that the object given as its source has changed. One notice may be reused with another
 * source.
 */
public class ChangeNotice {

    private Object source = null;

    public Object getSource() {
        return source;
    }

    public void setSource(Object source) {
        this.source = source;
    }
}
