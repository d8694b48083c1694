/*
 * A JButton that keeps firing action events while held down. Pressing starts a Swing Timer that
 * fires after 200 ms and then every 30 ms. Releasing or leaving the button stops it, and
 * re-entering while still pressed restarts it with no initial delay. Each tick goes through
 * fireActionPerformed, which stops the timer once the button is disabled.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.Timer;

public class RepeatButton extends JButton
{
	private Timer repeatTimer;

	private boolean repeating = true;

	/**
	 * Read only when the constructor builds the timer; these fields are never changed afterwards.
	 */
	private int initialDelay = 200;	 // ms

	private int repeatDelay = 30;	 // ms

	public RepeatButton()
	{
		this(null, null);
	}

	public RepeatButton(javax.swing.Icon icon)
	{
		this(null, icon);
	}

	public RepeatButton(String text)
	{
		this(text, null);
	}

	public RepeatButton(String text, javax.swing.Icon icon)
	{
		super(text, icon);

		ActionListener listener = new ActionListener()
		{
			private final RepeatButton owner = RepeatButton.this;
			public void actionPerformed(ActionEvent evt)
			{
				owner.fireActionPerformed(evt);
			}
		};
		repeatTimer = new Timer(repeatDelay, listener);
		repeatTimer.setInitialDelay(initialDelay);

		addMouseListener(new MouseAdapter()
		{
			private final RepeatButton owner = RepeatButton.this;
			public void mousePressed(MouseEvent evt)
			{
				if (isRepeating(owner))
					getRepeatTimer(owner).start();
			}
			public void mouseReleased(MouseEvent evt)
			{
				if (getRepeatTimer(owner).isRunning())
					getRepeatTimer(owner).stop();
			}
			public void mouseExited(MouseEvent evt)
			{
				ButtonModel model = owner.getModel();
				// The button model ignores setPressed while disabled, so the button is enabled
				// just long enough to clear the pressed state, then disabled again.
				if (!owner.isEnabled() && model.isPressed())
				{
					owner.setEnabled(true);
					model.setPressed(false);
					owner.setEnabled(false);
					model.setPressed(true);
				}
				if (getRepeatTimer(owner).isRunning())
					getRepeatTimer(owner).stop();
			}
			public void mouseEntered(MouseEvent evt)
			{
				if (isRepeating(owner) && owner.getModel().isPressed() &&
					!getRepeatTimer(owner).isRunning())
				{
					// Timer.start uses the initial delay in force when it is called, so zeroing it
					// makes the first repeat immediate, and restoring it keeps the 200 ms wait for
					// the next press.
					int initial = getRepeatTimer(owner).getInitialDelay();
					getRepeatTimer(owner).setInitialDelay(0);
					getRepeatTimer(owner).start();
					getRepeatTimer(owner).setInitialDelay(initial);
				}
			}
		});
	}

	public void fireActionPerformed(ActionEvent evt)
	{
		// A disabled button delivers no event, and the timer stops so ticks end.
		if (!isEnabled())
		{
			repeatTimer.stop();
			ButtonModel model = getModel();
			setEnabled(true);
			model.setPressed(false);
			setEnabled(false);
			model.setPressed(true);
		}
		else
			super.fireActionPerformed(evt);
	}

	/**
	 * <p>Accessors used by the listeners of this button.</p>
	 */
	public static boolean isRepeating(RepeatButton button)
	{
		return button.repeating;
	}

	public static Timer getRepeatTimer(RepeatButton button)
	{
		return button.repeatTimer;
	}
}
