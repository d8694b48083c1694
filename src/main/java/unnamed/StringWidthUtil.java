package unnamed;

/**
 * Text measuring helpers; see DrawingUtil.
 */
public class StringWidthUtil extends DrawingUtil {
}
