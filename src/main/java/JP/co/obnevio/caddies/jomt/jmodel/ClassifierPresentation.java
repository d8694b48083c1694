/*
 * Computes what a classifier figure shows and how big it must be. The model's attributes and
 * operations are filtered by a list of hidden feature ids and per-item flags, then formatted into
 * one text line each with UmlTextFormatter. Those lines, measured in the label font, give the
 * default width and height; icon notations use only the icon and name. Setters mark the change and
 * call resize. getFlags, setFlags and FLAG_KEYS share one index order, which storeState,
 * restoreState, attributesEqual and attributesCopy rely on.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import unnamed.DrawingUtil;
import unnamed.ModelTraversal;
import unnamed.TypeChecker;
import unnamed.UmlTextFormatter;

/**
 * Presentation of classifiers such as classes, interfaces and actors.
 * It keeps how the name, attribute and operation blocks are shown, and the hidden features.
 */
public class ClassifierPresentation extends LabelPresentation implements
		IClassifierPresentation {

	public static final long serialVersionUID = 5187239310436590217L;

	/**
	 * Top and bottom margin of each block.
	 */
	public static final double COMPARTMENT_OFFSET = 4.0;

	/**
	 * Width of the icon in icon notation.
	 */
	public static final double ICON_WIDTH = 30.0;

	/**
	 * Height of the icon in icon notation.
	 */
	public static final double ICON_HEIGHT = 40.0;

	public boolean active = false;

	public boolean allAttributeVisibility = true;

	public boolean allOperationVisibility = true;

	public boolean visibilityKindVisibility = true;

	public boolean attributeTypeVisibility = true;

	public boolean attributeInitValueVisibility = false;

	public boolean parameterVisibility = true;

	public boolean parameterTypeVisibility = true;

	public boolean returnTypeVisibility = true;

	public boolean classNameItalic = false;

	public int pathVisibility = 0;

	public boolean attributeStereotypeVisibility = true;

	public boolean operationStereotypeVisibility = true;

	public boolean attributeConstraintVisibility = true;

	public boolean operationConstraintVisibility = true;

	/**
	 * Ids of the hidden features.
	 */
	public List invisibleFeatures = new ArrayList(0);

	/**
	 * Font of the name; with null it is derived from the label font.
	 */
	public Font nameFont = null;

	/**
	 * Cached UClassifier class.
	 */
	private static Class uClassifierClass;

	/**
	 * Checks that the model is a classifier.
	 *
	 * @param model the model to check
	 * @return true for a classifier
	 */
	public boolean isValidModel(UModelElement model) {
		// The UClassifier class is looked up by name only on the first call and kept in the static
		// field for later calls; the superclass check must also pass.
		return TypeChecker.isInstanceOf(model, (uClassifierClass == null) ? (uClassifierClass = loadClass(
				"JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier")) : uClassifierClass)
				&& super.isValidModel(model);
	}

	/**
	 * A classifier may lie in a package or a component, as PresentationNestingHelper places it.
	 */
	public boolean isLegalParent(IJomtPresentation parent) {
		// Any other parent, including none, is refused.
		return parent instanceof IPackagePresentation || parent instanceof IComponentPresentation;
	}

	/**
	 * Returns the name with its namespace, following the path notation setting.
	 * 0 gives the name only, 1 prefixes the direct namespace and 2 the full path.
	 *
	 * @return the label
	 */
	public String getLabel() {
		String name = getName();
		UModelElement element = getModel();
		// Values of pathVisibility other than 1 and 2 leave the bare name.
		if (element != null && pathVisibility == 1) {
			UNamespace namespace = element.getNamespace();
			// The project root is not shown as a prefix, so a class Foo in package bar reads
			// "bar::Foo", while a class directly in the project stays "Foo".
			if (namespace != null && namespace != ModelTraversal.getOpenProjectModel()) {
				name = namespace.getNameString() + "::" + name;
			}
		} else if (element != null && pathVisibility == 2) {
			String path = PackagePresentation.getFullPathString(element);
			// An empty full path adds no prefix, so no label starts with "::".
			if (!path.equals("")) {
				name = path + "::" + name;
			}
		}
		// A model without a name yields "" rather than null, so width and height measuring can
		// rely on a string.
		return name == null ? "" : name;
	}

	/**
	 * Returns the raw label field, not the path-decorated text getLabel builds.
	 */
	public String getLabelForDBTest() {
		return label;
	}

	//----------------------------------------------------
	// features
	//----------------------------------------------------

	public boolean isFeatureVisible(UFeature feature) {
		// Features are matched by id, so a hidden feature stays hidden for any object carrying the
		// same id.
		return !invisibleFeatures.contains(feature.getId());
	}

	public void setFeatureVisibility(UFeature feature, boolean visible) {
		String id = feature.getId();
		// Acts only on a real change: showing a hidden id or hiding a shown one. A repeated hide
		// therefore never adds the id twice, and a no-op call marks nothing as changed.
		if (visible == invisibleFeatures.contains(id)) {
			setChanged();
			if (visible) {
				invisibleFeatures.remove(id);
			} else {
				invisibleFeatures.add(id);
			}
			resize();
		}
	}

	/**
	 * Shows every feature again and then resizes, as the attribute and operation blocks may grow.
	 */
	public void removeAllInvlisibleFeatures() {
		setChanged();
		invisibleFeatures.clear();
		resize();
	}

	public List getInvisibleFeatures() {
		return invisibleFeatures;
	}

	/**
	 * Copies the given list, so later edits to the caller's list don't alter this presentation's
	 * hidden set; unlike the other setters it does not call resize.
	 */
	public void setInvisibleFeatures(List hiddenList) {
		setChanged();
		invisibleFeatures = new ArrayList(hiddenList);
	}

	/**
	 * Returns the features of the classifier of the given type, in the order the compartments
	 * show them; the class figure gives each shown one a row label.
	 */
	public List getFeatures(Class type, boolean onlyVisible) {
		// A model that is not a UClassifier, including null, yields an empty list.
		List result = new ArrayList();
		if (!(getModel() instanceof UClassifier)) {
			return result;
		}
		UClassifier classifier = (UClassifier) getModel();
		// Structural features are listed before behavioral ones, and that order is the row order
		// of the blocks.
		List all = new ArrayList(classifier.getStructuralFeatures());
		all.addAll(classifier.getBehavioralFeatures());
		for (Iterator it = all.iterator(); it.hasNext();) {
			UFeature feature = (UFeature) it.next();
			// type.isInstance keeps subclasses of the given type; with onlyVisible false the
			// hidden list is ignored, which the counting methods below rely on.
			if (type.isInstance(feature) && (!onlyVisible || isFeatureVisible(feature))) {
				result.add(feature);
			}
		}
		return result;
	}

	private int countStatic(List features) {
		int count = 0;
		for (Iterator it = features.iterator(); it.hasNext();) {
			// A feature counts as static when its owner scope is CLASSIFIER; any other scope,
			// including null, is not counted.
			if (UScopeKind.CLASSIFIER.equals(((UFeature) it.next()).getOwnerScope())) {
				count++;
			}
		}
		return count;
	}

	public int getNumOfAttribute() {
		return getFeatures(UAttribute.class, false).size();
	}

	public int getNumOfMethod() {
		return getFeatures(UOperation.class, false).size();
	}

	public int getNumOfStaticAttr() {
		// Counts include hidden attributes, since getFeatures is called with onlyVisible false.
		return countStatic(getFeatures(UAttribute.class, false));
	}

	public int getNumOfStaticOp() {
		return countStatic(getFeatures(UOperation.class, false));
	}

	/**
	 * Returns the texts of the shown attributes.
	 * Each text is the UmlTextFormatter description without the hidden items.
	 *
	 * @return display text of each attribute
	 */
	public List getAttributeInfos() {
		List infos = new ArrayList();
		for (Iterator it = getFeatures(UAttribute.class, true).iterator(); it.hasNext();) {
			// The formatter returns an array of texts; the code here uses index 0 for visibility,
			// 1 for stereotype, 6 and 3 for the name part, 2 for type, 5 for initial value and 7
			// for constraint.
			String[] texts = UmlTextFormatter.describeAttribute((UAttribute) it.next());
			StringBuffer buf = new StringBuffer();
			if (visibilityKindVisibility) {
				// With texts[0] "+", texts[3] "count", texts[2] "int" and texts[6] empty, the
				// default flags give "+ count : int".
				buf.append(texts[0]).append(" ");
			}
			if (attributeStereotypeVisibility && texts[1].trim().length() > 0) {
				buf.append(texts[1].trim()).append(" ");
			}
			// texts[6] and texts[3] are always shown and joined with no space between them.
			buf.append(texts[6]).append(texts[3]);
			if (attributeTypeVisibility && texts[2].length() > 0) {
				buf.append(" : ").append(texts[2]);
			}
			// The initial value is off by default and is also skipped when null or empty.
			if (attributeInitValueVisibility && texts[5] != null && texts[5].length() > 0) {
				buf.append(" = ").append(texts[5]);
			}
			if (attributeConstraintVisibility && texts[7] != null) {
				buf.append(" ").append(texts[7]);
			}
			infos.add(buf.toString());
		}
		return infos;
	}

	/**
	 * Returns the texts of the shown operations.
	 * Each text is the UmlTextFormatter description without the hidden items.
	 *
	 * @return display text of each operation
	 */
	public List getOperationInfos() {
		List infos = new ArrayList();
		for (Iterator it = getFeatures(UOperation.class, true).iterator(); it.hasNext();) {
			// Each shown operation is formatted with this presentation's current flags; hidden
			// ones are already left out by getFeatures.
			infos.add(formatOperation((UOperation) it.next(), visibilityKindVisibility,
					operationStereotypeVisibility, parameterVisibility, parameterTypeVisibility,
					returnTypeVisibility, operationConstraintVisibility));
		}
		return infos;
	}

	/**
	 * Returns the display text of an operation without the hidden items.
	 * Used by the operation blocks of classifiers and subsystems.
	 */
	static String formatOperation(UOperation operation, boolean visibilityKind,
			boolean stereotype, boolean parameter, boolean parameterType, boolean returnType,
			boolean constraint) {
		// The list holds fixed positions: 0 visibility, 1 stereotype, 2 return type, 3 name, 6
		// constraint, and from index 7 on pairs of parameter type then parameter name.
		List texts = UmlTextFormatter.describeOperation(operation);
		StringBuffer buf = new StringBuffer();
		if (visibilityKind) {
			buf.append(texts.get(0)).append(" ");
		}
		String stereotypeText = ((String) texts.get(1)).trim();
		if (stereotype && stereotypeText.length() > 0) {
			buf.append(stereotypeText).append(" ");
		}
		buf.append(texts.get(3)).append("(");
		// Walks the pairs two at a time and stops when no name follows a type, so a lone trailing
		// entry is dropped. With 11 entries the pairs (7,8) and (9,10) give "(a : int, b :
		// String)", where 8 and 10 are names and 7 and 9 are types.
		for (int i = 7; parameter && i + 1 < texts.size(); i += 2) {
			// The comma goes before every parameter but the first one at index 7.
			buf.append(i > 7 ? ", " : "").append(texts.get(i + 1));
			if (parameterType) {
				buf.append(" : ").append(texts.get(i));
			}
		}
		// The parentheses are always written, so hiding parameters gives "name()".
		buf.append(")");
		// An empty return type adds no " : " even when shown.
		if (returnType && ((String) texts.get(2)).length() > 0) {
			buf.append(" : ").append(texts.get(2));
		}
		String constraintText = ((String) texts.get(6)).trim();
		if (constraint && constraintText.length() > 0) {
			buf.append(" ").append(constraintText);
		}
		return buf.toString();
	}

	/**
	 * Returns the widest of the given texts.
	 */
	private String getWidest(List strings) {
		// Starting max at -1 lets the first text win even if it measures 0 wide; an empty list
		// returns "". On equal widths the earlier text is kept.
		String widest = "";
		double max = -1;
		for (Iterator it = strings.iterator(); it.hasNext();) {
			String s = (String) it.next();
			double w = DrawingUtil.stringWidth(getFont(), s);
			if (w > max) {
				max = w;
				widest = s;
			}
		}
		return widest;
	}

	public String getDummyDrawingAttrStr(String dispAttr[]) {
		List list = new ArrayList();
		// Copies the array into a list so getWidest can measure it.
		for (int i = 0; i < dispAttr.length; i++) {
			list.add(dispAttr[i]);
		}
		return getWidest(list);
	}

	public double getAttrMaxWidth() {
		// The widest shown attribute is measured again to get its width; with no attributes this
		// measures "".
		return DrawingUtil.stringWidth(getFont(), getWidest(getAttributeInfos()));
	}

	public String getDummyDrawingMethodStr(List dispMeth) {
		return getWidest(dispMeth);
	}

	public double getMethodMaxWidth() {
		return DrawingUtil.stringWidth(getFont(), getWidest(getOperationInfos()));
	}

	//----------------------------------------------------
	// size
	//----------------------------------------------------

	public Font getNameFont() {
		// An explicit name font takes priority and ignores the italic flag.
		if (nameFont != null) {
			return nameFont;
		}
		// Otherwise the label font is derived as italic or plain from classNameItalic.
		return getFont().deriveFont(isClassNameItalic() ? Font.ITALIC : Font.PLAIN);
	}

	public void setNameFont(Font newfont) {
		setChanged();
		nameFont = newfont;
		resize();
	}

	public double getNameWidth() {
		return DrawingUtil.stringWidth(getNameFont(), getLabel());
	}

	private double getNameHeight() {
		return DrawingUtil.stringHeight(getNameFont(), getLabel());
	}

	/**
	 * Returns the height of a block; the margins stay even without lines.
	 */
	private double getCompartmentHeight(List lines) {
		double height = 2 * COMPARTMENT_OFFSET;
		for (Iterator it = lines.iterator(); it.hasNext();) {
			height += DrawingUtil.stringHeight(getFont(), (String) it.next());
		}
		return height;
	}

	public double getHeightAsIconWithLabel() {
		return ICON_HEIGHT + getNameHeight();
	}

	public double getDefaultWidth() {
		// Notation 1 is the plain icon: at least 30 wide, or wider if the name needs it.
		if (notationType == 1) {
			return Math.max(ICON_WIDTH, getNameWidth());
		} else if (notationType == 2 && isValidCustomIcon()) {
			return Math.max(getCustomIconWidth(), getNameWidth());
		}
		// The box is as wide as its widest row among name, stereotypes and the shown blocks, plus
		// W_OFFSET on each side; a name 50 wide and a widest attribute 80 wide give 80 + 2 *
		// W_OFFSET.
		double width = Math.max(getNameWidth(), getStereotypesWidth());
		if (allAttributeVisibility) {
			width = Math.max(width, getAttrMaxWidth());
		}
		if (allOperationVisibility) {
			width = Math.max(width, getMethodMaxWidth());
		}
		return width + 2 * W_OFFSET;
	}

	public double getDefaultHeight() {
		if (notationType == 1) {
			return getHeightAsIconWithLabel();
		} else if (notationType == 2 && isValidCustomIcon()) {
			return getCustomIconHeight() + getNameHeight();
		}
		// The name section has its own 8 of margin; each shown block adds its own height from
		// getCompartmentHeight.
		double height = 2 * COMPARTMENT_OFFSET + getStereotypesHeight() + getNameHeight();
		// A hidden block adds no height at all, not even its margins.
		if (allAttributeVisibility) {
			height += getCompartmentHeight(getAttributeInfos());
		}
		if (allOperationVisibility) {
			height += getCompartmentHeight(getOperationInfos());
		}
		return height;
	}

	//----------------------------------------------------
	// flags
	//----------------------------------------------------

	public void setClassNameItalic(boolean nameItalic) {
		setChanged();
		classNameItalic = nameItalic;
		resize();
	}

	public void setClassNameFont(boolean italic) {
		// Same effect as setClassNameItalic.
		setClassNameItalic(italic);
	}

	public boolean getClassNameItalic() {
		return classNameItalic;
	}

	public boolean isClassNameItalic() {
		return classNameItalic;
	}

	public void setActive(boolean active) {
		// No resize here: the active flag is not used by the size methods in this class.
		setChanged();
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	public void setAllAttributeVisibility(boolean sattrV) {
		setChanged();
		allAttributeVisibility = sattrV;
		resize();
	}

	public boolean getAllAttributeVisibility() {
		return allAttributeVisibility;
	}

	public void setAllOperationVisibility(boolean soperV) {
		setChanged();
		allOperationVisibility = soperV;
		resize();
	}

	public boolean getAllOperationVisibility() {
		return allOperationVisibility;
	}

	public void setVisibilityKindVisibility(boolean vkkVisible) {
		setChanged();
		visibilityKindVisibility = vkkVisible;
		resize();
	}

	public boolean getVisibilityKindVisibility() {
		return visibilityKindVisibility;
	}

	public void setAttributeTypeVisibility(boolean atVisible) {
		setChanged();
		attributeTypeVisibility = atVisible;
		resize();
	}

	public boolean getAttributeTypeVisibility() {
		return attributeTypeVisibility;
	}

	public void setAttributeInitValueVisibility(boolean aivVisible) {
		setChanged();
		attributeInitValueVisibility = aivVisible;
		resize();
	}

	public boolean getAttributeInitValueVisibility() {
		return attributeInitValueVisibility;
	}

	public void setParameterVisibility(boolean visible) {
		setChanged();
		parameterVisibility = visible;
		resize();
	}

	public boolean getParameterVisibility() {
		return parameterVisibility;
	}

	public void setParameterTypeVisibility(boolean visible) {
		setChanged();
		parameterTypeVisibility = visible;
		resize();
	}

	public boolean getParameterTypeVisibility() {
		return parameterTypeVisibility;
	}

	public void setReturnTypeVisibility(boolean visible) {
		setChanged();
		returnTypeVisibility = visible;
		resize();
	}

	public boolean getReturnTypeVisibility() {
		return returnTypeVisibility;
	}

	public void setPathVisibility(int visibility) {
		// Only a real change marks the figure changed and resizes.
		if (pathVisibility != visibility) {
			setChanged();
			pathVisibility = visibility;
			resize();
		}
	}

	public void setPathVisibility(String name) {
		// A text that is not an integer throws NumberFormatException before anything changes.
		setPathVisibility(Integer.parseInt(name));
	}

	public int getPathVisibility() {
		return pathVisibility;
	}

	public void setAttributeStereotypeVisibility(boolean visibility) {
		setChanged();
		attributeStereotypeVisibility = visibility;
		resize();
	}

	public boolean getAttributeStereotypeVisibility() {
		return attributeStereotypeVisibility;
	}

	public void setOperationStereotypeVisibility(boolean visibility) {
		setChanged();
		operationStereotypeVisibility = visibility;
		resize();
	}

	public boolean getOperationStereotypeVisibility() {
		return operationStereotypeVisibility;
	}

	public void setAttributeConstraintVisibility(boolean isVisible) {
		setChanged();
		attributeConstraintVisibility = isVisible;
		resize();
	}

	public boolean getAttributeConstraintVisibility() {
		return attributeConstraintVisibility;
	}

	public void setOperationConstraintVisibility(boolean visible) {
		setChanged();
		operationConstraintVisibility = visible;
		resize();
	}

	public boolean getOperationConstraintVisibility() {
		return operationConstraintVisibility;
	}

	/**
	 * Adds the sub elements and their descendants to the given list and returns it.
	 * A classifier without sub elements returns the list unchanged.
	 *
	 * @param elements list the elements are added to
	 * @return the given list
	 */
	public List getAllSubSubElements(List elements) {
		return elements;
	}

	//----------------------------------------------------
	// state
	//----------------------------------------------------

	/**
	 * Keys of the boolean flags saved as state.
	 */
	private static final String[] FLAG_KEYS = { "active", "allAttributeVisibility",
			"allOperationVisibility", "visibilityKindVisibility", "attributeTypeVisibility",
			"attributeInitValueVisibility", "parameterVisibility", "parameterTypeVisibility",
			"returnTypeVisibility", "classNameItalic", "attributeStereotypeVisibility",
			"operationStereotypeVisibility", "attributeConstraintVisibility",
			"operationConstraintVisibility" };

	private boolean[] getFlags() {
		return new boolean[] { active, allAttributeVisibility, allOperationVisibility,
				visibilityKindVisibility, attributeTypeVisibility, attributeInitValueVisibility,
				parameterVisibility, parameterTypeVisibility, returnTypeVisibility, classNameItalic,
				attributeStereotypeVisibility, operationStereotypeVisibility,
				attributeConstraintVisibility, operationConstraintVisibility };
	}

	private void setFlags(boolean[] f) {
		// The array must hold at least 14 entries, in FLAG_KEYS order, or an
		// ArrayIndexOutOfBoundsException is thrown.
		active = f[0];
		allAttributeVisibility = f[1];
		allOperationVisibility = f[2];
		visibilityKindVisibility = f[3];
		attributeTypeVisibility = f[4];
		attributeInitValueVisibility = f[5];
		parameterVisibility = f[6];
		parameterTypeVisibility = f[7];
		returnTypeVisibility = f[8];
		classNameItalic = f[9];
		attributeStereotypeVisibility = f[10];
		operationStereotypeVisibility = f[11];
		attributeConstraintVisibility = f[12];
		operationConstraintVisibility = f[13];
	}

	public void storeState(Hashtable t) {
		boolean[] flags = getFlags();
		for (int i = 0; i < flags.length; i++) {
			// Each flag is stored as a Boolean under its key.
			t.put(FLAG_KEYS[i], Boolean.valueOf(flags[i]));
		}
		t.put("pathVisibility", new Integer(pathVisibility));
		// A copy is stored, so later hiding or showing doesn't change the saved state.
		t.put("invisibleFeatures", new ArrayList(invisibleFeatures));
		super.storeState(t);
	}

	public void restoreState(Hashtable t) {
		// Starting from the current flags means a key missing from the table keeps its present
		// value rather than resetting to a default.
		boolean[] flags = getFlags();
		for (int i = 0; i < flags.length; i++) {
			Object value = t.get(FLAG_KEYS[i]);
			if (value != null) {
				// A non-Boolean value under a flag key throws ClassCastException.
				flags[i] = ((Boolean) value).booleanValue();
			}
		}
		setFlags(flags);
		Object value = t.get("pathVisibility");
		if (value != null) {
			pathVisibility = ((Integer) value).intValue();
		}
		value = t.get("invisibleFeatures");
		if (value != null) {
			// Copied so the restored list is not shared with the table.
			invisibleFeatures = new ArrayList((List) value);
		}
		super.restoreState(t);
	}

	public Object clone() {
		ClassifierPresentation cloned = (ClassifierPresentation) super.clone();
		// The clone gets its own hidden list, so hiding a feature in one copy doesn't hide it in
		// the other.
		cloned.invisibleFeatures = new ArrayList(invisibleFeatures);
		return cloned;
	}

	public boolean attributesEqual(UPresentation p) {
		// Any other presentation type is never equal, whatever the superclass would say.
		if (!TypeChecker.isInstanceOf(p, ClassifierPresentation.class)) {
			return false;
		}
		ClassifierPresentation other = (ClassifierPresentation) p;
		boolean[] mine = getFlags();
		boolean[] theirs = other.getFlags();
		for (int i = 0; i < mine.length; i++) {
			if (mine[i] != theirs[i]) {
				return false;
			}
		}
		return pathVisibility == other.pathVisibility
				&& invisibleFeatures.equals(other.invisibleFeatures)
				&& super.attributesEqual(other);
	}

	public void attributesCopy(UPresentation p) {
		// The superclass part is copied first, even when p is not a ClassifierPresentation and
		// nothing else is copied.
		super.attributesCopy(p);
		if (!TypeChecker.isInstanceOf(p, ClassifierPresentation.class)) {
			return;
		}
		ClassifierPresentation other = (ClassifierPresentation) p;
		setFlags(other.getFlags());
		pathVisibility = other.pathVisibility;
		// Copied rather than shared, so the two presentations hide features independently
		// afterwards.
		invisibleFeatures = new ArrayList(other.invisibleFeatures);
	}
}
