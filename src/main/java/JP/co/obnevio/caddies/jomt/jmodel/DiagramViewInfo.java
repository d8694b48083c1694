/*
 * Pairs a diagram with the viewport transform used to show it, plus two view flags: grid mode, off
 * by default, and setCenterPntMode, on by default. The state-editing hooks are empty, so undo
 * snapshots record nothing for this object.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.undo.StateEditable;

import unnamed.ViewportTransform;

/**
 * ダイアグラムの表示情報を保持するクラス。
 */
public class DiagramViewInfo implements Serializable, StateEditable {

    public static final long serialVersionUID = 2349766621791766452L;

    /**
     * getDiagramName, getDiagramType and toString all dereference this, so they need a non-null
     * diagram.
     */
    private UDiagram dgm = null;

    /**
     * Can be replaced later through setCamera.
     */
    private ViewportTransform camera = null;

    private boolean gridMode;

    /**
     * Starts as true, unlike gridMode, which starts as false.
     */
    private boolean setCenterPntMode = true;

    /**
     * コンストラクタ<br>
     * dgm のnullチェックはしない。<br>
     *
     * @param dgm ダイアグラム
     * @param camera 表示情報
     */
    public DiagramViewInfo(UDiagram dgm, ViewportTransform camera) {
        this.dgm = dgm;
        this.camera = camera;
    }

    /**
     * ダイアグラムを取得。
     */
    public UDiagram getDiagram() {
        return dgm;
    }

    /**
     * 表示情報を取得。
     */
    public ViewportTransform getCamera() {
        return camera;
    }

    /**
     * ダイアグラムの名前を取得。
     */
    public String getDiagramName() {
        // Goes through the diagram's name object to get the plain name string.
        return dgm.getName().getName();
    }

    /**
     * ダイアグラムのタイプを取得。
     */
    public String getDiagramType() {
        return dgm.getDiagramType();
    }

    /**
     * 何もしない。
     */
    public void restoreState(Hashtable map) {
    }

    /**
     * 何もしない。
     */
    public void storeState(Hashtable map) {
    }

    /**
     * デバッグ用。
     *
     * @return ダイアグラムの情報
     */
    public String toString() {
        return dgm.toString();
    }

    public void setCamera(ViewportTransform camera) {
        this.camera = camera;
    }

    public boolean isGridMode() {
        return gridMode;
    }

    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }

    public boolean isSetCenterPntMode() {
        return setCenterPntMode;
    }

    public void setSetCenterPntMode(boolean setCenterPntMode) {
        this.setCenterPntMode = setCenterPntMode;
    }
}
