/*
 * Declares no members of its own, so it offers exactly what TextProvider declares.
 */
package unnamed;

public interface TextFieldHandle extends TextProvider {
}
