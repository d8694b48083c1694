package unnamed;

/**
 * View mediator that also supplies its items as an array.
 */
public interface ItemArrayProvider extends ViewMediator
{
    Object[] getItems();
}
