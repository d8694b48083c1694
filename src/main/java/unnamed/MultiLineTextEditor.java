/*
 * Provides an inline text editor whose text area wraps at word boundaries. initEditor builds the
 * text area adapter and its listener only when they are missing, then marks the editor as editing.
 * reshape keeps a wrapping text node as wide as the editor's new shape.
 */
package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class MultiLineTextEditor extends InlineTextEditor {
    
    public MultiLineTextEditor() {
    }
    
    public MultiLineTextEditor(ElementUserObject data) {
        super(data);
    }
    
    public void initEditor() {
        if (textAdapter == null) {
            JTextArea textArea = new JTextArea();
            textAdapter = new TextAreaAdapter(textArea);
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);
            
            // Enterキーに割り当てたアクションを無効にする
            InputMap inputMap = textArea.getInputMap(JComponent.WHEN_FOCUSED);
            // Enter is bound to an action name whose action is removed on the next lines, so Enter
            // no longer reaches JTextArea's default newline insertion.
            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enterKeyDispose");
            ActionMap actionMap = textArea.getActionMap();
            actionMap.put("enterKeyDispose", null);
            
        }
        // Both blocks are guarded by null checks, so a repeated initEditor reuses the existing
        // adapter and listener and only sets editing again.
        if (textListener == null) {
            textListener = new TextComponentListener();
            textListener.setDrawTarget(textAdapter);
            // The limit is one less than getColumnWidth; a width of 20 gives 19.
            textListener.setColumnLimit(getColumnWidth() - 1);
        }
        setEditing(true);
    }
    
    public void reshape(double old_x, double old_y, double width, double height) {
        super.reshape(old_x, old_y, width, height);
        // Non-wrapping nodes keep their own width; only wrapping ones follow the new shape width.
        if (textNode.isWrapping()) {
            textNode.setWidth((float) width);
        }
    }
}
