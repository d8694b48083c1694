/*
 * Looks up resources across several ResourceBundles, with the most recently added bundle winning;
 * every string getter goes through getObject.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MultiResourceBundle {
	public List bundles = new ArrayList();

	public MultiResourceBundle() {
	}

	public void addBundle(ResourceBundle bundle) {
		// Null bundles are ignored, so the list holds only real bundles.
		if (bundle == null)
			return;
		bundles.add(bundle);
	}

	public String getString(String key) {
		return (String) getObject(key);
	}

	public String getText(String key) {
		return getString(key);
	}

	public String diagramEditorBundleName(String key) {
		return getString(key);
	}

	public String[] getStringArray(String key) {
		String s = getString(key);
		return s == null ? new String[0] : TypeChecker.splitValues(s);
	}

	public final Object getObject(String key) {
		Object object = null;
		// Searches from the last bundle to the first, skipping any bundle that lacks the key. For
		// example, with bundles A then B both holding key k, B's value is returned.
		for (int n = bundles.size() - 1; n > -1; n--) {
			ResourceBundle bundle = (ResourceBundle) bundles.get(n);
			try {
				object = bundle.getObject(key);
			} catch (MissingResourceException e) {
			}
			if (object != null) {
				break;
			}
		}
		if (object == null) {
			throw new MissingResourceException("Can't find resource for bundle "
					+ getClass().getName() + ", key " + key, getClass()
					.getName(), key);
		}
		return object;
	}

	public List getKeys() {
		ArrayList keys = new ArrayList();
		for (int n = bundles.size() - 1; n > -1; n--) {
			ResourceBundle bundle = (ResourceBundle) bundles.get(n);
			// Keys of each bundle are appended in turn, last bundle first, so a key held by two
			// bundles appears twice.
			for (Enumeration e = bundle.getKeys(); e.hasMoreElements(); keys
					.add(e.nextElement()));
		}

		return keys;
	}

}
