/*
 * Serves as the application's model store: it loads or builds the default project, answers
 * type-filtered queries over every stored entity, imports XMI fragments, and keeps
 * ModifyHistoryManager in step with edits. Queries walk entityIterator() and test each entity with
 * TypeChecker against UML classes that are resolved by name once and cached in the static Class
 * fields at the end of the class. History follows three paths: recordEdit adds an entry for each
 * new edit, CompoundEdit3 removes and re-adds entries on undo and redo, and saveAs pauses
 * recording while the superclass writes. The manager itself travels in the serialized stream,
 * written by afterWrite and read by onRead, which expects it as the next object.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityEdit;
import JP.co.obnevio.caddies.golf.model.EntityRoot;
import JP.co.obnevio.caddies.golf.model.SaveFailedException;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModifyHistoryManager;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModel;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.undo.StateEditable;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class JomtEntityStore extends EntityStore {
    //
    // class data
    //
    private static final Comparator nameComparator = new Comparator() {
        public int compare(Object o1, Object o2) {
            String name1 = ((UModelElement) o1).getNameString();
            String name2 = ((UModelElement) o2).getNameString();
            return name1.compareTo(name2);
        }

    };

    /**
     * Loads the bundled model from defaultModelPath(); the document name becomes "no_title" only
     * when load succeeds. ClassNotFoundException and IOException are passed to DrawingUtil.logIf
     * with AppContext.reloadFlag and reported as false, leaving the document name as it was; other
     * exceptions propagate to the caller.
     */
    public synchronized boolean loadDefaultModel() {
        boolean successfulLoad = false;
        String defaultModelFilename = defaultModelPath();
        try {
            load(defaultModelFilename);
            successfulLoad = true;
            documentName = "no_title";
        } catch (ClassNotFoundException e) {
            DrawingUtil.logIf(AppContext.reloadFlag, "JomtEntityStore:readDefaultModel -- ClassNotFoundException");
        } catch (IOException e) {
            DrawingUtil.logIf(AppContext.reloadFlag, "JomtEntityStore:readDefaultModel -- IOException");
        }
        return successfulLoad;
    }

    /**
     * No separator is inserted, so getJarDirectory() must return a path ending in one: "/opt/app/"
     * gives "/opt/app/JudeDefaultModel.jude", while "/opt/app" would give
     * "/opt/appJudeDefaultModel.jude".
     */
    public String defaultModelPath() {
        String dir = DrawingUtil.getJarDirectory();
        return dir + "JudeDefaultModel.jude";
    }

    /**
     * Builds a fresh root model named after the current document and stores it under the
     * "ProjectModel" key, plus two default diagrams when diagram is true, all inside one
     * transaction. A BadTransactionException is logged and swallowed, so a failed commit still
     * falls through to re-enabling transactions (always to true, not the earlier value) and
     * clearing the modified flag, which keeps a newly created project from counting as unsaved.
     */
    public void createDefaultModel(boolean diagram) {
        this.setTransactionOn(false);
        try {
            this.beginTransaction();
            UModel model = new SimpleModel(this).createRootModel();
            model.setNameString(getDocumentName());
            this.setEntry("ProjectModel", model);
            if(diagram) {
                createDefaultDiagrams(model);
            }
            this.commitTransaction();
        } catch (BadTransactionException e) {
            DrawingUtil.logIf(AppContext.reloadFlag, "JomtEntityStore:createDefaultModel -- BadTransactionException");
        }
        this.setTransactionOn(true);
        setModified(false);
    }

    /**
     * Creates two diagrams owned by model through one SimpleDiagram helper and registers them
     * under "DefaultClassDiagram" and "DefaultUseCaseDiagram"; it runs inside createDefaultModel's
     * transaction, so both entries are committed together with the root model.
     */
    private void createDefaultDiagrams(UPackage model) {
        SimpleDiagram diagram = new SimpleDiagram(this);
        UDiagram classDiagram = diagram.createDiagram(model);
        diagram.setName("Class Diagram");
        diagram.setDiagramType("Class Diagram");
        this.setEntry("DefaultClassDiagram", classDiagram);

        UDiagram sequenceDiagram = diagram.createDiagram(model);
        diagram.setName("UseCase Diagram");
        diagram.setDiagramType("UseCase Diagram");
        this.setEntry("DefaultUseCaseDiagram", sequenceDiagram);
    }

    /**
     * returns an Iterator over the primitive type of the given name,
     * or, if there is none, over all classifiers that have the
     * given name
     */
    public Iterator findClassifiersByName(String name) {
        List result = new ArrayList();
        // A known primitive type short-circuits the scan, so the result holds exactly that
        // primitive even when model classifiers share the name.
        UPrimitive pt = JUPrimitive.getPrimitive(name);
        if (pt != null) {
            result.add(pt);
            return result.iterator();
        }
        // Linear scan of every entity with a case-sensitive equals on the name; with no match the
        // returned iterator is empty, never null.
        for (Iterator it = entityIterator(); it.hasNext(); ) {
            Object obj = it.next();
            if (TypeChecker.isInstanceOf(obj, (classifierClass == null) ? (classifierClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier" )) : classifierClass) &&
                ((UClassifier) obj).getNameString().equals(name)) {
                result.add(obj);
            }
        }
        return result.iterator();
    }

    /**
     * returns an unsorted List containing the entities
     * which are considered classifiers, excluding classifier roles,
     * components, nodes and artifacts. Use cases are included only
     * when the preference allows them as base classes.
     */
    public List getClassifierElements() {
        List result = new ArrayList();
        for (Iterator it = entityIterator(); it.hasNext(); ) {
            Object obj = it.next();
            if (TypeChecker.isInstanceOf(obj, (classifierClass == null) ? (classifierClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier" )) : classifierClass) &&
                !TypeChecker.isInstanceOf(obj, (classifierRoleClass == null) ? (classifierRoleClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole" )) : classifierRoleClass) &&
                !TypeChecker.isInstanceOf(obj, (componentClass == null) ? (componentClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UComponent" )) : componentClass) &&
                !TypeChecker.isInstanceOf(obj, (nodeClass == null) ? (nodeClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UNode" )) : nodeClass) &&
                !TypeChecker.isInstanceOf(obj, (artifactClass == null) ? (artifactClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact" )) : artifactClass)) {
                // Use cases pass the type filter but are kept only while the
                // "basic.seq_col.allow_usecase_baseclass" preference is true; it is read again for
                // each use case, so toggling it changes the very next call's result.
                if (TypeChecker.isInstanceOf(obj, (useCaseClass == null) ? (useCaseClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase" )) : useCaseClass)) {
                    if (AppContext.toolHolder.getBooleanWithDefault("basic.seq_col.allow_usecase_baseclass")) {
                        result.add(obj);
                    }
                } else {
                    result.add(obj);
                }
            }
        }
        return result;
    }

    /**
     * Same type filter as getClassifierElements (classifiers minus classifier roles, components,
     * nodes and artifacts), but use cases are always kept whatever the preference says.
     */
    public List getBaseElements() {
        List result = new ArrayList();
        for (Iterator it = entityIterator(); it.hasNext(); ) {
            Object obj = it.next();
            if (TypeChecker.isInstanceOf(obj, (classifierClass == null) ? (classifierClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier" )) : classifierClass) &&
                !TypeChecker.isInstanceOf(obj, (classifierRoleClass == null) ? (classifierRoleClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole" )) : classifierRoleClass) &&
                !TypeChecker.isInstanceOf(obj, (componentClass == null) ? (componentClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UComponent" )) : componentClass) &&
                !TypeChecker.isInstanceOf(obj, (nodeClass == null) ? (nodeClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UNode" )) : nodeClass) &&
                !TypeChecker.isInstanceOf(obj, (artifactClass == null) ? (artifactClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact" )) : artifactClass)) {
                result.add(obj);
            }
        }
        return result;
    }

    /**
     * Returns every UPackage entity; since a UModel is passed where createDefaultDiagrams expects
     * a UPackage, the root project model appears in this list too.
     */
    public List getPackages() {
        List result = new ArrayList();
        for (Iterator it = entityIterator(); it.hasNext(); ) {
            Object obj = it.next();
            if (TypeChecker.isInstanceOf(obj, (packageClass == null) ? (packageClass = loadClass("JP.co.obnevio.caddies.uml.ModelManagement.UPackage" )) : packageClass)) {
                result.add(obj);
            }
        }
        return result;
    }

    /**
     * getClassifierElements builds a new list on each call, so sorting it in place leaves the
     * store untouched; elements with equal names keep their scan order because Collections.sort is
     * stable.
     */
    public List getSortedClassifiers() {
        List classifiers = getClassifierElements();
        Collections.sort(classifiers, nameComparator);
        return classifiers;
    }

    public List getSortedElementsFor(UModelElement model) {
        List elements = collectElementsFor(model);
        Collections.sort(elements, nameComparator);
        return elements;
    }


    /**
     * Chooses the candidates from the type of classifier, which is re-tested for every entity: a
     * UComponentInstance gets all components, a UNodeInstance gets all nodes, and anything else
     * gets the getClassifierElements filter. For example, passing a node instance returns only
     * UNode entities, even when classes and use cases exist.
     */
    public List collectElementsFor(UModelElement classifier) {
        List result = new ArrayList();
        for (Iterator it = entityIterator(); it.hasNext(); ) {
            Object obj = it.next();
            if (TypeChecker.isInstanceOf(classifier, (componentInstanceClass == null) ? (componentInstanceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance" )) : componentInstanceClass)) {
                if (TypeChecker.isInstanceOf(obj, (componentClass == null) ? (componentClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UComponent" )) : componentClass)) {
                    result.add(obj);
                }
            } else if (TypeChecker.isInstanceOf(classifier, (nodeInstanceClass == null) ? (nodeInstanceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance" )) : nodeInstanceClass)) {
                if (TypeChecker.isInstanceOf(obj, (nodeClass == null) ? (nodeClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UNode" )) : nodeClass)) {
                    result.add(obj);
                }
            } else if (TypeChecker.isInstanceOf(obj, (classifierClass == null) ? (classifierClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier" )) : classifierClass) &&
                !TypeChecker.isInstanceOf(obj, (classifierRoleClass == null) ? (classifierRoleClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole" )) : classifierRoleClass) &&
                !TypeChecker.isInstanceOf(obj, (componentClass == null) ? (componentClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UComponent" )) : componentClass) &&
                !TypeChecker.isInstanceOf(obj, (nodeClass == null) ? (nodeClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UNode" )) : nodeClass) &&
                !TypeChecker.isInstanceOf(obj, (artifactClass == null) ? (artifactClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact" )) : artifactClass)) {
                // Use cases need the preference to be true and, on top of that, are withheld when
                // classifier is a UObject; for any other classifier they follow
                // getClassifierElements' rule.
                if (TypeChecker.isInstanceOf(obj, (useCaseClass == null) ? (useCaseClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase" )) : useCaseClass)) {
                    if (AppContext.toolHolder.getBooleanWithDefault("basic.seq_col.allow_usecase_baseclass")) {
                        if (!TypeChecker.isInstanceOf(classifier, (objectClass == null) ? (objectClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UObject" )) : objectClass)) {
                            result.add(obj);
                        }
                    }
                } else {
                    result.add(obj);
                }
            }
        }
        return result;
    }


    public List getOperations() {
        List result = new ArrayList();
        for (Iterator it = entityIterator(); it.hasNext(); ) {
            Object obj = it.next();
            if (TypeChecker.isInstanceOf(obj, (operationClass == null) ? (operationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UOperation" )) : operationClass)) {
                result.add(obj);
            }
        }
        return result;
    }

    public List getUseCases() {
        List result = new ArrayList();
        for (Iterator it = entityIterator(); it.hasNext(); ) {
            Object obj = it.next();
            if (TypeChecker.isInstanceOf(obj, (useCaseClass == null) ? (useCaseClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase" )) : useCaseClass)) {
                result.add(obj);
            }
        }
        return result;
    }

    /**
     * Copies the iterator into a new list, so callers may add to or remove from the result without
     * changing the store's contents.
     */
    public List getAllElements() {
        List result = new ArrayList();
        for (Iterator it = entityIterator(); it.hasNext(); ) {
            result.add(it.next());
        }
        return result;
    }

    /**
     * Orders by operation name alone, case-sensitively like nameComparator; same-named operations
     * from different classes stay in entity-iteration order because the sort is stable.
     */
    public List getSortedOperations() {
        List operations = getOperations();
        Collections.sort(operations, new Comparator() {
            public int compare(Object o1, Object o2) {
                String name1 = ((UModelElement) o1).getNameString();
                String name2 = ((UModelElement) o2).getNameString();
                return name1.compareTo(name2);
            }

        });
        return operations;
    }

    /**
     * Only classifiers, features and packages get a qualified name; any other element returns its
     * toString() unchanged. The path is built outward: non-package namespaces are joined with " #
     * " up to the first package, then each further namespace with " / ", stopping before the open
     * project model. Example: operation "run" in class "Task" in package "jobs" under the project
     * model gives "Task # run", then "jobs / Task # run".
     */
    public String getQualifiedName(UModelElement element) {
        String qualifiedName = element.toString();
        if (TypeChecker.isInstanceOf(element, (classifierClass == null) ? (classifierClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier" )) : classifierClass) ||
            TypeChecker.isInstanceOf(element, (featureClass == null) ? (featureClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UFeature" )) : featureClass) ||
            TypeChecker.isInstanceOf(element, (packageClass == null) ? (packageClass = loadClass("JP.co.obnevio.caddies.uml.ModelManagement.UPackage" )) : packageClass)) {
            // prefix the enclosing non-package namespaces up to the first package:
            UNamespace namespace = element.getNamespace();
            // A nested class adds one " # " step per enclosing class, giving for example "Outer #
            // Inner # run" before any package is reached.
            while (namespace != null &&
                   !TypeChecker.isInstanceOf(namespace, (packageClass == null) ? (packageClass = loadClass("JP.co.obnevio.caddies.uml.ModelManagement.UPackage" )) : packageClass)) {
                qualifiedName = namespace.toString() + " # " + qualifiedName;
                namespace = namespace.getNamespace();
            }
            // get the enclosing packages:
            while (namespace != null) {
                // Stopping here keeps the project model's own name out of the path; if the chain
                // ends in null without reaching it, every enclosing namespace is included.
                if (namespace.equals(ModelTraversal.getOpenProjectModel())) {
                    break;
                }
                qualifiedName = namespace.toString() + " / " + qualifiedName;
                namespace = namespace.getNamespace();
            }
        }
        return qualifiedName;
    }


    /**
     * Only resets the modified flag; no entity is removed from the store.
     */
    public void clearModel() {
        setModified(false);
    }

    /**
     * Parses an XMI fragment into this store's entity root and renames the document to
     * documentName followed by the model name the parse reports, for example "draft-" plus "Shop"
     * gives "draft-Shop". The transaction state is checked before anything else, and if parsing
     * throws, the document name is left unchanged.
     */
    public void writeFragment(String fragment,
                              ModelSource source, String documentName)
        throws IOException, ClassNotFoundException, BadTransactionException, SAXException {
        checkTransactionState(3);
        source.setEntityRoot(getEntityRoot());
        source.configureParser();

        InputSource input =
            new org.xml.sax.InputSource(new BufferedReader(new StringReader(fragment)));

        // Resize suppression is a static JomtPresentation setting, so the finally block must
        // switch it off again even when parseModelName throws; otherwise it would stay on for the
        // whole application.
        JomtPresentation.setSuppressResize(true);
        String loadedDocumentName;
        try {
            loadedDocumentName = source.parseModelName(input);
        } finally {
            JomtPresentation.setSuppressResize(false);
        }

        setDocumentName(documentName + loadedDocumentName);
    }


    /** Same as writeFragment. */
    public void importXmi(String fragment, ModelSource source, String documentName)
        throws IOException, ClassNotFoundException, BadTransactionException, SAXException {
        writeFragment(fragment, source, documentName);
    }

    /** The path of a project is its document name; getFilePath and getTitle give the same. */
    public String getProjectPath() {
        return getDocumentName();
    }

    public String getFilePath() {
        return getDocumentName();
    }

    public String getTitle() {
        return getDocumentName();
    }

    /**
     * Because getProjectPath, getFilePath and getTitle all read the document name, this changes
     * what all three return.
     */
    public void setProjectPath(String path) {
        setDocumentName(path);
    }

    public void clearModified() {
        setModified(false);
    }

    public EntityRoot getRoot() {
        return getEntityRoot();
    }

    public StateEditable getEntity(String key) {
        return getEntry(key);
    }

    public void putEntity(String key, StateEditable value) {
        setEntry(key, value);
    }

    public List getAllEntities() {
        return getAllElements();
    }

    public Iterator getElements() {
        return entityIterator();
    }

    public Iterator iterator() {
        return entityIterator();
    }

    /**
     * Delegates to findClassifiersByName, so only primitives and classifiers are found, not other
     * named elements.
     */
    public Iterator findElementsByName(String name) {
        return findClassifiersByName(name);
    }

    /** The workspace follows the changes of the document; addObserver, attach, attachView and
     * setOwner do the same. */
    public void addListener(EntityStoreListener listener) {
        addEntityStoreListener(listener);
    }

    public void addObserver(EntityStoreListener listener) {
        addEntityStoreListener(listener);
    }

    public void attach(EntityStoreListener listener) {
        addEntityStoreListener(listener);
    }

    public void attachView(EntityStoreListener listener) {
        addEntityStoreListener(listener);
    }

    /**
     * The only removal alias: a listener registered through any of the five add aliases is removed
     * here.
     */
    public void removeListener(EntityStoreListener listener) {
        removeEntityStoreListener(listener);
    }

    public void setOwner(EntityStoreListener listener) {
        addEntityStoreListener(listener);
    }

    /**
     * The transaction state is checked before the visitor sees the store; if that check throws,
     * the visitor never runs.
     */
    public void visit(EntityVisitor visitor) throws BadTransactionException,
        IOException, SAXException {
        checkTransactionState(3);
        visitor.visit(this);
    }


    /**
     * Sets the dirty state based on a boolean.
     */
    public void setModified(boolean flag) {
        super.setModified(flag);
    }

    public void beforeLoad() {
        ModifyHistoryManager.getManager().setIsRecord(false);
    }

    public void onRead(ObjectInput input) {
        readHistoryFrom(input);
    }

    /**
     * Expects the next object in the stream to be the ModifyHistoryManager that writeHistoryTo
     * wrote; any Exception, including a wrong type or an exhausted stream, installs null instead
     * of failing the load.
     */
    private void readHistoryFrom(ObjectInput input){
        try{
            ModifyHistoryManager modifyHistoryManager = (ModifyHistoryManager)input.readObject();

            ModifyHistoryManager.setManager(modifyHistoryManager);
        }catch(Exception e){
            ModifyHistoryManager.setManager(null);
        }
    }

    public void afterWrite(ObjectOutputStream output)
        throws IOException {
        writeHistoryTo(output);
    }

    /**
     * Writes the current manager as a single object; readHistoryFrom reads it back from the same
     * position, so both must stay in step with the order of the other writes in the stream.
     */
    private void writeHistoryTo(ObjectOutputStream output) throws IOException{
        output.writeObject(ModifyHistoryManager.getManager());
    }


    /**
     * Commits the transaction that this thread has open; once it is committed, nothing is left to
     * do.
     */
    public void endTransaction() throws BadTransactionException {
        // Called from a thread that does not own the open transaction, this does nothing and
        // raises no exception.
        if (transactionThread == Thread.currentThread()) {
            commitTransaction();
        }
    }

    /**
     * Transactions are gathered in CompoundEdit3 so that undoing or redoing a whole transaction
     * also updates the modify history.
     */
    public TransactionEdit createCompoundEdit(){
        return new CompoundEdit3();

    }

    /**
     * Undo and redo let the superclass act first and then update ModifyHistoryManager for each
     * recorded edit in recording order, so the history follows the edits that were reverted or
     * reapplied.
     */
    class CompoundEdit3 extends TransactionEdit {
        public void undo() {
            super.undo();
            removeEditsFromModifyHistory();
        }

        public void redo() {
            super.redo();
            addEditsToModifyHistory();
        }

        private void removeEditsFromModifyHistory() {
            // Every element of edits is cast to EntityEdit, so any other kind of edit in the
            // transaction would throw ClassCastException here.
            for (int i = 0; i < edits.size(); i++) {
                EntityEdit entityEdit = (EntityEdit) edits.get(i);
                entityEdit.getEntity();
                ModifyHistoryManager.getManager().deleteHistory(entityEdit.getEntity(), entityEdit.
                                                                  getOperation());
            }

        }
        private void addEditsToModifyHistory(){
            for (int i = 0; i < edits.size(); i++) {
                EntityEdit entityEdit = (EntityEdit) edits.get(i);
                ModifyHistoryManager.getManager().addHistory(entityEdit.getEntity(), entityEdit.
                                                                  getOperation());
            }

        }
    }
    /**
     * Recording is switched off while the superclass saves and restored to its previous value in
     * finally, so a failed save leaves the recording setting exactly as it was before the call.
     */
    public void saveAs(String fileName) throws IOException,
        BadTransactionException, SaveFailedException {
        boolean oldHistoryManagerState = ModifyHistoryManager.getManager().
            isRecord();
        try {
            ModifyHistoryManager.getManager().setIsRecord(false);
            super.saveAs(fileName);
        } catch (IOException e) {
            throw e;
        } catch (BadTransactionException e2) {
            throw e2;
        } catch (SaveFailedException e3) {
            throw e3;
        } finally {
            ModifyHistoryManager.getManager().setIsRecord(oldHistoryManagerState);
        }
    }
    /**
     * The superclass records the edit first; a history entry is then added only when undoRedoState
     * is 0, so edits recorded in any other state leave the history alone.
     */
    public void recordEdit(EntityEdit edit) {
        super.recordEdit(edit);
        addHistoryOutsideUndoRedo(edit.entity, edit.getOperation());
    }
    private void addHistoryOutsideUndoRedo(Object entity, int operation){
        if (undoRedoState == 0) {
            ModifyHistoryManager.getManager().addHistory(entity, operation);
        }
    }

    /**
     * Lazily filled caches for the UML classes that the queries test against; null means not yet
     * loaded, and each query's ternary loads and stores the class on first use.
     */
    public static Class classifierClass = null; 
    public static Class classifierRoleClass = null;
    public static Class componentClass = null;
    public static Class nodeClass = null;
    public static Class artifactClass = null;
    public static Class useCaseClass = null;
    public static Class packageClass = null;
    public static Class componentInstanceClass = null;
    public static Class nodeInstanceClass = null;
    public static Class objectClass = null;
    public static Class operationClass = null;
    public static Class featureClass = null;

    /**
     * Resolves a class by name with Class.forName and turns ClassNotFoundException into
     * NoClassDefFoundError, an Error that catch (Exception) blocks do not intercept.
     */
    public static Class loadClass(String className) {
        try {
            return Class. forName(className);
        } catch(java.lang.ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }


}
