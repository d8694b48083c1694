package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectLinkPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;

import java.util.Observable;

/**
 * Draws a link between objects as a polyline with three labels: the link's name and the names of
 * its two ends. The constructor wraps the presentation's model and presentation in an
 * ElementUserObject, builds the children through initNodes, then copies the current state in
 * refreshFromPresentation. update repeats that refresh on each call while the presentation is
 * valid.
 */
public class ObjectLinkFigure extends StereotypedElementFigure {

    public PolylineFigure lineNode;

    public IObjectLinkPresentation presentation;

    public LabelView nameNode;

    public LabelView roleANode;

    public LabelView roleBNode;

    public ObjectLinkFigure(IObjectLinkPresentation aPresentation) {
        presentation = aPresentation;
        // This must come before initNodes, because each label-creating method casts
        // getUserObject() to ElementUserObject to reach the presentation.
        setUserObject(new ElementUserObject(presentation.getModel(),
                presentation));
        initNodes();
        refreshFromPresentation();
    }

    /**
     * ノードを初期化します。
     */
    public void initNodes() {
        // All four children must exist before configureLineNode and setLineLayers, which touch
        // each of them.
        createLineNode();
        createNameNode();
        createRoleANode();
        createRoleBNode();
        // setLocked and setSelectable are overridden to forward to lineNode, so they must come
        // after createLineNode.
        setLocked(true);
        setSelectable(true);
        configureLineNode();
        setLineLayers();
    }

    public void createRoleANode() {
        IObjectLinkPresentation p = (IObjectLinkPresentation) ((ElementUserObject) getUserObject())
                .getPresentation();

        // The same flag combination is used for all three label nodes.
        int flags = 0 | 4 | 0x40 | 0x40000000;
        // Role A is paired with connection 0 and role B with connection 1. refreshFromPresentation reads the role
        // names using the same indices.
        roleANode = AppContext.fileDialogFactory.createLabelNode();
        roleANode.setFlags(flags);
        ElementUserObject dp = new ElementUserObject(((ULink) p
                .getModel()).getConnection(0), p.getRoleAPresentation());
        roleANode.setUserObject(dp);
        // This is a provisional order; refreshFromPresentation overwrites it through setLayerDepths.
        roleANode.setOrder(-2);
        roleANode.setStrokeWidth(0);
        addChild(roleANode);
    }

    public void createRoleBNode() {
        IObjectLinkPresentation p = (IObjectLinkPresentation) ((ElementUserObject) getUserObject())
                .getPresentation();

        int flags = 0 | 4 | 0x40 | 0x40000000;
        roleBNode = AppContext.fileDialogFactory.createLabelNode();
        roleBNode.setFlags(flags);
        ElementUserObject dp = new ElementUserObject(((ULink) p
                .getModel()).getConnection(1), p.getRoleBPresentation());
        roleBNode.setUserObject(dp);
        roleBNode.setOrder(-2);
        roleBNode.setStrokeWidth(0);
        addChild(roleBNode);
    }

    public void createNameNode() {
        IObjectLinkPresentation p = (IObjectLinkPresentation) ((ElementUserObject) getUserObject())
                .getPresentation();

        int flags = 0 | 4 | 0x40 | 0x40000000;
        nameNode = AppContext.fileDialogFactory.createLabelNode();
        ElementUserObject dp = new ElementUserObject(p.getModel(), p
                .getNamePresentation());
        nameNode.setUserObject(dp);

        nameNode.setFlags(flags);
        nameNode.setOrder(-2);
        nameNode.setUnderlined(true);
        nameNode.setStrokeWidth(0);
        addChild(nameNode);
    }

    public void createLineNode() {
        lineNode = new PolylineFigure();
        // The line shares this figure's own user object, and this figure is registered as one of
        // its listeners.
        lineNode.setUserObject(getUserObject());
        lineNode.setFlags(0 | 1 | 8);
        lineNode.addListener(lineNode);
        lineNode.addListener(this);
        addChild(lineNode);
    }

    public void configureLineNode() {
        lineNode.setHitFilter(7);
        lineNode.setBorderWidth(2);
        lineNode.setLineDash(2);
        lineNode.setCorners(2);

        nameNode.setLineWrap(2);
        nameNode.setCorners(2);
        roleANode.setLineWrap(2);
        roleANode.setCorners(2);
        roleBNode.setLineWrap(2);
        roleBNode.setCorners(2);
    }

    public void setLineLayers() {
        lineNode.setHandleMode(3);
        nameNode.setTextFlags(1);
        roleANode.setTextFlags(1);
        roleBNode.setTextFlags(1);
    }

    public void setLayerDepths() {
        // All four children are placed one step below the presentation depth. For a depth of 5
        // each gets order 4, and through LabelView.setOrder each label's text gets 1 and its frame
        // 2.
        int presentationDepth = getPresentationDepth();
        lineNode.setOrder(presentationDepth - 1);
        nameNode.setOrder(presentationDepth - 1);
        roleANode.setOrder(presentationDepth - 1);
        roleBNode.setOrder(presentationDepth - 1);
    }

    public void refreshFromPresentation() {
        IObjectLinkPresentation p = (IObjectLinkPresentation) ((ElementUserObject) getUserObject())
                .getPresentation();
        ULink link = (ULink) p.getModel();
        // The depth is reread from the presentation on each refresh. setLayerDepths runs both
        // before and after the label updates, so the depth pass is always the last step.
        setOrder(p.getDepth());
        setLayerDepths();
        updateLinePoints();
        updateLabel(nameNode, p.getNamePresentation());
        updateLabel(roleANode, p.getRoleAPresentation());
        String roleAName = link.getConnection(0).getNameString();
        // setName only stores the name field; LabelView.getName returns the label's text instead.
        roleANode.setName(roleAName);
        updateLabel(roleBNode, p.getRoleBPresentation());
        String roleBName = link.getConnection(1).getNameString();
        roleBNode.setName(roleBName);
        setLayerDepths();
    }

    public void update(final Observable subject, final Object intr) {
        // While the presentation reports itself invalid, no refresh happens; both arguments are
        // ignored.
        if (false == presentation.isValid()) {
            return;

        }
        refreshFromPresentation();
    }

    public void updateLinePoints() {

        // Outer points are preferred and all points are the fallback; when both are null, the line
        // keeps its previous points.
        Pnt2d[] points = presentation.getOuterPoints();
        if (null == points) {
            points = presentation.getAllPoints();
        }

        if (null != points) {
            lineNode.setPoints(points);
        }

    }

    public void setSelectable(boolean flag) {
        super.setSelectable(flag);
        lineNode.setSelectable(flag);
    }

    /**
     * 内部のエッジノードをロックします。
     * 
     * @param flag
     *            ロックの場合true,それ以外false
     */
    public void setLocked(boolean flag) {
        super.setLocked(flag);
        lineNode.setLocked(flag);
    }

    /**
     * このノードが指定された矩形範囲と交差するかを判定する。
     * 空の矩形の場合は常に交差するものとする。
     * 
     * @param r
     *            矩形の範囲
     * @return 交差する場合は {@code true} 交差しない場合は {@code false}
     */
    public boolean acceptsRectangle(final Rectangle2d r) {

        // 空の矩形は常に受け入れる
        if (r.isEmpty()) {
            return true;
        }

        // A missing line counts as no intersection with a non-empty rectangle.
        if (null == lineNode) {
            return false;
        }

        if (lineNode.intersects(r)) {
            return true;
        } else {
            return false;
        }

    }

}
