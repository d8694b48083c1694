/*
 * Draws a usage presentation as a box outline with a name label. The constructor wraps the model
 * and presentation in an ElementUserObject, then calls layoutAll and updateFromModel. layoutAll
 * creates the box and label once each and reapplies their styles on every call. updateFromModel
 * reorders the children by depth, reshapes the box from the presentation's points, and refreshes
 * the label and size. As an observer, update redoes updateFromModel only while the presentation is
 * valid. The box must exist before the label, because the label registers itself as a listener on
 * the box.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IUsagePresentation;

import java.util.Observable;

public class UsagePresentationFigure extends StereotypedPathFigure {


    /**
     * Both children are null until layoutAll creates them, and they are public, so outside code
     * can reach them.
     */
    public AbstractLabelNode nameLabel;
    public BoxFigure outerBox;

    public UsagePresentationFigure(IUsagePresentation pre) {
        ElementUserObject ep = new ElementUserObject(pre.getModel(), pre);
        setHolder(ep);
        // updateFromModel calls layoutAll again; the null checks keep the children from being
        // created twice, and only their styles are reapplied.
        layoutAll();
        updateFromModel();
    }

    public void layoutAll() {
        // The box must come first, because createNameLabel adds the label as a listener on
        // outerBox.
        createOuterBox();
        createNameLabel();
        initBoxes();
        initLabels();
        setNameLabelStyle();
        setOuterBoxStyle();
    }

    private void createNameLabel() {
        if (nameLabel == null) {
            IUsagePresentation pre = (IUsagePresentation) getHolder().getPresentation();
            // The combined value is 0x40000044.
            int mode = 0 | 0x40 | 4 | 0x40000000;
            nameLabel = AppContext.uiFactory.createLabel();
            
            ElementUserObject np = new ElementUserObject(pre.getModel(), pre.getNamePresentation());
            nameLabel.setHolder(np);
            nameLabel.setFlags(mode);
            nameLabel.setOrder(-2);
            nameLabel.setMargin(0.0f);
            // The label listens to the box, so changes to the box reach the label.
            outerBox.addListener((StateChangeListener)nameLabel);

            addChild(nameLabel);
        }
    }

    private void createOuterBox() {
        if (outerBox == null) {
            
            ElementUserObject ep = getHolder();
            outerBox = new BoxFigure();
            outerBox.setBorderOffset(0, 2);
            outerBox.setBorderOffset(1, 0);
            outerBox.setShapeType(1);
            outerBox.setCornerRadius(5);
            outerBox.setHolder(ep);
            // The combined flags value is 9.
            outerBox.setFlags(0 | 1 | 8);
                
            addChild(outerBox);
            // The box is registered as its own listener, and this figure is registered as a
            // listener too.
            outerBox.addListener((StateChangeListener)outerBox);
            outerBox.addListener((StateChangeListener)this);
        }
    }

    public void setNameLabelStyle() {
        nameLabel.setLayer(2);
        nameLabel.setAlignment(2);

        outerBox.setSubDepth(7);
        outerBox.setIndex(1);
        outerBox.setLayer(2);
        outerBox.setAlignment(2);

        setOffsetXY(2, 2);
    }

    public void setOuterBoxStyle() {
        outerBox.setRoleFlag(3);
        nameLabel.setRoleFlag(1);
        setOuterLayer(1);
        setTextLayer(1);
    }

    //プレゼンテーションをモデルに従って変更する。
    public void updateFromModel() {
        IUsagePresentation pre = (IUsagePresentation) getHolder().getPresentation();
        // The order comes from the presentation's depth, and layoutLabels then places the children
        // relative to getDepthLevel.
        setOrder(pre.getDepth());
        layoutAll();
        layoutLabels();
        updateOuterPoints();
        updateLabel(nameLabel, pre.getNamePresentation());
        refreshLabels();
        updateSize();
    }

    public void layoutLabels() {
        int d = getDepthLevel();

        // 重なり順: outerBoxを奥、nameLabelを手前へ
        outerBox.setOrder(d - 1);
        // With a depth level of 3, the box gets order 2, and the label, this layer and the
        // sub-depth get 4.
        nameLabel.setOrder(d + 1);
        setLayer(d + 1);
        setSubDepth(d + 1);

    }

    public void update(Observable o, Object arg) {
        // An invalid presentation is ignored and nothing is redrawn.
        if (!getHolder().getPresentation().isValid()) {
            return;
        }
        updateFromModel();
    }

    /**
     * 外形を更新します。
     *
     */
    public void updateOuterPoints() {
        IUsagePresentation pre   = (IUsagePresentation)outerBox.getHolder().getPresentation();
        Pnt2d[]  outerPoint = pre.getOuterPoints();
        
        // The supplier presentation must be an IClassifierPresentation. Notation type 1 gives
        // shape type 0 with zero offsets; any other type restores the rounded settings from
        // createOuterBox.
        if(((IClassifierPresentation)pre.getSupplierPresentation()).getNotationType() == 1) {
            outerBox.setBorderOffset(0, 0);
            outerBox.setBorderOffset(1, 0);
            outerBox.setShapeType(0);
        } else {
            outerBox.setBorderOffset(0, 2);
            outerBox.setBorderOffset(1, 0);
            outerBox.setShapeType(1);
        }
        
        // Falls back to all points when there are no outer points. If both are null, the box keeps
        // its previous points.
        if(outerPoint == null){
            outerPoint = pre.getAllPoints();
        }
        
        if(outerPoint != null){
            outerBox.setPoints(outerPoint);
        }
    }
    
    public void setVisible(boolean mode) {
      super.setVisible(mode);
      // The name label is not changed here; only the box's visibility is set explicitly.
      outerBox.setVisible(mode);
    }
}
