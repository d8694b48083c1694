/*
 * Draws an association-class anchor as a dashed box whose outline follows the points of an
 * IAssociationClassAnchorPresentation. The constructor stores that presentation as the holder,
 * copies its depth, builds the body box and then refreshes. Refresh and update read the
 * presentation back from the holder on each call, so the box shows the current points. The box is
 * drawn one order step below this figure.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassAnchorPresentation;

import java.util.Observable;

public class AssociationClassAnchorFigure extends StereotypedElementFigure
	{

    public BoxFigure bodyFigure;

    public AssociationClassAnchorFigure(IAssociationClassAnchorPresentation model){
    	setHolder(new ElementUserObject(model.getModel(),model));    	
        setOrder(model.getDepth());
        createFigure();
        refresh();
    }

    
    public void refresh(){
        // The presentation is read through bodyFigure's user object, so createFigure must already
        // have run; before that, bodyFigure is null and this line throws.
        ElementUserObject ep = (ElementUserObject)bodyFigure.getUserObject();
        IAssociationClassAnchorPresentation model = (IAssociationClassAnchorPresentation)ep.getPresentation();
        
    	setOrder(model.getDepth());
        // Must come after setOrder, because decrementDepth derives the box order from getOrder; a
        // depth of 5 puts the box at 4.
        decrementDepth();
        Pnt2d[] p = model.getOuterPoints();
        // Outer points are preferred and all points are the fallback; if both are null, the box
        // keeps the points it already had.
        if( p == null ) p = model.getAllPoints();
        if( p != null ) bodyFigure.setPoints(p);

    }
    
    public void decrementDepth() {
        int depth = getOrder();
        bodyFigure.setOrder(depth - 1);
    }

    /*
     * ModelElementを監視して変更を反映させるルーチン
     * ここでは、Modelの状態に応じて、
     * refrshしてもよいかをチェックし、
     * refreshを実行するだけ。
     */
    public void update(Observable o, Object arg) {
        ElementUserObject ep = (ElementUserObject)getUserObject();

    	IAssociationClassAnchorPresentation model = (IAssociationClassAnchorPresentation)ep.getPresentation();

        if(!model.isValid()){
        	return;
        }
        refresh();
            
    }
    
	public void createFigure(){
		ElementUserObject ep = (ElementUserObject)getUserObject();

        // The guard stops a second call from adding another box, but the parts flags and onCreated
        // still run on every call.
        if(bodyFigure == null){
        	bodyFigure = new BoxFigure();
            bodyFigure.setBorderOffset(0, 0);
            bodyFigure.setBorderOffset(1, 0);
            bodyFigure.setLineStyle(1);
            bodyFigure.setDashUnit(5);
            bodyFigure.setHolder(ep);
            // The hit filter combines bits 1 and 8, giving 9.
            int filter = 0 | 1 | 8;
            bodyFigure.setHitFilter(filter);
            bodyFigure.setEnabled(false);
            addSubordinateFlagged(bodyFigure, true);
        }
        setupFigureFlags();
        onCreated();

	}
    
    
    public void setupFigureFlags(){
        bodyFigure.setPartsStyle(2);
        bodyFigure.setPartsLayer(2);
    }
 
    public void onCreated(){
    	
    }
    
    
    /**
	 * 本体図形がない場合は false を返す。
	 * 空でない矩形は本体図形が受け付けるときだけ true となる。
	 */
	@Override
    public boolean acceptsRectangle(Rectangle2d rectangle) {
        if(bodyFigure == null) return false;
        if(!rectangle.isEmpty() && !bodyFigure.acceptsRectangle(rectangle))
            return false;
        return true;
    }

    
 }
