/*
 * Turns a list of positioned elements into text. It bounds all the elements, shifts them so the
 * box starts at (2, 2) and sizes a canvas with a margin. It then adjusts each point's rotation by
 * the type the canvas reports at that point's position, places the point, and renders the canvas
 * with the labels a subclass sets up.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.util.Iterator;
import java.util.List;

/**
 * グラフレイアウトアルゴリズムを使って、指定されたレイアウト単位を展開するための基本クラスです。<br>
 * 
 * <p>ラベルを初期化する {@link #initNames()} はサブクラスで実装する必要があります。<br>
 * アルゴリズムの実装を変える場合には、このクラスを継承して、
 * {@link #shiftToOrigin(List,Rectangle2d)}、
 * {@link #computeBounds(List)}、
 * {@link #createCanvas(Rectangle2d)} を変更します。</p>
 */
public abstract class TextDiagramRenderer {
    
    /**
     * レイアウト結果の出力に用いるラベルです。
     */
    public String[] labels;

    /**
     * コンストラクタです。
     */
    public TextDiagramRenderer() {
        // initNames runs during construction, before any subclass field initializers, so it must
        // not rely on them.
        initNames();
    }
    
    /**
     * ラベルを初期化します。
     */
    public abstract void initNames();
    
    /**
     * 指定されたレイアウト単位をレイアウトします。
     * 
     * @param elements レイアウトするレイアウト単位
     * @return レイアウト結果の文字列
     */
    public String layoutElements(List elements) {
        // 全ての要素を囲む矩形を算出する。
        Rectangle2d bounds = computeBounds(elements);
        
        // 要素を原点側へシフトし、キャンバスを作成する。
        shiftToOrigin(elements, bounds);
        // Only the width and height of bounds are used here, so the box from before the shift
        // still sizes the canvas correctly.
        LayoutCanvas canvas = createCanvas(bounds);
        
        // 要素内のポイント毎に実行する。
        for(Iterator it = elements.iterator(); it.hasNext();) {
            Positionable pos = (Positionable) it.next();
            
            for(Iterator pit = pos.pointIterator(); pit.hasNext();) {
                LabelPlacement point = (LabelPlacement) pit.next();

                // キャンバスから得たタイプで補正してセットする。
                point.setRotation(mapEdgeType(canvas.typeAt(point.getPosition()), point.getRotation()));
                canvas.place(point);
            }
        }
        
        return canvas.render(labels);
    }

    /**
     * 全てのレイアウト単位を囲む矩形を作成します。
     * 
     * @param elements レイアウト単位の一覧
     * @return ボーダー矩形
     */
    public Rectangle2d computeBounds(List elements) {
        Rectangle2d temp = new Rectangle2d();
        
        for(int i=0; i<elements.size(); i++) {
            Positionable elem = (Positionable)elements.get(i);
            if(i == 0) {
                // The first element seeds the box and the rest are unioned in. An empty list
                // returns the untouched new Rectangle2d.
                temp.setRect(elem.getBounds());
            }
            else {
                temp.add(elem.getBounds());
            }
        }
        
        return temp;
    }
    
    /**
     * レイアウトアルゴリズム実行のためのキャンバスを生成します。
     * 
     * @param bounds ボーダー矩形
     * @return レイアウトアルゴリズム実行のためのキャンバス
     */
    public LayoutCanvas createCanvas(Rectangle2d bounds) {
        // Horizontally this leaves 2 units before the shifted box and 4 after it; vertically it
        // leaves 2 before and 2 after. For example, a box 20.4 wide and 10 high gives a 26 by 14
        // canvas.
        int width = (int) Math.round(bounds.getWidth()) + 6;
        int height = (int) Math.round(bounds.getHeight()) + 4;
        
        return new LayoutCanvas(width, height);
    }
    
    /**
     * 全てのレイアウト単位を、境界矩形の左上が (2, 2) になるようにシフトさせます。
     * 
     * @param elements レイアウト単位
     * @param bounds 境界矩形
     */
    public void shiftToOrigin(List elements, Rectangle2d bounds) {
        // For example, a box with minX 10.3 and minY -5 gives dx = -10 + 2 = -8 and dy = 5 + 2 =
        // 7.
        int dx = - (int) Math.round(bounds.getMinX()) + 2;
        int dy = - (int) Math.round(bounds.getMinY()) + 2;

        // 全要素の位置をシフト。
        for(Iterator it=elements.iterator(); it.hasNext();) {
            Positionable pos = (Positionable) it.next();
            pos.translate(dx, dy);
        }
    }
    
    /**
     * 二つのタイプの組み合わせに応じてタイプを補正します。
     * 
     * @param sel キャンバスから得たタイプ
     * @param trg 現在設定されているタイプ
     * @return 補正結果、該当する組み合わせがない場合は {@code trg}
     */
    public int mapEdgeType(int sel, int trg) {
        int result = trg;

        // The pairs work either way round: 1 with 9 gives 18, 2 with 9 gives 19, 4 with 10 gives
        // 15, and 3 with 10 gives 16. Any other pair keeps trg, so mapEdgeType(1, 9) and
        // mapEdgeType(9, 1) both return 18.
        if(sel == 1 && trg == 9) { result = 18; }
        else if(trg == 1 && sel == 9) { result = 18; }
        else if(sel == 2 && trg == 9) { result = 19; }
        else if(trg == 2 && sel == 9) { result = 19; }
        else if(sel == 4 && trg == 10) { result = 15; }
        else if(trg == 4 && sel == 10) { result = 15; }
        else if(sel == 3 && trg == 10) { result = 16; }
        else if(trg == 3 && sel == 10) { result = 16; }
        
        return result;
    }
}
