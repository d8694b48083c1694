package unnamed;

/**
 * TODO
 */
public interface ToolBox {
}
