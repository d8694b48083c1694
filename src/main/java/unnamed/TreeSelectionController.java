/*
 * Listens to selections in the overview window's trees and passes each selected model element to
 * the workspace manager's secondary pane. It also shows a wait cursor on the diagram view while
 * busy, keeping a nesting depth so that nested beginBusy and endBusy pairs swap the cursor only at
 * the outermost level. attachListeners must run after the overview window exists, since it fetches
 * the trees through it.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.Cursor;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class TreeSelectionController extends WindowMediator
  implements Controller, TreeSelectionListener
{
  private Cursor savedCursor;
  /**
   * Counts open beginBusy calls; each must be matched by one endBusy.
   */
  private int busyDepth = 0;

  public TreeSelectionController() {  } 
  public void beginBusy() {
    // Only the outermost call saves the current cursor; with two nested calls the depth goes 0, 1,
    // 2 and the second leaves the cursor alone.
    if (this.busyDepth == 0) {
      ComponentView view = (ComponentView)controller().getDiagramView().getView();

      this.savedCursor = 
        ((CursorHolder)view.getCursorHandle()).getCursor();

      // show the wait cursor while busy
      view.setCursorHandle(new CursorHolder(
        Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)));
    }

    this.busyDepth += 1;
  }

  /**
   * The cursor comes back only when the depth falls from 1 to 0, and it is set directly on the
   * view's component.
   */
  public void endBusy() { if (this.busyDepth == 1) {
      ComponentView view = (ComponentView)controller().getDiagramView().getView();

      view.getComponent().setCursor(this.savedCursor);
    }

    this.busyDepth -= 1;
  }

  private WorkspaceManager controller() {
    return (WorkspaceManager)this.controller;
  }

  public void valueChanged(TreeSelectionEvent e)
  {
    TreePath path = e.getNewLeadSelectionPath();
    // A cleared selection has no lead path, so nothing is forwarded.
    if (path == null) {
      return;
    }
    Object lastPart = path.getLastPathComponent();
    if ((lastPart instanceof DefaultMutableTreeNode)) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)lastPart;
      Object p = node.getUserObject();
      // Nodes whose user object is not an ElementUserObject, and elements that are not model
      // elements, are ignored.
      if ((p instanceof ElementUserObject)) {
        ElementUserObject presentation = (ElementUserObject)p;
        UElement element = presentation.getElement();
        if ((element instanceof UModelElement)) {
          controller().notifySecondaryPane((UModelElement)element);
        } else if ((element instanceof DiagramViewInfo)) {
        }

      }

    }

  }

  public void attachListeners()
  {
    addSelectionListener(this);
  }

  /**
   * The same listener is added to the UML tree and the inheritance tree, and to the activity tree
   * only when the reload flag is set.
   */
  private void addSelectionListener(TreeSelectionListener listener) {
    ProjectViewEditor ov = controller().getOverviewWindow();
    ((JTree)((ModelTreeController)ov.getUmlSelection()).getTree())
      .getSelectionModel().addTreeSelectionListener(listener);

    ((InheritanceTree)((GeneralizableElementView)ov.getInheritanceSelection()).getTree())
      .getSelectionModel().addTreeSelectionListener(listener);

    if (AppContext.reloadFlag) {
      ((JTree)((ModelTreeController)ov.getActivitySelection()).getTree())
        .getSelectionModel().addTreeSelectionListener(listener);
    }
  }
}
