package unnamed;

/**
 * TODO
 */
public class SelectedTreeNodesProvider implements ItemArrayProvider {
}
