package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

/**
 * Gives the project that the user works on.
 */
public interface UmlProjectController {

    public Project getCurrentProject();
}
