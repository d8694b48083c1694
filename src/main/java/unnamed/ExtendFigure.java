/*
 * Draws an extend relationship as a dashed box path plus a name label, both fed from an
 * IExtendPresentation kept as the user object. The constructor sets the holder, then initFigures
 * builds the box and label, and only then does refresh run. Refresh copies depth and points from
 * the presentation, then updates the label and the label styles. Update refreshes only while the
 * presentation is valid. Child orders are derived from the presentation depth: the box sits one
 * below it, and the label and layer one above.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IExtendPresentation;

import java.util.Observable;

public class ExtendFigure extends StereotypedPathFigure {

    
    public BoxFigure presentationFigure;    
    public AbstractLabelNode nameFigure;
    
    public ExtendFigure(  IExtendPresentation model){
    	setHolder(new ElementUserObject(model.getModel(),model));

        initFigures();
        refresh();
    }
    
    /* 一覧の表示更新の際に呼ばれるルーチン。
     * モデルの状態を、プレゼンテーションに反映する
     * ルーチンです。
     */
    @Override
    public void refresh(){
    	ElementUserObject ep = (ElementUserObject)getUserObject();
    	IExtendPresentation model = (IExtendPresentation)ep.getPresentation();
    	// Must run before the label update, because it sets the order that updateDepth passes on
    	// to the box and the label.
    	updateFromPresentation();
    	updateLabel(nameFigure, model.getNamePresentation());
    	//スタイル表示の更新
        refreshLabels();
    }
    
    public void updateDepth(){
        int depth = getOrder();
        // With a depth of 5, the box gets order 4, and the label and this figure's layer get 6.
        presentationFigure.setOrder(depth-1);
        nameFigure.setOrder(depth+1);
        setLayer(depth+1);
    }
    
    public void initFigures(){
        createPresentationFigure();
        createNameFigure();
        // The later configuration steps use presentationFigure and nameFigure, so both create
        // calls have to come first.
        createChildren();
        configureFigures();
        applyDrawOrder();
    }
    
    @Override
    public boolean canResize(){
        return false;
    }
    
    /**
     * プレゼンテーションを生成する
     */
    private void createNameFigure(){
        ElementUserObject ep = (ElementUserObject)getUserObject();
        IExtendPresentation model = (IExtendPresentation)ep.getPresentation();
        int depth = model.getDepth();
        // The label's hit filter combines 4, 0x40 and 0x40000000.
        int flags = 0 | 4 | 0x40 | 0x40000000;
    	nameFigure = AppContext.factory.createPresenter(ep);
    	// The presenter is created from this figure's holder, but it then gets its own holder that
    	// points at the name presentation.
    	ElementUserObject nameEp = new ElementUserObject(model.getModel(),model.getNamePresentation());
    	nameFigure.setHolder(nameEp);
    	
        // The starting order is depth minus 2; refresh later replaces it with depth plus 1 through
        // updateDepth.
        nameFigure.setOrder(depth-2);
        nameFigure.setHitFilter(flags);
        nameFigure.setOpacity(0.0f);
        addSubordinate(nameFigure);
    }
    
    /**
     * プレゼンテーション面の図形を生成する
     *
     */    
    private void createPresentationFigure(){
    	ElementUserObject ep = (ElementUserObject)getUserObject();
        presentationFigure = new BoxFigure();
        presentationFigure.setBorderOffset(0, 1);
        presentationFigure.setBorderOffset(1, 0);
        presentationFigure.setLineStyle(1);
        presentationFigure.setDashUnit(5);
        presentationFigure.setHolder(ep);
        int filter = 0 | 1 | 8;
        presentationFigure.setHitFilter(filter);
        // The box is registered as a listener on itself, and this figure is registered as well, so
        // both receive the box's state changes.
        presentationFigure.addListener((StateChangeListener) presentationFigure);
        presentationFigure.addListener((StateChangeListener) this);
        addSubordinate(presentationFigure);
    }
    
    /*
     * ModelElementを監視して変更を反映させるルーチン
     * ここでは、Modelの状態に応じて、
     * refrshしてもよいかをチェックし、
     * refreshを実行するだけ。
     */
    @Override
    public void update(Observable o, Object arg) {

    	ElementUserObject ep = (ElementUserObject)getUserObject();

        if(!ep.getPresentation().isValid()){
        	return;
        }
        refresh();
    }
    
    public void configureFigures(){
    	//関連づけられるプレゼンテーションの色・線種の設定をする。
    	nameFigure.setLayer(2);
        presentationFigure.setStyleIndex(7);
        presentationFigure.setPartsStyle(2);
        presentationFigure.setPartsLayer(2);
        presentationFigure.setHitLevel(2);

        setSize(2,2);
    }
    public void applyDrawOrder(){
        presentationFigure.setFlags(3);
    }
    
    
    public void updateFromPresentation(){
        // This is the same holder that createPresentationFigure gave the box, so it yields the
        // figure's own presentation.
        IExtendPresentation model = (IExtendPresentation)((ElementUserObject)
                presentationFigure.getUserObject()).getPresentation();
        int depth = model.getDepth();
        setOrder(depth);
        updateDepth();
        
        Pnt2d[] p = model.getOuterPoints();
        // Outer points are preferred and all points are the fallback; if both are null, the box
        // keeps its earlier points.
        if( p == null ) p = model.getAllPoints();
        if( p != null ) presentationFigure.setPoints(p);
    }
    
    @Override
    public void setVisible(boolean b){
    	super.setVisible(b);
        // Only the box follows the visibility here; nameFigure is left unchanged.
        presentationFigure.setVisible(b);
    }
}
