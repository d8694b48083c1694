package unnamed;

public interface InheritanceTreeListener {
}
