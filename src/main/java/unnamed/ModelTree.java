package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Tree that reacts to model inserts according to nodeAction and can start editing the first
 * inserted node.
 */
public class ModelTree extends JTree implements TreeModelListener{
	public void setEditOnInsert(boolean editOnInsert){
		this.editOnInsert = editOnInsert;
	}

	public void setNodeAction(int nodeAction){
		this.nodeAction = nodeAction;
	}

	public int getNodeAction(){
		return nodeAction;
	}

	/**
	 * Switches to action 1, so later inserts expand parents up to this level.
	 */
	public void expandToLevel(int level){
		this.expandLevel = level;
		nodeAction = 1;
	}

	/**
	 * Both settings on gives mode 1, and only show_id gives mode 2. Name only, or neither setting,
	 * gives mode 0.
	 */
	public ModelTree(){
		boolean showName = AppContext.toolHolder.getBooleanWithDefault("view.tree.show_name");
		boolean showId = AppContext.toolHolder.getBooleanWithDefault("view.tree.show_id");
		if(showName && showId){
			setDisplayMode(1);
		}else{
			if(showId){
				setDisplayMode(2);
			}else{
				setDisplayMode(0);
			}
		}
		// Shows the element icons and the lock marks of the team server (UpdataLockCommand).
		setCellRenderer(new PackageTreeRenderer());
		// Renames edit through this editor, which the project view mode listens to.
		setCellEditor(new DefaultTreeCellEditor(this, (DefaultTreeCellRenderer)getCellRenderer()));
    }

	public void treeStructureChanged(TreeModelEvent event){
	}
	/**
	 * Restarts editing once at the path remembered by the last scroll to an inserted node.
	 */
	public void treeNodesChanged(TreeModelEvent event){
		if(editOnInsert && pendingPath != null){
			TreePath path = pendingPath;
			pendingPath = null;
			clearSelection();
			setSelectionPath(path);
			setEditable(true);
			startEditingAtPath(path);
		}
	}
	public void treeNodesInserted(TreeModelEvent event){
		TreePath path = event.getTreePath();
		int action = nodeAction;
		switch(action){
		case 2: // collapse
			if( ! isCollapsed(path)){
				collapsePath(path);
			}
			break;
		case 1: // expand up to expandLevel
			// Action 1 expects the parent node of every insert to be an ElementCountNode.
			ElementCountNode treeNode = (ElementCountNode)path.getLastPathComponent();
			int level = treeNode.getLevel();
			if(level <= expandLevel){
				expandPath(path);
			}
			break;
		case 3: // only scroll to the new node
			scrollToNewNode(event);
			break;
		default:
			expandPath(path);
			scrollToNewNode(event);
		}
	}
	/**
	 * Only the first inserted child is scrolled to, and it is remembered as pendingPath for later
	 * edits.
	 */
	private void scrollToNewNode(TreeModelEvent event){
		TreePath path = event.getTreePath();
		Object[] children = event.getChildren();
		if(children[0] != null){
			pendingPath = path.pathByAddingChild(children[0]);
			scrollPathToVisible(pendingPath);
			clearSelection();
			if(editOnInsert){
				setSelectionPath(pendingPath);
				setEditable(true);
				startEditingAtPath(pendingPath);
			}
		}
	}
	public void treeNodesRemoved(TreeModelEvent event){
	}

	/**
	 * Drops the models, editor, renderer and listeners, so the tree must not be shown or used
	 * afterwards.
	 */
	public void releaseResources(){
		if(getDropTarget() != null){
			setDropTarget(null);
		}
		treeModel = null;
		selectionModel = null;
		cellEditor = null;
		cellRenderer = null;
		listenerList = null;
	}

	public void setDisplayMode(int displaymode){
			this.displayMode = displaymode;
	}

	/**
	 * Alias text is used only with a PackageTreeRenderer showing icons, and only for
	 * ElementCountNodes of topic "usecase" or "class". All other nodes get the default text.
	 */
	public String convertValueToText(Object value,boolean selected,boolean expanded,boolean leaf,int row,boolean hasFocus){
   		String name = null;
    	TreeCellRenderer renderer  = getCellRenderer();
	    PackageTreeRenderer rendererPackage = null;

    	if(renderer != null && renderer instanceof PackageTreeRenderer){
    		rendererPackage = (PackageTreeRenderer)renderer;
    	}

	    if(rendererPackage != null && rendererPackage.isIconVisible() && value instanceof ElementCountNode
                  && (((ElementCountNode)value).getTopicName().equals("usecase") || ((ElementCountNode)value).getTopicName().equals("class"))){
            name = getDisplayText(value);
    	}
    	else{
    		name = super.convertValueToText(value,selected,expanded,leaf,row,hasFocus);
    	}
		return name;
	}

	/**
	 * Expects the node's user object to be an ElementHolder of a UModelElement. A missing alias
	 * counts as empty, so mode 1 shows ":name" and mode 2 shows an empty label. Any other mode
	 * gives null.
	 */
	public String getDisplayText(final Object value){
		        ElementCountNode node = (ElementCountNode)value;
		        ElementHolder holder = (ElementHolder)node.getUserObject();
		        UModelElement element = (UModelElement)holder.getElement();
		        UTaggedValue aliasTaggedValue = SimpleModelElement.getTaggedValue(element, "alias");
				String alias = "";
		        if(aliasTaggedValue != null){
		        	alias = aliasTaggedValue.getValue().getBody();
		        }
				if(displayMode == 0){
					return value.toString();
				}else{
					if(displayMode == 1){
						return alias + ":" + element.toString();
					}else{
						if(displayMode == 2){
							return alias;
						}
					}
				}
				return null;
	}

	private TreePath pendingPath;
	// 0: node text, 1: alias and element, 2: alias only
	private int displayMode = 0;
	private boolean editOnInsert = false;
	private int nodeAction = 0;
	private int expandLevel = 0;
}
