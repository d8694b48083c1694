/*
 * Wraps a UComponent model element and manages three two-sided links: implementing artifacts,
 * nodes the component is deployed on, and resident elements. Each add or remove changes both ends
 * and records both with EntityStore.recordModifyIfActive first. getParameters and setParameters
 * carry the three lists through a parameter map. resetMergeRelation moves links from a merged
 * component onto this one, and validate checks each link for store membership and its inverse.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponentImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementResidence;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.DrawingUtil;
import unnamed.EntityStore;
import unnamed.TypeChecker;

public class SimpleComponent
	extends SimpleClassifier {

	/**
	 * Set by setElement only when the element passes the UComponent check; otherwise it keeps its
	 * previous value.
	 */
	private UComponent uComponent;

	public SimpleComponent() {
	}

	public SimpleComponent(EntityStore onMemoryRepository) {
		super(onMemoryRepository);
    }

	public SimpleComponent(EntityStore onMemoryRepository, UComponent component) {
		super(onMemoryRepository);
		setElement(component);
    }

	public void setElement( UElement element) {
		// The superclass receives every element, whether it matches or not.
		if (TypeChecker.isInstance(element, class$JP$co$esm$caddies$uml$Foundation$Core$UComponent == null ? (class$JP$co$esm$caddies$uml$Foundation$Core$UComponent =
		class$("JP.co.obnevio.caddies.uml.Foundation.Core.UComponent")) : class$JP$co$esm$caddies$uml$Foundation$Core$UComponent)) {
			uComponent = (UComponent) element;
		}
		super.setElement(element);
	}

	public UComponent createComponent(UNamespace namespace) {
		UComponent component = new UComponentImp();

		entityStore.addEntity(component);
		setElement(component);

		setNamespace(namespace, component);

		return component;
	}

	public UComponent createComponent(UNamespace namespace, String name) {
		// The name is set through the wrapper, which works because createComponent has already
		// made the new component current.
		UComponent component = createComponent(namespace);
		setName(name);
		return component;
	}

	public void remove() {
		// Points SimpleUmlUtil at this wrapper's store before the links are torn down.
		SimpleUmlUtil.setEntityStore(entityStore);
		EntityStore.recordModifyIfActive(uComponent);
		// Implementations, deployment locations and resident elements are all detached before the
		// superclass removal.
		removeImplementation();
		removeDeploymentLocation();
		removeResidentElement();
		super.remove();
	}


	public void removeResidentElement() {
		List elementResidences = uComponent.getAllResidentElements();
		if ( elementResidences != null ) {
			// Iterates an array copy taken before any removal, and removes each residence through
			// its own SimpleElementResidence wrapper.
			Object array[] = elementResidences.toArray();
			int size = array.length;
			for( int i = 0; i < size; i++ ) {
				UElementResidence elementResidence = (UElementResidence)array[i];
				SimpleElementResidence simple = new SimpleElementResidence( entityStore, elementResidence );
				simple.remove();
			}
		}//if
	}

	public void removeDeploymentLocation() {
		List nodes = uComponent.getAllDeploymentLocations();
		if( nodes != null ) {
			// The array copy is taken first because each removeDeploymentLocation call changes the
			// component's links.
			Object array[] = nodes.toArray();
			int size = array.length;
			for( int i = 0; i < size; i++ ) {
				UNode node = (UNode)array[i];
				removeDeploymentLocation( node );
			}//for
		}//if
	}

	public void removeImplementation() {
		List artifacts = uComponent.getAllImplementations();
		if( artifacts != null ) {
			// The array copy is taken first because each removeImplementation call changes the
			// component's links.
			Object array[] = artifacts.toArray();
			int size = array.length;
			for( int i = 0; i < size; i++ ) {
				UArtifact artifact = (UArtifact)array[i];
				removeImplementation( artifact );
			}//for
		}//if
	}

    /**
     * Each list is stored only when non-null, under a fixed key that setParameters reads back.
     */
    public Map getParameters() {
        Map params = super.getParameters();
        List implementations = uComponent.getAllImplementations();
        if( implementations != null ) {
            params.put( "i45", implementations );
        }
        List deploymentLocations = uComponent.getAllDeploymentLocations();
        if( deploymentLocations != null ) {
            params.put( "d17", deploymentLocations );
        }
        List elementResidences = uComponent.getAllResidentElements();
        if( elementResidences != null ) {
            params.put( "r21", elementResidences );
        }

        return params;
    }

    public void setParameters( Map params ) {
    	// Deployment locations, implementations and resident elements are added to the existing
    	// links, not used to replace them, and then the superclass parameters are applied.
    	setParamDeploymentLocations( (List)params.get( "d17" ) );
        setParamImplementations( ( List )params.get( "i45") );
        setParamResidentElements( (List)params.get( "r21" ) );
        super.setParameters( params );
    }

    private void setParamResidentElements( List elements ) {
        if( elements != null ) {
            for( int i = 0; i < elements.size(); i++ ) {
                UElementResidence ele = ( UElementResidence )( elements.get( i ) );
                addResidentElement( ele );
            }
        }
    }

    private void setParamImplementations( List elements ) {
        if( elements != null ) {
            for( int i = 0; i < elements.size(); i++ ) {
                UArtifact ele = ( UArtifact )( elements.get( i ) );
                addImplementation( ele );
            }
        }
    }

    private void setParamDeploymentLocations( List elements ) {
		if( elements != null ) {
			for(int i=0;i<elements.size();i++) {
				UNode ele = (UNode)(elements.get(i));
				addDeploymentLocation(ele);
			}
		}
    }

    /**
     * Updates both ends: the component gains the residence, and the residence's container is set
     * to this component.
     */
    public void addResidentElement( UElementResidence elementResid ) {
    	EntityStore.recordModifyIfActive(uComponent);
        uComponent.addResidentElement( elementResid );
        EntityStore.recordModifyIfActive(elementResid);
        elementResid.setContainer( uComponent );
    }

    public void removeResidentElement( UElementResidence elementResidence ){
    	EntityStore.recordModifyIfActive(uComponent);
    	uComponent.removeResidentElement(elementResidence);
    	EntityStore.recordModifyIfActive(elementResidence);
    	// The residence is left with no container.
    	elementResidence.setContainer( null );
    }

    /**
     * The artifact also lists this component among its implementation locations.
     */
    public void addImplementation( UArtifact artifact ) {
    	EntityStore.recordModifyIfActive(uComponent);
    	uComponent.addImplementation( artifact );
    	EntityStore.recordModifyIfActive(artifact);
    	artifact.addImplementationLocation( uComponent );
    }


    public void removeImplementation( UArtifact artifact ) {
    	EntityStore.recordModifyIfActive(uComponent);
    	uComponent.removeImplementation( artifact );
    	EntityStore.recordModifyIfActive(artifact);
    	artifact.removeImplementationLocation( uComponent );
    }

    /**
     * The node also lists this component among its deployed components.
     */
    public void addDeploymentLocation ( UNode deployt ) {
    	EntityStore.recordModifyIfActive(uComponent);
    	uComponent.addDeploymentLocation( deployt );
    	EntityStore.recordModifyIfActive(deployt);
    	deployt.addDeployedComponent( uComponent );
    }

    public void removeDeploymentLocation ( UNode deployt ) {
    	EntityStore.recordModifyIfActive(uComponent);
    	uComponent.removeDeploymentLocation( deployt );
    	EntityStore.recordModifyIfActive(deployt);
    	deployt.removeDeployedComponent(uComponent);
    }

	/**
	 * Moves each link of the merged component that has no equivalent here (matched by ID when
	 * isCheckID is set). For artifacts and nodes, the wrapper briefly swaps its element to the
	 * merged component so that the same remove helpers detach the link there, then swaps back and
	 * adds the link here.
	 */
	public void resetMergeRelation(UElement mergedUml, boolean isCheckID, boolean isChangeProperty) {
		super.resetMergeRelation(mergedUml, isCheckID, isChangeProperty);
		if (TypeChecker.isInstance(mergedUml, class$JP$co$esm$caddies$uml$Foundation$Core$UComponent == null ?
			(class$JP$co$esm$caddies$uml$Foundation$Core$UComponent =
			 class$("JP.co.obnevio.caddies.uml.Foundation.Core.UComponent")) : class$JP$co$esm$caddies$uml$Foundation$Core$UComponent)) {
			UComponent mergedComp = (UComponent) mergedUml;

			Object[] artifacts = mergedComp.getAllImplementations().toArray();
			for (int i = 0; i < artifacts.length; i++) {
				UArtifact element = (UArtifact) artifacts[i];
				if (!(DrawingUtil.containsEquivalent(uComponent.getAllImplementations(), element, isCheckID))) {
					UComponent thisComponent = uComponent;
					// setElement also changes the superclass's element, so the next line's swap
					// back restores both.
					this.setElement(mergedUml);
					 removeImplementation(element);
					this.setElement(thisComponent);
					 addImplementation(element);
				}
			}

			Object[] endes = mergedComp.getAllResidentElements().toArray();
			for (int i = 0; i < endes.length; i++) {
			    UElementResidence other = (UElementResidence) endes[i];
			    if (!DrawingUtil.containsEquivalent(uComponent.getAllResidentElements(), other, isCheckID)) {
					// Resident elements are moved by resetting their container through their
					// existing wrapper obtained from SimpleUmlUtil.
					SimpleElementResidence elementResidence1 = (SimpleElementResidence) SimpleUmlUtil.getSimpleUml(other);
					elementResidence1.setContainer(uComponent);
			    }
			}

			// Comparisons use a copy of this component's locations taken before any are added
			// during the loop.
			List deploymentLocations = new ArrayList();
			deploymentLocations.addAll(uComponent.getAllDeploymentLocations());
			Object[] mergedNodes = mergedComp.getAllDeploymentLocations().toArray();
			for (int i = 0; i < mergedNodes.length; i++) {
			    UNode affix = (UNode) mergedNodes[i];
			    if (!DrawingUtil.containsEquivalent(deploymentLocations, affix, isCheckID)) {
					UComponent thisComponent = uComponent;
					this.setElement(mergedUml);
					removeDeploymentLocation(affix);
					this.setElement(thisComponent);
					addDeploymentLocation(affix);
			    }
			}
		}
    }

	/**
	 * Runs the three link checks before the superclass validation.
	 */
	public void validate() {
		residentElementValidator();
		implementationValidator();
		deploymentLocationValidator();
		super.validate();
	}

	private void residentElementValidator() {
		List residentElements = this.uComponent.getAllResidentElements();
		Iterator it = residentElements.iterator();
		while (it.hasNext()) {
			UElementResidence residentElement =
				(UElementResidence) it.next();
			if (!entityStore.contains(residentElement)) {
				entityStoreErrorMsg(residentElement, "residentElement");
			}
			// Compared by identity: the residence's container must be this exact component.
			if (!(this.uComponent == residentElement.getContainer())) {
				inverseErrorMsg(residentElement, "residentElement");
			}
		}
	}

	private void implementationValidator() {
		List implementations = this.uComponent.getAllImplementations();
		Iterator it = implementations.iterator();
		while (it.hasNext()) {
			UArtifact implementation = (UArtifact) it.next();
			if (!entityStore.contains(implementation)) {
				entityStoreErrorMsg(implementation, "implementation");
			}
			// Each artifact must be in the store and list this component among its implementation
			// locations.
			if (!(implementation.getAllImplementationLocations().contains(this.uComponent))) {
				inverseErrorMsg(implementation, "implementation");
			}
		}
	}

	private void deploymentLocationValidator() {
		List deploymentLocations = this.uComponent.getAllDeploymentLocations();
		Iterator it = deploymentLocations.iterator();
		while (it.hasNext()) {
			UNode deploymentLocation = (UNode) it.next();
			if (!entityStore.contains(deploymentLocation)) {
				entityStoreErrorMsg(deploymentLocation, "deploymentLocation");
			}
			// Each node must be in the store and list this component among its deployed
			// components.
			if (!(deploymentLocation.getAllDeployedComponents().contains(this.uComponent))) {
				inverseErrorMsg(deploymentLocation, "deploymentLocation");
			}
		}
	}


	/**
	 * Loads a class by name for the type checks, turning a missing class into
	 * NoClassDefFoundError.
	 */
	public static Class class$(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	 }

	 /**
	  * Cached Class object, filled on first use by setElement or resetMergeRelation.
	  */
	 public static Class class$JP$co$esm$caddies$uml$Foundation$Core$UComponent;
}
