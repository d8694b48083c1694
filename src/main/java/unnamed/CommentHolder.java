package unnamed;

/**
 * A documented program element, which holds the comment that its tags come from.
 */
public interface CommentHolder {
}
