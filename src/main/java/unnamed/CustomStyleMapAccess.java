/*
 * Declares access to a map of custom styles: read it all, look up one key, add a pair, or clear
 * it.
 */
package unnamed;

import java.util.Map;

public interface CustomStyleMapAccess {
	public Map getCustomStyleMap();

	public String getCustomStyleMapFromKey(String key);

	public void addCustomStyleMap(String key, String value);

	public void clearCustomStyleMap();
}
