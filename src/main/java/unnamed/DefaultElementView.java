/*
 * A panel holder marked as an element view, built around a diagram panel.
 */
package unnamed;

public class DefaultElementView extends PanelHolder implements ElementMarker{

	public DefaultElementView(DiagramPanel panel){
		super(panel);
	}
}
