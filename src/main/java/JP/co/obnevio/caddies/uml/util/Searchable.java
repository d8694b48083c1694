package JP.co.obnevio.caddies.uml.util;

/**
 * An element that the search panel can find and list by name, type and parent.
 */
public interface Searchable {

	/**
	 * @return true when the element takes part in a search by name.
	 */
	boolean isSearchable();

	/**
	 * @return the name of the element's parent, shown beside the result.
	 */
	String getParentName();

	/**
	 * @return the name the search matches.
	 */
	String getSearchableNameString();

	/**
	 * @return the type shown beside the result.
	 */
	String getSearchableTypeString();
}
