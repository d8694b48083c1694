/*
 * Turns multi-line text into mind map topics on the active editor's mind map diagram, with two
 * spaces of indentation per level forming the tree. Each non-blank line becomes a topic
 * presentation plus an edge to its parent. The parent is the nearest earlier topic with shallower
 * indentation; for top-level lines it is the first selected topic, or else the diagram's root. All
 * topics and edges are created in one transaction, and after commit the editor scrolls to the
 * selected or root topic.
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
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.AutoScroller;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.MindMapChecker;
import unnamed.PresentationStyles;

/**
 * テキストからトピックを作成するコマンドクラス.
 *
 */
public class CreateTopicsCommand extends BaseCommand {
    /** テキストエリアから入力されたテキストです. */
    private String text = null;

    /**
     * テキストエリアに入力されたテキストを設定します.
     * @param txt テキスト
     */
    public void setText(String txt) {
        this.text = txt;
    }

    /**
     * コマンドを実行します.
     */
    public void execute() {
        Project project =  AppContext.projectController.getProject();
        EntityStore doc = project.doc;

        //テキストが空の場合
        if (text == null || text.equals("")) {
            return;
        }

        //ダイアグラムからマインドマップダイアグラムを取得します
        DiagramEditor editor
            = AppContext.currentProject.getActiveEditor();
        // Only an active editor showing a mind map diagram is used; otherwise the command ends
        // before any transaction starts.
        if (editor == null) {
            return;
        }
        UDiagram diagram = editor.getDiagram();
        if (!MindMapChecker.isMindMapDiagram(diagram)) {
            return;
        }
        UMindMapDiagram umindmapdiagram = (UMindMapDiagram) diagram;
        // UML エレメント作成ステート開始
        try {
            doc.beginTransaction();
            // The entity store is handed to SimpleUmlUtil before the diagram's simple wrapper is
            // looked up through it.
            SimpleUmlUtil.setEntityStore(doc);

            SimpleDiagram sd = (SimpleDiagram)
                SimpleUmlUtil.getSimpleUml(umindmapdiagram);

            List<IMMTopicPresentation> topicList = new ArrayList<IMMTopicPresentation>();

            // The text is split on \n only, and each line's index in lines is what findParentIndex
            // later scans up to.
            String[] lines = text.split("\n");
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];

                // Leading two-space pairs are removed from the label, but an odd leftover space
                // stays; for example, five spaces before x leave a label of one space and x.
                while (line.startsWith("  ")) {
                    line = line.substring(
                        "  ".length());
                }

                //空の行はだめ
                if (line.equals("")) {
                    // A line made only of space pairs gets no topic. findParentIndex skips exactly
                    // the same lines, so the i-th kept line matches topicList index i.
                    continue;
                }

                // The topic joins topicList before the next lines are handled, so later lines can
                // find it as their parent by index.
                IMMTopicPresentation top = new MMTopicPresentation();
                sd.addPresentation(top, null);
                top.setLabel(line);
                topicList.add(top);
                doc.addEntity(top);

                // For lines A, two-space B, two-space C and D, both B and C get index 0 (A), while
                // A and D get -1 and fall back to findFirstTopic.
                int pos = findParentIndex(i, lines);
                IMMTopicPresentation parent = null;
                if (pos >= 0 && pos < topicList.size()) {
                    parent = topicList.get(pos);
                } else {
                    parent = findFirstTopic();
                }

                parent.addChildren(top);
                top.setParent(parent);

                // Direct children of the root alternate sides only when the root's growth
                // direction is left_and_right. With the count read after addChildren, an even
                // count goes left and an odd count goes right. Every other setting sends root
                // children right, and deeper topics copy their parent's side.
                if (parent.isRoot()) {
                    //ルートトピックの子供である場合、位置を設定します
                    if (parent.getAllChildrenTopicNumber() % 2 == 0
                        && PresentationStyles.getGrowthDirectionOrDefault(
                            umindmapdiagram.getRoot()).equals(
                                "left_and_right")) {

                        top.setPosition(
                            "left");
                    } else {
                        top.setPosition(
                            "right");
                    }
                } else {
                    //ルートトピックの子供でない場合、親の位置を引き継ぎます
                    top.setPosition(parent.getPosition());
                }

                // Each topic gets its own edge presentation pointing to its parent, registered in
                // the diagram and the store in the same way as the topic.
                IMMEdgePresentation edge = new MMEdgePresentation();
                sd.addPresentation(edge, null);
                edge.setParentTopic(parent);
                top.setEdge(edge);
                doc.addEntity(edge);
            }

            //ダイアグラムの更新
            if (!AppContext.readOnlyMode) {
                // The editor refresh is skipped in read-only mode. The layout starts before
                // commit, and the scroll to the selected or root topic runs only after commit.
                editor.onUpdate();
            }

            umindmapdiagram.startLayout();

            doc.commitTransaction();

            //自動位置あわせ
            layoutFrom(findFirstTopic());

        } catch (UMLSemanticsException ue) {
            AppLog.reportError("uml", ue.getMessage());
            doc.rollbackTransaction();
        } catch (BadTransactionException be) {
            AppLog.logException(be);
            doc.rollbackTransaction();
        } catch (IllegalModelTypeException ie) {
            // A model-type error prints its stack trace instead of being logged; like the other
            // two cases, it rolls back.
            ie.printStackTrace();
            doc.rollbackTransaction();
        }
    }

    /**
     * このトピックの親が格納されているリストのインデクスを返します。
     *
     * @param idx 行のインデックス
     * @param lines テキストエリアの行を格納した文字列の配列
     *
     * @return 親トピックのインデックス。-1は親がいないことを表します。
     */
    private int findParentIndex(int idx, String[] lines) {
        //インデントがより浅い一番近くの行を探す
        List<String> list = new ArrayList<String>();
        //空行を無視
        for (int i = 0; i < idx; i++) {
            String s = lines[i].replaceAll("  ", "");
            if (!s.equals("")) {
                list.add(lines[i]);
            }
        }

        // Walking back from the nearest kept line, the first line with fewer indent pairs than
        // line idx wins, and its list position is returned. -1 means no shallower line comes
        // before it, as with a top-level line.
        for (int i = list.size() - 1; i >= 0; i--) {
            int ii = countIndent(list.get(i));
            int jj = countIndent(lines[idx]);
            if (ii < jj) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 指定されたテキストのインデントを数えます.
     *
     * @param text2 テキスト
     * @return インデント数
     */
    private int countIndent(String text2) {
        // Counts leading two-space pairs only, so three spaces count as 1, a tab counts as 0, and
        // null gives 0.
        int i = 0;

        if (text2 != null) {
            while (text2.startsWith("  ")) {
                i++;
                text2 = text2.substring(
                    "  ".length());
            }
        }

        return i;
    }

    /**
     * 選択したエレメントの中のマインドマップトピックを検索します.
     *
     * @return マインドマップトピック
     */
    private IMMTopicPresentation findFirstTopic() {
        // Returns null without an active mind map editor. Otherwise it returns the first topic
        // presentation in the selection, or the diagram's root when nothing selected is a topic.
        DiagramEditor editor
            = AppContext.currentProject.getActiveEditor();

        if (editor == null) {
            return null;
        }

        UDiagram diagram = editor.getDiagram();
        if (!MindMapChecker.isMindMapDiagram(diagram)) {
            return null;
        }
        UMindMapDiagram umindmapdiagram = (UMindMapDiagram) diagram;

        // 選択したトピックの中のマインドマップトピックを検索します
        UPresentation[] up = editor.getSelectedPresentations();

        for (int i = 0; i < up.length; i++) {
            if (up[i] instanceof IMMTopicPresentation) {
                return (IMMTopicPresentation) up[i];
            }

        }

        // 選択したトピックの中で、マインドマップトップがありません
        return umindmapdiagram.getRoot();
    }

    /**
     * トピックを中心にしてレイアウトを実行します.
     * 自動位置あわせ＋自動スクロール処理
     *
     * @param mm マインドマップトピック
     */
    private void layoutFrom(IMMTopicPresentation mm) {
        DiagramEditor editor =
            AppContext.currentProject.getActiveEditor();
        // A null topic, such as the one findFirstTopic returns without an active editor, skips
        // scrolling.
        if (mm == null || editor == null) {
            return;
        }

        // The topic's center is converted to screen coordinates through the editor's camera and
        // passed, together with that single topic, to AutoScroller.
        double scrX = editor.getCamera().toScreenX(mm.getCenterX());
        double scrY = editor.getCamera().toScreenY(mm.getCenterY());

        AutoScroller autoScroller = new AutoScroller(editor);
        IUPresentation[] aps = new IUPresentation[1];
        aps[0] = mm;
        autoScroller.scrollToPresentations(aps, scrX, scrY);
    }

}
