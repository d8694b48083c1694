/*
 * Supplies the stereotype text and the per-stereotype icon sizes used when laying out model
 * elements. It also decides whether a classifier role may be shown, based on its base classifier
 * and tool settings. The width and height totals are built on getStereotypeLabels, which turns
 * each stereotype name into a "<<name>>" label. The icon methods are lookups by stereotype string:
 * "interface", "actor", "control", "boundary" and "entity" have fixed values, and any other
 * stereotype gives 0.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ステレオタイプに関する処理を行うクラスです。
 *
 */
public class StereotypeUtils {
    /**
     * Gives one "<<name>>" label per stereotype, in the order of getStereotypes; a null element
     * gives an empty list instead of failing.
     */
    public static List getStereotypeLabels(final UModelElement element) {
        final List nameList = new ArrayList();
        if (element != null) {
            for (final Iterator iterator = element.getStereotypes().iterator(); iterator.hasNext();) {
                final UStereotype stereotype = (UStereotype) iterator.next();
                final String string2 = stereotype.getNameString();
                final StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("<<");
                stringBuffer.append(string2);
                stringBuffer.append(">>");
                nameList.add(stringBuffer.toString());
            }
        }
        return nameList;
    }

    /**
     * Takes the widest label measured with the given font; an element with no stereotypes gives 0.
     */
    public static double getMaxStereotypeWidth(final UModelElement element, final Font font) {
        double length = 0;
        for (final Iterator iterator = getStereotypeLabels(element).iterator(); iterator.hasNext();) {
            final String string = (String) iterator.next();
            length = Math.max(DrawingUtil.stringWidth(font, string), length);
        }
        return length;
    }

    /**
     * Adds up the height measured for each label; for example two labels each 12 high give 24, and
     * no stereotypes gives 0.
     */
    public static double getTotalStereotypeWidth(final UModelElement element, final Font font) {
        double length = 0;
        for (final Iterator iterator = getStereotypeLabels(element).iterator(); iterator.hasNext();) {
            final String string = (String) iterator.next();
            length += DrawingUtil.stringHeight(font, string);
        }

        return length;
    }

    /**
     * A use-case or subsystem base is shown only when its tool setting is on. Otherwise the base's
     * stereotype decides: the five standard ones always qualify, and "domain" only with its
     * setting on. A null base gives false.
     */
    public static boolean isDisplayableRole(final UClassifierRole classifierRole) {

        final boolean allowUseCaseBaseClass = AppContext.toolHolder
                .getBooleanWithDefault("basic.seq_col.allow_usecase_baseclass");
        final boolean allowSubSystemBaseClass = AppContext.toolHolder
                .getBooleanWithDefault("basic.seq_col.allow_subsystem_baseclass");
        final boolean allowDomainBaseClass = AppContext.toolHolder
                .getBooleanWithDefault("basic.seq_col.use_package_icon_domain_baseclass");

        final UClassifier baseClass = classifierRole.getBase();

        // A use case whose setting is off still goes on to the stereotype check below, since the
        // else branch runs whenever the base is non-null.
        if ( (baseClass instanceof UUseCase && allowUseCaseBaseClass)
                || (baseClass instanceof USubsystem && allowSubSystemBaseClass)
                ) {
            return true;
        }
        else if (baseClass != null) {
            final String stereotype = baseClass.getStereotypeString();
            if ("interface".equals(stereotype)
                    || "actor".equals(stereotype)
                    || "control".equals(stereotype)
                    || "boundary".equals(stereotype)
                    || "entity".equals(stereotype)
                    || ("domain".equals(stereotype) && allowDomainBaseClass)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for any of the five stereotypes, not only "boundary"; a null element gives false.
     */
    public static boolean hasBoundaryStereotype(final UModelElement element) {
        if (element == null) {
            return false;
        }
        final String stereotype = element.getStereotypeString();
        if ("interface".equals(stereotype)
                || "actor".equals(stereotype)
                || "control".equals(stereotype)
                || "boundary".equals(stereotype)
                || "entity".equals(stereotype)) {
            return true;
        }
        return false;
    }

    /**
     * Unlike hasBoundaryStereotype, there is no null check, so the element must not be null.
     */
    public static boolean isInterfaceStereotype(final UModelElement element) {
        if ("interface".equals(element.getStereotypeString())) {
            return true;
        }
        return false;
    }

    /**
     * Width of the drawn stereotype icon, matched on the element's stereotype string; "boundary"
     * is the widest at 60, and any other stereotype gives 0.
     */
    public static double getStereotypeIconWidth(final UModelElement element) {
        final String stereotype = element.getStereotypeString();
        if ("interface".equals(stereotype)) {
            return 20;
        }
        else if ("actor".equals(stereotype)) {
            return 40;
        }
        else if ("control".equals(stereotype)) {
            return 40;
        }
        else if ("boundary".equals(stereotype)) {
            return 60;
        }
        else if ("entity".equals(stereotype)) {
            return 40;
        }
        return 0;
    }

    /**
     * Height of the drawn stereotype icon, matched on the element's stereotype string; any other
     * stereotype gives 0.
     */
    public static double getStereotypeIconHeight(final UModelElement element) {
        final String stereotype = element.getStereotypeString();
        if ("interface".equals(stereotype)) {
            return 20;
        }
        else if ("actor".equals(stereotype)) {
            return 20;
        }
        else if ("control".equals(stereotype)) {
            return 25;
        }
        else if ("boundary".equals(stereotype)) {
            return 40;
        }
        else if ("entity".equals(stereotype)) {
            return 25;
        }
        return 0;
    }

    /**
     * Spacing for the stereotype icon, matched on the element's stereotype string; any other
     * stereotype gives 0.
     */
    public static double getStereotypeIconSpacing(final UModelElement element) {
        final String stereotype = element.getStereotypeString();
        if ("interface".equals(stereotype)) {
            return 35;
        }
        else if ("actor".equals(stereotype)) {
            return 70;
        }
        else if ("control".equals(stereotype)) {
            return 55;
        }
        else if ("boundary".equals(stereotype)) {
            return 55;
        }
        else if ("entity".equals(stereotype)) {
            return 55;
        }
        return 0;
    }

    /**
     * Offset for the stereotype icon, matched on the element's stereotype string; every stereotype
     * except "interface" gives 25, and any other stereotype gives 0.
     */
    public static double getStereotypeIconOffset(final UModelElement element) {
        final String stereotype = element.getStereotypeString();
        if ("interface".equals(stereotype)) {
            return 20;
        }
        else if ("actor".equals(stereotype)) {
            return 25;
        }
        else if ("control".equals(stereotype)) {
            return 25;
        }
        else if ("boundary".equals(stereotype)) {
            return 25;
        }
        else if ("entity".equals(stereotype)) {
            return 25;
        }
        return 0;
    }
}
