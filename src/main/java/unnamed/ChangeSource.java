package unnamed;

/**
 * Marker type that adds no members to XmiRuleSet.
 */
public interface ChangeSource extends XmiRuleSet {
}
