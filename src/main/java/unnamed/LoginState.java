/*
 * Holds the client's login state in one shared instance: the current user session, the
 * administrator proxy, and plain flags for project and collaboration mode. Each setter stores the
 * new object and fires an isLogin or isLoginAdmin property change only when the logged-in state
 * flips between null and non-null. Listeners register through addChangeListener, and changes made
 * before the first listener is added are not reported.
 */
package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

// State manager for client login
public class LoginState {

    private static LoginState instance = null;
    private PropertyChangeSupport changeSupport;
    public boolean initialized = false;
    public ServiceSession currentUser = null;
    public ClientServiceProxy currentAdmin = null;
    public boolean loggedIn = false;
    /**
     * Changed only through setCurrentAdmin, which fires isLoginAdmin when this flag flips.
     */
    private boolean loggedInAdmin = false;
    /** Whether a project is open, and whether it was opened from the server. */
    public boolean projectOpen = false;
    public boolean collaborationMode = false;

    // Lazily created singleton
    public static LoginState getInstance() {
        if (instance == null) {
            instance = new LoginState();
        }
        return instance;
    }

    /**
     * Switching from session A to session B replaces currentUser but fires nothing, since the user
     * is still logged in. Going from B to null fires isLogin with true then false.
     */
    public void setCurrentUser(ServiceSession serviceSession) {
        int i = 0;
        boolean loggedInNow = true;
        if (serviceSession == null) {
            loggedInNow = false;
        }
        this.currentUser = serviceSession;
        if (loggedInNow == loggedIn) {
            return;
        }
        boolean wasLoggedIn = loggedIn;
        loggedIn = loggedInNow;
        notifyChange("isLogin", wasLoggedIn, loggedInNow);
    }

    /**
     * Works like setCurrentUser but for the administrator proxy, tracked by loggedInAdmin and
     * reported as isLoginAdmin.
     */
    public void setCurrentAdmin(ClientServiceProxy adminListener) {
        int i = 0;
        boolean loggedInNow = true;
        if (adminListener == null) {
            loggedInNow = false;
        }
        currentAdmin = adminListener;

        if (loggedInNow == loggedInAdmin) {
            return;
        }

        boolean wasLoggedIn = loggedInAdmin;
        loggedInAdmin = loggedInNow;
        notifyChange("isLoginAdmin", wasLoggedIn, loggedInNow);
    }

    /** Same as setCurrentUser; setServiceSession and setProjectSession do the same. */
    public void setSession(ServiceSession serviceSession) {
        setCurrentUser(serviceSession);
    }

    public void setServiceSession(ServiceSession serviceSession) {
        setCurrentUser(serviceSession);
    }

    public void setProjectSession(ServiceSession serviceSession) {
        setCurrentUser(serviceSession);
    }

    /** Same as setCurrentAdmin; the other setters of the administrator's proxy do the same. */
    public void setService(ClientServiceProxy adminProxy) {
        setCurrentAdmin(adminProxy);
    }

    public void setAdminProxy(ClientServiceProxy adminProxy) {
        setCurrentAdmin(adminProxy);
    }

    public void setClientProxy(ClientServiceProxy adminProxy) {
        setCurrentAdmin(adminProxy);
    }

    public void setClientService(ClientServiceProxy adminProxy) {
        setCurrentAdmin(adminProxy);
    }

    public void setServiceProxy(ClientServiceProxy adminProxy) {
        setCurrentAdmin(adminProxy);
    }

    public void notifyChange(String propertyName, boolean oldValue, boolean newValue) {
        // Nothing is fired until a listener has been added, or when the old and new values are
        // equal.
        if (changeSupport != null && oldValue != newValue) {
            changeSupport.firePropertyChange(propertyName, Boolean.valueOf(oldValue), Boolean.valueOf(newValue));
        }
    }

    /**
     * The change support is created on the first registration, and every listener added afterwards
     * shares it.
     */
    public synchronized void addChangeListener(PropertyChangeListener listener) {
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }

}
