package unnamed;

/**
 * Adds no methods to ModelViewListener2.
 */
public interface ElementMarker extends ModelViewListener2{
}
