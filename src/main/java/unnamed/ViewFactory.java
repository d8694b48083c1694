package unnamed;

import JP.co.obnevio.caddies.jomt.enterprise.group.Group;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.profile.StereotypeDefinition;

import java.util.List;

/**
 * Abstract factory for UI objects, reached through one shared instance.
 */
public abstract class ViewFactory {

    /**
     * Public and writable, so another factory can be assigned. getInstance creates the default
     * only while this field is null.
     */
    public static ViewFactory instance = null;

    public ViewFactory() {
    }

    public static ViewFactory getInstance() {
        // The first call with no factory assigned installs a UiFactory, and later calls return
        // that same object.
        if (instance == null)
            instance = new UiFactory();
        return instance;
    }

    public abstract FileChooser createPrimaryFactory();

    public abstract FileChooser createHelperFactory();

    public abstract FileChooser createTextFactory();

    public abstract FileChooser createGraphicFactory();

    public abstract FileChooser createCommonFactory();

    public abstract AttributeSink createLinkFactory();

    public abstract ArchiveStore createArchiveStore(String s, String s1);

    public abstract CharInputListener createCharInputListener(String s);

    public abstract PresentationHost createPresentationHost(Project project);

    public abstract IconProvider createIconProvider(UDiagram udiagram);

    public abstract RowTable createRowTable(int i, int j);

    public abstract GroupProvider createGroupProvider(ProjectView projectview, Group agroup[]);

    public abstract EntityStoreView createEntityStoreView(ProjectView projectview);

    /**
     * Callers pass three int colour components and receive a PaintStyle.
     */
    public abstract PaintStyle createRgbColor(int i, int j, int k);

    public abstract PrintData createPrintData(String s);

    public abstract ViewPart createViewPart();

    public abstract PaintStyle getStereotypeColor(String s);

    public abstract ComponentPlacer createComponentPlacer(String s, ContextMenuModel contextmenumodel);

    public abstract StyleMapHolder createStyleMapHolder(ProjectView projectview);

    /**
     * Named colours for drawing. Whether each call returns the same object is left to the
     * implementation.
     */
    public abstract PaintStyle getWhite();

    public abstract PaintStyle getBlack();

    public abstract PaintStyle getBlue();

    public abstract PaintStyle getRed();

    public abstract PaintStyle getGreen();

    public abstract PaintStyle getGray();

    public abstract PaintStyle getLightGray();

    public abstract PaintStyle getPink();

    public abstract PaintStyle getCyan();

    public abstract PaintStyle getMagenta();

    public abstract PaintStyle getOrange();

    public abstract AbstractLabelNode createEmptyLabel();

    public abstract AbstractLabelNode createElementLabel(ElementPresentation elementpresentation);

    public abstract AbstractLabelNode createDefaultLabel();

    public abstract AbstractLabelNode createLabelFor(ElementPresentation elementpresentation);

    public abstract ChangeTracker createStereotypeDialog(ProjectView projectview, StereotypeDefinition stereotypedefinition);

    /**
     * Returns the dialog so the caller can show it, then read isConfirmed and
     * getSelectedDefinition.
     */
    public abstract StereotypeIconDialog createStereotypeIconDialog(ProjectView projectview, List list, String s);
}
