package unnamed;

/**
 * An element owned by different namespaces in the two projects; both sides are the namespace
 * ownerships of the element.
 */
public class NamespaceConflict extends DiffItem {

    public NamespaceConflict(Object first, Object second, boolean checked) {
        super(first, second, checked);
        label = DIFFERENT_NAMESPACE;
    }
}
