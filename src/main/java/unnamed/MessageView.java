/*
 * Draws a message as a path figure made of an arrowed BoxFigure line and a label node, each tied
 * to the message model through an ElementUserObject holder. The constructor sets the holder and
 * depth, builds the figures and then calls refreshFromModel. initializeFigures creates the line
 * and label only when they are absent, so the repeat call from refreshFromModel reconfigures the
 * existing children. refreshFromModel re-reads depth, points, label text and bounds; update runs
 * it on each observer notification while the presentation is valid.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuard;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.Observable;

public class MessageView extends StereotypedPathFigure {
   public BoxFigure messageLine;
   public AbstractLabelNode nameText;

   public MessageView(IMessagePresentation messagePresent) {
      ElementUserObject holder = new ElementUserObject(messagePresent.getModel(), messagePresent);
      this.setHolder(holder);
      this.setDepth(messagePresent.getDepth());
      this.initializeFigures();
      this.refreshFromModel();
   }

   public void initializeFigures() {
      this.createMessageLine();
      this.createNameText();
      this.createChildren();
      this.attachListeners();
      this.configureLine();
      this.configureLayers();
   }

   private void createMessageLine() {
      if(this.messageLine == null) {
         ElementUserObject holder = this.getHolder();
         UMessage message = (UMessage)holder.getElement();
         this.messageLine = new BoxFigure();
         // Action type 2 gets line type 2; every other action type gets line type 0.
         if(this.getActionType(message) == 2) {
            this.messageLine.setLineType(2);
         } else {
            this.messageLine.setLineType(0);
         }

         // End 1 starts with arrow style 2 and end 0 with none; updateLinePoints later switches
         // end 1 to style 1 for asynchronous actions.
         this.messageLine.setEndStyle(1, 2);
         this.messageLine.setEndStyle(0, 0);
         this.messageLine.setArrowSize(5);
         this.messageLine.setHolder(holder);
         this.messageLine.setFlags(0 | 1 | 8);
         this.addChild(this.messageLine);
         // The line is registered as a listener of itself and of this view, so both see its state
         // changes.
         this.messageLine.addListener((StateChangeListener) this.messageLine);
         this.messageLine.addListener((StateChangeListener) this);
      }
   }

   private void createNameText() {
      if(this.nameText == null) {
         IMessagePresentation presentation = (IMessagePresentation)this.getHolder().getPresentation();
         // bit flags for the name label figure
         int mode = 0 | 0x40 | 4 | 0x40000000;
         // The label node comes from the factory in AppContext, and its holder points at the name
         // presentation rather than the message presentation.
         this.nameText = AppContext.fileDialogFactory.createLabelNode();
         ElementUserObject holder = new ElementUserObject(presentation.getModel(), presentation.getNamePresentation());
         this.nameText.setHolder(holder);
         this.nameText.setFlags(mode);
         this.nameText.setAngle(0.0F);
         this.addChild(this.nameText);
      }
   }

   public void configureLine() {
      this.nameText.setDrawMode(2);
      this.nameText.setAnchor(2);
      this.messageLine.setLayerIndex(7);
      this.messageLine.setLineWidth(2);
      this.messageLine.setDrawMode(2);
      this.messageLine.setAnchor(2);
      this.setSize(2, 2);
   }

   public void configureLayers() {
      this.messageLine.setSelectMode(3);
      this.nameText.setSelectMode(1);
      this.setOrderIndex(1);
      this.setLayer(1);
   }

   public void updateDepth() {
      // The line sits just behind the view and the labels just in front; depth 10 puts the line at
      // 9 and the name and text labels at 11.
      int depth = this.getDepth();
      this.messageLine.setDepth(depth - 1);
      this.nameText.setDepth(depth + 1);
      this.setLabelDepth(depth + 1);
      this.setTextDepth(depth + 1);
   }

   public void refreshFromModel() {
      // The presentation is read through the line's holder, so initializeFigures must already have
      // run; depth is set before updateDepth and points before updateBounds.
      IMessagePresentation messagePresentation = (IMessagePresentation)this.messageLine.getHolder().getPresentation();
      this.initializeFigures();
      this.setDepth(messagePresentation.getDepth());
      this.updateDepth();
      this.updateLinePoints();
      this.updateNameText();
      this.updateBounds();
      this.refreshLayout();
   }

   public void update(Observable observable, Object arg) {
      // Notifications for a presentation that is no longer valid are ignored.
      if(!this.getHolder().getPresentation().isValid())
         return;
      this.refreshFromModel();
   }

   public void updateLinePoints() {
      IMessagePresentation messagePresentation = (IMessagePresentation)this.messageLine.getHolder().getPresentation();
      if(messagePresentation.getMessage().getAction().isAsynchronous()) {
         this.messageLine.setEndStyle(1, 1);
      } else {
         this.messageLine.setEndStyle(1, 2);
      }

      // Outer points are preferred, with all points as the fallback; when both are null the line
      // keeps its previous points.
      Pnt2d[] points = messagePresentation.getOuterPoints();
      if(points == null) {
         points = messagePresentation.getAllPoints();
      }

      if(points != null) {
         this.messageLine.setPoints(points);
      }
   }

   public void updateNameText() {
      ElementUserObject messagePresentationHolder = this.getHolder();
      IMessagePresentation messagePresentation = (IMessagePresentation)messagePresentationHolder.getPresentation();
      UModelElement message = (UModelElement)messagePresentationHolder.getElement();
      ILabelPresentation label = messagePresentation.getNamePresentation();
      // The label text is refreshed from the presentation's name before its visibility is checked.
      label.setLabel(messagePresentation.getName());
      messagePresentation.updateNamePresentation();
      // If the presentation now has a different name label, the node is rebound to it and keeps
      // its element.
      if(this.nameText.getHolder().getPresentation() != label) {
         ElementUserObject labelHolder = new ElementUserObject(this.nameText.getHolder().getElement(), label);
         this.nameText.setHolder(labelHolder);
      }

      UAction action = ((UMessage)message).getAction();
      UGuard guard = ((UMessage)message).getGuard();
      // The label is shown only when it is visible and has non-empty text; otherwise the node is
      // hidden.
      if(label != null && label.getVisibility() && !label.getLabel().equals("")) {
         this.nameText.setVisible(true);
         this.nameText.setText(label.getLabel());
         // Guard "g" and action "a" display as "[g] a"; with no guard, or an empty one, just "a".
         // setText keeps the label's own text.
         if (guard != null && !guard.getNameString().equals("")) {
            String newMessage = "[" + guard.getNameString() + "] " + action.getNameString();
            this.nameText.setDisplayText(newMessage);
         } else {
            this.nameText.setDisplayText(action.getNameString());
         }

         this.nameText.setVisible(true);
         this.nameText.setDraw(true);
         this.nameText.setFont(label.getFont());
         this.nameText.setRect(label.getRect());
      } else {
         this.nameText.setVisible(false);
      }

   }

   public void setDraw(boolean draw) {
      super.setDraw(draw);
      this.messageLine.setDraw(draw);
      this.nameText.setDraw(draw);
   }

   public void setChangeState(boolean change) {
      // Only the line receives the change state.
      this.messageLine.setChangeState(change);
   }

   public int getActionType(UMessage message) {
      return message.getAction().getActionType();
   }

   public boolean isWithin(Rectangle2d rect) {
      // Without a line nothing is within. An empty rectangle counts as containing any existing
      // line; otherwise the line itself must be within it.
      if(this.messageLine == null) {
         return false;
      } else if(!rect.isEmpty() && !this.messageLine.isWithin(rect)) {
         return false;
      } else {
         return true;
      }
   }

   public int getSelectFlags() {
      // The same flags as getHitFlags.
      return 0 | 0x40 | 0x40000000;
   }

   public int getHitFlags() {
      return 0 | 0x40 | 0x40000000;
   }
}
