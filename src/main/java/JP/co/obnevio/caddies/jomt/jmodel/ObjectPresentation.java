/*
 * Draws a classifier role as an object box, or as an icon, with a label of the form "name :
 * BaseName". The default size depends on the notation type: type 1 with a qualifying base class
 * uses icon sizes, type 2 with a valid custom icon uses the custom icon, and anything else uses
 * the text width and height with padding and optional stereotypes. The visibility and active flags
 * are saved in undo state, and changing one triggers a resize. Deserialization turns a stored icon
 * notation flag into notation type 1. notifyRelatedModel marks the presentations of connected
 * association roles and messages as changed.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationEndRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;

import java.awt.Font;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import unnamed.AppContext;
import unnamed.DrawingUtil;
import unnamed.StereotypeUtils;
import unnamed.StringWidthUtil;
import unnamed.TypeChecker;

public class ObjectPresentation extends LabelPresentation implements IObjectPresentation {

    public static final long serialVersionUID = -7699298180141174565L;
    

    /**
     * Controls whether " : BaseName" is appended to the label.
     */
    public boolean baseVisibility = true;

    
    /**
     * Starts as true; readObject sets it to true again before reading, so a stream without this
     * field leaves the name visible.
     */
    private boolean nameVisibility = true;

    /**
     * Cached flag; getActive overwrites it from the base class whenever a base is present.
     */
    public boolean isActive = false;

    /**
     * Only read by storeState and readObject; isIconNotation decides from the base class, not from
     * this field.
     */
    private boolean iconNotation = false;
    /**
     * Padding above and below the name in the text branch of getDefaultHeight.
     */
    public static final double NAME_TOP_OFFSET = 4.0;
    public static final double NAME_BOTTOM_OFFSET = 7.0;
    public static final double LINE_OFFSET = 0.0;

    public boolean isValidModel(UModelElement newModel) {

        boolean isClassifierRole =
                TypeChecker.isInstanceOf(newModel, UClassifierRole.class);

        if (isClassifierRole && super.isValidModel(newModel)) {
            return true;
        }
        return false;
    }

    public UClassifierRole getClassifierRole() {

        return (UClassifierRole) getModel();
    }

    /**
     * With name "o" and base "Order" the label is "o : Order". With the name hidden it is " :
     * Order", and without a base or with the base hidden only the name remains.
     */
    public String getLabel() {

        String label = "";
        if (getNameVisibility()) {
            label = getName();
        }

        if (getClassifierRole() != null && getClassifierRole().getBase() != null && getBaseVisibility()) {
            label += " : " + getClassifierRole().getBase().getNameString();
        }

        return label;
    }

    /**
     * Returns the inherited label field as stored, not the text that getLabel builds.
     */
    public String getLabelForDBTest() {

        return label;
    }

    public boolean isValidIcon() {

        return StereotypeUtils.isDisplayableRole(getClassifierRole());
    }

    /**
     * A use case or subsystem base qualifies only when its matching tool setting is enabled.
     * Because && binds tighter than ||, the extra setting gates only the "domain" stereotype; the
     * other five listed stereotypes qualify without it. No base means no icon.
     */
    public boolean isIconNotation() {

        UClassifier base = getBaseClass();
        if (base == null) {
            return false;
        }

        boolean allowUseCase = AppContext.toolHolder.getBooleanWithDefault("basic.seq_col.allow_usecase_baseclass");
        boolean allowSubsystem = AppContext.toolHolder.getBooleanWithDefault("basic.seq_col.allow_subsystem_baseclass");
        if ((TypeChecker.isInstanceOf(base, UUseCase.class) && allowUseCase)
                || (TypeChecker.isInstanceOf(base, USubsystem.class) && allowSubsystem)) {
            return true;
        }

        String stereotype = base.getStereotypeString();
        if (stereotype != null) {
            boolean domainBase = AppContext.toolHolder.getBooleanWithDefault("basic.seq_col.use_package_icon_domain_baseclass");
            if (stereotype.equals("interface") || stereotype.equals("actor") || stereotype.equals("control") || stereotype.equals("boundary") || stereotype.equals("domain") && domainBase
                    || stereotype.equals("entity")) {
                return true;
            }
        }

        return false;
    }

    public void setIconNotation(boolean flag) {

        setChanged();
        iconNotation = flag;

    }

    public double getMinWidth() {

        return 40;
    }

    public double getMinHeight() {

        return 30;
    }

    /**
     * Type 1 uses the icon width and type 2 the custom icon width. Otherwise the width is the
     * label width plus 10 on each side; for a label 60 wide that is 80. With stereotypes shown it
     * becomes max(80, stereotype width) + 20, so stereotypes 90 wide give 110.
     */
    public double getDefaultWidth() {

        double width = 0.0d;

        final int T = 1;
        final int C = 2;

        if (getNotationType() == T && isIconNotation()) {
            width = getObjectIconWidth();

        }
        else if (notationType == C && isValidCustomIcon()) {
            width = getCustomIconWidth();

        }
        else {

            width = 10 + StringWidthUtil.getStringWidth(getFont(), getLabel()) + 10;

            if (stereotypeVisibility) {
                width = Math.max(width, getStereotypesWidth()) + 20;
            }

        }

        return width;
    }

    /**
     * A nonzero preferred width from getIconPreferredWidth wins. Otherwise a use case gets 30 and
     * a subsystem 20, and any other base gets 0.
     */
    public double getObjectIconWidth() {

        UClassifier base = getBaseClass();
        double width = getIconPreferredWidth(base);
        if (width != 0) {
            return width;
        }
        else if (TypeChecker.isInstanceOf(base, UUseCase.class)) {
            width = 30;
        }
        else if (TypeChecker.isInstanceOf(base, USubsystem.class)) {
            width = 20;
        }

        return width;

    }

    public double getObjectIconHeight() {

        UClassifier base = getBaseClass();
        double height = getIconPreferredHeight(base);
        if (height != 0) {
            return height;
        }
        if (TypeChecker.isInstanceOf(base, UUseCase.class)) {
            height = 20;
        }
        else if (TypeChecker.isInstanceOf(base, USubsystem.class)) {
            height = 20;
        }

        return height;

    }

    /**
     * The "domain" stereotype has a fixed size of 20; any other element's size comes from
     * StereotypeUtils. The element must be non-null because its stereotype string is read.
     */
    public double getIconPreferredWidth(UModelElement e) {

        if ("domain".equals(e.getStereotypeString())) {
            return 20.0;
        }
        else {
            return StereotypeUtils.getStereotypeIconHeight(e);
        }
    }

    public double getIconPreferredHeight(UModelElement e) {

        if ("domain".equals(e.getStereotypeString())) {
            return 20.0;
        }
        else {
            return StereotypeUtils.getStereotypeIconOffset(e);
        }
    }

    /**
     * The icon branches add the name's height below the icon. In the text branch, a name 15 high
     * gives 4 + 15 + 7 = 26, which is raised to the minimum of 30. With 15 of stereotypes shown it
     * gives 41, so the minimum does not apply.
     */
    public double getDefaultHeight() {

        double height = 0.0d;

        final int T = 1;
        final int C = 2;

        if (getNotationType() == T && isIconNotation()) {
            height = getObjectIconHeight() + getNameHeight();

        }
        else if (notationType == C && isValidCustomIcon()) {
            height = getCustomIconHeight() + getNameHeight();
        }
        else {

            height = NAME_TOP_OFFSET + getNameHeight() + NAME_BOTTOM_OFFSET;

            if (stereotypeVisibility) {
                height += getStereotypesHeight();
            }

            double minHeight = getMinHeight();
            height = Math.max(height, minHeight);

        }

        return height;
    }

    public double getNameHeight() {

        return StringWidthUtil.getStringHeight(getFont(), getLabel());
    }

    public double getStereotypesHeight() {

        UClassifier classifier = getBaseClass();
        return StereotypeUtils.getTotalStereotypeWidth(classifier, getFont());
    }

    public double getStereotypesWidth() {

        UClassifier classifier = getBaseClass();
        return StereotypeUtils.getMaxStereotypeWidth(classifier, getFont());
    }

    /**
     * Ignores updates while invalid and passes a null argument to the superclass before notifying
     * this presentation's observers.
     */
    public void update(Observable observable, Object arg) {

        if (!isValid()) {
            return;
        }

        super.update(observable, null);

        notifyObservers(null);
    }

    public boolean getBaseVisibility() {

        return baseVisibility;
    }

    /**
     * Changing the flag changes the label text, so the setter resizes immediately.
     */
    public void setBaseVisibility(boolean visibility) {

        setChanged();

        baseVisibility = visibility;
        resize();
    }

    public boolean getNameVisibility() {

        return nameVisibility;
    }

    public void setNameVisibility(boolean visibility) {

        setChanged();

        nameVisibility = visibility;
        resize();
    }

    /**
     * Requires a model to be set, since the classifier role is dereferenced without a null check.
     * Without a base, the last stored value is returned.
     */
    public boolean getActive() {

        UClassifier model = getClassifierRole().getBase();
        if (model != null) {
            isActive = model.isActive();
        }
        return isActive;
    }

    public void setActive(boolean isActive) {

        setChanged();

        this.isActive = isActive;
        resize();
    }

    public UClassifier getBaseClass() {

        UClassifierRole model = getClassifierRole();
        if (model != null) {
            return model.getBase();
        }
        return null;
    }

    public List getBaseStereotypes() {

        return StereotypeUtils.getStereotypeLabels(getBaseClass());
    }

    public void move(Vec2d vec) {

        super.move(vec);
    }

    /**
     * Each association end's role and each message must have at least one presentation, because
     * the first one is taken. Association role presentations also get their points recomputed,
     * since this object may have changed size or position. Message presentations are only marked
     * as changed.
     */
    public void notifyRelatedModel() {

        UClassifierRole model = (UClassifierRole) getModel();

        Collection end = model.getAssociationEnds();
        for (Iterator ite = end.iterator(); ite.hasNext(); ) {
            UAssociationEndRole assocEnd = (UAssociationEndRole) ite.next();
            UAssociationRole assocRole = (UAssociationRole) assocEnd.getAssociation();
            List pres = assocRole.getPresentations();
            ILinkPresentation assocPre = (ILinkPresentation) pres.get(0);
            assocPre.updateAllPoints();
            assocPre.setChanged();
        }

        Collection rinv = model.getReceiverInvs();
        for (Iterator ite = rinv.iterator(); ite.hasNext(); ) {
            UMessage message = (UMessage) ite.next();
            List pres = message.getPresentations();
            IMessageCLPresentation assocPre = (IMessageCLPresentation) pres.get(0);
            assocPre.setChanged();
        }
        Collection sinv = model.getSenderInvs();
        for (Iterator ite = sinv.iterator(); ite.hasNext(); ) {
            UMessage message = (UMessage) ite.next();
            List pres = message.getPresentations();
            IMessageCLPresentation assocPre = (IMessageCLPresentation) pres.get(0);
            assocPre.setChanged();
        }
    }

    /**
     * The flags are autoboxed to Boolean under their field names; restoreState reads them back
     * under the same keys.
     */
    public void storeState(Hashtable ht) {

        ht.put("baseVisibility", baseVisibility);
        ht.put("nameVisibility", nameVisibility);
        ht.put("isActive", isActive);
        ht.put("iconNotation", iconNotation);
        super.storeState(ht);
    }

    /**
     * A key that is absent leaves its field unchanged, so a table written without these keys
     * restores only the superclass state.
     */
    public void restoreState(Hashtable ht) {

        setChanged();

        Boolean bv = null;
        bv = (Boolean) ht.get("baseVisibility");
        if (bv != null) {
            baseVisibility = bv.booleanValue();
        }

        Boolean nv = null;
        nv = (Boolean) ht.get("nameVisibility");
        if (nv != null) {
            nameVisibility = nv.booleanValue();
        }

        Boolean ia = null;
        ia = (Boolean) ht.get("isActive");
        if (ia != null) {
            isActive = ia.booleanValue();
        }

        Boolean inote = null;
        inote = (Boolean) ht.get("iconNotation");
        if (inote != null) {
            iconNotation = inote.booleanValue();
        }
        super.restoreState(ht);

    }

    public Object clone() {

        return super.clone();
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {

        // Default deserialization does not run field initializers, so the value is set here before
        // reading.
        nameVisibility = true;
        s.defaultReadObject();

        // A stored icon notation flag is converted to the icon notation type.
        if (iconNotation) {
            notationType = 1;
            iconNotation = false;
        }
    }

    /**
     * Uses the font registered under the "ObjectPresentation" key, which drives every text width
     * and height above.
     */
    public Font getFont() {

        return getUsedFont("ObjectPresentation");
    }

    /**
     * Returns the base class's stereotype, or null when the role has no base.
     */
    public UStereotype getStereotypeModel() {

        UClassifier classifier = getBaseClass();
        if (classifier != null) {
            return classifier.getStereotype();
        }
        return null;
    }
}
