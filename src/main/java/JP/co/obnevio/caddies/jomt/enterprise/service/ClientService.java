package JP.co.obnevio.caddies.jomt.enterprise.service;

import JP.co.obnevio.caddies.jomt.enterprise.group.Group;
import JP.co.obnevio.caddies.jomt.enterprise.history.ProjectHistoryInfo;
import JP.co.obnevio.caddies.jomt.enterprise.lock.Lock;
import JP.co.obnevio.caddies.jomt.enterprise.member.Member;
import JP.co.obnevio.caddies.jomt.enterprise.model.ModelInfo;
import JP.co.obnevio.caddies.jomt.enterprise.permission.Permission;
import JP.co.obnevio.caddies.jomt.enterprise.project.ProjectInfo;
import JP.co.obnevio.caddies.jomt.enterprise.user.User;

import java.rmi.RemoteException;

/**
 * The calls the client makes on the team server. Every fault of the server (NoAccountException,
 * HadBeenLockedException...) is a RemoteException; one whose session id is unknown answers
 * IllegalSessionException with the reason "... NO_SESSION".
 */
public interface ClientService extends java.rmi.Remote {
    /**
     * Logs a user in to a project.
     * @return the new session id, or -2 when the user is logged in already
     */
    public long login(String projectName, String userName, String password, String type)
        throws RemoteException;

    /**
     * Logs an administrator in.
     * @return the new session id
     */
    public long adminLogin(String userId, String password, String type) throws RemoteException;

    public void logout() throws RemoteException;

    public void adminLogout() throws RemoteException;

    /**
     * Ends the session of the given account.
     * @return true when it was logged in
     */
    public boolean repealLogin(String userName) throws RemoteException;

    public boolean isUserLogin(String userName) throws RemoteException;

    public boolean isProjectLogin(String projectName) throws RemoteException;

    public boolean checkServerDirectoryAndFile(String userId) throws RemoteException;

    public String[] getProjectsList() throws RemoteException;

    public ProjectInfo getProject(String projectName) throws RemoteException;

    public ProjectInfo[] getProjectInfoWithCertificateUser(String userId, String certificate)
        throws RemoteException;

    /**
     * Adds a project whose model is the given XMI; the comment starts its history.
     */
    public void addProject(String projectName, String xmi, String comment) throws RemoteException;

    public void removeProject(String projectName) throws RemoteException;

    /**
     * Keeps the XMI as the model of the session's project (Save to Server).
     */
    public void checkIn(String xmi) throws RemoteException;

    /**
     * @return the model of the session's project as XMI, "" while it has none (Open from Server)
     */
    public String checkOut() throws RemoteException;

    public ModelInfo[] getAllPackagesInProject(String projectName) throws RemoteException;

    public ModelInfo[] getModelInfosByUUIds(String[] modelIds) throws RemoteException;

    public ModelInfo[] getAllLockedModel(String projectName) throws RemoteException;

    /**
     * The ids of the locked packages of the session's project: those locked by others, a null,
     * then those locked by the named user.
     */
    public String[] getAllLockedModelId(String userName) throws RemoteException;

    public Lock[] getLockInfo() throws RemoteException;

    /**
     * Sets the lock type of each model (-1 releases it) in the session's project.
     */
    public void changeModelLockAll(boolean force, String[] modelIds, int[] lockTypes)
        throws RemoteException;

    public Permission[] getPermissionInfo() throws RemoteException;

    /**
     * Sets the members and permission types of each package (null: the project itself).
     */
    public void changeMemberPermission(
        String projectName,
        String[] packageIds,
        String[][] memberIds,
        int[][] permissionTypes)
        throws RemoteException;

    public Member getMemberById(String memberId) throws RemoteException;

    public User[] getUserInfo() throws RemoteException;

    public Group[] getGroupInfo() throws RemoteException;

    public String[] getGroupsContainUser(String userId) throws RemoteException;

    public void addUser(String userId, String name, String password, String[] groupIds)
        throws RemoteException;

    public void changeUser(String userId, String name, String password, String[] groupIds)
        throws RemoteException;

    public void removeUser(String userId) throws RemoteException;

    public void addGroup(String groupId, String name, String[] userIds) throws RemoteException;

    public void changeGroup(String groupId, String name, String[] userIds) throws RemoteException;

    public void removeGroup(String groupId) throws RemoteException;

    public int getProjectHistoryInfoSize(String type) throws RemoteException;

    /**
     * Entries st (inclusive) to ed (exclusive) of the session project's history.
     */
    public ProjectHistoryInfo[] getProjectHistoryInfos(
        String type,
        String user,
        String date,
        int st,
        int ed)
        throws RemoteException;

    public void backUp() throws RemoteException;
}
