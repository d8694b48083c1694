package unnamed;

/**
 * The graphics that a DrawState hands to figures while drawing and hit testing.
 */
public interface DrawingGraphics extends GraphicsHandle {
}
