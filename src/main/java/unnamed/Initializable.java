package unnamed;

import java.util.Map;

/**
 * Presenter of a view that builds its panel and installs the view's resources and actions.
 */
public interface Initializable extends InputMediator {

    public void buildPanel();

    public void initialize(MultiResourceBundle resource, Map actions);

    public ContextMenuModel getTabModel();
}
