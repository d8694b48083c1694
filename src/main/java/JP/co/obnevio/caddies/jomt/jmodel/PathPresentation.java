/*
 * Keeps a diagram path as an array of points together with the labels that travel with it: one
 * name label, a list of stereotype labels and a list of constraint labels, each owned by this
 * object as composite parent. Moving, replacing or observing a change to the points runs through
 * updatePoints, which refreshes the derived point arrays and then re-lays out every label from the
 * point halfway along the path. Constraint labels are linked to each other as mutual clients, and
 * both label lists are trimmed from the end to the model's count. Undo snapshots and clone
 * deep-copy labels and points, while validate checks links against an entity store.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import javax.swing.undo.StateEditable;

import unnamed.DrawingUtil;
import unnamed.ErrorReporter;
import unnamed.JomtEntityStore;
import unnamed.TypeChecker;

public class PathPresentation extends JomtPresentation implements IPathPresentation {
   public static final long serialVersionUID = -3921316546713049945L;
   public ILabelPresentation namePresentation;
   /**
    * Index i holds the label for stereotype i; it starts empty and loses labels from the end when
    * the model has fewer stereotypes.
    */
   public List stereotypePresentations = new ArrayList(0);
   /**
    * Can be null until a constraint label is added or readObject supplies an empty list; each
    * label in it is registered as a client of every other label in it.
    */
   public List constraintPresentations;
   /**
    * Single-label field that readObject moves into stereotypePresentations when a deserialized
    * object has no list; remove still detaches it.
    */
   public ILabelPresentation stereotypePresentation;
   /**
    * The defining points of the path; move shifts these point objects in place, and setPoints
    * stores the caller's array without copying it.
    */
   public Pnt2d[] points = new Pnt2d[0];
   /**
    * Derived points used for bounds and the middle point; null means not yet computed, which is
    * why clone resets it.
    */
   public Pnt2d[] allPoints;
   /**
    * Preferred over allPoints by getMiddlePnt when it is not null.
    */
   public Pnt2d[] outerPoints;
   /**
    * The same 4.5 appears as a literal in updateNamePresentation, doubled to 9 for each name label
    * gained or lost.
    */
   public static final double shiftUnit = 4.5D;
   /**
    * Cached Class filled on first use by attributesEqual or attributesCopy through classForName.
    */
   public static Class pathPresentationClass;

   public void setPoints(Pnt2d[] points) {
      this.setChanged();
      this.points = points;
      this.updatePoints();
   }

   public Pnt2d[] getPoints() {
      return this.points;
   }

   /**
    * Adds vec to the location and to each point object, then re-lays out the labels against the
    * shifted path.
    */
   public void move(Vec2d vec) {
      this.setChanged();
      this.location.add(vec);

      for(int i = 0; i < this.points.length; ++i) {
         this.points[i].add(vec);
      }

      this.updatePoints();
   }

   /**
    * Bounds start as a zero-size rectangle at the first of allPoints and grow to cover the rest
    * and then every label. If allPoints is null, the default Rectangle2d is the start and the name
    * label is left out.
    */
   public Rectangle2d getBoundsRect() {
      Rectangle2d rect = new Rectangle2d();
      boolean first = true;
      int i;
      Pnt2d pnt;
      if(this.allPoints != null) {
         for(i = 0; i < this.allPoints.length; ++i) {
            pnt = this.allPoints[i];
            if(first) {
               rect.setRect(pnt.x, pnt.y, 0.0D, 0.0D);
               first = false;
            } else {
               rect.add(pnt);
            }
         }
      }

      // With an empty allPoints the name label bounds become the starting rectangle;
      // getNamePresentation may create that label as a side effect.
      if(this.allPoints != null) {
         if(first) {
            rect.setRect(this.getNamePresentation().getBoundsRect());
         } else {
            rect.add(this.getNamePresentation().getBoundsRect());
         }
      }

      for(i = 0; i < this.stereotypePresentations.size(); ++i) {
         rect.add(((ILabelPresentation)this.stereotypePresentations.get(i)).getBoundsRect());
      }

      if(this.constraintPresentations != null) {
         for(i = 0; i < this.constraintPresentations.size(); ++i) {
            rect.add(((ILabelPresentation)this.constraintPresentations.get(i)).getBoundsRect());
         }
      }

      return rect;
   }

   /**
    * Sits 18 above the name point, which is itself 9 below the middle, so it ends 9 above the
    * middle: middle (100,50) gives name (100,59) and stereotype (100,41).
    */
   public Pnt2d getDefaultStereotypePnt() {
      Pnt2d pnt = this.getDefaultNamePnt();
      if(pnt == null) {
         return null;
      } else {
         pnt.y -= 18.0D;
         return pnt;
      }
   }

   /**
    * Lazily creates the label, centres it on the default name point by subtracting half its width
    * and height, then lets updateNamePresentation fill in the text and recentre it.
    */
   public ILabelPresentation getNamePresentation() {
      if(this.namePresentation == null) {
         this.setChanged();
         this.setNamePresentation(new LabelPresentation());
         Pnt2d pnt = this.getDefaultNamePnt();
         if(pnt != null) {
            pnt.setLocation(pnt.x - this.namePresentation.getWidth() / 2.0D, pnt.y - this.namePresentation.getHeight() / 2.0D);
            this.namePresentation.setLocation(pnt);
         }

         this.updateNamePresentation();
      }

      return this.namePresentation;
   }

   /**
    * The argument must be non-null, since it is made a child of this object; the previous label,
    * if any, is detached first.
    */
   public void setNamePresentation(ILabelPresentation namePresentation) {
      this.setChanged();
      if(this.namePresentation != null) {
         this.namePresentation.setCompositeParent(null);
      }

      this.namePresentation = namePresentation;
      this.namePresentation.setCompositeParent(this);
   }

   /**
    * Records the label's moved location, width and whether it had text, sets the text to the name
    * (empty without a model), resizes and recentres it, then carries the change over to the first
    * constraint label.
    */
   public void updateNamePresentation() {
      if(this.namePresentation != null) {
         this.setChanged();
         double oldWidth = this.namePresentation.getWidth();
         boolean hadLabel = false;
         if(this.namePresentation.getLabel() != null && !this.namePresentation.getLabel().equals("")) {
            hadLabel = true;
         }

         double oldX = this.namePresentation.getMovedLocation().x;
         double oldY = this.namePresentation.getMovedLocation().y;
         if(this.model == null) {
            this.namePresentation.setLabel("");
         } else {
            this.namePresentation.setLabel(this.getName());
         }

         this.namePresentation.resize();
         Pnt2d pnt = this.getDefaultNamePnt();
         if(pnt != null) {
            pnt.setLocation(pnt.x - this.namePresentation.getWidth() / 2.0D, pnt.y - this.namePresentation.getHeight() / 2.0D);
            this.namePresentation.setLocation(pnt);
         }

         double newX = this.namePresentation.getMovedLocation().x;
         double newY = this.namePresentation.getMovedLocation().y;
         double newWidth = this.namePresentation.getWidth();
         boolean hasLabel = false;
         if(this.namePresentation.getLabel() != null && !this.namePresentation.getLabel().equals("")) {
            hasLabel = true;
         }

         double dx = newX - oldX;
         double dy = newY - oldY;
         // Half the width change, since the label stays centred: growing from 40 to 60 wide with
         // dx 5 moves the first constraint 5 + 10 = 15 to the right.
         double widthShift = 0.5 * (newWidth - oldWidth);
         // +1 when text appeared, -1 when it vanished, 0 otherwise; this matches the extra 9 that
         // getDefaultConstraintPnt adds when the name is non-empty.
         int labelDiff = hasLabel?1:0;
         labelDiff -= hadLabel?1:0;
         // keep the constraint labels following the name label
         if(this.constraintPresentations != null && this.constraintPresentations.size() > 0) {
            Vec2d movement = ((ILabelPresentation)this.constraintPresentations.get(0)).getLocalMovement();
            movement.x += dx + widthShift;
            // Gaining a name adds 1 * 4.5 * 2 = 9 to dy; losing one subtracts 9.
            dy += (double)labelDiff * 4.5D * 2.0D;
            movement.y += dy;
         }
      }

   }

   /**
    * getMiddlePnt builds a new Pnt2d, so shifting y here leaves the path points untouched; callers
    * may also change the result freely.
    */
   public Pnt2d getDefaultNamePnt() {
      Pnt2d pnt = this.getMiddlePnt();
      if(pnt == null) {
         return null;
      } else {
         pnt.y += 9.0D;
         return pnt;
      }
   }

   /**
    * Calls updateAllPoints when the field is null and returns the field afterwards, which is still
    * null if that call does not set it.
    */
   public Pnt2d[] getAllPoints() {
      if(this.allPoints == null) {
         this.updateAllPoints();
      }

      return this.allPoints;
   }

   public Pnt2d[] getOuterPoints() {
      return this.outerPoints;
   }

   public void updateAllPoints() {
   }

   public void updateOuterPoints() {
   }

   /**
    * Point arrays are refreshed before any label because the labels are placed from the middle
    * point. The name goes before the constraints because it moves the first constraint label, from
    * which the others are laid out.
    */
   public void updatePoints() {
      this.updateAllPoints();
      this.updateOuterPoints();
      this.updateNamePresentation();
      this.updateStereotypePresentation();
      this.updateConstraintPresentation();
   }

   /**
    * Passes null rather than arg to the superclass, then re-lays out everything.
    */
   public void update(Observable observable, Object arg) {
      super.update(observable, null);
      this.updatePoints();
   }

   /**
    * Labels are cloned and points copied into new Pnt2d objects, so later moves or edits do not
    * alter the snapshot; every label must be a LabelPresentation for the casts to succeed.
    */
   public void storeState(Hashtable state) {
      if(this.namePresentation != null) {
         state.put("namePresentation", ((LabelPresentation)this.namePresentation).clone());
      }

      int i;
      if(this.stereotypePresentations != null) {
         ArrayList stereotypes = new ArrayList(this.stereotypePresentations.size());

         for(i = 0; i < this.stereotypePresentations.size(); ++i) {
            stereotypes.add(((LabelPresentation)this.stereotypePresentations.get(i)).clone());
         }

         state.put("stereotypePresentations", stereotypes);
      }

      if(this.constraintPresentations != null) {
         ArrayList constraints = new ArrayList(this.constraintPresentations.size());

         for(i = 0; i < this.constraintPresentations.size(); ++i) {
            constraints.add(((LabelPresentation)this.constraintPresentations.get(i)).clone());
         }

         state.put("constraintPresentations", constraints);
      }

      Pnt2d[] copiedPoints = new Pnt2d[this.points.length];

      for(i = 0; i < this.points.length; ++i) {
         copiedPoints[i] = new Pnt2d(this.points[i]);
      }

      if(this.points != null) {
         state.put("points", copiedPoints);
      }

      super.storeState(state);
   }

   /**
    * Stored labels are put back as they are and re-parented to this object; the points are copied
    * again so the same snapshot can be restored more than once.
    */
   public void restoreState(Hashtable state) {
      Object stored = state.get("namePresentation");
      if(stored != null) {
         this.namePresentation = (ILabelPresentation)stored;
         this.namePresentation.setCompositeParent(this);
      }

      Object storedList = state.get("stereotypePresentations");
      if(storedList != null) {
         this.stereotypePresentations = (List)storedList;

         for(int j = 0; j < this.stereotypePresentations.size(); ++j) {
            ((ILabelPresentation)this.stereotypePresentations.get(j)).setCompositeParent(this);
         }
      }

      storedList = state.get("constraintPresentations");
      int i;
      if(storedList != null) {
         this.constraintPresentations = (List)storedList;

         for(i = 0; i < this.constraintPresentations.size(); ++i) {
            ILabelPresentation presentation = (ILabelPresentation)this.constraintPresentations.get(i);
            presentation.setCompositeParent(this);
            // Constraint clients are cleared here and then re-linked as all pairs by addClient
            // below.
            presentation.removeAllClients();
         }
      }

      stored = state.get("points");
      if(stored != null) {
         Pnt2d[] storedPoints = (Pnt2d[])stored;
         this.points = new Pnt2d[storedPoints.length];

         for(i = 0; i < this.points.length; ++i) {
            this.points[i] = new Pnt2d(storedPoints[i]);
         }
      }

      this.addClient();
      // The superclass state is restored before updatePoints, so the label layout uses the
      // restored base state.
      super.restoreState(state);
      this.updatePoints();
   }

   /**
    * Visits every ordered pair (i, j) with i != j and links both ways, so n constraint labels give
    * n(n-1) visits.
    */
   public void addClient() {
      if(this.constraintPresentations != null) {
         for(int i = 0; i < this.constraintPresentations.size(); ++i) {
            ILabelPresentation presentation = (ILabelPresentation)this.constraintPresentations.get(i);

            for(int j = 0; j < this.constraintPresentations.size(); ++j) {
               if(j != i) {
                  ILabelPresentation other = (ILabelPresentation)this.constraintPresentations.get(j);
                  presentation.addClient(other);
                  other.addClient(presentation);
               }
            }
         }
      }

   }

   /**
    * super.clone shares the label and point references with the original, so each one is replaced
    * by a copy here.
    */
   public Object clone() {
      PathPresentation copy = (PathPresentation)super.clone();
      if(this.namePresentation != null) {
         // Cleared first so that setNamePresentation does not detach the original's label, which
         // the shallow copy still refers to.
         copy.namePresentation = null;
         copy.setNamePresentation((ILabelPresentation)((LabelPresentation)this.namePresentation).clone());
         copy.namePresentation.removeAllClients();
      }

      int i;
      if(this.stereotypePresentations != null) {
         ArrayList stereotypes = new ArrayList(this.stereotypePresentations.size());

         for(i = 0; i < this.stereotypePresentations.size(); ++i) {
            stereotypes.add((LabelPresentation)((LabelPresentation)this.stereotypePresentations.get(i)).clone());
         }

         copy.setStereotypePresentations(stereotypes);
      }

      if(this.constraintPresentations != null) {
         ArrayList constraints = new ArrayList(this.constraintPresentations.size());

         for(i = 0; i < this.constraintPresentations.size(); ++i) {
            LabelPresentation constraint = (LabelPresentation)((LabelPresentation)this.constraintPresentations.get(i)).clone();
            constraint.removeAllClients();
            constraints.add(constraint);
         }

         // setConstraintPresentations re-links the cloned constraints only among themselves, after
         // removeAllClients dropped links to the original's labels.
         copy.setConstraintPresentations(constraints);
      }

      // The derived arrays are reset so they are not shared; setPoints then recomputes them for
      // the copy.
      copy.allPoints = null;
      copy.outerPoints = null;
      Pnt2d[] copiedPoints = new Pnt2d[this.points.length];

      for(i = 0; i < this.points.length; ++i) {
         copiedPoints[i] = new Pnt2d(this.points[i]);
      }

      copy.setPoints(copiedPoints);
      return copy;
   }

   /**
    * Uses outerPoints when present, else allPoints; returns null when both are null.
    */
   public Pnt2d getMiddlePnt() {
      Pnt2d[] pnts = this.getOuterPoints();
      if(pnts == null) {
         pnts = this.getAllPoints();
      }

      return pnts == null?null:getMiddlePnt(pnts);
   }

   // point halfway along the total length of the polyline
   public static Pnt2d getMiddlePnt(Pnt2d[] pnts) {
      Pnt2d middle = new Pnt2d();
      double total = 0.0D;
      double[] lengths = new double[pnts.length];

      for(int i = 0; i < pnts.length - 1; ++i) {
         lengths[i] = pnts[i].distance(pnts[i + 1]);
         total += lengths[i];
      }

      // pnts must hold at least one point. With one point, or when every point coincides, the
      // total stays below 1e-5 and a copy of the first point is returned.
      if(total < 1.0E-5D) {
         middle.setLocation(pnts[0]);
         return middle;
      } else {
         // Walks the segments subtracting lengths until half the total fits in one:
         // (0,0),(10,0),(10,30) gives lengths 10 and 30, half 20; the first segment leaves 10,
         // which falls 10/30 of the way along the second.
         double remaining = total / 2.0D;

         for(int i = 0; i < pnts.length - 1; ++i) {
            if(!(remaining > lengths[i])) {
               double ratio = remaining / lengths[i];
               middle.interpolate(pnts[i], pnts[i + 1], ratio);
               break;
            }

            remaining -= lengths[i];
         }

         return middle;
      }
   }

   /**
    * After the superclass removal, every owned label is detached from this parent; the label lists
    * themselves are kept.
    */
   public void remove() {
      super.remove();
      if(this.namePresentation != null) {
         this.namePresentation.setCompositeParent(null);
         this.namePresentation = null;
      }

      if(this.stereotypePresentation != null) {
         this.stereotypePresentation.setCompositeParent(null);
         this.stereotypePresentation = null;
      }

      int i;
      if(this.stereotypePresentations != null) {
         for(i = 0; i < this.stereotypePresentations.size(); ++i) {
            ((ILabelPresentation)this.stereotypePresentations.get(i)).setCompositeParent(null);
            Object o = null;
         }
      }

      if(this.constraintPresentations != null) {
         for(i = 0; i < this.constraintPresentations.size(); ++i) {
            ((ILabelPresentation)this.constraintPresentations.get(i)).setCompositeParent(null);
            Object o = null;
         }
      }

   }

   /**
    * Trims surplus labels only when a model exists, then re-lays out each remaining label.
    */
   private void updateStereotypePresentation() {
      if(this.model != null) {
         this.removeUnexistedStereotypePresentation();
      }

      for(int i = 0; i < this.stereotypePresentations.size(); ++i) {
         this.updateStereotypePresentation(i);
      }

   }

   /**
    * Removes size - model count labels from the end and never adds any. For example, 4 labels and
    * 2 stereotypes: index 3 is unlinked from 0 to 2 and removed, then index 2 is unlinked from 0
    * and 1 and removed.
    */
   public void removeUnexistedStereotypePresentation() {
      List stereotypes = this.model.getStereotypes();
      int size = this.stereotypePresentations.size();
      if(stereotypes.size() < size) {
         for(int i = 0; i < size - stereotypes.size(); ++i) {
            ILabelPresentation removed = (ILabelPresentation)this.stereotypePresentations.get(size - 1 - i);

            for(int j = 0; j < size - 1 - i; ++j) {
               ILabelPresentation other = (ILabelPresentation)this.stereotypePresentations.get(j);
               other.removeClient(removed);
               removed.removeClient(other);
            }

            this.stereotypePresentations.remove(size - 1 - i);
         }
      }

   }

   /**
    * An index equal to the list size appends a new label and re-lays out all of them; any other
    * index goes straight to get.
    */
   public ILabelPresentation getStereotypePresentation(int index) {
      if(this.stereotypePresentations.size() == index) {
         this.setChanged();
         this.setStereotypePresentation(index, new LabelPresentation());
         this.updateStereotypePresentation();
      }

      return (ILabelPresentation)this.stereotypePresentations.get(index);
   }

   public void addStereotypePresentation(ILabelPresentation presentation) {
      this.setChanged();
      presentation.setCompositeParent(this);
      this.stereotypePresentations.add(presentation);
   }

   /**
    * Replaces a label when the index is in range, appends it when the index equals the size, and
    * otherwise reports through ErrorReporter and leaves the list unchanged.
    */
   public void setStereotypePresentation(int index, ILabelPresentation presentation) {
      this.setChanged();
      presentation.setCompositeParent(this);
      if(index >= 0 && index < this.stereotypePresentations.size()) {
         this.stereotypePresentations.set(index, presentation);
      } else if(index == this.stereotypePresentations.size()) {
         this.stereotypePresentations.add(presentation);
      } else {
         ErrorReporter.reportImpossibleAction();
      }

   }

   /**
    * Stacks labels upward from the default stereotype point by the model's stereotype count, not
    * the list size: with 3 stereotypes, index 0 sits 32 above, index 1 sits 16 above and index 2
    * sits on the point.
    */
   public void updateStereotypePresentation(int index) {
      if(index >= 0 && index < this.stereotypePresentations.size()) {
         this.setChanged();
         ILabelPresentation presentation = (ILabelPresentation)this.stereotypePresentations.get(index);
         String label = this.getStereotypeString(index);
         presentation.setLabel(label);
         presentation.resize();
         Pnt2d pnt = this.getDefaultStereotypePnt();
         if(pnt != null) {
            double offset = this.model == null?0.0D:(double)(this.model.getStereotypes().size() - index - 1) * 16.0D;
            pnt.setLocation(pnt.x - presentation.getWidth() / 2.0D, pnt.y - presentation.getHeight() / 2.0D - offset);
            presentation.setLocation(pnt);
         }
      }

   }

   public List getStereotypePresentations() {
      return this.stereotypePresentations;
   }

   /**
    * The list is stored as given, not copied, and must be non-null.
    */
   public void setStereotypePresentations(List stereotypePresentations) {
      this.setChanged();

      for(int i = 0; i < stereotypePresentations.size(); ++i) {
         ((ILabelPresentation)stereotypePresentations.get(i)).setCompositeParent(this);
      }

      this.stereotypePresentations = stereotypePresentations;
   }

   /**
    * Upgrades older serialized forms: a missing stereotype list becomes a list holding the former
    * single label, and a missing constraint list becomes empty.
    */
   private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
      stream.defaultReadObject();
      if(this.stereotypePresentations == null) {
         this.stereotypePresentations = new ArrayList(0);
         if(this.stereotypePresentation != null) {
            this.stereotypePresentations.add(this.stereotypePresentation);
            this.stereotypePresentation = null;
         }
      }

      if(this.constraintPresentations == null) {
         this.constraintPresentations = new ArrayList(0);
      }

   }

   public void validate(JomtEntityStore store) {
      this.validateDiagram(store);
      this.validateServer(store);
      this.validateNamePresentation();
      this.validateStereotypePresentation();
      this.validatePoint();
      this.validateAllPoints();
      this.validateOuterPoints();
      super.validate(store);
   }

   /**
    * The diagram must be held by the store and must list this presentation among its own.
    */
   private void validateDiagram(JomtEntityStore store) {
      UDiagram diagram = this.getDiagram();
      if(diagram != null) {
         if(!store.contains((StateEditable)diagram)) {
            this.entityErrorMsg(this, "diagram");
         }

         if(!diagram.getPresentations().contains(this)) {
            this.inverseErrorMsg(this, "diagram");
         }
      }

   }

   /**
    * A null server in the third position (i == 2) is tolerated; every other server, including a
    * null elsewhere, must be found in the store.
    */
   private void validateServer(JomtEntityStore store) {
      List servers = this.getServers();
      int i = 0;
      Iterator iterator = servers.iterator();

      while(iterator.hasNext()) {
         UPresentation server = (UPresentation)iterator.next();
         if((i != 2 || server != null) && !store.contains(server)) {
            this.entityErrorMsg(this, "server");
         }

         ++i;
      }

   }

   /**
    * getNamePresentation creates a label when none exists, so this check can change state.
    */
   private void validateNamePresentation() {
      ILabelPresentation presentation = this.getNamePresentation();
      if(presentation == null) {
         this.nullErrorMsg(this, "namePresentation");
      } else if(presentation.getCompositeParent() != this) {
         this.inverseErrorMsg(this, "namePresentation");
      }

   }

   private void validateStereotypePresentation() {
      Iterator iterator = this.getStereotypePresentations().iterator();

      while(iterator.hasNext()) {
         ILabelPresentation presentation = (ILabelPresentation)iterator.next();
         if(presentation.getCompositeParent() != this) {
            this.inverseErrorMsg(this, "stereotypePs");
         }
      }

   }

   private void validatePoint() {
   }

   private void validateAllPoints() {
   }

   private void validateOuterPoints() {
   }

   /**
    * Equal only for another PathPresentation with the same number of points, each equal by
    * position, and equal superclass attributes.
    */
   public boolean attributesEqual(UPresentation presentation) {
      if(!TypeChecker.isInstance(presentation, pathPresentationClass == null?(pathPresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.PathPresentation")):pathPresentationClass)) {
         return false;
      } else {
         PathPresentation other = (PathPresentation)presentation;
         if(other.points.length == this.points.length) {
            for(int i = 0; i < this.points.length; ++i) {
               if(!other.points[i].equals(this.points[i])) {
                  return false;
               }
            }

            return super.attributesEqual(other);
         } else {
            return false;
         }
      }
   }

   /**
    * Shares the other object's points array instead of copying it, and runs no relayout.
    */
   public void attributesCopy(UPresentation presentation) {
      super.attributesCopy(presentation);
      if(TypeChecker.isInstance(presentation, pathPresentationClass == null?(pathPresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.PathPresentation")):pathPresentationClass)) {
         this.points = ((PathPresentation)presentation).getPoints();
      }

   }

   /**
    * Does nothing while the constraint list is null; otherwise trims it to the model and re-lays
    * out each label.
    */
   private void updateConstraintPresentation() {
      if(this.constraintPresentations != null) {
         if(this.model != null) {
            this.removeUnexistedConstraintPresentation();
         }

         for(int i = 0; i < this.constraintPresentations.size(); ++i) {
            this.updateConstraintPresentation(i);
         }

      }
   }

   /**
    * Same end-trimming as the stereotype version, driven by the model's constraint count.
    */
   public void removeUnexistedConstraintPresentation() {
      List constraints = this.model.getConstraints();
      int size = this.constraintPresentations.size();
      if(constraints.size() < size) {
         for(int i = 0; i < size - constraints.size(); ++i) {
            ILabelPresentation removed = (ILabelPresentation)this.constraintPresentations.get(size - 1 - i);

            for(int j = 0; j < size - 1 - i; ++j) {
               ILabelPresentation other = (ILabelPresentation)this.constraintPresentations.get(j);
               other.removeClient(removed);
               removed.removeClient(other);
            }

            this.constraintPresentations.remove(size - 1 - i);
         }
      }

   }

   /**
    * The head point is read from the first label before any change, so index 0 is re-anchored at
    * its own top centre and later labels stack below it: if constraint 0 has two lines, constraint
    * 1 sits 2 * 16 = 32 below the head.
    */
   public void updateConstraintPresentation(int index) {
      if(index >= 0 && index < this.constraintPresentations.size()) {
         this.setChanged();
         ILabelPresentation presentation = (ILabelPresentation)this.constraintPresentations.get(index);
         Pnt2d head = this.getHeadConstraintPnt();
         String label = this.getConstraintString(index);
         presentation.setLabel(label);
         presentation.resize();
         if(head != null) {
            double offset = this.model == null?0.0D:(double)this.computeRowsOfConstraints(index) * 16.0D;
            // The height is one 16-unit row per line and the width is the widest line, replacing
            // the size from resize.
            presentation.setHeight(this.getConstraintHeight(label));
            presentation.setWidth(this.getConstraintWidth(label));
            Vec2d movement = presentation.getLocalMovement();
            movement.x = head.x - presentation.getWidth() / 2.0D;
            movement.y = head.y + offset;
         }
      }

   }

   /**
    * The top centre of the first constraint label, or the default constraint point when there are
    * none.
    */
   private Pnt2d getHeadConstraintPnt() {
      if(this.constraintPresentations.size() < 1) {
         return this.getDefaultConstraintPnt();
      } else {
         ILabelPresentation first = (ILabelPresentation)this.constraintPresentations.get(0);
         double x = first.getMovedLocation().x + first.getWidth() / 2.0D;
         double y = first.getMovedLocation().y;
         return new Pnt2d(x, y);
      }
   }

   /**
    * The bottom centre of the last constraint label, where a newly appended label is placed.
    */
   private Pnt2d getTailConstraintPnt() {
      if(this.constraintPresentations.size() < 1) {
         return this.getDefaultConstraintPnt();
      } else {
         ILabelPresentation last = (ILabelPresentation)this.constraintPresentations.get(this.constraintPresentations.size() - 1);
         double x = last.getMovedLocation().x + last.getWidth() / 2.0D;
         double y = last.getMovedLocation().y + last.getHeight();
         return new Pnt2d(x, y);
      }
   }

   /**
    * 9 below the name point when the name is non-empty, which is 18 below the middle.
    */
   public Pnt2d getDefaultConstraintPnt() {
      Pnt2d pnt = this.getDefaultNamePnt();
      if(pnt == null) {
         return null;
      } else {
         if(this.getName() != null && !this.getName().equals("")) {
            pnt.y += 9.0D;
         }

         return pnt;
      }
   }

   /**
    * The sum of the row counts of all constraints before index, used as a stacking offset.
    */
   public int computeRowsOfConstraints(int index) {
      int rows = 0;

      for(int i = 0; i < index; ++i) {
         rows += this.getConstraintRows(this.getConstraintString(i));
      }

      return rows;
   }

   public double getConstraintHeight(String s) {
      return (double)this.getConstraintRows(s) * 16.0D;
   }

   /**
    * One row plus one for each "\n": "a\nb\n" gives 3 and "" gives 1.
    */
   public int getConstraintRows(String s) {
      int rows = 1;

      int found;
      for(int from = 0; s.indexOf("\n", from) != -1; from = found + 1) {
         found = s.indexOf("\n", from);
         ++rows;
      }

      return rows;
   }

   /**
    * split drops trailing empty strings, and each line is measured in the default AWT font; the
    * maximum starts at 0.
    */
   public double getConstraintWidth(String s) {
      String[] lines = s.split("\n");
      double maxWidth = 0.0D;

      for(int i = 0; i < lines.length; ++i) {
         double width = this.getWidthOfString(lines[i]);
         if(width > maxWidth) {
            maxWidth = width;
         }
      }

      return maxWidth;
   }

   private double getWidthOfString(String s) {
      return DrawingUtil.stringWidth(DrawingUtil.getDefaultAwtFont(), s);
   }

   /**
    * Links the new label with every existing one before appending, creating the list if needed.
    */
   public void addConstraintPresentation(ILabelPresentation presentation) {
      this.setChanged();
      presentation.setCompositeParent(this);
      if(this.constraintPresentations == null) {
         this.constraintPresentations = new ArrayList();
      }

      for(int i = 0; i < this.constraintPresentations.size(); ++i) {
         ILabelPresentation other = (ILabelPresentation)this.constraintPresentations.get(i);
         other.addClient(presentation);
         presentation.addClient(other);
      }

      this.constraintPresentations.add(presentation);
   }

   /**
    * Unlike addConstraintPresentation, creates no client links; addClient can link all pairs
    * afterwards.
    */
   public void addConstraintPresentationXMI(ILabelPresentation presentation) {
      this.setChanged();
      presentation.setCompositeParent(this);
      if(this.constraintPresentations == null) {
         this.constraintPresentations = new ArrayList();
      }

      this.constraintPresentations.add(presentation);
   }

   /**
    * Does nothing when the list is null. Replacing an in-range label creates no links. Appending
    * links the new label to all existing ones, sizes it from the constraint string at the new
    * index and places it centred at the tail point.
    */
   public void setConstraintPresentation(int index, ILabelPresentation presentation) {
      if(this.constraintPresentations != null) {
         this.setChanged();
         presentation.setCompositeParent(this);
         if(index >= 0 && index < this.constraintPresentations.size()) {
            this.constraintPresentations.set(index, presentation);
         } else if(index == this.constraintPresentations.size()) {
            for(int i = 0; i < this.constraintPresentations.size(); ++i) {
               ILabelPresentation other = (ILabelPresentation)this.constraintPresentations.get(i);
               other.addClient(presentation);
               presentation.addClient(other);
            }

            Pnt2d tail = this.getTailConstraintPnt();
            presentation.setWidth(this.getConstraintWidth(this.getConstraintString(this.constraintPresentations.size())));
            Vec2d movement = presentation.getLocalMovement();
            movement.x = tail.x - presentation.getWidth() / 2.0D;
            movement.y = tail.y;
            this.constraintPresentations.add(presentation);
         } else {
            ErrorReporter.reportImpossibleAction();
         }

      }
   }

   public List getConstraintPresentations() {
      return this.constraintPresentations;
   }

   /**
    * Parents and links every pair in the given list, then stores the list itself; the argument
    * must be non-null.
    */
   public void setConstraintPresentations(List constraintPresentations) {
      this.setChanged();

      for(int i = 0; i < constraintPresentations.size(); ++i) {
         ILabelPresentation presentation = (ILabelPresentation)constraintPresentations.get(i);
         presentation.setCompositeParent(this);

         for(int j = 0; j < constraintPresentations.size(); ++j) {
            if(j != i) {
               ILabelPresentation other = (ILabelPresentation)constraintPresentations.get(j);
               presentation.addClient(other);
               other.addClient(presentation);
            }
         }
      }

      this.constraintPresentations = constraintPresentations;
   }

   /**
    * Creates an empty list if needed; an index equal to the size appends a new label at the tail
    * and re-lays out all labels.
    */
   public ILabelPresentation getConstraintPresentation(int index) {
      if(this.constraintPresentations == null) {
         this.constraintPresentations = new ArrayList(0);
      }

      if(this.constraintPresentations.size() == index) {
         this.setConstraintPresentation(index, new LabelPresentation());
         this.updateConstraintPresentation();
      }

      return (ILabelPresentation)this.constraintPresentations.get(index);
   }

   /**
    * Turns the checked ClassNotFoundException into a NoClassDefFoundError carrying the same
    * message.
    */
   public static Class classForName(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
