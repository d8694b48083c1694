/*
 * Classifies a KeyEvent by its key code as one of the four arrow directions, counting both the
 * main arrow keys and the keypad arrow keys; isNavigationKey is true when any of the four
 * direction checks matches.
 */
package unnamed;

import java.awt.event.KeyEvent;

/**
 * キーイベントでどの矢印キーが渡されたが（たとえばUP・DOWNキーなど。）を返す
 * get系のメッソドです。
 */
public class ArrowKeys {
	
    /**
     * Only the key code is read, so modifiers such as Shift do not change the result.
     */
    public static boolean isNavigationKey(KeyEvent ke) {
		if (ArrowKeys.isUpKey(ke) || ArrowKeys.isDownKey(ke)
					|| ArrowKeys.isLeftKey(ke) || ArrowKeys.isRightKey(ke)) {
		    return true;
		}
	
		return false;
    }
	
    /**
     * Each direction check compares the key code with the arrow constant and the key code with the
     * keypad constant.
     */
    public static boolean isUpKey(KeyEvent ke) {
		if (ke.getKeyCode() == KeyEvent.VK_UP || ke.getKeyCode() == KeyEvent.VK_KP_UP) {
	    	return true;
		}
	
		return false;
    }
	
    public static boolean isDownKey(KeyEvent ke) {
		if (ke.getKeyCode() == KeyEvent.VK_DOWN || ke.getKeyCode() == KeyEvent.VK_KP_DOWN) {
	    	return true;
		}
	
		return false;
    }
	
    public static boolean isLeftKey(KeyEvent ke) {
		if (ke.getKeyCode() == KeyEvent.VK_LEFT || ke.getKeyCode() == KeyEvent.VK_KP_LEFT) {
		    return true;
		}
	
		return false;
    }
	
    public static boolean isRightKey(KeyEvent ke) {
		if (ke.getKeyCode() == KeyEvent.VK_RIGHT || ke.getKeyCode() == KeyEvent.VK_KP_RIGHT) {
		    return true;
		}
	
		return false;
    }
}
