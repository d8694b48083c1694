/*
 * Applies edited text to a text presentation in one transaction and records in valid whether the
 * edit was refused. The text and presentation can be set beforehand; if either is missing, both
 * are read from the label being edited. Unchanged text is skipped, and an empty name for a
 * mind-map topic is reported and refused.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITextPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.ElementUserObject;
import unnamed.JomtEntityStore;
import unnamed.LabelView;

/**
 * 文字を編集し、新しい文字を適用するために実行される
 */
public class ModifyTextCommand extends BaseCommand {

    private String text;
    private ITextPresentation presentation;
	
    /**
     * Starts true and is cleared only by the empty-topic check; a rolled-back transaction leaves
     * it true.
     */
    private boolean valid = true;
    
    
    /**
     * テキストを設定する。
     */
    public void setText( String text ) {
    this.text = text;
    }

    
    /**
     * プレゼンテーションを設定する。
     */
    public void setPresentation( ITextPresentation presentation ) {
    this.presentation = presentation;
    }

    
    /**
     * テキストが正常に変更されたか否かを返す。
     */
    public boolean isValid() {
        return valid;
    }
    
	/**
	 * コマンドを実行する。
	 */
    public void execute(){
        JomtEntityStore doc = AppContext.projectController.getCurrent().doc;
        // 新しい値を取得
        try {
			DiagramEditor editor = AppContext.currentProject.getCurrentEditor();
			// The canvas is refreshed before any early return, so the refresh happens even when
			// nothing changes.
			editor.getDiagramCanvas().refresh();

			if ( text == null || presentation == null ) {
				LabelView sel = editor.getEditingLabel();
				if ( sel == null ) { return; }
				if ( !(sel instanceof LabelView) ) { return; }

				text = sel.getSubject().getText();
				IUPresentation _pre = sel.getHolder().getPresentation();
				// A label whose holder has no text presentation is ignored.
				if ( !(_pre instanceof ITextPresentation) ) { return; }
				presentation = (ITextPresentation)_pre;
            }

            if ( text == null || presentation == null ) { return; }

            // Equal text returns before a transaction is opened, so nothing is committed for a
            // no-op edit.
            if ( presentation.getLabel().equals(text) ) { return; }

            if ( presentation instanceof IMMTopicPresentation ){
               	// Only mind-map topics reject empty text; any other text presentation accepts ""
               	// as its label.
               	if ( text.equals("") ){
	               	AppLog.reportError("uml", "ModelElement:NoNameError");
	               	valid = false;
	               	return;
	            }
            }

            try {
                doc.beginTransaction();
                if ( presentation instanceof IMMTopicPresentation ) {
                    // A topic with auto resize on gets a plain setLabel, and one with it off goes
                    // through setLabelWithAutoHeight.
                    if ( ((IMMTopicPresentation)presentation).getAutoResize() ) {
                        ((IMMTopicPresentation)presentation).setLabel(text);
                    }
                    else {
                        ((IMMTopicPresentation)presentation).setLabelWithAutoHeight(text);
                    }
                }
                else {
                    presentation.setLabel(text);
                }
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
