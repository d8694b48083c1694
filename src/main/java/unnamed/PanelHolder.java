/*
 * Wraps a JPanel by passing it to the JComponentAdapter constructor and adds no behavior of its
 * own.
 */
package unnamed;

import javax.swing.JPanel;

/**
 * パネルを保持するクラス<br>
 *
 */
public class PanelHolder extends JComponentAdapter implements PanelHandle {
        

    /**
     * コンストラクタ<br>
     * 
     * @param panel パネル
     */
    public PanelHolder(JPanel panel) {
        super(panel);
    }

}
