/*
 * Maps KeyStrokes to Swing Actions and fires the bound action when a matching key is released,
 * then consumes the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Handles key bindings.
 **/
public class KeyBindings extends InputHandler
{
	public KeyBindings()
	{
		bindings = new HashMap();
	}

	public void keyReleased(KeyEvent evt)
	{
		KeyStroke keyStroke = KeyStroke.getKeyStrokeForEvent(evt);
		Action action = getAction(keyStroke);
		if (action != null)
		{
			// The action receives its own NAME value as the command string, and the key event is
			// then marked consumed.
			action.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,(String)action.getValue(Action.NAME)));
			evt.consume();
		}
	}

	public boolean bind(int keyChar, int modifiers, boolean isCharFormat, Action action)
	{
		KeyStroke keystroke = KeyStroke.getKeyStroke(keyChar, modifiers, isCharFormat);
		return bindStroke(keystroke, action);
	}

	public boolean bindStroke(KeyStroke stroke, Action action)
	{
		// A null stroke or a null action returns false and binds nothing; binding a stroke that is
		// already bound replaces its action.
		if (stroke == null || action == null) return false;
		bindings.put(stroke, action);
		return true;
	}

	public Action getAction(KeyStroke stroke)
	{
		return (Action) bindings.get(stroke);
	}
	
	public Map bindings;
}
