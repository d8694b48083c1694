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
     * x and y are applied as scale factors, not as an offset.
     */
    public void draw(GraphicsHandle drawinggraphics) {
        drawinggraphics.translate(x, y);
    }
}
