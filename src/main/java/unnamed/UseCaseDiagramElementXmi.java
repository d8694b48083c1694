/*
 * XMI element for a use case's presentation. When writing, it appends the presentation's
 * withinOvalName and stereotypeAboveOval flags as extra attributes. When creating a presentation,
 * it builds a UseCasePresentation and applies those two stored flags through their boolean
 * setters.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader.XMIRoseDiagramElementObject;
import JP.co.obnevio.caddies.jomt.jmodel.IUseCasePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.UseCasePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Map;

import org.xml.sax.helpers.AttributesImpl;

public class UseCaseDiagramElementXmi extends BoxDiagramElementXmi {

	/**
	 * Each row gives a stored attribute name, the presentation setter that receives it and the
	 * setter's value type.
	 */
	private static String[][] attributeSpecs = {
	{ "withinOvalName", "setWithinOvalName", "boolean" },
	{ "stereotypeAboveOval", "setStereotypeAboveOval", "boolean" }
	};

	/**
	 * Hides the inherited presentation field; createPresentation sets both fields.
	 */
	private IUseCasePresentation presentation;

	public UseCaseDiagramElementXmi( IUseCasePresentation presentation ) {
		super( presentation );
		this.presentation = presentation;
	}

	/**
	 * Leaves presentation null, so writeAttributes works only after createPresentation has run.
	 */
	public UseCaseDiagramElementXmi(
		UUseCase element,
		XMIRoseDiagramElementObject obj
	){
		super( element, obj );
	}

	public void writeAttributes( AttributesImpl saxAtts ) {
		super.writeAttributes( saxAtts );

		String value;

		// Booleans are written as the text "true" or "false".
		value = String.valueOf(
			presentation.isWithinOvalName() );
		extraAttributes.add( new String[]{ "withinOvalName", value } );

		value = String.valueOf(
			presentation.isStereotypeAboveOval() );
		extraAttributes.add( new String[]{ "stereotypeAboveOval", value } );
	}

	public IUPresentation createPresentation( Map presentationMap ) {
		// The map and presentation must be set before linkPresentation, which copies the styles
		// onto presentation; the inherited field, which this one hides, gets it too.
		this.presentationMap = presentationMap;
		presentation = new UseCasePresentation();
		super.presentation = presentation;

		linkPresentation();

		return presentation;
	}

	public void linkPresentation() {
		super.linkPresentation();

		DiagramPresentationBuilder.applyStyles(
			attributeSpecs
			, diagramElement
			, presentation
		  );
	}

}
