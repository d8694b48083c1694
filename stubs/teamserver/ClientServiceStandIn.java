/*
 * Stand-in for the team server's ClientService (the real server can't be had). It keeps users,
 * groups, projects, their models (XMI) and packages, locks, permissions and histories in memory
 * and answers each call by the server's rules. TeamServer hosts it on this machine.
 */
package teamserver;

import JP.co.obnevio.caddies.jomt.enterprise.group.DuplicateGroupException;
import JP.co.obnevio.caddies.jomt.enterprise.group.Group;
import JP.co.obnevio.caddies.jomt.enterprise.group.NoGroupException;
import JP.co.obnevio.caddies.jomt.enterprise.history.NoHistoryException;
import JP.co.obnevio.caddies.jomt.enterprise.history.ProjectHistoryInfo;
import JP.co.obnevio.caddies.jomt.enterprise.lock.HadBeenLockedException;
import JP.co.obnevio.caddies.jomt.enterprise.lock.Lock;
import JP.co.obnevio.caddies.jomt.enterprise.lock.LockInfo;
import JP.co.obnevio.caddies.jomt.enterprise.lock.NoSuchLockException;
import JP.co.obnevio.caddies.jomt.enterprise.member.Member;
import JP.co.obnevio.caddies.jomt.enterprise.member.NoMemberException;
import JP.co.obnevio.caddies.jomt.enterprise.model.ModelInfo;
import JP.co.obnevio.caddies.jomt.enterprise.model.NoPackageException;
import JP.co.obnevio.caddies.jomt.enterprise.permission.MemberPermission;
import JP.co.obnevio.caddies.jomt.enterprise.permission.NoEnoughPermissionException;
import JP.co.obnevio.caddies.jomt.enterprise.permission.NoSuchPermissionException;
import JP.co.obnevio.caddies.jomt.enterprise.permission.Permission;
import JP.co.obnevio.caddies.jomt.enterprise.project.NoProjectException;
import JP.co.obnevio.caddies.jomt.enterprise.project.ProjectInfo;
import JP.co.obnevio.caddies.jomt.enterprise.service.ClientService;
import JP.co.obnevio.caddies.jomt.enterprise.service.ClientServiceSoapBindingStub;
import JP.co.obnevio.caddies.jomt.enterprise.session.IllegalSessionException;
import JP.co.obnevio.caddies.jomt.enterprise.user.DuplicateUserException;
import JP.co.obnevio.caddies.jomt.enterprise.user.IllegalAccountException;
import JP.co.obnevio.caddies.jomt.enterprise.user.NoAccountException;
import JP.co.obnevio.caddies.jomt.enterprise.user.User;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.axis.MessageContext;
import org.apache.axis.message.SOAPHeaderElement;

public class ClientServiceStandIn implements ClientService {
    /** Lock types, as getLockInfo tells them. */
    static final int READ_LOCK = 1, FULL_LOCK = 2;
    /** Permission types, as getPermissionInfo tells them. */
    static final int READ = 1, WRITE = 2;
    static final String ADMINISTRATORS = "administrators";

    /** One project: its packages (id to ModelInfo), permissions and history. */
    static class Project {
        String name;
        Map models = new LinkedHashMap();
        /** Package id ("" for the project) to a map of member id to permission type. */
        Map permissions = new HashMap();
        List history = new ArrayList();
        /** The model as the members last checked it in (XMI). */
        String xmi = "";
    }

    /** One login: the user, the project (null for an administrator) and the kind. */
    static class Session {
        String userId;
        String project;
        boolean admin;
    }

    static final Map users = new LinkedHashMap();
    static final Map groups = new LinkedHashMap();
    static final Map projects = new LinkedHashMap();
    static final Map sessions = new HashMap();
    static long lastSessionId = 0;

    /**
     * The fault the client knows: its reason is the exception's short name, a space and the
     * detail. (No "+" on strings in this class: Axis 1.4 reads its bytecode and knows no
     * invokedynamic.)
     */
    private static RemoteException fault(Class type, String detail) {
        String name = type.getName().substring(type.getName().lastIndexOf('.') + 1);
        try {
            return (RemoteException) type.getConstructor(new Class[] { String.class })
                .newInstance(new Object[] { name.concat(" ").concat(String.valueOf(detail)) });
        } catch (Exception e) {
            return new RemoteException(name.concat(" ").concat(String.valueOf(detail)));
        }
    }

    /** The session named by the "sid" of the request URL. */
    private static Session session() throws RemoteException {
        Session s = (Session) sessions.get(new Long(requestSessionId()));
        if (s == null) {
            throw fault(IllegalSessionException.class, "NO_SESSION");
        }
        return s;
    }

    /** The session id the client sends in the SOAP header "sid"; -1 when there is none. */
    private static long requestSessionId() {
        try {
            SOAPHeaderElement sid = MessageContext.getCurrentContext().getRequestMessage()
                .getSOAPEnvelope().getHeaderByName(ClientServiceSoapBindingStub.NAMESPACE, "sid");
            return sid == null ? -1 : Long.parseLong(sid.getValue());
        } catch (Exception e) {
            return -1;
        }
    }

    private static Session adminSession() throws RemoteException {
        Session s = session();
        if (!s.admin) {
            throw fault(NoEnoughPermissionException.class, "ADMIN ");
        }
        return s;
    }

    private static User userByName(String name) throws RemoteException {
        for (Iterator it = users.values().iterator(); it.hasNext();) {
            User u = (User) it.next();
            if (u.getName().equalsIgnoreCase(name)) {
                return u;
            }
        }
        throw fault(NoAccountException.class, name);
    }

    private static User checkAccount(String name, String password) throws RemoteException {
        User u = userByName(name);
        if (!u.getPassword().equals(password)) {
            throw fault(IllegalAccountException.class, name);
        }
        return u;
    }

    private static Project project(String name) throws RemoteException {
        Project p = (Project) projects.get(name);
        if (p == null) {
            throw fault(NoProjectException.class, String.valueOf(name));
        }
        return p;
    }

    private static boolean inGroup(String userId, String groupName) {
        for (Iterator it = groups.values().iterator(); it.hasNext();) {
            Group g = (Group) it.next();
            if (g.getName().equals(groupName) && Arrays.asList(g.getUsers()).contains(userId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The permission of a user on a package (or the project for ""): the package's own entries
     * when it has any, else the project's; the best of the user's and its groups' entries.
     */
    private static int permission(Project p, String packageId, String userId) {
        if (inGroup(userId, ADMINISTRATORS)) {
            return WRITE;
        }
        Map entries = (Map) p.permissions.get(packageId);
        if (entries == null || entries.isEmpty()) {
            entries = (Map) p.permissions.get("");
        }
        int best = 0;
        for (Iterator it = entries == null ? null : entries.entrySet().iterator();
            it != null && it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            String id = (String) e.getKey();
            boolean applies = id.equals(userId) || (groups.containsKey(id)
                && Arrays.asList(((Group) groups.get(id)).getUsers()).contains(userId));
            if (applies) {
                best = Math.max(best, ((Integer) e.getValue()).intValue());
            }
        }
        return best;
    }

    private static boolean loggedIn(String userId, boolean admin) {
        for (Iterator it = sessions.values().iterator(); it.hasNext();) {
            Session s = (Session) it.next();
            if (s.userId.equals(userId) && s.admin == admin) {
                return true;
            }
        }
        return false;
    }

    private static long open(String userId, String project, boolean admin) {
        Session s = new Session();
        s.userId = userId;
        s.project = project;
        s.admin = admin;
        sessions.put(new Long(++lastSessionId), s);
        return lastSessionId;
    }

    /** Logs in to a project: -2 when the user is logged in already. */
    public synchronized long login(String projectName, String userName, String password,
        String type) throws RemoteException {
        User u = checkAccount(userName, password);
        Project p = project(projectName);
        if (permission(p, "", u.getId()) == 0) {
            throw fault(NoEnoughPermissionException.class, projectName.concat(" "));
        }
        if (loggedIn(u.getId(), false)) {
            return -2;
        }
        return open(u.getId(), projectName, false);
    }

    /** Logs in an administrator: -2 when logged in already. */
    public synchronized long adminLogin(String userName, String password, String type)
        throws RemoteException {
        User u = checkAccount(userName, password);
        if (!inGroup(u.getId(), ADMINISTRATORS)) {
            throw fault(NoEnoughPermissionException.class, userName.concat(" "));
        }
        if (loggedIn(u.getId(), true)) {
            return -2;
        }
        return open(u.getId(), null, true);
    }

    public synchronized void logout() throws RemoteException {
        session();
        sessions.remove(new Long(requestSessionId()));
    }

    public synchronized void adminLogout() throws RemoteException {
        adminSession();
        sessions.remove(new Long(requestSessionId()));
    }

    public synchronized boolean repealLogin(String userName) throws RemoteException {
        String id = userByName(userName).getId();
        boolean found = false;
        for (Iterator it = sessions.values().iterator(); it.hasNext();) {
            if (((Session) it.next()).userId.equals(id)) {
                it.remove();
                found = true;
            }
        }
        return found;
    }

    public synchronized boolean isUserLogin(String user) throws RemoteException {
        String id = users.containsKey(user) ? user : userByName(user).getId();
        return loggedIn(id, false) || loggedIn(id, true);
    }

    public synchronized boolean isProjectLogin(String projectName) throws RemoteException {
        project(projectName);
        for (Iterator it = sessions.values().iterator(); it.hasNext();) {
            if (projectName.equals(((Session) it.next()).project)) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean checkServerDirectoryAndFile(String projectName) {
        return projects.containsKey(projectName);
    }

    public synchronized String[] getProjectsList() throws RemoteException {
        adminSession();
        return (String[]) projects.keySet().toArray(new String[0]);
    }

    public synchronized ProjectInfo getProject(String projectName) throws RemoteException {
        session();
        ProjectInfo info = new ProjectInfo();
        info.setName(project(projectName).name);
        info.setMemberPermissions(memberPermissions(project(projectName), ""));
        return info;
    }

    /** The members and permission types kept for a package ("" for the project), in order. */
    private static MemberPermission[] memberPermissions(Project p, String packageId) {
        Map entries = (Map) p.permissions.get(packageId);
        List list = new ArrayList();
        for (Iterator it = entries == null ? null : entries.entrySet().iterator();
            it != null && it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            MemberPermission m = new MemberPermission();
            m.setMemberId((String) e.getKey());
            m.setPermissionType(((Integer) e.getValue()).intValue());
            list.add(m);
        }
        return (MemberPermission[]) list.toArray(new MemberPermission[0]);
    }

    /** The projects the user may log in to, checked by its encoded password. */
    public synchronized ProjectInfo[] getProjectInfoWithCertificateUser(String userName,
        String certificate) throws RemoteException {
        User u = checkAccount(userName, certificate);
        List found = new ArrayList();
        for (Iterator it = projects.values().iterator(); it.hasNext();) {
            Project p = (Project) it.next();
            if (permission(p, "", u.getId()) > 0) {
                ProjectInfo info = new ProjectInfo();
                info.setName(p.name);
                found.add(info);
            }
        }
        if (found.isEmpty()) {
            throw fault(NoProjectException.class, userName);
        }
        return (ProjectInfo[]) found.toArray(new ProjectInfo[0]);
    }

    /** Adds a project holding the given model; the name is unique. */
    public synchronized void addProject(String projectName, String xmi, String comment)
        throws RemoteException {
        Session s = adminSession();
        if (projectName == null || projectName.equals("") || projects.containsKey(projectName)) {
            throw fault(RemoteException.class, projectName);
        }
        Project p = new Project();
        p.name = projectName;
        p.xmi = xmi == null ? "" : xmi;
        projects.put(projectName, p);
        record(p, s, comment);
    }

    /** Adds an entry to the history of the project, by the session's user. */
    private static void record(Project p, Session s, String description) {
        ProjectHistoryInfo entry = new ProjectHistoryInfo();
        entry.setDate(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
        entry.setUserName(((User) users.get(s.userId)).getName());
        entry.setDescription(description);
        p.history.add(entry);
    }

    /**
     * Keeps the model of the session's project. It needs the write permission on the project and
     * no package locked by another user.
     */
    public synchronized void checkIn(String xmi) throws RemoteException {
        Session s = session();
        Project p = project(s.project);
        if (permission(p, "", s.userId) < WRITE) {
            throw fault(NoEnoughPermissionException.class, p.name.concat(" "));
        }
        String[] others = getAllLockedModelId(((User) users.get(s.userId)).getName());
        if (others[0] != null) {
            throw fault(HadBeenLockedException.class, others[0]);
        }
        p.xmi = xmi;
        record(p, s, "Check in");
    }

    /** The model of the session's project; "" until one is added or checked in. */
    public synchronized String checkOut() throws RemoteException {
        return project(session().project).xmi;
    }

    public synchronized void removeProject(String projectName) throws RemoteException {
        adminSession();
        project(projectName);
        if (isProjectLogin(projectName)) {
            throw fault(NoEnoughPermissionException.class, projectName.concat(" "));
        }
        projects.remove(projectName);
    }

    public synchronized ModelInfo[] getAllPackagesInProject(String projectName)
        throws RemoteException {
        session();
        ModelInfo[] infos = copies(project(projectName).models.values(), null);
        for (int i = 0; i < infos.length; i++) {
            infos[i].setMemberPermissions(memberPermissions(project(projectName), infos[i].getId()));
        }
        return infos;
    }

    private static ModelInfo[] copies(java.util.Collection models, String lockedBy) {
        List list = new ArrayList();
        for (Iterator it = models.iterator(); it.hasNext();) {
            ModelInfo m = (ModelInfo) it.next();
            if (lockedBy == null || (m.getLockInfo() != null
                && (lockedBy.equals("") || m.getLockInfo().getUserId().equals(lockedBy)))) {
                list.add(copy(m));
            }
        }
        return (ModelInfo[]) list.toArray(new ModelInfo[0]);
    }

    private static ModelInfo copy(ModelInfo m) {
        ModelInfo c = new ModelInfo();
        c.setId(m.getId());
        c.setName(m.getName());
        if (m.getLockInfo() != null) {
            LockInfo lock = new LockInfo();
            lock.setLockType(m.getLockInfo().getLockType());
            lock.setUserId(m.getLockInfo().getUserId());
            c.setLockInfo(lock);
        }
        return c;
    }

    /** The project that holds a package, or null. */
    private static Project projectOf(String modelId) {
        for (Iterator it = projects.values().iterator(); it.hasNext();) {
            Project p = (Project) it.next();
            if (p.models.containsKey(modelId)) {
                return p;
            }
        }
        return null;
    }

    /**
     * The packages of the given ids, in the same order; a package the server does not know yet
     * joins the project of the session.
     */
    public synchronized ModelInfo[] getModelInfosByUUIds(String[] modelIds)
        throws RemoteException {
        Session s = session();
        ModelInfo[] result = new ModelInfo[modelIds.length];
        for (int i = 0; i < modelIds.length; i++) {
            Project p = projectOf(modelIds[i]);
            if (p == null && s.project != null) {
                p = project(s.project);
                ModelInfo m = new ModelInfo();
                m.setId(modelIds[i]);
                m.setName(modelIds[i]);
                p.models.put(modelIds[i], m);
            }
            result[i] = p == null ? null : copy((ModelInfo) p.models.get(modelIds[i]));
        }
        return result;
    }

    /** The packages of the project locked by the session's user. */
    public synchronized ModelInfo[] getAllLockedModel(String projectName)
        throws RemoteException {
        return copies(project(projectName).models.values(), session().userId);
    }

    /**
     * The ids of the locked packages of the session's project: first those locked by others, then
     * a null, then those locked by the named user.
     */
    public synchronized String[] getAllLockedModelId(String userName) throws RemoteException {
        Session s = session();
        if (s.project == null) {
            throw fault(NoProjectException.class, "");
        }
        String userId = userByName(userName).getId();
        List own = new ArrayList();
        List others = new ArrayList();
        ModelInfo[] locked = copies(project(s.project).models.values(), "");
        for (int i = 0; i < locked.length; i++) {
            (locked[i].getLockInfo().getUserId().equals(userId) ? own : others)
                .add(locked[i].getId());
        }
        others.add(null);
        others.addAll(own);
        return (String[]) others.toArray(new String[0]);
    }

    public Lock[] getLockInfo() {
        Lock read = new Lock();
        read.setName("Read Lock");
        read.setType(READ_LOCK);
        Lock full = new Lock();
        full.setName("Full Lock");
        full.setType(FULL_LOCK);
        return new Lock[] { read, full };
    }

    /**
     * Locks (type 1 or 2) or releases (-1) the packages. A package locked by another user is
     * refused unless the session is an administrator's or force is set; locking needs the write
     * permission. Nothing changes when one package is refused.
     */
    public synchronized void changeModelLockAll(boolean force, String[] modelIds,
        int[] lockTypes) throws RemoteException {
        Session s = session();
        StringBuffer locked = new StringBuffer();
        StringBuffer denied = new StringBuffer();
        for (int i = 0; i < modelIds.length; i++) {
            if (modelIds[i] == null) {
                continue;
            }
            if (lockTypes[i] != -1 && lockTypes[i] != READ_LOCK && lockTypes[i] != FULL_LOCK) {
                throw fault(NoSuchLockException.class, String.valueOf(lockTypes[i]));
            }
            Project p = projectOf(modelIds[i]);
            if (p == null) {
                throw fault(NoPackageException.class, modelIds[i]);
            }
            LockInfo held = ((ModelInfo) p.models.get(modelIds[i])).getLockInfo();
            if (held != null && !held.getUserId().equals(s.userId) && !s.admin && !force) {
                locked.append(modelIds[i]).append(' ');
            } else if (lockTypes[i] != -1 && !s.admin
                && permission(p, modelIds[i], s.userId) < WRITE) {
                denied.append(modelIds[i]).append(' ');
            }
        }
        if (locked.length() > 0) {
            throw fault(HadBeenLockedException.class, locked.toString());
        }
        if (denied.length() > 0) {
            throw fault(NoEnoughPermissionException.class, denied.toString());
        }
        for (int i = 0; i < modelIds.length; i++) {
            if (modelIds[i] == null) {
                continue;
            }
            Project p = projectOf(modelIds[i]);
            ModelInfo m = (ModelInfo) p.models.get(modelIds[i]);
            LockInfo lock = null;
            if (lockTypes[i] != -1) {
                lock = new LockInfo();
                lock.setLockType(lockTypes[i]);
                lock.setUserId(s.userId);
            }
            m.setLockInfo(lock);
            record(p, s, (lock == null ? "Unlock " : "Lock ").concat(m.getName()));
        }
    }

    public Permission[] getPermissionInfo() {
        Permission read = new Permission();
        read.setName("Read");
        read.setType(READ);
        Permission write = new Permission();
        write.setName("Write");
        write.setType(WRITE);
        return new Permission[] { read, write };
    }

    /** Replaces the members and permissions of each package (null: the project itself). */
    public synchronized void changeMemberPermission(String projectName, String[] packageIds,
        String[][] memberIds, int[][] permissionTypes) throws RemoteException {
        adminSession();
        Project p = project(projectName);
        for (int i = 0; i < packageIds.length; i++) {
            String key = packageIds[i] == null ? "" : packageIds[i];
            if (!key.equals("") && !p.models.containsKey(key)) {
                throw fault(NoPackageException.class, key);
            }
            Map entries = new LinkedHashMap();
            for (int j = 0; j < memberIds[i].length; j++) {
                if (!users.containsKey(memberIds[i][j]) && !groups.containsKey(memberIds[i][j])) {
                    throw fault(NoMemberException.class, memberIds[i][j]);
                }
                if (permissionTypes[i][j] != READ && permissionTypes[i][j] != WRITE) {
                    throw fault(NoSuchPermissionException.class,
                        String.valueOf(permissionTypes[i][j]));
                }
                entries.put(memberIds[i][j], new Integer(permissionTypes[i][j]));
            }
            p.permissions.put(key, entries);
        }
    }

    public synchronized Member getMemberById(String memberId) throws RemoteException {
        session();
        Member m = (Member) users.get(memberId);
        if (m == null) {
            m = (Member) groups.get(memberId);
        }
        if (m == null) {
            throw fault(NoMemberException.class, String.valueOf(memberId));
        }
        return m;
    }

    public synchronized User[] getUserInfo() throws RemoteException {
        session();
        return (User[]) users.values().toArray(new User[0]);
    }

    public synchronized Group[] getGroupInfo() throws RemoteException {
        session();
        return (Group[]) groups.values().toArray(new Group[0]);
    }

    /** The groups of a user; none for a user the server does not know (yet). */
    public synchronized String[] getGroupsContainUser(String userId) throws RemoteException {
        session();
        List ids = new ArrayList();
        for (Iterator it = groups.values().iterator(); it.hasNext();) {
            Group g = (Group) it.next();
            if (Arrays.asList(g.getUsers()).contains(userId)) {
                ids.add(g.getId());
            }
        }
        return (String[]) ids.toArray(new String[0]);
    }

    /** Adds a user: the name is unique, the password comes encoded, every group exists. */
    public synchronized void addUser(String userId, String name, String password,
        String[] groupIds) throws RemoteException {
        adminSession();
        putUser(userId, name, password, groupIds, true);
    }

    /** Changes a user; a user who is no administrator may change only itself. */
    public synchronized void changeUser(String userId, String name, String password,
        String[] groupIds) throws RemoteException {
        Session s = session();
        if (!users.containsKey(userId)) {
            throw fault(NoAccountException.class, userId);
        }
        if (!s.admin && !s.userId.equals(userId)) {
            throw fault(NoEnoughPermissionException.class, userId.concat(" "));
        }
        putUser(userId, name, password, groupIds, false);
    }

    static void putUser(String userId, String name, String password, String[] groupIds,
        boolean add) throws RemoteException {
        for (Iterator it = users.values().iterator(); it.hasNext();) {
            User other = (User) it.next();
            if (other.getName().equalsIgnoreCase(name) && (add || !other.getId().equals(userId))) {
                throw fault(DuplicateUserException.class, name);
            }
        }
        String[] ids = groupIds == null ? new String[0] : groupIds;
        for (int i = 0; i < ids.length; i++) {
            if (!groups.containsKey(ids[i])) {
                throw fault(NoGroupException.class, ids[i]);
            }
        }
        User u = add ? new User() : (User) users.get(userId);
        u.setId(userId);
        u.setName(name);
        u.setPassword(password);
        users.put(userId, u);
        for (Iterator it = groups.values().iterator(); it.hasNext();) {
            Group g = (Group) it.next();
            List members = new ArrayList(Arrays.asList(g.getUsers()));
            members.remove(userId);
            if (Arrays.asList(ids).contains(g.getId())) {
                members.add(userId);
            }
            g.setUsers((String[]) members.toArray(new String[0]));
        }
    }

    public synchronized void removeUser(String userId) throws RemoteException {
        adminSession();
        if (users.remove(userId) == null) {
            throw fault(NoAccountException.class, userId);
        }
        for (Iterator it = groups.values().iterator(); it.hasNext();) {
            Group g = (Group) it.next();
            List members = new ArrayList(Arrays.asList(g.getUsers()));
            members.remove(userId);
            g.setUsers((String[]) members.toArray(new String[0]));
        }
    }

    public synchronized void addGroup(String groupId, String name, String[] userIds)
        throws RemoteException {
        adminSession();
        putGroup(groupId, name, userIds, true);
    }

    public synchronized void changeGroup(String groupId, String name, String[] userIds)
        throws RemoteException {
        adminSession();
        if (!groups.containsKey(groupId)) {
            throw fault(NoGroupException.class, groupId);
        }
        putGroup(groupId, name, userIds, false);
    }

    /** Adds or changes a group: the name is unique and every user exists. */
    static void putGroup(String groupId, String name, String[] userIds, boolean add)
        throws RemoteException {
        for (Iterator it = groups.values().iterator(); it.hasNext();) {
            Group other = (Group) it.next();
            if (other.getName().equalsIgnoreCase(name) && (add || !other.getId().equals(groupId))) {
                throw fault(DuplicateGroupException.class, name);
            }
        }
        String[] ids = userIds == null ? new String[0] : userIds;
        for (int i = 0; i < ids.length; i++) {
            if (!users.containsKey(ids[i])) {
                throw fault(NoAccountException.class, ids[i]);
            }
        }
        Group g = new Group();
        g.setId(groupId);
        g.setName(name);
        g.setUsers(ids);
        groups.put(groupId, g);
    }

    public synchronized void removeGroup(String groupId) throws RemoteException {
        adminSession();
        if (groups.remove(groupId) == null) {
            throw fault(NoGroupException.class, groupId);
        }
    }

    /** The number of history entries of the session's project. */
    public synchronized int getProjectHistoryInfoSize(String type) throws RemoteException {
        return history(null, null).size();
    }

    /** Entries st (inclusive) to ed (exclusive) of those by the user on the date, if given. */
    public synchronized ProjectHistoryInfo[] getProjectHistoryInfos(String type, String user,
        String date, int st, int ed) throws RemoteException {
        List found = history(user, date);
        return (ProjectHistoryInfo[]) found.subList(Math.max(0, st), Math.min(ed, found.size()))
            .toArray(new ProjectHistoryInfo[0]);
    }

    private static List history(String user, String date) throws RemoteException {
        Session s = session();
        if (s.project == null) {
            throw fault(NoProjectException.class, "");
        }
        List found = new ArrayList();
        for (Iterator it = project(s.project).history.iterator(); it.hasNext();) {
            ProjectHistoryInfo h = (ProjectHistoryInfo) it.next();
            if ((user == null || user.equals("") || user.equals(h.getUserName()))
                && (date == null || date.equals("") || h.getDate().startsWith(date))) {
                found.add(h);
            }
        }
        if (found.isEmpty()) {
            throw fault(NoHistoryException.class, s.project);
        }
        return found;
    }

    /** The stand-in keeps its data in memory only, so a backup has nothing to write. */
    public synchronized void backUp() throws RemoteException {
        adminSession();
    }
}
