package unnamed;

public class DoublePoint extends TransformHandler {

    public double x;
    public double y;

    public DoublePoint() {
        this(0.0D, 0.0D);
    }

    public DoublePoint(double d, double d1) {
        setCoords(d, d1);
    }

    public void setCoords(double d, double d1) {
        x = d;
        y = d1;
    }

    /**
     * x and y are applied as scale factors, not as an offset.
     */
    public void draw(GraphicsHandle drawinggraphics) {
        drawinggraphics.translate(x, y);
    }
}
