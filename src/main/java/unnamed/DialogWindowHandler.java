package unnamed;

import java.awt.Window;
import java.awt.event.WindowEvent;

public class DialogWindowHandler extends StateFacade {
    public MapView dialogOwner;

    public DialogWindowHandler(MapView owner) {
        super(owner);
        dialogOwner = owner;
    }

    public MapView getDialogOwner() {
        return dialogOwner;
    }

    public void onWindowClosed(WindowEvent e) {
        super.onWindowClosed(e);

        AppContext.currentProject.closeMapWindow();
        dialogOwner = null;
    }

    /**
     * Closes and releases the dialog window.
     */
    public void closeDialog() {
        ((Window) ((ComponentView) getView()).getComponent()).dispose();
    }

    public FigureListener createListener() {
        return (FigureListener) AppContext.modelHolder.getLabelFactory();
    }
}
