/*
 * Builds dependency presentations for XMI exchange. Given an existing presentation, it tags it
 * "ClassDependency" or "CategoryDependency" by the kind of its two server presentations. Given a
 * UDependency model, it creates a new DependencyPresentation and finds the presentations of the
 * dependency's client and supplier. Class objects are loaded lazily into static fields.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader.XMIRoseDiagramElementObject;
import JP.co.obnevio.caddies.jomt.jmodel.DependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IDependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DependencyPresentationBuilder extends RelationshipDiagramElementXmi {

	public DependencyPresentationBuilder(
			IDependencyPresentation presentation) {
		super(presentation);
		idPrefix = determineDependencyType(presentation);
		dependencyPresentation = presentation;
	}

	/**
	 * This form leaves idPrefix and dependencyPresentation unset.
	 */
	public DependencyPresentationBuilder(UDependency model,
			XMIRoseDiagramElementObject prop) {
		super(model, prop);
	}

	/**
	 * Servers 0 and 1 must both be classifier presentations or both package presentations. The
	 * classifier check runs first, and a mixed or unknown pair gives null.
	 */
	private String determineDependencyType(IDependencyPresentation presentation) {
		IUPresentation startPresentation = presentation.getServer(0);
		IUPresentation endPresentation = presentation.getServer(1);
		if (TypeChecker.isInstance(startPresentation, classifierPresentationClass == null ? (classifierPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation"))
                :classifierPresentationClass)
				&& TypeChecker.isInstance(endPresentation, classifierPresentationClass == null ? (classifierPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation"))
                :classifierPresentationClass)) {
			return "ClassDependency";
		} else if (TypeChecker.isInstance(startPresentation,
				packagePresentationClass == null ? (packagePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation"))
                :packagePresentationClass)
				&& TypeChecker.isInstance(endPresentation, packagePresentationClass == null ? (packagePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation"))
                :packagePresentationClass)) {
			return "CategoryDependency";
		} else {
			return null;
		}
	}

	/**
	 * Stores the attribute map in presentationMap, then links the new presentation.
	 */
	public IUPresentation createPresentation(Map attrs) {
		presentationMap = attrs;
		presentation = new DependencyPresentation();
		linkPresentation();
		return presentation;
	}

	/**
	 * Uses only the first client and the first supplier. It returns null when either list is
	 * missing or empty, or either element has no presentation; otherwise it returns the supplier
	 * first, then the client.
	 */
	public List findEndpointPresentations() {
		List vresentations = new ArrayList();
		UDependency model = (UDependency) modelElement;
		IJomtPresentation clientPres = null;
		if (model.getClient() != null
				&& model.getClient().size() != 0) {
			clientPres = findPresentation(
					(UModelElement) model.getClient().get(0));
		}
		IJomtPresentation supplierPresentation = null;
		if (model.getSupplier() != null
				&& model.getSupplier().size() != 0) {
			supplierPresentation = findPresentation(
					(UModelElement) model.getSupplier().get(0));
		}

		if (clientPres == null || supplierPresentation == null) {
			return null;
		}

		vresentations.add(supplierPresentation);
		vresentations.add(clientPres);
		return vresentations;
	}

	private IDependencyPresentation dependencyPresentation;

	public static Class classifierPresentationClass;

	public static Class packagePresentationClass;

	/**
	 * Rethrows a missing class as NoClassDefFoundError.
	 */
	public static Class loadClass(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

}
