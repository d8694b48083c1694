/*
 * Main application window view that forwards most calls to the DiagramView held in the inherited
 * editor field. The constructor loads the management-window resources into a static field, throws
 * when they are missing, and refreshes the main view. setProject moves listeners from the old
 * project to the new one, and the title then follows the document's name and modified state. The
 * install methods attach bindings built by the ActionManager to the workspace, the project manager
 * and the login state. setActions must be called first, since those methods and setProject
 * dereference actions.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

public class ManagementView extends AbstractEditor implements PropertyChangeListener {
   private ActionManager actions;
   private static MultiResourceBundle resources;
   private PropertyEnablerDispatcher projectListener;
   private Project project;

   public ManagementView() {
      // resources is static, so each construction replaces the bundle that getResources returns.
      resources = ResourceLoader.getManagementWindowCache();
      if(resources == null) {
         AppLog.reportError("app", "NoManagementWindowProperty");
         throw new RuntimeException("resource for ManagementView was not found.");
      }
      // getMainView casts the inherited editor field, so it must already hold a DiagramView when
      // this line runs.
      this.getMainView().refresh();
   }

   private DiagramView getMainView() {
      return (DiagramView)this.editor;
   }

   public Point getLocation() {
      return this.getMainView().getLocation();
   }

   public Dimension getSize() {
      return this.getMainView().getSize();
   }

   public Point getWindowLocation() {
      return getLocation();
   }

   public Dimension getWindowSize() {
      return getSize();
   }

   /** Same as setPanelState: shows the login state in the status bar. */
   public void setServerStatus(boolean login, String host, String project, String user, boolean pwd) {
      setPanelState(login, host, project, user, pwd);
   }

   /** Same as getFrame. */
   public ComponentHandle getMainFrame() {
      return getFrame();
   }

   /**
    * Does nothing while AppContext.modifiedFlag is set; otherwise the action manager syncs its
    * actions with the given editor.
    */
   public void attachDiagram(DiagramEditor editor) {
      if(AppContext.modifiedFlag)
         return;
      this.actions.syncEditorActions(editor);
   }

   public void addView(AbstractDiagramView view) {
      this.getMainView().addFigure(view);
   }

   public void removeView(AbstractDiagramView view) {
      this.getMainView().removeFigure(view);
   }

   public void setViewVisible(AbstractDiagramView view, boolean visible) {
      this.getMainView().setFigureSelected(view, visible);
   }

   public void showView(AbstractDiagramView view) {
      this.getMainView().selectFigure(view);
   }

   public void clearView() {
      this.getMainView().close();
   }

   public void setProject(Project newBundle) {
      // Setting the same project again returns early, which keeps listeners from being added
      // twice.
      if(this.project == newBundle)
         return;

      if(this.project != null) {
         // The old project's listeners are removed first, so its events no longer reach this view
         // or its actions.
         this.project.removePropertyChangeListener(this.projectListener);
         this.projectListener = null;
         this.project.doc.removePropertyChangeListener("modified", this);
         this.project.doc.removePropertyChangeListener("documentName", this);
      }

      if(newBundle != null) {
         this.projectListener = this.actions.createProjectBindings(newBundle);
         newBundle.addPropertyChangeListener(this.projectListener);
         // The "modified" and "documentName" listeners make the title's modified marker and file
         // name follow the document (Save As renames a document that may be unmodified).
         newBundle.doc.addPropertyChangeListener("modified", this);
         newBundle.doc.addPropertyChangeListener("documentName", this);
      }
      // The field is set before updateTitle so the title reflects the new project; null leaves
      // only the product label.
      this.project = newBundle;
      this.updateTitle();
   }

   public void installListener(WorkspaceManager window) {
      window.addChangeListener(this.actions.createWindowBindings(window));
   }

   public Action getAction(String actionKey) {
      return (Action)this.actions.getActionMap().get(actionKey);
   }

   public void installMenuItem(ProjectManager state) {
      state.addPropertyChangeListener(this.actions.createProjectStateBindings(state));
   }

   public void installButton(LoginState state) {
      state.addChangeListener(this.actions.createLoginBindings(state));
   }

   public void installRecentFileMenu(ProjectManager state) {
      state.addPropertyChangeListener(this.createRecentFileMenu(state));
   }

   public void detachDiagram(DiagramEditor editor) {
      if(AppContext.modifiedFlag)
         return;
      // Does nothing while AppContext.modifiedFlag is set; otherwise adds a listener built from
      // the selection bindings to the editor.
      editor.addPropertyChangeListener(this.actions.createSelectionBindings(editor));
   }

   public PropertyChangeDispatcher createRecentFileMenu(ProjectManager state) {
      PropertyChangeDispatcher dispatcher = new PropertyChangeDispatcher();
      PropertyChangeMatcher matcher = new RecentProjectMenuUpdater();
      // The matcher reacts to the "recentFileName" property of the given ProjectManager.
      matcher.init(state, "recentFileName", null, null, null);
      dispatcher.addHandler(matcher);
      return dispatcher;
   }

   public void exitApplication(WindowEvent e) {
      // Ends the JVM at once with status 0.
      System.exit(0);
   }

   public void fireQuitAction(WindowEvent e) {
      EventAction act = new EventAction("Quit");
      // Turns the window event into a "Quit" action event with the same source and id.
      act.actionPerformed(new ActionEvent(e.getSource(), e.getID(), "Quit"));
   }

   public void handleWindowEvent(WindowEvent e) {
      super.handleWindowEvent(e);
      // Repaints the diagram after the superclass has handled the event.
      this.refreshView();
   }

   public void refreshView() {
      this.getMainView().paintDiagram();
   }

   public DesktopHandle getDesktop() {
      return this.getMainView().getDesktop();
   }

   public TabbedPaneHandle getDiagramTabbedPane() {
      return this.getMainView().getDiagramTabbedPane();
   }

   public SplitPaneHandle getSplitPane() {
      return this.getMainView().getSplitPane();
   }

   // Title is the product label, followed by the project name and a marker when it is modified
   public void updateTitle() {
      // Example: a project whose document is named "model" and is modified gives "<product label>
      // - [model] (*)".
      ProjectView frame = (ProjectView)this.getFrame();
      String label = ResourceLoader.getJudeCache().getString("product.label");
      StringBuffer title = new StringBuffer(label);
      if(this.project != null) {
         String name = this.project.doc.getDocumentName();
         title.append(" - [");
         title.append(name);
         title.append("]");
         if(this.project.doc.isModified())
            title.append(" (*)");
      }
      frame.setTitle(title.toString());
   }

   public void propertyChange(PropertyChangeEvent evt) {
      // Any "modified" or "documentName" change redraws the title.
      this.updateTitle();
   }

   public MenuBarHandle getCanvas() {
      return this.getMainView().getMenuBarHandle();
   }

   public void initLayout() {
      // Editing is switched off before the inherited layout runs, and the diagram is laid out
      // after it.
      this.getMainView().setEditable(false);
      super.initLayout();
      this.getMainView().layoutDiagram();
   }

   public void setPanelState(boolean isToolBar, String zoom, String direction, String componentName, boolean isGrid) {
      // The five values are passed on unchanged as diagram options.
      this.getMainView().setDiagramOptions(isToolBar, zoom, direction, componentName, isGrid);
   }

   public ActionManager getActions() {
      return this.actions;
   }

   public void setActions(ActionManager actions) {
      this.actions = actions;
   }

   public static MultiResourceBundle getResources() {
      return resources;
   }

   /**
    * The main window is this view's controller.
    */
   public EditorMediator createListener() {
      return AppContext.modelHolder.createMainWindow();
   }
}
