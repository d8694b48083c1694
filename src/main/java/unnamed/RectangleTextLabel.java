/*
 * Keeps a single EllipseFigure label sized to a rectangle presentation. The constructor attaches
 * the label, registers it as a listener and sets its starting mode, layer and flags. reset places
 * it at the presentation's location with the presentation's width, and with its height minus 15
 * when the header flag is set. The mode, layer, index and paint setters forward only to the label,
 * while the flags and order setters also update this object.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;

/**
 * ノートやオブジェクトのラベルのテキスト表示を管理するクラス
 */
public class RectangleTextLabel extends CompositeNotifier {
    
    private EllipseFigure label;
    
    /**
     * When true, getLabelHeight subtracts 15, so a height of 60 gives 45.
     */
    private boolean hasHeader = false;
    
    private IRectPresentation rectPresentation;
    
    /**
     * コンストラクタ
     *
     * @param presentation RectPresentation
     */
    public RectangleTextLabel(IRectPresentation presentation) {
        rectPresentation = presentation;
        
        label = new EllipseFigure();
        
        label.setVisible(true);
        
        super.attach(label, true);
        
        super.addListener((StateChangeListener) label);
        
        // setMode and setLayer are the overrides below, so these starting values reach only the
        // label. setFlags sets both the label and this object.
        setMode(1);
        setLayer(7);
        setFlags(2);
        
    }
    
    public void setOrder(int order) {
        super.setOrder(order);
        // The label stays one step below this object: order 5 gives the label 4.
        label.setOrder(order - 1);
    }
    
    /**
     * 表示インデックスをセットする
     *
     * @param index 表示インデックス
     */
    public void setIndex(int index) {
        label.setIndex(index);
        
    }
    
    /**
     * プレゼンテーションの表示テキストを初期設定する。
     */
    public void reset() {
        
        // Bounds are recomputed only here, so the label does not follow the presentation until
        // reset runs.
        updateLabelBounds();
        
    }
    
    /**
     * ラベルの高さからヘッダ分を除くかどうかをセットする。
     *
     * @param editable ヘッダ分を除く場合true
     */
    public void setEditable(boolean editable) {
        // Changing the flag does not resize the label; it takes effect at the next reset.
        hasHeader = editable;
    }
    
    /**
     * @return ラベルの幅
     */
    private double getLabelWidth() {
        return rectPresentation.getWidth();
    }
    
    /**
     * @return ラベルの高さ
     */
    private double getLabelHeight() {
        double height = rectPresentation.getHeight();
        
        if (hasHeader) {
            height -= 15;
        }
        
        return height;
    }
    
    private void updateLabelBounds() {
        Pnt2d location = rectPresentation.getLocation();
        
        label.setPosition(location.x, location.y);
        label.setWidth(getLabelWidth());
        label.setHeight(getLabelHeight());
    }
    
    public void setFlags(int flags) {
        label.setFlags(flags);
        super.setFlags(flags);
    }
    
    public void setLayer(int layer) {
        // Unlike setFlags, this does not call super, so this object's own layer is left unchanged.
        label.setLayer(layer);
    }
    
    public void setMode(int mode) {
        label.setMode(mode);
    }
    
    /**
     * 線の色をセットする。
     *
     * @param paint 線の色
     */
    public void setPaint(PaintStyle paint) {
        label.setPaint(paint);
    }
    
}
