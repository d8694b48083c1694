/*
 * Mind-map diagram model that finds and caches its root topic among its presentations, keeps a
 * string-to-string custom style map, and hands every move and layout request to a layout object.
 * Each mutator except addStyleEntry calls setChanged before changing state. storeState and
 * restoreState put the root, style map and layout object in the snapshot under fixed keys, and
 * fields whose key is absent are left alone on restore. The layout object is transient, so
 * getRelocater creates a fresh MindMapLayout whenever it is null.
 */
package JP.co.obnevio.caddies.uml.mindmap;

import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jutil.JEntry;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagramImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import unnamed.MindMapLayout;
import unnamed.MindMapLayoutBase;
import unnamed.MindMapChecker;
import unnamed.TypeChecker;

/**
 * マインドマップ図のメタモデルクラス。
 */
public class UMindMapDiagramImp extends UDiagramImp implements UMindMapDiagram {

    public static final long serialVersionUID = 816544713271540806L;

    /**
     * Cached after the first successful search in getRoot; null means the root is not yet found or
     * was never set.
     */
    private IMMTopicPresentation rootTopic;

    private Map customStyleMap = new HashMap(); // Map<String, String>
    /**
     * Transient, so it is absent after Java deserialization; getRelocater rebuilds it on demand.
     */
    private transient MindMapLayoutBase relocater;

    /**
     * Resolved by name on first use in getRoot and reused afterwards.
     */
    private static Class imMMTopicPresentationClass;

    /**
     * マインドマップ図のコンストラクタ。
     * マインドマップ図を作成します。
     */
    public UMindMapDiagramImp() {
        // Defaults are loaded before the layout object is created; setRelocater here also marks
        // the new diagram as changed.
        MindMapChecker.loadTemplateDefaults(customStyleMap, this);
        setRelocater(new MindMapLayout(this));
    }

    public void storeState(Hashtable hash) {
        if (rootTopic != null) {
            hash.put("rootTopic", rootTopic);
        }
        if(customStyleMap != null) {
            // The map goes through TypeChecker.copyMap rather than being stored directly, and
            // restoreState does the same on the way back.
            hash.put("customStyleMap", TypeChecker.copyMap(customStyleMap));
        }
        if(relocater != null) {
            hash.put("relocater", relocater);
        }
        super.storeState(hash);
    }

    public void restoreState(Hashtable hash) {
        setChanged();
        if (hash.get("rootTopic") != null) {
            this.rootTopic = (IMMTopicPresentation)hash.get("rootTopic");
        }
        if(((Map)hash.get("customStyleMap")) != null) {
            this.customStyleMap = TypeChecker.copyMap((Map)hash.get("customStyleMap"));
        }
        if (((MindMapLayoutBase)hash.get("relocater")) != null) {
            relocater = (MindMapLayoutBase)hash.get("relocater");
        }
        super.restoreState(hash);
    }

    public Object clone() {
        // The root topic and layout object are shared with the original, while the style map is a
        // new HashMap holding the same entries, so style edits on one diagram do not reach the
        // other.
        UMindMapDiagramImp newDiagram = (UMindMapDiagramImp)super.clone();
        if (rootTopic != null) {
            newDiagram.rootTopic = rootTopic;
        }
        if(this.customStyleMap != null) {
            newDiagram.setCustomStyleMap(new HashMap(customStyleMap));
        }
        if(relocater != null) {
            newDiagram.setRelocater(relocater);
        }
        return newDiagram;
    }

    /**
     * @see JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram#getRoot()
     */
    public IMMTopicPresentation getRoot() {
        if (rootTopic ==null) {
            // Scans presentations in list order and takes the first one that is an
            // IMMTopicPresentation and reports itself as root.
            List presentations = getPresentations();
            for (int i = 0; i < presentations.size(); i++) {
                Object thing = presentations.get(i);
                // The class object is looked up once through classForName and kept in the static
                // field for later calls.
                if (TypeChecker.isInstanceOf(thing, imMMTopicPresentationClass == null ? imMMTopicPresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation") : imMMTopicPresentationClass) && ((IMMTopicPresentation)thing).isRoot()) {
                    rootTopic = (MMTopicPresentation)thing;
                    return (MMTopicPresentation)thing;
                }
            }
            // Nothing is cached when no root is found, so the next call scans again.
            return null;
        } else {
            return rootTopic;
        }
    }

    public void setRoot(IMMTopicPresentation root) {
        setChanged();

        this.rootTopic = root;
    }

    /**
     * @see JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram#moved(IMMTopicPresentation, IMMTopicPresentation)
     */
    public void moved(IMMTopicPresentation oldParent, IMMTopicPresentation newParent) {
        // Each moved overload and each startLayout variant only forwards to the layout object,
        // which getRelocater creates on demand.
        this.getRelocater().reparentTopic(oldParent, newParent);
    }

    /**
     * @see JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram#moved(IMMTopicPresentation)
     */
    public void moved(IMMTopicPresentation newParent) {
        this.getRelocater().placeTopic(newParent);
    }

    /**
     * @see JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram#startLayout()
     */
    public void startLayout() {
        this.getRelocater().layout();
    }

    /**
     * @see JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram#moved(IMMTopicPresentation, IMMTopicPresentation, int, boolean)
     */
    public void moved(IMMTopicPresentation oldParent, IMMTopicPresentation newParent, int loc, boolean leftChild) {
        this.getRelocater().moveTopicTo(oldParent, newParent, loc, leftChild);
    }

    /**
     * @see JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram#startLayout(boolean)
     */
    public void startLayout(boolean maturity) {
        this.getRelocater().layout(maturity);
    }

    /**
     * @see JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram#setRelocater(MindMapLayoutBase)
     */
    public void setRelocater(MindMapLayoutBase relocater) {
        setChanged();

        this.relocater = relocater;
    }

    /**
     * @see JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram#getRelocater()
     */
    public MindMapLayoutBase getRelocater() {
        // Covers both a null passed to setRelocater and the transient field after deserialization;
        // the new layout object is bound to this diagram.
        if(relocater == null) {
            setRelocater(new MindMapLayout(this));
        }
        return relocater;
    }

    public void setCustomStyleMap(Map customStyleMap) {
        setChanged();
        this.customStyleMap = customStyleMap;
    }

    /**
     * @see unnamed.CustomStyleMapAccess#getCustomStyleMap()
     */
    public Map getCustomStyleMap() {
        return customStyleMap;
    }

    public String getCustomStyleMapFromKey(String key) {
        // Returns null when the key is absent; a non-String value would fail the cast.
        return (String)customStyleMap.get(key);
    }

    public void addCustomStyleMap(String key, String value) {
        setChanged();

        customStyleMap.put(key, value);
    }

    public void removeCustomStyleMap(String key) {
        setChanged();

        customStyleMap.remove(key);
    }

    public void clearCustomStyleMap() {
        setChanged();

        customStyleMap.clear();
    }

    public void addStyleEntry(JEntry entry) {
        // Unlike addCustomStyleMap, this puts the entry without calling setChanged.
        String k = entry.getKey();
        String v = entry.getValue();
        customStyleMap.put(k, v);
    }

      public void copyAttributes(UElement element) {
        super.copyAttributes(element);
        // Style maps are copied only from another mind-map diagram, and into a new HashMap so
        // later edits stay separate.
        if (element instanceof UMindMapDiagram) {
            setCustomStyleMap(new HashMap(((UMindMapDiagram)element).getCustomStyleMap()));
        }
    }

    /**
     * implementation used internally for class literals
     */
    private static Class classForName(String name) {
        // Turns the checked ClassNotFoundException into a NoClassDefFoundError so the lookup can
        // sit inside the conditional expression that fills the static class field.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
