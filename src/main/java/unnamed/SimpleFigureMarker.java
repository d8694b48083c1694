package unnamed;

/**
 * No members; it only adds the ActionCommand type.
 */
public interface SimpleFigureMarker extends ActionCommand { }
