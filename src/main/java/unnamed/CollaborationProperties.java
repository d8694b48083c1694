/*
 * Keeps per-file collaboration connection settings (project, host, port, user, password, SSL and
 * remember flag) in a properties file under the user's home directory. Each setting's key is the
 * encoded file path plus a suffix such as ".user". A comma-separated "pathList" of encoded paths
 * indexes the entries, and setProject and removeProject are the only methods that maintain it. The
 * constructor loads the file and store writes it back, and failures in either are ignored. The WS
 * getters read a stored value and fall back to the resource bundle default when the key is absent.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.util.GolfProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.StringTokenizer;

public class CollaborationProperties extends GolfProperties {

	/**
	 * Set by the constructor to the home directory plus "Collaboration.properties"; store writes
	 * to the same file.
	 */
	public String fileName = null;

	/** Set when the file information changed after a save under another name. */
	public boolean modified = false;
	private MultiResourceBundle defaultResourceBundle;

	public CollaborationProperties() {
		super();
		// The bundle is set before anything else runs, so the default lookups in the WS getters
		// always have a source.
		setDefaultResourceBundle(ResourceLoader.getCollaborationCache());

		fileName = getLocation() + File.separator
				+ "Collaboration.properties";
		// A missing or unreadable file is not an error: the exception is swallowed and the object
		// starts with no stored entries.
		try {
			FileInputStream in = new FileInputStream(fileName);
			try {
				load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {

		}
	}

	private String getLocation() {
		return System.getProperty("user.home");
	}

	public String getWSHostname() {
		// If ws.login.hostname is absent from the file, the bundle value is returned; if the
		// bundle lacks it too, the result is null.
		String val = getString("ws.login.hostname");
		return (val == null) ? getDefaultStringInBundle("ws.login.hostname")
				: val;
	}

	public String getWSAdminHostname() {
		String val = getString("ws.adminlogin.hostname");
		return (val == null) ? getDefaultStringInBundle("ws.adminlogin.hostname")
				: val;
	}

	public String getWSPort() {
		String val = getString("ws.login.port");
		return (val == null) ? getDefaultStringInBundle("ws.login.port") : val;
	}

	public String getWSAdminPort() {
		String val = getString("ws.adminlogin.port");
		return (val == null) ? getDefaultStringInBundle("ws.adminlogin.port")
				: val;
	}

	public String getWSSSL() {
		String val = getString("ws.login.ssl");
		return (val == null) ? getDefaultStringInBundle("ws.login.ssl") : val;
	}

	public String getWSAdminSSL() {
		String val = getString("ws.adminlogin.ssl");
		return (val == null) ? getDefaultStringInBundle("ws.adminlogin.ssl")
				: val;
	}

	public String getWSRememberPassword() {
		String val = getString("ws.login.remember");
		return (val == null) ? getDefaultStringInBundle("ws.login.remember")
				: val;
	}

	public String getWSAdminRememberPassword() {
		String val = getString("ws.adminlogin.remember");
		return (val == null) ? getDefaultStringInBundle("ws.adminlogin.remember")
				: val;
	}

	public void setProject(String path, String project) {
		// For a path encoded as E, the project goes under "E.project" and E is appended to
		// pathList once, giving "E" or "old,E".
		String encodedPath = encode(path);
		String key = encodedPath + ".project";
		setString(key, project);
		// isInPathList compares decoded entries, so it is given the raw path, not encodedPath.
		if (isInPathList(path) == false) {
			if (getString("pathList") == null) {
				setString("pathList", encodedPath);
			} else {
				setString("pathList", getString("pathList") + "," + encodedPath);
			}
		}
	}

	public boolean isInPathList(String path) {
		for (String p : (List<String>) getPathList()) {
			if (p.equals(path))
				return true;
		}
		return false;
	}

	public boolean isExistedProject(String host, String project, String user) {
		// Returns true for the first path whose stored project, host and user all equal the
		// arguments.
		for (String path : (List<String>) getPathList()) {
			if (project.equals(getProject(path)) && getHost(path).equals(host)
					&& getUser(path).equals(user)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds a fresh list on each call, so callers such as clean can remove entries while they
	 * iterate over it.
	 */
	private List getPathList() {
		List vecPathList = new ArrayList();
		StringTokenizer st = null;
		String paths = getString("pathList");
		if (paths == null)
			return vecPathList;
		// StringTokenizer skips empty tokens, so the leading comma left by removeProject yields no
		// empty entry.
		st = new StringTokenizer(paths, ",");
		while (st.hasMoreTokens()) {
			vecPathList.add(decode(st.nextToken()));
		}
		return vecPathList;
	}

	public String getProject(String path) {
		path = encode(path);
		String key = path + ".project";
		return getString(key);

	}

	public void removeProject(String path) {
		path = encode(path);
		String key = path + ".project";
		// pathList is only pruned here; the other remove methods drop their own key and leave the
		// index alone.
		remove(key);
		if (getProperty("pathList") != null) {
			String paths = getString("pathList");
			String newPaths = "";
			String path1 = "";
			StringTokenizer st = new StringTokenizer(paths, ",");
			// Rebuilds the list without the encoded path: removing B from "A,B,C" gives ",A,C",
			// and removing the last entry leaves an empty string, which getPathList reads as no
			// paths.
			while (st.hasMoreTokens()) {
				path1 = st.nextToken();
				if (path1.equals(path))
					continue;
				else
					newPaths += "," + path1;
			}
			setString("pathList", newPaths);
		}

	}

	public void setUser(String path, String user) {
		path = encode(path);
		String key = path + ".user";
		setString(key, user);
	}

	public String getUser(String path) {
		path = encode(path);
		String key = path + ".user";
		return getString(key);

	}

	public void removeUser(String path) {
		path = encode(path);
		String key = path + ".user";
		remove(key);
	}

	public void setPassword(String path, String password) {
		path = encode(path);
		String key = path + ".password";
		setString(key, password);

	}

	public String getPassword(String path) {
		path = encode(path);
		String key = path + ".password";
		return getString(key);

	}

	public void removePassword(String path) {
		path = encode(path);
		String key = path + ".password";
		remove(key);
	}

	public void setPort(String path, String port) {
		path = encode(path);
		String key = path + ".port";
		setString(key, port);

	}

	public String getPort(String path) {
		path = encode(path);
		String key = path + ".port";
		return getString(key);

	}

	public void removePort(String path) {
		path = encode(path);
		String key = path + ".port";
		remove(key);
	}

	public void setSSL(String path, String SSL) {
		path = encode(path);
		String key = path + ".ssl";
		setString(key, SSL);
	}

	public String getSSL(String path) {
		path = encode(path);
		String key = path + ".ssl";
		return getString(key);

	}

	public void removeSSL(String path) {
		path = encode(path);
		String key = path + ".ssl";
		remove(key);
	}

	public void setRememberPassword(String path, String remember) {
		path = encode(path);
		String key = path + ".remember";
		setString(key, remember);

	}

	public String getRememberPassword(String path) {
		path = encode(path);
		String key = path + ".remember";
		return getString(key);

	}

	public void removeRememberPassword(String path) {
		path = encode(path);
		String key = path + ".remember";
		remove(key);
	}

	public void setDefaultString(String key, String value) {
		// Encoded with no suffix, so these keys sit apart from the per-path keys and are not
		// listed in pathList.
		key = encode(key);
		setString(key, value);
	}

	public String getDefaultString(String key) {
		key = encode(key);
		return getString(key);
	}

	public void removeDefaultString(String key) {
		key = encode(key);
		remove(key);
	}

	public void setHost(String path, String host) {
		path = encode(path);
		String key = path + ".host";
		setString(key, host);

	}

	public String getHost(String path) {
		path = encode(path);
		String key = path + ".host";
		return getString(key);

	}

	public void removeHost(String path) {
		path = encode(path);
		String key = path + ".host";
		remove(key);
	}

	public void rename(String oldPath, String newPath) {
		// All seven values are read before removeFileInfo because removal deletes them; they are
		// then written under newPath.
		String oldProject = getProject(oldPath);
		String oldPort = getPort(oldPath);
		String oldUser = getUser(oldPath);
		String oldHost = getHost(oldPath);
		String oldPassword = getPassword(oldPath);
		String oldSSL = getSSL(oldPath);
		String oldRemember = getRememberPassword(oldPath);
		removeFileInfo(oldPath);
		setFileInfo(oldHost, oldPort, oldProject, oldUser, oldPassword, oldSSL,
				oldRemember, newPath);
	}

	public void setFileInfo(String host, String port, String project,
			String user, String password, String SSL, String remember, String path) {
		setProject(path, project);
		setPort(path, port);
		setUser(path, user);
		setHost(path, host);
		setPassword(path, password);
		setSSL(path, SSL);
		setRememberPassword(path, remember);
	}

	public void removeFileInfo(String path) {
		removeProject(path);
		removePort(path);
		removeUser(path);
		removeHost(path);
		removePassword(path);
		removeSSL(path);
		removeRememberPassword(path);

	}

	public void clean() {
		// pathList entries hold the path without its extension, so ".jude" is appended to test
		// whether the model file still exists.
		for (String path : (List<String>) getPathList()) {
			File file = new File(path + ".jude");
			if (!file.exists())
				removeFileInfo(path);
		}

	}

	public void store() {
		try {
			FileOutputStream out = new FileOutputStream(fileName);
			try {
				// Passing null writes no header comment; any write or close error is swallowed
				// like the load error.
				this.store(out, null);
			} finally {
				out.close();
			}
		} catch (Exception e) {

		}
	}

	public void changeFileInfo(String strSrc, String strDes) {
		// Removes the last ".jude", matched case-insensitively, from both names: "C:\x\Model.JUDE"
		// becomes "C:\x\Model".
		int idx = strDes.toLowerCase().lastIndexOf(".jude");
		String strOldPath;
		if (idx != -1)
			strOldPath = strDes.substring(0, idx);
		else
			strOldPath = strDes;
		int idx1 = strSrc.toLowerCase().lastIndexOf(".jude");
		String strOldPathSrc;
		if (idx1 != -1)
			strOldPathSrc = strSrc.substring(0, idx1);
		else
			strOldPathSrc = strSrc;
		// A source named "no_title" has no entry to move, but the properties are still stored.
		if (!strOldPathSrc.equals("no_title")) {
			rename(strOldPathSrc, strOldPath);
		}
		store();
	}

	public boolean isCollaborationProject(String path) {
		int idx = path.toLowerCase().lastIndexOf(".jude");
		if (idx != -1)
			path = path.substring(0, idx);
		// Reads through AppContext.resourceHolder rather than this instance; only host, project,
		// user and password must be non-null, and port and SSL are not checked.
		String host = AppContext.resourceHolder.getHost(path);
		String project = AppContext.resourceHolder.getProject(path);
		String user = AppContext.resourceHolder.getUser(path);
		String password = AppContext.resourceHolder.getPassword(path);
		if (host != null && project != null && user != null && password != null)
			return true;
		else
			return false;
	}

	public String getProjectPath(String host, String project, String user) {
		// Same match as isExistedProject, but it returns the matching path, or an empty string
		// when none matches.
		for (String path : (List<String>) getPathList()) {
			if (project.equals(getProject(path)) && getHost(path).equals(host)
					&& getUser(path).equals(user)) {
				return path;
			}
		}

		return "";
	}

	public String getDefaultStringInBundle(String key) {
		return getDefaultValueInBundle(key);
	}

	public int getDefaultIntInBundle(String key) {
		return parseInt(getDefaultValueInBundle(key));
	}

	public boolean getDefaultBooleanInBundle(String key) {
		return (toBoolean(getDefaultValueInBundle(key)));
	}

	/**
	 * A missing key gives null instead of MissingResourceException, and the WS getters pass that
	 * null through.
	 */
	public String getDefaultValueInBundle(String key) {
		try {
			return defaultResourceBundle.getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	public void setDefaultResourceBundle(MultiResourceBundle defaultResourceBundle) {
		this.defaultResourceBundle = defaultResourceBundle;
	}

	/**
	 * Every per-path key and every pathList entry uses this encoded form, and getPathList reverses
	 * it with decode.
	 */
	private String encode(String str) {
		return TypeChecker.encode(str);
	}

	private String decode(String str) {
		return TypeChecker.decode(str);
	}
}
