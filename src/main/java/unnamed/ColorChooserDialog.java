package unnamed;

/**
 * TODO
 */
public class ColorChooserDialog {
}
