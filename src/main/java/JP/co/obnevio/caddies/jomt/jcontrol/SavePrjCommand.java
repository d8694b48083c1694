/*
 * Saves the current project to its existing document name between beginSave and endSave on the
 * view holder. endSave sits in finally, so it follows every beginSave, including when no project
 * is open. Compression and backup settings come from preferences, and resources are stored first
 * when a file name is set. Any failure sets the result to 1, and the views are still updated after
 * a failed save.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.SaveFailedException;
import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.io.IOException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DrawingUtil;
import unnamed.EntityStore;

/**
 * プロジェクトを保存するコマンド。
 */
public class SavePrjCommand extends BaseCommand {

  /**
   * プロジェクトを保存します。
   */
  public void execute() {
        AppContext.viewHolder.beginSave();
    EntityStore.setZipped(AppContext.preferences.getBooleanWithDefault("file.compress_save"));
    EntityStore.setBackupOnSave(AppContext.preferences.getBooleanWithDefault("file.create_backupfile_projectfile"));

    try {
      Project project = AppContext.projectController.getProject();
      if (project == null) {
        return;
      }

      try {
        if (AppContext.resourceState.fileName != null) {
          AppContext.resourceHolder.store();
        }
        DrawingUtil.storeProfile(project.doc);
        project.doc.save();
      } catch (SaveFailedException e) {
        setResult(1);
                AppLog.reportWarning("app", "tellSaveFail");
      } catch (IOException e) {
        setResult(1);
                AppLog.reportWarning("app", "tellSaveFail");
      }
      AppContext.viewHolder.updateViews();
        } catch (Throwable e) {
      setResult(1);
      if(e instanceof OutOfMemoryError){
        AppLog.reportWarning("app", "OutOfMemoryError");
      }else{
        AppLog.logException(e);
      }
    } finally {
      AppContext.viewHolder.endSave();
        }
  }
}
