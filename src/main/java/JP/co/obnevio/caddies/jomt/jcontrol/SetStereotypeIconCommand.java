/*
 * Offers, in a dialog, the icons that the "jude.profiles" profile defines for the first selected
 * presentation's model, diagram and stereotype. Once the user confirms, the chosen definition's
 * UUID becomes the icon ID of each selected presentation that the definition accepts. The icon IDs
 * are set in one transaction. After the commit, the changed presentations go to ModIconCommand
 * with the "selectCustomedIcon" argument, which switches their notation.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.profile.StereotypeDefinition;
import JP.co.obnevio.caddies.uml.profile.UMLProfile;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.ProjectView;
import unnamed.StereotypeIconDialog;
import unnamed.ViewLocator;

/**
 * Lets the user pick, among the icons that the profile defines for the first selected element's
 * stereotype, the one to draw it with, and draws every selected element that the icon fits in
 * that customized icon notation through ModIconCommand.
 */
public class SetStereotypeIconCommand extends BaseCommand {

    public void execute() {
        DiagramEditor editor = AppContext.currentProject.getActiveEditor();
        if (editor == null) {
            return;
        }
        IUPresentation[] selected = editor.getSelectedPresentations();
        // The first selected element must be an IJomtPresentation, because it alone decides which
        // definitions are offered.
        if (selected == null || selected.length == 0
            || !(selected[0] instanceof IJomtPresentation)) {
            return;
        }
        IJomtPresentation first = (IJomtPresentation) selected[0];
        UMLProfile profile = UMLProfileManager.instance().getProfile("jude.profiles");
        // A missing profile gives an empty list, so the user gets the no-custom-icon message
        // instead of a dialog.
        List definitions = profile == null ? new ArrayList()
            : profile.getValidStereotypeDefinitionsByName(first.getModel(), first.getDiagram(),
                                                          first.getStereotype(), true);
        if (definitions.isEmpty()) {
            AppLog.showMessage("app", "tellNoCustomIcon");
            return;
        }
        StereotypeIconDialog dialog = AppContext.uiFactory.createStereotypeIconDialog(
            (ProjectView) ViewLocator.getMainView(), definitions, first.getIconID());
        dialog.setVisible(true);
        // A cancelled dialog returns before any transaction opens, so the model is left untouched.
        if (!dialog.isConfirmed()) {
            return;
        }
        StereotypeDefinition definition = dialog.getSelectedDefinition();
        List targets = new ArrayList();
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            for (int i = 0; i < selected.length; i++) {
                // setIconID is called on the concrete JomtPresentation type, so selected elements
                // of other types are skipped.
                if (!(selected[i] instanceof JomtPresentation)) {
                    continue;
                }
                JomtPresentation p = (JomtPresentation) selected[i];
                // Each element is checked with its own model, diagram and stereotype. For example,
                // if two of three selected elements fit the icon, only those two get the UUID and
                // go into targets.
                if (definition.isValidIcon(p.getModel(), p.getDiagram(), p.getStereotype())) {
                    EntityStore.recordModifyIfActive(p);
                    p.setIconID(definition.getUuid());
                    targets.add(p);
                }
            }
            doc.commitTransaction();
        } catch (BadTransactionException e) {
            AppLog.logException(e);
            doc.rollbackTransaction();
            // Returning here keeps ModIconCommand from running after the icon IDs were rolled
            // back.
            return;
        }
        ModIconCommand command = new ModIconCommand();
        // If no selected element fits, targets is empty and ModIconCommand gets an empty array.
        command.setPresentations((IUPresentation[]) targets.toArray(new IUPresentation[0]));
        command.setArgument("selectCustomedIcon");
        // ModIconCommand runs as a separate command, after the icon IDs are committed.
        executeCommand(command);
    }
}
