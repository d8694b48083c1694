/*
 * Resizes a classifier-role presentation and its lifeline inside one transaction. When no
 * presentation was set, it takes the one from the editor's single selection. A zero width and
 * height, or a zero lifeline length, mean the current value is kept. Afterwards the termination
 * and the presentations on the role are updated, and the role may be switched to auto-resize.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.ErrorReporter;

/**
 * オブジェクトのリサイズコマンド。
 */
public class ResizeObjectCommand extends BaseCommand {

  /** オブジェクトプレゼンテーション */
  public IClassifierRolePresentation rolePresentation = null;

  /** 変更後の幅 */
  public double width = 0.0;

  /** 変更後の高さ */
  public double height = 0.0;

  /** 変更後の位置 */
  public Pnt2d location = null;

  /**
   * Lifeline length to apply; zero keeps the presentation's current length.
   */
  public double lifelineLength = 0.0;

  /**
   * コンストラクタ。
   */
  public ResizeObjectCommand() {
  }

  public void setPresentation(IClassifierRolePresentation presentation) {
    rolePresentation = presentation;
  }

  /**
   * リサイズ後のサイズを設定します。
   */
  public void setSize(double width, double height) {
    this.width = width;
    this.height = height;
  }

  public void setLifelineLength(double length) {
    this.lifelineLength = length;
  }

  /**
   * リサイズコマンドを実行します。
   */
  public void execute() {
    EntityStore doc = AppContext.projectController.getProject().doc;
    if (doc == null) {return;}

    try {
      if (rolePresentation == null) {
        DiagramEditor editor = AppContext.currentProject.
                              getDiagramEditor();
        if (editor != null) {
          UPresentation[] psFigures = editor.getSelectedPresentations();
          if(psFigures == null || psFigures.length != 1 ||
			 !(psFigures[0] instanceof IClassifierRolePresentation)){
			return;
		  }
          rolePresentation = (IClassifierRolePresentation)psFigures[0];
        }
      }
      // Still null when no editor is open.
      if (rolePresentation == null) { return; }
      // The current size replaces the values only when both are zero. A zero height with a
      // non-zero width is applied as zero.
      if (width == 0 && height == 0) {
        width = rolePresentation.getWidth();
        height = rolePresentation.getHeight();
      }

      if (lifelineLength == 0) {
        lifelineLength = rolePresentation.getLifelineLength();
      }
      // Widths below 20, such as 15, are rejected and nothing changes. The check uses the width
      // after any fallback.
      if (width < 20) { return; }

      try {
        doc.beginTransaction();

        rolePresentation.setSize(width, height);
        if (location != null){
          rolePresentation.setLocation(location);
        }
        rolePresentation.setLifelineLength(lifelineLength);
        // The termination and the attached presentations are updated after the size, location and
        // lifeline length are set.
        rolePresentation.updateTermination();
        rolePresentation.movePresentationsOnClassifierRole();
        
        IClassifierRolePresentation rolePresen = rolePresentation;
        // A role that is not in auto-resize mode is switched to it when its notation type is 1 or
        // 2. Other types keep the size just set.
        if(rolePresen.getAutoResize()){
          rolePresen.resize();
        }else{
            // 表記種別 1, 2 の場合は自動リサイズに切り替える
            int type = rolePresen.getNotationType();
            if(  (type == 1) || 
                 (type == 2) ){
                rolePresen.setAutoResize(true);
                rolePresen.resize();          
            }
        }
          
        doc.commitTransaction();
      } catch (BadTransactionException e) {
        ErrorReporter.debugPrint("ResizeCommand#execute() : bad transaction");
        AppLog.logException(e);
        doc.rollbackTransaction();
      }

    } catch (Exception e) {
      AppLog.logException(e);
    }
  }
}
