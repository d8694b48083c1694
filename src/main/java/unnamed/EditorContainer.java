package unnamed;

import java.awt.Component;

/**
 * An editor view that hands out its Swing component.
 */
public interface EditorContainer extends EditorView {

    Component getComponent();
}
