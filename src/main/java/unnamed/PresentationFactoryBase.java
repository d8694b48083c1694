package unnamed;

import JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader.XMIRoseDiagramElementObject;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.Map;

/**
 * Makes the readers of the diagram elements of a Rose file, one for the kind of model element
 * that each element shows.
 */
public class PresentationFactoryBase {

    /**
     * The reader of the element, chosen by the model element that the id map holds under its
     * subject id; a note anchor has none. Null for an element whose kind gets no presentation.
     */
    public static DiagramElementXmi createElement(Map idMap, XMIRoseDiagramElementObject element) {
        Object model = element.getSubjectId() == null ? null : idMap.get(element.getSubjectId());
        if (model instanceof UGeneralization) {
            return new GeneralizationXmi((UGeneralization) model, element);
        } else if (model instanceof UDependency) {
            return new DependencyPresentationBuilder((UDependency) model, element);
        } else if (model instanceof UInclude) {
            return new IncludeDiagramElementXmi((UInclude) model, element);
        } else if (model instanceof UExtend) {
            return new ExtendDiagramElementXmi((UExtend) model, element);
        } else if (model instanceof UAssociation) {
            return new AssociationPresentationIo((UAssociation) model, element);
        } else if (model instanceof UComment) {
            return new NoteView((UComment) model, element);
        } else if (model instanceof UPackage) {
            return new PackageDiagramElementXmi((UPackage) model, element);
        } else if (model instanceof UUseCase) {
            return new UseCaseDiagramElementXmi((UUseCase) model, element);
        } else if (model == null && "NoteAnchor".equals(element.getStyleKind())) {
            return new NoteAnchorPresentationReader(element);
        }
        return null;
    }
}
