package unnamed;

import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

/**
 * Adapter that lets a JInternalFrame be handled as InternalFrameHandle.
 */
public class DiagramInternalFrame
    extends JComponentAdapter
    implements InternalFrameHandle
{
	public DiagramInternalFrame( JInternalFrame f ){ super( f ); }

	/**
	 * Selects or deselects the frame; a vetoed change leaves it as it is.
	 */
	public void setActive( boolean active )
	{
		try {
			((JInternalFrame)component).setSelected( active );
		} catch (PropertyVetoException e) {
		}
	}
}
