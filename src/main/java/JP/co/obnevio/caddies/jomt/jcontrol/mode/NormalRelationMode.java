/*
 * Lets the user reshape a binary relation on a diagram by dragging one of its points or a spot on
 * its path. onHit stores the relation's presentation and builds a three-point preview polyline
 * around the hit. mouseDragged moves the preview's middle point, or both end entries when an
 * endpoint was hit, to the pointer. mouseReleased computes the new point list and either fires a
 * ModRelationPnts command or, when an endpoint moved, reattaches that end to the presentation
 * under the pointer. onHit must run before the drag and release handlers, since they read
 * relation2 and the first preview figure.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.ModRelationPntsCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.SharedStyleCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.ElementUserObject;
import unnamed.ErrorReporter;
import unnamed.PathGeometry;
import unnamed.PolylineFigure;
import unnamed.RunEvent;

/**
 * Uses state inherited from RelationStrategy: hitIndex is the index of a hit vertex or -1 for a
 * path hit, nearestPointIndex is the first point of the hit segment or -1, and pressPnt is the
 * press position in model coordinates.
 */
public class NormalRelationMode extends RelationStrategy{

	/**
	 * Presentation of the relation's holder, set in onHit and read by every later handler.
	 */
	private IBinaryRelationPresentation relation2 = null;

	/**
	 * Preview figures shown while dragging; buildSegments adds exactly one, and reset empties the
	 * list.
	 */
	private List segments = new ArrayList();

	public void onHit() {
		relation2 = (IBinaryRelationPresentation)relation.getHolder().getPresentation();
		buildSegments();
	}

	/**
	 * Preview triples: first point gives [p0, p0, p1], last of n gives [pn-1, pn-1, pn-2],
	 * interior vertex k gives [pk-1, pk, pk+1], and a path hit on segment i gives [pi, press
	 * point, pi+1]. All entries are new Pnt2d objects, not the relation's own.
	 */
	private void buildSegments() {
		// -- 現状を取得  --
		Pnt2d[] points = relation2.getAllPoints();
		int pointsLength = points.length;

		if (hitIndex != -1) {	// Draw Knob
			// 「屈曲した場所又は端点がヒットした」という状況
			PolylineFigure f  = new PolylineFigure();
			Pnt2d[] pt = new Pnt2d[3];

			// An endpoint has only one neighbour, so it fills both index 0 and 1, and mouseDragged
			// moves both, keeping the figure one segment long.
			if (hitIndex == 0) {
				pt[0] = new Pnt2d(points[0  ]);
				pt[1] = new Pnt2d(points[0  ]);
				pt[2] = new Pnt2d(points[1  ]);
			}else if (hitIndex == pointsLength - 1) {
				pt[0] = new Pnt2d(points[pointsLength-1]);
				pt[1] = new Pnt2d(points[pointsLength-1]);
				pt[2] = new Pnt2d(points[pointsLength-2]);
			}else {
				pt[0] = new Pnt2d(points[hitIndex-1]);
				pt[1] = new Pnt2d(points[hitIndex]);
				pt[2] = new Pnt2d(points[hitIndex+1]);
			}

			f.setPoints(pt);
			segments.add(f);
		} else { // Draw Path
			// 「ポリラインにヒットした」という状況
			PolylineFigure f  = new PolylineFigure();
			Pnt2d[] pt = new Pnt2d[3];

			pt[0] = new Pnt2d(points[nearestPointIndex]);
			pt[1] = new Pnt2d(pressPnt);
			pt[2] = new Pnt2d(points[nearestPointIndex+1]);

			f.setPoints(pt);
			segments.add(f);
		}

		// Each figure starts in draw mode 3; mouseDragged switches an interior bend to mode 4
		// while PathGeometry.isRightAngle holds.
		for (int i = 0 ; i < segments.size(); i++) {
			PolylineFigure f = (PolylineFigure)segments.get(i);
			f.setDrawMode(3);
			context.addFigure(f);
		}

       canvas.invalidateView();
       canvas.refreshView();

	}

	public void mouseReleased(MouseEvent evt) {
		if (relation == null) {
			return;
		}
		// scratchPnt gets the release point in model coordinates; updateRelationPoints compares it
		// with pressPnt to skip a release without movement.
		scratchPnt.x = converter.toModelX(evt.getX());
		scratchPnt.y = converter.toModelY(evt.getY());
		updateRelationPoints(evt);
		// reset must come after updateRelationPoints, which reads the preview that reset clears.
		reset();
		evt.consume();
	}

	public void reset() {
		context.clearFigures();
		consumeKeys = false;
		segments.clear();
		super.reset();
	}

	public void mouseDragged(MouseEvent e) {
		if(relation == null) {
			return;
		}
        canvas.invalidateView();
		dispatchMouse(e);

		// 1. ズームを考慮した座標
		double x = converter.toModelX(e.getX());
		double y = converter.toModelY(e.getY());
		PolylineFigure f = (PolylineFigure)segments.get(0);

		Pnt2d[] points = relation2.getAllPoints();

		Pnt2d[] pt = f.getPoints();

		// An endpoint hit moves both duplicated end entries; otherwise only the middle entry
		// moves, which for a path hit is the inserted point.
		if(hitIndex == 0 || hitIndex == points.length - 1) {
		    pt[0].x = x;
			pt[0].y = y;
			pt[1].x = x;
			pt[1].y = y;
		}else {
			pt[1].x = x;
			pt[1].y = y;
			if (PathGeometry.isRightAngle(pt)) {
				f.setDrawMode(4);
			} else {
				f.setDrawMode(3);
			}
		}

		f.setPoints(pt);

        canvas.invalidateView();
        canvas.refreshView();
        e.consume();
    }

	private void reportBadLocate() {
		AppLog.reportError("uml", "KnobBadLocate");
	}

	private void updateRelationPoints(MouseEvent evt){
		// Works on a fresh array of new points, so the choices below can replace or drop entries
		// without touching the relation's own array.
		Pnt2d[] p = relation2.getAllPoints();
		Pnt2d[] points = new Pnt2d[p.length];
		for (int i = 0; i < p.length ; i ++) {
			points[i] = new Pnt2d(p[i]);
		}

		PolylineFigure f = (PolylineFigure)segments.get(0);
		Pnt2d[] pReplace = f.getPoints();
		Pnt2d[] updatingPoints = null;
		boolean containAnchor = true; // アンカーを含むか

		// A moved endpoint leaves its anchor, so containAnchor becomes false and the end is
		// reattached further down instead of sent as a point change.
		if (hitIndex != -1 && nearestPointIndex == -1) { // リレーションの移動
			if (hitIndex == 0 || hitIndex == points.length - 1) {
				points[hitIndex] = pReplace[0];
				updatingPoints = points;
				containAnchor = false;
			}else if (PathGeometry.isRightAngle(pReplace)) {
				//直角の場合、３点化
				updatingPoints = new Pnt2d[points.length - 1];
				for (int i = 0; i < updatingPoints.length ; i++) {
					if (i < hitIndex) {
						updatingPoints[i] = points[i];
					}else {
						updatingPoints[i] = points[i+1];
					}
				}
			}else {
				updatingPoints = points;
				updatingPoints[hitIndex] = pReplace[1];
			}
		}else if (hitIndex == -1 && nearestPointIndex != -1) { // 頂点の追加
			if (PathGeometry.isRightAngle(pReplace)){
				// 直線の場合、２点化
				updatingPoints = points;
			}else {
				// 屈曲している場合は頂点を１つりレーションに加えて変更
				updatingPoints = new Pnt2d[points.length + 1];
				for (int i = 0; i < updatingPoints.length; i++) {
					if (i <= nearestPointIndex) {
						updatingPoints[i] = points[i];
					}else if (i == nearestPointIndex+1){
						updatingPoints[i] = pReplace[1];
					}else {
						updatingPoints[i] = points[i-1];
					}
				}
			}
		}else {
			// メソッドがサポートするユースケース以外で呼び出された
			ErrorReporter.reportImpossibleAction();
		}

		// -- 保存処理をするか否か --
		lastIndex = points.length - 1; // 最終index(保存処理用)

		// A release exactly at the press point sends no command.
		if (pressPnt.x == scratchPnt.x && pressPnt.y == scratchPnt.y){
			return;
		}

		if (containAnchor){
			dispatchModRelationPnts(evt, relation2, updatingPoints);
		}else {
			// The moved endpoint must land on another presentation; findPresentationFrom leaves
			// relation2 itself out of the hits.
			List hitList = findPresentationsAt(evt, getKind(), true);
			if (hitList.isEmpty()){
				reportBadLocate();
				return; // 対象なし
			}

			// リレーションを自分自身を除く
			IJomtPresentation target = findPresentationFrom(hitList,
					relation2);

			if (target == null || target.getModel() == null) {
				reportBadLocate();
				return;
			}

			// The checks run in the order label, note anchor, generalization, and the first that
			// fits is the only one applied.
			if (canLabel(relation2, target)) {
				modifyEndpointLabel(evt, relation2, updatingPoints,
						(ILabelPresentation) target);
			} else if (canAnchorNote(relation2, target)) {
				modifyEndpoint(evt, relation2, target);
			}else if(isDifferentGeneralization(relation2, target)){
				dispatchSharedStyle(evt, relation2, (IGeneralizationPresentation)target);
			}else {
				reportBadLocate();
			}
		}
	}

	/**
	 * リレーションに異なる汎化関係を適用する場合はtrue。
	 * @param org
	 * @param changer
	 */
	private boolean isDifferentGeneralization(
			IBinaryRelationPresentation org, IJomtPresentation changer){
		// Only a drag of the first point (hitIndex 0) of a generalization onto another
		// generalization qualifies; subtypes are compared by reference, so a shared subtype gives
		// false.
		if (changer instanceof IGeneralizationPresentation
				&& org instanceof IGeneralizationPresentation
				&& hitIndex == 0) {
			UGeneralization s =
				((UGeneralization)((IGeneralizationPresentation)changer).getModel());
			UGeneralization t =
				((UGeneralization)((IGeneralizationPresentation)org).getModel());
			if(s.getSubtype() == t.getSubtype()) return false;
			return true;
		}
		return false;
	}

	/**
	 * sourceオブジェクトのStyleをordオブジェクトに適用する
	 * @param evt
	 * @param rel
	 * @param sord
	 */
	private void dispatchSharedStyle(MouseEvent evt,
			IBinaryRelationPresentation rel, IGeneralizationPresentation sord){
		// The command receives the hit generalization first and the dragged relation second.
		List targets = new ArrayList();
		targets.add(sord);
		targets.add(rel);
		SharedStyleCommand command = new SharedStyleCommand();

		command.setTargets(targets);
		command.setEditorKit(editor.getEditorKit());
		command.setShared(true);
		RunEvent runEvent = new RunEvent(evt.getSource(),
				evt.getID(),
				"SharedStyle", command, evt.getModifiers());
		fireEvent(runEvent);
	}

	/**
	 * リレーションの頂点を変更する場合の処理をする
	 * @param evt
	 * @param rel
	 * @param points
	 */
	private void dispatchModRelationPnts(MouseEvent evt,
			IBinaryRelationPresentation rel, Pnt2d[] points){
		ModRelationPntsCommand command = new ModRelationPntsCommand();
		command.setRelation(rel);

		// 端点は含めないポイントを算出
		Pnt2d[] bp = new Pnt2d[points.length - 2];
		for (int i = 0; i < bp.length; i++){
			bp[i] = points[i + 1];
		}
		command.setPoints(bp);
		RunEvent runEvent = new RunEvent(evt.getSource(),
				evt.getID(),
				"ModRelationPnts", command, evt.getModifiers());
		fireEvent(runEvent);
	}

}
