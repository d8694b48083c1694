/*
 * Turns clicks and Enter presses on entries of the diagram list view into commands, after
 * registering itself as mouse and key listener on the view's component. A right click first
 * selects the row under the pointer and shows the cached popup menu. A double click or an Enter
 * release dispatches a command to open the diagram editor. Entries the current project's document
 * does not contain are ignored.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.OpenDiagramEditorFromTabCommand;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.undo.StateEditable;

import unnamed.AppContext;
import unnamed.ComponentPlacer;
import unnamed.EntityStore;
import unnamed.DiagramListEditor;
import unnamed.RunEvent;

public class DiagramViewMode extends JomtMode {

  private DiagramListEditor view;

  private EntityStore document = null;

  public DiagramViewMode(DiagramListEditor view) {
    this.view = view;
    initKeyBindings();
    view.getView().getComponent().addMouseListener(this);
    view.getView().getComponent().addKeyListener(this);
  }

  /**
   * Maps Enter, while a descendant of the component has focus, to the name enterKeyDispose and
   * stores a null action under that name in the view's action map.
   */
  public void initKeyBindings() {
    InputMap input = view.getView().getComponent().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    KeyStroke pressKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    input.put(pressKey, "enterKeyDispose");
    view.getView().getActionMap().put("enterKeyDispose", null);
  }

  public void mouseClicked(MouseEvent e) {
    document = AppContext.projectController.getCurrentProject().doc;
    DiagramListEditor tree = AppContext.currentProject.getOverviewWindow().getViewTree();
    if (SwingUtilities.isRightMouseButton(e)) {
      tree.selectRow(e.getPoint().y);
    }
    Object target = tree.getSelectedObject();

    if (target == null) {
      return;
    }

    // The selection must be a StateEditable held by the current project's document.
    if (document.contains((StateEditable) target) == false) {
      return;
    }

    if (SwingUtilities.isRightMouseButton(e)) {
      showDiagramPopup(target, e);
    } else if (e.getClickCount() >= 2) {
      // Reached for non-right clicks counted two or more.
      openDiagramEditor(e);
    }
  }

  private void showDiagramPopup(Object target, MouseEvent e) {
    ComponentPlacer popupMenu = view.getCachedResource("DiagramViewPopup");

    showMenu(popupMenu, e);
  }

  private void showMenu(ComponentPlacer popupMenu, MouseEvent e) {
    Component component = e.getComponent();
    popupMenu.placeComponent(component, e.getX(), e.getY());
  }

  private void openDiagramEditor(MouseEvent e) {
    dispatchOpenEditor((InputEvent) e);
  }

  public void keyReleased(KeyEvent e) {
    super.keyReleased(e);
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      dispatchOpenEditor(e);
    }
  }

  /**
   * The command carries no parameters; it uses the triggering event's source, id and modifiers.
   */
  private void dispatchOpenEditor(InputEvent e) {
    OpenDiagramEditorFromTabCommand command = new OpenDiagramEditorFromTabCommand();

    dispatch(new RunEvent(e.getSource(), e.getID(), "OpenDiagramEditorFromTab", command, e.getModifiers()));
  }

}
