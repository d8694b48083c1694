/*
 * Draws a collaboration-diagram object in one of two forms: a plain rectangle with an underlined
 * name label, or, when notation type 1 applies to a displayable classifier role, a stereotype icon
 * picked from the base classifier. refresh is the entry point. It rebuilds the figures, styles and
 * depths, then takes one of three display paths; update calls it on observer notifications and
 * then restores the highlight. Showing one form removes the other from the figure and nulls its
 * field, so the body rectangle and the stereotype figure are never both attached. Icon choice,
 * preferred size and the match check all read the same three tool settings and the same stereotype
 * strings, so they must be changed together.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;

import java.util.Observable;

public class CollabObjectFigure extends ClassifierNodeFigure {

	public CollabObjectFigure(IObjectPresentation gobjectPresentation) {
		super(gobjectPresentation);
	}

	/**
	 * updateAll runs first so that the body and the name label exist before either display path
	 * removes or positions them.
	 */
	public void refresh() {
		setBaseDepth(presentation.getDepth());
		updateAll();
		updateLayers();
		// Notation 1 with a displayable role gives the icon, and notation 2 with an alternate
		// notation uses that notation; anything else falls back to the plain object. The label
		// bounds are recomputed only on the first and last paths.
		if (presentation.getNotationType() == 1
				&& StereotypeUtils.isDisplayableRole((UClassifierRole) presentation
						.getModel())) {
			showAsStereotype();
			updateLabelBounds();
		} else if (presentation.getNotationType() == 2 && hasAlternateNotation()) {
			showAlternateNotation();
		} else {
			showAsObject();
			updateLabelBounds();
		}
	}

	/**
	 * The selection is read before refresh because refresh can remove the body figure that carried
	 * the highlight; it is applied again afterwards.
	 */
	public void update(Observable o, Object obj) {
		if (!presentation.isValid()) {
			return;
		}
		boolean selected = isSelected();
		refresh();
		if (selected) {
			updateSelection();
		}
	}

	/**
	 * The role figure wins when it exists; the body's highlight counts only when there is no role
	 * figure.
	 */
	public boolean isSelected() {
		boolean selected = false;
		if (roleFigure != null && roleFigure.isHighlighted()) {
			selected = true;
		} else if (roleFigure == null && bodyPresentation != null
				&& bodyPresentation.isHighlighted()) {
			selected = true;
		}
		return selected;
	}

	/**
	 * When the name label itself is highlighted, nothing is changed, so a selection on the label
	 * stays there.
	 */
	private void updateSelection() {
		if (!nameLabel.isHighlighted()) {
			if (roleFigure != null) {
				roleFigure.setHighlighted(true);
			} else if (bodyPresentation != null) {
				bodyPresentation.setHighlighted(true);
			}
		}
	}

	/**
	 * The body sits one below the base depth, and the label and inner items sit two below; a base
	 * depth of 10 gives the body 9 and the label 8. bodyPresentation must be non-null, which
	 * updateAll ensures just before.
	 */
	public void updateLayers() {
		int layer = getBaseDepth();
		bodyPresentation.setDepth(layer - 1);
		nameLabel.setDepth(layer - 2);
		setInnerDepth(layer - 2);
	}

	public void updateAll() {
		ensureBodies();
		UClassifier model = getBaseClassifier();
		applyBaseClassifier(model);
		applyPresentationStyles();
		applyLayerStyles();
		updateLayers();
	}

	/**
	 * Either call order registers the label as a listener on each new body exactly once.
	 * ensureBodyPresentation adds an existing label, and createNameText adds a label it has just
	 * created.
	 */
	public void ensureBodies() {
		ensureBodyPresentation();
		createNameText();
	}

	/**
	 * Afterwards both bodyPresentation and stereotypePresentation are null, because hiding removes
	 * the figures rather than just concealing them.
	 */
	public void clearStates() {
		setFrameVisible(false);
		setBodyVisible(false);
		setStereotypeVisible(false);
	}

	public void updateStereotypePresentation() {
		ensureRoleFigure();
		// This drops a stereotype figure whose class no longer fits the classifier or settings.
		// When no figure exists the check returns false and the removal does nothing.
		if (!isBaseClassAllowed()) {
			removeStereotypePresentation();
		}
		if (stereotypePresentation == null) {
			if (presentation.getNotationType() == 1
					&& StereotypeUtils.isDisplayableRole((UClassifierRole) presentation
							.getModel())) {
				ElementUserObject ownerPresentation = getHolder();
				// This can come back null when the classifier or settings select no icon.
				stereotypePresentation = createStereotypePresentation();
				stereotypePresentation.setIndex(2);
				ElementUserObject uProp = new ElementUserObject(ownerPresentation);
				uProp.setData("object");
				stereotypePresentation.setOwner(uProp);
				roleFigure.addListener((StateChangeListener) stereotypePresentation);
				addFigure(stereotypePresentation);
			}
		}
	}

	/**
	 * Reports whether the current stereotype figure has the class that
	 * createStereotypePresentation would build now. For example, a classifier with stereotype
	 * "actor" and an ActorFigure gives true; after the stereotype changes to "entity" it gives
	 * false, and the figure is rebuilt.
	 */
	private boolean isBaseClassAllowed() {
		boolean allowUseCase = AppContext.toolHolder
				.getBooleanWithDefault("basic.seq_col.allow_usecase_baseclass");
		boolean allowSubsystem = AppContext.toolHolder
				.getBooleanWithDefault("basic.seq_col.allow_subsystem_baseclass");
		boolean usePackageIconDomain = AppContext.toolHolder
				.getBooleanWithDefault("basic.seq_col.use_package_icon_domain_baseclass");
		UClassifier classifier = getBaseClassifier();
		if (classifier instanceof UUseCase && allowUseCase
				&& stereotypePresentation instanceof RectFigureAdapter) {
			return true;
		} else if (classifier instanceof USubsystem && allowSubsystem
				&& stereotypePresentation instanceof DoubleRectFigure) {
			return true;
		} else if (classifier != null) {
			String st = classifier.getStereotypeString();
			if ("interface".equals(st)
					&& stereotypePresentation instanceof RectangleTextLabel) {
				return true;
			} else if ("actor".equals(st)
					&& stereotypePresentation instanceof ActorFigure) {
				return true;
			} else if ("control".equals(st)
					&& stereotypePresentation instanceof ControlStereotypeFigure) {
				return true;
			} else if ("boundary".equals(st)
					&& stereotypePresentation instanceof BoundaryStereotypeFigure) {
				return true;
			} else if ("entity".equals(st)
					&& stereotypePresentation instanceof EntityStereotypeFigure) {
				return true;
			} else if ("domain".equals(st)
					&& usePackageIconDomain
					&& stereotypePresentation instanceof DoubleRectFigure) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Creates a new classifierPresentation, sized to the preferred size, whenever notation type is
	 * 1. The use-case and subsystem checks come before the stereotype strings, so an allowed use
	 * case gets the rectangle whatever its stereotype. Any other notation, or an unmatched
	 * stereotype, returns null.
	 */
	private CompositeNotifier createStereotypePresentation() {
		CompositeNotifier notifier = null;
		boolean allowUseCase = AppContext.toolHolder
				.getBooleanWithDefault("basic.seq_col.allow_usecase_baseclass");
		boolean allowSubsystem = AppContext.toolHolder
				.getBooleanWithDefault("basic.seq_col.allow_subsystem_baseclass");
		boolean usePackageIconDomain = AppContext.toolHolder
				.getBooleanWithDefault("basic.seq_col.use_package_icon_domain_baseclass");
		UClassifier classifier = getBaseClassifier();
		if (presentation.getNotationType() == 1) {
			classifierPresentation = new ClassifierPresentation();
			classifierPresentation
					.setSize(getPreferredWidth(), getPreferredHeight());
			if (classifier instanceof UUseCase && allowUseCase) {
				notifier = new RectFigureAdapter(classifierPresentation);
			} else if (classifier instanceof USubsystem && allowSubsystem) {
				notifier = new DoubleRectFigure(classifierPresentation);
			} else if (classifier != null) {
				String st = classifier.getStereotypeString();
				if ("interface".equals(st)) {
					notifier = new RectangleTextLabel(classifierPresentation);
				} else if ("actor".equals(st)) {
					notifier = new ActorFigure(classifierPresentation);
				} else if ("control".equals(st)) {
					notifier = new ControlStereotypeFigure(
							classifierPresentation);
				} else if ("boundary".equals(st)) {
					notifier = new BoundaryStereotypeFigure(
							classifierPresentation);
				} else if ("entity".equals(st)) {
					notifier = new EntityStereotypeFigure(
							classifierPresentation);
				} else if ("domain".equals(st)
						&& usePackageIconDomain) {
					notifier = new DoubleRectFigure(classifierPresentation);
				}
			}
		}
		return notifier;
	}

	/**
	 * Gives 0 when no icon kind matches. showAsStereotype also uses the width to center the icon.
	 */
	private double getPreferredWidth() {
		double ret = 0.0;
		boolean allowUseCase = AppContext.toolHolder
				.getBooleanWithDefault("basic.seq_col.allow_usecase_baseclass");
		boolean allowSubsystem = AppContext.toolHolder
				.getBooleanWithDefault("basic.seq_col.allow_subsystem_baseclass");
		boolean usePackageIconDomain = AppContext.toolHolder
				.getBooleanWithDefault("basic.seq_col.use_package_icon_domain_baseclass");
		UClassifier classifier = getBaseClassifier();
		if (classifier instanceof UUseCase && allowUseCase) {
			ret = 30;
		} else if (classifier instanceof USubsystem && allowSubsystem) {
			ret = 20;
		} else if (classifier != null) {
			String st = classifier.getStereotypeString();
			if ("interface".equals(st)) {
				ret = 20;
			} else if ("actor".equals(st)) {
				ret = 20;
			} else if ("control".equals(st)) {
				ret = 25;
			} else if ("boundary".equals(st)) {
				ret = 40;
			} else if ("entity".equals(st)) {
				ret = 25;
			} else if ("domain".equals(st)
					&& usePackageIconDomain) {
				ret = 20;
			}
		}
		return ret;
	}

	/**
	 * Uses the same branch order as getPreferredWidth, so a kind always gets a matching width and
	 * height pair.
	 */
	private double getPreferredHeight() {
		double ret = 0.0;
		boolean allowUseCase = AppContext.toolHolder
				.getBooleanWithDefault("basic.seq_col.allow_usecase_baseclass");
		boolean allowSubsystem = AppContext.toolHolder
				.getBooleanWithDefault("basic.seq_col.allow_subsystem_baseclass");
		boolean usePackageIconDomain = AppContext.toolHolder
				.getBooleanWithDefault("basic.seq_col.use_package_icon_domain_baseclass");
		UClassifier classifier = getBaseClassifier();
		if (classifier instanceof UUseCase && allowUseCase) {
			ret = 20;
		} else if (classifier instanceof USubsystem && allowSubsystem) {
			ret = 20;
		} else if (classifier != null) {
			String st = classifier.getStereotypeString();
			if ("interface".equals(st)) {
				ret = 20;
			} else if ("actor".equals(st)) {
				ret = 25;
			} else if ("control".equals(st)) {
				ret = 25;
			} else if ("boundary".equals(st)) {
				ret = 25;
			} else if ("entity".equals(st)) {
				ret = 25;
			} else if ("domain".equals(st)
					&& usePackageIconDomain) {
				ret = 20;
			}
		}
		return ret;
	}

	/**
	 * The label is built only once and registered as a listener on bodyPresentation, which must
	 * already exist.
	 */
	public void createNameText() {
		if (nameLabel == null) {
			nameLabel = AppContext.fileDialogFactory.createLabel();
			nameLabel.setFont(presentation.getFont());
			nameLabel.setAutoSize(true);
			nameLabel.setTextType(1);
			nameLabel.setUnderlined(true);
			nameLabel.setOwner(getHolder());
			nameLabel.setAngle(0.0F);
			// The flags combine to 0xC0.
			nameLabel.setDirtyFlags(0 | 0x40 | 0x80);
			bodyPresentation.addListener((StateChangeListener) nameLabel);
			addFigure(nameLabel);
		}
	}

	/**
	 * Uses the same 4-unit offset below the top edge that updateLabelBounds uses for the label.
	 */
	public double getLabelY() {
		Pnt2d pnt = presentation.getLocation();
		double posy = pnt.y;
		posy = posy + 4.0;
		return posy;
	}

	/**
	 * The body is created lazily. Its visible, selectable and movable states are set on every
	 * call, including for an existing body. Its dirty flags combine to 5.
	 */
	private void ensureBodyPresentation() {
		ElementUserObject ownerPresentation = getHolder();
		if (bodyPresentation == null) {
			bodyPresentation = new PlainRectangleFigure();
			ElementUserObject uProp = new ElementUserObject(ownerPresentation);
			uProp.setData("object");
			bodyPresentation.setOwner(uProp);
			bodyPresentation.setDirtyFlags(0 | 4 | 1);
			bodyPresentation.setFilled(true);
			bodyPresentation.setStrokeStyle(2);
			bodyPresentation.addListener((StateChangeListener) bodyPresentation);
			bodyPresentation.addListener((StateChangeListener) this);
			if (nameLabel != null) {
				bodyPresentation.addListener((StateChangeListener) nameLabel);
			}
			addFigure(bodyPresentation);
		}
		bodyPresentation.setVisible(true);
		bodyPresentation.setSelectable(true);
		bodyPresentation.setMovable(true);
	}

	public void updateColors() {
		// The body and the stereotype icon share the presentation's body color.
		bodyPresentation.setPaint(presentation.getBodyColor());
		if (stereotypePresentation != null) {
			stereotypePresentation.setPaint(presentation.getBodyColor());
		}
		setLabelModes(2, 2);
	}

	/**
	 * Expects bodyPresentation and nameLabel to be non-null, as ensureBodies leaves them.
	 */
	public void applyPresentationStyles() {
		bodyPresentation.setMode(2);
		bodyPresentation.setLineStyle(2);
		bodyPresentation.setLayer(7);
		nameLabel.setMode(2);
		nameLabel.setLineStyle(2);
		if (stereotypePresentation != null) {
			stereotypePresentation.setLayer(7);
			stereotypePresentation.setMode(2);
		}
		updateColors();
	}

	public void applyLayerStyles() {
		bodyPresentation.setFlags(3);
		if (stereotypePresentation != null) {
			stereotypePresentation.setFlags(2);
		}
		nameLabel.setFlags(1);
		setLabelFlags(1);
	}

	/**
	 * By default the label box starts 10 to the right of and 4 below the location, is 20 narrower
	 * than the presentation and 15 high. It moves down by the stereotype height when stereotypes
	 * are visible. For example, location (100,50) with width 120 and hidden stereotypes gives
	 * (110,54,100,15).
	 */
	public void updateLabelBounds() {
		nameLabel.setText(presentation.getLabel());
		nameLabel.setName(presentation.getName());

		Pnt2d pnt = presentation.getLocation();
		double h = presentation.getWidth();
		double v = presentation.getHeight();
		double center = presentation.getCenterX();
		double height = 15.0;
		double x = pnt.x + 10.0;
		double y = pnt.y + 4.0;
		if (presentation.getStereotypeVisibility()) {
			y += presentation.getStereotypesHeight();
		}
		double width = h - 20.0;

		// In icon notation the name sits centered below the icon
		if (presentation.getNotationType() == 1
				&& StereotypeUtils.isDisplayableRole((UClassifierRole) presentation
						.getModel())) {
			// Example: size 120x80 at (100,50), center x 160 and text width 40 give bounds
			// (140,115,40,15).
			presentation.setAutoResize(true);
			width = DrawingUtil.stringWidth(presentation.getFont(), presentation.getLabel());
			x = center - width / 2.0;
			y = pnt.y + v - height;
		}

		Rectangle2d bounds = new Rectangle2d(x, y, width, height);
		nameLabel.setBounds(bounds);
	}

	/**
	 * The body takes the full presentation bounds. Stroke style 3 marks an active object and 2 any
	 * other; setBodyVisible also drops any stereotype figure.
	 */
	private void showAsObject() {
		setBodyVisible(true);

		Pnt2d pnt = presentation.getLocation();
		double x = pnt.x;
		double y = pnt.y;
		double width = presentation.getWidth();
		double height = presentation.getHeight();
		bodyPresentation.setRect(x, y, width, height);

		if (((IObjectPresentation) presentation).getActive()) {
			bodyPresentation.setStrokeStyle(3);
		} else {
			bodyPresentation.setStrokeStyle(2);
		}
		layoutBaseClassifier(getBaseClassifier());
	}

	/**
	 * The figure is created before it is shown, and showing it removes the body. The role figure
	 * spans the full bounds, while the icon is centered across the top. A width of 100 and a
	 * boundary icon 40 wide place it 30 in from the left.
	 */
	private void showAsStereotype() {
		updateStereotypePresentation();
		setStereotypeVisible(true);
		setBodyVisible(false);
		updateRoleBounds();
		Pnt2d pnt = presentation.getLocation();
		classifierPresentation.setLocation(new Pnt2d(pnt.x
				+ (presentation.getWidth() - getPreferredWidth()) / 2, pnt.y));
		stereotypePresentation.reset();
		styleStereotype();
		styleStereotypeLabel();
		updateStereotypeLayers();
	}

	private void updateRoleBounds() {
		Pnt2d point = presentation.getLocation();
		roleFigure.moveTo(point.x, point.y);
		roleFigure.setWidth(presentation.getWidth());
		roleFigure.setHeight(presentation.getHeight());
	}

	private void styleStereotype() {
		stereotypePresentation.setLayer(7);
		stereotypePresentation.setMode(2);
		stereotypePresentation.setPaint(presentation.getBodyColor());
		roleFigure.setLineStyle(2);
	}

	private void styleStereotypeLabel() {
		stereotypePresentation.setFlags(2);
		roleFigure.setFlags(1);
	}

	/**
	 * This mirrors updateLayers, with the role figure in place of the body and the icon in place
	 * of the label.
	 */
	private void updateStereotypeLayers() {
		int layer = getBaseDepth();
		roleFigure.setDepth(layer - 1);
		stereotypePresentation.setOrder(layer - 2);
	}

	/**
	 * Hiding detaches the body and nulls the field, so ensureBodyPresentation has to rebuild it
	 * before the next use.
	 */
	private void setBodyVisible(boolean visible) {
		if (visible) {
			resetDisplay();
			restoreFrame();
			removeStereotypePresentation();
			if (bodyPresentation != null) {
				bodyPresentation.setVisible(visible);
				bodyPresentation.setSelectable(visible);
				bodyPresentation.setMovable(visible);
			}
			setFrameVisible(true);
		} else {
			removeBodyPresentation();
		}
	}

	/**
	 * Showing the stereotype detaches the body; hiding it detaches and nulls the stereotype
	 * figure.
	 */
	public void setStereotypeVisible(boolean visible) {
		if (visible) {
			resetDisplay();
			setIconMode(true);
			removeBodyPresentation();
			if (stereotypePresentation != null) {
				stereotypePresentation.setVisible(visible);
			}
			setFrameVisible(false);
		} else {
			removeStereotypePresentation();
		}
	}

	private void removeStereotypePresentation() {
		if (stereotypePresentation != null) {
			removeFigure(stereotypePresentation);
			stereotypePresentation = null;
		}
	}

	private void removeBodyPresentation() {
		if (bodyPresentation != null) {
			removeFigure(bodyPresentation);
			bodyPresentation = null;
		}
	}

	/**
	 * Assumes the presentation is an IObjectPresentation with a non-null classifier role.
	 */
	public UClassifier getBaseClassifier() {
		return ((IObjectPresentation) presentation)
				.getClassifierRole().getBase();
	}

	/**
	 * This is null between a removal and the next ensureBodyPresentation call.
	 */
	public PlainRectangleFigure bodyPresentation;

	/**
	 * This is null in object form, or when no icon kind matched.
	 */
	public CompositeNotifier stereotypePresentation;

	/**
	 * Holds the geometry the current icon was built on. It is replaced whenever an icon is created
	 * and moved by showAsStereotype.
	 */
	private IClassifierPresentation classifierPresentation;
}
