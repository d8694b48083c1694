package unnamed;

import JP.co.obnevio.caddies.jomt.jcontrol.ClosePropViewCommand;

import java.awt.event.WindowEvent;
import java.util.MissingResourceException;

import javax.swing.JDialog;

public class PropertyDialogEditor extends DialogEditor{

  private ToolController toolController;

  /**
   * コンストラクタ。
   * @param toolController フレーム
   * @param projectView プロジェクトビュー
   * @param modal モーダルかモードレスか
   */
  public PropertyDialogEditor(ToolController toolController, ProjectView projectView, boolean modal){
    super(toolController, projectView, modal);
    this.toolController = toolController;
    // Runs after super has set up the editor, which must be a RefreshableEditor.
    refreshLayout();
  }

  public void refreshLayout(){
    ((RefreshableEditor) editor).refresh();
  }

  /**
   * The dialog window.
   */
  public JDialog getWindow(){
    return (JDialog)((ComponentView)getView()).getComponent();
  }

  public ToolController getToolController(){
    return toolController;
  }

  /**
   * Closing the window removes this dialog from the current project.
   */
  public void windowClosing(WindowEvent e){
    unregister();
  }

  /**
   * Removing the window activates its property view, which is then closed, so the views that
   * remain take the edits again.
   */
  public void unregister(){
    AppContext.currentProject.removePropertyWindow(this);
    new ClosePropViewCommand().execute();
  }

  /**
   * Falls back to the key itself when no resource is found.
   */
  public String localize(String key){
    try{
      return ResourceLoader.getProjectViewCache().getString(key);
    }catch(MissingResourceException ex){
      return key;
    }
  }

  public EditorMediator createListener(){
    return AppContext.modelHolder.createPropertyDialogMediator();
  }

}
