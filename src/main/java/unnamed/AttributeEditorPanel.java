/*
 * Builds and drives a form for editing one UML attribute: its name, type, initial value,
 * visibility, static, final and derived flags, and a free-text definition. buildContents lays the
 * editors out as labeled rows with the definition area below them. refreshContents copies the
 * current modelElement into the editors, and buildParameters reads the editors back into a
 * ModelParameters under short keys. canApply can turn a typed type name into a TypeExpression in
 * the combo, which buildParameters then takes as the resolved type. The editor fields and the
 * cached attributeClass are the state these methods share.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;
import JP.co.obnevio.caddies.uml.util.TypeExpression;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AttributeEditorPanel extends AbstractModelElementPanel {

    /**
     * The editors stay null until buildContents runs, and refreshContents and buildParameters use
     * them without null checks.
     */
    public UpdatingTextField nameField = null;

    public NarrowComboBox typeCombo = null;

    public UpdatingTextField initialValueField = null;

    public NarrowComboBox visibilityCombo = null;

    public NarrowComboBox staticCombo = null;

    public NarrowComboBox finalCombo = null;

    public NarrowComboBox derivedCombo = null;

    public UpdatingTextArea definitionArea = null;

    /**
     * Every create helper adds its row to this one panel and layout, so rows stack in the order
     * the helpers are called.
     */
    public JPanel propertyPanel = new JPanel();

    public FormGridBagLayout panelLayout = new FormGridBagLayout();

    /**
     * The call order below fixes the row order; the Definition row gets only a label, because the
     * text area goes in the Center of topPanel and takes the remaining height.
     */
    public void buildContents() {
        JPanel topPanel = new JPanel(new BorderLayout());

        propertyPanel.setLayout(panelLayout);
        createNameField();
        createTypeCombo();
        createInitialValueField();
        createVisibilityCombo();
        createStaticCombo();
        createFinalCombo();
        createDerivedCombo();
        addLabeledRow(propertyPanel, panelLayout, "Definition", null);

        topPanel.add("North", propertyPanel);

        definitionArea = new UpdatingTextArea();
        topPanel.add("Center", new JScrollPane(definitionArea));

        add(topPanel);
    }

    /**
     * The items must stay Boolean objects, since refreshContents selects them by equality and
     * buildParameters casts the selection to Boolean.
     */
    private void createDerivedCombo() {
        derivedCombo = new NarrowComboBox();
        derivedCombo.addItem(Boolean.TRUE);
        derivedCombo.addItem(Boolean.FALSE);
        derivedCombo.setBackground(Color.white);
        addLabeledRow(propertyPanel, panelLayout, "Derived", derivedCombo);
    }

    private void createFinalCombo() {
        finalCombo = new NarrowComboBox();
        finalCombo.addItem(Boolean.TRUE);
        finalCombo.addItem(Boolean.FALSE);
        finalCombo.setBackground(Color.white);
        addLabeledRow(propertyPanel, panelLayout, "Final", finalCombo);
    }

    private void createStaticCombo() {
        staticCombo = new NarrowComboBox();
        staticCombo.addItem(Boolean.TRUE);
        staticCombo.addItem(Boolean.FALSE);
        staticCombo.setBackground(Color.white);
        addLabeledRow(propertyPanel, panelLayout, "Static", staticCombo);
    }

    /**
     * refreshContents selects one of these by equality with the model's visibility, so a kind not
     * listed here cannot be shown.
     */
    private void createVisibilityCombo() {
        visibilityCombo = new NarrowComboBox();
        visibilityCombo.addItem(UVisibilityKind.PUBLIC);
        visibilityCombo.addItem(UVisibilityKind.PROTECTED);
        visibilityCombo.addItem(UVisibilityKind.PACKAGE);
        visibilityCombo.addItem(UVisibilityKind.PRIVATE);
        visibilityCombo.setBackground(Color.white);

        addLabeledRow(propertyPanel, panelLayout, "Visibility", visibilityCombo);
    }

    private void createInitialValueField() {
        initialValueField = new UpdatingTextField();
        addLabeledRow(
            propertyPanel,
            panelLayout,
            "InitialValue",
            initialValueField);
    }

    /**
     * Editable so a type name that is not in the list can be typed; the list starts with the
     * primitive types only.
     */
    private void createTypeCombo() {
        typeCombo = new NarrowComboBox();
        typeCombo.setEditable(true);
        addPrimitiveTypes(typeCombo, 0);
        typeCombo.setBackground(Color.white);
        addLabeledRow(propertyPanel, panelLayout, "Type", typeCombo);
    }

    private void createNameField() {
        nameField = new UpdatingTextField();
        addLabeledRow(propertyPanel, panelLayout, "Name", nameField);
    }

    /**
     * Rebuilding the list on each refresh drops an item typed for the previous element, then
     * selects the attribute's stored type.
     */
    private void resetTypeCombo() {
        typeCombo.removeAllItems();
        addPrimitiveTypes(typeCombo, 0);
        setTypeFromAttribute();
        typeCombo.setMinimumSize(new Dimension(20, 5));
        typeCombo.doLayout();
    }

    public String getTitle() {
        return getLocalizedString("Base");
    }

    /**
     * A one-item list built fresh from the editors on each call; building it can also rewrite
     * nameField and the type selection.
     */
    public List getItems() {
        List l = new ArrayList();
        l.add(buildParameters());
        return l;
    }

    public void refreshContents() {
        ensureInitialized();
        setEditorsEnabled(false);


        // The cast fails if the element being edited is not a UAttribute.
        SimpleAttribute simpleAttribute =
            new SimpleAttribute(null, (UAttribute) modelElement);

        String name = simpleAttribute.getName();
        // A null name leaves the field's earlier text in place; a null initial value or definition
        // clears its field.
        if (name != null) {
            nameField.setText(name);
        }

        UClassifier type = simpleAttribute.getType();

        // resetTypeCombo selects the type without multiplicity; the selection below replaces it
        // with one that carries the attribute's multiplicity.
        resetTypeCombo();

        if (type != null) {  
            TypeExpression typeExp =
                new TypeExpression(
                    type,
                    ((UAttribute) modelElement).getMultiplicity());
            typeCombo.setSelectedItem(typeExp);
        }
        String initialValue = simpleAttribute.getInitialValue();
        if (initialValue != null) {
            initialValueField.setText(initialValue);
        } else {
            initialValueField.setText("");
        }

        // A null visibility, like a null changeable kind below, leaves the previous selection in
        // place.
        UVisibilityKind visibility = simpleAttribute.getVisibility();
        if (visibility != null) {
            visibilityCombo.setSelectedItem(visibility);

        }

        UChangeableKind changeableKind = simpleAttribute.getChangeable();
        if (changeableKind != null) {
            // Only FROZEN counts as final; any other kind shows false.
            if (changeableKind.equals(UChangeableKind.FROZEN)) {
                finalCombo.setSelectedItem(Boolean.TRUE);
            } else {
                finalCombo.setSelectedItem(Boolean.FALSE);
            }
        }

        // CLASSIFIER scope is shown as static and any other scope as not static.
        if (simpleAttribute.getOwnerScope().equals(UScopeKind.CLASSIFIER)) {
            staticCombo.setSelectedItem(Boolean.TRUE);
        } else {
            staticCombo.setSelectedItem(Boolean.FALSE);
        }

        if (simpleAttribute.isDerivedElement()) {
            derivedCombo.setSelectedItem(Boolean.TRUE);
        } else {
            derivedCombo.setSelectedItem(Boolean.FALSE);
        }

        String definition = simpleAttribute.getDefinition();
        if (definition != null) {
            definitionArea.setText(definition);
        } else {
            definitionArea.setText("");
        }

        setEditorsEnabled(true);
    }

    public ModelParameters buildParameters() {
        // The element class is loaded on the first call and cached in attributeClass for later
        // calls.
        ModelParameters parameters =
            new ModelParameters(modelElement,
                                1,
                                attributeClass != null
                                    ? attributeClass
                                    : (attributeClass =
                                        loadClass ("JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute")));
        String stringValue;

        stringValue = nameField.getText();
        if (stringValue != null) {
            parameters.put("n0", stringValue);
            // An empty name is still sent as "", and the field is then refilled with the element's
            // current name.
            if (stringValue.equals("")) {
                nameField.setText(modelElement.getNameString());
            }
        }

        UVisibilityKind vis =
            (UVisibilityKind) visibilityCombo.getSelectedItem();
        if (vis != null) {
            parameters.put("v1", vis);
        }

        UScopeKind value = null;
        if (((Boolean) staticCombo.getSelectedItem()).booleanValue()) {
            parameters.put(
                "o2",
                UScopeKind.CLASSIFIER);
        } else {
            parameters.put(
                "o2",
                UScopeKind.INSTANCE);
        }

        // The cast fails unless the selected item is a Boolean, which holds while the combo keeps
        // only its built items.
        if (((Boolean) finalCombo.getSelectedItem()).equals(Boolean.TRUE)) {
            parameters.put(
                "c0",
                UChangeableKind.FROZEN);
        } else {
            parameters.put(
                "c0",
                UChangeableKind.NONE);
        }

        parameters.put(
            "i44",
            derivedCombo.getSelectedItem());

        // Committing the editor's current item into the selection makes text typed without
        // pressing Enter the value read next.
        TypeExpression typeExpression = null;
        Object selectedItem = typeCombo.getEditor().getItem();
        typeCombo.setSelectedItem(selectedItem);
        selectedItem = typeCombo.getSelectedItem();
        // For a typed name: if no project element has it and new classes may be created for types,
        // the raw name goes under "t2"; otherwise the combo is reset to the stored type and no
        // "t2" is added. Example: typing "Widget" with no element named Widget and creation
        // allowed puts "Widget" under "t2".
        if (selectedItem instanceof String) {
            String typeName = (String) selectedItem;
            Iterator it = getProject().findElementsByName(typeName);

            if (!it.hasNext()) {
                if (DrawingUtil.isNewClassForType()) {
                    parameters.put(
                        "t2",
                        selectedItem);
                } else {
                    setTypeFromAttribute();
                }
            }
            else {
                setTypeFromAttribute();
            }
        } else if (selectedItem instanceof TypeExpression) {
            typeExpression = (TypeExpression) selectedItem;
        } else {
            // Any other selection, such as null, is reported and no type is sent.
            ErrorReporter.reportImpossibleAction();
        }

        if (typeExpression != null) {
            parameters.put("t2", typeExpression);
        }

        // Text values are sent even when empty, so clearing a field sends "".
        String value2 = initialValueField.getText();
        if (value2 != null) {
            parameters.put("i4", value2);
        }

        String defString = definitionArea.getText();
        if (defString != null) {
            parameters.put(
                "d0",
                defString);
        }

        return parameters;
    }

    /**
     * A resolved TypeExpression is accepted at once; empty text is logged and refused; otherwise
     * the text is split into a dimension and base name and, if a classifier with that name is
     * found, replaced by a TypeExpression. An unknown name still returns true and is left as a
     * String for buildParameters.
     */
    public boolean canApply() {
        
        if (typeCombo.getSelectedItem() instanceof TypeExpression) {
            return true;
        }
        
        // The editor item is cast to String, which assumes the user typed text rather than picking
        // a TypeExpression.
        String typeStr = (String) typeCombo.getEditor().getItem();
        if (typeStr == null || typeStr.equals("")) {

            AppLog.reportError(
                "uml",
                "AttributeType");
            
            return false;
        }

        int dimension = TypeExpression.getArrayDimension(typeStr);

        typeStr = TypeExpression.getTypeName(typeStr);
        UClassifier classifier = DrawingUtil.findClassifier(typeStr);
        if (classifier != null) {
            TypeExpression exp =
                new TypeExpression(classifier, dimension);
            typeCombo.setSelectedItem(exp);
        }

        return true;
    }

    /**
     * Selects the attribute's stored type with no multiplicity, matching a primitive by name to
     * its primitive object so it equals the item in the list; a null type leaves the selection
     * unchanged.
     */
    public void setTypeFromAttribute() {
        Object selectedItem;
        TypeExpression typeExp;

        UClassifier type = ((UAttribute) modelElement).getType();
        if (type != null) {  
            UPrimitive uprim = JUPrimitive.getPrimitive(type.getNameString());
            if (uprim == null) {
                typeExp = new TypeExpression(type, null);
            } else {
                typeExp = new TypeExpression(uprim, null);
            }
            typeCombo.setSelectedItem(typeExp);
        }
    }

    /**
     * Null until the first buildParameters call fills it.
     */
    public static Class attributeClass;

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need no
     * catch block.
     */
    public static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException _e) {
            throw new NoClassDefFoundError(_e.getMessage());
        }
    }
}
