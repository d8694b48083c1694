/*
 * Stores, removes, edits and lists hyperlinks attached either to model elements or to
 * presentations. On a model element each hyperlink is a tagged value under the hyperlink tag, and
 * its body is a four-field string read by parseHyperlink. A presentation holds Hyperlink objects
 * directly. Positions passed to removal and update count only hyperlink entries, in list order.
 * getHyperlinks stamps each link's owner, and storeHyperlink and updateHyperlink route back
 * through that owner.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.Hyperlink;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleTaggedValue;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;

/**
 * ハイパーリンクを操作します。
 */
public class HyperlinkUtil {
    /**
     * ハイパーリンクをエンティティストアに登録します。
     *
     * @param hyperlink
     */
    public static void storeHyperlink(Hyperlink hyperlink) {
        JomtEntityStore store = AppContext.projectController.getCurrent().doc;

        IExObservable exObservable = hyperlink.getOwner();
        if (exObservable instanceof UModelElement) {
            UModelElement owner = (UModelElement)exObservable;
            // A new tagged value is created on the owner, then given the hyperlink tag and the
            // link's serialized string. An owner that is neither a model element nor a
            // presentation is ignored.
            SimpleTaggedValue tv = new SimpleTaggedValue(store);
            tv.createTaggedValue(owner);
            tv.setTag("jude.hyperlink");
            tv.setValue(hyperlink.getTaggedValueString());
        } else if (exObservable instanceof UPresentation) {
            UPresentation p = (UPresentation)exObservable;
            // 変更を記録する。
            EntityStore.recordModifyIfActive(p);
            p.addHyperlink(hyperlink);
        }
    }

    /**
     * ハイパーリンクを除去します。
     *
     * @param exObservable
     * @param indexes
     * @param listCount
     */
    public static void removeHyperlinks(
        IExObservable exObservable, int[] indexes, int listCount) {
        JomtEntityStore store = AppContext.projectController.getCurrent().doc;

        List tmpHyperlinks = new ArrayList(0);
        if (exObservable instanceof UModelElement) {
            UModelElement element = (UModelElement)exObservable;
            List tvs = element.getTaggedValue();
            // Walks the tagged values from the end. count starts at listCount and drops at each
            // hyperlink tag, so it equals that tag's position among hyperlinks when listCount is
            // their total. indexes must be ascending, and index reads it from its last entry.
            // Example: listCount 3, indexes {0, 2}. The last hyperlink gets count 2 and is
            // removed; the middle one gets 1 and is skipped; the first gets 0 and is removed;
            // index becomes -1 and the loop stops.
            int count = listCount;
            int index = indexes.length - 1;
            for (int i = tvs.size() - 1; i > -1; i--) {
                UTaggedValue tv = (UTaggedValue)tvs.get(i);
                if (tv.getTag().getName().equals("jude.hyperlink")) {
                    count--;
                    if (count != indexes[index]) {
                        continue;
                    }

                    SimpleTaggedValue stv = new SimpleTaggedValue(store, tv);
                    stv.remove();
                    index--;
                    // Stops once every requested position has been removed or the count falls
                    // below zero.
                    if (count < 0 || index < 0) {
                        break;
                    }
                }
            }

        } else if (exObservable instanceof IUPresentation) {
            IUPresentation p = (IUPresentation)exObservable;
            //ハイパーリンクの配列
            List hyperlinks = p.getHyperlinks();
            //ハイパーリンクを消す
            for (int i = indexes.length - 1; i >= 0; i--) {
                // 変更を記録する。
                EntityStore.recordModifyIfActive(p);

                p.removeHyperlink((Hyperlink)hyperlinks.get(indexes[i]));
            }
        }
    }

    /**
     * 指定位置のハイパーリンクを編集します。
     *
     * @param hyperlink
     * @param index
     */
    public static void updateHyperlink(Hyperlink hyperlink, int index) {
        IExObservable exObservable = hyperlink.getOwner();
        if (exObservable instanceof UModelElement) {
            JomtEntityStore store = AppContext.projectController.getCurrent().doc;
            UModelElement element = (UModelElement)hyperlink.getOwner();
            List tvs = element.getTaggedValue();
            // count starts at -1 and rises at each hyperlink tag, so it equals index at the
            // zero-based index-th hyperlink. For example, index 1 rewrites the body of the second
            // hyperlink tag. An index past the end changes nothing.
            int count = -1;
            for (int j = 0; j < tvs.size(); j++) {
                UTaggedValue tv = (UTaggedValue)tvs.get(j);
                if (tv.getTag().getName().equals("jude.hyperlink")) {
                    count++;
                    if (count == index) {
                        SimpleTaggedValue stv = new SimpleTaggedValue(store, tv);
                        stv.setValue(hyperlink.getTaggedValueString());
                        break;
                    }
                }
            }
        } else if (exObservable instanceof UPresentation) {
            UPresentation p = (UPresentation)exObservable;
            p.modifyHyperlink(index, hyperlink);
        }
    }
    
    /**
     * 指定された IExObservable に設定されたハイパーリンクをリストにして返します。<br>
     * 通常は、UModelElement または UPresentation が指定されることを想定しています。
     * UPresentation を指定した場合、モデルが関連付けられていればそのモデルに
     * 設定されたものを、そうでなければプレゼンテーションに直接設定されたものを返します。
     *
     * @param exObservable
     * @return
     */
    public static List getHyperlinks(IExObservable exObservable) {

        List list = new ArrayList(0);
        UModelElement target = null;
        // A presentation that has a model reports the model's hyperlinks. Only a presentation
        // without a model falls back to its own list.
        if (exObservable instanceof UPresentation) {
            target = ((UPresentation)exObservable).getModel();
        } else if (exObservable instanceof UModelElement) {
            target = (UModelElement)exObservable;
        }

        if (target == null) {
            // プレゼンテーションに直接設定されたものを取得します。
            UPresentation p = (UPresentation)exObservable;
            //ハイパーリンクの配列
            List hyperlinks = p.getHyperlinks();
            for (int i = 0; i < hyperlinks.size(); i++) {
                Hyperlink link = (Hyperlink)hyperlinks.get(i);
                if (link != null) {
                    // Setting the owner lets storeHyperlink and updateHyperlink, which dispatch on
                    // getOwner, send a later edit back to this presentation or model.
                    link.setOwner(p);
                    list.add(link);
                }
            }
        } else {
            // モデルに対して設定されたものを取得します。
            List tvs = target.getTaggedValue();
            for (int i = 0; i < tvs.size(); i++) {
                UTaggedValue tv = (UTaggedValue)tvs.get(i);
                if (tv.getTag().getName().equals("jude.hyperlink")) {
                    Hyperlink link = parseHyperlink(tv);
                    // A tagged value whose body does not parse yields null and is left out of the
                    // returned list.
                    if (link != null) {
                        link.setOwner(target);
                        list.add(link);
                    }
                }
            }
        }

        return list;
    }

    public static Hyperlink parseHyperlink(UTaggedValue tv) {
        // The body split on commas must give exactly four fields, in the order type, name, path,
        // comment. Any other count, for example from a comma inside a value, returns null.
        String[] strs = tv.getValue().getBody().split(",");

        if (strs.length != 4) {
            return null;
        }

        Hyperlink hyperlink = new Hyperlink();
        // Each field keeps the text after its first "=". For example, "name=a=b" gives "a=b". A
        // field with no "=" has indexOf -1, so substring(0) keeps the whole field.
        String type = strs[0].substring(strs[0].indexOf("=") + 1);
        String name = strs[1].substring(strs[1].indexOf("=") + 1);
        String path = strs[2].substring(strs[2].indexOf("=") + 1);
        String comment = strs[3].substring(strs[3].indexOf("=") + 1);

        hyperlink.setType(type);
        hyperlink.setName(name);
        hyperlink.setPath(path);
        hyperlink.setComment(comment);

        return hyperlink;
    }

    public static String getHyperlinkLabel(Hyperlink link) {
        // Label precedence: a non-empty comment comes first, then for "model" links the name of
        // the referenced object, and otherwise the link's own name.
        if (!link.getComment().equals("")) {
            return link.getComment();
        }

        if (link.getType().equals("model")) {
            IExObservable ilink = link.getExObservable();
            // A model link whose referenced object is gone shows the localized NoReference text.
            if (ilink == null) {
                return translate("NoReference");
            }
            if (ilink instanceof UPresentation) {
                // Topic presentations are checked before the general presentation case because
                // they supply getLabel instead of getName. Both get the localized DiagramElement
                // suffix.
                if (ilink instanceof IMMTopicPresentation) {
                    IMMTopicPresentation mlink = (IMMTopicPresentation)ilink;
                    return mlink.getLabel() + " " + translate("DiagramElement");
                }
                UPresentation presentation = (UPresentation)ilink;
                return presentation.getName() + " " + translate("DiagramElement");
            }
            if (ilink instanceof UModelElement) {
                UModelElement element = (UModelElement)ilink;
                return element.getNameString();
            }
        }

        return link.getName();
    }

    /**
     * When the project view bundle lacks the key, the key itself is returned as the label.
     */
    public static String translate(String key) {
        try {
            return ResourceLoader.getProjectViewCache().getString(key);
        } catch (MissingResourceException ex) {
            return key;
        }
    }
}
