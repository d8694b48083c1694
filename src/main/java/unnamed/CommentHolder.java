package unnamed;

public interface CommentHolder {
}
