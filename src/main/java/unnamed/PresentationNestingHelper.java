/*
 * Decides which diagram presentation a dragged element should nest in, and rewires the UML model
 * to match the new nesting. findPresentationAtPoint and findTopPresentationAtPoint scan a diagram
 * for the smallest-depth rectangle presentation under a point. They reject any target that would
 * put the dragged elements inside themselves or their own descendants, or that the type rules
 * refuse. relocatePresentation then detaches the child from its old container, attaches it to the
 * new one and moves its model namespace. The attach and detach branches update residences,
 * implementation locations, deployments and node-instance links, and turn a lost nesting into a
 * stereotyped dependency when the child ends up on the bare diagram. Type tests use class objects
 * loaded by name on first use and cached in the shared static fields.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.DependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IArtifactPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IDependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INodeInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INodePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementResidence;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleArtifact;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleComponent;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleComponentInstance;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDependency;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleElementResidence;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PresentationNestingHelper {

	/**
	 * Fallback canvas for calculateBounds, assigned once by the static initializer at the bottom
	 * of the class: x and y run from -50 to 850 and -50 to 630.
	 */
	private static final Rectangle2d defaultBounds;
	// Classes are looked up lazily by name and cached in these fields
	public static Class iRectPresentationClass;
	public static Class rectPresentationClass;
	public static Class iPackagePresentationClass;
	public static Class iInstancePresentationClass;
	public static Class iClassifierPresentationClass;
	public static Class iMMTopicPresentationClass;
	public static Class iComponentInstancePresentationClass;
	public static Class uPackageClass;
	public static Class uComponentClass;
	public static Class uComponentInstanceClass;
	public static Class uInstanceClass;
	public static Class uClassifierClass;
	public static Class uModelClass;
	public static Class iModelPresentationClass;
	public static Class iSubsystemPresentationClass;
	public static Class uNodeClass;
	public static Class iComponentPresentationClass;
	public static Class iNodePresentationClass;
	public static Class uObjectClass;
	public static Class iNodeInstancePresentationClass;
	public static Class iArtifactPresentationClass;
	public static Class uNamespaceClass;

	public PresentationNestingHelper()
	{
	}

	/**
	 * Builds a new rectangle on every call; the origin at (-50, -50) with width 900 and height 680
	 * gives a visible area from -50 to 850 horizontally and -50 to 630 vertically.
	 */
	public static Rectangle2d createDefaultBounds()
	{
		return new Rectangle2d(-50D, -50D, 900D, 680D);
	}

	/**
	 * Computes the diagram area from the union of the given presentations, padded by 50 on every
	 * side and never smaller than oldBound, or than the default bounds when oldBound is null.
	 */
	public static Rectangle2d calculateBounds(Rectangle2D oldBound, List pres)
	{
		Rectangle2d bounds = PresentationHelper.unionBounds(pres);
		// Rectangle2D.isEmpty is true when width or height is not positive, so an empty list, or
		// content that is only a line or a point, falls back to the previous or default rectangle
		// unchanged.
		if(bounds.isEmpty())
		{
			if(oldBound == null)
				bounds.setRect(defaultBounds);
			else
				bounds.setRect(oldBound);
		} else
		{
			// Rectangle2D.add grows the rectangle to include the point; extending the minimum
			// first leaves getMaxX and getMaxY untouched for the next line. Example: content
			// (100,100)-(300,200) becomes (50,50)-(350,250).
			bounds.add(bounds.getMinX() - 50D, bounds.getMinY() - 50D);
			bounds.add(bounds.getMaxX() + 50D, bounds.getMaxY() + 50D);
			// The union writes into bounds itself, so the area can only grow. In the example above
			// the default (-50,-50)-(850,630) swallows the padded content; content reaching x =
			// 1000 would give a right edge of 1050.
			if(oldBound == null)
				Rectangle2D.union(defaultBounds, bounds, bounds);
			else
				Rectangle2D.union(oldBound, bounds, bounds);
		}
		return bounds;
	}

	// Finds the rectangle presentation with the smallest depth that contains the point and may take the ignored elements
	public static IJomtPresentation findPresentationAt(UDiagram dgm, List ignorelist, Pnt2d point, boolean top)
	{
		// Starting at Integer.MAX_VALUE lets the first accepted candidate set the bar; a later
		// candidate replaces it only if its depth is strictly smaller, so on equal depth the
		// earlier one in list order stays.
		int depth = Integer.MAX_VALUE;
		IRectPresentation result = null;
		// The diagram's list is copied so that removing the ignored entries does not alter the
		// diagram itself; those entries are dropped so a dragged presentation cannot be found as
		// its own target.
		List presentations = new ArrayList();
		presentations.addAll(dgm.getPresentations());
		if(ignorelist != null)
			presentations.removeAll(ignorelist);
		Iterator i = presentations.iterator();
		do
		{
			if(!i.hasNext())
				break;
			Object obj = i.next();
			// Only rectangle presentations can be targets. With top set, canAttachToInstances
			// casts each ignorelist entry to UModelElement; without it, canAttachToPackages casts
			// them to IJomtPresentation, so callers must pass the matching kind.
			if(TypeUtil.isInstanceOf(obj, iRectPresentationClass != null ? iRectPresentationClass : (iRectPresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation"))))
			{
				IRectPresentation pres = (IRectPresentation)obj;
				// The exact class RectPresentation is skipped while its subclasses still qualify,
				// because the test compares the runtime class with equals instead of using an
				// instance check.
				if(!TypeUtil.classOf(pres).equals(rectPresentationClass != null ? rectPresentationClass : (rectPresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.RectPresentation"))) && pres.getRect().contains(point) && depth > pres.getDepth())
				{
					// The candidate is adopted tentatively and reverted to the previous result if
					// the attach check refuses it. depth moves only on acceptance, so a refused
					// shallow presentation does not block a deeper acceptable one found later.
					IRectPresentation old = result;
					result = pres;
					if(top)
					{
						if(canAttachToInstances(ignorelist, result))
							depth = pres.getDepth();
						else
							result = old;
					} else
					if(canAttachToPackages(ignorelist, result))
						depth = pres.getDepth();
					else
						result = old;
				}
			}
		} while(true);
		// Null when no rectangle presentation both contains the point and passes the attach check.
		return result;
	}

	/**
	 * Used for non-top lookups where the ignorelist holds presentations. The target is refused if
	 * any dragged package, instance, classifier or topic presentation declares it an illegal
	 * parent, or if it is one of the presentations of the dragged elements or their nested
	 * descendants.
	 */
	private static boolean canAttachToPackages(List ignorelist, IRectPresentation pres)
	{
		List list = new ArrayList();
		List subsubelements = new ArrayList();
		// A null or empty ignorelist skips every check, so any presentation under the point is
		// accepted.
		if(ignorelist != null && ignorelist.size() > 0)
		{
			Iterator i = ignorelist.iterator();
			do
			{
				if(!i.hasNext())
					break;
				IJomtPresentation p = (IJomtPresentation)i.next();
				// Only these four kinds of dragged presentation are asked through isLegalParent;
				// other kinds, such as a dependency presentation, never veto a target here.
				if((TypeUtil.isInstanceOf(p, iPackagePresentationClass != null ? iPackagePresentationClass : (iPackagePresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation"))) || TypeUtil.isInstanceOf(p, iInstancePresentationClass != null ? iInstancePresentationClass : (iInstancePresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IInstancePresentation"))) || TypeUtil.isInstanceOf(p, iClassifierPresentationClass != null ? iClassifierPresentationClass : (iClassifierPresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation"))) || TypeUtil.isInstanceOf(p, iMMTopicPresentationClass != null ? iMMTopicPresentationClass : (iMMTopicPresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation")))) && !p.isLegalParent(pres))
					return false;
			} while(true);
			// The second pass collects the descendants of each dragged element in two
			// accumulators: list gets presentations directly, and subsubelements gets model
			// elements whose presentations are added later.
			Iterator iter = ignorelist.iterator();
			do
			{
				if(!iter.hasNext())
					break;
				IJomtPresentation p = (IJomtPresentation)iter.next();
				UModelElement me = p.getModel();
				if(TypeUtil.isInstanceOf(me, uPackageClass != null ? uPackageClass : (uPackageClass = loadClassByName("JP.co.obnevio.caddies.uml.ModelManagement.UPackage"))))
				{
					subsubelements.add(p.getModel());
					// For a package, the sub-sub-elements of every presentation of that package,
					// all recursively owned packages, and the models of package presentations
					// nested under this presentation all count as descendants.
					list = collectPackagePresentations((UPackage)me, list);
					subsubelements = collectOwnedPackages((UPackage)me, subsubelements);
					subsubelements.addAll(collectPackageElements((IPackagePresentation)p, new ArrayList()));
				} else
				if(TypeUtil.isInstanceOf(me, uComponentClass != null ? uComponentClass : (uComponentClass = loadClassByName("JP.co.obnevio.caddies.uml.Foundation.Core.UComponent"))))
				{
					subsubelements.add(p.getModel());
					list = collectComponentPresentations((UComponent)me, list);
					subsubelements = collectOwnedComponents((UComponent)me, subsubelements);
					subsubelements.addAll(collectComponentElements((IComponentPresentation)p, new ArrayList()));
				} else
				if(TypeUtil.isInstanceOf(me, uComponentInstanceClass != null ? uComponentInstanceClass : (uComponentInstanceClass = loadClassByName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance"))))
				{
					subsubelements.add(p.getModel());
					// A component instance contributes the models shown inside its component
					// instance presentations, recursing through nested component instances.
					subsubelements = collectComponentInstanceElements((UComponentInstance)me, subsubelements);
				}
			} while(true);
			// Turns every collected model into all of its presentations on any diagram. Example:
			// dragging package P that owns package Q also adds every presentation of Q, so
			// dropping P onto a Q box is refused.
			Iterator it = subsubelements.iterator();
			do
			{
				if(!it.hasNext())
					break;
				UModelElement obj = (UModelElement)it.next();
				list.addAll(obj.getPresentations());
			} while(true);
			// The dragged elements' own models are in subsubelements too, so their other
			// presentations, such as a second view of the same package, are refused as targets as
			// well.
			if(list.contains(pres))
				return false;
		}
		return true;
	}

	/**
	 * Same two-stage test as canAttachToPackages, but for top-level lookups where the ignorelist
	 * holds model elements: type permission comes from isAllowedOnPresentation, and the descendant
	 * walk has no nested-presentation step because no presentation is at hand.
	 */
	private static boolean canAttachToInstances(List ignorelist, IRectPresentation pres)
	{
		List list = new ArrayList();
		List subsubelements = new ArrayList();
		if(ignorelist != null && ignorelist.size() > 0)
		{
			Iterator i = ignorelist.iterator();
			do
			{
				if(!i.hasNext())
					break;
				// A ClassCastException here means the caller passed presentations instead of model
				// elements for a top lookup.
				UModelElement me = (UModelElement)i.next();
				// Models of other kinds, such as a dependency, skip the type rule and are only
				// checked against the descendant list below.
				if((TypeUtil.isInstanceOf(me, uInstanceClass != null ? uInstanceClass : (uInstanceClass = loadClassByName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance"))) || TypeUtil.isInstanceOf(me, uClassifierClass != null ? uClassifierClass : (uClassifierClass = loadClassByName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier"))) || TypeUtil.isInstanceOf(me, uPackageClass != null ? uPackageClass : (uPackageClass = loadClassByName("JP.co.obnevio.caddies.uml.ModelManagement.UPackage")))) && !isAllowedOnPresentation(me, pres))
					return false;
			} while(true);
			Iterator iter = ignorelist.iterator();
			do
			{
				if(!iter.hasNext())
					break;
				UModelElement me = (UModelElement)iter.next();
				if(TypeUtil.isInstanceOf(me, uPackageClass != null ? uPackageClass : (uPackageClass = loadClassByName("JP.co.obnevio.caddies.uml.ModelManagement.UPackage"))))
				{
					subsubelements.add(me);
					list = collectPackagePresentations((UPackage)me, list);
					subsubelements = collectOwnedPackages((UPackage)me, subsubelements);
				} else
				if(TypeUtil.isInstanceOf(me, uComponentClass != null ? uComponentClass : (uComponentClass = loadClassByName("JP.co.obnevio.caddies.uml.Foundation.Core.UComponent"))))
				{
					subsubelements.add(me);
					list = collectComponentPresentations((UComponent)me, list);
					subsubelements = collectOwnedComponents((UComponent)me, subsubelements);
				} else
				if(TypeUtil.isInstanceOf(me, uComponentInstanceClass != null ? uComponentInstanceClass : (uComponentInstanceClass = loadClassByName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance"))))
				{
					subsubelements.add(me);
					subsubelements = collectComponentInstanceElements((UComponentInstance)me, subsubelements);
				}
			} while(true);
			Iterator it = subsubelements.iterator();
			do
			{
				if(!it.hasNext())
					break;
				UModelElement obj = (UModelElement)it.next();
				list.addAll(obj.getPresentations());
			} while(true);
			if(list.contains(pres))
				return false;
		}
		return true;
	}

	/**
	 * Package-style lookup: ignorelist holds presentations. The cast assumes findPresentationAt
	 * returns a rectangle presentation or null, which holds because its result is only ever an
	 * IRectPresentation.
	 */
	public static IRectPresentation findPresentationAtPoint(UDiagram dgm, List ignorelist, Pnt2d point)
	{
		return (IRectPresentation)findPresentationAt(dgm, ignorelist, point, false);
	}

	/**
	 * Top-level lookup: ignorelist holds model elements, checked with isAllowedOnPresentation.
	 */
	public static IRectPresentation findTopPresentationAtPoint(UDiagram dgm, List ignorelist, Pnt2d point)
	{
		return (IRectPresentation)findPresentationAt(dgm, ignorelist, point, true);
	}

	/**
	 * Type table for which model kinds may sit on which presentation kinds; any combination not
	 * listed returns false.
	 */
	private static boolean isAllowedOnPresentation(UModelElement mdl, IJomtPresentation pres)
	{
		if(TypeUtil.isInstanceOf(mdl, uPackageClass != null ? uPackageClass : (uPackageClass = loadClassByName("JP.co.obnevio.caddies.uml.ModelManagement.UPackage"))))
		{
			// A model, which is a kind of package, may sit only on a model or subsystem
			// presentation; any other package needs a package presentation.
			if(TypeUtil.isInstanceOf(mdl, uModelClass != null ? uModelClass : (uModelClass = loadClassByName("JP.co.obnevio.caddies.uml.ModelManagement.UModel"))))
			{
				if(TypeUtil.isInstanceOf(pres, iModelPresentationClass != null ? iModelPresentationClass : (iModelPresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IModelPresentation"))))
					return true;
				if(TypeUtil.isInstanceOf(pres, iSubsystemPresentationClass != null ? iSubsystemPresentationClass : (iSubsystemPresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation"))))
					return true;
			} else
			if(TypeUtil.isInstanceOf(pres, iPackagePresentationClass != null ? iPackagePresentationClass : (iPackagePresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation"))))
				return true;
		} else
		if(TypeUtil.isInstanceOf(mdl, uClassifierClass != null ? uClassifierClass : (uClassifierClass = loadClassByName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier"))))
		{
			// A node is never accepted as a nested classifier, whatever the target.
			if(TypeUtil.isInstanceOf(mdl, uNodeClass != null ? uNodeClass : (uNodeClass = loadClassByName("JP.co.obnevio.caddies.uml.Foundation.Core.UNode"))))
				return false;
			// A component may sit on a component, node or node instance presentation. Any other
			// classifier may sit only on a component or package presentation, which is what lets
			// residence be created by attachClassifierToComponent.
			if(TypeUtil.isInstanceOf(mdl, uComponentClass != null ? uComponentClass : (uComponentClass = loadClassByName("JP.co.obnevio.caddies.uml.Foundation.Core.UComponent"))))
			{
				if(TypeUtil.isInstanceOf(pres, iComponentPresentationClass != null ? iComponentPresentationClass : (iComponentPresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation"))) || TypeUtil.isInstanceOf(pres, iNodePresentationClass != null ? iNodePresentationClass : (iNodePresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.INodePresentation"))) || TypeUtil.isInstanceOf(pres, iNodeInstancePresentationClass != null ? iNodeInstancePresentationClass : (iNodeInstancePresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.INodeInstancePresentation"))))
					return true;
			} else
			if(TypeUtil.isInstanceOf(pres, iComponentPresentationClass != null ? iComponentPresentationClass : (iComponentPresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation"))) || TypeUtil.isInstanceOf(pres, iPackagePresentationClass != null ? iPackagePresentationClass : (iPackagePresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation"))))
				return true;
		} else
		if(TypeUtil.isInstanceOf(mdl, uInstanceClass != null ? uInstanceClass : (uInstanceClass = loadClassByName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance"))) && (TypeUtil.isInstanceOf(mdl, uObjectClass != null ? uObjectClass : (uObjectClass = loadClassByName("JP.co.obnevio.caddies.uml.Foundation.Core.UObject"))) || TypeUtil.isInstanceOf(mdl, uComponentInstanceClass != null ? uComponentInstanceClass : (uComponentInstanceClass = loadClassByName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance")))) && (TypeUtil.isInstanceOf(pres, iComponentPresentationClass != null ? iComponentPresentationClass : (iComponentPresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation"))) || TypeUtil.isInstanceOf(pres, iComponentInstancePresentationClass != null ? iComponentInstancePresentationClass : (iComponentInstancePresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IComponentInstancePresentation"))) || TypeUtil.isInstanceOf(pres, iNodePresentationClass != null ? iNodePresentationClass : (iNodePresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.INodePresentation"))) || TypeUtil.isInstanceOf(pres, iNodeInstancePresentationClass != null ? iNodeInstancePresentationClass : (iNodeInstancePresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.INodeInstancePresentation")))))
			return true;
		// Also reached when an object or component instance is not over a component, component
		// instance, node or node instance presentation, for instances of other kinds, and for
		// every other model kind.
		return false;
	}

	/**
	 * Depth-first walk over the nested component presentations under cpres, appending each one's
	 * model to list before its own children. Other nested presentation kinds are skipped and not
	 * descended into. The passed list is filled in place and returned; duplicates are not
	 * filtered.
	 */
	public static List collectComponentElements(IComponentPresentation cpres, List list)
	{
		List chi = cpres.getAllSubElements();
		for(int i = 0; i < chi.size(); i++)
		{
			IUPresentation elem = (IUPresentation)chi.get(i);
			if(TypeUtil.isInstanceOf(elem, iComponentPresentationClass != null ? iComponentPresentationClass : (iComponentPresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation"))))
			{
				list.add(elem.getModel());
				collectComponentElements((IComponentPresentation)elem, list);
			}
		}

		return list;
	}

	/**
	 * Appends the sub-sub-elements of every presentation of comp, across all diagrams, into list
	 * and returns the same list.
	 */
	private static List collectComponentPresentations(UComponent comp, List list)
	{
		List pres = comp.getPresentations();
		for(int i = 0; i < pres.size(); i++)
		{
			// The cast assumes every presentation of a component is a component presentation; any
			// other kind throws ClassCastException.
			IComponentPresentation cpres = (IComponentPresentation)pres.get(i);
			List chi = cpres.getAllSubSubElements(new ArrayList());
			list.addAll(chi);
		}

		return list;
	}

	/**
	 * Package counterpart of collectComponentElements: it appends the models of nested package
	 * presentations depth-first, parent before children, into the given list.
	 */
	public static List collectPackageElements(IPackagePresentation ppres, List list)
	{
		List chi = ppres.getAllSubElements();
		for(int i = 0; i < chi.size(); i++)
		{
			IUPresentation elem = (IUPresentation)chi.get(i);
			if(TypeUtil.isInstanceOf(elem, iPackagePresentationClass != null ? iPackagePresentationClass : (iPackagePresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation"))))
			{
				list.add(elem.getModel());
				collectPackageElements((IPackagePresentation)elem, list);
			}
		}

		return list;
	}

	/**
	 * Appends the sub-sub-elements of every presentation of pack into list; as with components,
	 * each presentation must be a package presentation or the cast throws.
	 */
	public static List collectPackagePresentations(UPackage pack, List list)
	{
		List pres = pack.getPresentations();
		for(int i = 0; i < pres.size(); i++)
		{
			IPackagePresentation ppres = (IPackagePresentation)pres.get(i);
			List chi = ppres.getAllSubSubElements();
			list.addAll(chi);
		}

		return list;
	}

	/**
	 * Follows ownership links from pack and appends every owned package, then that package's own
	 * owned packages, before moving to the next sibling. Non-package owned elements are not
	 * followed, so a package owned by a class is not reached.
	 */
	private static List collectOwnedPackages(UPackage pack, List list)
	{
		List elems = pack.getOwnedElementOwnerships();
		for(int i = 0; i < elems.size(); i++)
		{
			UElementOwnership uo = (UElementOwnership)elems.get(i);
			if(TypeUtil.isInstanceOf(uo.getOwnedElement(), uPackageClass != null ? uPackageClass : (uPackageClass = loadClassByName("JP.co.obnevio.caddies.uml.ModelManagement.UPackage"))))
			{
				UPackage chip = (UPackage)uo.getOwnedElement();
				list.add(chip);
				collectOwnedPackages(chip, list);
			}
		}

		return list;
	}

	/**
	 * Same walk as collectOwnedPackages, restricted to components owned by components.
	 */
	private static List collectOwnedComponents(UComponent comp, List list)
	{
		List elems = comp.getOwnedElementOwnerships();
		for(int i = 0; i < elems.size(); i++)
		{
			UElementOwnership uo = (UElementOwnership)elems.get(i);
			if(TypeUtil.isInstanceOf(uo.getOwnedElement(), uComponentClass != null ? uComponentClass : (uComponentClass = loadClassByName("JP.co.obnevio.caddies.uml.Foundation.Core.UComponent"))))
			{
				UComponent chip = (UComponent)uo.getOwnedElement();
				list.add(chip);
				collectOwnedComponents(chip, list);
			}
		}

		return list;
	}

	/**
	 * Collects the model of every element shown inside each component instance presentation of
	 * comin, whatever its kind, and recurses only into those that are component instances. A
	 * nested instance with several presentations contributes once per presentation, so the list
	 * can hold duplicates.
	 */
	private static List collectComponentInstanceElements(UComponentInstance comin, List list)
	{
		List pres = comin.getPresentations();
		// Presentations of other kinds, for example on a diagram where the instance is shown
		// differently, are skipped.
		for(int i = 0; i < pres.size(); i++)
			if(TypeUtil.isInstanceOf(pres.get(i), iComponentInstancePresentationClass != null ? iComponentInstancePresentationClass : (iComponentInstancePresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IComponentInstancePresentation"))))
			{
				IComponentInstancePresentation cpres = (IComponentInstancePresentation)pres.get(i);
				List chi = cpres.getAllSubElements();
				for(int j = 0; j < chi.size(); j++)
				{
					IUPresentation elem = (IUPresentation)chi.get(j);
					UModelElement mdl = elem.getModel();
					list.add(mdl);
					if(TypeUtil.isInstanceOf(mdl, uComponentInstanceClass != null ? uComponentInstanceClass : (uComponentInstanceClass = loadClassByName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance"))))
						collectComponentInstanceElements((UComponentInstance)mdl, list);
				}

			}

		return list;
	}

	/**
	 * Despite the parameter name, the entries are tested as presentations: each classifier,
	 * instance or package presentation is kept together with all its sub-sub-elements, and
	 * anything else is dropped. A null argument gives an empty list.
	 */
	public static List collectSubPresentations(List models)
	{
		List presentations = new ArrayList();
		if(models != null)
		{
			Iterator i = models.iterator();
			do
			{
				if(!i.hasNext())
					break;
				Object obj = i.next();
				if(TypeUtil.isInstanceOf(obj, iClassifierPresentationClass != null ? iClassifierPresentationClass : (iClassifierPresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation"))) || TypeUtil.isInstanceOf(obj, iInstancePresentationClass != null ? iInstancePresentationClass : (iInstancePresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IInstancePresentation"))) || TypeUtil.isInstanceOf(obj, iPackagePresentationClass != null ? iPackagePresentationClass : (iPackagePresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation"))))
				{
					IJomtPresentation pres = (IJomtPresentation)obj;
					presentations.add(pres);
					// The package test runs first, so a presentation that is both a package and a
					// classifier presentation has its children gathered through the package form.
					if(TypeUtil.isInstanceOf(pres, iPackagePresentationClass != null ? iPackagePresentationClass : (iPackagePresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation"))))
						presentations.addAll(((IPackagePresentation)pres).getAllSubSubElements());
					else
					if(TypeUtil.isInstanceOf(pres, iClassifierPresentationClass != null ? iClassifierPresentationClass : (iClassifierPresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation"))))
						presentations.addAll(((IClassifierPresentation)pres).getAllSubSubElements(new ArrayList()));
					else
					if(TypeUtil.isInstanceOf(pres, iInstancePresentationClass != null ? iInstancePresentationClass : (iInstancePresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IInstancePresentation"))))
						presentations.addAll(((IInstancePresentation)pres).getAllSubSubElements(new ArrayList()));
				}
			} while(true);
		}
		return presentations;
	}

	/**
	 * Moves child from oldp to newp; either may be null, and a null newp means the child now sits
	 * on the diagram itself. Presentation nesting and model links change first, then the model's
	 * namespace is set to match the new parent, and finally the child is asked to become well
	 * formed.
	 */
	public static void relocatePresentation(EntityStore store, UDiagram dgm, IJomtPresentation oldp, IJomtPresentation newp, IJomtPresentation child, Pnt2d point)
	{
		UModelElement mdl = child.getModel();
		// Taken before detaching so the same wrapper sets the namespace whichever branch runs
		// below.
		SimpleModelElement sme = (SimpleModelElement)SimpleUmlUtil.getSimpleUml(mdl);
		// Detaching before attaching lets sharesComponentDiagram and sharesInstanceDiagram judge
		// the old container without the new nesting in place; detach also uses newp to decide
		// whether a lost nesting needs a replacing dependency.
		if(oldp != null)
			detachPresentation(store, oldp, newp, child);
		if(newp != null)
		{
			attachPresentation(store, newp, child, point);
			UModelElement parent = newp.getModel();
			// A namespace parent takes ownership unless it is a node or a component; those keep
			// only the deployment or residence link made by attachPresentation, and the child's
			// namespace is left as it was.
			if(TypeUtil.isInstanceOf(parent, uNamespaceClass != null ? uNamespaceClass : (uNamespaceClass = loadClassByName("JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace"))))
			{
				if(!TypeUtil.isInstanceOf(parent, uNodeClass != null ? uNodeClass : (uNodeClass = loadClassByName("JP.co.obnevio.caddies.uml.Foundation.Core.UNode"))) && !TypeUtil.isInstanceOf(parent, uComponentClass != null ? uComponentClass : (uComponentClass = loadClassByName("JP.co.obnevio.caddies.uml.Foundation.Core.UComponent"))))
				{
					sme.setNamespace((UNamespace)parent, mdl);
					parent.ensureWellFormed();
				}
			} else
			{
				// A parent that is not a namespace, such as an instance, passes on its own
				// namespace, so the child becomes its sibling in the model.
				UNamespace ns = parent.getNamespace();
				sme.setNamespace(ns, mdl);
				ns.ensureWellFormed();
			}
		} else
		{
			// Dropping onto the bare diagram moves the model into the diagram's namespace.
			UNamespace ns = dgm.getNamespace();
			// Skipped when the dragged model is that very namespace, which would otherwise be
			// asked to own itself.
			if(ns != mdl)
			{
				sme.setNamespace(ns, mdl);
				dgm.getNamespace().ensureWellFormed();
			}
		}
		// Runs on every path, including when newp is a node or component and no namespace changed.
		mdl.ensureWellFormed();
	}

	/**
	 * Undoes the nesting of elem in p1 and the model link that nesting implies; p2 is the new
	 * container, or null for the bare diagram, and only the component branch uses it.
	 */
	public static void detachPresentation(EntityStore store, IJomtPresentation p1, IJomtPresentation p2, IJomtPresentation elem)
	{
		// The container link is cleared before the type dispatch, so it is gone even when p1 is of
		// a kind that none of the branches handle.
		elem.setContainer(null);
		// The package branch is tested first, so a subsystem is handled here and also loses elem
		// from its specification or realization list; only the first list that holds elem is
		// changed.
		if(TypeUtil.isInstanceOf(p1, iPackagePresentationClass != null ? iPackagePresentationClass : (iPackagePresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation"))))
		{
			((IPackagePresentation)p1).removeSubElement(elem);
			if(TypeUtil.isInstanceOf(p1, iSubsystemPresentationClass != null ? iSubsystemPresentationClass : (iSubsystemPresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation"))))
			{
				ISubsystemPresentation sub = (ISubsystemPresentation)p1;
				if(sub.getAllSpecificationElements().contains(elem))
					sub.removeSpecificationElement(elem);
				else
				if(sub.getAllRealizationElements().contains(elem))
					sub.removeRealizationElement(elem);
			}
		} else
		if(TypeUtil.isInstanceOf(p1, iComponentPresentationClass != null ? iComponentPresentationClass : (iComponentPresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation"))))
		{
			((IComponentPresentation)p1).removeSubElement(elem);
			// Only the component branch passes p2 on; node and node instance detaches never create
			// a replacing dependency.
			detachPresentationModel(store, p1, p2, elem);
		} else
		if(TypeUtil.isInstanceOf(p1, iNodePresentationClass != null ? iNodePresentationClass : (iNodePresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.INodePresentation"))))
		{
			((INodePresentation)p1).removeSubElement(elem);
			detachComponentFromNode(store, p1, elem);
		} else
		if(TypeUtil.isInstanceOf(p1, iNodeInstancePresentationClass != null ? iNodeInstancePresentationClass : (iNodeInstancePresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.INodeInstancePresentation"))))
		{
			((INodeInstancePresentation)p1).removeSubElement(elem);
			detachNodeInstance(store, p1, p2, elem);
		} else
		if(TypeUtil.isInstanceOf(p1, iComponentInstancePresentationClass != null ? iComponentInstancePresentationClass : (iComponentInstancePresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IComponentInstancePresentation"))))
			((IComponentInstancePresentation)p1).removeSubElement(elem);
	}

	/**
	 * Chooses how to break the model link when elem leaves a component. The artifact test runs
	 * first, so an artifact presentation that is also a classifier presentation is handled as an
	 * artifact.
	 */
	public static void detachPresentationModel(EntityStore store, IJomtPresentation p1, IJomtPresentation p2, IJomtPresentation elem)
	{
		if(TypeUtil.isInstanceOf(elem, iArtifactPresentationClass != null ? iArtifactPresentationClass : (iArtifactPresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IArtifactPresentation"))))
			detachArtifact(store, p1, p2, (IArtifactPresentation)elem);
		else
		if(TypeUtil.isInstanceOf(elem, iClassifierPresentationClass != null ? iClassifierPresentationClass : (iClassifierPresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation"))))
			detachClassifier(store, p1, p2, (IClassifierPresentation)elem);
	}

	/**
	 * Removes the deployment of a component from the node shown by p1, but only while no
	 * presentation of the component is still among the sub-sub-elements of any of the node's
	 * presentations. Example: the same pair nested on a second diagram keeps the deployment.
	 */
	private static void detachComponentFromNode(EntityStore store, IJomtPresentation p1, IJomtPresentation elem)
	{
		if(TypeUtil.isInstanceOf(elem, iComponentPresentationClass != null ? iComponentPresentationClass : (iComponentPresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation"))))
		{
			UNode node = (UNode)p1.getModel();
			UComponent c = (UComponent)elem.getModel();
			// The casts assume p1 shows a node, which holds when called from detachPresentation's
			// node branch.
			if(!sharesComponentDiagram((UClassifier)node, (UClassifier)c))
			{
				SimpleComponent simpleComponent = new SimpleComponent(store, c);
				simpleComponent.removeDeploymentLocation(node);
			}
		}
	}

	/**
	 * Instance counterpart of detachComponentFromNode: the component instance's node instance is
	 * cleared only when no presentation of it is still nested under a presentation of the node
	 * instance.
	 */
	private static void detachNodeInstance(EntityStore store, IJomtPresentation p1, IJomtPresentation p2, IJomtPresentation elem)
	{
		if(TypeUtil.isInstanceOf(elem, iComponentInstancePresentationClass != null ? iComponentInstancePresentationClass : (iComponentInstancePresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IComponentInstancePresentation"))))
		{
			UNodeInstance nIns = (UNodeInstance)p1.getModel();
			UComponentInstance cIns = (UComponentInstance)elem.getModel();
			if(!sharesInstanceDiagram((UInstance)nIns, (UInstance)cIns))
			{
				SimpleComponentInstance simpleComponentInstance = new SimpleComponentInstance(store, cIns);
				simpleComponentInstance.setNodeInstance(null);
			}
		}
	}

	/**
	 * Breaks the implementation link between the component shown by p1 and the artifact, unless
	 * another nesting of the artifact inside that component still exists.
	 */
	public static void detachArtifact(EntityStore store, IJomtPresentation p1, IJomtPresentation p2, IArtifactPresentation elem)
	{
		UComponent comp = (UComponent)p1.getModel();
		UArtifact arti = (UArtifact)elem.getModel();
		if(!sharesComponentDiagram((UClassifier)comp, (UClassifier)arti))
		{
			SimpleArtifact simpleArtifact = new SimpleArtifact(store, arti);
			simpleArtifact.removeImplementationLocation(comp);
			// Only when the artifact lands on the bare diagram is the lost nesting replaced by an
			// «implement» dependency; moving into another container creates none, and
			// attachArtifactToComponent removes such dependencies again on the next nesting.
			if(p2 == null)
				createImplementDependency(store, elem, arti, comp);
		}
	}

	/**
	 * Breaks residence of the classifier in the component shown by p1 unless another nesting of
	 * the two remains; a residence dependency is added only when the element lands on the bare
	 * diagram.
	 */
	public static void detachClassifier(EntityStore store, IJomtPresentation p1, IJomtPresentation p2, IClassifierPresentation elem)
	{
		UComponent comp = (UComponent)p1.getModel();
		UClassifier classifier = (UClassifier)elem.getModel();
		if(!sharesComponentDiagram(comp, classifier))
		{
			// Walking from the end keeps the remaining indices valid if remove() shrinks this list
			// while it is being walked.
			List ee = classifier.getElementResidences();
			// Only residences whose container is exactly p1's model are removed; residences in
			// other components stay.
			for(int i = ee.size(); i > 0; i--)
			{
				UElementResidence er = (UElementResidence)ee.get(i - 1);
				if(er.getContainer() == p1.getModel())
				{
					SimpleElementResidence simpleElementResidence = new SimpleElementResidence(store, er);
					simpleElementResidence.remove();
				}
			}

			// A nested component gets no «reside» dependency, matching attachPresentation, which
			// treats nested components through detachComponentDependencies rather than residence.
			if(!TypeUtil.isInstanceOf(classifier, uComponentClass != null ? uComponentClass : (uComponentClass = loadClassByName("JP.co.obnevio.caddies.uml.Foundation.Core.UComponent"))) && p2 == null)
				createResidenceDependency(store, elem, comp, classifier);
		}
	}

	/**
	 * Nests elem in p1 at the presentation level, then creates the model link for the pair:
	 * subsystem placement by point, artifact implementation, residence, deployment or node
	 * instance assignment. Pairs with no matching branch are only nested.
	 */
	public static void attachPresentation(EntityStore store, IJomtPresentation p1, IJomtPresentation elem, Pnt2d point)
	{
		// The package test runs before the subsystem test below, so a subsystem gets its container
		// set here and then also places elem by point.
		if(TypeUtil.isInstanceOf(p1, iPackagePresentationClass != null ? iPackagePresentationClass : (iPackagePresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation"))))
		{
			elem.setContainer((IPackagePresentation)p1);
			((IPackagePresentation)p1).addSubElement(elem);
		} else
		if(TypeUtil.isInstanceOf(p1, iComponentPresentationClass != null ? iComponentPresentationClass : (iComponentPresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation"))))
		{
			elem.setContainer((IComponentPresentation)p1);
			((IComponentPresentation)p1).addSubElement(elem);
		} else
		if(TypeUtil.isInstanceOf(p1, iNodePresentationClass != null ? iNodePresentationClass : (iNodePresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.INodePresentation"))))
		{
			elem.setContainer((INodePresentation)p1);
			((INodePresentation)p1).addSubElement(elem);
		} else
		if(TypeUtil.isInstanceOf(p1, iNodeInstancePresentationClass != null ? iNodeInstancePresentationClass : (iNodeInstancePresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.INodeInstancePresentation"))))
		{
			elem.setContainer((INodeInstancePresentation)p1);
			((INodeInstancePresentation)p1).addSubElement(elem);
		} else
		if(TypeUtil.isInstanceOf(p1, iComponentInstancePresentationClass != null ? iComponentInstancePresentationClass : (iComponentInstancePresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IComponentInstancePresentation"))))
		{
			elem.setContainer((IComponentInstancePresentation)p1);
			((IComponentInstancePresentation)p1).addSubElement(elem);
		}
		// The second dispatch is separate from the first, so a container kind not listed there
		// still adds elem as a sub-element before this step.
		if(TypeUtil.isInstanceOf(p1, iSubsystemPresentationClass != null ? iSubsystemPresentationClass : (iSubsystemPresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation"))))
			((ISubsystemPresentation)p1).addElementsDueToLocation(point, elem);
		else
		if(TypeUtil.isInstanceOf(p1, iComponentPresentationClass != null ? iComponentPresentationClass : (iComponentPresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation"))))
		{
			// The artifact test comes before the classifier test, so an artifact is never given a
			// residence.
			UComponent comp = (UComponent)p1.getModel();
			if(TypeUtil.isInstanceOf(elem, iArtifactPresentationClass != null ? iArtifactPresentationClass : (iArtifactPresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IArtifactPresentation"))))
				attachArtifactToComponent(store, elem, comp);
			else
			if(TypeUtil.isInstanceOf(elem, iComponentPresentationClass != null ? iComponentPresentationClass : (iComponentPresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation"))))
				detachComponentDependencies(store, elem, comp);
			else
			if(TypeUtil.isInstanceOf(elem, iClassifierPresentationClass != null ? iClassifierPresentationClass : (iClassifierPresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation"))))
				attachClassifierToComponent(store, elem, comp);
		} else
		if(TypeUtil.isInstanceOf(p1, iNodePresentationClass != null ? iNodePresentationClass : (iNodePresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.INodePresentation"))))
		{
			// Only a component dropped on a node is deployed; other elements on a node are nested
			// without a model link.
			UNode node = (UNode)p1.getModel();
			if(TypeUtil.isInstanceOf(elem, iComponentPresentationClass != null ? iComponentPresentationClass : (iComponentPresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation"))))
				attachComponentToNode(store, elem, node);
		} else
		if(TypeUtil.isInstanceOf(p1, iNodeInstancePresentationClass != null ? iNodeInstancePresentationClass : (iNodeInstancePresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.INodeInstancePresentation"))))
		{
			UNodeInstance node = (UNodeInstance)p1.getModel();
			if(TypeUtil.isInstanceOf(elem, iComponentInstancePresentationClass != null ? iComponentInstancePresentationClass : (iComponentInstancePresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IComponentInstancePresentation"))))
				attachComponentInstanceToNodeInstance(store, elem, node);
		}
		// The depth is set one below the container's, so a nested element counts as deeper in
		// findPresentationAt and wins over its parent there. Example: a container at depth 5 makes
		// the child 4. Containers that are not themselves nested leave the child's depth
		// unchanged.
		if(p1.getContainer() == null)
			return;
		elem.setDepth(p1.getDepth() - 1);
	}

	/**
	 * p1 is the artifact's presentation here. The implementation location is added only if absent,
	 * so repeated drops do not duplicate it.
	 */
	public static void attachArtifactToComponent(EntityStore store, IJomtPresentation p1, UComponent comp)
	{
		UArtifact arti = (UArtifact)p1.getModel();
		if(!isImplementedBy(comp, arti))
		{
			SimpleArtifact simpleArtifact = new SimpleArtifact(store, arti);
			simpleArtifact.addImplementationLocation(comp);
		}
		// Removes dependencies supplied by the artifact whose clients include the component, such
		// as one created by createImplementDependency, since the nesting now expresses the link.
		// Walking backwards keeps indices valid if remove() shrinks the list.
		List ee = arti.getSupplierDependencys();
		for(int i = ee.size(); i > 0; i--)
		{
			UDependency dep = (UDependency)ee.get(i - 1);
			if(dep.getClient().contains(comp))
			{
				SimpleDependency simpleDependency = new SimpleDependency(store, dep);
				simpleDependency.remove();
			}
		}

	}

	/**
	 * Called when a component is nested in another component: it deletes every dependency supplied
	 * by the nested component (p1's model) whose clients include the containing component comp.
	 */
	public static void detachComponentDependencies(EntityStore store, IJomtPresentation p1, UComponent comp)
	{
		UComponent c1 = (UComponent)p1.getModel();
		List ee = c1.getSupplierDependencys();
		for(int i = ee.size(); i > 0; i--)
		{
			UDependency dep = (UDependency)ee.get(i - 1);
			if(dep.getClient().contains(comp))
			{
				SimpleDependency simpleDependency = new SimpleDependency(store, dep);
				simpleDependency.remove();
			}
		}

	}

	/**
	 * Gives the classifier a residence in comp unless one already has comp as container, then
	 * deletes dependencies supplied by the classifier whose client is comp, such as a «reside»
	 * dependency from createResidenceDependency.
	 */
	public static void attachClassifierToComponent(EntityStore store, IJomtPresentation p1, UComponent comp)
	{
		UClassifier classifier = (UClassifier)p1.getModel();
		if(!isResidedIn(comp, classifier))
		{
			SimpleElementResidence simpleElementResidence = new SimpleElementResidence(store);
			simpleElementResidence.createElementResidence(classifier, comp);
		}
		List ee = classifier.getSupplierDependencys();
		for(int i = ee.size(); i > 0; i--)
		{
			UDependency dep = (UDependency)ee.get(i - 1);
			List cor = dep.getClient();
			// Clients are compared by identity; the inner loop runs over every client, so a
			// dependency whose client list names comp twice reaches remove() twice.
			for(int j = cor.size(); j > 0; j--)
			{
				UModelElement cor1 = (UModelElement)cor.get(j - 1);
				if(cor1 == comp)
				{
					SimpleDependency simpleDependency = new SimpleDependency(store, dep);
					simpleDependency.remove();
				}
			}

		}

	}

	/**
	 * Adds node to the component's deployment locations unless getAllDeploymentLocations already
	 * holds it.
	 */
	private static void attachComponentToNode(EntityStore store, IJomtPresentation p1, UNode node)
	{
		UComponent comp = (UComponent)p1.getModel();
		if(!isDeployedOn(node, comp))
		{
			SimpleComponent simpleComponent = new SimpleComponent(store, comp);
			simpleComponent.addDeploymentLocation(node);
		}
	}

	/**
	 * Points the component instance at node unless it already does, which also moves it off any
	 * earlier node instance.
	 */
	private static void attachComponentInstanceToNodeInstance(EntityStore store, IJomtPresentation p1, UNodeInstance node)
	{
		UComponentInstance inst = (UComponentInstance)p1.getModel();
		if(!isInNodeInstance(node, inst))
		{
			SimpleComponentInstance simpleComponentInstance = new SimpleComponentInstance(store, inst);
			simpleComponentInstance.setNodeInstance(node);
		}
	}

	/**
	 * Identity match on the container of each residence of ucl; an empty residence list gives
	 * false.
	 */
	private static boolean isResidedIn(UModelElement parent, UClassifier ucl)
	{
		List ee = ucl.getElementResidences();
		for(int i = 0; i < ee.size(); i++)
		{
			UElementResidence er = (UElementResidence)ee.get(i);
			if(er.getContainer() == parent)
				return true;
		}

		return false;
	}

	/**
	 * Uses List.contains, so the match follows equals of the elements in the list.
	 */
	private static boolean isDeployedOn(UNode node, UComponent comp)
	{
		List nl = comp.getAllDeploymentLocations();
		if(nl.contains(node))
			return true;
		return false;
	}

	/**
	 * True only when the instance's current node instance is exactly node; a null node matches an
	 * instance without one.
	 */
	private static boolean isInNodeInstance(UNodeInstance node, UComponentInstance comp)
	{
		if(comp.getNodeInstance() == node)
			return true;
		return false;
	}

	/**
	 * True when comp is among the artifact's implementation locations, compared with
	 * List.contains.
	 */
	private static boolean isImplementedBy(UModelElement comp, UArtifact arti)
	{
		List ee = arti.getAllImplementationLocations();
		if(ee.contains(comp))
			return true;
		return false;
	}

	/**
	 * True when any presentation of obj2 is among the sub-sub-elements of obj1's component
	 * instance or node instance presentations; presentations of obj1 of other kinds add nothing,
	 * so an obj1 with none of those gives false.
	 */
	private static boolean sharesInstanceDiagram(UInstance obj1, UInstance obj2)
	{
		int count = 0;
		List ppresentations = new ArrayList();
		List pres1 = obj1.getPresentations();
		for(int k = 0; k < pres1.size(); k++)
			if(TypeUtil.isInstanceOf(pres1.get(k), iComponentInstancePresentationClass != null ? iComponentInstancePresentationClass : (iComponentInstancePresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IComponentInstancePresentation"))))
				ppresentations.addAll(((IComponentInstancePresentation)pres1.get(k)).getAllSubSubElements(new ArrayList()));
			else
			if(TypeUtil.isInstanceOf(pres1.get(k), iNodeInstancePresentationClass != null ? iNodeInstancePresentationClass : (iNodeInstancePresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.INodeInstancePresentation"))))
				ppresentations.addAll(((INodeInstancePresentation)pres1.get(k)).getAllSubSubElements(new ArrayList()));

		// count only records whether a match was seen; any value above zero means some nesting
		// still links the two.
		List pres2 = obj2.getPresentations();
		for(int k = 0; k < pres2.size(); k++)
			if(ppresentations.contains((IUPresentation)pres2.get(k)))
				count++;

		if(count > 0)
			return true;
		return false;
	}

	/**
	 * Classifier counterpart of sharesInstanceDiagram, searching the sub-sub-elements of obj1's
	 * component and node presentations for any presentation of obj2.
	 */
	private static boolean sharesComponentDiagram(UClassifier obj1, UClassifier obj2)
	{
		int count = 0;
		List ppresentations = new ArrayList();
		List pres1 = obj1.getPresentations();
		for(int k = 0; k < pres1.size(); k++)
			if(TypeUtil.isInstanceOf(pres1.get(k), iComponentPresentationClass != null ? iComponentPresentationClass : (iComponentPresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation"))))
				ppresentations.addAll(((IComponentPresentation)pres1.get(k)).getAllSubSubElements(new ArrayList()));
			else
			if(TypeUtil.isInstanceOf(pres1.get(k), iNodePresentationClass != null ? iNodePresentationClass : (iNodePresentationClass = loadClassByName("JP.co.obnevio.caddies.jomt.jmodel.INodePresentation"))))
				ppresentations.addAll(((INodePresentation)pres1.get(k)).getAllSubSubElements(new ArrayList()));

		List pres2 = obj2.getPresentations();
		for(int k = 0; k < pres2.size(); k++)
			if(ppresentations.contains((IUPresentation)pres2.get(k)))
				count++;

		if(count > 0)
			return true;
		return false;
	}

	/**
	 * Adds a model dependency with stereotype "reside" between comp and cl, then draws it on every
	 * diagram that shows both: one dependency presentation per pair of a comp presentation and a
	 * cl presentation on the same diagram.
	 */
	private static void createResidenceDependency(EntityStore store, IJomtPresentation cpres, UComponent comp, UClassifier cl)
	{
		// A null component ends the call before any model or presentation is created.
		if(comp == null)
			return;
		SimpleDependency simpleDependency = new SimpleDependency(store);
		// The model dependency is created even when no diagram shows both elements, in which case
		// it has no presentation.
		UDependency dep = simpleDependency.createDependency(comp, cl);
		simpleDependency.addStereotype("reside");
		List compp = comp.getPresentations();
		// Pairs are matched by diagram identity. Example: comp on two diagrams and cl on one of
		// them gives one dependency presentation; cl shown twice on that diagram gives two.
		for(int i = 0; i < compp.size(); i++)
		{
			IUPresentation cp = (IUPresentation)compp.get(i);
			UDiagram dgm = cp.getDiagram();
			List clp = cl.getPresentations();
			for(int j = 0; j < clp.size(); j++)
			{
				IUPresentation clp1 = (IUPresentation)clp.get(j);
				if(clp1.getDiagram() == dgm)
				{
					IDependencyPresentation dep1 = new DependencyPresentation();
					// The new presentation joins the store before it is put on the diagram, so a
					// failed addPresentation leaves it in the store without endpoints.
					store.addEntity(dep1);
					SimpleDiagram simpleDiagram = new SimpleDiagram(store, dgm);
					// An IllegalModelTypeException skips the rest of this pair's setup and the
					// loops continue with the next pair.
					try
					{
						simpleDiagram.addPresentation(dep1, dep);
						dep1.setSourcePresentation(clp1);
						dep1.setTargetPresentation(cp);
					}
					catch(IllegalModelTypeException _ex) { }
				}
			}
		}
	}

	/**
	 * Same as createResidenceDependency with stereotype "implement" and an artifact in place of
	 * the classifier; the new presentation runs from an artifact presentation to a component
	 * presentation on the same diagram.
	 */
	private static void createImplementDependency(EntityStore store, IJomtPresentation cpres, UArtifact cl, UComponent comp)
	{
		if(comp == null)
			return;
		SimpleDependency simpleDependency = new SimpleDependency(store);
		UDependency dep = simpleDependency.createDependency(comp, cl);
		simpleDependency.addStereotype("implement");
		List compp = comp.getPresentations();
		for(int i = 0; i < compp.size(); i++)
		{
			IUPresentation cp = (IUPresentation)compp.get(i);
			UDiagram dgm = cp.getDiagram();
			List clp = cl.getPresentations();
			for(int j = 0; j < clp.size(); j++)
			{
				IUPresentation clp1 = (IUPresentation)clp.get(j);
				if(clp1.getDiagram() == dgm)
				{
					IDependencyPresentation dep1 = new DependencyPresentation();
					store.addEntity(dep1);
					SimpleDiagram simpleDiagram = new SimpleDiagram(store, dgm);
					try
					{
						simpleDiagram.addPresentation(dep1, dep);
						dep1.setSourcePresentation(clp1);
						dep1.setTargetPresentation(cp);
					}
					catch(IllegalModelTypeException _ex) { }
				}
			}
		}
	}

	/**
	 * Resolves a class through Class.forName, which also initializes it. A missing class is
	 * rethrown as NoClassDefFoundError, an unchecked Error, so the lazy lookups inside the type
	 * tests need no try blocks and a missing class stops the operation.
	 */
	public static Class loadClassByName(String name)
	{
		Class c=null;
		try {
			c = Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		return c;
	}

	/**
	 * Runs once at class initialization; the lookup fields have no initializer and stay null until
	 * first use.
	 */
	static 
	{
		defaultBounds = createDefaultBounds();
	}
}
