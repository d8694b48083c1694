package unnamed;

/**
 * Text measuring helpers; see DrawingUtil.
 */
public class TextMetrics extends DrawingUtil {
}
