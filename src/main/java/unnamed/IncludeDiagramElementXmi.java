/*
 * Maps an include relation between a diagram presentation and XMI under the DependencyRelation
 * tag. createPresentation builds a new IncludePresentation and links it using the map it is given.
 * findEndpointPresentations gives the presentations of the relation's addition and base, in that
 * order.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader.XMIRoseDiagramElementObject;
import JP.co.obnevio.caddies.jomt.jmodel.IIncludePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IncludePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IncludeDiagramElementXmi extends BinaryRelationDiagramElementXmi{

	private IIncludePresentation presentation5;
	
	public IncludeDiagramElementXmi(IIncludePresentation p){
		super(p);
		this.elementTag = "DependencyRelation";
		presentation5 = p;
	}
	
	/**
	 * This constructor sets neither elementTag nor presentation5.
	 */
	public IncludeDiagramElementXmi(UInclude uinclude, XMIRoseDiagramElementObject xmlrosediagramelementobject)
    {
        super(uinclude, xmlrosediagramelementobject);
    }

	public IUPresentation createPresentation(Map map){
		// The map is kept in presentationMap before linkPresentation runs.
		presentationMap = map;
		// Each call replaces the presentation field with a fresh IncludePresentation.
		presentation = new IncludePresentation();
		linkPresentation();
		return presentation;
	}
	
	/**
	 * The list always holds two entries: the addition's presentation first, then the base's.
	 */
	public List findEndpointPresentations(){
		ArrayList arraylist = new ArrayList();
		// The cast assumes the model element is a UInclude.
		UInclude uinclude = (UInclude)modelElement;
		IJomtPresentation presentation1 = findPresentation(uinclude.getAddition());
		IJomtPresentation presentation2 = findPresentation(uinclude.getBase());
		// Whatever findPresentation returns, null included, is added, so the positions of the two
		// ends stay fixed.
		arraylist.add(presentation1);
		arraylist.add(presentation2);
		return arraylist;
	}
}
