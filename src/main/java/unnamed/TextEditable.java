/*
 * Declares setting a value and a title, and querying whether editing is allowed.
 */
package unnamed;

public interface TextEditable {

	void setValue(String object);

	void setTitle(String object);

	boolean isEditable();
}
