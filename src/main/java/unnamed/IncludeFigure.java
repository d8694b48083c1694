/*
 * Draws an include relationship as a path shape with rounded corners and a separate name label,
 * both driven by an IIncludePresentation. The constructor builds the shapes and then refreshes.
 * Every refresh reads the presentation back through the body's user object, so buildFigures must
 * run first. A refresh reapplies depth, copies the path points onto the body, updates the name
 * label from the name presentation and resets the relative depths. update does this only while the
 * presentation is valid.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IIncludePresentation;

import java.util.Observable;

public class IncludeFigure extends StereotypedPathFigure {
    public BoxFigure bodyShape;
    public AbstractLabelNode nameLabel;

    public IncludeFigure(IIncludePresentation includePresentation) {
		//表現からニューオブジェクトを作成
        ElementUserObject elementUserObject = new ElementUserObject(includePresentation.getModel(), includePresentation);
        setUserObject(elementUserObject);
        buildFigures();
        refresh();
    }
    //フィギュアを作成
    public void buildFigures() {
    	//ボックスフィギュアを作成
        createBodyFigure();
        //名前のラベルを作成
        createNameFigure();
        //ステレオタイプを作成
        createStereotypeFigures();
        //スタイルを設定
        styleFigures();
        //レイヤーを付加
        applyLayers();
    }

    //検証
   	public boolean canResize() {
		// Always false, so an include figure cannot be resized.
		return false;
   	}

    private void createNameFigure() {
        ElementUserObject elementUserObject = (ElementUserObject) getUserObject();
        IIncludePresentation includePresentation = (IIncludePresentation) elementUserObject.getPresentation();
        
        // This depth order is provisional: refresh calls updateDepths, which resets the label to
        // the base depth plus one.
        int h = includePresentation.getDepth();
        int filter = 4 | 0x40 | 0x40000000;
        
        //コンテクストを含むビューを作成
        this.nameLabel = AppContext.fileDialogFactory.createLabel(elementUserObject);
        
        //データを作成
        ElementUserObject nameUserObject = new ElementUserObject(includePresentation.getModel(), includePresentation.getNamePresentation());
        
        // The label carries its own user object built from the name presentation, while the body
        // keeps the figure's own object.
        this.nameLabel.setUserObject(nameUserObject);
        
        //パラメータを付加
        this.nameLabel.setOrder(h - 2);
        this.nameLabel.setHitFilter(filter);
        this.nameLabel.setRotation(0.0F);
        this.addSubordinate(this.nameLabel);
    }

    //ボックスフィギュアを作成
    private void createBodyFigure() {
    	//表現モデルからデータを取得する
        ElementUserObject elementUserObject = (ElementUserObject) getUserObject();
        IIncludePresentation includePresentation = (IIncludePresentation) elementUserObject.getPresentation();
        
        //ボックスを作成
        int h = includePresentation.getDepth();
        // The body's starting order of depth - 3 is also replaced by updateDepths during the first
        // refresh.
        this.bodyShape = new BoxFigure();
        
        //コーナーを作成
        this.bodyShape.setCorner(0, 1);
        this.bodyShape.setCorner(1, 0);
        this.bodyShape.setCornerRadius(1);
        
        //線を付加
        this.bodyShape.setBorderWidth(5);
        
        //データを付加
        this.bodyShape.setUserObject(elementUserObject);
        //フィルタを付加
        this.bodyShape.setHitFilter(1 | 8);
        
        //パラメータを付加
        this.bodyShape.setOrder(h - 3);
        
        this.bodyShape.addListener((StateChangeListener) this.bodyShape);
        this.bodyShape.addListener((StateChangeListener) this);
        
        // The body shares the figure's ElementUserObject, which refresh and updateOuterPoints
        // read back from it.
        this.addSubordinateFlagged(this.bodyShape, true);
    }

    public void styleFigures() {
        this.nameLabel.setFillStyle(2);
        this.bodyShape.setPaintMode(7);
        this.bodyShape.setFillMode(2);
        this.bodyShape.setFillStyle(2);
        this.bodyShape.setLineStyle(2);
        this.setMargins(2, 2);
    }

    public void applyLayers() {
        this.bodyShape.setFlags(3);
    }

    public void refresh() {
        ElementUserObject elementUserObject = (ElementUserObject) this.bodyShape.getUserObject();
        IIncludePresentation includePresentation = (IIncludePresentation) elementUserObject.getPresentation();
        
        //深層を付加
        this.setOrder(includePresentation.getDepth());
        updateOuterPoints();
        updateLabel(this.nameLabel, includePresentation.getNamePresentation());
        refreshLabels();
        updateDepths();
    }

    //深層をupdate
    public void updateDepths() {
        // With base depth 4, the body gets 3 and the label and base layer get 5.
        int h = getBaseDepth();
        this.bodyShape.setOrder(h - 1);
        this.nameLabel.setOrder(h + 1);
        setBaseLayer(h + 1);
    }

    public void update(Observable observable, Object obj) {
        ElementUserObject elementUserObject = (ElementUserObject) getUserObject();
        IIncludePresentation includePresentation = (IIncludePresentation) elementUserObject.getPresentation();
        // An invalid presentation skips the refresh and leaves the figure as last drawn.
        if (!includePresentation.isValid())
            return;
        refresh();
    }

    //外側の点をupdate
    public void updateOuterPoints() {
        ElementUserObject elementUserObject = (ElementUserObject) this.bodyShape.getUserObject();
        IIncludePresentation includePresentation = (IIncludePresentation) elementUserObject.getPresentation();
        
        Pnt2d[] points = includePresentation.getOuterPoints();
        // Outer points are preferred and all points are the fallback. If both are null, the body
        // keeps its previous points.
        if (points == null)
            points = includePresentation.getAllPoints();
        if (points != null)
            this.bodyShape.setPoints(points);
    }

    public void setSelected(boolean newState) {
        super.setSelected(newState);
        // Selection is forwarded to the body so it changes state together with the figure.
        this.bodyShape.setSelected(newState);
    }
}
