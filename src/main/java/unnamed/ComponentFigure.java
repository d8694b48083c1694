/*
 * Draws a UML component as a box with two small tabs straddling its left edge, plus a name label
 * and stereotypes, all laid out from an IComponentPresentation. Each refreshLayout, and each
 * update while the presentation is valid, runs createFigures. Its create steps build each shape
 * only once, then restyle, relayer and redepth them every time. After that it shows either the
 * compact form or the full figure. The tabs are children of the body shape and the label listens
 * to it, so the body must exist before either is made.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation;

import java.util.Observable;

public class ComponentFigure extends ClassifierNodeFigure {
	//矩形表現2
    private PlainRectangleFigure bodyShape;
    
    //コンポーネントのタブ
    private PlainRectangleFigure leftTab;
    private PlainRectangleFigure bottomTab;

    public ComponentFigure(IComponentPresentation componentPresentation) {
        super(componentPresentation);
    }

    //selectedを表現
    public void setShown(boolean selected) {
        // bodyShape is only set by createFigures, so this expects refreshLayout to have run at
        // least once.
        this.bodyShape.setSelected(selected);
        refreshLayout();
    }

    //表現をレイアウト
    public void refreshLayout() {
        //深層を設定
        setOrder(this.presentation.getDepth());
        //作成
        createFigures();
        //チェック
        if (this.presentation.getNotationType() == 2 && canShowCompact()) {
            showCompact();
        } else
            showFigures();
    }

    //update
    public void update(Observable observable, Object obj) {
        // An invalid presentation is left as it was last drawn, with no relayout.
        if (!this.presentation.isValid())
            return;
        //表現レイアウトをupdate
        refreshLayout();
    }
    
    //図を作成
    public void createFigures() {
    	//基本の図を作成
        createBaseFigures();
        //コンポーネントのボックスを追加(矩形)
        createBodyShape();
        //左側のタブを作成
        createLeftTab();
        //下側のタブを作成
        createRightTab();
        //コンポーネントの文字を作成
        createNameLabel();
        //ステレオタイプを作成
        createStereotypeFigures();
        //コンポーネント全体にスタイルを適応
        styleShapes();
        //レイヤーへ付加
        applyLayers();
        //深層を付加
        updateDepths();
    }

    //コンポーネントの文字を作成
    private void createNameLabel() {
        // The null guard lets repeated layouts reuse one label. Only its text, font and bounds
        // change later, in updateNameBounds. The label is registered as a listener of bodyShape,
        // which is why the body is created first.
        if (this.nameLabel == null) {
        	//コンテクストのラベルを作成
            this.nameLabel = AppContext.fileDialogFactory.createLabel();
            //コンテクストのラベルに文字の位置を設定
            this.nameLabel.setAlignment(1);
            //コンテクストのデータをフィギュアに設定
            this.nameLabel.setUserObject(getUserObject());
            //順番を設定
            this.nameLabel.setOrder(-2);
            //回転を設定
            this.nameLabel.setRotation(0.0F);
            //コンテクストのラベルフィルターを設定
            this.nameLabel.setHitFilter(0x40 | 0x80);
            //ボディ部のリスナーに追加
            this.bodyShape.addListener((StateChangeListener)this.nameLabel);
            //子要素として追加
            addSubordinate(this.nameLabel);
        }
    }

    //下側のタブを作成
    private void createRightTab() {
        if (this.bottomTab == null) {
            // Despite the method name, this builds the bottom tab. It uses the same hit filter
            // value 5 as the body, starts one order below it (-2 versus -1) and is added under
            // bodyShape rather than under this figure.
            int filter = 4 | 1;
            this.bottomTab = new PlainRectangleFigure();
            //フィルタを設定
            this.bottomTab.setHitFilter(filter);
            //切り出しを許可
            this.bottomTab.setClipped(true);
            //深層を設定
            this.bottomTab.setOrder(-2);
            //レイヤーを設定
            this.bottomTab.setLayer(2);
            //ボディ部に追加
            this.bodyShape.addSubordinate(this.bottomTab);
        }
    }

    //左側のタブを作成
    private void createLeftTab() {
        if (this.leftTab == null) {
            int filter = 4 | 1;
            this.leftTab = new PlainRectangleFigure();
            //フィルタを設定
            this.leftTab.setHitFilter(filter);
            //切り出しを許可
            this.leftTab.setClipped(true);
            //深層を設定
            this.leftTab.setOrder(-2);
            //レイヤーを設定
            this.leftTab.setLayer(2);
            //ボディ部に追加
            this.bodyShape.addSubordinate(this.leftTab);
        }
    }

    //コンポーネントのボックスを追加(矩形)
    private void createBodyShape() {
        ElementUserObject elementUserObject = (ElementUserObject) getUserObject();
        // Created once. The body registers itself and this figure as its own listeners, and is
        // itself registered as a listener of the outline, so state changes pass from outline to
        // body to this figure.
        if (this.bodyShape == null) {
        	//フィルタを設定
            int filter = 4 | 1;
            //矩形
            this.bodyShape = new PlainRectangleFigure();
            //フィルタを設定
            this.bodyShape.setHitFilter(filter);
            //切り出しを許可
            this.bodyShape.setClipped(true);
            //データを設定
            this.bodyShape.setUserObject(elementUserObject);
            //深層を設定
            this.bodyShape.setOrder(-1);
            //レイヤーを設定
            this.bodyShape.setLayer(2);
            //リスナーを設定
            this.bodyShape.addListener((StateChangeListener)this.bodyShape);
            //このフィギュアをリスナーに設定
            this.bodyShape.addListener((StateChangeListener)this);
            //アウトラインのリスナーに追加
            this.outline.addListener((StateChangeListener)this.bodyShape);
            //コンポーネントの子要素を追加
            this.addSubordinate(this.bodyShape);
        }
    }

    /**
     * Every filled shape takes the presentation's body color, read again on each layout, so a
     * color change appears on the next refresh. This runs after all the create steps because it
     * dereferences each shape.
     */
    public void styleShapes() {
        //全体に設定
    	//線の設定
        this.outline.setLineStyle(2);
        //塗りつぶしを設定
        this.bodyShape.setFillStyle(2);
        //色の設定
        this.bodyShape.setFillColor(this.presentation.getBodyColor());
        //線の設定
        this.bodyShape.setLineStyle(2);
        //状態を設定
        this.bodyShape.setPaintMode(7);
        //左側の四角
        //塗りつぶしを設定
        this.leftTab.setFillStyle(2);
        //色の設定
        this.leftTab.setFillColor(this.presentation.getBodyColor());
        //下の四角
        //塗りつぶしを設定
        this.bottomTab.setFillStyle(2);
        //色の設定
        this.bottomTab.setFillColor(this.presentation.getBodyColor());
        //文字
        //塗りつぶしを設定
        this.nameLabel.setFillStyle(2);
        //線を設定
        this.nameLabel.setLineStyle(2);
        //マージンを設定
        this.setMargins(2, 2);
    }

    public void applyLayers() {
    	//アウトラインを設定
        this.outline.setFlags(1);
        //ボディ部を設定
        this.bodyShape.setFlags(3);
        //文字を設定
        this.nameLabel.setFlags(1);
        //左のタブを設定
        this.leftTab.setFlags(1);
        //下のタブを設定
        this.bottomTab.setFlags(1);
        //ステレオタイプの深層を設定
        setStereotypeDepth(1);
    }

    public void updateDepths() {
        // Depths are relative to the base depth. With base 5, the outline and body get 4, and the
        // tabs, label and base layer get 3.
        int depth = getBaseDepth();
        //全体を更新
        this.outline.setOrder(depth - 1);
        this.bodyShape.setOrder(depth - 1);
        this.leftTab.setOrder(depth - 2);
        this.bottomTab.setOrder(depth - 2);
        this.nameLabel.setOrder(depth - 2);
        setBaseLayer(depth - 2);
    }

    public void showFigures() {
        setActive(true);
        // A full layout activates the figure, then positions each part from the presentation's
        // current location and size.
        setNameVisible(false);
        updateOuterBounds();
        updateBodyBounds();
        updateLeftTabBounds();
        updateBottomTabBounds();
        refreshLabels();
        updateNameBounds();
    }

    public void hideFigures() {
        setActive(false);
    }

    public void setActive(boolean selected) {
        // Activating also removes any pending tab. bodyShape is null-checked because it may not
        // have been created yet.
        if (selected && this.pendingTab != null) {
            removeSubordinate(this.pendingTab);
            this.pendingTab = null;
        }
        if (this.bodyShape != null) {
            this.bodyShape.setLocked(selected);
            this.bodyShape.setSelectable(selected);
            this.bodyShape.setEnabled(selected);
        }
        setStereotypesVisible(selected);
    }

    //外枠を作成
    private void updateOuterBounds() {
        Pnt2d location = this.presentation.getLocation();
        //表現オブジェクトから座標を割り出す
        int x = (int)location.x;
        int y = (int)location.y;
        int width = (int)this.presentation.getWidth();
        int height = (int)this.presentation.getHeight();
        //外枠のx、yを決定
        this.outline.setOrigin(x, y);
        this.outline.setWidth((double) width);
        this.outline.setHeight((double) height);
    }

    //文字を作成
    private void updateNameBounds() {
        Pnt2d location = this.presentation.getLocation();
        //文字を表現オブジェクトから取得して当て嵌める
        this.nameLabel.setText(this.presentation.getLabel());
        this.nameLabel.setName(this.presentation.getLabel());
        this.nameLabel.setFont(this.presentation.getFont());
        //固定値 + 位置 で文字の起き所を決める
        double x = location.x + 20.0D;
        double y = location.y + 4.0D + this.presentation.getStereotypesHeight();
        double width = this.presentation.getWidth() - 40D;
        double height = 15D;
        //文字の置き場を決める
        this.nameLabel.setRect(x, y, width, height);
    }

    //下側のタブの位置を設定
    private void updateBottomTabBounds() {
        // Placed 20 below the left tab's top. With height 70, this tab starts 40 below the box
        // top, leaving a 10 gap under the left tab.
        Pnt2d location = this.presentation.getLocation();
        //タブの置き場と大きさを決める
        this.bottomTab.setRect(location.x - 10D, (location.y + (this.presentation.getHeight() - 20D - 10D) / 2D) + 10D + 10D, 20D, 10D);
    }

    //左側のタブの位置を設定
    private void updateLeftTabBounds() {
        // Each tab is 20 by 10 and centered on the left edge, starting at x - 10. For height 70,
        // (70 - 20 - 10) / 2 = 20, so this tab starts 20 below the box top.
        Pnt2d location = this.presentation.getLocation();
        //タブの置き場と大きさを決める
        this.leftTab.setRect(location.x - 10D, location.y + (this.presentation.getHeight() - 20D - 10D) / 2D, 20D, 10D);
    }

    //ボディ部のBoundsを決める
    private void updateBodyBounds() {
        // The body takes the presentation bounds exactly, and layer 2 is reapplied on every
        // layout.
        Pnt2d location = this.presentation.getLocation();
        //ボディ部の置き場と大きさを決める
        this.bodyShape.setRect(location.x, location.y, this.presentation.getWidth(), this.presentation.getHeight());
        //レイヤーを付ける
        this.bodyShape.setLayer(2);
    }
    
    public double getNameTop() {
        // Uses the same offset of 4 as the label's y, but measured from the presentation's minimum
        // y and without the stereotype height.
        return this.presentation.getMinY() + 4D;
    }
}
