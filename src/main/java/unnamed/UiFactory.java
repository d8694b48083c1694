/*
 * Swing implementation of the view factory. Each method wraps a new Swing component, dialog,
 * colour, cursor or icon in the matching application handle type, so callers work only with those
 * interfaces. The dialog methods get their parent frame by casting the project view to
 * FrameTitleHolder and its component to JFrame. The palette methods each return a new wrapper
 * around a fixed AWT colour.
 */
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
     * The instance field is inherited from ViewFactory; if an instance is already stored there, it
     * is returned rather than a new UiFactory.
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

    public FileChooser getProjectFileDialog()
	{
		return new OpenProjectFileChooser();
	}

    public FileChooser getProjectFileChooser()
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

    /**
     * Returns a new presenter on each call, so no state carries over from one message to the next.
     */
    public AttributeSink createLinkFactory()
	{
        return new MessageDialogPresenter();
	}

    /**
     * s is passed to JFileChooser as its starting directory path.
     */
    public ArchiveStore createFileDialog(String s, String s1)
	{ return new JudeFileChooser(new JFileChooser(s)); }

    public MenuItemHandle createMenuItem(String s)
	{ return new MenuItemAdapter(new JMenuItem(s)); }

    public PresentationHost createPresentationHost(Project p)
	{ return new ElementPanelAdapter(new ElementPanelSwitcher(p)); }

	public IconProvider getIconProvider(UDiagram uDiagram)
	{
		return new IconHolder(DrawingUtil.getDiagramIcon(uDiagram));
	}
	
    public RowTable createRowTable(int rows, int columns)
	{
		return new TableModelAdapter(new DefaultTableModel(rows, columns));
	}

    /**
     * The project view must be a FrameTitleHolder whose component is a JFrame; otherwise one of
     * the casts throws ClassCastException.
     */
    public GroupProvider createGroupProvider(ProjectView projectView, Group[] groups)
	{
		FrameTitleHolder comp  = (FrameTitleHolder)projectView;
		JFrame   parent = (JFrame)comp.getComponent();
		return new GroupedWidgetView(new GroupChooserDialog(parent,groups));
	}

    public EntityStoreView createEntityStoreView(ProjectView projectView)
	{
		FrameTitleHolder comp  = (FrameTitleHolder)projectView;
		JFrame   parent = (JFrame)comp.getComponent();
		return new DialogPresenter(new StereotypeColorDialog(parent));
	}

    /**
     * Each component must be in 0 to 255, or the Color constructor throws
     * IllegalArgumentException.
     */
    public PaintStyle createColor(int i, int j, int k)
	{ return new ColorWrapper(new Color(i, j, k)); }

    /**
     * ImageIcon loads from a file path; a missing file gives an icon with no image rather than an
     * exception.
     */
    public IconHandle createImageIcon(String s)
	{ return new ImageIconHolder(new ImageIcon(s)); }

    /**
     * Always wraps the predefined wait cursor, whatever the caller's context.
     */
    public CursorHandle getCursorHandle()
	{ return new CursorHolder(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); }

    /**
     * Colours looked up by name come from the tool holder's stereotype colours; none is created
     * here.
     */
    public PaintStyle getColor(String s)
	{ return AppContext.toolHolder.getStereotypeColor(s); }

    /**
     * The context menu model builds the menu for s, and the factory only wraps it in a popup view.
     */
    public ComponentPlacer createPopup(String s, ContextMenuModel cloneprovider)
	{ return new PopupMenuView(cloneprovider.createMenu(s)); }

    public StyleMapHolder createStyleMapHolder(ProjectView projectView)
	{
		final FrameTitleHolder holder = (FrameTitleHolder)projectView;
		final JFrame frame = (JFrame)holder.getComponent();

		return new MapWrapper( new GridDialog(frame)  );
	}

    /**
     * Each palette call creates a new wrapper, so two calls return distinct objects holding the
     * same colour.
     */
    public PaintStyle defaultColor()
	{ return new ColorWrapper(Color.white); }

    public PaintStyle secondPaletteColor()
	{ return new ColorWrapper(Color.black); }

    public PaintStyle thirdPaletteColor()
	{ return new ColorWrapper(Color.blue); }

    public PaintStyle fourthPaletteColor()
	{ return new ColorWrapper(Color.red); }

    public PaintStyle fifthPaletteColor()
	{ return new ColorWrapper(Color.green); }

    public PaintStyle sixthPaletteColor()
	{ return new ColorWrapper(Color.gray); }

    public PaintStyle seventhPaletteColor()
	{ return new ColorWrapper(Color.lightGray); }

    public PaintStyle eighthPaletteColor()
	{ return new ColorWrapper(Color.pink); }

    public PaintStyle ninthPaletteColor()
	{ return new ColorWrapper(Color.cyan); }

    public PaintStyle tenthPaletteColor()
	{ return new ColorWrapper(Color.magenta); }

    public PaintStyle eleventhPaletteColor()
	{ return new ColorWrapper(Color.orange); }

    /**
     * createLabel returns the multi-line editor; createLabelNode and createLabelFor return the
     * single-field cell.
     */
    public AbstractLabelNode createLabel()
	{ return new MultiLineTextEditor(); }

    public AbstractLabelNode createLabelNode()
	{ return new TextFieldCell(); }
	
    /**
     * These element-bound variants pair with the two no-argument ones and pass the user object to
     * the editor's constructor.
     */
    public AbstractLabelNode createLabel(ElementUserObject elementUserObject)
	{ return new MultiLineTextEditor(elementUserObject); }
	
    public AbstractLabelNode createLabelFor(ElementUserObject elementUserObject)
	{ return new TextFieldCell(elementUserObject); }

    /**
     * Uses the same frame lookup as the other dialog methods; the stereotype dialog itself is
     * returned as the change tracker.
     */
    public ChangeTracker createStereotypeDialog( ProjectView projectView, StereotypeDefinition stereotype )
	{
		FrameTitleHolder holder = (FrameTitleHolder)projectView;
		JFrame frame = (JFrame)holder.getComponent();
		return new StereotypeDefinitionDialog( frame, stereotype ) ;
	}

    public StereotypeIconDialog createStereotypeIconDialog( ProjectView projectView, List modelElement, String string )
	{
		FrameTitleHolder holder = (FrameTitleHolder)projectView;
		JFrame frame = (JFrame)holder.getComponent();

		// The element list and the string go to the dialog's constructor unchanged.
		return new StereotypeIconDialog( frame, modelElement, string ) ;
	}

}
