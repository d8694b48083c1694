/*
 * Fetches a project's models from the current server admin and changes their locks, turning server
 * faults into user messages. getModelInfos loads the models and replaces each lock's user id with
 * the member's display name through refreshLockOwners and resolveUserName. lockModels sends new
 * lock settings and reports success as a boolean, naming the affected models when some are already
 * locked or lack permission. A remote failure whose message ends in "NO_SESSION" disconnects the
 * client: the admin's project name is cleared, the server is marked offline and the current admin
 * is dropped. Apart from the project info, all state lives in AppContext.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.enterprise.file.NeedReBootException;
import JP.co.obnevio.caddies.jomt.enterprise.lock.HadBeenLockedException;
import JP.co.obnevio.caddies.jomt.enterprise.lock.LockInfo;
import JP.co.obnevio.caddies.jomt.enterprise.lock.NoSuchLockException;
import JP.co.obnevio.caddies.jomt.enterprise.member.NoMemberException;
import JP.co.obnevio.caddies.jomt.enterprise.model.DBException;
import JP.co.obnevio.caddies.jomt.enterprise.model.ModelInfo;
import JP.co.obnevio.caddies.jomt.enterprise.permission.NoEnoughPermissionException;
import JP.co.obnevio.caddies.jomt.enterprise.project.NoProjectException;
import JP.co.obnevio.caddies.jomt.enterprise.project.ProjectInfo;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * ロックサービス。
 *
 */
public class ProjectLockService implements EnterpriseModelAccess {

    /**
     * Project whose models are listed and locked; set once in the constructor.
     */
    private ProjectInfo projectInfo;

    /**
     * コンストラクタ。
     *
     * @param projectInfo_ 当該プロジェクトインフォ
     */
    public ProjectLockService(ProjectInfo projectInfo_) {
        projectInfo = projectInfo_;
    }

    /**
     * モデルインフォを取得する。
     *
     * @return 当該プロジェクトのモデルインフォ
     */
    public ModelInfo[] getModelInfos() {
        // Starts empty, so a remote failure, which assigns nothing, returns an empty array.
        ModelInfo[] modelInfos = new ModelInfo[0];
        boolean bExceptClientOfNoSession = false;
        do{
            try {
              modelInfos = AppContext.editorHolder.currentAdmin.getModelsInProject(projectInfo);

            } catch (NoProjectException e) {
                MessageLogger.reportWarning("app", "NO such Project");

                // A missing project yields an empty array after a warning.
                modelInfos = new ModelInfo[0];


            } catch (RemoteException e) {

                // The fault type is the text after the first space of the message: "X NO_SESSION"
                // triggers the disconnect, while any other suffix or a message without a space is
                // reported as a plain connection failure.
                String exceptionDetail = e.getMessage();
                if (exceptionDetail.indexOf(" ") != -1) {
                    String flag = exceptionDetail.substring(exceptionDetail.indexOf(" ") + 1, exceptionDetail.length());
                    if (flag.equals("NO_SESSION")){
                    	MessageLogger.reportWarning("app", "can'tConnect");
        				// The project name is cleared on the current admin before
        				// setCurrentAdmin(null) drops it.
        				AppContext.editorHolder.currentAdmin.setProjectName(null);
        				AppContext.currentProject.getManagementView().setServerStatus(false, "", "", "", false);
        				AppContext.editorHolder.setCurrentAdmin((ClientServiceProxy)null);
                    } else {
                    	MessageLogger.reportWarning("app", "FailToConnect");
                    }
                } else {
                	MessageLogger.reportWarning("app", "FailToConnect");
                }

            }
      }while(bExceptClientOfNoSession);

      // Lock owners are resolved even for an empty array, where the loop does nothing.
      refreshLockOwners(modelInfos);
        return modelInfos;
    }

    /**
     * プロジェクトインフォを取得する。
     */
    public ProjectInfo getProjectInfo() {
        return projectInfo;
    }

    /**
     * 接続判定。
     */
    public boolean isConnected() {
        return true;
    }

    /**
     * ユーザーIDを取得。
     */
    public String getUserId() {

        String userId = "";
        return AppContext.editorHolder.currentAdmin.getProjectName();
    }

    /**
     * ロック表示名を解決する。
     *
     * @param modelInfos モデルインフォ配列
     */
    private void refreshLockOwners(ModelInfo[] modelInfos) {

        // Each lock's user id is overwritten in place with a display name; a member that cannot be
        // found gives an empty name, so id "u1" with no member becomes "".
        for (int index = 0; index < modelInfos.length; index++) {
            LockInfo info = modelInfos[index].getLockInfo();
            if (info != null) {
                info.setUserId(resolveUserName(info.getUserId()));
            }
        }
    }

    /**
     * ユーザーIDより表示名を解決する。
     * 対応ID文字列が無い場合には空文字列を返す。
     *
     * @param userId ユーザーID文字列
     */
    private String resolveUserName(String userId) {

        String member = "";
        // With no current admin, no lookup is made and the empty name is returned.
        if (AppContext.editorHolder.currentAdmin == null) {
            return member;
        }

        boolean bExceptClientOfNoSession = false;
        do{
            try {
            	
                // NoMemberException leaves member as the empty string, and so does
                // RemoteException, after its warning and possible disconnect.
                member = AppContext.editorHolder.currentAdmin.fetchMember(userId).getName();
            }catch (NoMemberException ex){
            }
            catch (RemoteException e) {
                String exceptionDetail = e.getMessage();
                if (exceptionDetail.indexOf(" ") != -1) {
                    String flag = exceptionDetail.substring(exceptionDetail.indexOf(" ") + 1, exceptionDetail.length());
                    if (flag.equals("NO_SESSION")){
                    	MessageLogger.reportWarning("app", "can'tConnect");
        				AppContext.editorHolder.currentAdmin.setProjectName(null);
        				AppContext.currentProject.getManagementView().setServerStatus(false, "", "", "", false);
        				AppContext.editorHolder.setCurrentAdmin((ClientServiceProxy)null);
                    } else {
                    	MessageLogger.reportWarning("app", "FailToConnect");
                    }
                } else {
                	MessageLogger.reportWarning("app", "FailToConnect");
                }
            }
      }while(bExceptClientOfNoSession);
        return member;
    }

    /**
     * モデルをロックする。
     *
     * @param modelInfos ロック対象のモデルインフォ配列
     * @param info       設定値
     */
    public boolean lockModels(Object[] modelInfos, LockInfo[] info) {

        	try {
        		// Returns true only if changeModelLocks returns normally; each fault below logs a
        		// message and returns false.
        		AppContext.editorHolder.currentAdmin.changeModelLocks(modelInfos, info);
        		MessageLogger.requestFeedback("app", "SetLock");
                return true;
         } catch (NoSuchLockException e) {
             MessageLogger.reportWarning("app", "No Such Lock!");
             return false;
         } catch (HadBeenLockedException e) {

             // The fault reason is a space-separated list whose first word is skipped; each
             // following word with a space after it is taken as a model id, so "L a b c " yields
             // a, b and c.
             String reason = e.getFaultReason();
             int counter = 0;
             List lockedModelList = new ArrayList();
             reason = reason.substring(reason.indexOf(" ") + 1, reason.length());
             while (reason.indexOf(" ") != -1) {
                   String aModelId = reason.substring(0, reason.indexOf(" "));
                   // The list is capped: when 11 ids are already collected and another remains,
                   // counter is set and the loop stops, which appends "more..." to the message.
                   if (lockedModelList.size() > 10) {
                       counter = 1;
                       break;
                   }
                   lockedModelList.add(aModelId);
                   reason = reason.substring(reason.indexOf(" ") + 1, reason.length());
             }
             StringBuffer modelNameBuffer = new StringBuffer();
             for (int j = 0; j < lockedModelList.size(); j++) {
                  String eachModelId = (String)lockedModelList.get(j);
                  // Each id is matched against the requested models and replaced by that model's
                  // name plus a newline; ids not among them add nothing, and if none match no
                  // message is logged.
                  for (int i = 0; i < modelInfos.length; i++) {
                       String aModelId = ((ModelInfo)modelInfos[i]).getId();
                       if (aModelId.equals(eachModelId)) {
                           modelNameBuffer.append(((ModelInfo)modelInfos[i]).getName()+"\n");
                           break;
                       }
                   }
             }

             String modelName = modelNameBuffer.toString();
             if (!modelName.equals("")) {
                   if (counter != 0) {
                       modelName = (new StringBuffer()).append(modelName).append("more...").toString();
                   }
                   MessageLogger.logRecord("app", "packageBeLockAll", "\n"+modelName);
             }

             return false;
         } catch (NeedReBootException e) {

              String reason = e.getFaultReason();

              if (reason.indexOf(" ") != -1) {
                  // The text after the first space picks the message: "OUT_OF_MEMORY" and
                  // "NO_LICENCE" have their own, and anything else, or a reason without a space,
                  // gets the general reboot notice.
                  String flag = reason.substring(reason.indexOf(" ") + 1, reason.length());
                  if (flag.equals("OUT_OF_MEMORY")) {
                      MessageLogger.reportBug("app", "ServerNeedReBootOutOfMemoryError");
                  } else if (flag.equals("NO_LICENCE")) {
                      MessageLogger.reportBug("app", "noServerLicense");
                  } else {
                      MessageLogger.reportBug("app", "NeedReBoot");
                  }
              } else {
                  MessageLogger.reportBug("app", "NeedReBoot");
              }
              return false;

          } catch (DBException e) {
              MessageLogger.reportWarning("app","DBError");
              return false;
          } catch (NoEnoughPermissionException e) {
              // Uses the same id parsing and 11-id cap as for already-locked models, reported with
              // the permission message instead.
              String reason = e.getFaultReason();

              int counter = 0;
              List lockedModelList = new ArrayList();

              reason = reason.substring(reason.indexOf(" ") + 1, reason.length());

              while (reason.indexOf(" ") != -1) {

                  String aModelId = reason.substring(0, reason.indexOf(" "));

                  if (lockedModelList.size() > 10) {
                        counter = 1;
                        break;
                   }
                   lockedModelList.add(aModelId);
                   reason = reason.substring(reason.indexOf(" ") + 1, reason.length());
              }
              StringBuffer modelNameBuffer = new StringBuffer();

              for (int j = 0; j < lockedModelList.size(); j++) {

                  String eachModelId = (String)lockedModelList.get(j);
                  for (int i = 0; i < modelInfos.length; i++) {

                      String aModelId = ((ModelInfo)modelInfos[i]).getId();
                      if (aModelId.equals(eachModelId)) {

                           modelNameBuffer.append(((ModelInfo)modelInfos[i]).getName()+"\n");

                           break;
                      }
                  }
              }

              String modelName = modelNameBuffer.toString();

              if (!modelName.equals("")) {
                    if (counter != 0) {
                        modelName = (new StringBuffer()).append(modelName).append("more...").toString();
                    }
                    MessageLogger.logRecord("app", "noEnoughPermissionToLock", "\n" + modelName);
             }

             return false;
          } catch (RemoteException e) {

              // Same NO_SESSION handling as in getModelInfos; the lock attempt reports failure in
              // every branch.
              String exceptionDetail = e.getMessage();
              if (exceptionDetail.indexOf(" ") != -1) {
                  String flag = exceptionDetail.substring(exceptionDetail.indexOf(" ") + 1, exceptionDetail.length());
                  if (flag.equals("NO_SESSION")){
                  	MessageLogger.reportWarning("app", "can'tConnect");
      				AppContext.editorHolder.currentAdmin.setProjectName(null);
      				AppContext.currentProject.getManagementView().setServerStatus(false, "", "", "", false);
      				AppContext.editorHolder.setCurrentAdmin((ClientServiceProxy)null);
                  } else {
                  	MessageLogger.reportWarning("app", "FailToConnect");
                  }
             } else {
              	MessageLogger.reportWarning("app", "FailToConnect");
              }

              return false;
          }
    }
}
