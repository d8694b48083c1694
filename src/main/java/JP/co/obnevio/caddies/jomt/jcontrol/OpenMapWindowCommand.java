package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.awt.Point;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DialogWindowHandler;
import unnamed.MapView;

/*
 * マップウィンドウを開くコマンド
 */
public class OpenMapWindowCommand extends BaseCommand {
	
	//	コンストラクタ
	public OpenMapWindowCommand() {
	}
	
	public void execute() {
		try {
			// A project holds at most one map window. If one already exists, nothing is done.
			if (AppContext.currentProject.getMapWindow() != null) {
				return;
			}
			Project model = AppContext.projectController.getCurrentProject();
			MapView mapView = new MapView(model);
			DialogWindowHandler mapHandler = new DialogWindowHandler(mapView);
			mapHandler.getWindow().setTitle("Map Window");
			mapHandler.getWindow().setLocation(new Point(300, 400));
			mapHandler.getWindow().setSize(300, 300);
			mapHandler.getWindow().setVisible(true);
			// The new view is active and starts with the current diagram. The window and view are
			// stored only after the window is shown, so a failure before that leaves nothing stored.
			mapView.setActive(true);
			mapView.selectElement(AppContext.currentProject.getActiveEditor());
			AppContext.currentProject.setMapWindow(mapHandler);
			AppContext.currentProject.setMapView(mapView);
		} catch (Exception e) {
			AppLog.logException(e);
		}
	}
}
