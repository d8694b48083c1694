package unnamed;

/**
 * Adds no methods to PanelHandle.
 */
public interface ElementMarker extends PanelHandle{
}
