/*
 * Renders the selected diagram elements to an image stream, and writes selected topics as
 * tab-indented text. exportImage calls collectPresentations to gather what to draw: each selected
 * topic's descendants and their edges, plus association-class anchors whose path is selected. As
 * side effects, collectPresentations selects outside topics in the editor and marks anchor figures
 * in highlightedViews. After rendering, exportImage clears those marks, updates the editor and
 * reselects the caller's elements. topicsAsText finds root topics with collectRootTopics and
 * isRootTopic and writes each one with the recursive topicToText.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationClassAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMEdgePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DiagramImageExporter {

    /** エクスポート中に選択状態にした図形 */
    private List highlightedViews = new ArrayList();

    /**
     * イメージのエクスポート
     * 
     * @param selectedElements イメージとして出力する図形要素の配列
     * @return InputStream 出力したイメージのストリーム
     */
    public InputStream exportImage(IUPresentation[] selectedElements) {

        // The current project's editor supplies both the canvas that is rendered and the selection
        // that is restored afterwards.
        DiagramEditor editor = AppContext.currentProject.getCurrentEditor();
        IUPresentation[] topics = collectPresentations(selectedElements, editor);
        // With ratio 1 this setRect keeps the bounding box unchanged; the padding added to width
        // and height below is also multiplied by ratio.
        double ratio = 1;
        Rectangle2D rect = PresentationHelper.getBoundingRect(topics);
        rect.setRect(rect.getX(), rect.getY(), rect.getWidth() * ratio, rect.getHeight() * ratio);

        // Example: a box at (50, 30) sized 200 by 100 gives an image area at (40, 20) sized 220 by
        // 120, a 10-unit margin on every side.
        double paddingSize = 10;
        double left = rect.getX() - paddingSize;
        double top = rect.getY() - paddingSize;
        double width = rect.getWidth() + (ratio * paddingSize * 2);
        double height = rect.getHeight() + (ratio * paddingSize * 2);

        // The canvas gets the padded area rounded to whole units, while rect2d below passes the
        // same area to the renderer unrounded.
        ImageCanvas canvas =
            new ImageCanvas(
                new Rectangle(
                    (int) Math.round(left),
                    (int) Math.round(top),
                    (int) Math.round(width),
                    (int) Math.round(height)));
        canvas.setColor(Color.WHITE);
        // This cast requires the editor's canvas to be a DiagramPaneAdapter whose renderer is a
        // DiagramDrawingPanel. Any other type throws ClassCastException.
        DiagramDrawingPanel _renderer = (DiagramDrawingPanel) ((DiagramPaneAdapter)editor.getDiagramCanvas()).getDrawingPanel();
        Rectangle2d rect2d = new Rectangle2d(left, top, width, height);
        // The renderer draws through a GraphicsAdapter over the image canvas, given the transform
        // built from the padded origin, size and ratio.
        _renderer.render(new GraphicsAdapter(canvas), DiagramDrawingPanel.computeTransform(left, top, width, height, ratio), rect2d);

        // The image bytes are copied out here, before the figure flags and the editor selection
        // are restored below.
        byte[] data = canvas.getOutput().toByteArray();

        // Undoes the setEnabled(true) and setSelected(true) that collectPresentations applied to
        // each anchor figure it found.
        for (Iterator ite = this.highlightedViews.iterator(); ite.hasNext(); ){
            FigureComposite temp = (FigureComposite)ite.next();
            temp.setSelected(false);
            temp.setEnabled(false);
        }
        editor.onUpdate();

        // Selects the caller's original elements again after the editor update, all of them
        // (selectPresentation would keep only the last).
        List reselected = new ArrayList();
        // Only figures whose user object is an ElementHolder and whose presentation is one of
        // selectedElements are collected. Selections made by hideOutsideTopics are dropped by the
        // clearSelection that follows.
        for (Iterator ite = editor.getDrawingPanel().getHandles().iterator(); ite.hasNext(); ) {
            FigureComposite figure = (FigureComposite) ite.next();
            if (figure.getUserObject() instanceof ElementHolder && Arrays.asList(selectedElements)
                    .contains(((ElementHolder) figure.getUserObject()).getPresentation())) {
                reselected.add(figure);
            }
        }
        editor.clearSelection();
        editor.selectItems((FigureComposite[]) reselected.toArray(new FigureComposite[0]));

        return new ByteArrayInputStream(data);
    }


    /**
     * 必要な図形要素だけを集める
     * 
     * @param selectedElements 選択された図形要素の配列
     * @param editor ダイアグラムのエディタ
     * @return IUPresentation[] 図形要素の配列
     */
    private IUPresentation[] collectPresentations(
        IUPresentation[] selectedElements,
        DiagramEditor editor) {

        // A set keeps each element once, even when a child topic or edge is also selected or is
        // shared by several selected topics. The returned array follows HashSet order, not
        // selection order.
        Set stereotypes = new HashSet();
        stereotypes.addAll(Arrays.asList(selectedElements));

        for (int i = 0; i < selectedElements.length; i++) {

            // For a topic, every descendant and each descendant's edge are added, so the whole
            // subtree is drawn.
            if (selectedElements[i] instanceof IMMTopicPresentation) {

                List topics =
                    ((IMMTopicPresentation) selectedElements[i]).getAllChildren();
                stereotypes.addAll(topics);

                for (Iterator ite = topics.iterator(); ite.hasNext();) {
                    IUPresentation temp = (IUPresentation)ite.next();

                    // Each descendant is cast to a topic presentation, so getAllChildren has to
                    // return only topics here.
                    IMMEdgePresentation edge = ((IMMTopicPresentation)temp).getEdge();
                    stereotypes.add(edge);
                }

                // Runs once per selected topic, so descendants that several selected topics share
                // are passed to the editor each time.
                hideOutsideTopics(selectedElements, topics, editor);
            }
            else if (selectedElements[i] instanceof IAssociationClassPresentation) {
                IAssociationClassPresentation obj =
                    (IAssociationClassPresentation) selectedElements[i];
                // The anchor is added only when its association path is itself selected. get(0)
                // uses the first anchor alone, and the list must not be empty.
                if (isAssociationClassIncluded(
                    obj,
                    selectedElements)) {
                    IUPresentation j =
                    (IUPresentation) (obj).getAssociationClassAnchorPresentations().get(0);
                    stereotypes.add(j);
                    // The canvas is searched within the anchor's bounding box to find the figure
                    // that draws this anchor.
                    Rectangle2D r =
                        PresentationHelper.getBoundingRect(new IUPresentation[] { j });
                    List tempSet =
                        editor.getDiagramCanvas().findElements(
                            r.getBounds(),
                            1,
                            false);
                    for (int k = 0; k < tempSet.size(); ++k) {
                        FigureComposite tempFigure =
                            (FigureComposite) tempSet.get(k);
                        // Figures with other kinds of user object are skipped, since only
                        // ElementUserObject gives a presentation to compare.
                        if (!(tempFigure.getUserObject() instanceof ElementUserObject)){							    
                            continue;
                        }
                        // Identity comparison: only the figure for exactly this anchor
                        // presentation is enabled, selected and remembered for exportImage to
                        // reset.
                        if (((ElementUserObject) tempFigure.getUserObject())
                            .getPresentation() == j) {
                            this.highlightedViews.add(tempFigure);

                            tempFigure.setEnabled(true);
                            tempFigure.setSelected(true);
                        }
                    }
                }
            }
        }

        return (IUPresentation[]) stereotypes.toArray(new IUPresentation[0]);
    }

    /**
     * 余計なトピックを隠す
     * 
     * @param selectedElements 選択されたトピックの配列
     * @param topics 選択されたトピックと子孫トピック
     * @param editor ダイアグラムのエディタ
     */
    private void hideOutsideTopics(
        IUPresentation[] selectedElements,
        List topics,
        DiagramEditor editor) {

        // For each descendant topic and its edge that the caller did not select, calls
        // editor.selectPresentation; exportImage clears that selection later.
        List temp = Arrays.asList(selectedElements);

        for (Iterator ite = topics.iterator(); ite.hasNext();) {
            IMMTopicPresentation obj = (IMMTopicPresentation) ite.next();
            if (!temp.contains(obj)) {
                editor.selectPresentation(obj);
            }
            
            IMMEdgePresentation edge = obj.getEdge();
            if (!temp.contains(edge)) {
                editor.selectPresentation(edge);
            }
        }
    }

    /**
     * 選択された要素を含んでいるか否か
     * 
     * @param obj 調べたいアソシエーションクラス
     * @param selectedElements 選択された要素の配列
     * @return boolean 含んでいるならtrue、さもなければfalse
     */
    private boolean isAssociationClassIncluded(
        IAssociationClassPresentation obj,
        IUPresentation[] selectedElements) {

        // True only when the first anchor's path presentation is selected. The anchor is cast to
        // AssociationClassAnchorPresentation, so any other type at index 0 throws
        // ClassCastException.
        if (Arrays
            .asList(selectedElements)
            .contains(
                ((AssociationClassAnchorPresentation) obj.getAssociationClassAnchorPresentations().get(0))
                    .getAssociationPathPresentation())) {
            return true;
        }
        return false;
    }

    /**
     * 選択されたトピックをテキスト化する
     * 
     * @param selectedElements 選択された図形要素
     * @return String テキスト化されたトピック
     */
    public String topicsAsText(IUPresentation[] selectedElements) {

        // Roots are joined by single newlines, and each root's subtree text comes from topicToText
        // starting at level 0. With no topic selected the result is an empty string.
        StringBuffer topicText = new StringBuffer();
        List rootTopics = collectRootTopics(selectedElements);

        for (int i = 0; i < rootTopics.size(); ++i) {
            IMMTopicPresentation obj =
                (IMMTopicPresentation) rootTopics.get(i);
            if (i > 0) {
                topicText.append("\n");
            }
            topicText.append(topicToText(obj, 0));
        }
        return topicText.toString();
    }

    /**
     * ルートトピックの収集
     * 
     * @return List ルートトピックのリスト
     */
    private List collectRootTopics(IUPresentation[] selectedUMLElements) {

        List result = new ArrayList();

        // Elements that are not topics are skipped; the result keeps selection order.
        for (int i = 0; i < selectedUMLElements.length; ++i) {

            if (!(selectedUMLElements[i]
                instanceof IMMTopicPresentation)) {
                continue;
            }

            IMMTopicPresentation obj =
                (IMMTopicPresentation) selectedUMLElements[i];
            if (isRootTopic(obj, selectedUMLElements)) {
                result.add(obj);
            }
        }
        return result;
    }

    /**
     * ルートトピックか否か
     * 
     * @return boolean ルートトピックならtrue、さもなければfalse
     */
    private boolean isRootTopic(
        IMMTopicPresentation obj,
        IUPresentation[] selectedUMLElements) {

        // A topic is a root when none of its ancestors is selected. Example: selecting A and its
        // grandchild C makes only A a root, because C's ancestors include A; C is still written
        // under A by topicToText.
        List allFathers = obj.getAllFathers();
        for (int i = 0; i < selectedUMLElements.length; ++i) {
            if (allFathers.contains(selectedUMLElements[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * 選択されたトピックをテキスト化した文字列を得る
     * 
     * @param obj テキスト化する対象のトピック
     * @param level 対象のトピックの階層レベル
     * @return String 選択されたトピックをテキスト化した文字列
     */
    public String topicToText(IMMTopicPresentation obj, int level) {

        StringBuffer subTopicText = new StringBuffer();
        // Example: root R with child C and grandchild G gives "R\n\tC\n\t\tG"; every level after 0
        // starts a new line with that many tabs.
        if (level > 0) {
            subTopicText.append("\n");
            for (int i = 0; i < level; ++i) {
                subTopicText.append("\t");
            }
        }
        // Newlines inside a label become spaces, so each topic stays on its own line of the
        // output.
        subTopicText.append(
            obj.getLabel().replaceAll("\n", " "));
        for (Iterator ite = obj.getChildren().iterator(); ite.hasNext();) {
            subTopicText.append(topicToText((IMMTopicPresentation) ite.next(), level + 1));
        }
        return subTopicText.toString();
    }

}
