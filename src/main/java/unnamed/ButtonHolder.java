package unnamed;

import javax.swing.AbstractButton;

/**
 * This class manage an AbstractButton instance.
 *
 */
public abstract class ButtonHolder extends JComponentAdapter
                                    implements ButtonHandle{
    /**
     * instantiate a wrapper.
     * @param target an AbstractButton instance.
     */
    public ButtonHolder( final AbstractButton target ){
        // The button goes to JComponentAdapter; this class only adds the ButtonHandle contract.
        super( target );
    }

}
