/*
 * Creates a new note on a diagram and anchors it to the diagram's parent element. execute needs
 * the note presentation and the diagram to be set beforehand. Inside one transaction on the
 * current project's store, it creates a comment with a null body, adds the anchor, registers the
 * presentation, binds it to the comment on the diagram and applies the default body color. A
 * transaction error or a model-type error rolls the work back, and any other exception is only
 * logged.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleComment;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;
import unnamed.ErrorReporter;

/**
 * ノート生成コマンドクラス
 * SimpleComment#createComment()のUCommentを生成するコメントの説明文はnullです。
 *
 *
 */
public class CreateNoteCommand extends BaseCommand {

  // インスタンス変数
  private INotePresentation notePresentation = null;
  /**
   * Unlike the presentation, this is not checked for null in execute; its simple wrapper is cast
   * to SimpleDiagram.
   */
  private UDiagram diagram;
	private boolean autoSelect = false;

  public CreateNoteCommand(){
	  super();

  }

  /**
   * Note Presentationをセット
   * @param note Note Presentation
   */
  public void setNotePresentation(INotePresentation note){
	  notePresentation = note;
  }

	/**
	 * autoSelectをセット
	 * @param sel autoSelect
	 */
  public void setAutoSelect(boolean sel){
	autoSelect = sel;
  }

  /**
   * diagram  を設定する。
   * @param diagram
   */
  public void setDiagram(UDiagram diagram){
	  this.diagram = diagram;
  }

  // パブリックメソッド

  /**
   * コマンドを実行する。
   */
  public void execute() {
	try{
		Project project = AppContext.projectManager.getCurrentProject(); // 現在のProjectを取得
		EntityStore dest = project.doc; // 現在のProjectからEntityStoreを取得
		// A missing presentation or store is reported as an impossible action, and nothing is
		// created.
		if (notePresentation == null ||
		  dest == null) {
		  ErrorReporter.reportImpossibleActionWith(
			" CreateNoteCommand#execute(): parameter error");
		return;
		}

		// Transaction開始
		SimpleUmlUtil.setEntityStore(dest);
		try {
		  dest.beginTransaction();

		// The cast requires the diagram's simple wrapper to be a SimpleDiagram.
		SimpleDiagram dgr= (SimpleDiagram) SimpleUmlUtil.getSimpleUml(diagram);

			SimpleComment simpleComment = new SimpleComment(dest);
	  UComment note = simpleComment.createComment(null);

	  // ダイアグラムの親要素へのアンカーを作成する
	  simpleComment.addAnnotatedElement(dgr.getParent());

			// The presentation is added to the store first, and only then is it bound to the new
			// comment through the diagram wrapper.
			dest.addEntity(notePresentation);
			dgr.addPresentation(notePresentation, note);

		notePresentation.setBodyColorWithDefault();
		dest.commitTransaction();

			// This runs only after a successful commit, and autoSelect is passed on to the
			// selection holder unchanged.
			AppContext.selectionHolder.selectCreated(autoSelect);

		}catch(BadTransactionException exc){
		   ErrorReporter.debugPrint
		   ("TestCreateClassCommand#execute() : bad transaction");
		   AppLog.logException(exc);
		   // The rollback discards everything done since beginTransaction, so no half-built note
		   // stays in the store.
		   dest.rollbackTransaction();
		}catch(IllegalModelTypeException ime){
		   ErrorReporter.debugPrint(
			" CreateClassCommand#execute() : IllegalModelTypeException");
		   AppLog.logException(ime);
		   dest.rollbackTransaction();
		}
	}catch(Exception exc){
			AppLog.logException(exc);
	}

  }
}
