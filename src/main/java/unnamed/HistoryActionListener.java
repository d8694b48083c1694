package unnamed;

import java.awt.event.ActionListener;

/**
 * Listens to the buttons of the history panel, told apart by the action commands "LATEST",
 * "PREVIOUS", "NEXT" and "FIRST".
 */
public interface HistoryActionListener extends ActionListener {
}
