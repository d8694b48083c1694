/*
 * A TextProvider that also gives label text and takes a name.
 */
package unnamed;

public abstract interface TextAreaHandle extends TextProvider
{
    public abstract String getLabelText();

    public abstract void setName( String paramString );
}
