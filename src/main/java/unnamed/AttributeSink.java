/*
 * Callback interface of setters and adders that take two or three strings, int queries that take
 * two strings, and invokeCommand, which also takes an Object array and returns an int.
 */
package unnamed;

public interface AttributeSink {
	
  void setText(String first, String second);

  void setAttribute(String first, String second, String third);
  
  void setTag(String first, String second);

  void addAttribute(String first, String second, String third);
  
  void addText(String first, String second);
  
  void setValue(String first, String second);

  void addReference(String first, String second, String third);

  int countItems(String first, String second);

  int indexOf(String first, String second);

  int lengthOf(String first, String second);

  int invokeCommand(String first, String second, Object[] args);

}
