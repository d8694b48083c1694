package unnamed;

/**
 * Dialog window mediator that can also be asked to refresh.
 */
public interface RefreshableEditor extends DialogWindowMediator {

    /** リフレッシュを行う。 */
    void refresh();

}
