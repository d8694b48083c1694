/*
 * Abstract factory for UI pieces such as file choosers, dialogs, menu items, colours, icons and
 * label nodes, reached through one lazily created shared instance. The concrete methods only
 * forward to abstract ones, so a subclass supplies all behaviour by implementing the abstract set.
 * getInstance creates a UiFactory when instance is null. Because the field is public, other code
 * can assign it first to install a different factory.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.enterprise.group.Group;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.profile.StereotypeDefinition;

import java.util.List;

import javax.swing.Icon;

public abstract class ViewFactory {

    /**
     * getInstance fills this field only while it is still null; once set, that object is returned
     * on every call.
     */
    public static ViewFactory instance = null;

    public ViewFactory() {
    }

    public static ViewFactory getInstance() {
        if (instance == null)
            instance = new UiFactory();
        return instance;
    }

    /** Same as createFileDialog; createArchive gives the same. */
    public ArchiveStore createDialog(String s, String s1) {
        return createFileDialog(s, s1);
    }

    public ArchiveStore createArchive(String s, String s1) {
        return createFileDialog(s, s1);
    }

    /** Same as getColor. */
    public PaintStyle getDefaultColor(String s) {
        return getColor(s);
    }

    /** The icon of the diagram. */
    public Icon getIcon(UDiagram udiagram) {
        // The provider is used without a null check, so implementations must return one for every
        // diagram passed here.
        return getIconProvider(udiagram).getIcon();
    }

    /** Same as createLabelNode; createTextFigure gives the same. */
    public AbstractLabelNode createLabelView() {
        return createLabelNode();
    }

    public AbstractLabelNode createTextFigure() {
        return createLabelNode();
    }

    /** Same as createLabelFor. */
    public AbstractLabelNode createPresenter(ElementUserObject elementUserObject) {
        return createLabelFor(elementUserObject);
    }

    /** The text of a note or a text box: the multi-line label of createLabel, which keeps its lines. */
    public AbstractLabelNode createLabelFigure(ElementUserObject elementUserObject) {
        return createLabel(elementUserObject);
    }

    /**
     * The abstract methods below are the whole contract a concrete factory must supply.
     */
    public abstract FileChooser getProjectFileDialog();

    public abstract FileChooser getProjectFileChooser();

    public abstract FileChooser createTextFactory();

    public abstract FileChooser createGraphicFactory();

    public abstract FileChooser createCommonFactory();

    public abstract AttributeSink createLinkFactory();

    /**
     * This is the single target of both createDialog and createArchive, so overriding it changes
     * both.
     */
    public abstract ArchiveStore createFileDialog(String s, String s1);

    public abstract MenuItemHandle createMenuItem(String s);

    public abstract PresentationHost createPresentationHost(Project project);

    public abstract IconProvider getIconProvider(UDiagram udiagram);

    public abstract RowTable createRowTable(int i, int j);

    public abstract GroupProvider createGroupProvider(ProjectView projectview, Group agroup[]);

    public abstract EntityStoreView createEntityStoreView(ProjectView projectview);

    public abstract PaintStyle createColor(int i, int j, int k);

    public abstract IconHandle createImageIcon(String s);

    public abstract CursorHandle getCursorHandle();

    /**
     * getDefaultColor forwards here, so the two always agree.
     */
    public abstract PaintStyle getColor(String s);

    public abstract ComponentPlacer createPopup(String s, ContextMenuModel contextmenumodel);

    public abstract StyleMapHolder createStyleMapHolder(ProjectView projectview);

    /**
     * Eleven palette colours follow, starting with defaultColor and running from the second to the
     * eleventh.
     */
    public abstract PaintStyle defaultColor();

    public abstract PaintStyle secondPaletteColor();

    public abstract PaintStyle thirdPaletteColor();

    public abstract PaintStyle fourthPaletteColor();

    public abstract PaintStyle fifthPaletteColor();

    public abstract PaintStyle sixthPaletteColor();

    public abstract PaintStyle seventhPaletteColor();

    public abstract PaintStyle eighthPaletteColor();

    public abstract PaintStyle ninthPaletteColor();

    public abstract PaintStyle tenthPaletteColor();

    public abstract PaintStyle eleventhPaletteColor();

    /**
     * This no-argument createLabel is separate from the one-argument overload that
     * createLabelFigure forwards to.
     */
    public abstract AbstractLabelNode createLabel();

    public abstract AbstractLabelNode createLabel(ElementUserObject elementUserObject);

    /**
     * createLabelView and createTextFigure both forward here.
     */
    public abstract AbstractLabelNode createLabelNode();

    /**
     * createPresenter forwards here.
     */
    public abstract AbstractLabelNode createLabelFor(ElementUserObject elementUserObject);

    public abstract ChangeTracker createStereotypeDialog(ProjectView projectview, StereotypeDefinition stereotypedefinition);

    public abstract StereotypeIconDialog createStereotypeIconDialog(ProjectView projectview, List list, String s);
}
