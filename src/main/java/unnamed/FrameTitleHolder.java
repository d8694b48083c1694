package unnamed;

import java.awt.Component;

import javax.swing.JFrame;

/**
 * The component must be a JFrame, since setTitle casts it.
 */
public class FrameTitleHolder extends AppWindow implements ProjectView, ProjectWindow {
    public FrameTitleHolder(JFrame jframe)
    {
        super(jframe);
    }

    public void setTitle(String s)
    {
        ((JFrame)component).setTitle(s);
    }

    public Component getComponent()
    {
        return component;
    }

    public Component getFrame()
    {
        return component;
    }
}
