/*
 * Sets a note's label in one transaction on the current store. When the text and presentation are
 * not both set already, both are read from the label being edited in the current editor. The text
 * comes from the label's subject, and the presentation from its holder, cast to a note
 * presentation.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.ElementUserObject;
import unnamed.EntityStore;
import unnamed.LabelView;

public class ModifyNoteCommand extends BaseCommand {

    private String text;
    private INotePresentation presentation;


	/**
	 * ノートのラベルを変更する。
	 */
	public void execute() {
		try {
			// If either field is missing, both are reloaded from the editing label, replacing any
			// value that was present.
			if ( text == null || presentation == null ) {
				DiagramEditor editor = AppContext.currentProject.getCurrentEditor();
				LabelView sel = editor.getEditingLabel();
				if ( sel == null ) { return; }
				if ( !(sel instanceof LabelView) ) { return; }
				this.text = sel.getSubject().getText();
                this.presentation = (INotePresentation)sel.getHolder().getPresentation();
            }
            // Covers a label whose text or holder presentation is null.
            if ( text == null || presentation == null ) { return; }

			EntityStore doc = AppContext.projectController.getCurrent().doc;
				try {
                    doc.beginTransaction();
					presentation.setLabel(text);
                    doc.commitTransaction();
                } catch(BadTransactionException bt) {
                    AppLog.logException(bt);
                    doc.rollbackTransaction();
                }
        } catch ( Exception ex ) {
            AppLog.logException(ex);
        }

    }
}
