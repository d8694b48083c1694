package unnamed;

/**
 * TODO
 */
public class IconNodeModel implements NodeModel {
}
