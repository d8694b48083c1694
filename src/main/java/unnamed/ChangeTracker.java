package unnamed;

/**
 * A dialog that tells whether the user changed what it shows.
 */
public interface ChangeTracker {

    public boolean isChanged();
}
