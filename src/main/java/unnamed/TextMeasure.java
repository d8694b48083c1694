package unnamed;

/**
 * Text measuring helpers; see DrawingUtil.
 */
public class TextMeasure extends DrawingUtil {
}
