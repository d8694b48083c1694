/*
 * Opens or closes a NarrowComboBox's popup on key release, depending on whether any item's text
 * starts with what has been typed into its editor; other components and keys are ignored.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * コンボボックスと入力時のときの補完をします
 */
public class ComboBoxKeyAssistListener implements KeyListener
{
	public Component component = null;
	
	public ComboBoxKeyAssistListener(Component component)
	{
		this.component = component;
	}
	
	public void keyPressed(KeyEvent e)
	{
	}
	
	public void keyReleased(KeyEvent e)
	{
		if(component == null)
			return;
		
		int key = e.getKeyCode();
		// Only digits, letters A to Z and keypad digits count; any other key leaves the popup as
		// it is.
		boolean isUseful = false;
		
		// 使用可能なキーの設定
		if(((KeyEvent.VK_0 <= key)&&(key <= KeyEvent.VK_9))
		 ||((KeyEvent.VK_A <= key)&&(key <= KeyEvent.VK_Z))
		 ||((KeyEvent.VK_NUMPAD0 <= key)&&(key <= KeyEvent.VK_NUMPAD9)))
		{
			isUseful = true;
		}

		// NarrowComboBoxの処理
		if(component instanceof NarrowComboBox && isUseful)
		{
			boolean isShow = false;
			NarrowComboBox comboBox = ((NarrowComboBox)component);
			String input = comboBox.getEditor().getItem().toString();
		
			// An empty input matches every item, and input "ab" matches an item "abc".
			for(int i = 0; i < comboBox.getItemCount(); i++)
			{
				if(comboBox.getItemAt(i).toString().startsWith(input) == true)
				{
					isShow = true;
				}
			}

			if(e.getKeyChar() == '\n')
			{
				isShow = false;
			}
			
			comboBox.setPopupVisible(isShow);
		}
	}
	
	public void keyTyped(KeyEvent e)
	{
	}
}
