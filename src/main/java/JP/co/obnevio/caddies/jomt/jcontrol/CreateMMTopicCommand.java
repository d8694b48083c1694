/*
 * Adds a child topic under a parent topic in a mind map and gives it a side. The parent and
 * diagram can be preset through the setters; when no diagram is set, execute takes both from the
 * current diagram editor and its selection. It refreshes the current view, then in one transaction
 * creates the topic and its edge, attaches them to the parent, chooses a position, registers both
 * with the store and the diagram, and starts layout. After commit it refreshes the selection,
 * scrolls to the new topic and selects it. Errors roll the transaction back and are reported or
 * logged.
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
import unnamed.DepthAssigner;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.MindMapChecker;
import unnamed.PresentationStyles;

/**
 * マインドマップ上で子トピックを描画します。
 * <br>
 * 親トピックが設定されていない場合は、選択状態のトピックに子トピックを追加する。
 * <br>
 *
 */
public class CreateMMTopicCommand extends BaseCommand {

    /**
     * 実行フラグ (リネームの有効/無効)。
     */
    private boolean flag = false;

    /** ラベル文言 (null ならデフォルト文言)。 */
    private String label = null;

    /**
     * 現在選択されているトピック。
     */
    private IMMTopicPresentation parentTopic;

    /**
     * 現在選択されているダイアグラム。
     */
    private UMindMapDiagram mindMapDiagram;

    /**
     * トピックを設定します。
     *
     * @param pos 親トピック
     */
    public void setParentTopic(
            IMMTopicPresentation pos) {
        // This value is used as given only when a diagram is also set. Otherwise execute replaces
        // it with the first selected topic, if there is one.
        this.parentTopic = pos;
    }

    /**
     * マインドマップ図を設定します。
     *
     * @param mindMapDiagram 図
     */
    public void setMindMapDiagram(
            UMindMapDiagram mindMapDiagram) {
        // A non-null diagram makes execute skip the editor and selection lookup entirely.
        this.mindMapDiagram = mindMapDiagram;
    }

    /**
     * 実行フラグを設定する。
     *
     * @param flag trueなら実行
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
	 * {@inheritDoc}
	 */
    public void execute() {
        try {
            Project project = AppContext.projectController.getProject();
            EntityStore doc = project.doc;
			// Without a preset diagram, the editor's diagram must be a mind map and something must
			// be selected, or the command ends here.
			if (mindMapDiagram == null) {
				DiagramEditor editor = AppContext.currentProject.getDiagramEditor();
				if (editor == null) {
					return;
				}
				UDiagram diagram = editor.getDiagram();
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
				// 選択されているトピックがあるか判定する。
				for (int i = 0; i < selected.length; i++) {
					// The root also qualifies here; the first selected topic becomes the parent.
					if (selected[i] instanceof IMMTopicPresentation) {
						parentTopic = (IMMTopicPresentation) selected[i];
						break;
					}
				}
			}
            if (parentTopic == null || doc == null || mindMapDiagram == null) {
                return;
            }
            // In read-only mode the view is not refreshed, but the topic is still created.
            if (!AppContext.readOnlyMode) {
                // Viewの更新は、実行時のViewを対象とする。
            	AbstractDiagramView view = AppContext.currentProject.getCurrentView();
                if (view != null) {
					if (view instanceof DiagramEditor) {
						final DiagramEditor editor2 = (DiagramEditor) view;

						editor2.getDiagramCanvas().cleanup();

					} else {
						view.onUpdate();
					}
				}
            }
            // トランザクション処理
            try {
                doc.beginTransaction();
                SimpleDiagram sd = new SimpleDiagram(doc, mindMapDiagram);
                IMMTopicPresentation presentation = new MMTopicPresentation();
                IMMEdgePresentation edicPres = new MMEdgePresentation();
                // This call comes before the parent's child list is changed, with the transaction
                // already open.
                EntityStore.recordModifyIfActive(parentTopic);
                parentTopic.addChildren(presentation);
                edicPres.setDiagram(mindMapDiagram);
                edicPres.setParentTopic(parentTopic);
                presentation.setParent(parentTopic);
                // A null label falls back to Topic plus mmTopicNum, which then advances: with
                // mmTopicNum at 5 the name is Topic5 and the counter becomes 6.
                String topicLabel = this.label != null ? this.label : "Topic" + project.mmTopicNum++;
                presentation.setLabel(topicLabel);
                presentation.setDiagram(mindMapDiagram);
                presentation.setEdge(edicPres);
                // Topics directly under the root get a side chosen here, while deeper topics take
                // their parent's side.
                if (parentTopic.isRoot()) {
                	// The count is read after addChildren has run. Under left_and_right growth, a
                	// count of 4 puts the topic on the left and 5 puts it on the right. Under any
                	// other growth direction, every root child goes right.
                	if (parentTopic.getAllChildrenTopicNumber() % 2 == 0
                			&& PresentationStyles.getGrowthDirectionOrDefault(
                					mindMapDiagram.getRoot()).equals("left_and_right")) {
                		presentation.setPosition("left");

					} else {
						presentation.setPosition("right");
					}
                	// Depths are reassigned across the whole diagram only when the new topic sits
                	// directly under the root.
                	DepthAssigner.assignMindMapDepths(mindMapDiagram);
				} else {
                	presentation.setPosition(parentTopic.getPosition());
                }
                doc.addEntity(presentation);
                sd.addPresentation(presentation, null);
                doc.addEntity(edicPres);
                sd.addPresentation(edicPres, null);
                // Layout starts before commit, after both presentations are in the diagram.
                mindMapDiagram.startLayout();
                doc.commitTransaction();
                AppContext.selectionHolder.refreshSelection(flag);
                // Scrolling and selecting run only after a successful commit, scrolling first.
                centerOnTopic(presentation);
                selectTopic(presentation);
            } catch (UMLSemanticsException e) {
             	// 例外発生時には操作を取り消しエラーメッセージを表示
            	AppLog.reportError("uml", e.getMessage()); //$NON-NLS-1$
                doc.rollbackTransaction();
            } catch (BadTransactionException e) {
                // 例外発生時には操作を取り消しログにエラー記録
                AppLog.logException(e);
                doc.rollbackTransaction();
            }
			catch (IllegalModelTypeException e) {
				AppLog.logException(e);
				doc.rollbackTransaction();
			}
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * トピックが見える位置までスクロールする。
     *
     * @param topic トピック
     */
    private void centerOnTopic(IMMTopicPresentation topic) {
        // The topic's centre is converted to view coordinates by the editor's camera and passed to
        // AutoScroller with the topic; without a topic or an editor nothing happens.
        DiagramEditor editor = AppContext.currentProject.getDiagramEditor();
        if (topic == null || editor == null) {
            return;
        }

        // ロケーションをビューに合わせる。
        double x = editor.getCamera().toViewX(topic.getCenterX());
        double y = editor.getCamera().toViewY(topic.getCenterY());

        // 自動スクロールする。
        AutoScroller scroller = new AutoScroller(editor);
        scroller.scrollToPresentations(
                new IUPresentation[] {topic},
                x,
                y);
    }

    /**
     * 作成したトピックを選択状態にする。
     *
     * @param topic トピック
     */
    private void selectTopic(IMMTopicPresentation topic) {
        DiagramEditor editor = AppContext.currentProject.getDiagramEditor();
        // Both selection calls are skipped when there is no topic or no open editor.
        if (topic == null || editor == null) {
            return;
        }
        editor.selectPresentation(topic);
        editor.setSelected(true);
    }

}
