package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

/**
 * Gives the writers of presentations and diagrams, chosen by PresentationFactory.
 */
public class PresentationExporterFactory {

    private static PresentationFactory factory = new PresentationFactory();

    /**
     * In root mode only presentations whose model element has a writer are written, since the
     * element writers of that mode leave some kinds out.
     */
    private static boolean rootMode = false;

    public static void setRootMode(boolean mode) {
        rootMode = mode;
    }

    /**
     * The writer of the presentation, or null when it is not written.
     */
    public static XmlWritable createPresentationExporter(IUPresentation presentation) {
        if (rootMode && presentation.getModel() != null
                && PresenterFactory.presenterFor(presentation.getModel()) == null) {
            return null;
        }
        return factory.wrapPresentation(presentation);
    }

    /**
     * The writer of the presentation as a presentation writer.
     */
    public static UPresentationXmi createExporter(IUPresentation presentation) {
        return (UPresentationXmi) factory.wrapPresentation(presentation);
    }

    public static DiagramWriter createDiagramExporter(UDiagram diagram) {
        return factory.wrapDiagram(diagram);
    }
}
