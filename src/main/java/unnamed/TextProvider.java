package unnamed;

/**
 * A JComponent handle that also supplies its label text.
 */
public interface TextProvider extends JComponentHandle {
    public String getLabelText();
}
