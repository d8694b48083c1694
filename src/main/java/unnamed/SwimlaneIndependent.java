package unnamed;

/**
 * A presentation of an activity diagram that may stand outside the swimlanes, such as a fork or
 * a join bar drawn across several of them.
 */
public interface SwimlaneIndependent {

    /**
     * @return true when the presentation belongs to no swimlane
     */
    boolean isSwimlaneIndependent();
}
