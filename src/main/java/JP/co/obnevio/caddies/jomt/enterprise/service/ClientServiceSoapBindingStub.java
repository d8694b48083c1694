/*
 * Every ClientService method packs its arguments into an Object array, boxing primitive ones, and
 * hands it to invoke together with the operation name and the class it expects back. invoke is the
 * only place that talks to the server. It builds a Call on the stub's cachedEndpoint and
 * cachedTimeout, registers the bean mappings of BEAN_CLASSES, adds the sid header, sends the call
 * and converts the result. An AxisFault goes through toServerFault, which matches the first word
 * of the reason against FAULT_CLASSES by shortName. Methods with no result pass null as the class
 * and return nothing.
 */
package JP.co.obnevio.caddies.jomt.enterprise.service;

import JP.co.obnevio.caddies.jomt.enterprise.file.NeedReBootException;
import JP.co.obnevio.caddies.jomt.enterprise.group.DuplicateGroupException;
import JP.co.obnevio.caddies.jomt.enterprise.group.Group;
import JP.co.obnevio.caddies.jomt.enterprise.group.NoGroupException;
import JP.co.obnevio.caddies.jomt.enterprise.history.ModelHistoryInfo;
import JP.co.obnevio.caddies.jomt.enterprise.history.NoHistoryException;
import JP.co.obnevio.caddies.jomt.enterprise.history.ProjectHistoryInfo;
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
import JP.co.obnevio.caddies.jomt.enterprise.session.IllegalSessionException;
import JP.co.obnevio.caddies.jomt.enterprise.user.DuplicateUserException;
import JP.co.obnevio.caddies.jomt.enterprise.user.IllegalAccountException;
import JP.co.obnevio.caddies.jomt.enterprise.user.NoAccountException;
import JP.co.obnevio.caddies.jomt.enterprise.user.User;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.message.SOAPHeaderElement;
import org.apache.axis.utils.JavaUtils;

/**
 * SOAP (rpc/encoded) client of the team server's ClientService. Each call goes to the endpoint
 * URL, which carries the session id in its query ("sid=..."); the id also travels in the SOAP
 * header "sid", for servers that do not see the query. A fault whose reason starts with the short name of one of
 * the server's exceptions comes back as that exception.
 */
public class ClientServiceSoapBindingStub extends Stub implements ClientService {
    /** Namespace of the operations and of the value types. */
    public static final String NAMESPACE = "urn:ClientService";

    /** The value types that travel as beans; their XML type is their short name. */
    public static final Class[] BEAN_CLASSES = {
        Member.class, User.class, Group.class, ProjectInfo.class, ModelInfo.class,
        LockInfo.class, Lock.class, Permission.class, MemberPermission.class,
        ProjectHistoryInfo.class, ModelHistoryInfo.class };

    /**
     * These are the exceptions a fault can be turned back into. toServerFault creates one through
     * its constructor taking a String, so an entry without such a constructor ends in the plain
     * fault. Their short names all differ, so the order of the entries does not decide which one
     * matches.
     */
    private static final Class[] FAULT_CLASSES = {
        NeedReBootException.class, DuplicateGroupException.class, NoGroupException.class,
        NoHistoryException.class, HadBeenLockedException.class, NoSuchLockException.class,
        NoMemberException.class, DBException.class, NoPackageException.class,
        NoEnoughPermissionException.class, NoSuchPermissionException.class,
        NoProjectException.class, IllegalSessionException.class, DuplicateUserException.class,
        IllegalAccountException.class, NoAccountException.class };

    /**
     * @param endpoint URL of the service, with the session id in its query
     * @param service the service that creates the calls
     */
    public ClientServiceSoapBindingStub(URL endpoint, javax.xml.rpc.Service service) {
        // invoke reads cachedEndpoint on every call, both as the target address and as the source
        // of the sid header.
        this.cachedEndpoint = endpoint;
        this.service = service;
    }

    /**
     * The short name of a class, which is also its XML type name.
     */
    public static String shortName(Class c) {
        // Keeps what follows the last dot, so
        // JP.co.obnevio.caddies.jomt.enterprise.project.NoProjectException gives
        // NoProjectException. A name with no dot has lastIndexOf -1, so the substring starts at 0
        // and the name is kept whole.
        return c.getName().substring(c.getName().lastIndexOf('.') + 1);
    }

    /**
     * Sends one call and converts its result to the given class (null: no result).
     */
    private Object invoke(String operation, Object[] args, Class returnClass)
        throws RemoteException {
        Call call;
        try {
            call = _createCall();
        } catch (ServiceException e) {
            // The ServiceException is wrapped because RemoteException is the only checked
            // exception the interface methods declare.
            throw new RemoteException("Cannot create call", e);
        }
        call.setTargetEndpointAddress(cachedEndpoint);
        // With no timeout set on the stub, the Call keeps its own default.
        if (cachedTimeout != null) {
            call.setTimeout(cachedTimeout);
        }
        // Each value class is mapped on this Call to its XML type in NAMESPACE, for example Member
        // to {urn:ClientService}Member, so bean arguments and results can be serialized and
        // deserialized. The mapping is redone here because the Call is created anew for each
        // operation.
        for (int i = 0; i < BEAN_CLASSES.length; i++) {
            QName type = new QName(NAMESPACE, shortName(BEAN_CLASSES[i]));
            call.registerTypeMapping(BEAN_CLASSES[i], type,
                new BeanSerializerFactory(BEAN_CLASSES[i], type),
                new BeanDeserializerFactory(BEAN_CLASSES[i], type));
        }
        String query = cachedEndpoint.getQuery();
        // Only a query that begins with sid= yields the header: for sid=42 the header value is 42,
        // the text after those four characters. A URL with no query, or with sid not first, sends
        // no header.
        if (query != null && query.startsWith("sid=")) {
            call.addHeader(new SOAPHeaderElement(NAMESPACE, "sid", query.substring(4)));
        }
        Object result;
        try {
            // Only an AxisFault is translated; any other RemoteException from the call reaches the
            // caller unchanged.
            result = call.invoke(new QName(NAMESPACE, operation), args);
        } catch (AxisFault fault) {
            throw toServerFault(fault);
        }
        // A null returnClass marks an operation with no result, and whatever came back is dropped.
        // Otherwise JavaUtils.convert turns the deserialized value into the requested class, such
        // as an array into ProjectInfo[] or a number into Long, so the casts in the callers hold.
        return returnClass == null ? null : JavaUtils.convert(result, returnClass);
    }

    /**
     * Gives back the server's own exception named at the start of the fault reason.
     */
    private static RemoteException toServerFault(AxisFault fault) {
        String reason = fault.getFaultString();
        // The first word of the reason names the exception: for IllegalSessionException NO_SESSION
        // the name is IllegalSessionException. A reason without a space is compared whole, and a
        // null reason becomes the empty name, which no class matches.
        String name = reason == null ? "" : reason;
        if (name.indexOf(' ') != -1) {
            name = name.substring(0, name.indexOf(' '));
        }
        for (int i = 0; i < FAULT_CLASSES.length; i++) {
            if (shortName(FAULT_CLASSES[i]).equals(name)) {
                try {
                    // The new exception gets the full reason, first word included, so the details
                    // after the first space stay readable by callers.
                    return (RemoteException) FAULT_CLASSES[i]
                        .getConstructor(new Class[] { String.class })
                        .newInstance(new Object[] { reason });
                } catch (Exception e) {
                    // If the constructor is missing, throws, or yields something that is not a
                    // RemoteException, the original fault is returned and the error is not lost.
                    return fault;
                }
            }
        }
        // A reason that names none of FAULT_CLASSES comes back as the AxisFault itself.
        return fault;
    }

    /**
     * Wraps a boolean argument as one of the two shared Boolean constants, since the argument
     * array holds only objects.
     */
    private static Boolean bool(boolean b) {
        return b ? Boolean.TRUE : Boolean.FALSE;
    }

    public long login(String projectName, String userName, String password, String type)
        throws RemoteException {
        // The strings travel by position, in the order of the interface method. The result is
        // converted to Long and unboxed.
        return ((Long) invoke("login",
            new Object[] { projectName, userName, password, type }, Long.class)).longValue();
    }

    public long adminLogin(String userId, String password, String type) throws RemoteException {
        return ((Long) invoke("adminLogin",
            new Object[] { userId, password, type }, Long.class)).longValue();
    }

    public void logout() throws RemoteException {
        // No arguments and a null result class: invoke sends the call and returns null, which is
        // ignored here.
        invoke("logout", new Object[0], null);
    }

    public void adminLogout() throws RemoteException {
        invoke("adminLogout", new Object[0], null);
    }

    public boolean repealLogin(String userName) throws RemoteException {
        // The result is converted to Boolean and then unboxed.
        return ((Boolean) invoke("repealLogin", new Object[] { userName }, Boolean.class))
            .booleanValue();
    }

    public boolean isUserLogin(String userName) throws RemoteException {
        return ((Boolean) invoke("isUserLogin", new Object[] { userName }, Boolean.class))
            .booleanValue();
    }

    public boolean isProjectLogin(String projectName) throws RemoteException {
        return ((Boolean) invoke("isProjectLogin", new Object[] { projectName }, Boolean.class))
            .booleanValue();
    }

    public boolean checkServerDirectoryAndFile(String userId) throws RemoteException {
        return ((Boolean) invoke("checkServerDirectoryAndFile", new Object[] { userId },
            Boolean.class)).booleanValue();
    }

    public String[] getProjectsList() throws RemoteException {
        // The result array is converted to String[] by invoke, which is what lets this cast
        // succeed.
        return (String[]) invoke("getProjectsList", new Object[0], String[].class);
    }

    public ProjectInfo getProject(String projectName) throws RemoteException {
        return (ProjectInfo) invoke("getProject", new Object[] { projectName }, ProjectInfo.class);
    }

    public ProjectInfo[] getProjectInfoWithCertificateUser(String userId, String certificate)
        throws RemoteException {
        return (ProjectInfo[]) invoke("getProjectInfoWithCertificateUser",
            new Object[] { userId, certificate }, ProjectInfo[].class);
    }

    public void addProject(String projectName, String xmi, String comment)
        throws RemoteException {
        invoke("addProject", new Object[] { projectName, xmi, comment }, null);
    }

    public void removeProject(String projectName) throws RemoteException {
        invoke("removeProject", new Object[] { projectName }, null);
    }

    public void checkIn(String xmi) throws RemoteException {
        invoke("checkIn", new Object[] { xmi }, null);
    }

    public String checkOut() throws RemoteException {
        return (String) invoke("checkOut", new Object[0], String.class);
    }

    public ModelInfo[] getAllPackagesInProject(String projectName) throws RemoteException {
        return (ModelInfo[]) invoke("getAllPackagesInProject", new Object[] { projectName },
            ModelInfo[].class);
    }

    /**
     * The id array is wrapped as the single element of the argument array. It therefore travels as
     * one array parameter instead of each id becoming a separate argument.
     */
    public ModelInfo[] getModelInfosByUUIds(String[] modelIds) throws RemoteException {
        return (ModelInfo[]) invoke("getModelInfosByUUIds", new Object[] { modelIds },
            ModelInfo[].class);
    }

    public ModelInfo[] getAllLockedModel(String projectName) throws RemoteException {
        return (ModelInfo[]) invoke("getAllLockedModel", new Object[] { projectName },
            ModelInfo[].class);
    }

    public String[] getAllLockedModelId(String userName) throws RemoteException {
        return (String[]) invoke("getAllLockedModelId", new Object[] { userName },
            String[].class);
    }

    public Lock[] getLockInfo() throws RemoteException {
        return (Lock[]) invoke("getLockInfo", new Object[0], Lock[].class);
    }

    public void changeModelLockAll(boolean force, String[] modelIds, int[] lockTypes)
        throws RemoteException {
        // force is boxed through bool, and each array goes as a single parameter, so modelIds and
        // lockTypes keep their positions.
        invoke("changeModelLockAll", new Object[] { bool(force), modelIds, lockTypes }, null);
    }

    public Permission[] getPermissionInfo() throws RemoteException {
        return (Permission[]) invoke("getPermissionInfo", new Object[0], Permission[].class);
    }

    public void changeMemberPermission(
        String projectName,
        String[] packageIds,
        String[][] memberIds,
        int[][] permissionTypes)
        throws RemoteException {
        // Each of the two-dimensional arrays goes as one parameter, after the project name and the
        // package ids.
        invoke("changeMemberPermission",
            new Object[] { projectName, packageIds, memberIds, permissionTypes }, null);
    }

    public Member getMemberById(String memberId) throws RemoteException {
        return (Member) invoke("getMemberById", new Object[] { memberId }, Member.class);
    }

    public User[] getUserInfo() throws RemoteException {
        return (User[]) invoke("getUserInfo", new Object[0], User[].class);
    }

    public Group[] getGroupInfo() throws RemoteException {
        return (Group[]) invoke("getGroupInfo", new Object[0], Group[].class);
    }

    public String[] getGroupsContainUser(String userId) throws RemoteException {
        return (String[]) invoke("getGroupsContainUser", new Object[] { userId },
            String[].class);
    }

    public void addUser(String userId, String name, String password, String[] groupIds)
        throws RemoteException {
        // groupIds goes as one array parameter after the three strings.
        invoke("addUser", new Object[] { userId, name, password, groupIds }, null);
    }

    public void changeUser(String userId, String name, String password, String[] groupIds)
        throws RemoteException {
        invoke("changeUser", new Object[] { userId, name, password, groupIds }, null);
    }

    public void removeUser(String userId) throws RemoteException {
        invoke("removeUser", new Object[] { userId }, null);
    }

    public void addGroup(String groupId, String name, String[] userIds) throws RemoteException {
        invoke("addGroup", new Object[] { groupId, name, userIds }, null);
    }

    public void changeGroup(String groupId, String name, String[] userIds)
        throws RemoteException {
        invoke("changeGroup", new Object[] { groupId, name, userIds }, null);
    }

    public void removeGroup(String groupId) throws RemoteException {
        invoke("removeGroup", new Object[] { groupId }, null);
    }

    public int getProjectHistoryInfoSize(String type) throws RemoteException {
        // The count is converted to Integer and then unboxed.
        return ((Integer) invoke("getProjectHistoryInfoSize", new Object[] { type },
            Integer.class)).intValue();
    }

    public ProjectHistoryInfo[] getProjectHistoryInfos(
        String type,
        String user,
        String date,
        int st,
        int ed)
        throws RemoteException {
        // st and ed are boxed into Integer objects for the argument array, after the three filter
        // strings.
        return (ProjectHistoryInfo[]) invoke("getProjectHistoryInfos",
            new Object[] { type, user, date, new Integer(st), new Integer(ed) },
            ProjectHistoryInfo[].class);
    }

    /**
     * Takes no arguments and returns nothing, yet a server fault still comes back through
     * toServerFault.
     */
    public void backUp() throws RemoteException {
        invoke("backUp", new Object[0], null);
    }
}
