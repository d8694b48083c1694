/*
 * Remembers the current project's diagram editor and the figures on its canvas when load runs.
 * selectAll then selects every element through SelectAllCommand and clears the selection of each
 * remembered figure. load must run first, because both fields start null.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jcontrol.SelectAllCommand;

import java.util.Iterator;
import java.util.List;

/**
 * ダイアグラム上のモデル要素の選択状態を切り替えるクラス。
 */
public class DiagramSelector {

    private DiagramEditor diagram;
    private List selectedElements;

    /**
     * コンストラクタ
     */
    public DiagramSelector() {
    }

    /**
     * 操作対象となるダイアグラムと、その時点の図形一覧を記憶する。
     */
    public void load() {
        diagram = AppContext.currentProject.getCurrentDiagramEditor();
        selectedElements = diagram.getDiagramCanvas().getFigures();
    }

    /**
     * すべてのモデル要素を選択状態にした後、記憶した図形を非選択状態にする。
     * 
     */
    public void selectAll() {
        SelectAllCommand.selectAll(diagram);
        for (Iterator i = selectedElements.iterator(); i.hasNext();) {
            FigureComposite fig = (FigureComposite) i.next();
            fig.setSelected(false);
        }
    }

}
