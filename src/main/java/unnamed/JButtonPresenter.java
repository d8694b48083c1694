/*
 * Adapts a JButton, held in the inherited component field, to JButtonHandle by forwarding the
 * command name, action listeners, background and bounds to the button. Each method casts component
 * to JButton, so it must hold one.
 */
package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JButton;

public class JButtonPresenter extends ButtonHolder
    implements JButtonHandle
{

    public JButtonPresenter(JButton button)
    {
        super(button);
    }

    public String getCommandName() {
        JButton button = (JButton)this.component;
        return button.getActionCommand();
    }

    public void setCommandName(String name) {
        JButton button = (JButton)this.component;
        button.setActionCommand(name);
    }

    public void addActionListener(ActionListener listener) {
        JButton button = (JButton)this.component;
        button.addActionListener(listener);
    }

    public ActionListener[] getActionListeners() {
        JButton button = (JButton)this.component;
        return button.getActionListeners();
    }

    public void removeActionListener(ActionListener listener) {
        JButton button = (JButton)this.component;
        button.removeActionListener(listener);
    }

    public void setBackgroundColor(PaintStyle color) {
        JButton button = (JButton)this.component;
        // The PaintStyle must be a ColorWrapper, or the cast throws ClassCastException.
        button.setBackground(((ColorWrapper)color).getColor());
    }

    public void setBounds(int x, int y, int width, int height) {
        ((JButton) component).setBounds(x, y, width, height);
    }

}
