/*
 * Inserts a new sibling topic next to a selected non-root topic in a mind map, placing it just
 * before or just after that topic in its parent's child list. When no diagram is held, execute
 * first takes the diagram and topic from the current diagram editor and its selection. It then
 * refreshes the current view, and in one transaction it creates the topic and its edge, links both
 * to the parent, registers them with the store and the diagram, and starts layout. After commit it
 * refreshes the selection and scrolls the editor to the new topic. The direction must be set
 * through setArgument or setDirection before execute.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IMMEdgePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MMEdgePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import unnamed.AbstractDiagramView;
import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.AutoScroller;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.MindMapChecker;

/**
 * マインドマップ上で、選択されたトピックの兄弟トピックを描画するコマンド。
 * <br>
 * 挿入方向に応じて、選択されたトピックの前または次に挿入する。
 *
 */
public class CreateMMBrotherTopicCommand extends BaseCommand {

    /**
     * 実行フラグ (リネームの有効/無効)。
     */
    private boolean flag = false;

    /** ラベル文言 (null ならデフォルト文言)。 */
    private String label = null;

    /** 挿入方向。 */
    private String direction = "next";

    /**
     * 現在選択されているトピック。
     */
    private IMMTopicPresentation currentTopic;

    /**
     * 現在選択されているダイアグラム。
     */
    private UMindMapDiagram mindMapDiagram;

	/**
	 * The argument after "%" in the command name.
	 */
	public void setArgument(String argument) {
	    // The whole argument is treated as a direction; setDirection decides which values take
	    // effect.
	    setDirection(argument);
	}

	/**
	 * 挿入方向を設定する。
	 *
	 * @param direction 方向
	 */
	public void setDirection(String direction) {
		// Only the exact string previous changes the field. null or any other value, next
		// included, leaves the current value unchanged, so this method never switches previous
		// back to next.
		if (direction != null && direction.equals("previous")) {
			this.direction = "previous";
		}
	}

    /**
	 * {@inheritDoc}
	 */
    public void execute() {

        try {
            Project project = AppContext.projectController.getProject();
            EntityStore doc = project.doc;
            // The lookup runs only while no diagram is held. On a second execute of the same
            // instance the diagram is already set, so the topic chosen the first time is reused.
            if (mindMapDiagram == null) {
                DiagramEditor editor = AppContext.currentProject.getDiagramEditor();
                if (editor == null) {
                    return;
                }
                UDiagram diagram = editor.getDiagram();
                // A diagram that is not a mind map ends the command before the cast below is
                // reached.
                if (!MindMapChecker.isMindMapDiagram(diagram)) {
                    return;
                }
                mindMapDiagram = (UMindMapDiagram) diagram;
                if (mindMapDiagram == null) {
                    return;
                }
                UPresentation[] selected = editor.getSelectedPresentations();
                if (selected == null || selected.length == 0) {
                    return;
                }

                // 選択されているルート以外のトピックがあるか判定する。
                for (int i = 0; i < selected.length; i++) {
                    if (selected[i] instanceof IMMTopicPresentation) {
                        if (!((IMMTopicPresentation) selected[i]).isRoot()) {
                            currentTopic = (IMMTopicPresentation) selected[i];
                            break;
                        }
                    }
                }
            }
            // If only the root or non-topic presentations were selected, currentTopic stays null
            // and nothing is created.
            if (currentTopic == null || doc == null || mindMapDiagram == null) {
                return;
            }

            // In read-only mode the view is left untouched, but the command still goes on to
            // create the topic.
            if (!AppContext.readOnlyMode) {
                // Viewの更新は、実行時のViewを対象とする。
                AbstractDiagramView view = AppContext.currentProject.getCurrentView();

                if (view != null) {
	                // A diagram editor gets its canvas cleaned up; any other kind of view is told
	                // to update.
	                if (view instanceof DiagramEditor) {
	                	final DiagramEditor editor2 = (DiagramEditor) view;

	                	editor2.getDiagramCanvas().cleanup();
	                } else {
	                    view.onUpdate();
	                }
                }
            }

            // Read before the transaction; the new topic copies the selected topic's position and
            // is added under the same parent.
            String defaultparentPosition = currentTopic.getPosition();
            IMMTopicPresentation defaultparentTopic = currentTopic.getParent();
            // トランザクション処理
            try {
                doc.beginTransaction();

                SimpleDiagram sd = new SimpleDiagram(doc, mindMapDiagram);
                IMMTopicPresentation presentation = new MMTopicPresentation();
                IMMEdgePresentation edicPres = new MMEdgePresentation();
                // This call comes before any change to the parent's child list, with the
                // transaction already open.
                EntityStore.recordModifyIfActive(defaultparentTopic);
                // index is the selected topic's place among its siblings. Example: with children
                // [A, B, C] and B selected, index is 1; previous inserts at 1, giving [A, new, B,
                // C], and next inserts at 2, giving [A, B, new, C].
                int index = defaultparentTopic.getChildren().indexOf(currentTopic);
                if (direction.equals("previous")) {
                    defaultparentTopic.addChildren(presentation, index);
                } else {
                	defaultparentTopic.addChildren(presentation, index + 1);
                }
                edicPres.setDiagram(mindMapDiagram);
                edicPres.setParentTopic(defaultparentTopic);
                presentation.setParent(defaultparentTopic);
                // A null label falls back to Topic plus the project's mmTopicNum, and the counter
                // advances only in that case: with mmTopicNum at 5 the topic is named Topic5 and
                // the counter becomes 6.
                String topicLabel  = this.label != null ? this.label : "Topic" + project.mmTopicNum++;
                presentation.setLabel(topicLabel);
                presentation.setDiagram(mindMapDiagram);
                presentation.setEdge(edicPres);
                if (!currentTopic.isRoot()) {
                }
                presentation.setPosition(defaultparentPosition);
                // The topic and then its edge are each registered in the store and added to the
                // diagram with no model element.
                doc.addEntity(presentation);
                sd.addPresentation(presentation, null);
                doc.addEntity(edicPres);
                sd.addPresentation(edicPres, null);
                // Layout starts before commit, once both presentations are in the diagram.
                mindMapDiagram.startLayout();
                doc.commitTransaction();
                // Selection refresh and scrolling happen only after a successful commit.
                AppContext.selectionHolder.refreshSelection(flag);
                scrollToTopic(presentation);
            } catch (UMLSemanticsException e) {
                // 例外発生時には操作を取り消しエラーメッセージを表示
            	AppLog.reportError("uml", e.getMessage()); //$NON-NLS-1$
                // Rolling back undoes what this transaction did, so neither the topic nor the edge
                // stays behind.
                doc.rollbackTransaction();
            } catch (BadTransactionException e) {
                // 例外発生時には操作を取り消しログにエラー記録
                AppLog.logException(e);
                doc.rollbackTransaction();
            } catch (IllegalModelTypeException e) {
                AppLog.logException(e);
                doc.rollbackTransaction();
            }
        } catch (Exception e) {
            // Anything not handled above, including failures during rollback, is only logged.
            AppLog.logException(e);
        }
    }



    /**
     * 指定したトピックが見える位置までスクロールする。
     *
     * @param topic トピック
     */
    private void scrollToTopic(IMMTopicPresentation topic) {

        DiagramEditor editor = AppContext.currentProject.getDiagramEditor();
        // Does nothing without a topic or an open diagram editor.
        if (topic == null || editor == null) {
            return;
        }
        // ロケーションをビューに合わせる。
        double x = editor.getCamera().toViewX(topic.getCenterX());
        double y = editor.getCamera().toViewY(topic.getCenterY());

        // 自動スクロールする。
        AutoScroller scroller = new AutoScroller(editor);
        // The topic's centre, converted to view coordinates by the editor's camera just above, is
        // passed with the topic so the scroller can bring it into sight.
        scroller.scrollToPresentations(
                new IUPresentation[] {topic},
                x,
                y);

    }

}
