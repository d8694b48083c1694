/*
 * Registers the reader rules that create an assignment-action object for each AssignmentAction
 * element and wraps such an object for writing under that tag. registerRules loads the
 * implementation class once, keeps it in a static field, and then adds the shared model-element
 * and action rules for the same tag.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAssignmentAction;

public class AssignmentActionRule extends ActionXmi {

    private UAssignmentAction element;

    public static void registerRules() {
        SharedDigester.addObjectCreate("!*/AssignmentAction", 
                assignmentActionImplClass != null?
                        assignmentActionImplClass :
                (assignmentActionImplClass = 
                    loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAssignmentActionImp")));
        ModelElementXmiWriter.addCommonRules("AssignmentAction");
        ActionXmi.addCommonRules("AssignmentAction");
    }
    

    public AssignmentActionRule(UAssignmentAction assignmentAction1) {
        super(assignmentAction1);
        this.element = assignmentAction1;
        this.elementTag = "AssignmentAction";
    }

    public static Class assignmentActionImplClass;
    /**
     * A missing class becomes an unchecked NoClassDefFoundError, so rule registration stops at
     * once instead of continuing without a creation class.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
