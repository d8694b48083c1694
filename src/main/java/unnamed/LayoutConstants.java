/*
 * Axis codes for SpacingLayout: horizontal 0, vertical 1.
 */
package unnamed;

/**
 * Axes of SpacingLayout.
 */
public interface LayoutConstants {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
}
