/*
 * Keeps a document's entity graph in an EntityRoot and wraps each change to it in a transaction
 * owned by one thread. beginTransaction claims the store for the calling thread. addEntity,
 * removeEntity and recordModify apply changes and append EntityEdits to a TransactionEdit.
 * commitTransaction then releases the store, notifies Observable entities and fires
 * EntityStoreEvents. It also passes the edit to UndoableEditListeners and fires "empty" and
 * "modified" property changes, while rollbackTransaction instead undoes the collected edits.
 * Loading and saving serialize the root with Java object streams behind a two-short header,
 * optionally inside a zip entry, and are refused while a transaction is open.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.model.AddEntityEdit;
import JP.co.obnevio.caddies.golf.model.BadEntityException;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityEdit;
import JP.co.obnevio.caddies.golf.model.EntityRoot;
import JP.co.obnevio.caddies.golf.model.EntityStoreEvent;
import JP.co.obnevio.caddies.golf.model.ModifyEntityEdit;
import JP.co.obnevio.caddies.golf.model.RemoveEntityEdit;
import JP.co.obnevio.caddies.golf.model.SaveFailedException;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.StateEditable;

public class EntityStore implements ProjectDocument
{
    /**
     * Store whose transaction is open: set when checkTransactionState(0) claims a thread and
     * cleared by checkTransactionState(1); it is static, so recordModifyIfActive reaches at most
     * one store at a time.
     */
    public static EntityStore activeStore = null;
    public String documentName = "no_title";
    public PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    public List entityStoreListeners = new ArrayList();
    public List undoableEditListeners = new ArrayList();
    /**
     * Dirty flag: commitTransaction sets it, load and a completed saveAs clear it, and
     * rollbackTransaction restores the value captured at begin.
     */
    public boolean modified = false;
    /**
     * Snapshots taken by beginTransaction, so commitTransaction fires "empty" and "modified" only
     * when the transaction really changed them.
     */
    public boolean emptyAtStart = false;
    public boolean modifiedAtStart = false;
    // 0 for a normal transaction, 1 once the current edit has been undone or redone
    public int undoRedoState = 0;
    public EntityRoot entityRoot = null;
    /**
     * Thread that owns the open transaction, or null when none is open; checkTransactionState
     * compares it by identity with the current thread.
     */
    public Thread transactionThread = null;
    /**
     * When false, checkTransactionState accepts every call without claiming or releasing a thread,
     * and commitTransaction returns at once.
     */
    public boolean transactionOn = true;
    /**
     * Counts committed transactions; the new count is the argument each notified Observable
     * receives.
     */
    public long transactionCounter = 0;
    /**
     * Edits of the open transaction; null after commit or rollback until the next
     * beginTransaction.
     */
    public TransactionEdit currentEdit = null;
    /**
     * Queue of Observable entities touched in this transaction; notifyObservers drains it during
     * commit.
     */
    public Set observableEntities = new HashSet();
    /**
     * Passed to DrawingFactory.loadResource when filterEnabled is true, so loaded streams go
     * through it.
     */
    public ComponentHandle filter = null;
    public boolean filterEnabled = true;
    /**
     * Static, so setZipped changes the save format of every store; load accepts both formats
     * regardless.
     */
    private static boolean zipped = false;
    /**
     * When backupFile is non-null, saveAs moves the old file there; otherwise backupOnSave chooses
     * between a ".bak" copy and a plain delete.
     */
    private static boolean backupOnSave = true;
    private static File backupFile;
    /**
     * Entities already recorded by recordModify in the open transaction, used as a seen-set; it is
     * non-null only between begin and commit.
     */
    public HashMap modifiedEntities = null;

    public EntityStore()
    {
        entityRoot = new EntityRoot();
    }

    public boolean isEmpty()
    {
        return entityRoot.isEmpty();
    }

    public void setFilterEnabled(boolean filterEnabled)
    {
        this.filterEnabled = filterEnabled;
    }

    public void load(String name) throws IOException, ClassNotFoundException, BadTransactionException
    {
        // Loading replaces the whole root, so it is refused while any thread holds a transaction.
        checkTransactionState(3);
        // The opener keeps the ZipFile so that the finally block can close the archive after the
        // stream.
        var streamOpener = new Object()
        {
            private ZipFile zipFile;
            private String path;
            private final EntityStore store;

            {
                this.store = EntityStore.this;
                this.path = name;
            }

            public InputStream openStream() throws IOException, FileNotFoundException
            {
                String resourceName = new StringBuffer().append("Reading ").append(this.path).toString();
                InputStream stream = null;
                try
                {
                    // First tries the file as a zip archive holding an "EntityStore" entry, as
                    // writeZipTo writes it; if opening it as a zip throws IOException, the file is
                    // read as a plain serialized stream.
                    stream = openZip();
                }
                catch (IOException e)
                {
                    stream = new FileInputStream(this.path);
                }
                // Either stream goes through wrapStream, with "Reading " plus the path as the
                // resource name, and is buffered on top.
                stream = new BufferedInputStream(EntityStore.wrapStreamFor(this.store, stream, resourceName));
                return stream;
            }

            public InputStream openZip() throws IOException
            {
                this.zipFile = new ZipFile(this.path);
                ZipEntry entry = this.zipFile.getEntry("EntityStore");
                return this.zipFile.getInputStream(entry);
            }

            public void close() throws IOException
            {
                if (this.zipFile != null)
                {
                    this.zipFile.close();
                    this.zipFile = null;
                }
            }
        };
        InputStream stream = streamOpener.openStream();
        try
        {
            // beforeLoad and afterLoad are empty hooks run around readFrom; the finally block
            // closes the stream and the archive whether reading succeeded or not.
            beforeLoad();
            readFrom(stream);
            afterLoad();
        }
        catch (IOException e)
        {
            throw e;
        }
        catch (ClassNotFoundException e)
        {
            throw e;
        }
        catch (BadTransactionException e)
        {
            throw e;
        }
        finally
        {
            stream.close();
            streamOpener.close();
        }
        // Reached only after a successful read: the store takes the loaded name, is marked clean
        // and sends listeners a RELOAD event.
        setDocumentName(name);
        setModified(false);
        fireEntityStoreEvent(new EntityStoreEvent(this, EntityStoreEvent.RELOAD));
    }

    public void beforeLoad()
    {
    }

    public void afterLoad()
    {
    }

    private InputStream wrapStream(InputStream stream, String resourceName)
    {
        // With filtering disabled the stream is returned as given.
        if (this.filterEnabled)
        {
            return DrawingFactory.getInstance().loadResource(this.filter, resourceName, stream);
        }
        return stream;
    }

    public void save() throws IOException, BadTransactionException, SaveFailedException
    {
        checkTransactionState(3);
        saveAs(this.documentName);
        if (isModified())
        {
            setModified(false);
            fireBooleanChange("modified", true, false);
        }
    }

    public File createTempFile(String name) throws IOException
    {
        // The temp file is created in the target's own directory, so the final renameTo moves it
        // within that directory.
        return File.createTempFile("JOMT", ".jmt", new File(name).getAbsoluteFile().getParentFile());
    }

    public void saveAs(String name) throws IOException, BadTransactionException, SaveFailedException
    {
        checkTransactionState(3);
        File file = new File(name);
        File parent = file.getParentFile();
        if ((parent != null) && (!parent.exists()))
        {
            parent.mkdirs();
        }
        // The whole store is written to the temp file before the existing file is touched, so a
        // write that throws leaves the existing file as it was.
        File tempFile = createTempFile(name);

        FileOutputStream stream = new FileOutputStream(tempFile);
        try
        {
            if (zipped)
            {
                writeZipTo(stream);
            }
            else
            {
                writeTo(stream);
            }
        }
        catch (IOException e)
        {
            throw e;
        }
        catch (BadTransactionException e)
        {
            throw e;
        }
        finally
        {
            stream.close();
        }
        // Handling of the old file: with backupFile set it is moved there, and a failed move
        // throws SaveFailedException; else with backupOnSave it becomes "<name>.bak", e.g.
        // "plan.jmt" becomes "plan.jmt.bak"; else it is deleted.
        if (backupFile != null)
        {
            if (!moveToBackup(file))
            {
                throw new SaveFailedException();
            }
        }
        else if (backupOnSave)
        {
            backupExisting(file);
        }
        else
        {
            file.delete();
        }
        // If the rename fails, SaveFailedException is thrown and the document name and dirty flag
        // stay unchanged.
        if (!tempFile.renameTo(file))
        {
            throw new SaveFailedException();
        }
        // The name and flag are updated only when the target exists after the rename.
        if (!file.exists())
        {
            return;
        }
        setDocumentName(name);
        if (isModified())
        {
            setModified(false);
            fireBooleanChange("modified", true, false);
        }
    }

    private void backupExisting(File file)
    {
        // Backing up a missing file does nothing; an older ".bak" is deleted first because
        // File.renameTo onto an existing file is platform-dependent.
        if (file.exists())
        {
            String backUpName = new StringBuffer().append(file).append(".bak").toString();

            File backUpFile = new File(backUpName);
            if (backUpFile.exists())
            {
                backUpFile.delete();
            }
            if (!file.renameTo(backUpFile));
        }
    }

    public static void setBackupOnSave(boolean set)
    {
        backupOnSave = set;
    }

    private boolean moveToBackup(File file)
    {
        if (file.exists())
        {
            // A missing source counts as success; only a failed rename returns false, which saveAs
            // turns into SaveFailedException.
            if (backupFile.exists())
            {
                backupFile.delete();
            }
            if (!file.renameTo(backupFile))
            {
                return false;
            }
            
            return true;
        }
        return true;
    }

    public void setDocumentName(String name)
    {
        // The change goes through fireChange, which calls equals on the old name, so documentName
        // must not be null; renaming to an equal name fires nothing.
        String oldValue = this.documentName;
        this.documentName = name;
        fireChange("documentName", oldValue, this.documentName);
    }

    public boolean isModified()
    {
        return this.modified;
    }

    /**
     * Sets the flag without firing any event; save, saveAs and commitTransaction fire "modified"
     * themselves.
     */
    public void setModified(boolean flag)
    {
        this.modified = flag;
    }

    public void readFrom(InputStream stream) throws IOException, ClassNotFoundException, BadTransactionException
    {
        checkTransactionState(3);
        ObjectInput input = new ObjectInputStream(stream)
        {
            private final EntityStore store;

            {
                this.store = EntityStore.this;
            }

            // ObjectInputStream's constructor calls readStreamHeader, so the marker short 238 and
            // version short 1 are checked before any object is read. For example, a stored version
            // 2 gives "Expected 1 and got 2".
            public void readStreamHeader() throws IOException, StreamCorruptedException
            {
                super.readStreamHeader();
                short i = readShort();
                short j = readShort();
                if (i != 238)
                {
                    throw new StreamCorruptedException("InputStream does not contain a EntityStore");
                }
                if (j != 1)
                {
                    throw new StreamCorruptedException(new StringBuffer().append("EntityStore Version Mismatch, Expected 1 and got ").append(j).toString());
                }
            }
        };
        // The root comes first in the stream; onRead then gets the same input to read whatever
        // afterWrite appended, so the two hooks must read and write in the same order.
        this.entityRoot = ((EntityRoot) input.readObject());
        onRead(input);
        input.close();
    }

    public void onRead(ObjectInput input)
    {
    }

    public void writeTo(OutputStream stream) throws IOException, BadTransactionException
    {
        checkTransactionState(3);
        ObjectOutputStream output = new ObjectOutputStream(stream)
        {
            private final EntityStore store;

            {
                this.store = EntityStore.this;
            }

            // Writes the two shorts that readStreamHeader checks, right after the standard
            // serialization header.
            public void writeStreamHeader() throws IOException
            {
                super.writeStreamHeader();
                writeShort(238);
                writeShort(1);
            }
        };
        // afterWrite may append data after the root; reset clears the stream's handle table before
        // closing.
        output.writeObject(this.entityRoot);
        afterWrite(output);
        output.reset();
        output.close();
    }

    private void writeZipTo(OutputStream stream) throws IOException, BadTransactionException
    {
        checkTransactionState(3);
        ZipOutputStream zipOutput = new ZipOutputStream(stream);
        // The single entry is named "EntityStore", the name that load and readEntityRoot look up.
        zipOutput.putNextEntry(new ZipEntry("EntityStore"));
        ObjectOutputStream output = new ObjectOutputStream(zipOutput)
        {
            private final EntityStore store;

            {
                this.store = EntityStore.this;
            }

            public void writeStreamHeader() throws IOException
            {
                super.writeStreamHeader();
                writeShort(238);
                writeShort(1);
            }
        };
        output.writeObject(this.entityRoot);
        afterWrite(output);
        output.reset();
        // Closing the object stream also closes the ZipOutputStream, which finishes the archive
        // before saveAs closes the file stream.
        output.close();
    }

    public void afterWrite(ObjectOutputStream output) throws IOException
    {
    }

    public String toString()
    {
        String newLine = System.getProperty("line.separator");
        StringBuffer buffer = new StringBuffer();
        buffer.append(new StringBuffer().append("********** EntityStore(").append(this.documentName).append(")").append("********").toString());
        buffer.append(newLine);
        buffer.append(new StringBuffer().append("modified = ").append(this.modified).append(", transaction on = ").append(this.transactionOn).toString());
        buffer.append(newLine);
        buffer.append(new StringBuffer().append("**********Current Transaction******").append(newLine).toString());
        if (this.currentEdit == null)
        {
            buffer.append(new StringBuffer().append("- null - ").append(newLine).toString());
        }
        else
        {
            buffer.append(this.currentEdit.toString());
        }
        buffer.append(this.entityRoot.toString());
        buffer.append("*******************************************");
        buffer.append(newLine);
        return buffer.toString();
    }

    public static String describe(Object entity)
    {
        Class clss = entity.getClass();
        String className = clss.getName();
        // 46 is '.', so only the simple class name is kept. For example, class a.b.Shape whose
        // getName returns "box" gives "Shape:box", and a null result gives "Shape:no-name".
        int index = className.lastIndexOf(46);
        if (index != -1)
        {
            className = className.substring(index + 1);
        }
        Method getNameMethod = null;
        String entityName = "no-name";
        try
        {
            // getName is looked up as a public no-argument method; each reflection exception is
            // swallowed and leaves "no-name".
            getNameMethod = clss.getMethod("getName", null);
            if (getNameMethod != null)
            {
                Object can = getNameMethod.invoke(entity, null);
                if (can != null)
                {
                    entityName = can.toString();
                }
            }
        }
        catch (NoSuchMethodException e)
        {
        }
        catch (InvocationTargetException e)
        {
        }
        catch (IllegalAccessException e)
        {
        }
        return new StringBuffer().append(className).append(":").append(entityName).toString();
    }

    public void addEntity(StateEditable entity) throws BadTransactionException, BadEntityException
    {
        // Needs the calling thread to own the open transaction; if the root rejects the entity
        // with BadEntityException, nothing is marked or recorded.
        checkTransactionState(2);
        this.entityRoot.addEntity(entity);
        setModified(true);
        recordEdit(new AddEntityEdit(this, entity));
    }

    /**
     * Appends to currentEdit, so beginTransaction must have run; edits are kept in call order and
     * are later ended or undone as one unit.
     */
    public void recordEdit(EntityEdit unit)
    {
        this.currentEdit.addEdit(unit);
    }

    public void removeEntity(StateEditable entity) throws BadTransactionException
    {
        checkTransactionState(2);
        try
        {
            this.entityRoot.removeEntity(entity);
        }
        catch (BadEntityException e)
        {
            // A BadEntityException from the root makes removal a silent no-op: no flag change and
            // no RemoveEntityEdit.
            return;
        }
        setModified(true);
        recordEdit(new RemoveEntityEdit(this, entity));
    }

    /**
     * Records at most one ModifyEntityEdit per entity per transaction; a repeat call for the same
     * entity stops at the modifiedEntities check. Observable entities are queued for commit. The
     * dirty flag is left to commitTransaction.
     */
    public void recordModify(StateEditable entity) throws BadTransactionException
    {
        checkTransactionState(2);
        if (this.modifiedEntities.get(entity) != null)
        {
            return;
        }
        recordEdit(new ModifyEntityEdit(this, entity));
        this.modifiedEntities.put(entity, entity);
        if (((entity instanceof Observable)) && (!this.observableEntities.contains(entity)))
        {
            this.observableEntities.add(entity);
        }
    }

    /**
     * Static entry point: does nothing when no store has an open transaction or the entity is not
     * in activeStore's root; activeStore is only set while transactionOn is true.
     */
    public static void recordModifyIfActive(StateEditable entity) throws BadTransactionException
    {
        if (activeStore == null)
        {
            return;
        }
        if (!activeStore.contains(entity))
        {
            return;
        }
        activeStore.recordModify(entity);
    }

    public boolean contains(StateEditable entity)
    {
        return this.entityRoot.contains(entity);
    }

    public void setTransactionOn(boolean flag)
    {
        // Switching transactions on or off is allowed only while no transaction is open.
        checkTransactionState(3);
        this.transactionOn = flag;
    }

    /**
     * Claims the store for the current thread and publishes it as activeStore, then starts an
     * empty TransactionEdit and takes snapshots; a second begin before commit throws
     * BadTransactionException, even from the same thread.
     */
    public void beginTransaction() throws BadTransactionException
    {
        checkTransactionState(0);
        this.currentEdit = createCompoundEdit();
        this.undoRedoState = 0;
        this.emptyAtStart = isEmpty();
        this.modifiedAtStart = isModified();
        this.modifiedEntities = new HashMap();
    }

    /**
     * Factory for the transaction's edit; a subclass can override it to supply another
     * TransactionEdit.
     */
    public TransactionEdit createCompoundEdit()
    {
        return new TransactionEdit();
    }

    /**
     * CompoundEdit that holds one transaction's EntityEdits in order; undo and redo may only run
     * inside a transaction owned by the calling thread, and they set undoRedoState so that
     * commitTransaction neither ends nor republishes the edit.
     */
    public class TransactionEdit extends CompoundEdit
    {
        private final EntityStore entityStore;

        {
            this.entityStore = EntityStore.this;
        }

        public void undo()
        {
            this.entityStore.checkTransactionState(2);
            this.entityStore.undoRedoState = 1;
            super.undo();
        }

        public void redo()
        {
            this.entityStore.checkTransactionState(2);
            this.entityStore.undoRedoState = 1;
            super.redo();
        }

        /**
         * The compound edit is closed first, then end is called on each ModifyEntityEdit it holds.
         */
        public void end()
        {
            super.end();
            int size = this.edits.size();
            for (int i = 0; i < size; i++)
            {
                Object obj = this.edits.elementAt(i);
                if ((obj instanceof ModifyEntityEdit))
                {
                    ((ModifyEntityEdit) obj).end();
                }
            }
        }

        public Iterator iterator()
        {
            return this.edits.iterator();
        }

        /**
         * One StateChangeRecord per edit in recording order, pairing entity and operation; every
         * held edit must be an EntityEdit, or the cast throws.
         */
        public StateChangeRecord[] toEntityEditUnitArray()
        {
            int size = this.edits.size();
            StateChangeRecord[] units = new StateChangeRecord[size];
            for (int i = 0; i < size; i++)
            {
                EntityEdit edit = (EntityEdit) this.edits.elementAt(i);
                units[i] = new StateChangeRecord(edit.entity, edit.getOperation());
            }
            return units;
        }

        /**
         * Compares by identity: true only if this very entity object has a ModifyEntityEdit here.
         */
        public boolean containsModify(StateEditable entity)
        {
            int size = this.edits.size();
            for (int i = 0; i < size; i++)
            {
                EntityEdit edit = (EntityEdit) this.edits.elementAt(i);
                if ((edit.entity == entity) && ((edit instanceof ModifyEntityEdit)))
                {
                    return true;
                }
            }
            return false;
        }

        public String toString()
        {
            String newLine = System.getProperty("line.separator");
            StringBuffer buff = new StringBuffer();
            int size = this.edits.size();
            for (int i = 0; i < size; i++)
            {
                EntityEdit entityEdit = (EntityEdit) this.edits.elementAt(i);
                buff.append(entityEdit.toString());
                buff.append(newLine);
            }
            return buff.toString();
        }
    }

    public void commitTransaction() throws BadTransactionException
    {
        // With transactions off, commit returns without touching any state, currentEdit included.
        if (!this.transactionOn)
        {
            return;
        }
        checkTransactionState(2);

        // The counter rises before notifying, so the first commit passes 1 to each notified
        // Observable; notification runs while the thread still owns the transaction, so observers
        // can still record modifications.
        setModified(true);
        this.transactionCounter += 1L;
        notifyObservers(new Long(this.transactionCounter));
        // Replays of undo or redo are not ended a second time.
        if (this.undoRedoState == 0)
        {
            this.currentEdit.end();
        }
        // The thread is released before firing because fireEditUnits, fireEntityStoreEvent and
        // fireUndoableEdit all require that no transaction is open; firing first would throw
        // BadTransactionException.
        checkTransactionState(1);
        fireEditUnits();
        // Only a normal transaction's edit goes to UndoableEditListeners; replays of undo or redo
        // do not.
        if ((this.undoRedoState == 0) && (this.transactionOn))
        {
            fireUndoableEdit();
        }
        this.undoRedoState = 0;

        // Example: the store is empty at begin and one entity is added, so "empty" fires true to
        // false; "modified" fires only if the flag was false at begin, since it is now true.
        if (this.emptyAtStart != isEmpty())
        {
            fireBooleanChange("empty", this.emptyAtStart, !this.emptyAtStart);
        }
        if (this.modifiedAtStart != isModified())
        {
            fireBooleanChange("modified", this.modifiedAtStart, !this.modifiedAtStart);
        }
        // Both are cleared so the next beginTransaction starts fresh; recordModify and recordEdit
        // need new ones.
        this.modifiedEntities = null;
        this.currentEdit = null;
    }

    /** Same as rollbackTransaction. */
    public void abortTransaction() throws BadTransactionException
    {
        rollbackTransaction();
    }

    /** Same as recordModify. */
    public void markModified(StateEditable entity) throws BadTransactionException
    {
        recordModify(entity);
    }

    /** Same as addEntityStoreListener. */
    public void register(EntityStoreListener listener)
    {
        addEntityStoreListener(listener);
    }

    /** Same as addEntity. */
    public void add(StateEditable entity) throws BadTransactionException, BadEntityException
    {
        addEntity(entity);
    }

    /**
     * Ends, then undoes the collected edits (CompoundEdit undoes them in reverse order), restores
     * the dirty flag from begin and releases the thread. Each BadTransactionException is caught
     * and dropped, so a call without an owned transaction returns normally and changes nothing.
     */
    public void rollbackTransaction() throws BadTransactionException
    {
        try
        {
            checkTransactionState(2);
            this.currentEdit.end();
            this.currentEdit.undo();
            this.currentEdit = null;
            setModified(this.modifiedAtStart);
            // TransactionEdit.undo set undoRedoState to 1, so it is reset for the next
            // transaction.
            this.undoRedoState = 0;

            checkTransactionState(1);
        }
        catch (BadTransactionException e)
        {
        }
    }

    // op: 0 starts a transaction, 1 ends it, 2 requires an open transaction, 3 requires none
    public void checkTransactionState(int op) throws BadTransactionException
    {
        // Ownership rules: op 0 fails if any thread owns the store; ops 1 and 2 need the caller to
        // be the owner; op 3 fails if any thread, the caller included, owns it; any other code
        // throws. Ops 0 and 1 fail with the generic message.
        if (!this.transactionOn)
        {
            return;
        }
        String msg = "Transaction Violation !!";
        switch (op)
        {
            case 0:
                if (this.transactionThread == null)
                {
                    this.transactionThread = Thread.currentThread();
                    activeStore = this;
                    return;
                }
                break;
            case 1:
                if (this.transactionThread == Thread.currentThread())
                {
                    this.transactionThread = null;
                    activeStore = null;
                    return;
                }
                break;
            case 2:
                if (this.transactionThread == Thread.currentThread())
                {
                    return;
                }
                msg = "Operation should be within transaction.Called EntityStore#startTransaction()?";

                break;
            case 3:
                if (this.transactionThread == null)
                {
                    return;
                }
                msg = "Operation should be out of transaction.Call EntityStore#commitTransaction() first.";
        }

        throw new BadTransactionException(msg);
    }

    public String getDocumentName()
    {
        return this.documentName;
    }

    public void setEntry(String key, StateEditable value)
    {
        this.entityRoot.setEntry(key, value);
    }

    public StateEditable getEntry(String key)
    {
        return this.entityRoot.getEntry(key);
    }

    public int getId(StateEditable entity)
    {
        return this.entityRoot.getId(entity);
    }

    public Iterator entityIterator()
    {
        return this.entityRoot.entityIterator();
    }

    public void fireBooleanChange(String propertyName, boolean oldValue, boolean newValue)
    {
        // Fires only on a real change, boxing both values as Boolean.
        if (oldValue != newValue)
        {
            this.changeSupport.firePropertyChange(propertyName, Boolean.valueOf(oldValue), Boolean.valueOf(newValue));
        }
    }

    public void fireChange(String propertyName, Object oldValue, Object newValue)
    {
        // Calls equals on oldValue, so oldValue must not be null; equal values fire nothing.
        if (!oldValue.equals(newValue))
        {
            this.changeSupport.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    /** The diagrams shown in open windows of this document. */
    public List openDiagrams = new ArrayList();

    public void registerDiagram(Diagram diagram)
    {
        // Each diagram is kept once, however often it is registered.
        if (!this.openDiagrams.contains(diagram))
        {
            this.openDiagrams.add(diagram);
        }
    }

    public void unregisterDiagram(Diagram diagram)
    {
        this.openDiagrams.remove(diagram);
    }

    public void addEntityStoreListener(EntityStoreListener listener)
    {
        this.entityStoreListeners.add(listener);
    }

    public void addUndoableEditListener(UndoableEditListener l)
    {
        this.undoableEditListeners.add(l);
    }

    public void removeEntityStoreListener(EntityStoreListener listener)
    {
        this.entityStoreListeners.remove(listener);
    }

    public void notifyObservers(Long data)
    {
        // After undo or redo, the queue is replaced by the Observable entities that appear in
        // currentEdit's edits.
        if (this.undoRedoState != 0)
        {
            this.observableEntities.clear();
            Iterator it = this.currentEdit.iterator();
            while (it.hasNext())
            {
                EntityEdit edit = (EntityEdit) it.next();
                StateEditable entity = edit.entity;
                if ((entity instanceof Observable))
                {
                    this.observableEntities.add(entity);
                }
            }
        }

        List currentList = new ArrayList();
        List newList = new ArrayList();
        // Works in rounds: each round empties the queue and notifies the entities not yet notified
        // in this call, so entities queued while observers run are handled in the next round. For
        // example, with {A,B} queued and an observer of A queueing C, round 1 notifies A and B,
        // round 2 notifies C, and round 3 finds nothing and stops. Observable.notifyObservers
        // reaches observers only if setChanged was called.
        do
        {
            newList.clear();
            for (Object entity : this.observableEntities)
            {
                if (!currentList.contains(entity))
                {
                    newList.add(entity);
                }
            }
            this.observableEntities.clear();
            for (Observable entity : (List<Observable>) newList)
            {
                entity.notifyObservers(data);
                currentList.add(entity);
            }
        }
        while (!newList.isEmpty());
    }

    public void fireEntityStoreEvent(EntityStoreEvent event)
    {
        checkTransactionState(3);

        // Dispatches over a snapshot array, so listeners may add or remove listeners meanwhile;
        // the last-added listener is called first.
        EntityStoreListener[] listeners = (EntityStoreListener[]) this.entityStoreListeners.toArray(new EntityStoreListener[this.entityStoreListeners.size()]);
        for (int i = listeners.length - 1; i >= 0; i--)
        {
            listeners[i].entityChanged(event);
        }
    }

    public void fireEditUnits()
    {
        checkTransactionState(3);

        // Requires no open transaction yet reads currentEdit, so it only works in
        // commitTransaction's window after the thread is released and before currentEdit is
        // cleared.
        StateChangeRecord[] units = this.currentEdit.toEntityEditUnitArray();

        fireEntityStoreEvent(new EntityStoreEvent(this, units));
    }

    public void fireUndoableEdit()
    {
        checkTransactionState(3);

        // Same snapshot and reverse order as fireEntityStoreEvent; the event carries this store as
        // source and currentEdit as the edit.
        UndoableEditListener[] listeners = (UndoableEditListener[]) this.undoableEditListeners.toArray(new UndoableEditListener[0]);
        UndoableEditEvent event = new UndoableEditEvent(this, this.currentEdit);

        for (int i = listeners.length - 1; i >= 0; i--)
        {
            listeners[i].undoableEditHappened(event);
        }
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
    {
        this.changeSupport.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
    {
        this.changeSupport.removePropertyChangeListener(propertyName, listener);
    }

    public EntityRoot getEntityRoot()
    {
        return this.entityRoot;
    }

    public void setEntityRoot(EntityRoot entityRoot)
    {
        this.entityRoot = entityRoot;
    }

    /**
     * Reads a root from a file without installing it: there is no transaction check, no onRead
     * hook, no name or flag change and no event; opening and header checks match load.
     */
    public EntityRoot readEntityRoot(String name) throws ClassNotFoundException, IOException
    {
        var streamOpener = new Object()
        {
            private ZipFile zipFile;
            private String path;
            private final EntityStore store;

            {
                this.store = EntityStore.this;
                this.path = name;
            }

            public InputStream openStream() throws IOException, FileNotFoundException
            {
                String resourceName = new StringBuffer().append("Reading ").append(this.path).toString();
                InputStream stream = null;
                try
                {
                    stream = openZip();
                }
                catch (IOException e)
                {
                    stream = new FileInputStream(this.path);
                }
                stream = new BufferedInputStream(EntityStore.wrapStreamFor(this.store, stream, resourceName));
                return stream;
            }

            public InputStream openZip() throws IOException
            {
                this.zipFile = new ZipFile(this.path);
                ZipEntry entry = this.zipFile.getEntry("EntityStore");
                return this.zipFile.getInputStream(entry);
            }

            public void close() throws IOException
            {
                if (this.zipFile != null)
                {
                    this.zipFile.close();
                    this.zipFile = null;
                }
            }
        };
        InputStream stream = streamOpener.openStream();
        try
        {
            ObjectInput input = new ObjectInputStream(stream)
            {
                private final EntityStore store;

                {
                    this.store = EntityStore.this;
                }

                public void readStreamHeader() throws IOException, StreamCorruptedException
                {
                    super.readStreamHeader();
                    short i = readShort();
                    short j = readShort();
                    if (i != 238)
                    {
                        throw new StreamCorruptedException("InputStream does not contain a EntityStore");
                    }
                    if (j != 1)
                    {
                        throw new StreamCorruptedException(new StringBuffer().append("EntityStore Version Mismatch, Expected 1 and got ").append(j).toString());
                    }
                }
            };
            // The stream and the archive are still closed in the finally block, on success and on
            // failure.
            EntityRoot root = (EntityRoot) input.readObject();
            input.close();
            return root;
        }
        catch (IOException e)
        {
            throw e;
        }
        catch (ClassNotFoundException e)
        {
            throw e;
        }
        finally
        {
            stream.close();
            streamOpener.close();
        }
    }

    public void setFilter(ComponentHandle filter)
    {
        this.filter = filter;
    }

    public void clearListeners()
    {
        // Clears only the EntityStoreListeners; undoable-edit and property-change listeners stay
        // registered.
        this.entityStoreListeners.clear();
    }

    public static void setZipped(boolean zipCompress)
    {
        zipped = zipCompress;
    }

    /**
     * Static bridge that lets the openers in load and readEntityRoot reach the given store's
     * private wrapStream.
     */
    public static InputStream wrapStreamFor(EntityStore store, InputStream stream, String resourceId)
    {
        return store.wrapStream(stream, resourceId);
    }
}
