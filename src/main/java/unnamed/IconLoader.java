package unnamed;

import javax.swing.Icon;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * Icons of hyperlink targets and menu entries, taken from the project view icons.
 */
public class IconLoader {

    public static Icon getIcon(UModelElement element) {
        return ProjectViewIcons.getIcon(element);
    }

    public static Icon getObjectIcon() {
        return ProjectViewIcons.getObjectIcon();
    }

    /**
     * An object of a collaboration diagram is a classifier role.
     */
    public static Icon getCollaborationObjectIcon() {
        return ProjectViewIcons.getClassifierRoleIcon();
    }

    public static Icon getClassifierRoleIcon() {
        return ProjectViewIcons.getClassifierRoleIcon();
    }

    public static Icon getMMTopicIcon() {
        return ProjectViewIcons.getMMTopicIcon();
    }

    public static Icon getTopicIcon() {
        return ProjectViewIcons.getMMTopicIcon();
    }

    public static Icon getBrowserIcon() {
        return ProjectViewIcons.getBrowserIcon();
    }

    public static Icon getUrlIcon() {
        return ProjectViewIcons.getBrowserIcon();
    }
}
