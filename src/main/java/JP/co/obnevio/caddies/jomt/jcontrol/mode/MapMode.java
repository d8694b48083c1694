/*
 * Attaches to a map view and caches its canvas and camera for the map modes built on it.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import unnamed.DiagramCanvas;
import unnamed.MapView;
import unnamed.ViewportTransform;

public class MapMode extends JomtMode {

  public MapView mapView;

  public DiagramCanvas canvas;

  public ViewportTransform converter;

  public MapMode(MapView mapView) {
    attach(mapView);
    this.mapView = mapView;
    canvas = mapView.getMapCanvas();
    converter = mapView.getMapCamera();
  }
}
