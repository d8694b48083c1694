/*
 * A 6 by 6 unfilled rectangle figure holding an index. At construction its order comes from
 * defaultIndex and its layer from the shared currentIndex.
 */
package unnamed;

public class SmallHandle extends PlainRectangleFigure {

    public int index;
    public static int defaultIndex = -2;
    public static int currentIndex = 0;

    public SmallHandle(double x, double y, int sizes) {
        super(x, y, 6.0D, 6.0D);
        order = defaultIndex;
        layerIndex = currentIndex;
        index = sizes;
        setFilled(false);
    }

    public static void setCurrentIndex(int num) {
        currentIndex = num;
    }

}
