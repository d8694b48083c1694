/*
 * Base for a diagram element tied to one model element and one diagram, and linked to other
 * presentations through two mirrored lists: servers it drives and clients that drive it. Adding a
 * server registers this object as that server's client and observer, and a set model is observed
 * too, so update relays any change from the model or a server to this object's own observers.
 * Mutators call setChanged first so the next notification is actually delivered. storeState and
 * restoreState snapshot and reload the fields through a Hashtable, and clone gives a copy with a
 * new id. validate reports broken links to the static errorWriter when one is set.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.jomt.jmodel.Hyperlink;
import JP.co.obnevio.caddies.jomt.jutil.JEntry;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.util.ExObservable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.undo.StateEditable;

import unnamed.TypeChecker;
import unnamed.JomtEntityStore;
import unnamed.TextEditable;
import unnamed.AppContext;
import unnamed.UniqueIdGenerator;

public class UPresentation extends ExObservable implements IUPresentation {

    public static final long serialVersionUID = 4069247657887637795L;
    /**
     * Diagram holding this element; remove clears it before asking the diagram to drop this
     * presentation.
     */
    public UDiagram diagram;
    /**
     * Presentations that list this one among their servers; addClient keeps entries unique.
     */
    public List clients;
    /**
     * Ordered presentations this one drives; may hold null slots made by the indexed addServer,
     * and the plain addServer can add the same server twice.
     */
    public List servers;

    /**
     * Filled by loadClass the first time storeState, restoreState or clone filters observers, then
     * reused.
     */
    public static Class iUPresentationClass;

    /**
     * 識別子。
     * cloneでは新しい値を振り直す。
     */
    private String id = UniqueIdGenerator.nextId();

    /**
     * Read and written only through getUid and setUid; storeState and restoreState do not carry
     * it.
     */
    private String uid =null;

    /**
     * 未解決フラグ。
     */
    private boolean unsolvedFlag = false;

    /**
     * 状態属性。<br>
     * trueのとき可視。falseのとき不可視。
     */
    public boolean stereotypeVisibility = true;



    /**
     * 拡張属性。
     */
    private Map extensionProperties;
    /**
     * Observed while set; startObserveModel and stopObserveModel add and remove this object as its
     * observer.
     */
    public UModelElement model;

    /**
     * Reset to 0 by clone; can be set from an int or from decimal text.
     */
    private int version=0;

    // hyperlinkリスト
    private List hyperlinks;

    /**
     * Lists start empty; extensionProperties stays null until the first property is put.
     */
    public UPresentation() {
        clients   = new ArrayList(0);
        servers   = new ArrayList(0);
        hyperlinks = new ArrayList(0);
    }

    /**
     * Creates the map on first use; a repeated key replaces the earlier value, as in
     * putExtensionProperty.
     */
    public void addextensionPropEntry(JEntry entry) {
        String key   = entry.getKey();
        String value = entry.getValue();

        if (extensionProperties == null) {
            extensionProperties = new HashMap();
        }
    	extensionProperties.put(key, value);
	}

    /**
     * 図表要素側からのリレーションを設定する。
     *
     * @param model 図表要素。
     */
    public void setModel(UModelElement model)
                      throws IllegalModelTypeException {
        // Observation of the previous model ends before the new one is checked.
        if (this.model != null) {
            stopObserveModel();
        }
        if (model == null || !isValidModel(model)) {
            throw new IllegalModelTypeException();
        }
        // setChanged comes before the swap so the next notifyObservers reports it.
        setChanged();
        this.model = model;
        startObserveModel();
    }

    public String getId() {
        return id;
    }

    /**
     * Unlike the field initializer, this does not generate a value; clone and readObject are where
     * fresh ids are assigned.
     */
    public void setId(String id) {
        this.id = id;
        setChanged();
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public boolean isUnsolvedFlag() {
        return unsolvedFlag;
    }

    public void setUnsolvedFlag(boolean unsolvedFlag) {
        this.unsolvedFlag = unsolvedFlag;
        setChanged();
    }

    /**
     * modelが正しいかを判定する。
     * デフォルトでは、trueを返しておく。
     *
     * @param model 要素。
     */
    public boolean isValidModel(UModelElement model) {

        // Subclasses narrow this to restrict what setModel accepts; isValid reuses it for the
        // current model.
        return true;
    }

    /**
     * 自分自身のstateがvalidかどうかを返す。
     */
    public boolean isValid() {
        // With the default isValidModel this is true even when no model is set.
        return isValidModel( model );
    }

    /**
     * model側のリレーションをunsetする。
     */
    public void unsetModel() {
        // Observation stops before the field is cleared, because stopObserveModel needs the model
        // reference to deregister.
        setChanged();
        stopObserveModel();
        model = null;
    }

    /**
     * 設定されているmodelのオブザーブを開始する。
     */
    public void startObserveModel() {
        if (model != null) {
            // Registering makes update run on every notification the model sends.
            model.addObserver(this);
        }
    }

    /**
     * 設定されているmodelのオブザーブを終了する。
     */
    public void stopObserveModel() {
        if (model != null) {
            model.deleteObserver(this);
        }
    }
    public UModelElement getModel() {
        return model;
    }

    /**
     * 自分の属する図表を設定する。
     *
     * @param diagram 図表。
     */
    public void setDiagram( UDiagram diagram ) {
        // Only this side is linked here; validateDiagram checks that the diagram also lists this
        // object.
        setChanged();
        this.diagram = diagram;
    }

    public UDiagram getDiagram() {
        return diagram;
    }
    /**
     * 図表要素の名前を取得する。
     *
     * @return 図表要素の名前。
     */
    public String getName() {
        // Null when no model is set; otherwise the text held by the model's name object.
        String name = null;
        if (model != null) {
            name = model.getName().getName();
        }
        return name;
    }

    /**
     * 自分を操作するModelElementを返す。
     *
     * @return 自分を操作するModelElementを格納するリスト。
     */
    public List getClients() {
        return clients;
    }

    /**
     * 自分を操作するモデル要素を登録する。
     *
     * @param client 自分を操作するモデル要素。
     */
    public void addClient(IUPresentation client) {
        if (client != null) {
            // A client already present is ignored, so each client appears once and setChanged
            // fires only on a real addition.
            if (!clients.contains(client)) {
                setChanged();
                clients.add(client);
            }
        }
    }

    /**
     * 自分を操作するモデル要素を削除する。
     *
     * @param client 自分を操作するモデル要素。
     */
    public boolean removeClient(IUPresentation client) {
        if (client != null) {
            // setChanged is called even if the client was not listed; the return value tells
            // whether it was.
            setChanged();
            return clients.remove(client);
        } else {
            return false;
        }
    }

    public boolean hasClient() {
        return !(clients.isEmpty());
    }

    /**
     * 自分が内部で操作する内部モデル要素を返す。
     * また、操作先要素は順序性をもつ。
     *
     * @return 内部モデル要素を格納するリスト。
     */
    public List getServers() {
        return servers;
    }

    /**
     * 自分が操作する内部モデル要素を登録する。
     *
     * @param server 自分が内部で操作する内部モデル要素。
     */
    public void addServer(IUPresentation server) {
        if (server != null) {
            // Unlike addClient, a server already present is appended again.
            setChanged();
            servers.add(server);
            // Mirror the link on the server side and observe the server so its notifications reach
            // update.
            server.addClient(this);
            server.addObserver(this);
        }
    }

    /**
     * Places server at index, replacing the current entry or padding with nulls. Example: with 2
     * servers and index 5, three nulls are appended making size 5, then the server is inserted at
     * position 5, giving size 6.
     */
    public void addServer(IUPresentation server, int index) {
        setChanged();
        if (servers.size() > index) {
            IUPresentation old_server = getServer(index);
            if (old_server != null) {
                // The slot is cleared first so contains checks only the other slots; the old
                // server is unlinked only when it appears nowhere else in the list.
                servers.set(index, null);

                // 存在しなければ
                if (!servers.contains(old_server)) {
                    old_server.removeClient(this);

                    // Observation of the old server is dropped only once it no longer lists this
                    // object as a client.
                    if (!old_server.getClients().contains(this)) {
                        old_server.deleteObserver(this);
                    }
                }
            }
            servers.set(index, server);
        } else {
            int size = index-servers.size();
            for (int i=0; i<size; i++) {
            	servers.add(null);
            }
            servers.add(index, server);
        }

        // A null server just leaves an empty slot; setChanged has already been called either way.
        if (server != null) {
            server.addClient(this);
            server.addObserver(this);
        }
    }

    public IUPresentation getServer(int index) {
        // An index at or past the end gives null rather than an exception; a null slot also gives
        // null.
        if (servers.size()>index) {
            return (IUPresentation)servers.get(index);
        } else {
            return null;
        }
    }

    /**
     * 自分が操作する内部モデル要素を削除する。
     *
     * @param server 自分が内部で操作する内部モデル要素。
     */
    public boolean removeServer(IUPresentation server) {
        if (server != null) {
            setChanged();
            // List.remove drops the first matching entry; the result tells whether one was found.
            boolean b = servers.remove(server);
            server.removeClient(this);
            server.deleteObserver(this);

            return b;

        } else {
            return false;
        }
    }

    public boolean hasServer() {
        return !(servers.isEmpty());
    }

    public int getServerNum() {
        return servers.size();
    }



    /**
     * 自分自身のClientとServerが適切かどうかを返す。
     * デフォルトでは、trueを返す。
     *
     * @return 適切な場合はtrue。
     */
    public boolean isValidPReference() {



        // Default accepts any client and server arrangement; subclasses can check counts or types.
        return true;
    }

    /**
     * 図表内での関係ですべての関係を断つ。
     * ModelElement自身については消さない。
     */
    public void isolate() {

        // 自分自身を操作するPresentationから自分自身を外してもらう。
        if (hasClient()) {
            // Iterates a copy because a UPresentation client's removeServer calls back into
            // removeClient here and shrinks clients.
            List v = new ArrayList();
            v.addAll(clients);
            for (int i=0; i<v.size(); i++) {
                IUPresentation client = (IUPresentation)v.get(i);
                client.removeServer(this);
            }
        }

        // 自分が操作するPresentationから自分自身を外してもらう。
        if (hasServer()) {
            // removeServer changes servers during the loop, so the loop walks a snapshot.
            List v = new ArrayList();
            v.addAll(servers);

            for (int i=0; i<v.size(); i++) {
                IUPresentation server = (IUPresentation)v.get(i);
                removeServer(server);
            }
        }

        // modelのオブザーブを終了する。
        stopObserveModel();
        // modelから自分自身を外す。
        if (getModel() != null) {
            // Drops this presentation from the model's presentation list; the model element itself
            // stays.
            getModel().removePresentation(this);
        }

    }

    public void update(Observable obs, Object arg) {
        // 自分自身を外へノーティファイする。

        setChanged();
        // Relays the argument unchanged so observers of this presentation also hear about model
        // and server changes.
        notifyObservers(arg);
    }

    /**
     * presentationを図表からも取り除き、すべての関係を断つ。
     */
    public void remove() {

        // 自分自身のリレーションをisolateする。
        isolate();

        // The diagram is wrapped in a SimpleDiagram bound to the current project's entity store,
        // and the field is cleared before the diagram drops this presentation.
        if (getDiagram() != null) {
            JomtEntityStore store
                = AppContext.projectController.getCurrent().doc;
            SimpleDiagram diagram
                = new SimpleDiagram(store, getDiagram());
            setDiagram(null);
            diagram.removePresentation(this);
        }

        // Clears whatever isolate left behind, such as null server slots.
        removeAllClients();
        removeAllServers();
    }

    //***************************************************************************
    // 永続化要員メソッド
    //***************************************************************************

    /**
     * 状態をhashtableへ保存する。
     */
    public void storeState(Hashtable hashtable) {
        // Null fields are left out of the table, so restoreState keeps the matching fields as they
        // are.
        if (model != null) {
            hashtable.put("m2", model);
        }
        if (diagram != null) {
            hashtable.put("d3", diagram);
        }
        if (id != null) {
            hashtable.put("u2", id); // マッピングのためIDも保存
        }
        hashtable.put("stereotypeVisibility", stereotypeVisibility);

        // The flag is stored in both states, so restoreState always overwrites it.
        if (unsolvedFlag) {
            hashtable.put("u3", Boolean.TRUE);
        }
        else {
            hashtable.put("u3", Boolean.FALSE);
        }

        if (clients != null) {
            // Lists and maps are stored as copies so later edits do not alter the snapshot.
            List clientsCopy = TypeChecker.copyList(clients);
            hashtable.put("clients", clientsCopy);
        }
        if (servers != null) {
            List serversCopy = TypeChecker.copyList(servers);
            hashtable.put("servers", serversCopy);
        }

        if (hyperlinks != null) {
        	List hyperlinksCopy = TypeChecker.copyList(hyperlinks);
        	hashtable.put("hyperlinks", hyperlinksCopy);
        }

        if (extensionProperties != null) {
            Map prop = TypeChecker.copyMap(extensionProperties);
            hashtable.put("extensionProperties", prop);
            // This marker lets restoreState tell a snapshot taken with no map apart from a table
            // that merely lacks the map key.
            hashtable.put("is_extensionProperties_exists", Boolean.TRUE);
        }
        else {
            hashtable.put("is_extensionProperties_exists", Boolean.FALSE);
        }

        // Only observers that are presentations are saved; other observers are kept through
        // restoreState's merge instead.
        if (ex_obs != null) {
            List new_ex_obs = TypeChecker.copyList(ex_obs);

            // exclude if ex_obs isn't instanceof IUPresentation

            for (int i=0; i<ex_obs.size(); i++) {

                Observer obs = (Observer)ex_obs.get(i);

                // The interface class is resolved by name once and cached in the static field.
                if (!TypeChecker.isInstance(obs, iUPresentationClass==null?
                        (iUPresentationClass=loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation")):iUPresentationClass)) {
                    new_ex_obs.remove(obs);
                }
            }
            hashtable.put("ex_obs", new_ex_obs);
        }
    }

    /**
     * storeStateで保存しておいた値を再設定する。
     */
    public void restoreState(Hashtable hashtable) {
        Object obj = null;

        obj = hashtable.get("m2");
        if (obj != null) {
            // Only keys present in the table overwrite fields; absent keys keep the current
            // values.
            model = (UModelElement)obj;
        }

        obj = hashtable.get("d3");
        if (obj != null) {
            diagram = (UDiagram)obj;
        }

        obj = hashtable.get("u2");
        if (obj != null) {
            id = (String)obj;
        }

        obj = hashtable.get("stereotypeVisibility");
        if (obj != null) {
            stereotypeVisibility = (Boolean)obj;
        }

        if (hashtable.get("u3") != null)
            unsolvedFlag = ((Boolean)hashtable.get("u3")).booleanValue();

        obj = hashtable.get("clients");
        if (obj != null) {
            // Copied again so the object and the table never share a list.
            clients = TypeChecker.copyList((List)obj);
        }

        obj = hashtable.get("servers");
        if (obj != null) {
            servers = TypeChecker.copyList((List)obj);
        }

        obj = hashtable.get("extensionProperties");
        if (obj != null) {
            extensionProperties = TypeChecker.copyMap((Map)obj);
        }

        obj = hashtable.get("hyperlinks");
        if (obj != null) {
        	this.hyperlinks = TypeChecker.copyList((List)obj);
        }

        // Runs after the map restore, so restoring a snapshot taken without properties drops any
        // map created since.
        if (hashtable.get("is_extensionProperties_exists") != null &&
            ((Boolean) hashtable.get("is_extensionProperties_exists")).booleanValue() == false) {
            extensionProperties = null;
        }

        obj = hashtable.get("ex_obs");
        if (obj != null) {
            // Result is the saved presentation observers followed by current observers that are
            // not presentations, skipping any already listed.
            List new_ex_obs = TypeChecker.copyList((List)obj);

            // 現在のex_obsのうちIUPresentation以外のものは残す。
            for (int i=0; i<ex_obs.size(); i++) {
                Observer obs = (Observer)ex_obs.get(i);
                if (!TypeChecker.isInstance(obs, iUPresentationClass==null?
                        (iUPresentationClass=loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation")):iUPresentationClass)) {
                    if (!new_ex_obs.contains(obs)) {
                        new_ex_obs.add(obs);
                    }
                }
            }
            ex_obs = new_ex_obs;
        }
    }

    /**
     * Swaps every identical reference to oldPresentation for newPresentation in servers, clients
     * and observers; a null argument does nothing.
     */
    public void resetPReference(IUPresentation oldPresentation,
                                IUPresentation newPresentation) {
        if (oldPresentation == null || newPresentation == null) {
            return;
        }

        setChanged();
        for (int i=0; i<servers.size(); i++) {
            if (servers.get(i) == oldPresentation) {
                servers.set(i, newPresentation);
            }
        }
        for (int i=0; i<clients.size(); i++) {
            if (clients.get(i) == oldPresentation) {
                // Throws a RuntimeException when the replacement is already a client, which keeps
                // clients free of duplicates.
                if (clients.contains(newPresentation)) {
                    throw new RuntimeException();
                } else {
                    clients.set(i, newPresentation);
                }
            }
        }

        if (ex_obs != null) {
            for (int i=0; i<ex_obs.size(); i++) {
                if (ex_obs.get(i) == oldPresentation) {
                    ex_obs.set(i, newPresentation);
                }
            }
        }
    }

    public void removeAllServers() {
        // Works on an array snapshot because removeServer changes the list; clear then drops null
        // slots that removeServer ignores.
        Object[] os = servers.toArray();
        for (int i=0; i<os.length; i++) {
            removeServer((IUPresentation)os[i]);
        }
        servers.clear();
    }

    public void removeAllClients() {
        // Same snapshot pattern as removeAllServers.
        Object[] os = clients.toArray();
        for (int i=0; i<os.length; i++) {
            removeClient((IUPresentation)os[i]);
        }
        clients.clear();
    }

    /**
     * The flag is ignored.
     */
    public Object clone(boolean world) {
        return clone();
    }

    /**
     * 要素のコピーを行う。
     * clients・servers・hyperlinksはコピーして設定し、
     * idは新しく振り直す。
     *
     * @return 要素のコピー。
     */
    public Object clone() {
        // The copy gets its own lists so adding links to one does not change the other.
        UPresentation newData = (UPresentation) super.clone();
        newData.clients   =
            TypeChecker.copyList(clients);
        newData.servers   =
            TypeChecker.copyList(servers);

        newData.hyperlinks   =
        	TypeChecker.copyList(hyperlinks);

        // Only observers that are presentations are carried over to the copy.
        if (ex_obs != null) {
            List new_ex_obs = new ArrayList(ex_obs.size());
            // IUPresentationのobserverだけをコピーする。
            for (int i=0; i<ex_obs.size(); i++) {
                Observer obs = (Observer)ex_obs.get(i);
                if (TypeChecker.isInstance(obs, iUPresentationClass==null?
                        (iUPresentationClass=loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation")):iUPresentationClass)) {
                    new_ex_obs.add(obs);
                }
            }
            newData.ex_obs = new_ex_obs;
        }

        if (extensionProperties != null) {
            newData.extensionProperties =
                TypeChecker.copyMap(extensionProperties);
        }

        // A fresh id, a cleared unsolved flag and version 0 mark the copy as a new element.
        newData.id = UniqueIdGenerator.nextId();

        newData.unsolvedFlag = false;

    	newData.version = 0;
    	return newData;
    }

    /** set version */
    public void setVersion(int ver) {
        version = ver;
    }

    public void setVersion(String ver) {
        // Throws NumberFormatException for text that is not a decimal integer.
        int v = Integer.parseInt(ver);
        setVersion(v);
    }

    /** get version */
    public int getVersion() {
        return version;
    }

    // search関連
    public boolean isSearchable() {
        // Search defaults: not searchable, no parent name, name from toString and an empty type
        // string.
        return false;
    }
    public String getParentName() {
        return null;
    }
    public String getSearchableNameString() {
        return toString();
    }
    public String getSearchableTypeString() {
        return "";
    }
    // search関連ここまで

	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
    	// Fallback values are set before the stream fields are read, and id gets a new value if
    	// the stream leaves it null.
    	this.stereotypeVisibility = true;
    	if (hyperlinks == null) {
            hyperlinks = new ArrayList(0);
        }
    	s.defaultReadObject();
    	if (id == null) {
            id = UniqueIdGenerator.nextId();
        }
    }

    public boolean getStereotypeVisibility() {
        return stereotypeVisibility;
    }

    /**
     * 状態属性を設定する。<br>
     * isVisibleがtrueのとき可視に、falseのとき不可視にする。
     *
     * @param isVisible true：可視、false：不可視。
     */
    public void setStereotypeVisibility(boolean isVisible) {
        setChanged();
        stereotypeVisibility = isVisible;
    }

    /**
     * 拡張属性を取得する。
     *
     * @param key 拡張属性のキー。
     * @return 関連する拡張属性を返す。
     * 該当する拡張属性が存在しない場合、null。
     */
    public String getExtensionProperty(String key) {
        if (extensionProperties == null) {
            return null;
        }
        // Null for an unknown key or when no property has ever been stored.
        return (String)extensionProperties.get(key);
    }

    /**
     * 拡張属性を登録する。
     *
     * @param key 拡張属性のキー。
     * @param prop 拡張属性。
     */
    public void putExtensionProperty(String key, String prop) {
        if (extensionProperties == null) {
            // A null map means no property has been stored yet.
            extensionProperties = new HashMap();
        }
    	extensionProperties.put(key, prop);
    }

    /**
     * すべての拡張属性を取得する。
     *
     * @return 拡張属性マップ。<BR>
     * 拡張属性がない場合、null。
     */
    public Map getAllExtensionProperties() {
        // Returns the live map, not a copy, or null.
        return extensionProperties;
    }

    /**
     * 拡張属性を要素のプロパティMapに加える。
     * 言語名をキー、本体を値として登録する。
     *
     * @param expr 拡張属性を表す式。
     */
    public void addExtensionProperty(UExpression expr) {
        // The key is the normalized language name and the value the normalized body; a null
        // language name or body becomes the empty string.
        String key = TypeChecker.normalizeText(expr.getLanguage().getName());
        key = key == null ? "" : key;
        String body = expr.getBody().getBody();
        body = body == null ? "" : body;
        putExtensionProperty(key, TypeChecker.normalizeText(body));
    }

    /**
     * Runs the four checks in turn and reports problems through the error-message methods rather
     * than repairing them.
     */
    public void validate(
            JomtEntityStore store) {

        this.validateModel(store);
        this.validateDiagram(store);

        this.validateServers(store);
        this.validateClients(store);
    }

    private void validateModel(
            JomtEntityStore store) {

        UModelElement model = this.getModel();
        if (model != null) {
            // The model must be in the store and must list this presentation back.
            if (!store.contains((StateEditable)model)) {
                this.entityErrorMsg(this, "model");
            }

            if (!model.getPresentations().contains(this)) {
                this.inverseErrorMsg(this, "model");
            }
        }
    }

    private void validateDiagram(
            JomtEntityStore store) {

        UDiagram diagram = this.getDiagram();
        if (diagram != null) {

            if (!store.contains((StateEditable)diagram)) {
                this.entityErrorMsg(this, "diagram");
            }

            if (!diagram.getPresentations().contains(this)) {
                this.inverseErrorMsg(this, "diagram");
            }
        }
    }

    private void validateServers(
            JomtEntityStore store) {

        List servers = this.getServers();

        int i = 0;
        for(Iterator servIte = servers.iterator(); servIte.hasNext();) {
            UPresentation server = (UPresentation)servIte.next();
            // The entry at position 2 may be null and is skipped; every other entry is checked for
            // validity, store membership and a back link in the server's clients.
            if (i==2 && server == null) {
                // 3番目のserverはnullでもよい。
            } else {
                if (!server.isValid()) {
                    this.isValidErrorMsg(this, "server");
                }
                if (!store.contains(server)) {
                    this.entityErrorMsg(this, "server");
                }
                if (!server.getClients().contains(this)) {
                    this.inverseErrorMsg(this, "server");
                }
            }
            ++i;
        }
   }

    private void validateClients(
            JomtEntityStore store) {

        List clients = this.getClients();

        for(Iterator cliIte = clients.iterator(); cliIte.hasNext();) {
            UPresentation client = (UPresentation)cliIte.next();

            // Each client must be valid, be in the store and list this presentation among its
            // servers.
            if (!client.isValid()) {
                this.isValidErrorMsg(this, "client");
            }

            if (!store.contains(client)) {
                this.entityErrorMsg(this, "client");
            }

            if (!client.getServers().contains(this)) {
                this.inverseErrorMsg(this, "client");
            }
        }
    }

    /**
     * Static and shared by all presentations; while null, every message method returns at once.
     */
    public static TextEditable errorWriter = null;

    public void entityErrorMsg(UPresentation up, String str) {
        if (errorWriter==null) {
            return;
        }
        // Message gives this class, this id, the role string, the other element's id and the
        // reason.
        errorWriter.setTitle(
            this.getClass() +" : "+ this.getId() +"  :  "+
            str +" : " +up.getId() +" : " +"ERROR : "+
            str +" doesn't contain in EntityStore."
            );
    }

    public void inverseErrorMsg(UPresentation up, String str) {
        if (errorWriter==null) {
            return;
        }
        errorWriter.setTitle(
            this.getClass() +" : "+ this.getId() +"  :  "+
            str +" : " +up.getId() +" : " +"ERROR : "+
            str +" doesn't invert "+ this
            );
    }

    public void sizeErrorMsg(List array, String str) {
        if (errorWriter==null) {
            return;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(this.getClass() +" : "+ this.getId() +"  :  ");

        // One role-and-id pair is appended for each element, before the closing reason.
        for(Iterator ite = array.iterator(); ite.hasNext();) {
            UPresentation pre = (UPresentation)ite.next();
            buffer.append(str +" : " +pre.getId() +" : ");
        }

        buffer.append("ERROR : "+
            str +".size is small."
            );

        errorWriter.setTitle(buffer.toString());
    }

    public void isValidErrorMsg(UPresentation up, String str) {
        if (errorWriter==null) {
            return;
        }
        errorWriter.setTitle(
            "ERROR : "+ up +" : " +str+" is isValid error."
            );
    }

    public void nullErrorMsg(UPresentation up, String str) {
        if (errorWriter==null) {
            return;
        }
        errorWriter.setTitle(
            "ERROR : "+ up +" : " +" is null."
            );
    }


    public void errorMsg(UPresentation up, String str) {
        if (errorWriter==null) {
            return;
        }
        errorWriter.setTitle(
            "ERROR : "+ up +" : "+
            str
            );
    }

    /**
	 * 属性値（ステレオタイプ表示フラグ）の同値性を判定する。<br>
	 * 双方フラグが同じ状態ならばtrueを返す。
	 */
    public boolean attributesEqual(UPresentation presentation) {
    	// Only stereotypeVisibility is compared; other fields play no part.
    	if (this.stereotypeVisibility != presentation.stereotypeVisibility) {
    		return false;
    	} else {
    		return true;
    	}
    }

    /**
	 * 属性値（ステレオタイプ表示フラグ）の複写を行う。<br>
	 * オブジェクトのコピーコンストラクタの様に使う。
	 */
    public void attributesCopy(UPresentation presentation) {
    	// Copies only the stereotype visibility flag.
    	this.stereotypeVisibility = presentation.stereotypeVisibility;
    }

    /**
     * ハイパーリンクを追加する。
     * 
     * @param link
     */
    public void addHyperlink(Hyperlink link) {
        setChanged();
        // Duplicate links are allowed.
        hyperlinks.add(link);
    }
    
    /**
     * ハイパーリンクを更新する。
     * 
     * @param index
     * @param link
     */
    public void modifyHyperlink(int index, Hyperlink link) {
        setChanged();
        // Throws IndexOutOfBoundsException when index is not an existing position.
        hyperlinks.set(index, link);
    }

    /**
     * ハイパーリンクを取得する。
     * 
     * @return ハイパーリンクのリスト。
     */
    public List getHyperlinks() {
    	// Returns the live list, not a copy.
    	return this.hyperlinks;
    }
    
    /**
     * ハイパーリンクを削除する。
     * 
     * @param link
     */
    public void removeHyperlink(Hyperlink link) {
        setChanged();
        hyperlinks.remove(link);
    }

	public static Class loadClass(String s) {
        try {
            // A missing class becomes a NoClassDefFoundError carrying the original message.
            return Class.forName(s);
        } catch (ClassNotFoundException _ex) {
            throw new NoClassDefFoundError(_ex.getMessage());
        }
    }
}
