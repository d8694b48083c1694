/*
 * Registers digester rules that turn SequenceDiagram elements into sequence-diagram implementation
 * objects, copying the identifier, name, type and message-index display attributes onto
 * properties. It also orders a diagram's presentations for output: classifier roles first, then
 * activations, then all other presentations in their original order, then paths, and terminations
 * last, with image presentations left out. Classes are loaded by name on first use and cached in
 * static fields shared by every instance.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;

import java.util.ArrayList;
import java.util.List;

public class SequenceDiagramRule extends InteractionDiagramWriter {

    private USequenceDiagram diagram;

    public static Class sequenceDiagramImplClass;
    public static Class unameClass;
    public static Class classifierRolePresentationClass;
    public static Class activationPresentationClass;
    public static Class pathPresentationClass;
    public static Class terminationPresentationClass;
    public static Class imagePresentationClass;

    public SequenceDiagramRule(USequenceDiagram diag) {
        super(diag);

        this.diagram = diag;
        elementTag = "SequenceDiagram";
    }

    public static void addDigesterRules() {
        digester.addObjectCreate(
                "!*/SequenceDiagram",
                sequenceDiagramImplClass == null
                        ? (sequenceDiagramImplClass = loadClass(
                        "JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagramImp"
                )
                )
                        :
                        sequenceDiagramImplClass
        );

        // Both xmi.id and xmi.idref map to the id property, so a defining element and a
        // referencing element set the same property.
        digester.addSetProperties(
                "!*/SequenceDiagram",
                "xmi.id",
                "id"
        );

        digester.addSetProperties(
                "!*/SequenceDiagram",
                "xmi.idref",
                "id"
        );

        // The name attribute is set together with the name data type class, which is loaded and
        // cached in the same way as the implementation class.
        digester.addSetPropertyWithType(
                "!*/SequenceDiagram",
                "name",
                "name",
                unameClass == null
                        ? (unameClass = loadClass(
                        "JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName"
                )
                )
                        :
                        unameClass
        );

        // These attributes are renamed on the way in. typeInfo becomes diagramType, and each
        // is-prefixed attribute drops its prefix, so isFlatMessageIndex sets flatMessageIndex.
        digester.addSetProperties(
                "!*/SequenceDiagram",
                "typeInfo",
                "diagramType"
        );

        digester.addSetProperties(
                "!*/SequenceDiagram",
                "isFlatMessageIndex",
                "flatMessageIndex"
        );

        digester.addSetProperties(
                "!*/SequenceDiagram",
                "isMessageIndexVisible",
                "messageIndexVisible"
        );

        digester.addSetProperties(
                "!*/SequenceDiagram",
                "isMessageParamVisible",
                "messageParamVisible"
        );
    }


    /**
     * プレゼンテーションを並べ替えたリストにして返します。
     * @return プレゼンテーションのリスト
     */
    public List getOrderedPresentations() {
        List presentations = new ArrayList();
        List classifierRoles = new ArrayList();
        List activations = new ArrayList();
        List paths = new ArrayList();
        List terminations = new ArrayList();

        // The type checks run in order and the first match wins, so each presentation lands in
        // exactly one bucket. An object of two of these types is sorted by the earlier check.
        List all = diagram.getPresentations();
        for (int i = 0; i < all.size(); i++) {
            // Each interface class is loaded on its first check and cached, so later iterations
            // and later calls reuse it.
            if (TypeChecker.isInstance(
                    all.get(i), classifierRolePresentationClass == null
                    ? (classifierRolePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation"))
                    : classifierRolePresentationClass
            )) {
                classifierRoles.add(all.get(i));
            } else if (TypeChecker.isInstance(
                    all.get(i), activationPresentationClass == null
                    ? (activationPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation"))
                    : activationPresentationClass
            )) {
                activations.add(all.get(i));
            } else if (TypeChecker.isInstance(
                    all.get(i), pathPresentationClass == null
                    ? (pathPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IPathPresentation"))
                    : pathPresentationClass
            )) {
                paths.add(all.get(i));
            } else if (TypeChecker.isInstance(
                    all.get(i), terminationPresentationClass == null
                    ? (terminationPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ITerminationPresentation"))
                    : terminationPresentationClass

            )) {
                terminations.add(all.get(i));
            } else if (TypeChecker.isInstance(
                    all.get(i), imagePresentationClass == null
                    ? (imagePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IImagePresentation"))
                    : imagePresentationClass
            )) {

                // 画像のプレゼンテーションはリストに含めません。
            } else {
                // Presentations that match none of the checks keep their relative order here.
                presentations.add(all.get(i));
            }
        }

        // Activations are inserted at index 0 first, and classifier roles are inserted at index 0
        // after them, which puts roles ahead of activations. For example, others [X], roles [R],
        // activations [A], paths [P] and terminations [T] give R, A, X, P, T.
        presentations.addAll(0, activations);
        presentations.addAll(0, classifierRoles);

        // パスと終端は後方へまわす。
        presentations.addAll(paths);
        presentations.addAll(terminations);

        // A diagram with no presentations yields an empty list.
        return presentations;
    }

    // classを取ってくるだけです。ClassNotFoundExceptionをNoClassDefFoundErrorに変えます。
    public static Class loadClass(String className) {
        // A missing class is raised as NoClassDefFoundError, which is an Error, so callers that
        // catch only Exception do not catch it.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
