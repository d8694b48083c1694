/*
 * Repairs constraints and the elements they constrain in one pass over a snapshot of all elements.
 * A constraint is realigned with the namespace of its first constrained element, and one that
 * constrains nothing is removed. Constraints with exactly two constrained elements are left as
 * they are. Every other model element drops any constraint that does not list it among its
 * constrained elements.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.List;

import unnamed.JomtEntityStore;

/**
 * 制約のモデル構造の不整合を修正する
 *
 */
public class CorrectModelForConstraintCommand extends CorrectModelCommand {
    
    /**
     * Set at the start of correct and read by fixConstraintNamespace.
     */
    private JomtEntityStore doc;
    
    public void correct() throws IllegalModelTypeException {
        doc = project.doc;
        // The snapshot lets constraints be removed and re-owned during the loop without disturbing
        // it.
        Object[] es = doc.getAllElements().toArray();
        
        for( int i = 0; i < es.length; i++ ) {
            Object e = es[i];
            if( e instanceof UConstraint ) {
                fixConstraintNamespace( (UConstraint)e );
            } else if( e instanceof UModelElement ) {
                cleanConstraints(( UModelElement)e );
            }
        }
    }
    
    private void cleanConstraints( UModelElement me ) {
        // Copied to an array so removeConstraint can run during the loop.
        Object[] constraints = me.getConstraints().toArray();
        for( int i = 0; i < constraints.length; i++ ) {
            UConstraint constraint = (UConstraint)constraints[i];
            if( !constraint.getConstrainedElements().contains( me ) ) {
                me.removeConstraint( constraint );
            }
        }
    }
    
    /*
     * 制約の参照モデル要素とネームスペース所属が整合していない場合修正する
     */
    private void fixConstraintNamespace( UConstraint constraint ) {
        // Example: with constrained elements A, B and C, A is taken as the owner and the
        // constraint moves into A's namespace when it differs; with just A and B the constraint is
        // untouched; with none it is removed.
        List constrainedElements = constraint.getConstrainedElements();
        if( constrainedElements.isEmpty() ) {
            removeElement( constraint );
            return;
        } else if( constrainedElements.size() == 2 ) {
            return;
        }
        
        UModelElement ownerObject = (UModelElement)constrainedElements.get( 0 );
        UElementOwnership ownership = constraint.getNamespaceOwnership();
        // An ownership no longer in the store is removed and the constraint is re-attached to the
        // owner's namespace, even when that is null; the next check then handles an ownership that
        // is stored but points to another namespace.
        if( !doc.contains( ownership ) ) {
            removeElement( ownership );
            setConstraintNamespace( constraint, ownerObject.getNamespace() );
        }
        if( ownerObject.getNamespace() != null
                && constraint.getNamespace() != ownerObject.getNamespace() ) {
            setConstraintNamespace( constraint, ownerObject.getNamespace() );
        }
    }
    
    private void setConstraintNamespace( UConstraint constraint, UNamespace namespace ) {
        SimpleModelElement simple = (SimpleModelElement)SimpleUmlUtil.getSimpleUml( constraint );
        simple.setNamespace( namespace, constraint );
    }
}
