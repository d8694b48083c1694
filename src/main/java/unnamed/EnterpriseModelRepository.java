/*
 * Reports the models and project of the current session and changes model locks, talking to the
 * service through the current user held by AppContext. getModelInfos gathers the session's owned
 * packages, asks the service for their infos in one call, then fills in names and lock owner
 * names. Remote failures are handled in place: a message whose text after the first space is
 * "NO_SESSION" clears the user, project, server status, session and login flag, while other
 * failures only log a warning. lockModels turns each failure into a logged message and a false
 * result.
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
import JP.co.obnevio.caddies.jomt.enterprise.project.ProjectInfo;
import JP.co.obnevio.caddies.golf.model.EntityRoot;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Repository of models in the enterprise edition.
 */
public class EnterpriseModelRepository implements EnterpriseModelAccess  {

    /**
     * May be null, in which case getModelInfos returns an empty array without contacting the
     * service.
     */
    private EntityStore session;

    public EnterpriseModelRepository(EntityStore session) {
        this.session = session;
    }

    /**
     * モデル情報を取得します。
     * @return モデル情報。
     */
    public ModelInfo[] getModelInfos() {
        ModelInfo[] mi = new ModelInfo[0];
        if (session == null) {
            return mi;
        }
        // Only packages owned below the session's entity root are reported, collected through
        // ModelTraversal.
        EntityRoot pkg = session.getEntityRoot();
        // Packages are keyed by id; the key array fixes the order, so entry mi[i] from
        // fetchModelInfos is matched to the package stored under ids[i].
        Map collected = toPackageMap(ModelTraversal.collectOwnedPackages(pkg));
        String[] ids = (String[]) collected.keySet().toArray(new String[collected
                .size()]);
        mi = fetchModelInfos(ids);
        for (int i = 0; i < mi.length; i++) {
            UPackage m = (UPackage) collected.get(ids[i]);
            // A null entry, including every entry when the service call fails, is replaced by a
            // fresh ModelInfo so each package still gets a named entry.
            if (mi[i] == null) {
                mi[i] = new ModelInfo();
            }
            // The package's full name always overrides any name the service returned.
            mi[i].setName(m.getFullName());
        }
        // Runs after the loop so every entry is non-null when lock owners are resolved.
        resolveLockOwners(mi);
        return mi;
    }

    /**
     * プロジェクト情報を取得します。
     * @return プロジェクト情報。
     */
    public ProjectInfo getProjectInfo() {
        ProjectInfo pInfo = new ProjectInfo();
        // Unlike getModelInfos, this requires a non-null session. The packages' names start with
        // the name of the project model, which the project file's name need not be.
        pInfo.setName(ModelTraversal.getProjectModel(session.getEntityRoot()).getNameString());
        return pInfo;
    }

    /**
     * サービスに接続しているかどうかを返します。
     * @return 常にfalse
     */
    public boolean isConnected() {
        return false;
    }

    /**
     * ユーザIDを取得します。
     * @return ユーザID。
     */
    public String getUserId() {
        return AppContext.editorHolder.currentUser
                .getCurrentUser();
    }

    /**
     * パッケージをIDをキーとするMAPに変換して返す
     */
    private Map toPackageMap(List list) {
        Map ms = new HashMap();
        int i = 0;
        for (Iterator it = list.iterator(); it.hasNext();) {
            UPackage m = (UPackage) it.next();
            // With duplicate ids the later package replaces the earlier one in the map.
            ms.put(m.getId(), m);
            i++;
        }
        return ms;
    }

    /**
     * サービスからモデル情報を取得します。
     */
    private ModelInfo[] fetchModelInfos(String[] ids) {
        boolean isRetry = false;
        // Pre-sized with nulls so a failed call still returns one slot per id for getModelInfos to
        // fill.
        ModelInfo[] modelInfos = new ModelInfo[ids.length];
        do {
            isRetry = false;
            try {
                modelInfos = AppContext.editorHolder.currentUser
                        .getModelInfos(ids);
            } catch (RemoteException re) {
                String msg = re.getMessage();
                // The error type is the text after the first space; for a message "E NO_SESSION"
                // it is "NO_SESSION". A message without a space is treated as a general connection
                // failure.
                if (msg.indexOf(" ") != -1) {
                    String errorType = null;
                    errorType = msg.substring(msg.indexOf(" ") + 1, msg
                            .length());
                    // A lost session resets all login state: user and project are cleared, the
                    // management view shows the server as disconnected, the session is dropped and
                    // loggedIn becomes false.
                    if (errorType.equals("NO_SESSION")) {
                        AppLog.reportWarning("app", "can'tConnect");
                        AppContext.editorHolder.currentUser.setCurrentUser(
                                null);
                        AppContext.editorHolder.currentUser.setCurrentProject(
                                null);
                        AppContext
                                .mainFrame
                                .getManagementView().setServerStatus(false,
                                                 "", "",
                                                 "", false);
                        AppContext.editorHolder.setSession((ServiceSession) null);
                        AppContext.editorHolder.loggedIn = false;
                    } else {
                        AppLog.reportWarning("app", "FailToConnect");
                    }
                } else {
                    AppLog.reportWarning("app", "FailToConnect");
                }
            }
        } while (isRetry);
        return modelInfos;
    }

    /**
     * 各モデルのロック所有者のユーザ名を解決します。<br>
     * 引数のModelInfo[]にロック所有者のユーザーIDを使ってユーザ名を解決して設定します。
     * @param modelInfos モデル情報の配列
     */
    private void resolveLockOwners(ModelInfo[] modelInfos) {
        for (int i = 0; i < modelInfos.length; i++) {
            // The user id stored in the lock info is replaced by the member's display name, so
            // afterwards getUserId on it yields a name, or "" when the lookup failed.
            LockInfo lockInfo = modelInfos[i].getLockInfo();
            if (lockInfo != null) {
                lockInfo.setUserId(lookupUserName(lockInfo.getUserId()));
            }
        }
    }

    /**
     * エンタープライズメンバー名を取得します。
     * @return エンタープライズメンバー名
     */
    private String lookupUserName(String mId) {
        // Returned unchanged when the remote call fails, so callers get an empty string rather
        // than an exception.
        String userName = "";
        boolean isRetry = false;
        do {
            isRetry = false;
            try {
                userName = AppContext.editorHolder.currentUser
                        .getMemberName(mId);
            } catch (NoMemberException nme) {
                // 該当メンバーがいない場合は空のまま
            } catch (RemoteException re) {
                String msg = re.getMessage();
                if (msg.indexOf(" ") != -1) {
                    String errorType = null;
                    errorType = msg.substring(msg.indexOf(" ") + 1, msg
                            .length());
                    // Same session reset as in fetchModelInfos.
                    if (errorType.equals("NO_SESSION")) {
                        AppLog.reportWarning("app", "can'tConnect");
                        AppContext.editorHolder.currentUser.setCurrentUser(
                                null);
                        AppContext.editorHolder.currentUser.setCurrentProject(
                                null);
                        AppContext
                                .mainFrame
                                .getManagementView().setServerStatus(false,
                                                 "", "",
                                                 "", false);
                        AppContext.editorHolder.setSession((ServiceSession) null);
                        AppContext.editorHolder.loggedIn = false;
                    } else {
                        AppLog.reportWarning("app", "FailToConnect");
                    }
                } else {
                    AppLog.reportWarning("app", "FailToConnect");
                }
            }
        } while (isRetry);
        return userName;
    }

    /**
     * モデルをロックする。
     * @param originModels ロックするパッケージのModelInfo
     * @param lockInfos ロックするパッケージのLockInfo
     * @return false：lock出来なかったことを示す。 true：lockしたことを示す。
     * @see ModelInfo
     * @see LockInfo
     */
    public boolean lockModels(Object[] originModels, LockInfo[] lockInfos) {
        // Work strings for parsing failure reasons; buf2 collects one model name per line for the
        // messages logged below.
        String modelId = "";
        String info = "";
        String info1 = "";
        String info2 = "";
        String info3 = "";
        StringBuffer buf2 = new StringBuffer();
        String lin = "\n";

        // Every path returns a value: true only when changeModelLocks completes normally, false
        // from each handled exception after it is reported.
        try {
            // ロック
            AppContext.editorHolder.currentUser.changeModelLocks(
                    originModels, lockInfos);
            // ロックした
            AppLog.requestFeedback("app", "SetLock");
            return true;
        } catch (NoSuchLockException e) {
            AppLog.reportWarning("app", "No Such Lock!");
            return false;
        } catch (HadBeenLockedException e) {
            // 理由文字列の最初の空白以降に、空白区切りでモデルIDが並ぶ
            int num = 0;
            boolean stillMore = false;
            List packageIds = new ArrayList();
            info1 = e.getFaultReason();
            // The id list starts after the first space of the reason; for example "L id1 id2 x"
            // leaves "id1 id2 x", from which the loop takes id1 and id2.
            info2 = info1.substring(info1.indexOf(" ") + 1, info1.length());
            while (info2.indexOf(" ") != -1) {
                info3 = info2.substring(0, info2.indexOf(" "));
                // At most eleven ids are kept: the check runs before each add, so num reaches 11
                // after the eleventh id and a twelfth token sets stillMore instead.
                if (num > 10) {
                    // 上限を超えた
                    stillMore = true;
                    break;
                }
                num++;
                packageIds.add(info3);
                // Each pass drops the taken id and its following space from info2.
                info2 = info2.substring(info2.indexOf(" ") + 1, info2.length());
            }
            for (int j = 0; j < packageIds.size(); j++) {
                modelId = (String) packageIds.get(j);
                // Ids become names by scanning originModels, whose entries must be ModelInfo; an
                // id with no matching model adds nothing.
                for (int k = 0; k < originModels.length; k++) {
                    if (((ModelInfo)originModels[k]).getId()
                            .equals(modelId)) {
                        info2 = ((ModelInfo)originModels[k])
                                .getName()
                                + lin;
                        // Each matched name ends with a newline, and the break stops at the first
                        // model with that id.
                        buf2.append(info2);
                        break;
                    }
                }
            }
            info = buf2.toString();
            // Nothing is logged when no id matched a model, though false is still returned.
            if (!info.equals("")) {
                if (stillMore) {
                    info = info + "more..."; // 残りがあることを示す
                }
                // The argument starts with a newline so the names begin on their own line.
                AppLog.logRecord(
                        "app", "packageBeLockAll", lin + info);
            }
            return false;
        } catch (NeedReBootException e) {
            info1 = e.getFaultReason();
            if (info1.indexOf(" ") != -1) {
                info2 = info1.substring(
                        info1.indexOf(" ") + 1, info1.length());
                // The text after the first space selects the message: "OUT_OF_MEMORY",
                // "NO_LICENCE", or the general reboot message for anything else or when there is
                // no space.
                if (info2.equals("OUT_OF_MEMORY")) {
                    AppLog.reportBug("app",
                            "ServerNeedReBootOutOfMemoryError");
                } else if (info2.equals("NO_LICENCE")) {
                    // サーバーライセンスが足りない
                    AppLog.reportBug("app", "noServerLicense");
                } else {
                    // 一般的なBUG
                    AppLog.reportBug("app", "NeedReBoot");
                }
            } else {
                // 一般的なBUG
                AppLog.reportBug("app", "NeedReBoot");
            }
            return false;
        } catch (DBException e) {
            // Database errors are logged as a warning, not reported as a bug like the reboot case.
            AppLog.reportWarning("app", "DBError");
            return false;
        } catch (NoEnoughPermissionException e) {
            // 該当したユーザはそのパッケージをロックする権限がありません。
            int num = 0;
            boolean stillMore = false;
            List packageIds = new ArrayList();
            // Parsed with the same rules and eleven-id limit as the locked case above.
            info1 = e.getFaultReason();
            info2 = info1.substring(info1.indexOf(" ") + 1, info1.length());
            while (info2.indexOf(" ") != -1) {
                info3 = info2.substring(0, info2.indexOf(" "));
                if (num > 10) {
                    // 上限を超えた
                    stillMore = true;
                    break;
                }
                num++;
                packageIds.add(info3);
                info2 = info2.substring(info2.indexOf(" ") + 1, info2.length());
            }
            for (int j = 0; j < packageIds.size(); j++) {
                modelId = (String) packageIds.get(j);
                for (int k = 0; k < originModels.length; k++) {
                    if (((ModelInfo)originModels[k]).getId()
                            .equals(modelId)) {
                        info2 = ((ModelInfo)originModels[k])
                                .getName()
                                + lin;
                        buf2.append(info2);
                        break;
                    }
                }
            }
            info = buf2.toString();
            if (!info.equals("")) {
                if (stillMore) {
                    info = info + "more..."; // 残りがあることを示す
                }
                AppLog.logRecord(
                        "app", "noEnoughPermissionToLock", lin + info);
            }
            return false;
        } catch (RemoteException re) {
            String msg = re.getMessage();
            if (msg.indexOf(" ") != -1) {
                String errorType = null;
                errorType = msg
                        .substring(msg.indexOf(" ") + 1, msg.length());
                // Same session reset as in fetchModelInfos, after which false is returned.
                if (errorType.equals("NO_SESSION")) {
                    AppLog.reportWarning("app", "can'tConnect");
                    AppContext.editorHolder.currentUser.setCurrentUser(null);
                    AppContext.editorHolder.currentUser
                            .setCurrentProject(null);
                    AppContext.mainFrame.getManagementView().setServerStatus(
                            false, "", "", "", false);
                    AppContext.editorHolder.setSession((ServiceSession) null);
                    AppContext.editorHolder.loggedIn = false;
                } else {
                    AppLog.reportWarning("app", "FailToConnect");
                }
            } else {
                AppLog.reportWarning("app", "FailToConnect");
            }
            return false;
        }
    }

}
