/*
 * Moves the single selected non-root topic of a mind map one step up or down among its siblings,
 * switching it between the right and left side when it crosses the boundary under the root.
 * execute checks the diagram and selection, stores the editor in a field that moveTopic and
 * computeNewSide read later, and wraps the move in a document transaction. moveTopic asks
 * computeNewIndex for the target index and computeNewSide for the side. It then sets the side on
 * the topic and every descendant, reinserts the topic in the parent's child list and lays the
 * diagram out again.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.MindMapChecker;

public class MMChangeTopicOrderCommand extends BaseCommand {

    /**
     * Expected to be "UP" or "DOWN"; any other value, including the empty default, makes
     * computeNewIndex return -1 so nothing moves.
     */
    private String direction = "";

    public MMChangeTopicOrderCommand() {

    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    /**
     * 選択したトピックの順序を変更する
     */
    public void execute() {
        try {
            EntityStore doc = AppContext.projectAccessor.getCurrentProject().doc;
            //最前面にあるビューを取得
            editor = AppContext.viewManager.getCurrentEditor();

            UDiagram diagram = editor.getDiagram();
            if (!MindMapChecker.isMindMapDiagram(diagram)) {
                return;
            }
            UMindMapDiagram mindMapDiagram = (UMindMapDiagram) diagram;

            // 選択対象があるかチェック
            UPresentation[] presentations = editor.getSelectedPresentations();
            //// 選択対象がMMTopicか
            IMMTopicPresentation clickedPresentation = null;
            // Exactly one selected element is required, and it must be a topic presentation;
            // otherwise nothing happens.
            if ((presentations.length != 1)
                    || !(presentations[0] instanceof IMMTopicPresentation)) {
                return;
            }

            clickedPresentation = (IMMTopicPresentation) presentations[0];
            if (clickedPresentation == null) {
                return;
            }

            // Topicの場合のみ実施
            if (clickedPresentation.isRoot()) {
                return;
            }

            clickedPresentation.setFixHorizontalPosition(false);

            // 以下、中身の処理

            try {
                // A BadTransactionException rolls the change back; other exceptions reach the
                // outer catch and are only logged.
                doc.beginTransaction();

                moveTopic(clickedPresentation);


                doc.commitTransaction();
            } catch (BadTransactionException e) {
                AppLog.logException(e);
                doc.rollbackTransaction();
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private void moveTopic(IMMTopicPresentation clickedPresentation) {
        // 親を取得する
        IMMTopicPresentation parentPresentation = clickedPresentation.getParent();
        // 親の子一覧を取得する
        List childrenPresentations = parentPresentation.getChildren();

        // 新しい位置を設定する
        int newIndex = computeNewIndex(clickedPresentation);
        // 新しい向きを設定する
        boolean newDirection = computeNewSide(clickedPresentation);

        // Out-of-range targets, such as UP from index 0, DOWN from the last child, or -1 for an
        // unknown direction, leave the topic and its side unchanged.
        if ((newIndex <= -1) || (newIndex >= childrenPresentations.size())) {
            return;
        }

        String newPosition = newDirection ? "left" : "right";
        clickedPresentation.setPosition(newPosition);
        // Every descendant gets the same side string as the moved topic.
        setSideRecursive(clickedPresentation, newPosition);

        // 親の子一覧から一度取り除いて、再登録する
        parentPresentation.removeChildren(clickedPresentation);
        // それぞれ新しいインデックス位置に移動する
        parentPresentation.addChildren(clickedPresentation, newIndex);

        clickedPresentation.getEdge().setParentTopic(parentPresentation);

        UMindMapDiagram mindmapdiagram = (UMindMapDiagram) editor.getDiagram();

        // Layout runs after the model change so the new order and side are drawn.
        mindmapdiagram.startLayout(false);

    }

    /**
     * Under the root, the code treats children as right-side topics at indexes 0 to rightCount-1
     * followed by left-side topics, and the last right and first left positions form a boundary
     * where the index may stay while the side changes.
     */
    private int computeNewIndex(IMMTopicPresentation clickedPresentation) {
        int newIndex = -1;
        // 親を取得する
        IMMTopicPresentation parentPresentation = clickedPresentation.getParent();
        // 親の子一覧を取得する
        List<IMMTopicPresentation> childrenPresentations = parentPresentation.getChildren();
        // 自分のインデックスを取得する
        int index = childrenPresentations.indexOf(clickedPresentation);

        if (parentPresentation.isRoot()) {
            int rightCount = parentPresentation.getRightChildrenTopicNumber();
            int leftCount = parentPresentation.getLeftChildrenTopicNumber();

            // Boundary case with rightCount 3: index 2 (last right) UP goes to 1, DOWN keeps index
            // 2 and computeNewSide turns it left; index 3 (first left) UP keeps 3 and turns it
            // right, DOWN goes to 4.
            if ((index >= rightCount - 1) && (index <= rightCount)) {
                if (index == rightCount - 1) {
                    // これまでRightの一番下にいたなら、UpでRight上（１つ上）、DownでLeft上
                    if (direction.equals("UP")) {
                        // Right Previous
                        newIndex = index - 1;
                    } else if (direction.equals("DOWN")) {
                        // Left Top
                        newIndex = index;
                    }
                } else if (index == rightCount) {
                    // これまでLeftの一番上にいたなら、UpでRight 下、DownでLeft下（１つ下）
                    if (direction.equals("UP")) {
                        // Right
                        newIndex = index;
                    } else if (direction.equals("DOWN")) {
                        // Left Next

                        newIndex = index + 1;
                    }
                }
            } else {
                // Away from the boundary, or under a non-root parent, the topic trades places with
                // its neighbour.
                if (direction.equals("UP")) {
                    newIndex = index - 1;
                } else if (direction.equals("DOWN")) {
                    newIndex = index + 1;
                }
            }
        } else {
            // 左か右か。現状のものにかかわらず、一次対応では向きは変わらないものとする
            parentPresentation.getPosition();

            if (direction.equals("UP")) {
                newIndex = index - 1;

            } else if (direction.equals("DOWN")) {
                newIndex = index + 1;
            }
        }

        return newIndex;
    }

    /**
     *
     * @param clickedPresentation 対象Presentation
     * @return 新しい向き trueなら左向き、falseなら右向き
     */
    private boolean computeNewSide(IMMTopicPresentation clickedPresentation) {
        boolean isLeft = false;
        // 親を取得する
        IMMTopicPresentation parentPresentation = clickedPresentation.getParent();

        UMindMapDiagram diagram = (UMindMapDiagram) editor.getDiagram();

        // 親の子一覧を取得する
        List<IMMTopicPresentation> childrenPresentations =
            parentPresentation.getChildren();
        // 自分のインデックスを取得する
        int index = childrenPresentations.indexOf(clickedPresentation);

        // Under the root the side follows the index: before the boundary it stays right, after it
        // stays left, and on the boundary UP gives right and DOWN gives left.
        if (parentPresentation.isRoot()) {
            int rightCount = parentPresentation.getRightChildrenTopicNumber();
            int leftCount = parentPresentation.getLeftChildrenTopicNumber();

            if (index < rightCount - 1) {
                if (this.direction.equals("UP")) {
                    isLeft = false;
                } else if (this.direction.equals("DOWN")) {
                    isLeft = false;
                }
            } else if (index > rightCount) {
                if (this.direction.equals("UP")) {
                    isLeft = true;
                } else if (this.direction.equals("DOWN")) {
                    isLeft = true;
                }
            } else if ((index == rightCount - 1) || (index == rightCount)) {
                if (direction.equals("UP")) {
                    // Right
                    isLeft = false;
                } else if (direction.equals("DOWN")) {
                    isLeft = true;
                }
            }

        } else {
            // Below the root a topic always takes its parent's side, and any position other than
            // "left" counts as right.
            isLeft = parentPresentation.getPosition().equals("left");
        }

        return isLeft;
    }

    /**
     * 子トピックすべての向きを再帰的に設定する
     *
     * @param clickedPresentation 対象Presentation
     * @param newPosition 設定する向き
     */
    private void setSideRecursive(IMMTopicPresentation clickedPresentation, String newPosition) {
        // Depth-first recursion over the children lists, ending at topics that have no children.
        List<IMMTopicPresentation> childrenPresentations =
            clickedPresentation.getChildren();

        for (int i = 0; i < childrenPresentations.size(); i++) {
            IMMTopicPresentation childPresentation = childrenPresentations.get(i);

            childPresentation.setPosition(newPosition);
            this.setSideRecursive(childPresentation, newPosition);

        }

    }


    /** Diagramエディタ */
    private DiagramEditor editor;
}
