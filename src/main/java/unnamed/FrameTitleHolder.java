package unnamed;

import java.awt.Component;

import javax.swing.JFrame;

/**
 * window must be a JFrame, since setTitle2 casts it.
 */
public class FrameTitleHolder extends AppWindow implements ProjectView {
    public FrameTitleHolder(JFrame jframe)
    {
        super(jframe);
    }

    public void setTitle2(String s)
    {
        ((JFrame)window).setTitle(s);
    }

    public Component getComponent()
    {
        return window;
    }
}
