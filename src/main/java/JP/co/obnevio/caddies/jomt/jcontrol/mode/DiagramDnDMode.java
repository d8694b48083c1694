/*
 * Handles drag-and-drop onto the diagram canvas, and setEditor must run first because it creates
 * the DropTarget on the drawing panel. While dragging, the model elements selected in the project
 * overview are filtered by diagram type. When they include a container, the top presentation under
 * the pointer becomes the drop parent, and the dashed dragFigure is sized over it; near the canvas
 * edges the view autoscrolls. A drop from outside the application opens the first dropped file as
 * a project. A local drop either creates presentations for the accepted model elements or, when
 * only presentations are selected, shows a HyperlinkConvertDialog and runs a conversion command.
 * Every drop path ends in reset, which clears the highlight and the target.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jcontrol.AdvancedConvertToUMLCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateModelPresentationCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.OpenPrjSeqCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;

import unnamed.AppContext;
import unnamed.ComponentView;
import unnamed.Diagram;
import unnamed.DiagramEditor;
import unnamed.DiagramPaneAdapter;
import unnamed.DrawingPanel;
import unnamed.EditEvent;
import unnamed.ElementCreator;
import unnamed.HyperlinkConvertDialog;
import unnamed.ModelTraversal;
import unnamed.PresentationNestingHelper;
import unnamed.ProjectViewEditor;
import unnamed.PlainRectangleFigure;
import unnamed.RunEvent;

/**
 * ダイアグラムのドラッグ＆ドロップ処理
 *
*/
public class DiagramDnDMode extends DiagramMode implements DropTargetListener
{
    /**
     * Last drag position in screen pixels.
     */
    private Pnt2d dragPoint;

    /**
     * Highlight outline drawn over the target presentation; it has zero size while there is no
     * target.
     */
    private PlainRectangleFigure dragFigure;

    /**
     * Created on first use and reused for each autoscroll step.
     */
    private Vec2d scrollVector;
    /**
     * Container presentation under the pointer, passed as the parent of created or converted
     * elements. Null means no parent.
     */
    private IRectPresentation targetPresentation = null;

    /**
     * Created by setEditor; it stays null until then.
     */
    public DropTarget dropTarget;

    private DataFlavor fileFlavor;

    public DiagramDnDMode()
    {
        super();

        dragFigure = new PlainRectangleFigure(0,0,0,0);
        dragFigure.setFlags((1 | 2 | 8));
        dragFigure.setLineStyle(2);
        dragFigure.setWidth(0);

        dragPoint = new Pnt2d();

        fileFlavor = DataFlavor.javaFileListFlavor;
    }

    public void setEditor(DiagramEditor editor)
    {
        super.setEditor(editor);

        // The canvas is read after the super call and must be a DiagramPaneAdapter, or the cast
        // throws.
        DiagramPaneAdapter drawingPane = (DiagramPaneAdapter) canvas;

        DrawingPanel comp = drawingPane.getDrawingPanel();

        dropTarget = new DropTarget(comp, DnDConstants.ACTION_COPY_OR_MOVE, this);
    }

    ////////////////////////////////////////////////////////////////////////
    // DropTargetListener

    public void dragEnter(DropTargetDragEvent event)
    {
        dragPoint.x = event.getLocation().getX();
        dragPoint.y = event.getLocation().getY();
        // The highlight is added with its current rectangle, which stays zero-size until
        // updateTargetPresentation finds a target.
        context.addFigure(dragFigure);
        canvas.invalidateView();
        canvas.redrawView();
    }

    public void dragExit(DropTargetEvent dte)
    {
        // clearFigures removes every figure in the context, not only the highlight.
        context.clearFigures();
        dragFigure.setRect(0, 0, 0, 0);
        targetPresentation = null;
    }

    public void dragOver(DropTargetDragEvent event)
    {
        // The drag is accepted before any checks, so it is accepted even when nothing droppable is
        // selected.
        event.acceptDrag( DnDConstants.ACTION_COPY_OR_MOVE );

        canvas.invalidateView();

        List addList = new ArrayList();

        ProjectViewEditor umlSelection = AppContext.currentProject.getOverviewWindow();

		// The early returns skip autoscroll, the redraw and the dragPoint update.
		if ( umlSelection.getSelectedModelElements() == null ) {
			return;
		}

		Set set = filterAcceptable(umlSelection.getSelectedModelElements());
		if (set.size() == 0) {
			return;
		}

		int mx = (int)event.getLocation().getX();
		int my = (int)event.getLocation().getY();

		// Target lookup uses model coordinates, while autoScroll and dragPoint use screen pixels.
		double dx = converter.toModelX(mx);
		double dy = converter.toModelY(my);

		Pnt2d convertedPoint = new Pnt2d(dx, dy);

		addList.addAll(set);

		updateTarget( addList, convertedPoint );

		//オートスクロールするかどうかのチェック
		autoScroll( new Pnt2d(mx, my) );

		canvas.invalidateView();

		canvas.redrawView();

		dragPoint.x = mx;
		dragPoint.y = my;
    }

    //オートスクロール関連
    private void autoScroll( Pnt2d mouseTaPoint ) {
        // Worked example: canvas width 800 and pointer x 10 give x = max(10-35, -55) = -25. At
        // zoom 2 this is scaled by 0.5/2 = 0.25, giving -6.25. At x 900, x = min(900-765, 55) = 55
        // before scaling.
        final double margin = 35; //オートスクロールの判定の幅
        final double scrollMax = 55; //オートスクロールの際のスクロール量の上限

        double thresholdLeft = margin;
        double thresholdUp   = margin;
        double thresholdRight = editor.getDiagramCanvas().getCanvasWidth() - margin;
        double thresholdDown  = editor.getDiagramCanvas().getCanvasHeight() - margin;

        double mousex = mouseTaPoint.getX();
        double mousey = mouseTaPoint.getY();

        boolean needScroll = false;

        if ( scrollVector == null)
		{
            scrollVector = new Vec2d();
		}

        // Reset on every call, so an axis outside its margin band contributes 0.
        scrollVector.set(0,0);

        if( mousex < thresholdLeft ){
            scrollVector.x = Math.max(mousex - thresholdLeft, -scrollMax);
            needScroll = true;
        }
        else if( mousex > thresholdRight ){
            scrollVector.x = Math.min(mousex - thresholdRight, scrollMax);
            needScroll = true;
        }

        if( mousey < thresholdUp){
            scrollVector.y = Math.max(mousey - thresholdUp, -scrollMax);
            needScroll = true;
        }
        else if( mousey > thresholdDown ){
            scrollVector.y = Math.min(mousey - thresholdDown, scrollMax);
            needScroll = true;
        }

        if( needScroll ){

            //スクロールさせる加速度
            final double scrollPower = 0.5;

            //ズーム率から加速度を算出
            double zoomRate = editor.getCamera().getZoom();
            scrollVector.scale( scrollPower / zoomRate );

            editor.scrollBy(scrollVector);

            editor.repaintView();
        }


    }

    // ドロップ先のプレゼンテーションを更新する
    private void updateTarget(List list, Pnt2d taPoint)
    {
        updateTargetPresentation(list, taPoint);

    }

    private void updateTargetPresentation(List list, Pnt2d taPoint)
    {
        // The target changes only when the selection holds a classifier, package or instance and
        // not the open project model. Otherwise targetPresentation keeps its previous value.
        if (!containsContainer(list) || containsModelPresentation(list))
        {
            return;
        }

        IRectPresentation newTarget
                = PresentationNestingHelper
                                .findTopPresentationAtPoint( editor.getDiagram(),
                                                             list, taPoint );

        // When the target is unchanged, the highlight keeps its current rectangle.
        if (targetPresentation != null && newTarget == targetPresentation)
        {
            return;
        }
        targetPresentation = newTarget;

        if (targetPresentation != null)
        {
            double x = targetPresentation.getLocation().x;
            double y = targetPresentation.getLocation().y;
            double w = targetPresentation.getRect().width;
            double h = targetPresentation.getRect().height;
            // The highlight covers the target's location and rectangle size in model coordinates.
            dragFigure.setRect(x, y, w, h);
        }
        else
        {
            dragFigure.setRect( 0, 0, 0, 0);
        }

    }

	public boolean containsModelPresentation(List list)
	{
		// Elements are compared with the open project model by identity. A null project or a null
		// list gives false.
		UModel theProject = ModelTraversal.getOpenProjectModel();
		if (theProject == null) return false;


		Object obj;
		if (list == null) return false;
		for (int i = 0; i < list.size(); i++)
		{
			obj = list.get(i);
			if (obj == theProject) return true;

		}
		return false;
	}

    private boolean containsContainer(List list)
    {
        for( Iterator it = list.iterator(); it.hasNext(); ){
            Object e = it.next();
            if (e instanceof UClassifier ||
		        e instanceof UPackage ||
                        e instanceof UInstance )
            {
                return true;
            }
        }
        return false;
    }

    public void drop(DropTargetDropEvent event)
    {
        // Non-local transfers are treated as file drops. The drop is accepted and completed even
        // when no file list can be read.
        if ( !event.isLocalTransfer())
		        {
            event.acceptDrop( DnDConstants.ACTION_COPY_OR_MOVE );
            openDroppedFiles(event);
            event.dropComplete(true);
            reset();
            return;
        }

        // Mind map diagrams take no local drops. The drop is rejected and the state reset.
        if( AppContext.currentProject.getActiveEditor().
                getCurrentDiagram() instanceof UMindMapDiagram ){
            event.rejectDrop();
            reset();
            return;
        }

        ProjectViewEditor project = AppContext.currentProject.getOverviewWindow();

        Set set = project.getSelectedModelElements();

        List list = project.getSelectedPresentations();

        // With no model elements selected, selected presentations are required; they go through
        // the conversion dialog.
        if (set == null || set.size() == 0)
        {
            if (list == null || list.size() == 0) {
                event.rejectDrop();
                reset();
                return;
            }

            // The main frame's component is cast to JFrame to own the dialog, and convertToUml
            // reads the dialog's choices after show returns.
            JFrame frame = (JFrame)((ComponentView)AppContext.currentProject.getManagementView().getMainFrame()).getComponent();
            HyperlinkConvertDialog dlg = new HyperlinkConvertDialog(frame, list);
            dlg.setLocationRelativeTo(frame);
            dlg.show();

            Pnt2d taPoint = toDiagramPoint(event);
            convertToUml(taPoint,dlg);
        }
        else // 選択されているのがモデルの場合
        {
            // When both model elements and presentations are selected, the drop is rejected.
            if (list != null && list.size() != 0) {
                event.rejectDrop();
                reset();
                return;
            }
            Set acceptable = filterAcceptable(set);
			if (acceptable.size() == 0) {
				event.rejectDrop();
				reset();
				return;
			}
            createModelPresentations(event,acceptable);
        }

        Diagram diagram = editor.getDiagramState().getDiagram();

        // Updates stay disabled while the editor updates, the drop completes and reset runs; they
        // are enabled again last.
        endEdit(null, true);
        diagram.setUpdateEnabled(false);
        editor.onUpdate();
        event.dropComplete(true);

        reset();

        diagram.setUpdateEnabled(true);
    }

    private void convertToUml(Pnt2d taPoint, HyperlinkConvertDialog dlg){
        // Null topics mean no conversion; no command is built.
        List ha = dlg.getTopics();

        if(ha == null){
            return;
        }

        List addNodeList = dlg.getTopicKinds();
        List removeNodeList = dlg.getPackagePaths();
        String linkType = dlg.getLinkChoice();
        boolean moveToRoot = dlg.isCopyToModel();

        AdvancedConvertToUMLCommand command = new AdvancedConvertToUMLCommand();
        // The current targetPresentation and the drop point decide where converted elements go.
        command.setConvertParameters(ha,addNodeList,removeNodeList,linkType,editor.getDiagram() , targetPresentation, taPoint, moveToRoot);

        ElementCreator.getInstance().placeAndGetId(command);

    }

    private void openDroppedFiles(DropTargetDropEvent event){
        Transferable tr = event.getTransferable();

        // Only javaFileListFlavor is read.
        if ( !supportsFileFlavor(tr.getTransferDataFlavors())) {
            return;
        }

        List list = null;
        try {
            // On failure the stack trace is printed and list stays null, so nothing is opened.
            list = (List)tr.getTransferData(fileFlavor);
        } catch (UnsupportedFlavorException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (list != null && list.size() > 0) {
            // Only the first dropped file is opened; any others are ignored.
            File file = (File)list.get(0);
            OpenPrjSeqCommand command = new OpenPrjSeqCommand();
            command.setParameter(file.getAbsolutePath());
            fireEvent(new RunEvent( this , 0 ,
                                 "OpenPrjSeq",
                                 command , 0
                                 , EditEvent.THREAD_SAME ) );
        }
    }

    private boolean supportsFileFlavor(DataFlavor[] flavors) {
        for (int i=0; i<flavors.length; i++) {
            if (fileFlavor.equals(flavors[i])) return true;
        }
        return false;
    }

    /**
     * The command is fired with the diagram canvas as source. endEdit runs here and again in drop.
     */
    public void createModelPresentations(DropTargetDropEvent event, Set set) {
        CreateModelPresentationCommand createCommand = new CreateModelPresentationCommand();

        createCommand.setModels(set);
        createCommand.setDiagram(editor.getDiagram());

        Pnt2d logicPoint = toDiagramPoint(event);
        createCommand.setLocation(logicPoint);
        // May be null, in which case no parent presentation is given.
        createCommand.setParent(targetPresentation);

        fireEvent(new RunEvent( editor.getDiagramCanvas(), 0, "CreateModelPresentation",
            createCommand, 0));

        endEdit(null, true);
    }

    public Pnt2d toDiagramPoint(DropTargetDropEvent event)
    {
        Point screenPoint = event.getLocation();
        final int screenX = screenPoint.x;
        final int screenY = screenPoint.y;
        final double diagramX = converter.toModelX(screenX);
        final double diagramY = converter.toModelY(screenY);
        return new Pnt2d(diagramX, diagramY);
    }

    public void dropActionChanged(DropTargetDragEvent dtde)
    {
        // ignore
    }

   /**
    * Returns a new set and leaves the input unchanged. Every element must be a UModelElement, or
    * the cast throws.
    */
   public Set filterAcceptable(Set set) {
    	Object o;
    	HashSet acceptable = new HashSet();
    	Iterator it = set.iterator();
    	while(it.hasNext()) {
    		o = it.next();
    		if (isAcceptableElement((UModelElement) o)) {
    			acceptable.add(o);
    		}
    	}
    	return acceptable;
    }

    /**
     * Checks run in order and the first matching type decides. The open project model is always
     * refused. UNode needs a Deployment Diagram. UComponent needs a Deployment or Component
     * Diagram, and UArtifact a Component Diagram. UModel and UPackage need a Class or UseCase
     * Diagram. Any other UClassifier is accepted except on a Deployment Diagram, where only
     * «interface» is allowed. Everything else is refused.
     */
    public boolean isAcceptableElement(UModelElement o) {
		String type = "";
	    if (o == ModelTraversal.getOpenProjectModel()) return false;

	    type = editor.getDiagram().getDiagramType();
        if( o instanceof UNode)
        {
            if ( type.equals("Deployment Diagram") ) return true;
            return false;
        }
        if( o instanceof UComponent)
        {
            if ( type.equals("Deployment Diagram") ) return true;
            else if ( type.equals("Component Diagram") ) return true;
            else return false;
        }
        if( o instanceof UArtifact){
            if ( type.equals("Component Diagram") ) return true;
            return false;
        }
        if ( o instanceof UModel ){
            if ( !type.equals("UseCase Diagram") && !type.equals("Class Diagram") ) return false;
            return true;
        }
        if ( o instanceof UPackage ){
            // A USubsystem follows the same diagram rule as other packages.
            if ( o instanceof USubsystem ){
                if ( !type.equals("Class Diagram") && !type.equals("UseCase Diagram")) return false;
                return true;
            }
            if ( !type.equals("Class Diagram") && !type.equals("UseCase Diagram") ) return false;
            return true;
        }
        if ( o instanceof UClassifier )
        {
            if ( type.equals("Deployment Diagram") )
            {
                if (isInterface(o)) return true;
                else return false;
            }
            return true;
        }
        return false;
    }

    private boolean isInterface(UModelElement elem) {
		boolean result = false;
		UStereotype stereo = elem.getStereotype();
		// The stereotype name must equal "interface" exactly, including case.
		if (stereo != null && stereo.getNameString().equals("interface")) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	private void reset()
    {
        // Resets the highlight and the target, removes all context figures and redraws; every drop
        // path calls it.
        dragFigure.setRect(0, 0, 0, 0);
        targetPresentation = null;

        context.clearFigures();

        canvas.resetState();
        canvas.refreshState();
        canvas.redrawView();
    }
}
