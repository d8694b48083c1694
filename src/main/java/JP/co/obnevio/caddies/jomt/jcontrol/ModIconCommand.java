/*
 * Switches diagram elements between normal notation (0), stereotype icon notation (1) and a custom
 * profile icon (2), then moves and resizes each one to fit. execute takes the given presentations
 * or the editor's selection and resolves each to the model element whose stereotype decides
 * eligibility. It filters them with isIconApplicable and the use-case and subsystem options, then
 * passes each to one apply method per presentation kind, all inside one store transaction. The
 * apply methods set the notation type first, then shift the location using widths from the offset
 * helpers, then call resize. applyOptions or setArgument sets the mode fields every later step
 * reads; without either call the command targets normal notation.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INodePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;
import JP.co.obnevio.caddies.uml.profile.StereotypeDefinition;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.ElementUserObject;
import unnamed.EntityStore;
import unnamed.StereotypeUtils;
import unnamed.SwimlaneUtils;

public class ModIconCommand extends BaseCommand {
  /**
   * Set only by the selectCustomedIcon keyword; it makes the apply methods rewrite the notation
   * and reposition even when the element already has the chosen type.
   */
  private boolean customIconSelected = false;
  /**
   * When true, execute replaces notationMode for each element with the opposite of that element's
   * current type: 1 for 0 and 0 for 1.
   */
  private boolean alwaysChange = false;
  // 0: normal, 1: icon, 2: customized icon
  private int notationMode = 0;
  /**
   * Elements to change. When null at execute, it is filled from the editor selection and kept, so
   * a later execute on the same instance reuses that array.
   */
  private IUPresentation[] presentations;
  /**
   * These class fields are lazily filled caches of concrete presentation classes loaded by name
   * through loadClass. isIconApplicable and isSupportedPresentation compare getClass() against
   * them with equals, so subclasses do not match.
   */
  public static Class classifierPresentationClass;
  public static Class associationClassPresentationClass;
  public static Class objectClassPresentationClass;
  public static Class objectPresentationClass;
  public static Class classifierRolePresentationClass;
  public static Class useCasePresentationClass;
  public static Class artifactPresentationClass;
  public static Class componentPresentationClass;
  public static Class nodePresentationClass;
  public static Class actionStatePresentationClass;

  public void setPresentations(IUPresentation[] presentations) {
    this.presentations = presentations;
  }

  /**
   * The argument after "%" in the command name.
   */
  public void setArgument(String argument) {
    // Delegates to applyOptions, so the same keywords are accepted here.
    applyOptions(argument);
  }

  /**
   * Parses one keyword case-insensitively into the three mode fields. alwaysChange and
   * customIconSelected are reset to false unless their own keyword is given, while notationMode
   * keeps its previous value for null or an unknown keyword. Example: "ICON" gives mode 1 with
   * both flags false; "selectCustomedIcon" gives mode 2 with customIconSelected true.
   */
  public void applyOptions(String option) {
    if (option != null && option.equalsIgnoreCase("alwaysChange"))
      alwaysChange = true;
    else
      alwaysChange = false;

    // "true" and "false" act as synonyms for icon and normal.
    if (option != null && option.equalsIgnoreCase("true"))
      notationMode = 1;
    else if (option != null && option.equalsIgnoreCase("false"))
      notationMode = 0;

    if (option != null && option.equalsIgnoreCase("normal"))
      notationMode = 0;
    else if (option != null && option.equalsIgnoreCase("icon"))
      notationMode = 1;
    else if (option != null && option.equalsIgnoreCase("customedIcon"))
      notationMode = 2;

    if (option != null && option.equalsIgnoreCase("selectCustomedIcon")) {
      customIconSelected = true;
      notationMode = 2;
    } else
      customIconSelected = false;
  }

  /**
   * The store and editor are looked up before anything else, so a failure there is only logged by
   * the outer catch.
   */
  public void execute() {
    try {
      EntityStore store = AppContext.projectController.getProject().doc;
      DiagramEditor editor = AppContext.currentProject.getCurrentEditor();
      // Only ElementUserObject wrappers are taken from the selection; any other selected object
      // is ignored.
      if (presentations == null) {
    	List list = new ArrayList();
        Object[] selected = editor.getSelectedObjects();

        for (int i = 0; i < selected.length; ++i) {
          if (selected[i] instanceof ElementUserObject) {
            list.add(((ElementUserObject) selected[i]).getPresentation());
          }
        }
        presentations =
          (IUPresentation[]) list.toArray(new IUPresentation[0]);
      }
      // An empty selection, or one holding no element wrappers, ends the command before a
      // transaction is begun.
      if (presentations == null || presentations.length == 0) {
        return;
      }
      try {
        // One transaction covers every element. A RuntimeException on any of them rolls back the
        // changes already made to earlier ones; it is then rethrown and logged by the outer catch.
        store.beginTransaction();
        for (int i = 0; i < presentations.length; ++i) {
          IUPresentation presentation = presentations[i];
          UModelElement modelElement = null;
          // Picks the model element whose stereotype governs eligibility: the element itself for
          // classifiers and action states, the base for objects and classifier roles, and the base
          // class of an object class if it has one. Any other presentation kind is skipped.
          if (presentation instanceof IClassifierPresentation
              || presentation instanceof IActionStatePresentation ) {
            modelElement = presentation.getModel();
          } else if (
            presentation instanceof IObjectPresentation
              || presentation instanceof IClassifierRolePresentation) {
            // Assumes the model of an object or classifier role presentation is a UClassifierRole.
            // If the base is null, the stereotype check below skips the element.
            modelElement =
              ((UClassifierRole) presentation.getModel()).getBase();
          } else if (presentation instanceof IObjectClassPresentation) {
            if (((IObjectClassPresentation) presentation).getBaseClass()
              != null) {
              modelElement =
                ((IObjectClassPresentation) presentation).getBaseClass();
            }
          } else {
            continue;
          }
          // Decided per element from its own current type. A type of 2 leaves notationMode as it
          // was, including any value set for an earlier element in this loop.
          if (alwaysChange) {
            // The cast assumes every presentation that reached this point is an IJomtPresentation.
            int notationType = ((IJomtPresentation)presentation).getNotationType();
            if (notationType == 1) {
              notationMode = 0;
            } else if (notationType == 0) {
              notationMode = 1;
            }
          }
          // Both options are read on every iteration; they only matter for object presentations
          // whose resolved element is a use case or a subsystem.
          boolean isUseCase = AppContext.toolHolder.getBooleanWithDefault("basic.seq_col.allow_usecase_baseclass");
          boolean isSubsystem = AppContext.toolHolder.getBooleanWithDefault("basic.seq_col.allow_subsystem_baseclass");
          //ユースケースのインスタンスはアイコンOKにするかどうか
          if (modelElement instanceof UUseCase && isUseCase && presentation instanceof IObjectPresentation) {
        	  //ユースケースインスタンスは、あるかぎり、常にアイコン変更可にする.
          }
          //サブシステムのインスタンスはアイコンOKにするかどうか
          else if (modelElement instanceof USubsystem && isSubsystem && presentation instanceof IObjectPresentation) {
        	  // Outside mode 2 a subsystem instance bypasses the stereotype check and is applied
        	  // directly.
        	  if (notationMode == 2) {
        		  //カスタムアイコンの時だけ、[今は]何もしない。
        		  continue;
        	  }
          }
          else {
            // All other elements need a stereotype on the resolved model element and must pass
            // isIconApplicable for the target mode. A null model element therefore means the
            // element is skipped.
            UStereotype stereo = null;
            if (modelElement != null) {
              stereo = modelElement.getStereotype();
            }
            if(stereo == null){
              continue;
            }
            String stereotype = stereo.getNameString();
            if (!isIconApplicable((IJomtPresentation)presentation, stereotype, notationMode)) {
              continue;
            }
          }

          // The order of these checks decides the handler when a presentation implements several
          // of these interfaces; a presentation matching none of the four gets no change.
          if (presentation instanceof IClassifierPresentation) {
            applyClassifierNotation((IClassifierPresentation) presentation);
          } else if (presentation instanceof IObjectPresentation) {
            applyObjectNotation((IObjectPresentation)presentation);
          } else if (presentation instanceof IObjectClassPresentation) {
            applyObjectClassNotation((IObjectClassPresentation)presentation);
          } else if (presentation instanceof IActionStatePresentation) {
            applyActionStateNotation((IActionStatePresentation)presentation);
          }
        }
        // Committed once after the loop, even when every element was skipped.
        store.commitTransaction();
      } catch (BadTransactionException x) {
    	AppLog.logException(x);
        store.rollbackTransaction();
      } catch (RuntimeException x) {
        store.rollbackTransaction();
        throw x;
      } finally {
      }
    } catch (Exception ex) {
      AppLog.logException(ex);
    }
  }

  /**
   * Skips an element already in the target mode unless a custom icon was explicitly selected. The
   * old type is passed on because the position shift depends on both the old and the new notation.
   */
  private void applyClassifierNotation(IClassifierPresentation classPresentation) {
    int currentType = classPresentation.getNotationType();
    if (currentType == notationMode && !customIconSelected) {
      return;
    }
    classPresentation.setNotationType(notationMode);
    adjustClassifierBounds(classPresentation, currentType);
  }

  /**
   * Mode 0 is always allowed. Mode 1 needs a stereotype, an exact class match among five
   * presentation classes, and one of the stereotypes actor, control, boundary, entity or
   * interface, or domain when the package-icon option is on. Mode 2 needs an exact match among ten
   * classes and a profile stereotype definition that accepts the model, diagram and stereotype.
   * Everything else returns false.
   */
  private boolean isIconApplicable(IJomtPresentation classPresentation, String stereotype, int mode) {
    if(mode == 0){
      return true;
    } else if(mode == 1){
      if (stereotype == null) {
        return false;
      } else if ((classPresentation.getClass().equals(classifierPresentationClass == null ? ModIconCommand.classifierPresentationClass= ModIconCommand.loadClass("JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation") : ModIconCommand.classifierPresentationClass)
          || classPresentation.getClass().equals(associationClassPresentationClass == null ? ModIconCommand.associationClassPresentationClass= ModIconCommand.loadClass("JP.co.obnevio.caddies.jomt.jmodel.AssociationClassPresentation") : ModIconCommand.associationClassPresentationClass)
          || classPresentation.getClass().equals(objectClassPresentationClass == null ? ModIconCommand.objectClassPresentationClass= ModIconCommand.loadClass("JP.co.obnevio.caddies.jomt.jmodel.ObjectClassPresentation") : ModIconCommand.objectClassPresentationClass)
          || classPresentation.getClass().equals(objectPresentationClass == null ? ModIconCommand.objectPresentationClass= ModIconCommand.loadClass("JP.co.obnevio.caddies.jomt.jmodel.ObjectPresentation") : ModIconCommand.objectPresentationClass)
          || classPresentation.getClass().equals(classifierRolePresentationClass == null ? ModIconCommand.classifierRolePresentationClass= ModIconCommand.loadClass("JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation") : ModIconCommand.classifierRolePresentationClass))) {
          boolean isDomainType = AppContext.toolHolder.getBooleanWithDefault("basic.seq_col.use_package_icon_domain_baseclass");
          if (stereotype.equals("actor") || stereotype.equals("control") || stereotype.equals("boundary") || stereotype.equals("entity") || (stereotype.equals("domain") && isDomainType) || stereotype.equals("interface")) {
            return true;
          }
      }
    } else if(isSupportedPresentation(classPresentation) && mode == 2){
      // The definition is looked up by the presentation's icon ID, not by the stereotype name. A
      // null definition or a failed isValidIcon check leaves the result false.
      StereotypeDefinition definition =
          UMLProfileManager.instance().getStereotypeDefinition(
              classPresentation.getIconID());
      if (definition != null && definition.isValidIcon(
          classPresentation.getModel(), classPresentation.getDiagram(),
          classPresentation.getStereotype())) {
        return true;
      }
    }

    return false;
  }


  /**
   * True only for the exact concrete classes listed, compared with getClass().equals. Each cache
   * field is loaded on first use and then reused.
   */
  private boolean isSupportedPresentation(IJomtPresentation classPresentation) {
      return (classPresentation.getClass().equals(classifierPresentationClass == null ? ModIconCommand.classifierPresentationClass= ModIconCommand.loadClass("JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation") : ModIconCommand.classifierPresentationClass)
              || classPresentation.getClass().equals(useCasePresentationClass == null ? ModIconCommand.useCasePresentationClass= ModIconCommand.loadClass("JP.co.obnevio.caddies.jomt.jmodel.UseCasePresentation") : ModIconCommand.useCasePresentationClass)
              || classPresentation.getClass().equals(associationClassPresentationClass == null ? ModIconCommand.associationClassPresentationClass= ModIconCommand.loadClass("JP.co.obnevio.caddies.jomt.jmodel.AssociationClassPresentation") : ModIconCommand.associationClassPresentationClass)
              || classPresentation.getClass().equals(artifactPresentationClass == null ? ModIconCommand.artifactPresentationClass= ModIconCommand.loadClass("JP.co.obnevio.caddies.jomt.jmodel.ArtifactPresentation") : ModIconCommand.artifactPresentationClass)
              || classPresentation.getClass().equals(componentPresentationClass == null ? ModIconCommand.componentPresentationClass= ModIconCommand.loadClass("JP.co.obnevio.caddies.jomt.jmodel.ComponentPresentation") : ModIconCommand.componentPresentationClass)
              || classPresentation.getClass().equals(nodePresentationClass == null ? ModIconCommand.nodePresentationClass= ModIconCommand.loadClass("JP.co.obnevio.caddies.jomt.jmodel.NodePresentation") : ModIconCommand.nodePresentationClass)
              || classPresentation.getClass().equals(objectClassPresentationClass == null ? ModIconCommand.objectClassPresentationClass= ModIconCommand.loadClass("JP.co.obnevio.caddies.jomt.jmodel.ObjectClassPresentation") : ModIconCommand.objectClassPresentationClass)
              || classPresentation.getClass().equals(objectPresentationClass == null ? ModIconCommand.objectPresentationClass= ModIconCommand.loadClass("JP.co.obnevio.caddies.jomt.jmodel.ObjectPresentation") : ModIconCommand.objectPresentationClass)
              || classPresentation.getClass().equals(classifierRolePresentationClass == null ? ModIconCommand.classifierRolePresentationClass= ModIconCommand.loadClass("JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation") : ModIconCommand.classifierRolePresentationClass)
              || classPresentation.getClass().equals(actionStatePresentationClass == null ? ModIconCommand.actionStatePresentationClass= ModIconCommand.loadClass("JP.co.obnevio.caddies.jomt.jmodel.ActionStatePresentation") : ModIconCommand.actionStatePresentationClass));
  }

  /**
   * Same skip rule as applyClassifierNotation, but the object class is only resized, not moved.
   */
  private void applyObjectClassNotation(IObjectClassPresentation objectClassPresentation) {
    int currentType = objectClassPresentation.getNotationType();
    if (currentType == notationMode && !customIconSelected) {
      return;
    }
    objectClassPresentation.setNotationType(notationMode);
    adjustObjectClassBounds(objectClassPresentation, currentType);
  }

  /**
   * Same skip rule as the other apply methods; the action state is then moved and resized by
   * resizeActionState.
   */
  private void applyActionStateNotation(IActionStatePresentation actionState) {
    int currentType = actionState.getNotationType();
    if (currentType == notationMode && !customIconSelected) {
      return;
    }
    actionState.setNotationType(notationMode);
    resizeActionState(actionState,currentType);
  }

    /**
     * Returning to normal shifts the element left; either icon mode shifts it right. autoResize is
     * switched on before resize() in every case.
     */
    private void resizeActionState(
      IActionStatePresentation actionState,
      int currentType) {
      if (actionState.getNotationType() == 0) {
        shiftActionStateLeft(actionState,currentType);
      } else {
        shiftActionStateRight(actionState,currentType);
      }
      actionState.setAutoResize(true);
      actionState.resize();
    }

    private void shiftActionStateLeft(IActionStatePresentation actionState,
    		int currentType) {
      // New x = x - defaultWidth/2 + offset/2. Example: with a default width of 100 and an offset
      // of 0, the element moves 50 left; with an offset of 100 it stays put.
      double x =
        actionState.getDefaultWidth();
      Pnt2d loc = actionState.getLocation();
      actionState.setLocation(
        new Pnt2d(loc.x - x / 2d + actionStateOffset(actionState, currentType)/ 2d, loc.y));
    }

    private void shiftActionStateRight(IActionStatePresentation actionState, int currentType) {
      double x = actionState.getWidth();
      Pnt2d loc = actionState.getLocation();
      // Casts the diagram to UActivityDiagram, so this expects action states to sit on an activity
      // diagram.
      UPartition partition = SwimlaneUtils.findPartitionOf((UActivityDiagram)actionState.getDiagram() ,actionState.getModel());
      // Example: width 120 and offset 0 move x right by 60. The result is then raised to at least
      // the x location of the partition's first presentation, so the element does not end up left
      // of it.
      double calcX = loc.x + x / 2d - actionStateOffset(actionState, currentType) / 2d;
      if (partition != null) {
        calcX = Math.max(calcX, ((ISwimlanePresentation) partition.getPresentations().get(0)).getLocation().x);

      }
      actionState.setLocation(
        new Pnt2d(calcX, loc.y));
    }


  /**
   * Returns the default width when the new type is 2, the current width when leaving 2 for normal,
   * and 0 otherwise; the shift methods use half of this value.
   */
  private double actionStateOffset(IActionStatePresentation actionState, int currentType) {
    double offset = 0.0;
    if(actionState.getNotationType() == 2){
        offset = actionState.getDefaultWidth();
    } else if(currentType == 2 && actionState.getNotationType() == 0){
        offset = actionState.getWidth();
    }
    return offset;
}

/**
 * Components and nodes are only resized. Other classifiers are shifted left when returning to
 * normal and right otherwise.
 */
private void adjustClassifierBounds(IClassifierPresentation classPresentation, int currentType) {
    if (!(classPresentation instanceof IComponentPresentation)
      && !(classPresentation instanceof INodePresentation)) {
      if (classPresentation.getNotationType() == 0) {
        shiftClassifierLeft(classPresentation,currentType);
      } else {
        shiftClassifierRight(classPresentation,currentType);
      }
    }
    // Relation ends are reattached only when the model carries the interface stereotype.
    if (StereotypeUtils.isInterfaceStereotype(
      classPresentation.getModel())) {
      //association
      reattachRelations(classPresentation);
    }
    classPresentation.setAutoResize(true);
    classPresentation.resize();
  }

  /**
   * Visits every client of the classifier that is a binary relation and resets the end attached to
   * it. That is the target end when this classifier is the relation's target, otherwise the source
   * end. Mode 1 uses (0.5, 0.3) and the other modes use (0.5, 0.5).
   */
  private void reattachRelations(IClassifierPresentation classPresentation) {
      for (IUPresentation anonymous : (List<IUPresentation>)classPresentation.getClients()) {
      if (!(anonymous instanceof IBinaryRelationPresentation)) {
        continue;
      }
      IBinaryRelationPresentation head =
        (IBinaryRelationPresentation) anonymous;
      if (head.getTargetPresentation() == classPresentation) {
        if (classPresentation.getNotationType() == 1) {
          head.setTargetEnd(0.5, 0.3);
        } else {
          head.setTargetEnd(0.5, 0.5);
        }
      } else {
        if (classPresentation.getNotationType() == 1) {
          head.setSourceEnd(0.5, 0.3);
        } else {
          head.setSourceEnd(0.5, 0.5);
        }
      }
    }
  }

  /**
   * Example: default width 100 and actor offset 40 move x by -50 + 20 = -30. A figure 40 wide at
   * the old x and one 100 wide at the new x then share the same horizontal centre.
   */
  private void shiftClassifierLeft(IClassifierPresentation classPresentation,int currentType) {
    double x =
      classPresentation.getDefaultWidth();
    Pnt2d loc = classPresentation.getLocation();
    double offset = classifierOffsetWidth(classPresentation,currentType);
    classPresentation.setLocation(
      new Pnt2d(loc.x - x / 2d + offset / 2d, loc.y));
  }

  /**
   * Width is read after setNotationType but before resize(). Example: width 120 and boundary
   * offset 60 move x by 60 - 30 = 30.
   */
  private void shiftClassifierRight(IClassifierPresentation classPresentation,int currentType) {
    double x = classPresentation.getWidth();
    Pnt2d loc = classPresentation.getLocation();
    double offset = classifierOffsetWidth(classPresentation,currentType);
    classPresentation.setLocation(
      new Pnt2d(loc.x + x / 2d - offset / 2d, loc.y));
  }

  /**
   * Only resizes; the location is left unchanged.
   */
  private void adjustObjectClassBounds(IObjectClassPresentation classifierPresentation, int currentType) {
    classifierPresentation.setAutoResize(true);
    classifierPresentation.resize();
  }

  /**
   * Same skip rule as the other apply methods; objects are then shifted and resized.
   */
  private void applyObjectNotation(IObjectPresentation objectPresentation) {
    int currentType = objectPresentation.getNotationType();
    if (currentType == notationMode && !customIconSelected) {
      return;
    }
    objectPresentation.setNotationType(notationMode);
    adjustObjectBounds(objectPresentation, currentType);
  }

  /**
   * Shifts left when returning to normal and right otherwise, then resizes with autoResize on.
   */
  private void adjustObjectBounds(IObjectPresentation classifierPresentation, int currentType) {
    if (classifierPresentation.getNotationType()
      == 0) {
      shiftObjectLeft(classifierPresentation,currentType);
    } else {
      shiftObjectRight(classifierPresentation,currentType);
    }
    classifierPresentation.setAutoResize(true);
    classifierPresentation.resize();
  }

  private void shiftObjectLeft(IObjectPresentation classifierPresentation, int currentType) {
        double x = classifierPresentation.getDefaultWidth();
        Pnt2d loc = classifierPresentation.getLocation();
        double offset = objectOffsetWidth(classifierPresentation, currentType);
        classifierPresentation.setLocation(
          new Pnt2d(loc.x - x / 2d + offset / 2d, loc.y));
      }

      private void shiftObjectRight(IObjectPresentation classifierPresentation, int currentType) {
        double x = classifierPresentation.getWidth();
        Pnt2d loc = classifierPresentation.getLocation();
        double offset = objectOffsetWidth(classifierPresentation, currentType);
        classifierPresentation.setLocation(
          new Pnt2d(loc.x + x / 2d - offset / 2d, loc.y));
      }

      /**
       * Handles the custom-icon cases like classifierOffsetWidth. Otherwise a classifier role uses
       * its current width and any other object uses its object icon width.
       */
      private double objectOffsetWidth(IObjectPresentation  classifierPresentation, int currentType) {
        double offset = 0.0;
        if(classifierPresentation.getNotationType() == 2){
          offset = classifierPresentation.getDefaultWidth();
        } else if(currentType == 2 && classifierPresentation.getNotationType() == 0){
          offset = classifierPresentation.getWidth();
        } else if (classifierPresentation instanceof IClassifierRolePresentation) {
          offset = classifierPresentation.getWidth();
        } else {
          offset = classifierPresentation.getObjectIconWidth();
        }
        return offset;
      }


  /**
   * For switches not involving the custom icon, the offset is a fixed width per stereotype:
   * interface 20, actor 40, control 40, boundary 60 and entity 40. Any other stereotype, including
   * domain or none, gives 0.
   */
  private double classifierOffsetWidth(IClassifierPresentation classifierPresentation, int currentType) {
    double offset = 0.0;
    if(classifierPresentation.getNotationType() == 2){
      offset = classifierPresentation.getDefaultWidth();
    } else if(currentType == 2 && classifierPresentation.getNotationType() == 0){
      offset = classifierPresentation.getWidth();
    } else {
        boolean isDomainType = AppContext.toolHolder.getBooleanWithDefault("basic.seq_col.use_package_icon_domain_baseclass");
        String stereotype = classifierPresentation.getStereotype();
        if("interface".equals(stereotype)){
           offset = 20d;
        } else if("actor".equals(stereotype)){
          offset  = 40d;
        } else if("control".equals(stereotype)){
          offset  = 40d;
        } else if("boundary".equals(stereotype)){
          offset  = 60d;
        } else if((!"domain".equals(stereotype) || !isDomainType) && "entity".equals(stereotype)){
          offset  = 40d;
        }

    }
    return offset;
  }

  /**
   * Wraps ClassNotFoundException in NoClassDefFoundError so the caches can be filled inside
   * expressions. A missing class then surfaces as an Error, not an Exception.
   */
  public static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
