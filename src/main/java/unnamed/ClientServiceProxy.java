package unnamed;

import JP.co.obnevio.caddies.jomt.enterprise.file.NeedReBootException;
import JP.co.obnevio.caddies.jomt.enterprise.group.DuplicateGroupException;
import JP.co.obnevio.caddies.jomt.enterprise.group.Group;
import JP.co.obnevio.caddies.jomt.enterprise.group.NoGroupException;
import JP.co.obnevio.caddies.jomt.enterprise.lock.HadBeenLockedException;
import JP.co.obnevio.caddies.jomt.enterprise.lock.Lock;
import JP.co.obnevio.caddies.jomt.enterprise.lock.LockInfo;
import JP.co.obnevio.caddies.jomt.enterprise.lock.NoSuchLockException;
import JP.co.obnevio.caddies.jomt.enterprise.member.Member;
import JP.co.obnevio.caddies.jomt.enterprise.member.NoMemberException;
import JP.co.obnevio.caddies.jomt.enterprise.model.DBException;
import JP.co.obnevio.caddies.jomt.enterprise.model.ModelInfo;
import JP.co.obnevio.caddies.jomt.enterprise.model.NoPackageException;
import JP.co.obnevio.caddies.jomt.enterprise.permission.MemberPermission;
import JP.co.obnevio.caddies.jomt.enterprise.permission.NoEnoughPermissionException;
import JP.co.obnevio.caddies.jomt.enterprise.permission.NoSuchPermissionException;
import JP.co.obnevio.caddies.jomt.enterprise.permission.Permission;
import JP.co.obnevio.caddies.jomt.enterprise.project.NoProjectException;
import JP.co.obnevio.caddies.jomt.enterprise.project.ProjectInfo;
import JP.co.obnevio.caddies.jomt.enterprise.service.ClientService;
import JP.co.obnevio.caddies.jomt.enterprise.service.ClientServiceServiceLocator;
import JP.co.obnevio.caddies.jomt.enterprise.user.DuplicateUserException;
import JP.co.obnevio.caddies.jomt.enterprise.user.IllegalAccountException;
import JP.co.obnevio.caddies.jomt.enterprise.user.NoAccountException;
import JP.co.obnevio.caddies.jomt.enterprise.user.User;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Stub;

/**
 * クライアントサービスへの Proxy
 * 
 */
public class ClientServiceProxy {    
    /**
     * Built lazily by getService and reset to null whenever the session id changes.
     */
    private ClientService service;
    private String baseUrl;
    /**
     * -1 means no session; it is sent as sid=-1 until a login stores a real id.
     */
    private long sessionId;
    private String projectName;

    /**
     * クライアントサービスへの Proxy を生成します。
     * @param baseUrl WebService の URL
     */
    public ClientServiceProxy(String baseUrl) {
        this.baseUrl = baseUrl;
        this.service = null;
        this.sessionId = -1;
    }

    /**
     * クライアントサービスオブジェクトを取得します。
     * @throws RemoteException サービス取得時のエラー
     * @return クライアントサービスオブジェクト
     */
    public synchronized ClientService getService() throws RemoteException {
        if (service == null) {
            // The session id travels in the query string, e.g. a base URL plus "?sid=-1" before
            // login. The stub is built once per session id, which is why setSessionId drops it.
            String url = baseUrl + "?" + "sid" + "="
                    + sessionId;
            try {
                ClientServiceServiceLocator locator = new ClientServiceServiceLocator();
                // Timeout is in milliseconds: 60 * 60 * 1000 = 3,600,000, one hour.
                service = locator.getClientService(new URL(url));
                ((Stub) service).setTimeout(60 * 60 * 1000);
            } catch (ServiceException e) {
                throw new RemoteException("Cannot get service stub", e);
            } catch (MalformedURLException e) {
                throw new RemoteException("Cannot get service stub", e);
            }
        }
        ((Stub) service).clearAttachments();
        return service;
    }

    private synchronized void setSessionId(long sessionId) {
        this.sessionId = sessionId;
        // Dropping the stub forces the next getService call to rebuild the URL with the new sid.
        this.service = null;
    }

    /**
     * ユーザの操作権限を変更します。
     * @param projectInfo 操作権限を変更するパッケージが存在しているプロジェクト情報
     * @param elements パッケージの配列
     * @param permission 権限配列
     * @throws DBException データベースエラーが発生した場合
     * @throws RemoteException リモートエラーが発生した場合
     * @throws NeedReBootException 再起動が必要な場合
     * @throws NoSuchPermissionException 該当する権限が存在しない場合
     * @throws NoPackageException 該当するパッケージが存在しない場合
     * @throws NoProjectException 該当するプロジェクトが存在しない場合
     * @throws NoMemberException 該当するメンバが存在しない場合
     */
    public void changeMemberPermissions(ProjectInfo projectInfo,
            Object[] elements,
            MemberPermission[][] permission)
            throws NoMemberException, NoProjectException,
            NoPackageException, NoSuchPermissionException, DBException,
            RemoteException, NeedReBootException {
        // Entries that are ProjectInfo send null, as do entries of any other type that is not a
        // ModelInfo; the array elements default to null.
        String[] packageNames = new String[elements.length];

        for (int i = 0; i < elements.length; i++) {
            if (elements[i] instanceof ProjectInfo) {
                packageNames[i] = null;
            } else if (elements[i] instanceof ModelInfo) {
                packageNames[i] = ((ModelInfo) elements[i]).getId();
            }
        }

        // packageNames, memberIds and permTypes are passed positionally, so permission[i] must
        // belong to elements[i]. The two array lengths are not checked against each other, and a
        // null permission entry throws NullPointerException.
        String[][] memberIds = new String[permission.length][];
        int[][] permTypes = new int[permission.length][];
        for (int i = 0; i < permission.length; i++) {
            String[] members = new String[permission[i].length];
            int[] types = new int[permission[i].length];
            for (int j = 0; j < permission[i].length; j++) {
                members[j] = permission[i][j].getMemberId();
                types[j] = permission[i][j].getPermissionType();
            }
            memberIds[i] = members;
            permTypes[i] = types;
        }
        getService().changeMemberPermission(
            projectInfo.getName(), packageNames, memberIds,
            permTypes);

    }

    /**
     * プロジェクトを削除します。
     * @param projName プロジェクト名
     * @throws RemoteException リモートエラーが発生した場合
     * @throws NeedReBootException 再起動が必要な場合
     * @throws DBException データベースエラーが発生した場合
     * @throws NoProjectException 該当するプロジェクトが存在しない場合
     */
    public void removeProjectOnServer(String projName) throws NoProjectException,
            DBException, RemoteException, NeedReBootException {

        getService().removeProject(projName);
    }

    /**
     * サーバディレクトリとファイルの存在を確認します。
     * @param userId 確認に使う文字列
     * @return サーバディレクトリの存在の有無
     * @throws RemoteException リモートエラーが発生した場合
     */
    public boolean hasServerDirectoryAndFile(String userId)
            throws RemoteException {

        return getService().checkServerDirectoryAndFile(userId);
    }

    /**
     * ユーザ ID と証明書でログインしたアカウントの所属するプロジェクトを取得します。
     * @param userId ユーザ ID
     * @param certificate 証明書
     * @return プロジェクト情報の配列
     * @throws RemoteException リモートエラーが発生した場合
     * @throws NeedReBootException 再起動が必要な場合
     * @throws DBException データベースエラーが発生した場合
     * @throws NoProjectException 該当するプロジェクトが存在しない場合
     * @throws IllegalAccountException 不正なアカウントによるログインの場合
     * @throws NoAccountException 該当するアカウントが存在しない場合
     */
    public ProjectInfo[] getProjectInfosByCertificate(String userId,
            String certificate) throws NoAccountException,
            IllegalAccountException, NoProjectException, DBException,
            NeedReBootException, RemoteException {

        return getService()
		        .getProjectInfoWithCertificateUser(userId, certificate);
    }

    /**
     * プロジェクト一覧を取得します。
     * @return プロジェクト名の配列
     * @throws RemoteException リモートエラーが発生した場合
     * @throws NeedReBootException 再起動が必要な場合
     * @throws DBException データベースエラーが発生した場合
     */
    public String[] getProjectNames() throws RemoteException,
            NeedReBootException, DBException {

        return getService().getProjectsList();
    }

    /**
     * プロジェクト名からプロジェクト情報を取得します。
     * @param projectName プロジェクト名
     * @return プロジェクト情報
     */
    public ProjectInfo fetchProject(String projectName)
            throws RemoteException, NoProjectException,
                   DBException, NeedReBootException {

        return getService().getProject(projectName);
    }

    /**
     * ユーザ情報（ユーザ一覧）を取得します。
     * @return ユーザ情報配列
     * @throws RemoteException リモートエラーが発生した場合
     */
    public User[] getUsers() throws RemoteException {

        return getService().getUserInfo();
    }

    /**
     * 権限情報を取得します。
     * @return 権限情報の配列
     * @throws RemoteException リモートエラーが発生した場合
     */
    public Permission[] getPermissions() throws RemoteException {

        return getService().getPermissionInfo();
    }

    /**
     * グループ情報（グループ一覧）を取得します。
     * @return グループ情報の配列
     * @throws RemoteException リモートエラーが発生した場合
     */
    public Group[] getGroups() throws RemoteException {

        return getService().getGroupInfo();
    }

    /**
     * グループを追加します。
     * @param newGroupName グループ名
     * @param userIds ユーザ ID
     * @throws RemoteException リモートエラーが発生した場合
     * @throws NeedReBootException 再起動が必要な場合
     * @throws DBException データベースエラーが発生した場合
     * @throws DuplicateGroupException グループ名の重複エラーが発生した場合
     * @throws DuplicateUserException ユーザ名の重複エラーが発生した場合
     * @throws NoAccountException 該当するアカウントが存在しない場合
     */
    public void addGroupWithNewId(String newGroupName, String[] userIds)
            throws NoAccountException, DuplicateUserException,
                   DuplicateGroupException, DBException,
                   RemoteException, NeedReBootException {
        // The group id is generated here on the client before the request, not supplied by the
        // caller.
        getService().addGroup(UniqueIdGenerator.nextId(), newGroupName, userIds);
    }

    /**
     * グループを変更します。
     * @param groupName グループ名
     * @param newGroupName 変更後のグループ名
     * @param userIds ユーザ ID
     * @throws RemoteException リモートエラーが発生した場合
     * @throws NeedReBootException 再起動が必要な場合
     * @throws DBException データベースエラーが発生した場合
     * @throws DuplicateGroupException グループ名の重複エラーが発生した場合
     * @throws DuplicateUserException ユーザ名の重複エラーが発生した場合
     * @throws NoGroupException 該当するグループが存在しない場合
     * @throws NoAccountException 該当するアカウントが存在しない場合
     */
    public void changeGroupOnServer(String groupName,
            String newGroupName, String[] userIds)
            throws NoAccountException, NoGroupException,
                   DuplicateUserException, DuplicateGroupException,
                   DBException, RemoteException, NeedReBootException {

        getService().changeGroup(groupName, newGroupName, userIds);
    }

    /**
     * グループを削除します。
     * @param groupName グループ名
     * @throws RemoteException リモートエラーが発生した場合
     * @throws NeedReBootException 再起動が必要な場合
     * @throws DBException データベースエラーが発生した場合
     * @throws NoGroupException 該当するグループが存在しない場合
     */
    public void removeGroupOnServer(String groupName)
            throws NoGroupException, DBException, RemoteException,
                   NeedReBootException {

        getService().removeGroup(groupName);
    }

    /**
     * ユーザを追加します。
     * @param newUserName ユーザ名
     * @param loginPassword パスワード
     * @param groupNames グループ名
     * @throws RemoteException リモートエラーが発生した場合
     * @throws NeedReBootException 再起動が必要な場合
     * @throws DBException データベースエラーが発生した場合
     * @throws NoGroupException 該当するグループが存在しない場合
     * @throws DuplicateUserException ユーザ名の重複エラーが発生した場合
     */
    public void addUserWithNewId(String newUserName, String loginPassword,
            String[] groupNames) throws NoGroupException,
                                        DuplicateUserException,
                                        DBException, RemoteException,
                                        NeedReBootException {

        // The user id is generated here on the client, as in addGroupWithNewId.
        getService().addUser(UniqueIdGenerator.nextId(), newUserName, loginPassword, groupNames);
    }

    /**
     * ユーザを変更します。
     * @param deleteUserName ユーザ名
     * @param newPassword パスワード
     * @param newUserName 変更後のユーザ名
     * @param groupNames グループ名
     * @throws RemoteException リモートエラーが発生した場合
     * @throws NeedReBootException 再起動が必要な場合
     * @throws DBException データベースエラーが発生した場合
     * @throws NoGroupException 該当するグループが存在しない場合
     * @throws DuplicateUserException ユーザ名の重複エラーが発生した場合
     * @throws NoAccountException 該当するアカウントが存在しない場合
     */
    public void changeUserOnServer(String deleteUserName,
            String newPassword, String newUserName, String[] groupNames)
            throws NoAccountException, NoGroupException,
                   DuplicateUserException, DBException, RemoteException,
                   NeedReBootException {

        getService().changeUser(deleteUserName, newPassword,
                newUserName, groupNames);
    }

    /**
     * ユーザを削除します。
     * @param deleteUserName ユーザ名
     * @throws RemoteException リモートエラーが発生した場合
     * @throws NeedReBootException 再起動が必要な場合
     * @throws DBException データベースエラーが発生した場合
     * @throws NoAccountException 該当するアカウントが存在しない場合
     */
    public void removeUserOnServer(String deleteUserName)
            throws NoAccountException, DBException, RemoteException,
                   NeedReBootException {
        getService().removeUser(deleteUserName);
    }

    /**
     * 管理者としてログインします。
     * @param account ログイン ID
     * @param password パスワード
     * @param kindId 種別の ID
     * @throws RemoteException リモートエラーが発生した場合
     * @throws NeedReBootException 再起動が必要な場合
     * @throws NoEnoughPermissionException 権限不足の場合
     * @throws NoAccountException 該当するアカウントが存在しない場合
     * @throws IllegalAccountException 不正なアカウントによるログインの場合
     * @throws IllegalArgumentException 引数に不正な値が指定された場合
     * @return セッションID（-1, -2 はログイン失敗）
     */
    public long startAdminSession(String account, String password,
            String kindId) throws IllegalArgumentException,
                                   NoAccountException, IllegalAccountException,
                                   NoEnoughPermissionException,
                                   RemoteException, NeedReBootException {

        long id = getService().adminLogin(account, password, kindId);
        // -1 and -2 signal a failed login and are returned without touching the current session;
        // any other value becomes the session id and discards the cached stub.
        if (id != -1 && id != -2) {
            setSessionId(id);
        }
        return id;
    }

    /**
     * ログアウトします。
     * @return ログアウトの成否
     */
    public boolean endAdminSession() {

        try {
            // Administrator logout is tried first and the plain logout only when it throws
            // RemoteException.
            getService().adminLogout();
            setSessionId(-1);
        } catch (RemoteException e) {
            try {
                getService().logout();
                // The session is reset only after a logout call succeeds; if both fail, the old
                // session id and stub are kept and false is returned.
                setSessionId(-1);
            } catch (RemoteException remoteException) {
                return false;
            }
        }

        return true;
    }

    /**
     * 指定のアカウントのログインを取り消します。
     * @param account ユーザID
     * @throws RemoteException リモートエラー
     * @throws NeedReBootException サーバの再起動が必要
     * @throws DBException データベース関連のエラー
     * @throws NoAccountException アカウントが存在しない
     * @return サービスの戻り値
     */
    public boolean revokeLogin(String account)
            throws NoAccountException, NeedReBootException,
                   DBException, RemoteException {
        return getService().repealLogin(account);
    }

    /**
     * 指定のユーザーがログイン中かどうか
     * @param userAccount ユーザーアカウント
     * @return true : ログイン中, false : ログイン中ではない
     * @throws RemoteException リモートエラー
     * @throws NoAccountException アカウントが存在しない
     * @throws NeedReBootException サーバの再起動が必要
     * @throws DBException データベース関連のエラー
     */
    public boolean isUserLoggedIn(String userAccount)
            throws NoAccountException, RemoteException, DBException,
                   NeedReBootException {
        return getService().isUserLogin(userAccount);
    }

    /**
     * 指定のプロジェクトにログイン中かどうか
     * @param projectName プロジェクトネーム
     * @return true : ログイン中, false : ログイン中ではない
     * @throws RemoteException リモートエラー
     * @throws NoProjectException プロジェクトが存在しない
     */
    public boolean isProjectInUse(String projectName)
            throws NoProjectException, RemoteException {

        return getService().isProjectLogin(projectName);
    }

    /**
     * ユーザが所属しているグループを取得します。
     * @param userId ユーザの ID
     * @return グループ ID 配列
     * @throws RemoteException リモートエラーが発生した場合
     * @throws NoAccountException 該当するアカウントが存在しない場合
     */
    public String[] getGroupsContainingUser(String userId)
            throws NoAccountException, RemoteException {

        return getService().getGroupsContainUser(userId);
    }

    /**
     * 指定したメンバ Id のメンバ情報を取得します。
     * 
     * @param ids メンバ Id
     * @return メンバ情報
     */
    public Object[] fetchMembers(String[] ids) {
        String title = "";
        List lists = new ArrayList();

        // needGC is never set to true, so the loop body runs exactly once.
        boolean needGC = false;
        while (true) {
            lists.clear();
            // Each id is fetched separately and a failure only drops that member, so the result
            // can be shorter than ids and keeps the order of the ids that were found.
            for (int i = 0; i < ids.length; i++) {
                try {
                    Member member = fetchMember(ids[i]);
                    lists.add(member);
                } catch (NoMemberException nme) {
                    // 見つからないメンバは無視する
                } catch (DBException dbe) {
                    AppLog.reportWarning("app", "DBError");
                } catch (NeedReBootException nre) {
                    String cause = nre.getFaultReason();
                    // Only the text after the first space is compared, e.g. a reason of "X
                    // OUT_OF_MEMORY" matches OUT_OF_MEMORY; a reason with no space always reports
                    // NeedReBoot.
                    if (cause.indexOf(" ") != -1) {
                        cause = cause.substring(cause.indexOf(" ") + 1,
                                cause.length());

                        if (cause.equals("OUT_OF_MEMORY")) {
                            AppLog.reportBug("app",
                                    "ServerNeedReBootOutOfMemoryError");
                        } else if (cause.equals("NO_LICENCE")) {
                            AppLog.reportBug("app", "noServerLicense");
                        } else {
                            AppLog.reportBug("app", "NeedReBoot");
                        }
                    } else {
                        AppLog.reportBug("app", "NeedReBoot");
                    }
                } catch (RemoteException re) {
                    title = re.getMessage();
                    if (title.indexOf(" ") != -1) {
                        title = title.substring(title.indexOf(" ") + 1,
                                title.length());
                        // A lost session clears the login state and marks the editor disconnected,
                        // but the loop still continues with the remaining ids.
                        if (title.equals("NO_SESSION")) {
                            AppLog.reportWarning("app", "can'tConnect");
                            AppContext.editorHolder.currentUser.setCurrentUser(null);
                            AppContext.editorHolder.currentUser.setCurrentProject(null);
                            AppContext.currentProject.getManagementView().setServerStatus(false, "", "", "", false);
                            AppContext.editorHolder.setSession((ServiceSession) null);
                            AppContext.editorHolder.loggedIn = false;
                        } else {
                            AppLog.reportWarning("app", "FailToConnect");
                        }
                    } else {
                        AppLog.reportWarning("app", "FailToConnect");
                    }
                }
            }
            if (!needGC) {
                break;
            }
        }

        return lists.toArray();
    }

    /**
     * メンバ ID を元にメンバを戻します
     * @param memberId メンバ ID
     * @return メンバデータオブジェクト
     * @throws NoMemberException メンバ情報が見つからないとき
     * @throws NeedReBootException 再起動が必要な場合
     * @throws DBException データベースエラー
     * @throws RemoteException リモートエラー
     */
    public Member fetchMember(String memberId)
            throws RemoteException, NeedReBootException,
                   NoMemberException, DBException {

        return getService().getMemberById(memberId);
    }

    /**
     * サービス接続時の URL 文字列を作成します。
     * @param forceHttps <code>true</code> ならば https、<code>false</code> ならば http にします
     * @return サービス接続時の URL 文字列
     */
    public static String buildServiceUrl(boolean forceHttps) {
        String protocol = null;
        if (forceHttps) {
            protocol = "https://";
        } else {
            protocol = "http://";
        }

        return protocol
                + AppContext.resourceHolder.getWSAdminHostname() + ":"
                + AppContext.resourceHolder.getWSAdminPort()
                + "/axis/services/ClientService";
    }

    /**
     * プロジェクト名を取得します。
     * @return プロジェクト名
     */
    public String getProjectName() {
        // Only stored and returned here; none of the service calls in this class read it.
        return projectName;
    }

    /**
     * プロジェクト名を設定します。
     * @param projectName プロジェクト名
     */
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }


    /**
     * プロジェクトに所属するモデルを取得します。
     * @param projectInfo プロジェクト情報
     * @throws NoProjectException 該当するプロジェクトが存在しない場合
     * @throws RemoteException リモートエラーが発生した場合
     * @return モデル情報の配列
     */
    public ModelInfo[] getModelsInProject(ProjectInfo projectInfo)
            throws NoProjectException, RemoteException {
        return getService().getAllPackagesInProject(projectInfo.getName());
    }

    /**
     * ロックを変更します。
     * @param models モデルの配列
     * @param lockInfos ロック情報の配列
     * @throws HadBeenLockedException ロックの変更時にモデルがロック済みのときにスローされます。
     * @throws NoSuchLockException ロック種別が無効の場合にスローされます。
     * @throws DBException データベースエラー
     * @throws NoEnoughPermissionException 権限がないときにスローされます。
     * @throws RemoteException リモートエラー
     * @throws NeedReBootException サーバの再起動が必要な場合にスローされます。
     */
    public void changeModelLocks(Object[] models, LockInfo[] lockInfos)
            throws HadBeenLockedException, NoSuchLockException,
                   DBException, NoEnoughPermissionException, RemoteException,
                   NeedReBootException {
        // Both arrays are sized by lockInfos.length, so models must not be longer than lockInfos
        // or the loop below throws ArrayIndexOutOfBoundsException.
        int[] types = new int[lockInfos.length];
        String[] packages = new String[lockInfos.length];
        for (int i = 0; i < lockInfos.length; i++) {
            // ロック情報が null の場合、使えないロックタイプである -1 を設定する
            if (lockInfos[i] != null) {
                types[i] = lockInfos[i].getLockType();
            } else {
                types[i] = -1;
            }
        }
        for (int i = 0; i < models.length; i++) {
            // Entries that are not ModelInfo leave a null package name at that index, still paired
            // with types[i].
            if (models[i] instanceof ModelInfo) {
                packages[i] = ((ModelInfo) models[i]).getId();
            }
        }
        getService().changeModelLockAll(false, packages, types);

    }

    /**
     * ロックの情報を取得します
     * @return ロックの一覧
     * @throws RemoteException リモートエラー
     */
    public Lock[] getAvailableLocks() throws RemoteException {
        return getService().getLockInfo();
    }

    /**
     * DB のバックアップを行います
     * @throws DBException データベースエラー
     * @throws RemoteException リモートエラーが発生した場合
     * @throws NeedReBootException サーバの再起動が必要な場合
     */
    public void backUpDatabase() throws DBException, RemoteException,
            NeedReBootException {
        getService().backUp();
    }
}
