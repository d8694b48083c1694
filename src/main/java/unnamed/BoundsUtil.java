package unnamed;

/**
 * Presentation bounds and counting helpers; see PresentationHelper.
 */
public class BoundsUtil extends PresentationHelper {
}
