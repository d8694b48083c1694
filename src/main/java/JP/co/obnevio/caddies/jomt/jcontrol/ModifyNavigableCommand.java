/*
 * Flips the navigability of one end of an association that is the only selection in the current
 * diagram editor. The end is found by mapping the last pointer position to world coordinates and
 * passing it to DrawingUtil.getEndAt with the edge's outer points. The flip is made through a
 * SimpleAssociationEnd in one transaction on the current store. Any other kind of selection ends
 * the command unchanged.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationEnd;

import java.awt.Point;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.DrawingUtil;
import unnamed.ElementUserObject;
import unnamed.EntityStore;
import unnamed.ViewportTransform;

/**
 * 関連端の誘導可能性を変更するコマンドクラス。
 */
public class ModifyNavigableCommand extends BaseCommand {

    /**
     * 誘導可能性を変更するコマンドの実行。
     */
    public void execute(){
		// 新しい値を取得
		try {
			DiagramEditor editor = AppContext.currentProject.getCurrentEditor();
			if (editor == null) {
				return;
			}

			Object[] objs = editor.getSelectedObjects();
			// No selection, or more than one, ends the command, because the end is picked from a
			// single edge.
			if (objs.length != 1) { return; }

			ElementUserObject view = (ElementUserObject)objs[0];

			Object anchorEnd = null;
			Object  model = null;
			IUPresentation pre = view.getPresentation();
			if (pre instanceof IBinaryRelationPresentation) {
				IBinaryRelationPresentation binaryPre = (IBinaryRelationPresentation)pre;
				UModelElement m = binaryPre.getModel();
				if (m instanceof UAssociation) {
					model = (UAssociation)m;
					// The last point is in view coordinates, and the camera maps it to the world
					// coordinates that the end lookup compares against the edge's outer points.
					Point lastPnt = getLastPoint();
					ViewportTransform coMapper = editor.getCamera();
					double x = coMapper.toWorldX(lastPnt.x);
					double y = coMapper.toWorldY(lastPnt.y);
					anchorEnd = DrawingUtil.getEndAt((UAssociation)model, new Pnt2d(x,y), binaryPre.getOuterPoints());
				} else {
					return;
				}
			} else {
				return;
			}

            EntityStore doc = AppContext.projectController.getCurrent().doc;
			SimpleAssociationEnd simpleAEnd = new SimpleAssociationEnd(doc, (UAssociationEnd)anchorEnd);

			try {
                doc.beginTransaction();

                // The new value is the negation of the current one, so running the command twice
                // restores the original navigability.
                boolean current = ((UAssociationEnd)anchorEnd).isNavigable();
                simpleAEnd.setNavigable(!current);;

                doc.commitTransaction();
            } catch(BadTransactionException bt) {
                AppLog.logException(bt);
                doc.rollbackTransaction();
            }
        } catch ( Exception ex ) {
            AppLog.logException(ex);
        }
    }
}
