/*
 * Handles drag and drop inside the project tree, and drops of project files from outside. A drag
 * gesture records the selected model elements and sums up their kinds in has* flags. Each dragOver
 * checks the node under the pointer against those flags and against the containment of the dragged
 * namespaces, and stores the verdict in dragAccepted. On drop, an accepted local drag becomes a
 * ChangeOrder command when features land on a feature of the same kind, or else a ChangeParent
 * command, each sent through fireEvent. A drop from another source opens the first dropped file as
 * a project. The constructor registers the mode on the tree, and dispose removes the gesture
 * registration.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.ChangeOrderCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.ChangeParentCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.OpenPrjSeqCommand;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUml;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.undo.StateEditable;

import unnamed.AppContext;
import unnamed.EditEvent;
import unnamed.ElementUserObject;
import unnamed.JTreeView;
import unnamed.ModelTraversal;
import unnamed.ModelTree;
import unnamed.RunEvent;
import unnamed.TreeModelView;

/**
 * Serves as both drag source and drop target for one tree, so the elements and flags recorded at
 * drag start are still there when the drop arrives.
 */
public class ProjectDnDMode extends JomtMode implements
	DragSourceListener, DragGestureListener, DropTargetListener  {


	// ======================================== Fields
	private boolean hasModel = false;
	/**
	 * The has* flags describe the kinds among the dragged elements; updateSelectionFlags sets them
	 * at each drag start and isDropAllowed reads them on each dragOver.
	 */
	private boolean hasSubsystem = false;
	private boolean hasPackage=false;
	private boolean hasClassifier=false;
	private boolean hasComponent = false;
	private boolean hasUseCase=false;
	private boolean hasFeature=false;
	private boolean hasStructuralFeature=false;
	private boolean hasBehavioralFeature=false;
	private boolean hasDiagram=false;
	private boolean hasClassOrUseCaseDiagram=false;
	private boolean hasStateOrActivityDiagram=false;
	private boolean hasCollabOrSequenceDiagram=false;
	private boolean hasComponentOrDeploymentDiagram=false;
	private boolean hasNode = false;

	private DropTarget dropTarget;
	private JTree tree;
	private DragGestureRecognizer dragRecognizer = null;
	/**
	 * Elements of the current drag, set at drag start and used both by the drop checks and as the
	 * command payload.
	 */
	private List selectedElements = new ArrayList();
	/**
	 * Verdict of the last dragOver; drop reads it instead of repeating isDropAllowed.
	 */
	private boolean dragAccepted = false;
	/**
	 * Files dragged in carry this flavor; dragOver leaves such drags alone.
	 */
	private DataFlavor projectFileFlavor;

	/**
	 * constructor
	 * @param view view
	 */
	public ProjectDnDMode(TreeModelView view) {
		//treeを取得
		tree = (JTree)((JTreeView)view).getTreeComponent();
		// Both registrations allow copy or move; dragOver then narrows an internal drag to move.
		dragRecognizer = DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(tree, DnDConstants.ACTION_COPY_OR_MOVE, this);
		dropTarget = new DropTarget(tree, DnDConstants.ACTION_COPY_OR_MOVE, this);
		projectFileFlavor = DataFlavor.javaFileListFlavor;
	}

	// ======================================== Event Handler
	public void dragGestureRecognized(DragGestureEvent dge) {

		TreePath[] selection = tree.getSelectionPaths();	// nullが返ることがある
		if(selection == null){
			return;
		}
		selectedElements = getSelectedElements(selection);
		// No drag starts when no selected node holds an element, or when the only element is the
		// open project's model.
		if (selectedElements.size() == 0) {
			return;
		} else if (selectedElements.size() == 1 && selectedElements.get(0) == ModelTraversal.getOpenProjectModel()) {
			return;
		}

		// The transferable carries only the first element's id as text; the drop side checks only
		// for the string flavor and works from selectedElements.
		String epid = String.valueOf(AppContext.projectController.getEditingInfo().doc.getId((StateEditable) selectedElements.get(0)));

		// Flags are set before startDrag so the first dragOver already sees them.
		updateSelectionFlags(selectedElements);

		// If startDrag throws, the drag simply does not begin.
		try {
			dge.startDrag(null, new StringSelection(epid), this);
		}catch(Exception ex) {
			;//何もしない。
		}
	}

	/**
	 * All flags are cleared first so nothing carries over from an earlier drag. A subtype flag is
	 * set beside its general one, so a UModel sets both hasPackage and hasModel. The branches are
	 * exclusive in the order package, classifier, feature, diagram.
	 */
	private void updateSelectionFlags(final List selectedElements){
		hasModel = false;
		hasSubsystem = false;
		hasPackage = false;
		hasClassifier = false;
		hasComponent = false;
		hasUseCase = false;
		hasFeature = false;
		hasStructuralFeature = false;
		hasBehavioralFeature = false;
		hasDiagram = false;
		hasClassOrUseCaseDiagram = false;
		hasStateOrActivityDiagram = false;
		hasCollabOrSequenceDiagram = false;
		hasComponentOrDeploymentDiagram = false;
		hasNode = false;

		for (Iterator ite=selectedElements.iterator(); ite.hasNext();) {
		    UModelElement elem = (UModelElement)ite.next();
		    if (elem instanceof UPackage) {
				hasPackage = true;
			    if (elem instanceof UModel) {
					hasModel = true;
		    	} else if (elem instanceof USubsystem) {
			    	hasSubsystem = true;
		    	}
			} else if (elem instanceof UClassifier) {
				hasClassifier = true;
		    	if (elem instanceof UNode) {
			    	hasNode = true;
		    	} else if (elem instanceof UComponent) {

					hasComponent = true;
		    	} else if (elem instanceof UUseCase) {
			    	hasUseCase = true;
		    	}
			} else if (elem instanceof UFeature){
				hasFeature = true;
				if (elem instanceof UStructuralFeature){
				  hasStructuralFeature = true;
		    	} else if (elem instanceof UBehavioralFeature){
			    	hasBehavioralFeature = true;
		    	}
		    } else if (elem instanceof UDiagram) {
		    	hasDiagram = true;
			    //each diagramtype
			    UDiagram diagram = (UDiagram)elem;
			    String type = diagram.getDiagramType();
			    // Types are matched by exact string; MindMap is grouped with component and
			    // deployment diagrams, and any other type sets only hasDiagram.
			    if ( type.equals("Class Diagram")) {
			      hasClassOrUseCaseDiagram = true;
			    } else if (type.equals("UseCase Diagram")) {
			      hasClassOrUseCaseDiagram = true;
			    } else if (type.equals("StateChart Diagram")) {
			      hasStateOrActivityDiagram = true;
			    } else if (type.equals("Activity Diagram")) {
			      hasStateOrActivityDiagram = true;
			    } else if (type.equals("Collaboration Diagram")) {
			      hasCollabOrSequenceDiagram = true;
			    } else if (type.equals("Sequence Diagram")) {
			      hasCollabOrSequenceDiagram = true;
			    } else if (type.equals("Component Diagram")) {
			      hasComponentOrDeploymentDiagram = true;
			    } else if (type.equals("Deployment Diagram")) {
			      hasComponentOrDeploymentDiagram = true;
			    } else if (type.equals("MindMap")) {
				    hasComponentOrDeploymentDiagram = true;
			    }
		     }
	  	}
	}

	/**
	 * ドロップを受け入れるかを判断する。
	 * @param dtdEvent DropTargetDragEvent
	 * @return ドロップを受け入れるばあいtrue
	 */
    private boolean isDropAllowed(final DropTargetDragEvent dtdEvent) {

		// A selected first row blocks every drop, as does any open property window below.
		if(tree.isRowSelected(0)) {
    		return false;
    	}
		//opening
        if (AppContext.currentProject.hasPropertyWindows()) {
			return false;
		}

		/** ドロップ対象のpoint */
		final Point point = dtdEvent.getLocation();
		/** ドロップ対象のPath */
		final TreePath droptarget = tree.getPathForLocation(point.x, point.y);

		/** ドロップ対象のModelElement */
		UModelElement destinationElement;

		// Off any row getPathForLocation yields null and the drop is refused.
		if (droptarget == null){
			return false;
		} else if ((destinationElement = getElementAtPath(droptarget)) == null) {
			/*
			 * TreePathからModelElementへ変換できない場合、
			 * 選択ModelElementの中にパッケージ以外が含まれていたら処理中止
			 */
			if (hasNonPackage(this.selectedElements)){
				return false;
			}else{
				return true;
			}
		} else if (selectedElements.contains(destinationElement)) {
			// A drop onto one of the dragged elements is refused, and a node target refuses any
			// dragged node, before the type rules below are reached.
			return false;
		} else if (destinationElement instanceof UNode) {
			for (int i = 0; i < selectedElements.size(); i ++) {
				if (selectedElements.get(i) instanceof UNode) {
					return false;
				}
			}
		}

		/*
		 * 次に、dragElementsの選択によって制限される。
		 * （まず、dropElement, またはdragElementsのべつがカレントプロジェクトのもの無い場合の処理は
		 * 常に可能とする）
		 */
		if (destinationElement instanceof UPackage) {
    		// A model refuses features, a subsystem refuses structural features, and any other
    		// package refuses features and models.
    		if (destinationElement instanceof UModel) {
	    		if (hasFeature) {
		    		return false;
			    }
    		} else if (destinationElement instanceof USubsystem) {
	    		if (hasStructuralFeature) {
		    		return false;
			    }
    		} else {
	    		if (hasFeature || hasModel) {
		    		return false;
			    }
    		}
    	} else if (destinationElement instanceof UClassifier) {
    		// A use case refuses packages, classifiers and features. A node or component refuses
    		// packages, classifiers, features and every diagram group flag, so only diagrams of an
    		// unlisted type pass. Other classifiers refuse packages, use cases, nodes and
    		// components.
    		if(destinationElement instanceof UUseCase){
	    		if (hasPackage || hasClassifier || hasFeature) {
		    		return false;
			    }
    		} else if (destinationElement instanceof UNode) {
	    		if (hasPackage || hasClassOrUseCaseDiagram ||
		    			hasFeature  || hasComponentOrDeploymentDiagram ||
			    		hasCollabOrSequenceDiagram ||
				    	hasStateOrActivityDiagram || hasClassifier) {
		    		return false;
			    }
    		} else if (destinationElement instanceof UComponent) {
	    		if (hasPackage || hasClassOrUseCaseDiagram ||
		    			hasFeature  || hasComponentOrDeploymentDiagram ||
			    		hasNode || hasCollabOrSequenceDiagram ||
				    	hasStateOrActivityDiagram || hasClassifier) {
		    		return false;
			    }
    		} else {
	    		if (hasPackage || hasUseCase || hasNode ||
		    			hasComponent ) {
		    		return false;
			    }
    		}
    	} else if (destinationElement instanceof UBehavioralFeature) {
	    	//BOperation
		    if (hasPackage || hasClassifier || hasStructuralFeature ||
		    		hasClassOrUseCaseDiagram || hasComponentOrDeploymentDiagram) {
		    	// An operation target refuses packages, classifiers, structural features, and
		    	// class, use case, component or deployment diagrams.
		    	return false;
	    	}
    	} else if (destinationElement instanceof UStructuralFeature) {
	    	//SFeture
		    if (hasNonStructuralFeature(selectedElements)) {
		    	return false;
		    }
    	} else if (destinationElement instanceof UDiagram) {
	    	//Diagram
		    return false;
		}

    	/*
    	 * dropElementが選択したModelElementのネストした階層構造に含まれているかどうか
    	 * dragNodeの子以下にdropNodeが含まれている場合は移動不可能
    	 */
		List subElements = new ArrayList();
		// subElements keeps growing across the dragged namespaces and is checked after each
		// addition, so a target anywhere below a dragged namespace is refused; moving there would
		// put an element inside its own subtree.
		for (Iterator ite=this.selectedElements.iterator(); ite.hasNext();) {
			UModelElement elem = (UModelElement)ite.next();
			if (elem instanceof UNamespace ) {
				subElements = collectOwnedElements((UNamespace)elem, subElements);
				if (subElements.contains(destinationElement)) {
					return false;
				}
			}
    	}

    	return true;
	}

	/**
	 * 配下のModelElementを取得するメソッド。再帰的に呼び出される
	 */
	private List collectOwnedElements(UNamespace namespace, List list) {
		// Adds the namespace's owned elements, then recurses into those that are namespaces,
		// passing down and returning the same list; a null namespace adds nothing.
		if (namespace == null){
			return list;
		}else{
			java.util.List owned = namespace.getAllOwnedElements();
			list.addAll(owned);

			for (int i = 0; i < owned.size(); i++){
				UModelElement element = (UModelElement)owned.get(i);
				if (element instanceof UNamespace){
					list = collectOwnedElements((UNamespace)element, list);
				}
			}
			return list;
		}
	}

	/**
	 * ModelElementに構造的特徴以外の要素が含まれる場合はtrueを返す。
	 */
	private boolean hasNonStructuralFeature(List list){
		for (Iterator ite=list.iterator(); ite.hasNext();) {
			Object elem = ite.next();
			if (!(elem instanceof UStructuralFeature)){
				return true;
			}
		}
		return false;
	}

	/**
	 * ModelElementに振る舞い的特徴以外の要素が含まれる場合はtrueを返す。
	 */
	private boolean hasNonBehavioralFeature(List list){
		for (Iterator ite=list.iterator(); ite.hasNext();) {
			Object elem = ite.next();
			if (!(elem instanceof UBehavioralFeature)){
				return true;
			}
		}
		return false;
	}

	/**
	 * ModelElementにパッケージ以外の要素が含まれる場合はtrueを返す。
	 */
	private boolean hasNonPackage(List list){
		for (Iterator ite=list.iterator(); ite.hasNext();) {
			Object elem = ite.next();
			if (!(elem instanceof UPackage)){
				return true;
			}
		}
		return false;
	}

	/**
	 * OwningScopeの変更（リオーダ）が必要かを判断する
	 * 以下の場合のみリオーダ処理とする
	 * 	①関数と関数をドロップする場合
	 *  ②変数と変数をドロップする場合
	 * @return true : 必要 , false : 不必要
	 */
	private boolean isReorderTarget(final UModelElement destinationElement) {

		// An empty selection would count as all-structural and all-behavioral here;
		// dragGestureRecognized starts no drag with an empty selection.
		if (!hasNonStructuralFeature(selectedElements) && destinationElement instanceof UStructuralFeature ) {
			return true;
		} else if (!hasNonBehavioralFeature(selectedElements) && destinationElement instanceof UBehavioralFeature) {
			return true;
		} else{
			return false;
		}
	}

	/**
	 * 特定のプレゼンテーションの論理的な親を取得する。
	 * 　　UModelElement : NameSpace を取得
	 * 　　UDiagram      : Diagramの親を取得
	 * @return UModelElement
	 */
	private UModelElement getOwnerElement(UModelElement elem){

		// A diagram's owner is its SimpleDiagram parent, which may be null; other elements report
		// their namespace.
		if(elem instanceof UDiagram){
			SimpleUml simpleUml = SimpleUmlUtil.getSimpleUml(elem);
			if(((SimpleDiagram)simpleUml).getParent() != null){
				return ((SimpleDiagram)simpleUml).getParent();
			}
			return null;
		}else{
			return elem.getNamespace();
		}
	}


	/**
	 * 親の変更が必要かを判断する
	 * ドロップ処理時に呼び出されること
	 * @return true : 必要 , false : 不必要
	 */
	private boolean isParentChangeNeeded(final UModelElement destinationElement){
		//移動の場合、指定したModelElementのの親を取得し、移動対象となる親と比較
		UModelElement parent;
		UModelElement selected;
		boolean isChangeNeeded = false;
		for (Iterator ite=selectedElements.iterator(); ite.hasNext();) {
			selected = (UModelElement)ite.next();
			parent = getOwnerElement(selected);

			// With no target element, any selected element that has an owner forces a change. With
			// a namespace or operation target, any element not already owned by it does. Any other
			// target never needs a parent change.
			if (destinationElement == null) {
				if (parent != destinationElement) {
					isChangeNeeded = true;
					break;
				}
			} else if (destinationElement instanceof UNamespace || destinationElement instanceof UBehavioralFeature) {
				// depending on namespaces to change each owners
				if(parent == null || !parent.equals(destinationElement)){
					isChangeNeeded = true;
					break;
				}
			}
		}
		return isChangeNeeded;
	}

	// ======================================== Drop Target
	public void dragOver(DropTargetDragEvent dtde) {
		// File drags get neither accept nor reject here, and dragAccepted keeps its last value.
		if (dtde.isDataFlavorSupported(projectFileFlavor)) {
			return;
		}

    	if (isDropAllowed(dtde)) {
    		dragAccepted = true;
			dtde.acceptDrag(DnDConstants.ACTION_MOVE);
    	} else {
    		dragAccepted = false;
			dtde.rejectDrag();
    	}

		// Scrolling runs whether or not the drop was allowed.
		autoScroll(dtde);

	}


	/**
	 * スクロールが必要ならスクロールを行う
	 *
	 */
	private void autoScroll(final DropTargetDragEvent event){

		Rectangle rect = tree.getVisibleRect();
		Point point = event.getLocation();

		//表示されているノードの開始行と終了行を取得
		int visibleTopRow = tree.getClosestRowForLocation(rect.x,rect.y);
		// Row height is estimated from the visible rows: a 200-pixel view whose top row is 10 and
		// last row 20 gives 20-pixel rows, and max(1, ...) avoids division by zero when one row
		// fills the view.
		int visibleLastRow = tree.getClosestRowForLocation(rect.x,rect.y + rect.height);

		//一つのノードにつき何行？
		int scrollRowHeight = rect.height / Math.max(1, visibleLastRow - visibleTopRow);

		//スクロールの範囲は上下一行ずつ。　スクロールの量は１行ずつ。
		if(point.y > (rect.y + rect.height - scrollRowHeight)){
			// A pointer within one row of the bottom edge scrolls one row down, clamped to the
			// last row.
			int scrollRow = visibleLastRow + 1;
			if(scrollRow > (tree.getRowCount() - 1)){
				scrollRow = tree.getRowCount() - 1;
			}
			tree.scrollRowToVisible(scrollRow);
		}

		// A pointer within one row of the top edge scrolls one row up, clamped to row 0.
		if(point.y < rect.y + scrollRowHeight){
			int scrollRow = visibleTopRow - 1;
			if(scrollRow < 0){
				scrollRow = 0;
			}
			tree.scrollRowToVisible(scrollRow);
		}

	}

	/**
	 * ドロップイベント処理
	 */
	public void drop(DropTargetDropEvent dtde) {

		// opening an external project file
		if(!dtde.isLocalTransfer()) {
			// ファイルのオープン処理
			dtde.acceptDrop(DnDConstants.ACTION_COPY);
			// A foreign drop is accepted as a copy and reported complete, whether or not a project
			// was opened.
			openDroppedProject(dtde);
			dtde.dropComplete(true);
			return;
		}

		// The flag is cleared before use so a later drop without a new dragOver is ignored; a
		// refused drop returns without calling rejectDrop.
		if (!dragAccepted) {
			return;
		}
		dragAccepted = false;

		if (dtde.getTransferable().isDataFlavorSupported(DataFlavor.stringFlavor)) {
			/** ドロップ対象のpoint */
			final Point point = dtde.getLocation();
			/** ドロップ対象のPath */
			final TreePath droptarget = tree.getClosestPathForLocation(point.x, point.y);

			// The target comes from getClosestPathForLocation, unlike dragOver's
			// getPathForLocation, so a point between rows resolves to the nearest row.
			final UModelElement destinationElement = getElementAtPath(droptarget);
			final UModelElement[] dragElements = new UModelElement[selectedElements.size()];

			for(int i = 0; i < dragElements.length; i++) {
	    		dragElements[i] = (UModelElement)selectedElements.get(i);
			}
			// Reordering is tested first, so features dropped onto a feature of the same kind are
			// reordered and never reparented.
			if (destinationElement != null && isReorderTarget(destinationElement)) {
				ChangeOrderCommand command = new ChangeOrderCommand();
				command.setTarget(destinationElement);
				command.setElements(dragElements);

				/*
				 * イベント発行
				 */
				RunEvent runEvent = new RunEvent(
						tree,
						0,
						"ChangeOrder",
						command,
						0);
				fireEvent(runEvent);
		    } else if(isParentChangeNeeded(destinationElement)){
				/*
				 * 親の変更が必要な場合の処理
				 */


				DefaultMutableTreeNode destNode = (DefaultMutableTreeNode)droptarget.getLastPathComponent();
				// Node action 3 is set for the ChangeParent run when the target is neither a
				// classifier nor a leaf, 0 otherwise, and is set back to 0 after the event.
				if ( ! (destinationElement instanceof UClassifier) &&
						! destNode.isLeaf()) {
					((ModelTree)tree).setNodeAction(3);

				} else {
					((ModelTree)tree).setNodeAction(0);
				}
				ChangeParentCommand command = new ChangeParentCommand();
				command.setParent(destinationElement);
				command.setElements(dragElements);

				/*
				 * イベント発行
				 */
				RunEvent runEvent = new RunEvent(
						tree,
						0,
						"ChangeParent",
						command,
						0);
				fireEvent(runEvent);
				((ModelTree)tree).setNodeAction(0);
			}
			// The selection is cleared after any string drop that passed the dragAccepted check,
			// including one that needed no command.
			tree.clearSelection();
		} else {
			dtde.rejectDrop();
		}
	}

	//=============ファイルをＤＮＤでオープンさせる。

	private void openDroppedProject(DropTargetDropEvent event) {
		Transferable transferable = event.getTransferable();
		DataFlavor[] flavors = transferable.getTransferDataFlavors();
		// Transfers without the file-list flavor are ignored.
		if(!supportsProjectFlavor(flavors)) {
			return;
		}

		List projectList = null;
		try{
			projectList = (List)transferable.getTransferData(projectFileFlavor);
		}catch(UnsupportedFlavorException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}

		// Only the first dropped file is opened, and its command runs with EditEvent.THREAD_SAME.
		if(projectList.size() > 0){
			File projectFile = (File)projectList.get(0);
			OpenPrjSeqCommand command = new OpenPrjSeqCommand();
			command.setParameter(projectFile.getAbsolutePath());
			RunEvent runEvent = new RunEvent(
					this,
					0,
					"OpenPrjSeq",
					command,
					0,
					EditEvent.THREAD_SAME);
			fireEvent(runEvent);
		}
	}

	private boolean supportsProjectFlavor(DataFlavor[] flavors) {
		for(int index = 0; index < flavors.length; index++) {
			if(projectFileFlavor.equals(flavors[index])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null when the node's user object is not an ElementUserObject.
	 */
	private UModelElement getElementAtPath(TreePath path) {
		UModelElement element = null;

		// The path must be non-null and end in a DefaultMutableTreeNode.
		DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)path.getLastPathComponent();

		if ((dmtn.getUserObject()) instanceof ElementUserObject) {
	    	ElementUserObject ep =(ElementUserObject)dmtn.getUserObject();
		    element = (UModelElement)ep.getElement();
		}

		return element;
	}

	/**
	 * Nodes without an ElementUserObject are skipped, so the list may be shorter than the
	 * selection, or empty.
	 */
	private List getSelectedElements(TreePath[] selection) {
		// Null is returned only for a null selection, which dragGestureRecognized checks for
		// before calling.
		if (selection == null) {
			return null;
		} else {
			List selectedElements = new ArrayList();
			for (int i = 0; i < selection.length; i++) {
				DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)selection[i].getLastPathComponent();
				if (dmtn.getUserObject() instanceof ElementUserObject) {
	    			ElementUserObject ep =(ElementUserObject)dmtn.getUserObject();
					selectedElements.add(ep.getElement());
				}
			}
			return selectedElements;
		}
	}

	public void dispose(){

		// Removes this mode as gesture listener and releases the tree, selection and drop target
		// references, so no handler may run after dispose.
		dragRecognizer.removeDragGestureListener(this);
		dragRecognizer.resetRecognizer();
		dragRecognizer = null;
		tree = null;
		selectedElements = null;
		dropTarget = null;

	}

	// ======================================== UnImplement Methods
 	/**
	 * not use
	 */
	public void dragEnter(DragSourceDragEvent dsde) { }
	/**
	 * not use
	 */
	public void dragOver(DragSourceDragEvent dsde) { }
	/**
	 * not use
	 */
	public void dragEnter(DropTargetDragEvent dtde) { }
	/**
	 * not use
	 */
	public void dropActionChanged(DropTargetDragEvent dtde) { }
	/**
	 * not use
	 */
	public void dropActionChanged(DragSourceDragEvent dsde) { }
	/**
	 * not use
	 */
	public void dragExit(DropTargetEvent dte) { }
	/**
	 * not use
	 */
	public void dragDropEnd(DragSourceDropEvent dsde) { }
	/**
	 * not use
	 */
	public void dragExit(DragSourceEvent dragSourceEvent) {
	}
}
