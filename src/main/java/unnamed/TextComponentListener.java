/*
 * Connects a label figure to the Swing text component of its draw target and handles that
 * component's key, input-method and document events. setDrawTarget registers this object as the
 * key listener. drawChildren adds or removes the input-method and document listeners depending on
 * selected3, and focuses the component when it adds them. Escape and Enter are passed as key
 * events to the parent DrawingPanel. Each key press clears editable and input-method text sets it,
 * so keyReleased ignores keys that arrive during composition. Document insertions grow the
 * component to fit its text, and other changes copy a text area's text into label.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class TextComponentListener extends AbstractLabelFigure
	implements KeyListener, InputMethodListener, DocumentListener {
	public void setDrawTarget( ComponentHandle a ) {
		super.setDrawTarget( a );
		// Key events of the editing component come to this listener.
		if( a instanceof TextComponentAdapter ) {
			Component c = ( ( TextComponentAdapter )a ).getComponent();
			// Removing first stops the listener from being registered twice when the same target
			// is set again.
			c.removeKeyListener( this );
			c.addKeyListener( this );
		}
	}

	public void attachTo( ComponentHandle a ) {
		setDrawTarget( a );
	}

	/**
	 * Sets the number of columns of a text area editor.
	 */
	public void setColumnLimit( int columns ) {
		if( getDrawTarget() instanceof TextComponentAdapter ) {
			Component c = ( ( TextComponentAdapter )getDrawTarget() ).getComponent();
			// Negative counts are clamped to 0 because JTextArea.setColumns rejects negative
			// values.
			if( c instanceof JTextArea ) {
				( ( JTextArea )c ).setColumns( Math.max( columns, 0 ) );
			}
		}
	}

	/**
	 * Moves the caret of the editing component, kept within its text.
	 */
	public void setCaret( int pos ) {
		if( getDrawTarget() instanceof TextComponentAdapter ) {
			JTextComponent tc = ( JTextComponent )
				( ( TextComponentAdapter )getDrawTarget() ).getComponent();
			// Clamps pos to the range 0 through the text length, for example pos 12 on a
			// 5-character text puts the caret at 5, since setCaretPosition rejects positions
			// outside the document.
			tc.setCaretPosition( Math.max( 0, Math.min( pos, tc.getText().length() ) ) );
		}
	}

	public void unobserve() {
		Component target = ( ( ComponentView )drawTarget ).getComponent();
		// A repaint is requested only for a lightweight component that is already displayable.
		if( target.isDisplayable() &&
				JComponent.isLightweightComponent( target ) ) {
			target.repaint();
		}
	}

	public void drawChildren( DrawState ds ) {
		super.drawChildren( ds );
		// Unlike the other methods, there is no instanceof check here, so the draw target must
		// wrap a JTextComponent.
		JTextComponent tc = ( JTextComponent )(
				( TextComponentAdapter )getDrawTarget() ).getComponent();

		if( selected3 ) {
			// Removing before adding on every draw keeps exactly one registration of each
			// listener, however often this is drawn.
			tc.removeInputMethodListener( this );
			tc.addInputMethodListener( this );
			tc.getDocument().removeDocumentListener( this );
			tc.getDocument().addDocumentListener( this );
			tc.requestFocus();
			if( visible2 ) {
				// When visible2 is also set, all text is selected so that typing replaces it.
				tc.selectAll();
			}
			tc.getCaret().setVisible( true );
			tc.getCaret().setSelectionVisible( true );

		} else {
			tc.removeInputMethodListener( this );
			tc.getDocument().removeDocumentListener( this );
		}
	}

	public void keyTyped( KeyEvent keyevent ) {
		// The event is forwarded only when the component sits directly inside a DrawingPanel;
		// otherwise it is dropped.
		Container container = ( ( ComponentView )getDrawTarget() )
			.getComponent().getParent();
		if( container == null
				|| !( container instanceof DrawingPanel ) ) {
			return;
		}
		DrawingPanel panel = ( DrawingPanel )container;
		panel.processKeyEvent( keyevent );
	}

	public void keyPressed( KeyEvent keyevent ){
		// Cleared on every press so that an input-method text change before release can mark this
		// key as part of composition.
		editable = false;
		// A bordered editor passes on only Escape and Enter; other keys stay in the text
		// component.
		if( bordered
				&& keyevent.getKeyCode() != KeyEvent.VK_ESCAPE
				&& keyevent.getKeyCode() != KeyEvent.VK_ENTER ){
			return;
		}
		if( keyevent.getKeyCode() == KeyEvent.VK_ESCAPE ){
			Container container = keyevent.getComponent().getParent();
			// Escape is rebuilt as a KEY_RELEASED event and sent through keyTyped, and it is sent
			// again directly when the event source's parent is a DrawingPanel.
			KeyEvent ke = toReleasedEvent( keyevent );
			keyTyped( ke );
			if( container == null || !( container instanceof DrawingPanel ) ){
				return;
			}
			ke.setKeyChar( keyevent.getKeyChar() );
			DrawingPanel panel = ( DrawingPanel )container;
			panel.processKeyEvent( ke );
		}
	}

	private KeyEvent toReleasedEvent( KeyEvent keyevent ) {
		// Copies source, time, modifiers, key code and char into a new event, leaving the original
		// event unchanged.
		return new KeyEvent(
				keyevent.getComponent(),
				KeyEvent.KEY_RELEASED,
				keyevent.getWhen(),
				keyevent.getModifiers(),
				keyevent.getKeyCode(),
				keyevent.getKeyChar() );
	}

	public void keyReleased( KeyEvent keyevent ){
		// A key released during input-method composition is left to the input method.
		if( editable ){
			return;
		}
		if( bordered
				&& keyevent.getKeyCode() != KeyEvent.VK_ESCAPE
				&& keyevent.getKeyCode() != KeyEvent.VK_ENTER ){
			return;
		}
		if( keyevent.getKeyCode() == KeyEvent.VK_ENTER ){
			JTextComponent tc = ( JTextComponent )
				( ( TextComponentAdapter )getDrawTarget() ).getComponent();
			int pos = tc.getCaretPosition();
			String s = tc.getText();
			// Plain Enter, with no Shift, Ctrl or Alt held, is forwarded to the panel.
			if( !keyevent.isShiftDown()
					&& !keyevent.isControlDown()
					&& !keyevent.isAltDown() ){
				keyTyped( keyevent );
			}
			else{
				// with a modifier held, a bordered editor inserts a line break at the caret
				if( bordered ){
					// For example, text "ab" with the caret at 1 becomes "a\nb", and the caret
					// moves to 2, after the break.
					String s1 = s.substring( 0, pos ) + "\n" + s.substring( pos );
					tc.setText( s1 );
					tc.setCaretPosition( pos + 1 );
					// Passing null works because insertUpdate ignores its event argument; it only
					// resizes the component to fit the new line.
					insertUpdate( null );
					return;
				}
				// A non-bordered editor keeps the same text and forwards the modified Enter to the
				// panel.
				tc.setText( s );
				keyTyped( keyevent );
			}
		}
	}

	public void caretPositionChanged( InputMethodEvent ime ) { }

	public void inputMethodTextChanged( InputMethodEvent ime ) {
		// Events that carry no text leave editable as it is.
		if( ime.getText() == null ) {
			return;
		}
		editable = true;
	}

    public void changedUpdate ( DocumentEvent de ) {
		if( getDrawTarget() instanceof TextComponentAdapter ) {
			JTextComponent tc = ( JTextComponent )
				( ( TextComponentAdapter )getDrawTarget() ).getComponent();
			if( tc instanceof JTextArea ) {
				label.setText( tc.getText() );
			}
		}
	}

	public void insertUpdate ( DocumentEvent de ) {
		if( getDrawTarget() instanceof TextComponentAdapter ) {
			JTextComponent tc = ( JTextComponent )
				( ( TextComponentAdapter )getDrawTarget() ).getComponent();
			Dimension p = tc.getSize();
			// A wrapping text area grows only in height, to its preferred height plus 24, for
			// example a preferred height of 100 with a current height of 110 gives 124.
			if( tc instanceof JTextArea && ( ( JTextArea )tc ).getLineWrap() ) {
				Dimension t = (( JTextArea )tc).getPreferredSize();
				if( t.height + 24 >= p.height ) {
					p.height = t.height + 24;
				}
			} else {
				// Other components grow in either dimension to the measured text size but never
				// shrink.
				Dimension t = TextMeasure.getTextSize( tc.getText(), tc.getFont() );
				if( t.width >= p.width ) {
					p.width = t.width;
				}
				if( t.height >= p.height ) {
					p.height = t.height;
				}
			}
			tc.setSize( p );
		}
	}

	public void removeUpdate ( DocumentEvent de ) {
		if( getDrawTarget() instanceof TextComponentAdapter ) {
			JTextComponent tc = ( JTextComponent )
				( ( TextComponentAdapter )getDrawTarget() ).getComponent();
			if( tc instanceof JTextArea ) {
				label.setText( tc.getText() );
			}
		}
	}
}
