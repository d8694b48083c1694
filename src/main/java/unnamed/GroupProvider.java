/*
 * Contract for objects that expose a Group with a count and index, and attach to a ProjectView.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.enterprise.group.Group;

public interface GroupProvider extends ComponentSettable {

    void attachElement(ProjectView projectView);

    int getCount();

    int getIndex();

    Group getGroup();
}
