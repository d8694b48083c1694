package unnamed;

import JP.co.obnevio.caddies.jomt.enterprise.group.Group;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.profile.StereotypeDefinition;

import java.awt.Color;
import java.awt.Cursor;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.table.DefaultTableModel;

/**
 * The standard factory for producing Swing UI elements.
 */
public class UiFactory extends ViewFactory {
	
	
    /**
     * Returns the shared instance held in the inherited field, creating a UiFactory only when none
     * is set yet.
     */
    public static ViewFactory getInstance()
	{
        if(instance == null)
		{
			//基本規定の view を生成
            instance = new UiFactory();
        }
        return instance;
    }

    /**
     * Every chooser factory returns a new object on each call.
     */
    public FileChooser createPrimaryFactory()
	{
		return new OpenProjectFileChooser();
	}

    public FileChooser createHelperFactory()
	{
		return new SaveFileDialog();
	}

    public FileChooser createTextFactory()
	{
		return new TextFileChooser();
	}

    public FileChooser createGraphicFactory()
	{
		return new FileChooserHolder();
	}

    public FileChooser createCommonFactory()
	{
		return new FileSelectionDialogHolder();
	}

    public AttributeSink createLinkFactory()
	{
        return new MessageDialogPresenter();
	}

    /**
     * s is passed as the JFileChooser's current directory path.
     */
    public ArchiveStore createFileChooser(String s, String s1)
	{ return new JudeFileChooser(new JFileChooser(s)); }

    public CharInputListener createMenuItem(String s)
	{ return new MenuItemAdapter(new JMenuItem(s)); }

    public PresentationHost createProjectView(Project p)
	{ return new ElementPanelAdapter(new ElementPanelSwitcher(p)); }

	public IconProvider createDiagramView(UDiagram uDiagram)
	{
		return new IconHolder(DrawingUtil.getDiagramIcon(uDiagram));
	}
	
    public RowTable createTableModel(int rows, int columns)
	{
		return new TableModelAdapter(new DefaultTableModel(rows, columns));
	}

    /**
     * The dialog factories require projectView to be a FrameTitleHolder whose component is a
     * JFrame, or the casts throw ClassCastException. That frame becomes the dialog's parent.
     */
    public GroupProvider createGroupDialog(ProjectView projectView, Group[] groups)
	{
		FrameTitleHolder comp  = (FrameTitleHolder)projectView;
		JFrame   parent = (JFrame)comp.getComponent();
		return new GroupedWidgetView(new GroupEditDialog(parent,groups));
	}

    public EntityStoreView createTaskDialog(ProjectView projectView)
	{
		FrameTitleHolder comp  = (FrameTitleHolder)projectView;
		JFrame   parent = (JFrame)comp.getComponent();
		return new DialogPresenter(new StereotypeColorDialog(parent));
	}

    /**
     * Each component must be in the range 0 to 255, or Color throws IllegalArgumentException:
     * (255,128,0) is accepted, (256,0,0) is not.
     */
    public PaintStyle createRgbColor(int i, int j, int k)
	{ return new ColorWrapper(new Color(i, j, k)); }

    /**
     * s is the image file name given to ImageIcon.
     */
    public EditState createImageIcon(String s)
	{ return new IconHolder2(new ImageIcon(s)); }

    public CursorHandle createWaitCursor()
	{ return new CursorHolder(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); }

    /**
     * Stereotype colors come from the application tool holder, not from this factory.
     */
    public PaintStyle getStereotypeColor(String s)
	{ return AppContext.toolHolder.getStereotypeColor(s); }

    /**
     * The menu for s is built by the given provider and wrapped as a popup view.
     */
    public ComponentPlacer createAttribute(String s, ContextMenuModel cloneprovider)
	{ return new PopupMenuView(cloneprovider.createMenu(s)); }

    public StyleMapHolder createPropertyDialog(ProjectView projectView)
	{
		final FrameTitleHolder holder = (FrameTitleHolder)projectView;
		final JFrame frame = (JFrame)holder.getComponent();

		return new MapWrapper( new GridDialog(frame)  );
	}

    /**
     * Each color getter wraps the shared java.awt.Color constant in a new ColorWrapper on every
     * call.
     */
    public PaintStyle getWhite()
	{ return new ColorWrapper(Color.white); }

    public PaintStyle getBlack()
	{ return new ColorWrapper(Color.black); }

    public PaintStyle getBlue()
	{ return new ColorWrapper(Color.blue); }

    public PaintStyle getRed()
	{ return new ColorWrapper(Color.red); }

    public PaintStyle getGreen()
	{ return new ColorWrapper(Color.green); }

    public PaintStyle getGray()
	{ return new ColorWrapper(Color.gray); }

    public PaintStyle getLightGray()
	{ return new ColorWrapper(Color.lightGray); }

    public PaintStyle getPink()
	{ return new ColorWrapper(Color.pink); }

    public PaintStyle getCyan()
	{ return new ColorWrapper(Color.cyan); }

    public PaintStyle getMagenta()
	{ return new ColorWrapper(Color.magenta); }

    public PaintStyle getOrange()
	{ return new ColorWrapper(Color.orange); }

    /**
     * createDefaultSelection and createModel return the multi-line editor; createDefaultModel and
     * createSelection return the single-field cell.
     */
    public AbstractLabelNode createDefaultSelection()
	{ return new MultiLineTextEditor(); }

    public AbstractLabelNode createDefaultModel()
	{ return new TextFieldCell(); }
	
    public AbstractLabelNode createModel(ElementPresentation elementPresentation)
	{ return new MultiLineTextEditor(elementPresentation); }
	
    public AbstractLabelNode createSelection(ElementPresentation elementPresentation)
	{ return new TextFieldCell(elementPresentation); }

    public ChangeTracker createStereotypeDialog( ProjectView projectView, StereotypeDefinition stereotype )
	{
		FrameTitleHolder holder = (FrameTitleHolder)projectView;
		JFrame frame = (JFrame)holder.getComponent();
		return new StereotypeDefinitionDialog( frame, stereotype ) ;
	}

    public StereotypeIconDialog createListDialog( ProjectView projectView, List modelElement, String string )
	{
		FrameTitleHolder holder = (FrameTitleHolder)projectView;
		JFrame frame = (JFrame)holder.getComponent();

		return new StereotypeIconDialog( frame, modelElement, string ) ;
	}

}
