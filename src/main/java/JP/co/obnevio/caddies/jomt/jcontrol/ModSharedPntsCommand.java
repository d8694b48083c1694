/*
 * Edits one generalization presentation inside a store transaction. It either moves the ends and
 * the bundled point of its shared group, or reconnects the generalization to another classifier.
 * The caller sets the presentation, the bundled point, the end coordinates and optionally a source
 * or target presentation; execute then picks one of three paths, and a target presentation takes
 * precedence over a source presentation. A BadTransactionException is logged and a
 * UMLSemanticsException is reported under "uml"; both roll back everything done in the call.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationGroupPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleGeneralization;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;

public class ModSharedPntsCommand extends BaseCommand {
  private IClassifierPresentation sourcePresentation = null;
  private IClassifierPresentation targetPresentation = null;
  private IGeneralizationPresentation generalizationPresentation;
  private Pnt2d bundledPoint;
  /**
   * End coordinates passed unchanged to setSourceEnd and setTargetEnd. They stay 0.0 if their
   * setter is never called.
   */
  private double sourceX;
  private double sourceY;
  private double targetX;
  private double targetY;

  public void setGeneralizationPresentation(
    IGeneralizationPresentation model) {
    generalizationPresentation = model;
  }

  public void setSourcePresentation(IClassifierPresentation presen) {
    sourcePresentation = presen;
  }

  public void setTargetPresentation(IClassifierPresentation presen) {
    targetPresentation = presen;
  }

  public void setBundledPoint(Pnt2d pnt) {
    bundledPoint = pnt;
  }

  public void setSourceEnd(double x, double y) {
    sourceX = x;
    sourceY = y;
  }

  public void setTargetEnd(double x, double y) {
    targetX = x;
    targetY = y;
  }

  public void execute() {
    EntityStore store = AppContext.projectController.getProject().doc;
    // Without a presentation or bundled point nothing changes and no transaction is begun, though
    // the store has already been fetched.
    if (generalizationPresentation == null || bundledPoint == null) {
      return;
    }
    try {
      store.beginTransaction();
      if (targetPresentation != null) {
        reconnectToTarget();
      } else if (sourcePresentation != null) {
        reconnectToSource();
      } else {
        applyToSharedGroup();
      }
      store.commitTransaction();
    } catch (BadTransactionException x) {
      AppLog.logException(x);
      store.rollbackTransaction();
    } catch (UMLSemanticsException x) {
      AppLog.reportError("uml", x.getMessage());
      store.rollbackTransaction();
    } finally {
    }
  }

  /**
   * With no reconnection, the generalization gets the new target end, and its shared group gets
   * the new source end and bundled point.
   */
  private void applyToSharedGroup() {
	generalizationPresentation.setTargetEnd(targetX, targetY);
    IGeneralizationGroupPresentation gen =
      generalizationPresentation.getSharedGroup();
    gen.setSourceEnd(sourceX, sourceY);
    gen.setBundledPoint(bundledPoint);
  }

  /**
   * Passes the target presentation's model to setChild on the generalization's wrapper. It then
   * points the presentation at the new target with its new end, and calls ensureWellFormed on the
   * new element and on the generalization.
   */
  private void reconnectToTarget() {
    UGeneralization gen =
      (UGeneralization) generalizationPresentation.getModel();
    SimpleGeneralization sg =
      (SimpleGeneralization) SimpleUmlUtil.getSimpleUml(gen);
    UGeneralizableElement newParent =
      (UGeneralizableElement) targetPresentation.getModel();
    sg.setChild(newParent);
    generalizationPresentation.setTargetPresentation(targetPresentation);
    generalizationPresentation.setTargetEnd(targetX, targetY);
    newParent.ensureWellFormed();
    gen.ensureWellFormed();
  }

  /**
   * Sets the group's source end and bundled point first. Then every generalization in the shared
   * group gets setParent with the source presentation's model, the new source presentation and
   * source end, and its own ensureWellFormed check.
   */
  private void reconnectToSource() {
        UGeneralizableElement newChild = (UGeneralizableElement) sourcePresentation.getModel();
        IGeneralizationGroupPresentation gen = generalizationPresentation.getSharedGroup();
        gen.setSourceEnd(sourceX, sourceY);
        gen.setBundledPoint(bundledPoint);
        // The casts assume the group's elements are IGeneralizationPresentation and their models
        // UGeneralization.
        for (IGeneralizationPresentation genPresen : (List<IGeneralizationPresentation>)gen.getElements()) {
          IGeneralizationPresentation pre = genPresen;
          UGeneralization gen2 = (UGeneralization) pre.getModel();
          SimpleGeneralization sg2 = (SimpleGeneralization) SimpleUmlUtil.getSimpleUml(gen2);
          sg2.setParent(newChild);
          pre.setSourcePresentation(sourcePresentation);
          pre.setSourceEnd(sourceX, sourceY);
          gen2.ensureWellFormed();
        }
        newChild.ensureWellFormed();
   }

  }
