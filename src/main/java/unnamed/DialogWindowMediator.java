package unnamed;

/**
 * Extends DialogMediator with controller, presenter and editor creation.
 */
public interface DialogWindowMediator
   extends DialogMediator
{
    public ComponentSettable getWindowHandle();
    public ComponentHandle createEditor(ProjectView pi, boolean flag);
    public ContainerHandle getContentPane();
    public void setPaint(PaintStyle paintstyle);
    public void update();
}
