package unnamed;

import javax.swing.JInternalFrame;

/**
 * Adapter that lets a JInternalFrame be handled as DiagramElementAware.
 */
public class DiagramInternalFrame
    extends JComponentAdapter
    implements DiagramElementAware
{
	public DiagramInternalFrame( JInternalFrame f ){ super( f ); }
}
