package unnamed;

/**
 * Presentation that supplies label text and accepts a new name.
 */
public abstract interface NamedPresentation extends TextProvider
{
    public abstract String getLabelText();

    public abstract void setName( String paramString );
}
