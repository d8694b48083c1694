/*
 * Swing property panel that shows and edits one operation: name, return type, visibility, static,
 * abstract, final and a free-text definition. buildContents lays out the editors once.
 * refreshContents then loads them from modelElement through a SimpleOperation wrapper. getItems
 * turns the current editor values into ModelParameters, one set for the operation and, when
 * needed, one for its return parameter. The return type combo is shared by canApply,
 * buildReturnParameters and resetReturnValue, which turn typed text into a TypeExpression or roll
 * the combo back to the model's current return type.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleOperation;
import JP.co.obnevio.caddies.uml.java.JUParameter;
import JP.co.obnevio.caddies.uml.util.TypeExpression;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class OperationPropertyPanel extends AbstractModelElementPanel {

	public UpdatingTextField nameField = null;

	public NarrowComboBox returnValueBox = null;

	public NarrowComboBox visibilityBox = null;

	public NarrowComboBox staticBox = null;

	public NarrowComboBox abstractBox = null;

	public NarrowComboBox finalBox = null;

	public UpdatingTextArea definitionArea = null;

	public static Class operationClass;

	public static Class parameterClass;

	public OperationPropertyPanel() {
		super();
	}


	/**
	 * Editors stay disabled while the rows are built and are enabled only after the whole form has
	 * been added.
	 */
	public void buildContents() {
		JPanel subP, P;
		JScrollPane sP;

		setEditorsEnabled(false);

		subP = new JPanel(new BorderLayout());
		P = new JPanel();
		FormGridBagLayout gbll = new FormGridBagLayout();
		P.setLayout(gbll);

		nameField = new UpdatingTextField();
		addLabeledRow(P, gbll, "Name", nameField);

		returnValueBox = new NarrowComboBox();
		// The return type combo is editable so a type name can be typed as well as picked.
		returnValueBox.setEditable(true);

		addPrimitiveTypes(returnValueBox, 1);

		returnValueBox.setBackground(Color.white);

		addLabeledRow(P, gbll, "ReturnValue", returnValueBox);

		visibilityBox = new NarrowComboBox();
		visibilityBox.addItem(UVisibilityKind.PUBLIC);
		visibilityBox.addItem(UVisibilityKind.PROTECTED);
		visibilityBox.addItem(UVisibilityKind.PACKAGE);
		visibilityBox.addItem(UVisibilityKind.PRIVATE);

		visibilityBox.setBackground(Color.white);

		addLabeledRow(P, gbll, "Visibility", visibilityBox);


		staticBox = new NarrowComboBox();

		// The static, abstract and final combos hold only Boolean values; buildParameters casts
		// the static selection to Boolean.
		staticBox.addItem(Boolean.TRUE);
		staticBox.addItem(Boolean.FALSE);

		staticBox.setBackground(Color.white);

		addLabeledRow(P, gbll, "Static", staticBox);

		abstractBox = new NarrowComboBox();

		abstractBox.addItem(Boolean.TRUE);
		abstractBox.addItem(Boolean.FALSE);

		abstractBox.setBackground(Color.white);

		addLabeledRow(P, gbll, "Abstract", abstractBox);

		finalBox = new NarrowComboBox();

		finalBox.addItem(Boolean.TRUE);
		finalBox.addItem(Boolean.FALSE);

		finalBox.setBackground(Color.white);

		addLabeledRow(P, gbll, "Final", finalBox);

		// The Definition row has a label only; the text area is placed in the Center of subP so it
		// takes the space left below the form.
		addLabeledRow(P, gbll, "Definition", null);

		definitionArea = new UpdatingTextArea();
		sP = new JScrollPane(definitionArea);

		subP.add("North", P);
		subP.add("Center", sP);
		add(subP);

		setEditorsEnabled(true);
	}

	private void initReturnValueBox() {

		fillTypeCombo(returnValueBox, 1);

	}

	public String getTitle() {
		return getLocalizedString("Base");
	}

	/**
	 * Either parameter set is left out when its builder returns null, so the list can hold zero,
	 * one or two entries.
	 */
	public List getItems() {

		List result = new ArrayList();

		ModelParameters baseParams = buildParameters();

		if (baseParams != null)
			result.add(baseParams);

		ModelParameters returnValueParams = buildReturnParameters();

		if (returnValueParams != null)
			result.add(returnValueParams);

		return result;
	}

	/**
	 * The return type choices are refilled on every refresh before the model values are selected.
	 */
	public void refreshContents() {
		ensureInitialized();
		setEditorsEnabled(false);

		initReturnValueBox();

		SimpleOperation simpleOpe = new SimpleOperation(null, (UOperation) modelElement);

		String name = simpleOpe.getName();
		// A null name leaves the previous text in the field, while a null definition clears the
		// area.
		if (name != null) {
			nameField.setText(name);
		}

		visibilityBox.setSelectedItem(simpleOpe.getVisibility());

		abstractBox.setSelectedItem(simpleOpe.getAbstract());

		finalBox.setSelectedItem(simpleOpe.getIsLeaf());

		// Classifier scope selects TRUE in the static combo, and any other scope selects FALSE.
		if (simpleOpe.getOwnerScope().equals(UScopeKind.CLASSIFIER)) {
			staticBox.setSelectedItem(Boolean.TRUE);
		} else {
			staticBox.setSelectedItem(Boolean.FALSE);
		}
		String description = simpleOpe.getDefinition();
		if (description != null) {
			definitionArea.setText(description);
		} else {
			definitionArea.setText("");
		}

		resetReturnValue();

		// Toggling editability off and on makes the combo reinstall its editor after the selection
		// set by resetReturnValue.
		returnValueBox.setEditable(false);
		returnValueBox.setEditable(true);

		setEditorsEnabled(true);
	}

	public ModelParameters buildParameters() {

		ModelParameters modelparam = new ModelParameters(modelElement, 1,
				operationClass == null ? (operationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UOperation")) : operationClass);

		String str;

		// An empty name is still put into the parameters, and the field then shows the element's
		// current name again.
		if ((str = nameField.getText()) != null) {

			modelparam.put("n0", str);

			if (str.equals("")) {
				nameField.setText(modelElement.getNameString());
			}
		}

		UVisibilityKind vkind = (UVisibilityKind) visibilityBox
				.getSelectedItem();

		if (vkind != null)
			modelparam.put("v1", vkind);


		UScopeKind kind = null;

		// A TRUE static selection becomes CLASSIFIER scope and FALSE becomes INSTANCE, the reverse
		// of the mapping in refreshContents.
		if (((Boolean) staticBox.getSelectedItem()).booleanValue()) {

			kind = UScopeKind.CLASSIFIER;
		} else {
			kind = UScopeKind.INSTANCE;
		}

		modelparam.put("o2", kind);

		modelparam.put("a0", abstractBox.getSelectedItem());


		modelparam.put("l0", finalBox.getSelectedItem());

		if ((str = definitionArea.getText()) != null) {

			modelparam.put("d0", str);
		}

		return modelparam;
	}

	public ModelParameters buildReturnParameters() {

		ModelParameters modelparam = null;
		List oldParameters = new SimpleOperation(null, (UOperation) modelElement)
				.getReturnParameters();
		// The editor's text is committed as the selection first, so a typed but unconfirmed type
		// name is what gets read below.
		Object editorItem = returnValueBox.getEditor().getItem();
		returnValueBox.setSelectedItem(editorItem);

		Object retType = returnValueBox.getSelectedItem();

		// With no return parameter yet, an empty selection returns null and no return parameter is
		// created.
		if (oldParameters.size() == 0) {
			if (retType != null && !retType.equals("")) {
				modelparam = new ModelParameters(null, 0,
						parameterClass == null ? (parameterClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UParameter")) : parameterClass);

				String type = TypeExpression.getTypeName(retType.toString());
				// A name that matches an existing classifier is stored as a TypeExpression with
				// its array dimension; an unknown name is stored as plain text only when new
				// classes may be created for types, otherwise nothing is returned and the combo is
				// reset.
				UClassifier cls = DrawingUtil.findClassifier(type);

				if (cls != null) {
					int mul = TypeExpression.getArrayDimension(retType.toString());
					modelparam.put("t2", new TypeExpression(cls, mul));
					modelparam.put("b0", modelElement);
					modelparam.put("d4", UParameterDirectionKind.RETURN);

				} else if (DrawingUtil.isNewClassForType()) {
					modelparam.put("t2", type);
					modelparam.put("b0", modelElement);
					modelparam.put("d4", UParameterDirectionKind.RETURN);
				} else {

					modelparam = null;
					resetReturnValue();
				}
			}
		} else if (oldParameters.size() == 1) {
			JUParameter oldRetParam = (JUParameter) oldParameters.get(0);

			if (retType != null && !retType.equals("")) {
				modelparam = new ModelParameters(oldRetParam, 1,
						parameterClass == null ? (parameterClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UParameter")) : parameterClass);

				TypeExpression expr = null;

				if (retType instanceof TypeExpression) {
					expr = (TypeExpression) retType;
				} else if (retType instanceof String) {
					// For typed text the parameters are still returned, but the type is set only
					// when new classes may be created for types; otherwise they carry no type and
					// the combo is rolled back.
					if (DrawingUtil.isNewClassForType()) {
						modelparam.put("t2", retType);
					} else {
						resetReturnValue();
					}
				}

				if (expr != null) {
					modelparam.put("t2", expr);
				}
			} else {

				modelparam = new ModelParameters(oldRetParam, 2,
						parameterClass == null ? (parameterClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UParameter")) : parameterClass);
				// An emptied return type is sent as an empty type string on the existing
				// parameter.
				modelparam.put("t2", "");
			}
		} else {

			// More than one return parameter is reported and null is returned.
			ErrorReporter.reportImpossibleAction();
		}

		return modelparam;

	}

	/**
	 * Every branch returns true. Its effect is to turn editor text naming an existing classifier
	 * into a TypeExpression selection, so buildReturnParameters takes the TypeExpression path for
	 * it.
	 */
	public boolean canApply() {

		if (returnValueBox.getSelectedItem() instanceof TypeExpression) {

			return true;
		}

		String inputedInfo = (String) returnValueBox.getEditor().getItem();

		if (inputedInfo == null || inputedInfo.equals("")) {
			return true;
		} else {

			UClassifier cls = DrawingUtil.findClassifier(TypeExpression
					.getTypeName(inputedInfo));

			if (cls == null) {

				return true;

			} else {

				int arrayDementionCount = TypeExpression
						.getArrayDimension(inputedInfo);
				TypeExpression te = new TypeExpression(cls,
						arrayDementionCount);
				returnValueBox.setSelectedItem(te);

				return true;
			}
		}

	}


	/**
	 * Restores the combo from the model: the first return parameter's type and multiplicity as a
	 * TypeExpression, or an empty string when there is none.
	 */
	public void resetReturnValue() {
		SimpleOperation simpleOpe = new SimpleOperation(null, (UOperation) modelElement);

		if (simpleOpe.getReturnParameters().size() > 0) {
			JUParameter jParam = (JUParameter) simpleOpe.getReturnParameters().get(0);

			if (jParam != null) {
				TypeExpression te = new TypeExpression(jParam.getType(), jParam
						.getMultiplicity());

				returnValueBox.setSelectedItem(te);

			}
		} else {
			returnValueBox.setSelectedItem("");
		}
	}

	public static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
