package unnamed;

import javax.swing.JTextField;

/**
 * TODO
 */
public class IndexTextField extends JTextField {
}
