package unnamed;

/**
 * A bounded figure that also supplies its label text.
 */
public interface TextProvider extends JComponentHandle {
    public String getLabelText();
}
