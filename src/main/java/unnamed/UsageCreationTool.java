/*
 * Creation tool for a usage dependency. createUsage copies the inner path points into the usage
 * presentation, adds it to the project document, links the source and target, then adds it to the
 * diagram for the given UUsage.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IUsagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.UsagePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

/**
 * 利用依存ツール
 *
 */
public class UsageCreationTool extends RelationViewCreator {

	/** 利用依存図形 */
	public IUsagePresentation usagePresentation = new UsagePresentation();

	/**
	 * コンストラクタ
	 */
	public UsageCreationTool(SimpleDiagram d) {
		super(d);
	}

	//関係作成
	public void createUsage(UUsage obj) {

		int pointsCount = points.size();
		// The first and last collected points are dropped. Example: 4 points give a path of the 2
		// middle ones, and fewer than 2 points makes the size negative and throws.
		Pnt2d[] path = new Pnt2d[pointsCount - 2];
		for (int i = 0; i < pointsCount - 2; ++i)
			path[i] = (Pnt2d) points.get(i + 1);

		usagePresentation.setPoints(path);

		AppContext
			.projectController
			.getProject()
			.doc
			.addEntity(usagePresentation);
		usagePresentation.setSourcePresentation(sourcePresentation);
		usagePresentation.setTargetPresentation(targetPresentation);

		try {
			diagram.addPresentation(usagePresentation, obj);
		} catch (IllegalModelTypeException e) {
			ErrorReporter.debugPrint("PUsageView#create: IllegalModelTypeException");
		}
	}
}
