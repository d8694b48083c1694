/*
 * Holds a name and a description while the window lifecycle goes to its mediator: the constructor
 * activates it, apply deactivates it, and commit refreshes it.
 */
package unnamed;

public class NamedElementEditor extends AbstractEditor
{
    private String name;
    private String description;



    public NamedElementEditor()
    {
        // The inherited editor field must already hold an ActivatableMediator when this
        // constructor body runs, because getController casts it and calls activate at once.
        getController().activate();
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public String getName()
    {
        return this.name;
    }

    public void setDescription( String desc )
    {
        this.description = desc;
    }

    public String getDescription()
    {
        return this.description;
    }

    public void apply()
    {
        getController().deactivate();
    }

    public PresentationHandle getWindowHandle()
    {
        return getController().getWindowHandle();
    }

    public void commit()
    {
        ActivatableMediator p = getController();
        p.refresh();
    }

    /**
     * The mediator must be an ActivatableMediator, or this cast throws a ClassCastException.
     */
    private ActivatableMediator getController()
    {
        return (ActivatableMediator)this.editor;
    }

    public EditorMediator createListener()
    {
        return AppContext.modelHolder.createPlainTextDialog();
    }

}
