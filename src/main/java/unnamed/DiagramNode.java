package unnamed;

/**
 * TODO
 */
public class DiagramNode extends LabeledTreeNode {
}
