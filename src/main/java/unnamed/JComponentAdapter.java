package unnamed;

import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Exposes a JComponent's visible rectangle and repaints regions of it immediately.
 */
public class JComponentAdapter
    extends ContainerWrapper
    implements JComponentHandle
{
    public JComponentAdapter(JComponent jComponent)
	{
        super(jComponent);
    }

    /**
     * Returns only the visible part of the component, not its full size.
     */
    public Rectangle  getBounds ( ) { return ((JComponent)component).getVisibleRect(); }	
    /**
     * Repaints the region at once without moving or resizing; call it on the event dispatch
     * thread.
     */
    public void       setBounds ( Rectangle bounds) { ((JComponent)component).paintImmediately(bounds);}

}
