/*
 * Routes relation lines whose source and target are the same node into a loop beside the node. The
 * constructor splits the given figures into nodes and connectors. refresh walks the connectors,
 * and layoutConnector passes only self-loops on to applyLayout. applyLayout scales each loop by
 * the node's and the connector's sequence numbers, so a higher connector sequence pushes the loop
 * further out.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.util.ArrayList;
import java.util.List;

/**
	 * 関連線を、始点終点に重なるときに取るべきルートのレイアウトを管理します。
	 */
	public class PositionLayout implements Refreshable {

		private List nodes = new ArrayList();

		/**
		 * Connectors handled on each refresh, in the order the figures were given.
		 */
		private List connectors = new ArrayList();

		/**
		 * コンストラクタ
		 * @param figures 管理対象の LayoutNode と BinaryRelationGeometry のリスト
		 */
		public PositionLayout(List figures) {
			for (int i = 0; i < figures.size(); i++) {
				Object o = figures.get(i);
				if (o instanceof LayoutNode) {
					nodes.add(o);
				} else if (o instanceof BinaryRelationGeometry) {
					connectors.add(o);
				} else {
					// Any other figure type is reported instead of stored, and the loop goes on.
					ErrorReporter.reportImpossibleAction();
				}
			}
		}

		/**
		 * 関連線の自己ループを整えます。
		 * @param connector 対象の BinaryRelationGeometry
		 */
		public void layoutConnector(BinaryRelationGeometry connector) {
			LayoutNode node = connector.getSource();
			// Only self-loops are rerouted, and a connector between two different nodes is left as
			// it is.
			if (node.equals(connector.getTarget())) {
				applyLayout(connector, node);
			}
		}

		/**
		 * ある始点と終点を持っている関連線に対して、重なり順を考慮してルートを変更します。
		 * 
		 * @param connectorGeometry 対象の BinaryRelationGeometry
		 * @param node 対象となる関連線の始点または終点の LayoutNode
		 */
		public void applyLayout(BinaryRelationGeometry connectorGeometry, LayoutNode node) {
			// One more than the node's sequence, so v is at least 1 for a non-negative sequence
			// and the divisions below stay finite.
			int v = node.getSequence() + 1;
			int h = connectorGeometry.getSequence();
			double dx = node.getWidth();
			double dy = node.getHeight();
			Pnt2d loc = node.getLocation();
			
			// For width 100, height 60, node sequence 1 (v=2) and connector sequence 1, the
			// offsets are 25 and 15, giving the points (x+75, y-15), (x+125, y-15) and (x+125,
			// y+15).
			double point1_x = loc.x + dx - dx / 2.0 / v * h;
			double point1_y = loc.y - dy / 2.0 / v * h;
			double point2_x = loc.x + dx + dx / 2.0 / v * h;
			double point2_y = loc.y + dy / 2.0 / v * h;
			connectorGeometry.addPoint(new Pnt2d(point1_x, point1_y));
			connectorGeometry.addPoint(new Pnt2d(point2_x, point1_y));
			connectorGeometry.addPoint(new Pnt2d(point2_x, point2_y));

			// Source and target share one ratio. With v=2 and h=1 this gives (0.75, 0.25), and
			// with h equal to v it gives (0.5, 0.5).
			connectorGeometry.setSourceRatio(0.5 + 0.5 / v * (v - h), 0.5 - 0.5 / v * (v - h));
			connectorGeometry.setTargetRatio(0.5 + 0.5 / v * (v - h), 0.5 - 0.5 / v * (v - h));
		}

		public void refresh() {
			for (int i = 0; i < connectors.size(); i++) {
				BinaryRelationGeometry connector = (BinaryRelationGeometry) connectors.get(i);
				layoutConnector(connector);
			}
		}

	}
