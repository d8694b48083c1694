/*
 * Pastes the application clipboard into the active diagram, or into a use-case description cell
 * when that view is active. execute checks the project, editor, clipboard and diagram type, then
 * pasteElements computes pasteOffset from the paste point to the clipboard contents' bounding box,
 * moves and filters the presentations by diagram kind, and inside one model transaction clones
 * their models and registers them. cloneModelFor fills copiedElements with clone-to-original and
 * original-to-clone pairs, and every relink method reads that map afterwards, so cloning must
 * finish before relinking starts. A non-null pasteText fixes the paste point and enables
 * re-parenting into the container found there.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMEdgePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.InstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MMEdgePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectFlowStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TerminationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TextPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityGraph;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationEndRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaborationDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStubState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleActivityGraph;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationEndRole;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifierRole;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleCollaborationDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleComment;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleCompositeState;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDependency;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleInstance;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleMessage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePartition;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleTransition;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AbstractDiagramView;
import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.CompositeStateLocator;
import unnamed.Diagram;
import unnamed.DepthAssigner;
import unnamed.DiagramCanvas;
import unnamed.DiagramEditor;
import unnamed.DiagramSelector;
import unnamed.EntityStore;
import unnamed.ErrorReporter;
import unnamed.GridModel;
import unnamed.ApplicationClipboard;
import unnamed.JomtEntityStore;
import unnamed.MindMapChecker;
import unnamed.PresentationHelper;
import unnamed.PresentationNestingHelper;
import unnamed.PresentationStyles;
import unnamed.SequenceDiagramLayoutUtil;
import unnamed.SwimlaneIndependent;
import unnamed.SwimlaneUtils;
import unnamed.UseCaseDescriptionEditor;
import unnamed.UseCasePrintView;
import unnamed.ViewportTransform;

/**
 * 貼り付けコマンド。
 * 
 */
public class PasteCommand extends BaseCommand {
    /** コピーエレメント */
    private Map copiedElements = new HashMap();

    /** 貼り付け位置 */
    private Pnt2d pastePoint = null;

    /** 対象ドキュメント */
    private EntityStore modelController = null;

    /**
     * Set from AppContext.clipboard in execute; canPasteTo, pasteElements and
     * isInitialStateCopyable all read it, so execute must assign it before any of them runs.
     */
    private ApplicationClipboard pasteBuffer = null;
    /**
     * Expected as two decimal numbers joined by one comma, for example "120.5,40"; execute parses
     * it into pastePoint before anything else happens.
     */
    private String pasteText = null;

    /** 貼り付け時の移動量 */
    private Vec2d pasteOffset = null;

    /**
     * 貼り付け位置を設定する。
     * @param pastePoint 貼り付け位置
     */
    public void setPastePoint(Pnt2d pastePoint) {
        this.pastePoint = pastePoint;
    }

    /**
     * The argument after "%" in the command name.
     */
    public void setArgument(String argument) {
        // Routes the command argument into pasteText, so the argument must be an "x,y" coordinate
        // pair for execute to parse it.
        setPasteText(argument);
    }

    public void setPasteText(String text) {
        // A non-null text supplies the paste point in execute. It also turns on relinkContainers
        // and makes state charts look up the target composite state at the paste point.
        this.pasteText = text;
    }

    public void execute() {
        try {
        	// Splits at the first comma: "120.5,40" gives x 120.5 and y 40. Text without a comma
        	// makes substring throw, and a non-numeric part makes Double.valueOf throw; the catch
        	// at the end of execute logs either one, so nothing is pasted.
        	if(pasteText != null){
        		double x = Double.valueOf(pasteText.substring(0, pasteText.indexOf(',')));
        		double y = Double.valueOf(pasteText.substring(pasteText.indexOf(',') + 1));
        		setPastePoint(new Pnt2d(x,y));
        	}
            // Use-case print views have no diagram editor, so the paste goes to the focused cell's
            // text area and the rest of execute is skipped.
            AbstractDiagramView abstractDiagramView = AppContext.currentProject.getActiveView();
            if (abstractDiagramView instanceof UseCasePrintView) { // ユースケース記述
                pasteIntoEditor((UseCasePrintView) abstractDiagramView);
                return;
            }

            // Each null check from here on ends the paste silently. modelController is kept in the
            // field because the transaction and every entity registration later go through it.
            modelController = AppContext.projectController.getCurrent().doc;
            if (modelController == null) {
                return;
            }

            DiagramEditor diagramEditor = AppContext.currentProject.getDiagramEditor();
            if (diagramEditor == null) {
                return;
            }

            // 対象データの取得
            pasteBuffer = AppContext.clipboard;
            if (pasteBuffer == null) {
                return;
            }

            UDiagram diagram = diagramEditor.getDiagram();
            if (diagram == null) {
                return;
            }

            // テキストの場合は、マインドマップにトピックとして貼り付ける
            if (pasteBuffer.isTextContent()) {
                // Clipboard text is pasted only into mind maps, where CreateTopicsCommand turns it
                // into topics; on any other diagram it is dropped. In both cases the element paste
                // below is not attempted.
                if (MindMapChecker.isMindMapDiagram(diagram)) {
                    Transferable content = pasteBuffer.getContents((Object) null);
                    if (content != null
                            && content.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                        String text = (String) content
                                .getTransferData(DataFlavor.stringFlavor);
                        CreateTopicsCommand command = new CreateTopicsCommand();
                        command.setText(text);
                        executeCommand(command);
                    }
                }
                return;
            }

            // Elements copied from one diagram type go only into the same type, except that class
            // and use-case diagrams accept each other's contents.
            if (!canPasteTo(diagram)) {
                return;
            }

            // 貼り付け
            pasteElements();

            pasteBuffer = AppContext.clipboard;
            afterPaste();
        } catch (Exception ex) {
            // Any Exception, including a coordinate parsing failure, is caught here and only
            // logged, so none reaches the caller.
            ErrorReporter.debugPrint("PasteCommand#execute() : exception = "
                    + ex);
            AppLog.logException(ex);
        }
    }

    private void afterPaste() {
    }

    /**
     * Compares the clipboard's name with the diagram type. Example: a "Class Diagram" clipboard
     * into a "UseCase Diagram" returns true, into a "Component Diagram" false; a clipboard with a
     * null name is never pasted.
     */
    private boolean canPasteTo(UDiagram diagram) {
        String pasteName = pasteBuffer.getName();
        String diagramName = diagram.getDiagramType();
        if (pasteName == null) {
            return false;
        }

        if (pasteName.equals(diagramName)
                || (pasteName.equals("Class Diagram") && diagramName
                        .equals("UseCase Diagram"))
                || (diagramName.equals("Class Diagram") && pasteName
                        .equals("UseCase Diagram"))) {
            return true;
        }

        return false;
    }

    private void pasteIntoEditor(UseCasePrintView app) {
        GridModel model = (GridModel) app.getDocumentData();
        if (null != model) { // ドキュメント取得
            // Counts of -1 mean no cell is selected and nothing happens; otherwise the value at
            // those two counts is read and, if it is a description editor, its text area performs
            // the paste.
            int rowCount = model.getRowCount(); // 行を取得
            int colCount = model.getColumnCount(); // 列を取得

            // 未選択時
            if ((rowCount == -1) || (colCount == -1)) {
            } else { // カーソルが置かれている
                Object obj = model.getValueAt(colCount, rowCount);
                if (obj instanceof UseCaseDescriptionEditor) {
                    ((UseCaseDescriptionEditor) obj).getTextArea().paste(); // 貼付け
                }
            }
        }
    }

    /**
     * The offset is computed from the clipboard's unmoved positions, then the presentations are
     * moved and filtered, and cloning plus relinking run inside one transaction so they commit
     * together. Diagram auto-adjust is off during this and its earlier value is written back after
     * the transaction block.
     */
    private void pasteElements() {
        DiagramEditor diagramEditor = AppContext.currentProject.getDiagramEditor();
        UDiagram diagram = diagramEditor.getDiagram();

        // Read before the selection is cleared; linkMindMapTopics uses it to choose the parent
        // topic for pasted topics.
        UPresentation[] selectedPresentations = diagramEditor
                .getSelectedPresentations();

        Diagram diagramModel = diagramEditor.getDiagramState().getDiagram();
        boolean autoAdjust = diagramModel.isAutoAdjust();
        diagramModel.setAutoAdjust(false);

        diagramEditor.getDiagramCanvas().clearSelection();

        // 貼り付け対象取得
        IUPresentation[] srcPresentations = PresentationHelper.extractPresentations(
                PresentationHelper.getPresentations(pasteBuffer), false);

        // 貼り付け時のオフセットの保存
        computePasteOffset(diagramEditor, diagram, srcPresentations);

        // プレゼンテーションを移動
        moveCopiedPresentations(diagram, srcPresentations);

        // プレゼンテーションのフィルタリング
        srcPresentations = filterPresentations(diagram, srcPresentations);

        DiagramCanvas diagramCanvas = AppContext.currentProject.getDiagramEditor()
                .getDiagramCanvas();
        DiagramSelector diagramSelector = new DiagramSelector();
        diagramSelector.load();

        try {
            // Every model change from here up to commitTransaction (cloning, registration,
            // relinking) belongs to this one transaction.
            modelController.beginTransaction();

            List allSelectedPresentations = new ArrayList();
            // 貼り付け範囲の要素を選択して取得する。
            allSelectedPresentations.addAll(selectPresentations(srcPresentations));

            // プレゼンテーション登録
            addPresentations(srcPresentations, selectedPresentations);

            // Depths are assigned after the commit, to presentations already registered on the
            // diagram; the diagram is then selected as a whole and the canvas refreshed, resized
            // and repainted.
            modelController.commitTransaction();
            // 奥行きを設定する。
            DepthAssigner.assignDepths(diagram, srcPresentations);

            diagramSelector.selectAll();
            diagramCanvas.refresh();
            diagramCanvas.updateBounds();
            diagramCanvas.updateScrollBars();
            diagramCanvas.repaintAll();
        } catch (IllegalModelTypeException ex) {
            ErrorReporter.debugPrint("PasteCommand#execute() : exception = "
                    + ex);
            AppLog.logException(ex);
        } catch (BadTransactionException ex) {
            ErrorReporter.debugPrint("PasteCommand#execute() : exception = "
                    + ex);
            AppLog.logException(ex);
        } catch (UMLSemanticsException e) {
            // A UML rule violation is reported under the "uml" category with the exception's
            // message, and the transaction is rolled back.
            AppLog.reportError("uml", e.getMessage());
            modelController.rollbackTransaction();
        } finally {
            modelController.rollbackTransaction();
        }
        diagramModel.setAutoAdjust(autoAdjust);
    }

    /**
     * 貼り付け時のオフセットを計算する。
     * 
     * @param diagramEditor
     *            ダイアグラムエディタ。
     * @param diagram
     *            ダイアグラム。
     * @param srcPresentations
     *            プレゼンテーション。
     */
    private void computePasteOffset(DiagramEditor diagramEditor,
            UDiagram diagram, IUPresentation[] srcPresentations) {
        // Also overwrites the pastePoint field, so collectStateChartCopyBlockers and
        // relinkContainers, which run later, see the resolved point rather than null.
        pastePoint = resolvePastePoint(diagramEditor, srcPresentations);

        Rectangle2D totalBounds = PresentationHelper
                .getBoundingRect(srcPresentations);
        // The offset moves the bounding box's top-left corner onto the paste point. With the paste
        // point at (200, 150) and bounds starting at (80, 60), the offset is (120, 90).
        pasteOffset = new Vec2d(pastePoint.x - totalBounds.getX(), pastePoint.y
                - totalBounds.getY());

        // シーケンス図でライフラインを含む場合、Y方向は移動させない。
        if (diagram instanceof USequenceDiagram) {
            // A single lifeline among the pasted items zeroes the vertical part, so (120, 90)
            // becomes (120, 0) and every pasted item keeps its vertical position.
            for (int i = 0; i < srcPresentations.length; i++) {
                if (srcPresentations[i] instanceof ClassifierRolePresentation) {
                    pasteOffset.set(pasteOffset.x, 0);
                    break;
                }
            }
        }
    }

    /**
     * Selects on the canvas whatever lies inside the union of the given presentations' bounds,
     * returns that selection and clears it again; the selection held before the call is lost. Null
     * input returns null.
     */
    private List selectPresentations(IUPresentation[] srcPresentations) {
        if (srcPresentations == null) {
            return null;
        }

        // プレゼンテーションの領域取得
        List selectedPresentations = new ArrayList();
        for (int i = 0; i < srcPresentations.length; i++) {
            selectedPresentations.add(srcPresentations[i]);
        }

        Rectangle2d rect = PresentationHelper
                .unionBounds(selectedPresentations);
        // java.awt.Rectangle.setRect with doubles produces the smallest integer rectangle that
        // encloses the given area, so the selection rectangle covers the whole union.
        Rectangle rect2d = new Rectangle();
        rect2d.setRect(rect.getX(), rect.getY(), rect.getWidth(), rect
                .getHeight());

        DiagramEditor diagrameditor = AppContext.currentProject.getDiagramEditor();
        DiagramCanvas diagramcanvas = diagrameditor.getDiagramCanvas();

        // 現在の選択要素を除外
        diagramcanvas.clearSelection();
        diagrameditor.selectInRect(rect2d, 1);

        // 新たに選択された要素取得
        List presentations = diagramcanvas.getSelection();
        diagramcanvas.clearSelection();
        return presentations;

    }

    private Pnt2d resolvePastePoint(DiagramEditor diagramEditor,
            IUPresentation[] srcPresentations) {
        // Without an explicit point, screen point (50, 50) is converted through the camera into
        // diagram coordinates and used as the paste point.
        if (pastePoint == null) {
            // デフォルトは、一定間隔{50, 50} にする。
            Point defaultPoint = new Point(50, 50);

            if (diagramEditor.getDiagram() instanceof UActivityDiagram) {
                UActivityGraph actGraph = ((UActivityDiagram) diagramEditor
                        .getDiagram()).getActivityGraph();
                List partitions = actGraph.getPartitions();
                // When the activity graph already has partitions and the clipboard holds
                // swimlane-bound vertices or partitions, (50, 50) is returned as diagram
                // coordinates without the camera conversion.
                if (partitions != null && !partitions.isEmpty()) {
                    // スイムレーンが存在し、貼り付け対象にスイムレーンの境界要素が
                    // ある場合は、変換せずにデフォルトの位置に貼り付ける。
                    if (containsSwimlaneBound(srcPresentations)) {
                        return new Pnt2d(defaultPoint.x, defaultPoint.y);
                    }
                }
            }

            // ダイアグラムの指定位置計算
            ViewportTransform camera = diagramEditor.getCamera();
            return new Pnt2d(camera.toWorldX(defaultPoint.x), camera
                    .toWorldY(defaultPoint.y));
        } else {
            return pastePoint;
        }
    }

    /**
     * プレゼンテーションがスイムレーンの境界要素を含んでいるかどうか判定する。
     * 
     * @param srcPresentations
     *            プレゼンテーションの配列。
     * @return スイムレーンの境界要素を含んでいる場合は true。
     */
    private boolean containsSwimlaneBound(IUPresentation[] srcPresentations) {
        // Returns true at the first presentation whose model is a state vertex or partition and
        // which does not report itself as swimlane independent; an empty array returns false.
        for (int i = 0; i < srcPresentations.length; i++) {
            UModelElement me = srcPresentations[i].getModel();
            if (me instanceof UStateVertex || me instanceof UPartition) {
                // スイムレーンに依存しない要素は除く。
                if (srcPresentations[i] instanceof SwimlaneIndependent) {
                    SwimlaneIndependent swimlaneIndependent = (SwimlaneIndependent) srcPresentations[i];
                    if (swimlaneIndependent.isSwimlaneIndependent()) {
                        continue;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * コピーされた内容からプレゼンテーションを設定する。
     * 
     * @param srcPresentations
     *            設定対称のプレゼンテーション。
     * @param selectedPresentations
     *            貼り付け前に選択されていたプレゼンテーション。
     * @throws IllegalModelTypeException
     *             モデルが異なる場合
     */
    private void addPresentations(IUPresentation[] srcPresentations,
            IUPresentation[] selectedPresentations)
            throws IllegalModelTypeException {
        // 後で登録する破棄メッセージの終端プレゼンテーションを保持
        List swimlaneMap = new ArrayList();

        // ダイアグラムにプレゼンテーション追加
        addPresentationsToDiagram(srcPresentations, swimlaneMap,
                selectedPresentations);

        // コピーされる要素のリレーション修正
        UDiagram diagram = AppContext.currentProject.getDiagramEditor().getDiagram();
        SimpleDiagram simpleDiagram = new SimpleDiagram(modelController,
                diagram);

        // 対象要素のリレーションを修正し、登録
        for (int i = 0; i < swimlaneMap.size(); i++) {
            // Destroy-message terminations were skipped by addPresentationsToDiagram and collected
            // here. By now the message's own presentation has been cloned, so copiedElements maps
            // that message to its clone and the termination can take it; a termination pasted
            // without its message gets a null model from the lookup.
            UPresentation presentation = (UPresentation) swimlaneMap.get(i);

            if (presentation instanceof TerminationPresentation) {
                // コピーされたメッセージを設定
                UMessage msg = (UMessage) presentation.getModel();
                UMessage modelMsg = (UMessage) copiedElements.get(msg);
                presentation.setModel(modelMsg);
                modelController.addEntity(presentation);

                // リンクを登録
                simpleDiagram.addPresentation(presentation, modelMsg);
            }
        }

        // Links are corrected only after every presentation and its clone are registered, because
        // relinking looks up the counterpart of any pasted element in copiedElements.
        relinkCopiedPresentations(diagram, srcPresentations);

        // Re-parenting into the container at the paste point happens only for pastes given
        // explicit coordinates through pasteText.
        if (pasteText != null) {
            relinkContainers(diagram, srcPresentations);
        }
    }

    /**
     * Moves pasted items into the container found at pastePoint, with rules per diagram kind. The
     * do-while(false) runs its body once, and the mind-map branch leaves it with break.
     */
    private void relinkContainers(UDiagram diagram,
            IUPresentation[] srcPresentations) {
        // プレゼンテーションのリンク再設定（コンテナ）
        List presentations = Arrays.asList(srcPresentations);
        do {
            if (diagram instanceof UInteractionDiagram) {
                // インタラクション図ではコンテナを再設定しない。
            } else if (diagram instanceof UStateChartDiagram) {
                // コンポジットステート検索
                UCompositeState newContainer = CompositeStateLocator
                        .findCompositeStateInView((UStateChartDiagram) diagram,
                                presentations, pastePoint);
                for (JomtPresentation p : (List<JomtPresentation>) presentations) {
                    if (p instanceof StateVertexPresentation) {
                        // Only vertices directly under the state machine's top state are
                        // relocated, and only when newContainer is not the top itself; vertices
                        // already nested inside another composite keep that parent.
                        UStateVertex vertex = (UStateVertex) p.getModel();
                        UCompositeState top = (UCompositeState) ((UStateChartDiagram) diagram)
                                .getStateMachine().getTop();

                        // 最上層の頂点は、貼り付け位置のコンポジットステートへ移す
                        if (vertex.getContainer() == top && newContainer != top) {
                            CompositeStateLocator.relocateVertex(modelController,
                                    newContainer, vertex);
                        }
                        // アクティビティ図の場合
                        if (diagram instanceof UActivityDiagram) {
                            // The activity-diagram handling sits inside the state-chart branch, so
                            // it runs only for diagrams passing both tests; swimlane-independent
                            // vertices are skipped.
                            if (p instanceof SwimlaneIndependent) {
                                SwimlaneIndependent ai = (SwimlaneIndependent) p;
                                if (ai.isSwimlaneIndependent()) {
                                    // スイムレーンに依存しない要素は対象外。
                                    continue;
                                }
                            }
                            // 貼り付け位置にスイムレーンが存在しているか。
                            ISwimlanePresentation swimlane = SwimlaneUtils
                                    .findSwimlaneAt((UActivityDiagram) diagram,
                                            pastePoint);
                            // スイムレーンに所属しているか。
                            UPartition partition = SwimlaneUtils
                                    .findPartitionOf((UActivityDiagram) diagram,
                                            vertex);
                            // A vertex whose partition's first presentation is among the pasted
                            // items keeps that partition and is left alone.
                            if (partition != null) {
                                boolean flag = presentations
                                        .contains(partition
                                                .getPresentations().get(0));
                                if (flag) {
                                    continue;
                                }
                            }

                            UPartition previousPartition = null;
                            // When no swimlane lies at the paste point, the vertex keeps its
                            // partition and position.
                            if (swimlane != null) {
                                previousPartition = swimlane.getPartition();
                                List swimlanes = SwimlaneUtils
                                        .getSortedSwimlanes((UActivityDiagram) diagram);
                                SwimlanePresentation first = (SwimlanePresentation) swimlanes
                                        .get(0);
                                // Example: with the leftmost lane starting at x 100 and the paste
                                // point at x 40, the vertex is shifted right by 60 so it lands
                                // inside the lane.
                                if (first == swimlane
                                        && pastePoint.x < swimlane.getMinX()) {
                                    // 先頭のスイムレーンより左に貼り付けた場合、
                                    // 頂点をスイムレーン内へ移動する。
                                    Vec2d move = new Vec2d(swimlane.getMinX()
                                            - pastePoint.x, 0);
                                    p.move(move);
                                }
                                // 頂点の所属パーティションを変更する。
                                CompositeStateLocator.moveVertexToPartition(
                                        modelController, presentations, partition,
                                        previousPartition, vertex, null);
                                // スイムレーンのサイズを調整する。
                                swimlane.resize();
                            }
                        }
                    }
                }
            } else if (diagram instanceof UMindMapDiagram) {
                // マインドマップではリンクを再設定しない。
                break;
            } else {
                // クラス図、ユースケース図などの場合
                IRectPresentation rectPre = PresentationNestingHelper
                        .findPresentationAtPoint(diagram, presentations,
                                pastePoint);
                // Each pasted presentation that has no container yet and accepts the rectangle
                // under the paste point as parent is relocated into it; presentations that already
                // have a container keep it. With no rectangle at the point nothing changes.
                if (rectPre != null) {
                    // 貼り付け位置の矩形プレゼンテーションをコンテナとして設定する。
                    for (JomtPresentation p : (List<JomtPresentation>) presentations) {
                        if (p.getContainer() == null && p.isLegalParent(rectPre)) {
                            PresentationNestingHelper.relocatePresentation(
                                    modelController, diagram, null, rectPre, p, pastePoint);
                        }
                    }
                    // A label used as container is resized after the children have been placed in
                    // it.
                    if (rectPre instanceof LabelPresentation) {
                        ((LabelPresentation) rectPre).resize();
                    }
                }
            }
        } while (false);
    }

    /**
     * コピーされた内容からプレゼンテーションを設定する。
     * 
     * @param srcPresentations
     *            設定対称のプレゼンテーション。
     * @param swimlaneMap
     *            破棄メッセージの終端プレゼンテーションを格納するリスト。
     * @param selectedPresentations
     *            貼り付け前に選択されていたプレゼンテーション。
     * @throws IllegalModelTypeException
     *             モデルが異なる場合
     */
    private void addPresentationsToDiagram(IUPresentation[] srcPresentations,
            List swimlaneMap, IUPresentation[] selectedPresentations)
            throws IllegalModelTypeException {
        // プレゼンテーションとモデルのリンクを修正
        DiagramEditor diagramEditor = AppContext.currentProject.getDiagramEditor();
        UDiagram diagram = diagramEditor.getDiagram();
        SimpleDiagram simpleDiagram = new SimpleDiagram(modelController,
                diagram);

        // Each presentation has its model cloned where applicable, is registered with the entity
        // store and is then added to the diagram together with its current, possibly cloned,
        // model. Destroy-message terminations are only collected for addPresentations to finish.
        for (int i = 0; i < srcPresentations.length; i++) {
            IUPresentation srcPresentation = srcPresentations[i];

            if (!(srcPresentation instanceof TerminationPresentation && ((UMessage) srcPresentation
                    .getModel()).isDestroyMsg())) {
                // コピー処理
                copyPresentation(diagram, srcPresentation);

                // PresentationのEntityStore登録
                modelController.addEntity(srcPresentation);

                // Diagram への登録
                simpleDiagram.addPresentation(srcPresentation, srcPresentation
                        .getModel());
            } else {
                swimlaneMap.add(srcPresentation);
            }
        }

        // Mind maps then get parent topics and edges set and their depths recalculated, all within
        // the paste transaction.
        if (MindMapChecker.isMindMapDiagram(diagram)) {
            linkMindMapTopics(srcPresentations, diagramEditor,
                    selectedPresentations);
            // 奥行きを設定する。
            DepthAssigner.assignMindMapDepths((UMindMapDiagram) diagram);
        }
    }

    /**
     * トピックの関連を修正する。
     * 
     * @param presentations
     *            貼り付け対象のプレゼンテーション。
     * @param diagramEditor
     *            ダイアグラムエディタ。
     * @param selectedPresentations
     *            貼り付け前に選択されていたプレゼンテーション。
     */
    private void linkMindMapTopics(IUPresentation[] presentations,
            DiagramEditor diagramEditor, IUPresentation[] selectedPresentations) {
        UDiagram diagram = diagramEditor.getDiagram();
        if (!MindMapChecker.isMindMapDiagram(diagram)) {
            return;
        }
        SimpleDiagram simpleDiagram = (SimpleDiagram) SimpleUmlUtil
                .getSimpleUml(diagram);
        // トピックを子とするトピック
        IMMTopicPresentation rootTopic = ((UMindMapDiagram) diagram).getRoot();
        // 以前選択されていたトピックを親とする
        for (int i = 0; i < selectedPresentations.length; i++) {
            // The last topic in the pre-paste selection becomes the parent; with no topic selected
            // the map's root is used.
            if (selectedPresentations[i] instanceof IMMTopicPresentation) {
                rootTopic = (IMMTopicPresentation) selectedPresentations[i];
            }
        }
        for (int i = 0; i < presentations.length; i++) {
            if (presentations[i] instanceof IMMTopicPresentation) {
                IMMTopicPresentation topic = (IMMTopicPresentation) presentations[i];
                topic.setFixHorizontalPosition(false);
                // 親トピックに属さないトピックを貼り付けた場合
                if (topic.getParent() == null) {
                    // 直属の親と再設定する。
                    rootTopic.addChildren(topic);
                    topic.setParent(rootTopic);
                    // 親がルートトピックの場合
                    if (rootTopic.isRoot()) {
                        // 子トピック数の偶奇でポジションを設定する。
                        int num = rootTopic.getAllChildrenTopicNumber();
                        // 成長方向設定を取得
                        String growthDirection = PresentationStyles
                                .getGrowthDirectionOrDefault(((UMindMapDiagram) diagram)
                                        .getRoot());
                        // Under the root, the side follows the children count read after the new
                        // topic was added: with "left_and_right" growth an even count such as 4
                        // puts the topic left and an odd count such as 5 right. Any other growth
                        // direction always gives right, and under a non-root parent the topic
                        // takes the parent's side.
                        if (num % 2 == 0
                                && growthDirection
                                        .equals("left_and_right")) {
                            topic.setPosition("left");
                        } else {
                            topic.setPosition("right");
                        }
                    } else {
                        topic.setPosition(rootTopic.getPosition());
                    }
                    // 子トピックのポジションも合わせる。
                    List<IMMTopicPresentation> allChildren = topic
                            .getAllChildren();
                    // Every descendant of the pasted topic is put on the same side as the topic.
                    for (IMMTopicPresentation child : allChildren) {
                        child.setPosition(topic.getPosition());
                    }
                    // エッジがなければ、作成する。
                    if (topic.getEdge() == null) {
                        // A pasted topic without an edge gets a new edge whose parent topic is the
                        // chosen parent. If adding the edge to the diagram throws, the stack trace
                        // is printed and the topic is left without an edge.
                        try {
                            IMMEdgePresentation newEdge = new MMEdgePresentation();
                            simpleDiagram.addPresentation(newEdge, null);
                            newEdge.setParentTopic(rootTopic);
                            modelController.addEntity(newEdge);
                            topic.setEdge(newEdge);
                        } catch (IllegalModelTypeException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (presentations[i] instanceof IMMEdgePresentation) {
                // Pasted edges that have no parent topic are attached to the same parent.
                IMMEdgePresentation edge = (IMMEdgePresentation) presentations[i];
                // 関連付けがない場合、関連付ける。
                if (edge.getParentTopic() == null) {
                    edge.setParentTopic(rootTopic);
                }
            }
        }
        // マインドマップのレイアウトを開始する。
        ((UMindMapDiagram) diagram).startLayout();
    }

    /**
     * プレゼンテーションをコピーする。
     * 
     * @param diagram
     *            対象のダイアグラム。
     * @param srcPresentation
     *            コピー対象のプレゼンテーション。
     * @throws IllegalModelTypeException
     *             無効なモデル
     */
    private void copyPresentation(UDiagram diagram, IUPresentation srcPresentation)
            throws IllegalModelTypeException {

        // Note anchors and text presentations keep the models they came with; every other
        // presentation has its model cloned through cloneModelFor.
        if (srcPresentation instanceof NoteAnchorPresentation) {
            // ノートアンカーはモデルをコピーしない。
        } else if (srcPresentation instanceof TextPresentation) {
            // テキストプレゼンテーションもモデルはコピーしない。
        } else {
            // その他、モデルのコピーを行う。
            cloneModelFor(diagram, srcPresentation);
        }
    }

    /**
     * Returns the models of the given presentations in array order, skipping presentations without
     * a model; duplicates are kept.
     */
    public List collectModels(IUPresentation[] srcPresentations) {
        List models = new ArrayList();

        // プレゼンテーションのモデル要素のリストを取得
        for (int j = 0; j < srcPresentations.length; j++) {
            IUPresentation presentation = srcPresentations[j];

            UModelElement element = presentation.getModel();

            if (element != null) {
                models.add(element);
            }
        }
        return models;
    }

    /**
     * ダイアグラムに合わせてプレゼンテーションをフィルタリングする。
     * 
     * @param diagram
     *            対称のダイアグラム。
     * @param presentations
     *            フィルタリングされるプレゼンテーション。
     * @return フィルタリング後プレゼンテーション。
     */
    public IUPresentation[] filterPresentations(UDiagram diagram,
            IUPresentation[] presentations) {
        // The state-chart test comes first, so any diagram that is also a state chart gets the
        // state-chart filter. Diagram types not listed keep all presentations.
        if (diagram instanceof UStateChartDiagram) {
            return filterStateChartPresentations(diagram, presentations);
        } else if (diagram instanceof USequenceDiagram) {
            return filterDeletedActivations(diagram, presentations);
        } else if (diagram.getDiagramType().equals("Class Diagram")
                || diagram.getDiagramType().equals("UseCase Diagram")) {
            // クラスとネームスペースの貼り付け
            return filterModelChildren(diagram, presentations);
        } else {
            return presentations;
        }
    }

    private IUPresentation[] filterModelChildren(UDiagram diagram,
            IUPresentation[] presentations) {
        List presentationList = new ArrayList();
        for (int i = 0; i < presentations.length; i++) {
            presentationList.add(presentations[i]);
        }

        // Under a model root nothing is removed. Otherwise a ModelPresentation without a container
        // is dropped together with everything getAllSubSubElements returns for it; for example a
        // top-level one with two nested class presentations removes all three.
        if (diagram.getNamespace() instanceof UModel) {
            // モデルルート以下の場合はここで処理しない。
        } else {
            // コンテナを持たないモデルとその子要素を貼り付け対象から除く。
            List modelPresentations = new ArrayList();
            for (int i = 0; i < presentations.length; i++) {
                if (presentations[i] instanceof ModelPresentation) {
                    // 親を持たないものに対してのみ、貼り付けない。
                    if (((ModelPresentation) presentations[i]).getContainer() == null) {
                        // ネームスペース以下（ネストしている要素）を全て取得
                        modelPresentations
                                .addAll(((ModelPresentation) presentations[i])
                                        .getAllSubSubElements());
                        modelPresentations.add(presentations[i]);
                    }
                }
            }
            presentationList.removeAll(modelPresentations);
        }
        // The result is a new array, so the input array is not changed.
        return (UPresentation[]) presentationList
                .toArray(new UPresentation[0]);
    }

    private IUPresentation[] filterDeletedActivations(UDiagram diagram,
            IUPresentation[] presentations) {
        List presentationList = new ArrayList(Arrays.asList(presentations));
        List models = collectModels(presentations);
        List deleteActivations = new ArrayList();

        // 受信したメッセージが無く送信したメッセージのないアクティベーションを削除
        collectIsolatedActivations(presentationList, models, deleteActivations);

        // 要素をコピーリストから削除
        for (int i = 0; i < deleteActivations.size(); i++) {
            presentationList.remove(deleteActivations.get(i));
        }
        return (UPresentation[]) presentationList.toArray(new UPresentation[0]);
    }

    private void collectIsolatedActivations(List presentationList, List models,
            List deleteActivations) {
        for (int i = 0; i < presentationList.size(); i++) {
            UPresentation presentation = (UPresentation) presentationList
                    .get(i);
            if (presentation instanceof ActivationPresentation) {
                ActivationPresentation activationPresentation = (ActivationPresentation) presentation;
                // haveIncomeMsg is passed as the starting value of the outgoing search, so
                // haveOutMsg is already true when an incoming message was found.
                boolean haveOutMsg = false;
                boolean haveIncomeMsg = false;
                // 受信されたメッセージがあるかを取得する。
                haveIncomeMsg = hasIncomeMessageIn(models,
                        activationPresentation, haveIncomeMsg);
                // 受信または送信したメッセージがある場合、アクティベーションを保持
                haveOutMsg = hasOutMessageIn(models, activationPresentation,
                        haveIncomeMsg);

                // Removed only when neither search finds a pasted message; the activation is also
                // isolated.
                if (!haveIncomeMsg && !haveOutMsg) {
                    deleteActivations.add(presentation);
                    activationPresentation.isolate();
                    continue;
                }
            }
        }
    }

    /**
     * Returns the given starting value unless one of the activation's outgoing messages has its
     * model among models, in which case it returns true.
     */
    private boolean hasOutMessageIn(List models,
            ActivationPresentation activationPresentation, boolean haveOutMsg) {
        List outMessageList = activationPresentation.getAllOutMessages();
        for (int i = 0; i < outMessageList.size(); i++) {
            MessagePresentation msg = (MessagePresentation) outMessageList
                    .get(i);
            UMessage outMessage = (UMessage) msg.getModel();
            if (models.contains(outMessage)) {
                haveOutMsg = true;
                break;
            }
        }
        return haveOutMsg;
    }

    /**
     * Returns the given starting value unless one of the activation's incoming messages has its
     * model among models, in which case it returns true.
     */
    private boolean hasIncomeMessageIn(List models,
            ActivationPresentation activationPresentation, boolean haveIncomeMsg) {
        List incomeMessageList = activationPresentation.getAllIncomeMessages();
        for (int i = 0; i < incomeMessageList.size(); i++) {
            MessagePresentation msg = (MessagePresentation) incomeMessageList
                    .get(i);
            UMessage incomeMessage = (UMessage) msg.getModel();
            if (models.contains(incomeMessage)) {
                haveIncomeMsg = true;
                break;
            }
        }
        return haveIncomeMsg;
    }

    /**
     * ステートチャートでは使えない要素をフィルタリングする。
     * 
     * @param diagram
     *            ダイアグラム。
     * @param presentations
     *            プレゼンテーション。
     * 
     * @return ステートチャートでも使える要素のプレゼンテーション。
     */
    public UPresentation[] filterStateChartPresentations(UDiagram diagram,
            IUPresentation[] presentations) {
        UPresentation[] returnPresentations;
        // 貼り付け対象から除外するプレゼンテーション。
        ArrayList deletePresentations = new ArrayList();

        // 貼り付け対象のプレゼンテーション。
        List collectedPresentations = new ArrayList(Arrays.asList(presentations));
        // models starts as all pasted models; removeOrphanTransitions first removes the blocked
        // elements from it, so a transition touching a blocked pseudostate is dropped as well.
        List models = collectModels(presentations);

        if (diagram instanceof UStateChartDiagram) {
            // ステートチャート図の貼り付け
            collectStateChartCopyBlockers(diagram, presentations,
                    deletePresentations, models);
        }

        // 除外対象と、両端が貼り付け対象にない遷移を除く
        removeOrphanTransitions(presentations, deletePresentations,
                collectedPresentations, models);

        // 結果を配列に格納
        returnPresentations = new UPresentation[collectedPresentations.size()];
        for (int i = 0; i < collectedPresentations.size(); i++) {
            returnPresentations[i] = (UPresentation) collectedPresentations
                    .get(i);
        }
        return returnPresentations;
    }

    private void removeOrphanTransitions(IUPresentation[] presentations,
            List deletePresentations, List collectedPresentations, List models) {
        // 削除対象モデルのプレゼンテーション、モデルは削除。
        for (int i = 0; i < deletePresentations.size(); i++) {
            UPresentation presentation = (UPresentation) deletePresentations
                    .get(i);

            collectedPresentations.remove(presentation);
            models.remove(presentation.getModel());
        }

        // 貼りつけ対象外の遷移は削除
        for (int i = 0; i < presentations.length; i++) {
            // Example: pasting states A and B with transitions A to B and B to C keeps A to B and
            // removes B to C, because C is not pasted; removed transitions are also isolated.
            IUPresentation presentation = presentations[i];

            if (presentation.getModel() instanceof UTransition) {
                UTransition transition = (UTransition) presentation.getModel();
                UStateVertex source = transition.getSource();
                UStateVertex target = transition.getTarget();

                // 遷移の始点か終点が貼り付け対象に無い場合、その遷移を外す。
                if (!models.contains(source) || !models.contains(target)) {
                    collectedPresentations.remove(presentation);
                    presentation.isolate();
                }
            }
        }
    }

    private void collectStateChartCopyBlockers(UDiagram diagram,
            IUPresentation[] presentations, List deletePresentations,
            List models) {
        // Marks pseudostates, stub states and submachine states that may not be pasted into the
        // target container, then reports at most one error.
        boolean hasInitialState = false;
        boolean hasHistory = false;
        boolean hasStubState = false;
        boolean hasSubMachineState = false;

        // 各プレゼンテーションにコピが禁止されるモデルが含まれるか
        List collectedPresentations = Arrays.asList(presentations);
        SimpleCompositeState simpleCompositeState = null;
        UCompositeState container = null;
        // Without pasteText the target is the state machine's top state; with it, the composite
        // state found at pastePoint.
        if (pasteText == null) {
            container = (UCompositeState) ((UStateChartDiagram) diagram)
                    .getStateMachine().getTop();
        } else {
            container = CompositeStateLocator.findCompositeStateInView((UStateChartDiagram) diagram,
                    collectedPresentations, pastePoint);
        }
        simpleCompositeState = new SimpleCompositeState(modelController,
                container);

        int historyCount = 0;
        int initialCount = 0;
        for (int i = 0; i < presentations.length; i++) {
            if (presentations[i].getModel() instanceof UPseudostate) {
                // 状態コピーの禁止項目
                UPseudostate pseudoState = (UPseudostate) presentations[i]
                        .getModel();
                // Only pseudostates whose container is not itself pasted are checked; those inside
                // a pasted composite are not checked.
                UPseudostateKind kind = pseudoState.getKind();

                // コンテナが貼り付け対象に含まれない場合
                if (!models.contains(pseudoState.getContainer())) {
                    // Counting example: three initial states with outside containers give counts
                    // 1, 2 and 3, so the second and third are blocked, and the first only by the
                    // target check below. Deep and shallow history pseudostates share one count
                    // and follow the same rule.
                    if (kind.equals(UPseudostateKind.INITIAL)) {
                        // ステートチャート内の初期状態をチェック
                        initialCount++;
                        if (initialCount > 1) {
                            // 2つ以上選択されている場合
                            hasInitialState = true;
                            if (!deletePresentations.contains(presentations[i])) {
                                deletePresentations.add(presentations[i]);
                            }
                        }
                    }
                    if (kind.equals(UPseudostateKind.DEEP_HISTORY)
                            || kind.equals(UPseudostateKind.SHALLOW_HISTORY)) {
                        // ステートチャート内の履歴状態をチェック
                        historyCount++;
                        if (historyCount > 1) {
                            // 2つ以上選択されている場合
                            hasHistory = true;
                            if (!deletePresentations.contains(presentations[i])) {
                                deletePresentations.add(presentations[i]);
                            }
                        }
                    }
                    // 既に挿入先に初期状態が存在するか
                    if (kind.equals(UPseudostateKind.INITIAL)
                            && simpleCompositeState.hasInitialState(container)
                            && isInitialStateCopyable(simpleCompositeState,
                                    pseudoState)) {
                        // Reached when the target container already has an initial state and
                        // isInitialStateCopyable returns true; the duplicate check keeps the
                        // pseudostate in the delete list only once.
                        if (!deletePresentations.contains(presentations[i])) {
                            deletePresentations.add(presentations[i]);
                        }
                        hasInitialState = true;
                    } else if (kind.equals(UPseudostateKind.DEEP_HISTORY)
                            || kind.equals(UPseudostateKind.SHALLOW_HISTORY)) {
                        // 既に挿入先に履歴状態が存在するか
                        // 履歴状態禁止
                        if (simpleCompositeState.hasHistory(container)
                                && isInitialStateCopyable(simpleCompositeState,
                                        pseudoState)) {
                            // Same rule for history pseudostates: blocked when the target
                            // container already has a history state and isInitialStateCopyable
                            // returns true.
                            if (!deletePresentations.contains(presentations[i])) {
                                deletePresentations.add(presentations[i]);
                            }
                            hasHistory = true;
                        }
                    }
                }
            } else if (presentations[i].getModel() instanceof UStubState) {
                // スタブステートのコンテナはサブマシンステート。
                if (!isStubStateBlocked(models, (UStubState) presentations[i]
                        .getModel(), diagram)) {
                    // Dropped when isStubStateBlocked returns false, that is when its containing
                    // submachine state is not pasted, or when that state's submachine belongs to
                    // the target diagram.
                    deletePresentations.add(presentations[i]);
                    hasStubState = true;
                }
            } else if (presentations[i].getModel() instanceof USubmachineState) {
                // サブマシンが貼り付け先の図のものである場合、禁止
                USubmachineState ss = (USubmachineState) presentations[i]
                        .getModel();
                UStateMachine submachine = ss.getSubmachine();
                // A submachine state whose submachine belongs to the target diagram is dropped.
                if (submachine != null
                        && submachine.getDiagram() == diagram) {
                    deletePresentations.add(presentations[i]);
                    hasSubMachineState = true;
                }
            }
        }

        // 複数選択されている場合
        if (initialCount > 1) {
            hasInitialState = true;
        }
        if (historyCount > 1) {
            hasHistory = true;
        }
        reportCopyForbidden(hasInitialState, hasHistory, hasStubState,
                hasSubMachineState);

    }

    /**
     * Casts the stub's container to a submachine state, so a stub must sit directly in one.
     * Returns true only when that container is pasted and its submachine is null or belongs to
     * another diagram.
     */
    private boolean isStubStateBlocked(List models, UStubState model,
            UDiagram diagram) {
        USubmachineState subMac = (USubmachineState) model.getContainer();
        if (!models.contains(subMac)) {
            return false;
        }
        UStateMachine submachine = subMac.getSubmachine();
        if (submachine == null || submachine.getDiagram() != diagram) {
            return true;
        }
        return false;
    }

    /**
     * Reports at most one message, by priority: initial state, history state, submachine state,
     * stub state. With no flag set nothing is reported; the filtered items are removed either way.
     */
    private void reportCopyForbidden(boolean hasInitialState,
            boolean hasHistory, boolean hasStubState, boolean hasSubMachineState) {
        // 初期状態確認メッセージ
        if (hasInitialState) {
            AppLog.reportError("uml", "InitialStateCopyForbidden");
            return;
        }
        // 履歴状態確認メッセージ
        if (hasHistory) {
            AppLog.reportError("uml", "HistoryStateCopyForbidden");
            return;
        }
        // サブマシンステート自分の物を含まれるﾒｯｾｰｼﾞ
        if (hasSubMachineState) {
            AppLog.reportError("uml", "SubmachineStateForbidToSelf");
            return;
        }
        // スタブステートのコピーチェックメッセージ
        if (hasStubState) {
            AppLog.reportError("uml", "StubStateCopyForbidden");
            return;
        }
    }

    /**
     * Returns false only when childState is the composite's initial state and the clipboard holds
     * exactly one item; for example copying that initial state alone and pasting it back returns
     * false, so the callers do not block it.
     */
    public boolean isInitialStateCopyable(SimpleCompositeState simpleComposite,
            UStateVertex childState) {
        if (simpleComposite.getInitialState() != childState
                || pasteBuffer.getCount() != 1) {
            return true;
        }
        return false;
    }

    /**
     * ダイアグラムに合わせたコピーされたプレゼンテーションを移動する。
     * 
     * @param diagram
     *            ダイアグラム。
     * @param presentations
     *            対照のプレゼンテーション群。
     */
    public void moveCopiedPresentations(UDiagram diagram,
            IUPresentation[] presentations) {
        // Activity and sequence diagrams shift everything by pasteOffset unless isMoveAllowed
        // refuses; state charts, the four structural diagram types and all others each use their
        // own rule below.
        if (diagram instanceof UActivityDiagram
                || diagram instanceof USequenceDiagram) {
            if (!isMoveAllowed(diagram, presentations)) {
                return;
            }
            // コピーされたプレゼンテーションすべてを移動
            for (int i = 0; i < presentations.length; i++) {
                if (presentations[i] instanceof IMessagePresentation) {
                    IMessagePresentation msgPresentation = (IMessagePresentation) presentations[i];
                    // Self messages are skipped while every other presentation shifts by
                    // pasteOffset.
                    if (msgPresentation.isSelfMsgPresentation()) {
                        continue;
                    }
                }
                ((JomtPresentation) presentations[i]).move(pasteOffset);
            }
        } else if (diagram instanceof UStateChartDiagram) {
            moveStateChartPresentations(presentations);
        } else if (diagram.getDiagramType().equals("Class Diagram")
                || diagram.getDiagramType().equals("UseCase Diagram")
                || diagram.getDiagramType().equals("Component Diagram")
                || diagram.getDiagramType().equals("Deployment Diagram")) {
            moveTopLevelPresentations(presentations);
        } else {
            for (int i = 0; i < presentations.length; i++) {
                if (presentations[i] instanceof JomtPresentation){
                    ((JomtPresentation) presentations[i]).move(pasteOffset);
                }
            }
        }
    }

    /**
     * Sequence diagrams always allow the move; activity diagrams refuse it when any swimlane is
     * pasted, and then nothing is moved.
     */
    private boolean isMoveAllowed(UDiagram diagram,
            IUPresentation[] presentations) {
        // スイムレーンが選択されている場合は処理しないようにする。
        for (int i = 0; i < presentations.length; i++) {
            if (diagram instanceof USequenceDiagram) {
                continue;
            }

            if (diagram instanceof UActivityDiagram) {
                if (presentations[i] instanceof SwimlanePresentation) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Classifiers, packages and instances whose container is also pasted are not moved; all other
     * presentations are shifted by pasteOffset.
     */
    private void moveTopLevelPresentations(IUPresentation[] presentations) {
        List all = new ArrayList(Arrays.asList(presentations));
        for (int i = 0; i < presentations.length; i++) {
            boolean move = true;
            if (presentations[i] instanceof ClassifierPresentation
                    || presentations[i] instanceof PackagePresentation
                    || presentations[i] instanceof InstancePresentation) {
                if (all
                        .contains(((JomtPresentation) presentations[i])
                                .getContainer())) {
                    move = false;
                }
            }

            if (move) {
                ((JomtPresentation) presentations[i]).move(pasteOffset);
            }
        }
    }

    /**
     * Transitions use move, other presentations get setLocation with their location plus
     * pasteOffset: a state at (10, 20) with offset (120, 90) goes to (130, 110). Presentations
     * that are not JomtPresentation stay put.
     */
    private void moveStateChartPresentations(IUPresentation[] presentations) {
        for (int i = 0; i < presentations.length; i++) {
            if (presentations[i] instanceof JomtPresentation) {
                if (presentations[i].getModel() instanceof UTransition) {
                    ((JomtPresentation) presentations[i]).move(pasteOffset);
                } else {
                    Pnt2d loc1 = ((JomtPresentation) presentations[i])
                            .getLocation();
                    ((JomtPresentation) presentations[i]).setLocation(new Pnt2d(
                            loc1.x + pasteOffset.x, loc1.y + pasteOffset.y));
                }
            }
        }
    }

    /**
     * インタラクションエレメントをコピーする。
     * 
     * @param diagram
     *            ダイアグラム。
     * @param copyElement
     *            コピーされるモデくエレメント。
     * @return リンク再設定後のモデル。
     */
    public UModelElement relinkCopiedElement(UDiagram diagram, UModelElement copyElement) {
        JomtEntityStore model = AppContext.projectController.getCurrent().doc;
        UModelElement newNamespace = null;

        // Transitions go to the state machine or activity graph, roles to the collaboration,
        // messages to its first interaction, and instances on other diagrams to the diagram's
        // namespace; every other element passes null to validReferenceModel.
        if (diagram instanceof UStateChartDiagram) {
            // ステートマシンのコンテナ再設定
            newNamespace = findStateMachineContainer(diagram, copyElement,
                    newNamespace);
        } else if (diagram instanceof UInteractionDiagram) {
            // インタラクションのコンテナ探し
            newNamespace = findInteractionContainer(diagram, copyElement,
                    newNamespace);
        } else if (copyElement instanceof UInstance) {
            newNamespace = diagram.getNamespace();
        }

        SimpleUmlUtil.setEntityStore(model);
        // The clone is then stripped of presentations before cloneModelFor sets it on the pasted
        // presentation.
        SimpleUmlUtil.validReferenceModel(copyElement, newNamespace);

        /*
         * プレゼンテーションをクリアする。
         */
        copyElement.removeAllPresentations();

        return copyElement;
    }

    private UModelElement findInteractionContainer(UDiagram diagram,
            UModelElement element, UModelElement newNamespace) {
        // Messages take the collaboration's first interaction, so the collaboration must hold at
        // least one.
        if (element instanceof UClassifierRole
                || element instanceof UAssociationRole) {
            // コンテナは、コラボレーションのみ
            newNamespace = ((UInteractionDiagram) diagram).getCollaboration();
        } else if (element instanceof UMessage) {
            // ネームスペースは、先頭のインタラクション
            newNamespace = (UModelElement) ((UInteractionDiagram) diagram)
                    .getCollaboration().getInteractions().get(0);
        }
        return newNamespace;
    }

    private UModelElement findStateMachineContainer(UDiagram diagram,
            UModelElement copyElement, UModelElement newNamespace) {
        // Transitions on activity diagrams go to the activity graph, on other state charts to the
        // state machine; other elements keep the namespace passed in, which is null from
        // relinkCopiedElement.
        if (diagram instanceof UActivityDiagram) {
            if (copyElement instanceof UTransition) {
                // アクティビティグラフのみ
                newNamespace = ((UActivityDiagram) diagram).getActivityGraph();
            }
        } else if (copyElement instanceof UTransition) {
            // ステートマシンのみ
            newNamespace = ((UStateChartDiagram) diagram).getStateMachine();
        }
        return newNamespace;
    }

    /**
     * モデルをクローンする。
     * 
     * @param diagram
     *            ダイアグラム。
     * @param presentation
     *            プレゼンテーション。
     * @throws IllegalModelTypeException
     *             無効なモデルタイプの場合。
     */
    private void cloneModelFor(UDiagram diagram, IUPresentation presentation)
            throws IllegalModelTypeException {
        if (presentation.getModel() == null) {
            // モデルを持っていない場合はリターン
            return;
        }

        // コピー対象のモデルの場合
        if (SimpleUmlUtil.doCopyModel(diagram, presentation)) {
            // モデルをコピー
            UModelElement srcModel = (UModelElement) presentation.getModel()
                    .clone();

            // 貼り付けしたエレメントの参照を保持
            copiedElements.put(srcModel, presentation.getModel());
            // Both directions are stored. Relinking later starts from a presentation's clone, gets
            // the original through this map, reads its references and maps each referenced
            // original back to its clone; a referenced element that was not pasted has no entry
            // and yields null.
            copiedElements.put(presentation.getModel(), srcModel);

            // リンク再設定
            UModelElement copiedElement = relinkCopiedElement(diagram, srcModel);

            // The presentation now points at the clone, which is added to the entity store.
            presentation.setModel(copiedElement);
            modelController.addEntity(copiedElement);
        }
    }

    /**
     * クローンされたモデルの型に合わせてリンク再設定処理を行う。
     * 
     * @param diagram
     *            ダイアグラム。
     * @param srcPresentations
     *            貼り付け対象のプレゼンテーション。
     */
    public void relinkCopiedPresentations(UDiagram diagram,
            IUPresentation[] srcPresentations) {
        // The activity-diagram test sits inside the state-chart branch. After the type-specific
        // relinking, every diagram also gets note anchors, tagged values and note annotations
        // corrected, and interaction diagrams are renumbered.
        if (diagram instanceof UStateChartDiagram) {
            if (diagram instanceof UActivityDiagram) {
                // アクティビティ図
                relinkActivityElements(diagram, srcPresentations);
            } else {
                // ステートチャート図
                relinkCopiedElements(diagram, srcPresentations);
            }
        } else if (diagram instanceof UCollaborationDiagram) {
            // コラボレーション図
            relinkCollaborationElements(diagram, srcPresentations);
        } else if (diagram instanceof USequenceDiagram) {
            // シーケンス図
            relinkSequenceMessages(diagram, srcPresentations);
        } else {
            // インスタンス関連を修正
            relinkInstances(diagram, srcPresentations);
        }

        // ノートアンカーのリンク再設定
        relinkNoteAnchors(diagram, srcPresentations);

        // タグ付き値の所有者をコピー後のモデルに設定する。
        copyTaggedValueOwners(srcPresentations);

        // コメントのリンク修正
        for (int i = 0; i < srcPresentations.length; i++) {
            // Every pasted note additionally annotates the parent of the target diagram's
            // SimpleDiagram.
            if (srcPresentations[i] instanceof NotePresentation) {
                SimpleComment noteComment = (SimpleComment) SimpleUmlUtil
                        .getSimpleUml((UComment) srcPresentations[i]
                                .getModel());
                noteComment.addAnnotatedElement(((SimpleDiagram) SimpleUmlUtil
                        .getSimpleUml(diagram)).getParent());
            }
        }

        // メッセージ番号を設定する
        if (diagram instanceof UCollaborationDiagram) {
            SimpleCollaborationDiagram simpleCollabDiagram = new SimpleCollaborationDiagram(
                    modelController, diagram);
            simpleCollabDiagram.setAllMessageIndex();
        } else if (diagram instanceof USequenceDiagram) {
            SequenceDiagramLayoutUtil
                    .numberMessages((USequenceDiagram) diagram);
        }
    }

    /**
     * Points each tagged value of a pasted model back at that model whenever its back reference is
     * a different object.
     */
    private void copyTaggedValueOwners(IUPresentation[] srcPresentations) {
        for (int i = 0; i < srcPresentations.length; i++) {
            if (srcPresentations[i].getModel() != null) {
                List taggedValues = srcPresentations[i].getModel()
                        .getTaggedValue();
                for (UTaggedValue taggedValue : (List<UTaggedValue>) taggedValues) {
                    if (taggedValue.getInvTaggedValue() != srcPresentations[i]
                            .getModel()) {
                        taggedValue.setInvTaggedValue(srcPresentations[i]
                                .getModel());
                    }
                }
            }
        }
    }

    /**
     * Each end role typed by a pasted classifier role is retyped to that role's counterpart from
     * copiedElements; ends typed by roles not in the paste keep their type.
     */
    private void relinkAssociationRoles(UInteractionDiagram diagram,
            UModelElement copyElement) {
        // アソシエーションロールに接続しているエンドロールのリンクを修正
        List roles = ((UAssociationRole) copyElement).getConnections();
        for (int j = 0; j < roles.size(); j++) {
            UAssociationEndRole role = (UAssociationEndRole) roles.get(j);

            SimpleAssociationEndRole simpleRole = new SimpleAssociationEndRole(
                    modelController, role);
            UClassifierRole classifier = (UClassifierRole) role.getType();
            UClassifierRole copiedClassifier = (UClassifierRole) copiedElements
                    .get(classifier);

            if (copiedClassifier != null) {
                simpleRole.setType(copiedClassifier);
            }
        }
    }

    /**
     * インスタンスのリンクを再設定する。
     */
    private void relinkInstances(UDiagram diagram,
            IUPresentation[] srcPresentations) {
        // Runs for diagrams that are not state charts, collaboration or sequence diagrams:
        // instances get owners relinked, links get owners and ends relinked, and dependencies
        // between instances are reconnected.
        List models = collectModels(srcPresentations);
        for (int i = 0; i < models.size(); i++) {
            Object model = models.get(i);
            if (model instanceof UInstance) {
                relinkInstanceOwner((UInstance) model);
            } else if (model instanceof ULink) {
                relinkLink((ULink) model);
            }
        }

        // インスタンス間の依存関係のみのリンクを修正
        relinkDependencies(srcPresentations);
    }

    private void relinkLink(ULink copiedLink) {
        // オーナーのリンク修正
        relinkLinkOwner(copiedLink);
        // コネクションのリンク修正
        relinkLinkEnds(copiedLink);
    }

    /**
     * Each end of the pasted link is handed to the counterpart of its instance when that instance
     * has one in copiedElements; other ends are left alone.
     */
    private void relinkLinkEnds(ULink copiedLink) {
        List copiedLinkEnds = copiedLink.getConnections();
        for (int i = 0; i < copiedLinkEnds.size(); i++) {
            ULinkEnd copiedLinkEnd = (ULinkEnd) copiedLinkEnds.get(i);
            UInstance copiedInstance = copiedLinkEnd.getInstance();

            UInstance replInstance = (UInstance) copiedElements
                    .get(copiedInstance);
            if (replInstance != null) {
                SimpleInstance simpleInstnce = new SimpleInstance(
                        modelController, replInstance);
                simpleInstnce.addLinkEnd(copiedLinkEnd);
            }
        }
    }

    /**
     * When the owner has no counterpart, setOwner receives null and the link loses its owner;
     * otherwise the counterpart also lists the link among its owned links. Each object is recorded
     * with EntityStore before it changes.
     */
    private void relinkLinkOwner(ULink copiedLink) {
        UInstance copiedLinkOwner = copiedLink.getOwner();
        if (copiedLinkOwner == null) {
            return;
        }
        UInstance replInstance = (UInstance) copiedElements
                .get(copiedLinkOwner);
        //関係を変更する
        EntityStore.recordModifyIfActive(copiedLink);
        copiedLink.setOwner(replInstance);
        if (replInstance != null) {
            //オーナーが存在する場合は、追加するモデルを記録しておく。
            EntityStore.recordModifyIfActive(replInstance);
            replInstance.addOwnedLink(copiedLink);
        }
    }

    /**
     * Same pattern as relinkLinkOwner: the instance's owner becomes the owner's counterpart, or
     * null when there is none, and a non-null new owner adds the instance to its owned instances.
     */
    private void relinkInstanceOwner(UInstance copiedInstance) {
        // copiedInstanceの親インスタンス
        UInstance copiedOwner = copiedInstance.getOwner();
        if (copiedOwner == null) {
            // オーナーが存在しない場合は処理しない。
            return;
        }
        // コピーされた親インスタンス
        UInstance replOwner = (UInstance) copiedElements.get(copiedOwner);
        EntityStore.recordModifyIfActive(copiedInstance);
        copiedInstance.setOwner(replOwner);
        if (replOwner == null) {
            // オーナーが存在しない場合は処理しない。
            return;
        }
        //オーナーが存在する場合は、追加するモデルを記録しておく。
        EntityStore.recordModifyIfActive(replOwner);
        replOwner.addOwnedInstance(copiedInstance);
    }

    /**
     * For a dependency between instances, the original's first supplier and first client are
     * looked up; each is replaced by its pasted counterpart when there is one, or used as is.
     * Example: pasting the dependency with its client but not its supplier connects it to the
     * pasted client and the existing supplier.
     */
    private void relinkDependencies(IUPresentation[] srcPresentations) {
        // インスタンス間の依存関係のみのリンクを修正
        for (int i = 0; i < srcPresentations.length; i++) {
            if (SimpleUmlUtil.isDependencyBetweenInstance(srcPresentations[i])) {
                UDependency copiedDependency = (UDependency) srcPresentations[i]
                        .getModel();
                UDependency replDependency = (UDependency) copiedElements
                        .get(copiedDependency);
                UModelElement copiedSupplier = (UModelElement) replDependency
                        .getSupplier().get(0);
                UModelElement copiedClient = (UModelElement) replDependency
                        .getClient().get(0);
                UModelElement replSupplier = (UModelElement) copiedElements
                        .get(copiedSupplier);
                UModelElement replClient = (UModelElement) copiedElements
                        .get(copiedClient);

                // 再接続
                SimpleDependency simpleDependency = new SimpleDependency(
                        modelController, copiedDependency);

                if (replSupplier != null) {
                    simpleDependency.setSupplier(replSupplier);
                } else {
                    simpleDependency.setSupplier(copiedSupplier);
                }

                if (replClient != null) {
                    simpleDependency.setClient(replClient);
                } else {
                    simpleDependency.setClient(copiedClient);
                }

            }
        }
    }

    /**
     * ノートアンカーを再設定する。
     * 
     * @param diagram
     *            対照のダイアグラム。
     * @param srcPresentations
     *            リンク再設定対称のプレゼンテーション。
     */
    private void relinkNoteAnchors(UDiagram diagram,
            IUPresentation[] srcPresentations) {
        // Only anchors whose two ends are both pasted are handled, in both directions, because
        // either end may be the note.
        List presentations = new ArrayList(Arrays.asList(srcPresentations));

        for (int i = 0; i < srcPresentations.length; i++) {
            if (srcPresentations[i] instanceof NoteAnchorPresentation) {
                NoteAnchorPresentation anchor = (NoteAnchorPresentation) srcPresentations[i];
                IUPresentation source = anchor.getSourcePresentation();
                IUPresentation target = anchor.getTargetPresentation();

                // ソースとターゲットが貼り付け対象に含まれている場合
                if (presentations.contains(source)
                        && presentations.contains(target)) {
                    relinkNoteAnnotations(source, target);
                    relinkNoteAnnotations(target, source);
                }
            }
        }
    }

    private void relinkNoteAnnotations(IUPresentation source,
            IUPresentation target) {
        if (source instanceof NotePresentation) {
            UComment srcComment = (UComment) source.getModel();

            UComment replComment = (UComment) copiedElements.get(srcComment);
            if (replComment != null) {
                // モデルのコピーがエディタモデルにあるか
                List annotatedLinks = replComment.getAnnotatedElement();
                // Walks the original comment's annotated elements and adds the first one matching
                // the anchor's other end: its pasted counterpart when that is the target's model,
                // or the original element when the target still shows it. At most one annotation
                // is added per call.
                for (int j = 0; j < annotatedLinks.size(); j++) {
                    UModelElement element = (UModelElement) annotatedLinks
                            .get(j);
                    UModelElement replModel = (UModelElement) copiedElements
                            .get(element);

                    SimpleComment simpleComment = new SimpleComment(
                            modelController, srcComment);

                    if (replModel != null && target.getModel() == replModel) {
                        simpleComment.addAnnotatedElement(replModel);
                        break;
                    } else if (target.getModel() == element) {
                        simpleComment.addAnnotatedElement(element);
                        break;
                    }
                }
            }
        }
    }

    /**
     * インタラクションをコピーする。
     * 
     * @param diagram
     *            ダイアグラム。
     * @param srcPresentations
     *            リンク再設定対称のプレゼンテーション。
     */
    private void relinkSequenceMessages(UDiagram diagram,
            IUPresentation[] srcPresentations) {
        List allElements = new ArrayList(Arrays.asList(srcPresentations));

        List models = collectModels(srcPresentations);
        UInteractionDiagram interaction = (UInteractionDiagram) diagram;

        // 対象のエレメントリストを取得
        for (int i = 0; i < allElements.size(); i++) {
            // Activations, messages and lifelines are relinked one by one; the three steps after
            // the loop run once it is done, and message ordering reads the activator that
            // relinkSenderReceiver sets here.
            UPresentation copyElement = (UPresentation) allElements.get(i);

            if (copyElement instanceof ActivationPresentation) {
                relinkActivation(models, copyElement);
            } else if (copyElement instanceof MessagePresentation) {
                relinkSenderReceiver(copyElement);
            } else if (copyElement instanceof ClassifierRolePresentation) {
                relinkClassifierRole(interaction, copyElement.getModel());
            }
        }

        // 貼り付け対象のクラスオブジェクト自体の生成アクティベーションを持っていない場合、
        // その貼り付けされたクラスオブジェクトのＹ位置を調整する。
        alignClassifierRoles(allElements);

        // 貼り付け対象に枝分けしたメッセージがある場合、リンクを設定する
        relinkBranchMessages(allElements);
        
        // メッセージ順序の再設定
        relinkMessageOrder(allElements);
    }

    /**
     * Only messages with an activator are reordered; the others keep their predecessor and
     * successor links.
     */
    private void relinkMessageOrder(List allElements) {
        for (int i = 0; i < allElements.size(); i++) {
            UPresentation p = (UPresentation) allElements.get(i);
            
            if (p instanceof MessagePresentation) {
                MessagePresentation mPresentation = (MessagePresentation) p;
                UMessage msg = (UMessage) mPresentation.getModel();
                
                if(msg == null || msg.getActivator() == null) {
                    continue;
                }
                
                relinkMessageSequence(msg, mPresentation, modelController);
            }
        }
    }

    /**
     * Collects each pasted branch message's first parent once, then rebuilds every such group
     * among the pasted messages.
     */
    private void relinkBranchMessages(List allSelectedPresentations) {
        List firstBranchMessagePresentations = new ArrayList();
        collectBranchParents(allSelectedPresentations, firstBranchMessagePresentations);

        for (int i = 0; i < firstBranchMessagePresentations.size(); i++) {
            relinkBranchGroup(firstBranchMessagePresentations, i);
        }
    }

    private void relinkBranchGroup(List firstBranchMessagePresentations, int i) {
        MessagePresentation firstBranchMessagePresen = (MessagePresentation) firstBranchMessagePresentations
                .get(i);

        List eachBranchesMessages = firstBranchMessagePresen
                .getAllBrachMessage();
        UMessage firstBranchMessage = (UMessage) firstBranchMessagePresen
                .getModel();

        // 対象メッセージを枝分けとしたメッセージのコピーを取得
        UMessage replParentBranch = (UMessage) copiedElements
                .get(firstBranchMessage);
        // The parent's counterpart, if any, becomes the group head; otherwise the first pasted
        // branch in getAllBrachMessage order does. Every pasted branch drops its old parents and
        // each later one is linked under the head both ways: with P not pasted and B1, B2, B3
        // pasted, B1's copy heads and B2's and B3's copies hang under it.
        MessagePresentation parent = null;
        if (replParentBranch != null) {
            parent = (MessagePresentation) replParentBranch.getPresentations()
                    .get(0);
        }
        for (int i1 = 0; i1 < eachBranchesMessages.size(); i1++) {
            MessagePresentation brachMsg = (MessagePresentation) eachBranchesMessages
                    .get(i1);
            UMessage brachMessage = (UMessage) brachMsg.getModel();

            UMessage replBrachMessage = (UMessage) copiedElements
                    .get(brachMessage);
            // メッセージのコピーを取得
            if (replBrachMessage != null) {
                // 枝分けのメッセージ複写に対して
                MessagePresentation replBrachPresen = (MessagePresentation) replBrachMessage
                        .getPresentations().get(0);

                replBrachPresen.removeAllBrachParentMessage();
                // 親は最初の枝分け以外、そのほかすべて最初の枝分けの子供となる。
                if (parent == null) {
                    parent = replBrachPresen;
                } else {
                    replBrachPresen.addBrachParentMessage(parent);
                    parent.addBrachMessage(replBrachPresen);
                }
            }
        }
    }

    /**
     * Only the first entry of each branch message's parent list is used, and each parent appears
     * once in the result.
     */
    private void collectBranchParents(List srcPresentations,
            List firstBranchMessagePresentations) {
        for (int i = 0; i < srcPresentations.size(); i++) {
            UPresentation presentation = (UPresentation) srcPresentations
                    .get(i);

            if (presentation instanceof MessagePresentation) {
                MessagePresentation msgPresentation = (MessagePresentation) presentation;
                if (msgPresentation.isBranchMessage()) {
                    if (msgPresentation.getAllBrachParentMessage().size() > 0) {
                        MessagePresentation parentBranch = (MessagePresentation) msgPresentation
                                .getAllBrachParentMessage().get(0);
                        if (!firstBranchMessagePresentations
                                .contains(parentBranch)) {
                            firstBranchMessagePresentations.add(parentBranch);
                        }
                    }
                }
            }
        }
    }

    /**
     * Lifelines without a create activation are aligned to the top; those with one keep their
     * position.
     */
    private void alignClassifierRoles(List srcPresentations) {
        for (int i = 0; i < srcPresentations.size(); i++) {
            UPresentation presentation = (UPresentation) srcPresentations
                    .get(i);

            if (presentation instanceof ClassifierRolePresentation) {
                ClassifierRolePresentation classifierRolePres = (ClassifierRolePresentation) presentation;
                if (classifierRolePres.getCreateActivation() == null) {
                    classifierRolePres.alignToTop();
                }
            }
        }
    }

    private void relinkSenderReceiver(UPresentation copyElement) {
        UMessage copyMessage = ((MessagePresentation) copyElement).getMessage();

        SimpleMessage simpleMessage = new SimpleMessage(modelController,
                copyMessage);

        // 送信元と送信先のリンク先を修正
        UMessage modelMessage = (UMessage) copiedElements.get(copyMessage);

        // copiedElements gives the other member of the clone pair, whose sender and receiver are
        // mapped back again. A sender or receiver that was not pasted has no entry, so the pasted
        // message gets null there.
        UClassifierRole copySender = modelMessage.getSender();
        UClassifierRole copyReceiver = modelMessage.getReceiver();
        UClassifierRole srcSender = (UClassifierRole) copiedElements
                .get(copySender);
        UClassifierRole srcReceiver = (UClassifierRole) copiedElements
                .get(copyReceiver);

        simpleMessage.setSender(srcSender);
        simpleMessage.setReceiver(srcReceiver);

        // アクティベーター(リプライの場合)を設定
        UMessage srcActivator = modelMessage.getActivator();
        // A reply's activator is replaced by the activator's counterpart, which is null when that
        // activator was not pasted.
        if (srcActivator != null) {
            simpleMessage.setActivator((UMessage) copiedElements
                    .get(srcActivator));
        }
    }

    /**
     * アクティベーションをコピーする。
     * 
     * @param reselectedPresentations
     *            貼り付け対象のモデル。
     * @param copyElement
     *            コピーされるエレメント。
     */
    private void relinkActivation(List reselectedPresentations,
            UPresentation copyElement) {
        ActivationPresentation copyActivation = (ActivationPresentation) copyElement;

        // アクティベーターの設定
        UMessage copyActivator = copyActivation.getActivator();
        // The activation's activator is swapped for its counterpart from copiedElements, or null
        // when that message was not pasted.
        if (copyActivator != null) {
            copyActivation.setActivator((UMessage) copiedElements
                    .get(copyActivator));
        }

        relinkActivationChildren(reselectedPresentations, copyActivation);

        relinkActivationMessages(reselectedPresentations, copyActivation);
    }

    private void relinkActivationMessages(List reselectedPresentations,
            ActivationPresentation copyActivation) {
    }

    private void relinkActivationChildren(List reselectedPresentations,
            ActivationPresentation copyActivation) {
    }

    /**
     * 送信するメッセージの順序を指定する。
     * 
     * @param srcMessage
     *            メッセージモデル。
     * @param presentation
     *            メッセージプレゼンテーション。
     */
    public void relinkMessageSequence(UMessage srcMessage,
            MessagePresentation presentation, EntityStore modelController) {
        // メッセージの順序再設定
        // メッセージのポイント位置を取得
        Pnt2d p = presentation.getAllPoints()[0];
        // The message's first point gives the y at which the source activation is searched: the
        // message from getTopOutMessage(y) becomes the predecessor and the one from
        // getBottomOutMessage(y) the successor, either possibly null. The source presentation must
        // be an activation.
        double y = p.y;

        // メッセージの前後関係を設定
        // 送信元ライフラインに所属しているアクティベーションを取得
        ActivationPresentation infoParent = (ActivationPresentation) presentation
                .getSourcePresentation();

        IMessagePresentation predecessor = infoParent.getTopOutMessage(y);
        IMessagePresentation successor = infoParent.getBottomOutMessage(y);
        // 前後リンク設定
        SimpleMessage simpleMessage = new SimpleMessage(modelController,
                srcMessage);
        UMessage gray = null;
        UMessage black = null;
        if (predecessor != null) {
            gray = (UMessage) predecessor.getModel();
        }
        if (successor != null) {
            black = (UMessage) successor.getModel();
        }
        simpleMessage.setPredecessorAndSuccessor(gray, black);
    }

    /**
     * Association roles retype their ends and messages get all their links rebuilt; classifier
     * roles need no change here.
     */
    private void relinkCollaborationElements(UDiagram diagram,
            IUPresentation[] srcPresentations) {
        // 対象のエレメントリストを取得
        List models = collectModels(srcPresentations);
        UInteractionDiagram collaboration = (UInteractionDiagram) diagram;

        // 対象のエレメントリストを取得
        for (int i = 0; i < models.size(); i++) {
            UModelElement copyElement = (UModelElement) models.get(i);

            if (copyElement instanceof UAssociationRole) {
                // アソシエーションロールのコピー
                relinkAssociationRoles(collaboration, copyElement);
            } else if (copyElement instanceof UClassifierRole) {
                // クラス化ロールは処理しない
            } else if (copyElement instanceof UMessage) {
                // メッセージのコピー
                relinkMessage(copyElement);
            }
        }
    }

    /**
     * The communication connection is read from the pasted message itself, while endpoints,
     * activator and successor come from the other member of the clone pair returned by
     * relinkEndpoints.
     */
    private void relinkMessage(UModelElement copyElement) {
        UMessage copyMessage = (UMessage) copyElement;

        SimpleMessage simpleMessage = new SimpleMessage(modelController,
                copyMessage);

        // コミュニケーションコネクションのリンクを修正
        relinkCommunicationConnection(copyMessage, simpleMessage);

        // 送信元、送信先のリンクを修正
        UMessage modelMessage = relinkEndpoints(copyMessage, simpleMessage);

        // アクティベーター(リプライの場合)を設定
        relinkActivator(simpleMessage, modelMessage);

        // 後続メッセージを設定
        relinkSuccessor(simpleMessage, modelMessage);
    }

    private void relinkSuccessor(SimpleMessage simpleMessage,
            UMessage modelMessage) {
        // Walks the first-successor chain until a message with a counterpart is found and links to
        // that. Example: for the chain M1, M2, M3 with only M3 pasted, the pasted message's
        // successor becomes M3's counterpart; a chain with no pasted message sets nothing.
        List successors = modelMessage.getSuccessors();
        if (successors.size() > 0) {
            UMessage copiedSuc = (UMessage) successors.get(0);
            boolean bool = false;
            while (!bool) {
                UMessage link = (UMessage) copiedElements.get(copiedSuc);
                if (link != null) {
                    simpleMessage.setSuccessor(link);
                    bool = true;
                } else {
                    if (copiedSuc.getSuccessors().size() > 0) {
                        copiedSuc = (UMessage) copiedSuc.getSuccessors().get(0);
                    } else {
                        bool = true;
                    }
                }
            }
        }
    }

    private void relinkActivator(SimpleMessage simpleMessage,
            UMessage modelMessage) {
        UMessage activator = modelMessage.getActivator();
        if (activator != null) {
            simpleMessage.setActivator((UMessage) copiedElements
                    .get(activator));
        }
    }

    /**
     * Sender and receiver are each replaced by their counterparts; an endpoint that was not pasted
     * becomes null. The clone-pair message is returned for the later steps.
     */
    private UMessage relinkEndpoints(UMessage copyMessage,
            SimpleMessage simpleMessage) {
        // 送信元と送信先のリンクを修正
        UMessage modelMessage = (UMessage) copiedElements.get(copyMessage);

        // 送信元
        UClassifierRole copiedSender = modelMessage.getSender();
        UClassifierRole newSender = (UClassifierRole) copiedElements
                .get(copiedSender);
        simpleMessage.setSender(newSender);

        // 送信先
        UClassifierRole copiedReceiver = modelMessage.getReceiver();

        UClassifierRole newReceiver = (UClassifierRole) copiedElements
                .get(copiedReceiver);
        simpleMessage.setReceiver(newReceiver);
        return modelMessage;
    }

    private void relinkCommunicationConnection(UMessage copyMessage,
            SimpleMessage simpleMessage) {
        // コミュニケーションコネクションを設定
        UAssociationRole copiedAssociationRole = copyMessage
                .getCommunicationConnection();

        UAssociationRole replAssociationRole = (UAssociationRole) copiedElements
                .get(copiedAssociationRole);
        // The message's collaboration-line presentation is tied to the counterpart role's link
        // presentation; both lookups take the first presentation, so each must have one.
        if (replAssociationRole != null) {
            simpleMessage.setCommunicationConnection(replAssociationRole);

            MessageCLPresentation msgPres = (MessageCLPresentation) copyMessage
                    .getPresentations().get(0);
            msgPres
                    .setLinkPresentation((LinkPresentation) replAssociationRole
                            .getPresentations().get(0));
        }
    }

    /**
     * リンク先のクラス化ロールを設定する。
     * 
     * @param diagram
     *            インタラクション図。
     * @param copyElement
     *            コピーされるモデくエレメント。
     */
    private void relinkClassifierRole(UInteractionDiagram diagram,
            UModelElement copyElement) {
        UClassifierRole copyClassifierRole = (UClassifierRole) copyElement;

        // Moves the pasted classifier role into the target diagram's collaboration.
        SimpleClassifierRole simpleClassfierRole = new SimpleClassifierRole(
                modelController, copyClassifierRole);

        // 名前空間を変更する
        simpleClassfierRole.setNamespace(diagram.getCollaboration(), copyClassifierRole);
    }

    private void relinkActivityElements(UDiagram diagram,
            IUPresentation[] srcPresentations) {
        // アクティビティ図の貼り付け対象を分類
        relinkActivityDiagram(diagram, srcPresentations);
    }

    private void relinkActivityDiagram(UDiagram diagram,
            IUPresentation[] srcPresentations) {
        // Sorts pasted swimlanes by left edge, adds every pasted vertex to the activity graph's
        // top state, then either inserts the pasted swimlanes when a partition was pasted or puts
        // the vertices into the leftmost existing lane, and finally reconnects transitions.
        ArrayList allSelectedElements = new ArrayList();
        List subSwimlanes = new ArrayList();
        List copiedSwimlanes = new ArrayList();
        List swimlanePres = new ArrayList();
        List pastedPresentations = new ArrayList();

        // スイムレーン、頂点、モデル要素を収集
        collectSwimlanesAndVertices(srcPresentations, allSelectedElements,
                swimlanePres, pastedPresentations);

        // スイムレーンソート
        SwimlaneUtils.sortByMinX(swimlanePres);
        // subSwimlanes ends up holding the pasted partitions in left-to-right order;
        // copiedSwimlanes holds the models of pasted state-vertex and object-flow presentations.
        for (int j = 0; j < swimlanePres.size(); j++) {
            UPresentation presentation = (UPresentation) swimlanePres.get(j);
            subSwimlanes.add(presentation.getModel());
        }
        for (int i = 0; i < pastedPresentations.size(); i++) {
            UPresentation pastePresentation = (UPresentation) pastedPresentations
                    .get(i);
            if (pastePresentation.getModel() != null) {
                copiedSwimlanes.add(pastePresentation.getModel());
            }
        }
        // アクティビティグラフ取得
        UActivityGraph rootActivity = ((UActivityDiagram) diagram)
                .getActivityGraph();
        SimpleActivityGraph simpleActGraph = new SimpleActivityGraph(
                modelController, rootActivity);

        // ルートステートとの関連
        addSubvertices(diagram, allSelectedElements);

        // 既存のスイムレーン取得
        List sortedSwimlanes = SwimlaneUtils
                .getSortedSwimlanes((UActivityDiagram) diagram);

        if (containsPartition(allSelectedElements)) {
            insertSwimlanes(srcPresentations, subSwimlanes, swimlanePres,
                    copiedSwimlanes, simpleActGraph, sortedSwimlanes);
            
            //貼り付け前に存在していたスイムレーンと、現在追加されたスイムレーンの横並び
            SwimlanePresentation s = (SwimlanePresentation) SwimlaneUtils
                    .getSortedSwimlanes((UActivityDiagram) diagram).get(0);
            // After insertion the leftmost lane is shifted so its left edge sits at x 0: a lane
            // starting at 35 moves by (-35, 0), and swimlane-independent rectangles move with it.
            Vec2d moveVector = new Vec2d(-s.getMinX(),0);
            s.move(moveVector);
            moveSwimlaneRects(srcPresentations, moveVector);

            // 貼り付け前にスイムレーンが無かった場合は、パーティションの内容を再設定する。
            if (sortedSwimlanes.size() == 0) {
                // Only when the diagram had no swimlanes before the paste are top-level vertices
                // outside the pasted lanes put into the leftmost pasted partition.
                relinkSwimlaneContents(subSwimlanes, simpleActGraph);
            }

        } else if (sortedSwimlanes.size() > 0) {
            // No partition was pasted but lanes exist: the pasted vertices go into the leftmost
            // existing lane.
            addPartitionContents(allSelectedElements, sortedSwimlanes);
        }

        // transitionの登録
        relinkTransitions(srcPresentations);
    }

    /**
     * Moves every pasted RectPresentation except state vertices and swimlanes, which move only
     * when they are SwimlaneIndependent and report true.
     */
    private void moveSwimlaneRects(IUPresentation[] srcPresentations, Vec2d moveVector) {
        // スイムレーンに依存しない矩形プレゼンテーションを移動する
        for (int i = 0; i < srcPresentations.length; i++) {
            if (!(srcPresentations[i] instanceof RectPresentation)) {
                continue;
            }
            if (srcPresentations[i] instanceof StateVertexPresentation
                    || srcPresentations[i] instanceof SwimlanePresentation) {
                if (srcPresentations[i] instanceof SwimlaneIndependent) {
                    SwimlaneIndependent swimlaneIndep = (SwimlaneIndependent) srcPresentations[i];
                    // スイムレーンに依存する要素は移動しない
                    if (!swimlaneIndep.isSwimlaneIndependent()) {
                        continue;
                    }
                } else {
                    // その他のスイムレーンは対象外
                    continue;
                }
            }
            ((RectPresentation) srcPresentations[i]).move(moveVector);
        }
    }

    private void relinkSwimlaneContents(List subSwimlanes, SimpleActivityGraph simpleActGraph) {
        //partition content のリンク再設定
        UPartition previousPartition = (UPartition) subSwimlanes.get(0);
        UCompositeState top = (UCompositeState) simpleActGraph
                .getTop();
        // Walks every subvertex of the top state, not only pasted ones; a vertex already in a
        // pasted partition, or swimlane independent, is skipped. The rest join the first
        // partition, and one lying left of its lane is pushed right: a vertex at x 10 beside a
        // lane starting at 50 moves by 40.
        Iterator contentsItr = top.getSubvertexes().iterator();
        
        while (contentsItr.hasNext()) {
            List partitionContents = new ArrayList();
            
            UStateVertex subvertex = (UStateVertex) contentsItr
                    .next();
            
            for (Iterator itr = subSwimlanes.iterator(); itr.hasNext(); ) {
                UPartition partition = (UPartition) itr.next();
                List partitionContents2 = partition.getContents();
                
                for (Iterator itr2 = partitionContents2.iterator(); itr2.hasNext(); ) {
                    Object alrPartitionVtx = itr2.next();
                    if(subvertex == alrPartitionVtx) {
                        partitionContents.add(subvertex);
                    }
                }
            }
            if (partitionContents.contains(subvertex)) {
                continue;
            }
            RectPresentation rPresen = (RectPresentation) subvertex
                    .getPresentations().get(0);
            // スイムレーン内の要素でない場合は、新しいスイムレーンに追加しない。
            if (rPresen instanceof SwimlaneIndependent) {
                SwimlaneIndependent swimlaneIndep = (SwimlaneIndependent) rPresen;
                if (swimlaneIndep.isSwimlaneIndependent()) {
                    continue;
                }
            }
            SwimlanePresentation sNew = (SwimlanePresentation) previousPartition
                    .getPresentations().get(0);
            SimplePartition simplePartition = new SimplePartition(modelController,
                    previousPartition);
            simplePartition.addContent(subvertex);
            
            // スイムレーンより左にある場合は移動する
            if (rPresen.getMinX() < sNew.getMinX()) {
                rPresen.move(new Vec2d(sNew.getMinX()
                        - rPresen.getMinX(), 0));
            }
            
        }
    }

    /**
     * Every pasted state vertex becomes a direct subvertex of the activity graph's top state;
     * partitions are assigned afterwards.
     */
    private void addSubvertices(UDiagram diagram, List allSelectedElements) {
        UCompositeState activityTop = (UCompositeState) ((UActivityDiagram) diagram)
                .getActivityGraph().getTop();
        SimpleCompositeState simpleCompositeState = new SimpleCompositeState(
                modelController, activityTop);
        for (int i = 0; i < allSelectedElements.size(); i++) {
            Object obj = allSelectedElements.get(i);
            if (obj instanceof UStateVertex) {
                simpleCompositeState.addSubvertex((UStateVertex) obj);
            }
        }
    }

    private void addPartitionContents(List allSelectedElements, List sortedSwimlanes) {
        // 貼り付け先にスイムレーン含む場合
        // 先頭のパーティションに対して、すべての頂点を追加する。
        UPartition swimlaneParti = (UPartition) ((SwimlanePresentation) sortedSwimlanes
                .get(0)).getModel();

        // コピーされる要素のリレーション修正
        SimplePartition simpleSwimlane = new SimplePartition(modelController,
                swimlaneParti);
        for (int i = 0; i < allSelectedElements.size(); i++) {
            UModelElement elem = (UModelElement) allSelectedElements
                    .get(i);

            // Each element must have a presentation, since its first one decides swimlane
            // independence; only state vertices are added to the leftmost lane.
            UPresentation presentation = (UPresentation) elem
                    .getPresentations().get(0);
            
            // スイムレーン内の要素でない場合は、新しいスイムレーンに追加しない。
            if (presentation instanceof SwimlaneIndependent) {
                SwimlaneIndependent swimlaneIndep = (SwimlaneIndependent) presentation;
                if (swimlaneIndep.isSwimlaneIndependent()) {
                    continue;
                }
            }
            
            if (elem instanceof UStateVertex) {
                simpleSwimlane.addContent(elem);
            }
        }
    }

    private void insertSwimlanes(IUPresentation[] srcPresentations, List swimlanes,
            List presentations, List subSwimlanes, SimpleActivityGraph simpleActGraph, List sortedSwimlanes) {
        // Partitionの追加
        for (int i = 0; i < swimlanes.size(); i++) {
            UPartition swimlane = (UPartition) swimlanes.get(i);
            simpleActGraph.addPartition(swimlane);
        }
        // パーティションコンテント（アクティビティグラフ）の追加
        relinkPartitionContents(swimlanes, subSwimlanes);

        // Neighbouring pasted lanes are chained in left-to-right order: with lanes L1, L2 and L3
        // the loop links L1 to L2 and L2 to L3.
        for (int i = 0; i < presentations.size() - 1; i++) {
            SwimlanePresentation spCurrent = (SwimlanePresentation) presentations
                    .get(i);
            SwimlanePresentation spNext = (SwimlanePresentation) presentations
                    .get(i + 1);
            spCurrent.insertRightLane(spNext);
        }
        
        // When lanes already existed, the first pasted lane is attached right of the last existing
        // one and moved so its left edge meets that lane's right edge: last maxX 600 and first
        // minX 120 give a shift of 480, applied to swimlane-independent rectangles too.
        if (sortedSwimlanes.size() != 0) {
            // 既存のスイムレーンの右に、貼り付けたスイムレーンを並べる。
            SwimlanePresentation lastPresen = (SwimlanePresentation) sortedSwimlanes.get(
                    sortedSwimlanes.size() - 1);
            SwimlanePresentation firstPresen = (SwimlanePresentation) presentations.get(0);

            lastPresen.setRightLane(firstPresen);
            firstPresen.setLeftLane(lastPresen);
            
            Vec2d newFirstSwimlaneMoveVector = new Vec2d(lastPresen
                    .getMaxX()
                    - firstPresen.getMinX(), 0);
            firstPresen.move(newFirstSwimlaneMoveVector);
            moveSwimlaneRects(srcPresentations, newFirstSwimlaneMoveVector);
        }
    }

    private void relinkPartitionContents(List swimlanes, List swimlaneContents) {
        List notAddedConsentsUModel = new ArrayList();
        notAddedConsentsUModel.addAll(swimlaneContents);
        for (int i = 0; i < swimlanes.size(); i++) {
            UPartition swimlane = (UPartition) swimlanes.get(i);
            // For each pasted partition, the counterpart's contents are mapped back to pasted
            // vertices; those in swimlaneContents are added to the pasted partition and taken off
            // the leftover list. Every pasted partition must have a counterpart in copiedElements.
            UPartition replaceSwimlane = (UPartition) copiedElements
                    .get(swimlane);
            
            List pastedContents = replaceSwimlane.getContents();
            Iterator pastedContentItr = pastedContents.iterator();
            while (pastedContentItr.hasNext()) {
                Object element = pastedContentItr.next();
                UModelElement copiedElem = (UModelElement) element;
                UModelElement replaceElem = (UModelElement) copiedElements
                        .get(copiedElem);
                
                if(swimlaneContents.contains(replaceElem)){
                    SimplePartition simplePartition = new SimplePartition(
                            modelController, swimlane);
                    simplePartition.addContent(replaceElem);
                    notAddedConsentsUModel.remove(replaceElem);
                }
            }
        }
        
        // Vertices not claimed by any pasted partition go to the first, leftmost one.
        if (notAddedConsentsUModel.size() > 0) {
            addMissingPartitionContents(swimlanes, notAddedConsentsUModel);
        }
    }

    private void addMissingPartitionContents(List swimlanes,
            List notAddedConsentsUModel) {
        UPartition partition = (UPartition) swimlanes.get(0);
        SimplePartition simplePartition = new SimplePartition(modelController,
                partition);
        for (int i = 0; i < notAddedConsentsUModel.size(); i++) {
            UModelElement notAddedElem = (UModelElement) notAddedConsentsUModel
                    .get(i);
            UPresentation pres = (UPresentation) notAddedElem
                    .getPresentations().get(0);
            SwimlanePresentation swimlanePres = (SwimlanePresentation) partition
                    .getPresentations().get(0);
            // Swimlane-independent presentations on activity diagrams are skipped; the rest are
            // added to the first partition and, when a RectPresentation lies left of the lane,
            // shifted right by the gap.
            if (pres.getDiagram() instanceof UActivityDiagram
                    && pres instanceof SwimlaneIndependent) {
                SwimlaneIndependent inde = (SwimlaneIndependent) pres;
                if (inde.isSwimlaneIndependent()) {
                    continue;
                }
            }
            
            // 先頭のパーティションに追加し、スイムレーンより左にある場合は移動する
            simplePartition.addContent(notAddedElem);
            if (pres instanceof RectPresentation) {
                RectPresentation rPresen = (RectPresentation) pres;
                if (rPresen.getMinX() < swimlanePres.getMinX()) {
                    rPresen.move(new Vec2d(swimlanePres.getMinX()
                            - rPresen.getMinX(), 0));
                }
            }
        }
    }

    /**
     * Sorts presentations into swimlanes and vertex-like ones, while allSelectedElement gets the
     * model of every presentation that has one, in input order.
     */
    private void collectSwimlanesAndVertices(IUPresentation[] srcPresentations,
            ArrayList allSelectedElement, List swimlanes, List statevertices) {
        // スイムレーンと頂点のプレゼンテーションを分類する
        for (int j = 0; j < srcPresentations.length; j++) {
            if (srcPresentations[j] instanceof SwimlanePresentation) {
                swimlanes.add(srcPresentations[j]);
            } else if (srcPresentations[j] instanceof StateVertexPresentation) {
                statevertices.add(srcPresentations[j]);
            } else if (srcPresentations[j] instanceof ObjectFlowStatePresentation) {
                statevertices.add(srcPresentations[j]);
            }
            
            // モデル要素を収集する。
            UModelElement modelElem = srcPresentations[j].getModel();
            if (modelElem != null) {
                allSelectedElement.add(modelElem);
            }
        }
    }

    private boolean containsPartition(List allSelectedElements) {
        for (Object obj : allSelectedElements) {
            if (obj instanceof UPartition) {
                return true;
            }
        }
        return false;
    }

    /**
     * コピーされた内容からリンクを再設定する。
     * 
     * @param diagram
     *            ダイアグラム。
     * @param srcPresentations
     *            リンク再設定対称のプレゼンテーション。
     */
    public void relinkCopiedElements(UDiagram diagram,
            IUPresentation[] srcPresentations) {
        // ステートマシン
        relinkStateVertices(diagram, srcPresentations);

        // トランジションのコピー
        relinkTransitions(srcPresentations);
    }

    private void relinkTransitions(IUPresentation[] srcPresentations) {
        for (int i = 0; i < srcPresentations.length; i++) {
            if (srcPresentations[i].getModel() instanceof UTransition) {
                UTransition srcTransition = (UTransition) srcPresentations[i]
                        .getModel();
                // Each pasted transition's source and target become the counterparts of the clone
                // pair's ends; an end that was not pasted has no entry and becomes null.
                UTransition replaceTransition = (UTransition) copiedElements
                        .get(srcTransition);

                UStateVertex sourceVertex = replaceTransition.getSource();
                UStateVertex targetVertex = replaceTransition.getTarget();
                UStateVertex replSource = (UStateVertex) copiedElements
                        .get(sourceVertex);
                UStateVertex replTarget = (UStateVertex) copiedElements
                        .get(targetVertex);
                SimpleTransition simpleTransitionRelinker = new SimpleTransition(
                        modelController, srcTransition);

                simpleTransitionRelinker.setSource(replSource);
                simpleTransitionRelinker.setTarget(replTarget);
            }
        }
    }

    private void relinkStateVertices(UDiagram diagram,
            IUPresentation[] srcPresentations) {
        // ステートマシン内のステートのリンクを修正
        List models = collectModels(srcPresentations);
        UCompositeState copyStateComposite = (UCompositeState) ((UStateChartDiagram) diagram)
                .getStateMachine().getTop();
        SimpleCompositeState copyStateSimpleCP = new SimpleCompositeState(
                modelController, copyStateComposite);

        // A vertex whose original container was also pasted goes into that container's
        // counterpart; every other vertex becomes a subvertex of the top state. Example: a
        // composite C pasted together with its child S puts the copy of S into the copy of C.
        for (int i = 0; i < models.size(); i++) {
            UModelElement element = (UModelElement) models.get(i);
            if (element instanceof UStateVertex) {
                UStateVertex source = (UStateVertex) element;
                UStateVertex copiedSource = (UStateVertex) copiedElements
                        .get(source);
                UCompositeState copyContainer = copiedSource.getContainer();
                UCompositeState replaceContainer = (UCompositeState) copiedElements
                        .get(copyContainer);
                if (replaceContainer != null) {
                    SimpleCompositeState simpleRContainder = new SimpleCompositeState(
                            modelController, replaceContainer);
                    simpleRContainder.addSubvertex(source);
                } else {
                    copyStateSimpleCP.addSubvertex(source);
                }
            }
        }
    }

}
