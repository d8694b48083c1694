/*
 * Draws a UML message as a line figure with arrow heads, a name label and stereotype labels, all
 * kept in step with an IMessageCLPresentation. The constructor stores the model and presentation
 * in an ElementUserObject. buildFigure creates the line and the name label once and styles them.
 * refreshAll then reapplies depth order, arrow points, the name label and the stereotype labels
 * from the presentation. update, run on Observable notifications, repeats refreshAll only while
 * the presentation is valid.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessageCLPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuard;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

import java.util.List;
import java.util.Observable;

public class MessageCLFigure extends StereotypedElementFigure {

    public BoxFigure messageLine;

    public AbstractLabelNode nameLabel;

    /**
     * The user object is set before buildFigure, because both create methods read it.
     */
    public MessageCLFigure(IMessageCLPresentation peer) {
        ElementUserObject elem = new ElementUserObject(peer.getModel(), peer);
        this.setUserObject(elem);
        setOrder(peer.getDepth());
        buildFigure();
        // refreshAll calls buildFigure again, but both create methods do nothing once their node
        // exists, so only refresh and the styling are repeated.
        refreshAll();
    }

    public void buildFigure() {
        createMessageLine();
        createNameLabel();
        refresh();
        applyLineStyle();
        applyLabelStyle();
    }
    private void createNameLabel() {
        // Created once. Its user object pairs the message model with the name presentation, and
        // updateNameLabel replaces it if the presentation changes.
        if (nameLabel == null) {
            IMessageCLPresentation peer = (IMessageCLPresentation) ((ElementUserObject) getUserObject()).getPresentation();

            // These style bits differ from the line's (1 | 0x40 | 4) only by having 0x40000000 in
            // place of 1.
            int flags = 0 | 0x40 | 4 | 0x40000000;

            nameLabel = AppContext.fileDialogFactory.createLabelNode();
            ElementUserObject namePresentation =
                new ElementUserObject(peer.getModel(), peer.getNamePresentation());
            nameLabel.setUserObject(namePresentation);
            nameLabel.setStyleFlags(flags);
            nameLabel.setOffset((float)0L);
            addSubordinate(nameLabel);
        }
    }

    private void createMessageLine() {
        if (messageLine == null) {
            ElementUserObject elem = (ElementUserObject) getUserObject();
            // The element has to be a UMessage. Action type 2 selects fill style 2, and every
            // other type selects fill style 0.
            UMessage message = (UMessage) elem.getElement();
            messageLine = new BoxFigure();
            if (getActionType(message) == 2) {
                messageLine.setFillStyle(2);
            } else {
                messageLine.setFillStyle(0);
            }
            // updateArrow later sets end 1 again, choosing 1 or 2 by whether the action is
            // asynchronous.
            messageLine.setArrowHeads(1, 2);
            messageLine.setArrowHeads(0, 0);

            messageLine.setLineWidth(5);

            messageLine.setUserObject(elem);
            int flags = 0 | 1 | 0x40 | 4;
            messageLine.setStyleFlags(flags);
            addSubordinate(messageLine);

            // Both the line itself and this figure are registered as listeners on the line; each
            // cast requires the object to implement StateChangeListener.
            messageLine.addListener((StateChangeListener)messageLine);
            messageLine.addListener((StateChangeListener)this);
        }
    }

    public void applyLineStyle() {
        float ft = 2;
        nameLabel.setLayer(2);
        nameLabel.setBorderWidth((int)ft);
        messageLine.setMargin(7);
        messageLine.setStrokeWidth(2);
        messageLine.setLayer(2);
        messageLine.setBorderWidth((int)ft);
        setStereotypeOffset(2, 2);
    }

    public void applyLabelStyle() {
        int STYLE_HORIZONTAL_CENTER = 1;

        // The name label gets handle mode 1 and the same 1 is passed to setStereotypeDepth, while
        // the line gets mode 3.
        messageLine.setHandleMode(3);

        nameLabel.setHandleMode(STYLE_HORIZONTAL_CENTER);

        setStereotypeDepth(STYLE_HORIZONTAL_CENTER);
    }

    public void updateDepths() {
        // Example: at order 5 the line gets 4, and the name label and the stereotype labels get 6.
        int depth = getOrder();
        messageLine.setOrder(depth - 1);
        nameLabel.setOrder(depth+1);
        setStereotypeLayer(depth+1);
    }

    public void update(Observable observable, Object object) {
        ElementUserObject elem = (ElementUserObject) getUserObject();
        IUPresentation peer = elem.getPresentation();
        // An invalid presentation skips the refresh completely.
        boolean peerValid = peer.isValid();
        if (!peerValid) {
            return;
        }
        refreshAll();
    }
    public void refreshAll() {
        // The presentation is read through messageLine's user object, which is the figure's own
        // user object. messageLine must already exist, which the constructor makes sure of by
        // calling buildFigure first.
        IMessageCLPresentation peer =
            (IMessageCLPresentation) ((ElementUserObject) messageLine.getUserObject()).getPresentation();
        buildFigure();
        // The order is set before updateDepths, which derives the line and label orders from it.
        setOrder(peer.getDepth());
        updateDepths();
        updateArrow();
        updateNameLabel();
        refreshLabels();
    }

    public void updateArrow(){
        IMessageCLPresentation peer =
            (IMessageCLPresentation) ((ElementUserObject) messageLine.getUserObject()).getPresentation();
        // Asynchronous actions get head style 1 at end 1, and all others get 2. getAction must not
        // return null here.
        if(peer.getMessage().getAction().isAsynchronous()){
            messageLine.setArrowHeads(1, 1);
        } else {
            messageLine.setArrowHeads(1, 2);
        }
        // The line's points are taken from the presentation on every refresh.
        messageLine.setPoints(peer.getArrowPoints());
    }

    public void updateNameLabel() {
        ElementUserObject elem = (ElementUserObject) getUserObject();
        IMessageCLPresentation peer = (IMessageCLPresentation) elem.getPresentation();
        UModelElement element = (UModelElement) elem.getElement();
        ILabelPresentation namePresentation = peer.getNamePresentation();
        // 名前ラベルの表示要素が変わっていれば付け替える
        if (((ElementUserObject) nameLabel.getUserObject()).getPresentation() != namePresentation) {
            ElementUserObject nameElem =
                new ElementUserObject(((ElementUserObject) nameLabel.getUserObject()).getElement(), namePresentation);
            nameLabel.setUserObject(nameElem);
        }
        UAction action = ((UMessage) element).getAction();
        UGuard guard = ((UMessage) element).getGuard();
        // The label is active and shown only for a visible, non-empty name. Otherwise it is
        // deactivated, hidden and given zero bounds, so that no click finds it.
        if (namePresentation != null
            && namePresentation.getVisibility()
            && !namePresentation.getLabel().equals("")) {
            nameLabel.setActive(true);
            nameLabel.setText(namePresentation.getLabel());
            // Example: guard "x > 0" and action "send" give the name "[x > 0] send", and an empty
            // guard name gives just "send". The text shown is the presentation label either way.
            if (guard != null && !guard.getNameString().equals("")) {
                String name = "[" + guard.getNameString() + "] " + action.getNameString();
                nameLabel.setName(name);
            } else {
                nameLabel.setName(action.getNameString());
            }
            nameLabel.setActive(true);
            nameLabel.setVisible(true);
            nameLabel.setFont(namePresentation.getFont());
            nameLabel.setBounds(namePresentation.getRect());
            return;
        }
        nameLabel.setActive(false);
        nameLabel.setVisible(false);
        nameLabel.setBounds(0.0, 0.0, 0.0, 0.0);
    }

    /**
     * Selectability also sets the name label's visibility; updateNameLabel can show the label
     * again on the next refresh.
     */
    public void setSelectable(boolean isSelectable) {
        super.setSelectable(isSelectable);
        messageLine.setSelectable(isSelectable);
        nameLabel.setVisible(isSelectable);
    }

    /**
     * Selection is shown on the line alone; neither super.setSelected nor the labels are touched.
     */
    public void setSelected(boolean selected) {
        messageLine.setSelected(selected);
    }

    public int getActionType(UMessage message){
        return message.getAction().getActionType();
    }


    public void updateStereotypeLabels(UModelElement elem, IUPresentation peer) {
        MessageCLFigure msgCollab = this;
        IMessageCLPresentation presentation =
            (IMessageCLPresentation) ((ElementUserObject)msgCollab.getUserObject()).getPresentation();
        List stereotypeCollection = presentation.getModel().getStereotypes();
        // Pairs each figure in stereotypeFigures by index with the model's stereotype and the
        // presentation's stereotype label, so both of those must be at least as long as
        // stereotypeFigures.
        for (int i = 0; i < stereotypeFigures.size(); ++i) {
            AbstractLabelNode label = (AbstractLabelNode) stereotypeFigures.get(i);
            UStereotype stereotype = (UStereotype) stereotypeCollection.get(i);
            ILabelPresentation stereotypePresentation =
                presentation.getStereotypePresentation(i);

            ElementUserObject stereotypeElem =
                (ElementUserObject) label.getUserObject();
            // The user object is replaced when it is missing, or when its presentation or its
            // stereotype differs by identity.
            if (stereotypeElem == null
                || stereotypeElem.getPresentation()
                    != stereotypePresentation
                || stereotypeElem.getElement() != stereotype) {
                stereotypeElem = new ElementUserObject(stereotype, stereotypePresentation);

                label.setUserObject(stereotypeElem);
            }
        }
    }

    public int getStereotypeFlags() {
        // The same bits as the name label's, without 4.
        return 0 | 0x40 | 0x40000000;
    }

    public void refreshLabels() {
        MessageCLFigure msgCollab = this;
        IMessageCLPresentation presentation =
            (IMessageCLPresentation) ((ElementUserObject)msgCollab.getUserObject()).getPresentation();

        List stereotypeCollection = presentation.getModel().getStereotypes();

        for (int i = 0; i < stereotypeFigures.size(); i++) {

            // While stereotypes are shown, each label follows its own presentation's visibility.
            // When they are hidden, every label also gets zero bounds, which the per-label hidden
            // branch does not do.
            if (presentation.getStereotypeVisibility() == true) {
                AbstractLabelNode stereotypeLabel =(AbstractLabelNode) stereotypeFigures.get(i);
                ILabelPresentation stereotypePresentation = presentation.getStereotypePresentation(i);
                UStereotype stereotype = (UStereotype) stereotypeCollection.get(i);

                if ((stereotypePresentation != null)
                    && stereotypePresentation.getVisibility()) {
                    stereotypeLabel.setActive(true);
                    stereotypeLabel.setVisible(true);
                    // Example: a stereotype named entity shows the text "<<entity>>" and gets the
                    // name "entity".
                    stereotypeLabel.setText(
                        "<<" + stereotype.getNameString() + ">>");
                    stereotypeLabel.setName(stereotype.getNameString());
                    stereotypeLabel.setFont(stereotypePresentation.getFont());
                    stereotypeLabel.setBounds(stereotypePresentation.getRect());
                } else {
                    stereotypeLabel.setActive(false);
                    stereotypeLabel.setVisible(false);
                }
            } else {
                AbstractLabelNode label = (AbstractLabelNode) stereotypeFigures.get(i);
                label.setActive(false);
                label.setVisible(false);
                label.setBounds(0.0, 0.0, 0.0, 0.0);

            }

        }
    }
}
