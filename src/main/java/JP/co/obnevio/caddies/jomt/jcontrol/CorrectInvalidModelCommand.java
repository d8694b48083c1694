/*
 * Repairs an inconsistent model in the current project's entity store. It runs inside the single
 * transaction that the base class opens in execute. correct walks a snapshot of all stored
 * elements once and sends each through a chain of type checks. The repairs restore missing back
 * links between stereotypes, generalizations, paired presentations and note anchors, re-add
 * referenced elements that dropped out of the store, and remove elements whose owner, container or
 * counterpart is gone. Model elements whose count of annotating comments disagrees with the note
 * anchors and note presentations found for them have that inverse list reset, and four narrower
 * corrections then run on the same project in the same transaction.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationEndRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuard;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import unnamed.AppLog;
import unnamed.ModelTraversal;
import unnamed.JomtEntityStore;

/**
 * 不正なモデルを修正する。
 *
 */
public class CorrectInvalidModelCommand extends CorrectModelCommand {

    /**
     * Chosen from the menu, the command first asks whether to go on, for it cannot be undone; the
     * imports that run it after reading a file do not ask.
     */
    public void execute() {
        // The prompt appears only when the triggering event is named CorrectInvalidModel, and any
        // answer other than YES returns without touching the model; with no action event the
        // correction runs at once.
        if (actionEvent != null && "CorrectInvalidModel".equals(actionEvent.getName())
            && AppLog.showConfirm("app", "askCorrectModel") != JOptionPane.YES_OPTION) {
            return;
        }
        // The base execute wraps correct in a transaction, rolls it back on failure and clears the
        // undo history on success.
        super.execute();
    }
    
    /**
     * Makes one pass over a snapshot of every element, restoring two-way links and removing
     * elements whose owner or container is no longer in the store, then runs the narrower
     * corrections. It does nothing when no project is set.
     */
    public void correct() throws IllegalModelTypeException {
        if( project == null ) {
            return;
        }
        
        JomtEntityStore doc = project.doc;
        // SimpleUmlUtil is pointed at this store before any getSimpleUml(...).remove() below, so
        // the removals act on this project's document.
        SimpleUmlUtil.setEntityStore( doc );
        // The elements are copied to an array so that entities added or removed during the pass do
        // not disturb the loop; an element removed earlier in the pass is still visited when its
        // turn comes.
        Object[] allElements = doc.getAllElements().toArray();
        // Behaviors are gathered once here and reused for every association end below, to find the
        // package that owns the end's type.
        List allBehaviorList = ModelTraversal.getAllBehaviors( doc );
        
        for( int i = 0; i < allElements.length; i++ ) {
            Object entity = allElements[i];
            if( entity instanceof UModelElement ) {
                UModelElement me = (UModelElement)entity;
                
                // Each stereotype of the element is put back into the store if missing. If the
                // stereotype does not list this element among those it extends, its extended list
                // is replaced by this element alone, so after such a repair it extends only this
                // element.
                Iterator stereotypes = me.getStereotypes().iterator();
                while( stereotypes.hasNext() ) {
                    UStereotype stereo = (UStereotype)stereotypes.next();
                    if( !doc.contains( stereo ) ) {
                        doc.addEntity( stereo );
                    }
                    if( !stereo.getExtendedElements().contains( me ) ) {
                        stereo.removeAllExtendedElements();
                        stereo.addExtendedElement( me );
                    }
                }
                
                // 注釈付き参照構造の不整合を修正
                if( !isConsistent(me) ) {
                    resetAnnotatedElementInv( me );
                }
            }
            
            // From here each entity takes only the first branch whose type it matches, so the
            // order of these checks decides which repair an entity matching several of the types
            // receives.
            if( entity instanceof UGuard ) {
                if( !isDocumentValid(doc) ) {
                    UGuard guard = (UGuard)entity;
                    SimpleUmlUtil.getSimpleUml(guard).remove();
                }
            } else if( entity instanceof UGeneralization ) {
                // Both ends of the generalization get their link back to it when it is missing;
                // the supertype and subtype are used without a null check, so a null end throws
                // and execute rolls back the whole pass.
                UGeneralization gene = (UGeneralization)entity;
                
                UGeneralizableElement super1 = gene.getSupertype();
                if( !super1.getSpecializations().contains( gene ) ) {
                    super1.addSpecialization( gene );
                }
                
                UGeneralizableElement sub = gene.getSubtype();
                if( !sub.getGeneralizations().contains( gene ) ) {
                    sub.addGeneralization( gene );
                }
            } else if( entity instanceof UComment ) {
                UComment comment = (UComment)entity;
                
                // Null entries are filtered out, and the list is rebuilt only when some were
                // found; for example three entries with one null leave two survivors, so the
                // comment is cleared and those two are re-added in their original order.
                List correctAnnotatedElement = new ArrayList();
                Iterator it = comment.getAnnotatedElement().iterator();
                while( it.hasNext() ) {
                    UModelElement element = (UModelElement)it.next();
                    
                    if( element != null ) {
                        correctAnnotatedElement.add( element );
                    }
                }
                
                if( comment.getAnnotatedElement().size() != correctAnnotatedElement.size() ) {
                    comment.removeAllAnnotatedElements();
                    Iterator it2 = correctAnnotatedElement.iterator();
                    while( it2.hasNext() ) {
                        comment.addAnnotatedElement( (UModelElement)it2.next() );
                    }
                }
            } else if( entity instanceof UElementOwnership ) {
                // An ownership with no namespace is dropped straight from the store, one with no
                // owned element is removed through its SimpleUml wrapper, and one whose namespace
                // or owned element does not point back to it is removed the same way.
                UElementOwnership ownership = (UElementOwnership)entity;
                
                if( ownership.getNamespace() == null ) {
                    doc.removeEntity( ownership );
                } else if( ownership.getOwnedElement() == null ) {
                    SimpleUmlUtil.getSimpleUml( ownership ).remove();
                } else {
                    if( !ownership.getNamespace().getOwnedElementOwnerships().contains( ownership )
                    || ownership.getOwnedElement().getNamespaceOwnership() != ownership ) {
                        // 整合が取れない場合は削除してしまう。
                        SimpleUmlUtil.getSimpleUml( ownership ).remove();
                    }
                }
            } else if( entity instanceof UStereotype ) {
                // Only the first extended element is examined: if it is still stored, it gets the
                // stereotype back when it lacks it; a stereotype that extends nothing, or whose
                // first element has left the store, is removed.
                UStereotype stereo = (UStereotype)entity;
                
                if( !stereo.getExtendedElements().isEmpty()
                 && doc.contains( (UModelElement)stereo.getExtendedElements().get(0) ) ) {
                    UModelElement me = (UModelElement)stereo.getExtendedElements().get(0);
                    if( !me.getStereotypes().contains( stereo ) ) {
                        me.addStereotype( stereo );
                    }
                } else {
                    SimpleUmlUtil.getSimpleUml( (UStereotype)entity ).remove();
                }
            } else if( entity instanceof UPartition ) {
                // A partition whose activity graph has left the store is removed.
                UPartition partition = (UPartition)entity;
                
                if( !doc.contains( partition.getActivityGraph() ) ) {
                    SimpleUmlUtil.getSimpleUml( partition ).remove();
                }
            } else if( entity instanceof UClassifierInState ) {
                // Every state this classifier-in-state refers to is added back to the store if it
                // fell out, keeping the reference intact instead of dropping it.
                UClassifierInState ciState = (UClassifierInState)entity;
                
                List inStates = ciState.getInStates();
                Iterator it = inStates.iterator();
                while( it.hasNext() ) {
                    UState inState = (UState)it.next();
                    if( !doc.contains( inState ) ) {
                        doc.addEntity( inState );
                    }
                }
            } else if( entity instanceof UStateVertex ) {
                // A state that some classifier-in-state refers to is kept even when its container
                // is gone. Any other vertex is removed when its container is not in the store and
                // ModelTraversal does not report it as a top state under the model root.
                boolean isStateAndReferenced = false;
                if( entity instanceof UState ) {
                    UState state = (UState)entity;
                    if( !state.getInStatesInv().isEmpty() ) {
                        isStateAndReferenced = true;
                    }
                }
                
                UStateVertex stateVertex = (UStateVertex)entity;
                if( !isStateAndReferenced
                 && !doc.contains( stateVertex.getContainer() )
                 && !ModelTraversal.isTopStateInModel( doc.getEntityRoot(), stateVertex ) ) {
                    SimpleUmlUtil.getSimpleUml( stateVertex ).remove();
                }
            } else if( entity instanceof UMessage ) {
                // A message's action missing from the store is added back; messages without an
                // action are left alone.
                UMessage message = (UMessage)entity;
                if( message.getAction() != null
                 && !doc.contains( message.getAction() ) ) {
                    doc.addEntity( message.getAction() );
                }
            } else if( entity instanceof UAssociationEndRole ) {
                // An association end role is moved into its association's namespace whenever the
                // two differ, through the SimpleModelElement wrapper.
                UAssociationEndRole aer = (UAssociationEndRole)entity;
                
                UAssociation ass = aer.getAssociation();
                if( ass.getNamespace() != aer.getNamespace() ) {
                    SimpleModelElement uml = (SimpleModelElement)SimpleUmlUtil.getSimpleUml(aer);
                    uml.setNamespace( ass.getNamespace(), aer );
                }
            } else if( entity instanceof UAssociationEnd ) {
                // Only ends whose type is set and still stored are checked; the end is moved into
                // the package that ModelTraversal finds for that type among the behaviors gathered
                // at the start, whenever its namespace differs.
                UAssociationEnd ae = (UAssociationEnd)entity;
                
                if( ae.getType() != null && doc.contains( ae.getType() ) ) {
                    UPackage owningPackage = ModelTraversal.findOwningPackage( allBehaviorList, ae.getType() );
                    if( ae.getNamespace() != owningPackage ) {
                        SimpleModelElement uml = (SimpleModelElement)SimpleUmlUtil.getSimpleUml( ae );
                        uml.setNamespace( owningPackage, ae );
                    }
                }
            } else if( entity instanceof IUPresentation ) {
                IUPresentation up = (IUPresentation)entity;
                
                {
                    // Servers and clients are copied to arrays so links can be removed while
                    // walking them. A link is dropped when the other presentation is no longer
                    // stored or does not list this one back, so only links present on both sides
                    // survive.
                    IUPresentation servers[] = (IUPresentation[])up.getServers().toArray( new IUPresentation[0] );
                    for( int j = 0; j < servers.length; j++ ){
                    	// IUPresentationが無い時は、linkを削除する
                        if( !doc.contains( servers[j] ) ){
                        	up.removeServer( servers[j] );
                        } else if( !servers[j].getClients().contains( up ) ) {
                        	up.removeServer( servers[j] );
                        }
                    }
                    
                    IUPresentation clients[] = (IUPresentation[])up.getClients().toArray( new IUPresentation[0] );
                    for( int k = 0; k < clients.length; k++ ){
						// IUPresentationが無い時は、linkを削除する
						if (!doc.contains(clients[k])) {
							up.removeClient(clients[k]);
						} else if (!clients[k].getServers().contains(up)) {
							up.removeClient(clients[k]);
						}
                    }
                }
                
                // 壊れた注釈付き要素のプレゼンテーションを削除
                if( entity instanceof INoteAnchorPresentation ) {
                    // A note anchor with no note or no target presentation is removed from the
                    // store. Otherwise the comment shown by the note and the target's model
                    // element are linked in both directions, adding whichever side is missing.
                    INoteAnchorPresentation na = (INoteAnchorPresentation)entity;
                    INotePresentation np = (INotePresentation)na.getNotePresentation();

                    if( np == null ) {
                        doc.removeEntity(na);
                    } else {
                        UComment comment = (UComment)np.getModel();
                        IUPresentation target = na.getTargetPresentation();

                        if( target == null ) {
                            doc.removeEntity(na);
                        } else {
                            UModelElement targetElement = target.getModel();
                            if( !targetElement.getAnnotatedElementInv().contains( comment ) ) {
                                targetElement.addAnnotatedElementInv( comment );
                            }
                            if( !comment.getAnnotatedElement().contains( targetElement ) ) {
                                comment.addAnnotatedElement( targetElement );
                            }
                        }
                    }
                }
            } else if( entity instanceof UDiagram ) {
                // Presentations no longer in the store are detached from the diagram; the array
                // copy keeps the removal from disturbing the walk.
                UDiagram diagram = (UDiagram)entity;
                IUPresentation presentations[] =
                    (IUPresentation[])diagram.getPresentations().toArray( new IUPresentation[0] );
                for( int j = 0; j < presentations.length; j++ ){
                    if( !doc.contains( presentations[j] ) ){
                        diagram.removePresentation( presentations[j] );
                    }
                }
            }
        }
        // The narrower corrections run in the same transaction: constraints, target scopes, the
        // parts of transitions and the types of features and parameters.
        CorrectModelCommand[] more = { new CorrectModelForConstraintCommand(),
            new CorrectTargetScopeCommand(), new CorrectTransitionCommand(), new CorrectTypeCommand() };
        for( int i = 0; i < more.length; i++ ) {
            // Each narrower command is given this project explicitly, replacing the one its
            // constructor read, and only correct is called, so none asks for confirmation or opens
            // its own transaction; an exception from any of them reaches execute, which rolls back
            // this whole pass.
            more[i].setProject( project );
            more[i].correct();
        }
    }
    
    /**
     * Delegates to SimpleModelElement; correct calls it when isConsistent reports a mismatch.
     */
    public static void resetAnnotatedElementInv( UModelElement element ) {
        SimpleModelElement.resetAnnotatedElementInv( element );
    }
    
    /**
     * 注釈付き参照不整合のチェック
     */
    private boolean isConsistent( UModelElement me ) {
        // CommentとDiagramはチェックしない
        if( me instanceof UComment || me instanceof UDiagram ) {
            // Comments and diagrams are never reset by correct.
            return true;
        }
        
        // The element passes when the number of comments annotating it equals the note anchors
        // attached to its presentations plus the note presentations on its diagrams. For example,
        // two presentations with one and two anchor clients and one note presentation on its
        // diagrams give 1 + 2 + 1 = 4, so an inverse list of four entries passes and any other
        // size triggers a reset.
        List annotatedElementInvList = me.getAnnotatedElementInv();
        
        int count = 0;
        Iterator it = me.getPresentations().iterator();
        while( it.hasNext() ) {
            UPresentation presentation = (UPresentation)it.next();
            
            count += countNoteAnchors( presentation );
        }
        
        count += countNotePresentations( me );
        
        if( annotatedElementInvList.size() != count ) {
            return false;
        }
        
        return true;
    }
    
    /*
     * 要素に対するアンカーの数を数える
     */
    private int countNoteAnchors( UPresentation presentation ) {
        int count = 0;
        
        // Only clients whose class is NoteAnchorPresentation are counted; every other client is
        // ignored.
        Iterator it = presentation.getClients().iterator();
        while( it.hasNext() ) {
            UPresentation client = (UPresentation)it.next();
            if( client instanceof NoteAnchorPresentation ) {
                count++;
            }
        }
        
        return count;
    }
    
    /*
     * 要素のダイアグラム上のNotePresentationを数える
     */
    private int countNotePresentations( UModelElement me ) {
        int count = 0;
        
        UDiagram diagram;
        UPresentation[] presentations;
        // Every NotePresentation on each diagram that SimpleUml reports for the element is
        // counted, whichever comment that note presents.
        Iterator it = SimpleUmlUtil.getSimpleUml(me).getDiagrams().iterator();
        while( it.hasNext() ) {
            diagram = (UDiagram)it.next();
            presentations = (UPresentation[])diagram.getPresentations().toArray( new UPresentation[0] );
            for( int i = 0; i < presentations.length; i++ ) {
                if( presentations[i] instanceof NotePresentation ) {
                    count++;
                }
            }
        }
        
        return count;
    }
    
    private boolean isDocumentValid( JomtEntityStore doc ) {
        return  true;
    }
}
