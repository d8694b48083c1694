package unnamed;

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

        AppContext.currentProject.dialogClosed();
        dialogOwner = null;
    }

    public FigureListener getRepository() {
        return AppContext.modelHolder.getRepository();
    }
}
