package unnamed;

public class TranslationHandler extends TransformHandler {

    public double x;
    public double y;

    public TranslationHandler() {
        this(0.0D, 0.0D);
    }

    public TranslationHandler(double d, double d1) {
        setCoords(d, d1);
    }

    public void setCoords(double d, double d1) {
        x = d;
        y = d1;
    }

    /**
     * Moves the origin of the graphics by x and y.
     */
    public void draw(GraphicsHandle drawinggraphics) {
        drawinggraphics.translate(x, y);
    }
}
