package unnamed;

/**
 * Rule set that also supplies its items as an array.
 */
public interface ItemArrayProvider extends ViewMediator
{
    Object[] getItems();
}
