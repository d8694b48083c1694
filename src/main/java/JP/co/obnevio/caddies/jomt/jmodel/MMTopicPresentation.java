package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jutil.JEntry;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import unnamed.JomtEntityStore;
import unnamed.DrawingUtil;
import unnamed.TypeChecker;

/**
 * 
 * IMMTopicPresentation の実装クラス。
 */
public class MMTopicPresentation extends TextPresentation implements
        IMMTopicPresentation {
    /**
     * Fixed so that stored and serialized topics stay readable after the class changes. Changing
     * it makes earlier serialized forms fail to load.
     */
    public static final long serialVersionUID = -7157015426138780164L;

    /**
     * 全ての root トピック以外ののトピックはこの親トピックを持つ。
     */
    private IMMTopicPresentation parent;

    /**
     * 親トピックの下に存在する子供達。
     */
    private List children = new ArrayList();

    /**
     * このトピックの位置（右、左、もしくは中央）。
     */
    public static final String POSITION_RIGHT = "right";

    public static final String POSITION_LEFT = "left";

    public static final String POSITION_CENTER = "center";

    /**
     * New topics start on the right. CENTER is not counted by either the left or the right child
     * counts.
     */
    private String position = POSITION_RIGHT;

    /**
     * topic 下の右側のトピック群に含まれる子供トピックを子孫までトピックを含め展開した時の高さ
     */
    private transient double rightBranchHeight = 0.0;

    /**
     * topic 下の左側のトピック群に含まれる子供トピックを子孫までトピックを含め展開した時の高さ
     */
    private transient double leftBranchHeight = 0.0;

    /**
     * フォールドされているかどうか True の場合、 children 配下にあるすべての topic
     * は画面上表示されなくなる。
     */
    private boolean isFolded = false;

    /**
     * 独自に入れられた style Map
     */
    private Map customStyleMap = new HashMap();

    private boolean fixHorizontalPosition = false;

    private String note;

    /**
     * 親トピックに指してあるエッジ
     */
    private IMMEdgePresentation edge;

    /**
     * 変更通知を受け取る。引数のオブジェクトは親クラスへは渡さない。
     */
    public void update(final Observable observable, final Object obj) {
        // The argument is always replaced by null, so the superclass only sees that something
        // changed, never what changed.
        super.update(observable, null);
    }

    /**
     * 現在の状態を contents に保存する。
     */
    public void storeState(final Hashtable contents) {
        // Hashtable rejects null values, so every nullable field is put only when it is set. The
        // keys here must match the ones read in restoreState.
        if (parent != null) {
            contents.put("parent", parent);
        }

        if (children != null) {
            contents.put("children", TypeChecker.copyList(children));
        }

        contents.put("position", position);
        // Autoboxed to Boolean. restoreState reads it back as a Boolean.
        contents.put("isFolded", isFolded);

        if (customStyleMap != null) {
            contents.put("customStyleMap", TypeChecker
                    .copyMap(customStyleMap));
        }

        contents.put("fixHorizontalPosition", fixHorizontalPosition);

        if (note != null) {
            contents.put("note", note);
        }

        if (edge != null) {
            contents.put("edge", edge);
        }

        // Runs after this class's keys are written, mirroring restoreState, which restores its own
        // fields before calling super.
        super.storeState(contents);
    }

    /**
     * contents に保存された状態を復元する。
     */
    public void restoreState(final Hashtable contents) {
        // Marked as changed before any field is touched, so observers are notified even if no key
        // is present.
        setChanged();

        // A missing key keeps the current value. A field that was null when stored is therefore
        // not cleared on restore.
        if (contents.get("parent") != null) {
            parent = (IMMTopicPresentation) contents.get("parent");
        }
        if ((List) contents.get("children") != null) {
            children = TypeChecker.copyList((List) contents.get("children"));
        }
        if ((String) contents.get("position") != null) {
            position = (String) contents.get("position");
        }
        if ((Boolean) contents.get("isFolded") != null) {
            isFolded = (Boolean) contents.get("isFolded");
        }
        if ((Map) contents.get("customStyleMap") != null) {
            customStyleMap = TypeChecker.copyMap((Map) contents
                    .get("customStyleMap"));
        }
        if ((Boolean) contents.get("fixHorizontalPosition") != null) {
            fixHorizontalPosition = (Boolean) contents
                    .get("fixHorizontalPosition");
        }
        if ((String) contents.get("note") != null) {
            note = (String) contents.get("note");
        }

        if ((IMMEdgePresentation) contents.get("edge") != null) {
            edge = (IMMEdgePresentation) contents.get("edge");
        }

        super.restoreState(contents);
    }

    /**
     * 自分自身のインスタンスのコピーを作成する。
     */
    public Object clone() {
        // The copy shares the same parent and edge objects. The custom style map becomes a
        // separate HashMap, so style edits on the copy do not reach this topic.
        MMTopicPresentation copy = (MMTopicPresentation) super.clone();

        if (parent != null) {
            copy.setParent(parent);
        }

        if (children != null) {
            copy.setChildren(TypeChecker.copyList(children));
        }

        // center のときは right にする
        if (position.equals(POSITION_CENTER)) {
            // A copy is never centered. Only the original keeps CENTER, and a copied topic lands
            // on the right side.
            copy.setPosition(POSITION_RIGHT);
        } else {
            copy.setPosition(position);
        }

        copy.setFolded(isFolded);

        if (customStyleMap != null) {
            copy.setCustomStyleMap(new HashMap(customStyleMap));
        }

        copy.setFixHorizontalPosition(fixHorizontalPosition);

        if (note != null) {
            copy.setNote(note);
        }

        if (edge != null) {
            copy.setEdge(edge);
        }
        return copy;
    }

    /**
     * マインドマップから自分自身が削除された時に呼ばれる。 参照関係の所有権をはがすような作業をする。
     */
    public void remove() {
        // Detaches from the parent after the superclass removal. children is left null, which
        // removeChildren tolerates.
        super.remove();
        if (children != null) {
            children = null;
        }
        if (parent != null) {
            // The parent must drop this topic while the parent reference is still set. Clearing
            // parent first would leave this topic in the parent's list.
            parent.removeChildren(this);
            parent = null;
        }

        if (customStyleMap != null) {
            customStyleMap = null;
        }

        if (edge != null) {
            edge = null;
        }
    }

    /**
     * このインスタンスのバリデーションを行う。
     */
    public void validate(final JomtEntityStore store) {
        // Order: superclass checks, null fields, children, edge, then icons. Each step only
        // reports errors and never stops the ones after it.
        super.validate(store);

        validateNull(store);

        // 必要なパーツがすべてバリデートOKかを判断
        validateChildren(store);

        // edge の親トピックが自分の親トピックと一致するかを確認
        validateEdge(store);

        validateIcons(store);
    }

    /**
     * edge と customStyleMap が null でないかを check する。
     * 
     * @param store
     */
    private void validateNull(final JomtEntityStore store) {

        // if topic is root, condition is false
        if (!isRoot()) {
            // if edge of this is null, report an error
            if (edge == null) {
                nullErrorMsg(this, "edge");
            }

        }

        // if customStyleMap of this is null, report an error
        if (customStyleMap == null) {
            nullErrorMsg(this, "customStyleMap");
        }

    }

    /**
     * valid な自分自身のデータに含まれる子供達を check する。
     * errors are reported when a child is invalid, does not belong to this
     * entity store, or its parent topic is null or different from this.
     * 
     * @param store
     */
    private void validateChildren(final JomtEntityStore store) {
        // initiate the counter of the children
        int cntChild = 0;

        // set for loop
        for (Iterator it = children.iterator(); it.hasNext();) {
            // initiate with new element
            IMMTopicPresentation childTopic = (IMMTopicPresentation) it.next();

            // if child topic is invalid, report an error
            if (!childTopic.isValid()) {
                isValidErrorMsg(this, "children");
            }
            // if store does not contain childTopic, report an error
            if (!store.contains(childTopic)) {
                entityErrorMsg(this, "children");
            }
            // if child topic's parent is null, report an error
            if (childTopic.getParent() == null) {
                nullErrorMsg(this, "children's parent topic");
            }
            // if child topic's parent is different from this, report an error
            if (childTopic.getParent() != null
                    && !childTopic.getParent().equals(this)) {
                errorMsg(this,
                        "child parent topic of this is different from this");

            }
            // incriment the counter of the children
            cntChild++;

        }

    }

    /**
     * no topic(root topic) case edge of this is not need. so this condition is
     * false. an error is reported when edge's parent topic of this is
     * different from parent topic of this.
     * 
     * @param store
     */
    private void validateEdge(final JomtEntityStore store) {

        // no topic(root topic) case
        // edge of this is not need. so this condition is false
        if (!isRoot()) {

            // if edge's parent topic of this is differents from parent topic of
            // this, report an error
            if (edge != null && edge.getParentTopic() != null
                    && !edge.getParentTopic().equals(getParent())) {
                errorMsg(
                        this,
                        "edge's parent topic of this is different from parent topic of this");
            }
        } // topic is root end

    }

    /**
     * アイコンの検証。現在は何もしない。
     */
    private void validateIcons(final JomtEntityStore store) {
    }

    /**
     * トピックの親がない場合は trueを返す。
     */
    public boolean isRoot() {
        // A topic is root exactly when it has no parent. Nothing else marks the root.
        if (parent == null) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 子供達の数を求める。
     */
    public int getAllChildrenTopicNumber() {
        // Counts only direct children, not descendants, whatever their side or fold state.
        return children.size();
    }

    /**
     * 子供達のうち左側にいるものの数を求める
     */
    public int getLeftChildrenTopicNumber() {
        int count = 0;
        for (int i = 0; i < children.size(); i++) {
            if (((IMMTopicPresentation) children.get(i)).getPosition().equals(
                    MMTopicPresentation.POSITION_LEFT)) {
                count++;
            }

        }
        return count;
    }

    /**
     * 子供達のうち右側にいるものの数を求める
     */
    public int getRightChildrenTopicNumber() {
        int count = 0;
        for (int i = 0; i < children.size(); i++) {
            if (((IMMTopicPresentation) children.get(i)).getPosition().equals(
                    MMTopicPresentation.POSITION_RIGHT)) {
                count++;
            }

        }
        return count;
    }

    /**
     * root の topic を 0 として、自分自身の topic index (ルートから 1 ずつインクリメントしていく)を求める
     */
    public int getTopicIndex() {
        // Depth from the root. For example, a child of the root is 1 and a grandchild is 2.
        if (isRoot()) {
            return 0;
        } else {
            IMMTopicPresentation topic = this;
            int cnt = 0;
            do {
                topic = topic.getParent();
                cnt++;
            } while (!topic.isRoot());
            return cnt;
        }
    }

    /**
     * 遠い子孫を含めて、指定したトピック index を持つ最後の子孫を返す。
     */
    public IMMTopicPresentation getLastChildWithSameHierarchy(int topicIndex) {
        // 隠れていない場合
        if (isShowWithFolded()) {
            List children = getChildren();
            if (children.size() > 0) {
                IMMTopicPresentation lastChildTopic = (IMMTopicPresentation) children
                        .get(children.size() - 1);
                // 一致したら決定
                if (topicIndex == lastChildTopic.getTopicIndex()) {
                    return lastChildTopic;
                }
                // まだ大きいなら children へ
                else {
                    return lastChildTopic
                            .getLastChildWithSameHierarchy(topicIndex);
                }
            }
            // 子供がいない場合は自分自身
            else {
                return this;
            }
        }
        // 隠れている場合は親にさかのぼる
        else {
            // A hidden topic retries from its parent. Calling this on a hidden root has no parent
            // to fall back to.
            return getParent().getLastChildWithSameHierarchy(topicIndex);
        }
    }

    /**
     * 遠い子孫を含めて、指定したトピック index を持つ最初の子孫を返す。
     */
    public IMMTopicPresentation getFirstChildWithSameHierarchy(int topicIndex) {
        // 隠れていない場合
        if (isShowWithFolded()) {
            List children = getChildren();
            if (children.size() > 0) {
                IMMTopicPresentation lastChildTopic = (IMMTopicPresentation) children
                        .get(0);
                // 一致したら決定
                if (topicIndex == lastChildTopic.getTopicIndex()) {
                    return lastChildTopic;
                }
                // まだ大きいなら children へ
                else {
                    return lastChildTopic
                            .getFirstChildWithSameHierarchy(topicIndex);
                }
            }
            // 子供がいない場合は自分自身
            else {
                return this;
            }
        }
        // 隠れている場合は親にさかのぼる
        else {
            return getParent().getFirstChildWithSameHierarchy(topicIndex);
        }
    }

    /**
     * 同じ階層で前にあるトピックのインスタンスを捜す. サブルーチンです
     * 
     * @return このトピックの前の子トピック (存在しなければnullを返す)
     */
    public IMMTopicPresentation getPreChildTopic() {
        // Only siblings on the same side are considered, so a right topic never returns a left
        // sibling.
        if (isRoot()) {
            return null;
        } else {
            // 同じ位置にある兄弟トピックのリスト
            List bros = getParent().getChildren(getPosition());

            if (bros.size() > 1) {
                int index = 0;
                for (int i = 0; i < bros.size(); i++) {
                    // topicなのでIMMTopicPresentationでキャストします
                    IMMTopicPresentation child = (IMMTopicPresentation) bros
                            .get(i);
                    // If this topic is not among the siblings, index stays 0 and null is returned.
                    if (child.equals(this)) {
                        index = i;
                        break;
                    }
                }
                // before
                if (index - 1 >= 0) {
                    return (IMMTopicPresentation) bros.get(index - 1);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * 同じ階層で後にあるトピックのインスタンスを捜す. サブルーチンです
     * 
     * @return このトピックの後の子トピック (存在しなければnullを返す)
     */
    public IMMTopicPresentation getNextChildTopic() {
        if (isRoot()) {
            return null;
        }
        // 同じ位置にある兄弟トピックのリスト
        List bros = getParent().getChildren(getPosition());

        if (bros.size() > 0) {
            int index = 0;
            for (int i = 0; i < bros.size(); i++) {
                // topicなのでIMMTopicPresentationでキャストします
                IMMTopicPresentation child = (IMMTopicPresentation) bros.get(i);
                if (child.equals(this)) {
                    index = i;
                    break;
                }
            }
            // next
            if (index + 1 < bros.size()) {
                return (IMMTopicPresentation) bros.get(index + 1);
            } else {
                return null;
            }
        } else {
            return null;
        }

    }


    /**
     * root 直下の祖先トピックについて、同じ階層で前にあるトピックのインスタンスを捜す. サブルーチンです
     * 
     * @return root 直下の祖先トピックの前の子トピック (存在しなければnullを返す)
     */
    public IMMTopicPresentation getPreRootChildTopic() {
        // Climbs to the ancestor just below the root, then returns that ancestor's previous
        // sibling on the ancestor's side.
        if (isRoot()) {
            return null;
        } else {
            // 親トピックが root の場合は同じ位置にある兄弟から探す
            if (getParent().isRoot()) {
                List bros = getParent().getChildren(getPosition());

                if (bros.size() > 1) {
                    int index = 0;
                    for (int i = 0; i < bros.size(); i++) {
                        IMMTopicPresentation child = (IMMTopicPresentation) bros
                                .get(i);
                        if (child.equals(this)) {
                            index = i;
                            break;
                        }
                    }
                    // before
                    if (index - 1 >= 0) {
                        return (IMMTopicPresentation) bros.get(index - 1);
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }

            } else {
                return getParent().getPreRootChildTopic();
            }
        }
    }

    /**
     * root 直下の祖先トピックについて、同じ階層で後にあるトピックのインスタンスを捜す. サブルーチンです
     * 
     * @return root 直下の祖先トピックの後の子トピック (存在しなければnullを返す)
     */
    public IMMTopicPresentation getNextRootChildTopic() {
        // Same climb as getPreRootChildTopic, but returns the next sibling of the ancestor just
        // below the root.
        if (isRoot()) {
            return null;
        } else {
            // 親トピックが root の場合は同じ位置にある兄弟から探す
            if (getParent().isRoot()) {
                List bros = getParent().getChildren(getPosition());

                if (bros.size() > 0) {
                    int index = 0;
                    for (int i = 0; i < bros.size(); i++) {
                        IMMTopicPresentation child = (IMMTopicPresentation) bros
                                .get(i);
                        if (child.equals(this)) {
                            index = i;
                            break;
                        }
                    }
                    // next
                    if (index + 1 < bros.size()) {
                        return (IMMTopicPresentation) bros.get(index + 1);
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                return getParent().getNextRootChildTopic();
            }
        }
    }

    /**
     * アイコン群を除いた topic の高さを求める。
     */
    public double getTopicHeight() {
        return super.getHeight();
    }

    /**
     * アイコン群を除いた topic の幅を求める。
     */
    public double getTopicWidth() {
        return super.getWidth();
    }

    /**
     * アイコン群(全部まとめて)の高さを求める。
     * 
     * @return アイコンの高さ。現在は常に 0.0 が返る。
     */
    public double getAllIconsHeight() {
        // Icons take no space yet, so topic height and width equal the plain presentation size.
        return 0.0;
    }

    /**
     * アイコン群(全部まとめて)の幅を求める。
     * 
     * @return アイコンの幅。現在は常に 0.0 が返る。
     */
    public double getAllIconsWidth() {
        return 0.0;
    }

    /**
     * setter : parent
     */
    public void setParent(final IMMTopicPresentation argParent) {
        setChanged();
        this.parent = argParent;
    }

    /**
     * getter : parent
     */
    public IMMTopicPresentation getParent() {
        return parent;
    }

    /**
     * setter : children
     */
    public void setChildren(final List argChildren) {
        setChanged();
        this.children = argChildren;
    }

    /**
     * getter : children
     */
    public List getChildren() {
        // Returns the live list, so changes made through it bypass setChanged.
        return children;
    }

    /**
     * getter : children 指定した position のみリストとしておこしたものを返す
     */
    public List getChildren(final String position) {
        // Builds a new list on each call, in the order of children. Changing it does not change
        // this topic.
        List childrenWithPosition = new ArrayList();
        for (int i = 0; i < children.size(); i++) {
            IMMTopicPresentation tp = (IMMTopicPresentation) children.get(i);
            if (tp.getPosition().equals(position)) {
                childrenWithPosition.add(tp);
            }
        }
        return childrenWithPosition;
    }

    /**
     * add new child into the end of children list
     * 
     * @param topic
     */
    public void addChildren(final IMMTopicPresentation topic) {
        setChanged();
        this.children.add(topic);
    }

    /**
     * insert new child into specified index of children list. the index is
     * clamped to the range of the children list.
     * 
     * @param addingChild
     * @param subChildIndex
     */
    public void addChildren(final IMMTopicPresentation addingChild,
            final int subChildIndex) {
        setChanged();
        // Clamps the index into 0..size. For example, with 3 children, -2 inserts at 0 and 7
        // appends at 3.
        int minIndex = Math.max(0, subChildIndex);
        int maxIndes = Math.min(getChildren().size(), minIndex);
        children.add(maxIndes, addingChild);
    }

    /**
     * remove equal "topic" object from children list remove method used equal
     * (just like equals(Object obj)) at ArrayList, Vector, List, other.
     * 
     * @param topic
     */
    public void removeChildren(final IMMTopicPresentation topic) {
        if (children != null) {
            setChanged();
            children.remove(topic);
        }
    }

    /**
     * setter : position
     */
    public void setPosition(final String argPosition) {
        setChanged();
        this.position = argPosition;
    }

    /**
     * getter : position
     */
    public String getPosition() {
        return position;
    }

    /**
     * getter: rightBranchHeight
     */
    public double getRightBranchHeight() {
        return rightBranchHeight;
    }

    /**
     * getter: leftBranchHeight
     */
    public double getLeftBranchHeight() {
        return leftBranchHeight;
    }

    /**
     * setter : leftBranchHeight
     * 
     * @param height
     */
    public void setLeftBranchHeight(final double height) {
        setChanged();
        this.leftBranchHeight = height;
    }

    /**
     * setter : rightBranchHeight
     * 
     * @param height
     */
    public void setRightBranchHeight(final double height) {
        setChanged();
        this.rightBranchHeight = height;
    }

    /**
     * setter : isFolded
     */
    public void setFolded(final boolean argFolded) {
        setChanged();
        this.isFolded = argFolded;
    }

    /**
     * getter : isFolded
     */
    public boolean isFolded() {
        return isFolded;
    }

    /**
     * 自分自身または上位のトピックが folded しているか否か
     * 
     * @return folded ならみせない(非表示) = true
     */
    public boolean isParentFolded() {
        
        // A topic folded itself counts as hidden at once.
        if (isFolded) {
            return true;
        }

        if (parent != null) {
            // The root's own fold state is never consulted. Below the root, hiding depends only on
            // non-root ancestors.
            if (parent.isRoot()) {
                return isFolded;
            } else {
                return parent.isParentFolded();
            }
        } else {
            return isFolded;
        }
        
    }

    /**
     * このトピックが表示されているかどうかの状況をはかる。
     * parentがfoldedの場合は親以下はすべて非表示になる。
     * 
     * @return 自身が folded の場合は parent が isParentFolded() でなければ true。
     *         自身が folded でない場合は isParentFolded() が false のとき true。
     */
    public boolean isShowWithFolded() {

        // 自身がfoldedの場合は、親が folded でなければ表示。
        if (this.isFolded()) {
            // parent に対し親があるとき、 parent が isFolded していないことを保証する。
            if (this.getParent() != null && this.getParent().isParentFolded()) {
                return false;
            } else {
                return true;
            }
        }
        // 親がfoldedの場合は表示しない
        if (this.isParentFolded()) {
            return false;
        }

        return true;
    }

    /**
     * setter : customStyleMap
     */
    public void setCustomStyleMap(final Map customStyleMap) {
        setChanged();
        this.customStyleMap = customStyleMap;
    }

    /**
     * getter : customStyleMap
     */
    public Map getCustomStyleMap() {
        return customStyleMap;
    }

    /**
     * get custom style from key custom style is stored key, value pair, such as
     * (font.name, arial)
     */
    public String getCustomStyleMapFromKey(final String key) {
        // Returns null when the key is absent.
        return (String) customStyleMap.get(key);
    }

    /**
     * add new style custom style is String key, String value pair. for example,
     * (font.size, 14)
     */
    public void addCustomStyleMap(final String key, final String value) {
        setChanged();
        // Unlike addStyleEntry, this marks the topic changed.
        customStyleMap.put(key, value);
    }

    /**
     * remove the custom style of the given key
     */
    public void removeCustomStyleMap(final String key) {
        setChanged();
        customStyleMap.remove(key);
    }

    /**
     * remove all custom style
     */
    public void clearCustomStyleMap() {
        setChanged();
        customStyleMap.clear();
    }

    /**
     * setter : fixHorizontalPosition
     */
    public void setFixHorizontalPosition(final boolean fixHorizontalPosition) {
        setChanged();
        this.fixHorizontalPosition = fixHorizontalPosition;
    }

    /**
     * set folded topic from String argument.
     */
    public void setFoldedStr(final String str) {
        // Only "true", in any case, gives true. null or any other text gives false. No change is
        // signalled.
        isFolded = new Boolean(str).booleanValue();
    }

    /**
     * set fixHorizontalPosition from String argument.
     */
    public void setFixHorizontalPositionStr(final String str) {
        fixHorizontalPosition = new Boolean(str).booleanValue();
    }

    /**
     * set encoded note String. tmpNote is converted and if the result is null
     * note String is empty, else the result is set by setNote method.
     */
    public void setEncodeNote(final String tmpNote) {
        // This local hides the note field. The field is only set through setNote.
        String note = "";
        String tmpEncodeNote = TypeChecker.encodeNote(tmpNote);

        // A null result from encoding is stored as an empty note, so the note is never set to null
        // here.
        if (tmpEncodeNote == null) {
            note = "";
        } else {
            note = tmpEncodeNote;
        }
        setNote(note);
    }

    /**
     * getter : fixHorizontalPosition
     */
    public boolean getFixHorizontalPosition() {
        return fixHorizontalPosition;
    }

    /**
     * setter : note
     */
    public void setNote(final String note) {
        setChanged();
        this.note = note;
    }

    /**
     * getter : note
     */
    public String getNote() {
        return note;
    }

    /**
     * setter : edge
     */
    public void setEdge(final IMMEdgePresentation argEdge) {
        setChanged();
        this.edge = argEdge;
    }

    /**
     * getter : edge
     */
    public IMMEdgePresentation getEdge() {
        return edge;
    }

    /**
     * 表示されていない場合は大きさ 0 の矩形を返す。
     */
    public Rectangle2d getBoundsRect() {
        if (isShowWithFolded()) {
            return super.getBoundsRect();
        } else {
            // Keeps the topic's current position but with zero size, so hidden topics take no room
            // in layout.
            return new Rectangle2d(this.location.x + this.localMovement.x,
                    this.location.y + this.localMovement.y, 0, 0);
        }
    }

    /**
     * ラベルを設定し、図のレイアウトをやり直す。
     */
    public void setLabel(final String label) {
        // Layout restarts only when the topic is on a diagram. A detached topic just stores the
        // label.
        super.setLabel(label);
        if (this.getDiagram() != null) {
            ((UMindMapDiagram) this.getDiagram()).startLayout();
        }
    }

    /**
     * 現在フォントと label をもとにして、自動的に必要な高さを求める。
     * 
     * @return 自動的に割り出される高さ
     */
    public double getDefaultHeight() {
        // 18.0 of the width is not used for text, and 4.0 is added above and below. For example, a
        // width of 118 wraps at 100, and 30 of wrapped text gives 38.
        double maxWidth = getWidth() - 18.0;
        return 4.0
                + DrawingUtil.wrappedTextHeight(getFont(), getText(), maxWidth,
                        0.0) + 4.0;
    }

    /**
     * その topic が持つすべての子孫を返す
     */
    public List getAllChildren() {
        // Depth-first order, each child followed by its descendants. For example, children A(A1,
        // A2) and B give [A, A1, A2, B]. Folded subtrees are included.
        List allChildren = new ArrayList();
        for (Iterator i = children.iterator(); i.hasNext(); ) {
            IMMTopicPresentation child = (IMMTopicPresentation) i.next();
            allChildren.add(child);
            allChildren.addAll(child.getAllChildren());
        }
        return allChildren;
    }

    /**
     * その topic が持つすべてのルート側parentを返す
     */
    public List getAllFathers() {
        // Nearest parent first, root last. A root gives an empty list.
        List allFathers = new ArrayList();
        IMMTopicPresentation child = this.getParent();
        while (child != null) {
            allFathers.add(child);
            child = child.getParent();
        }
        return allFathers;
    }

    /**
     * labelをセットすると同時にheightを自動調節する
     * 
     * @param label
     *            入れ替えるラベル
     */
    public void setLabelWithAutoHeight(final String label) {
        setChanged();
        // Writes the field directly instead of calling setLabel, so layout is started only once,
        // by resizeWithAutoHeight.
        this.label = label;
        resizeWithAutoHeight();
    }

    /**
     * 親として IMMTopicPresentation のみを許す。
     */
    public boolean isLegalParent(final IJomtPresentation newParent) {
        // The class is looked up by name on first use and kept in a static field for later calls.
        if (TypeChecker
                .isInstanceOf(
                        newParent,
                        topicPresentationClass == null ? (topicPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation"))
                                : topicPresentationClass)) {
            return true;
        }
        return false;
    }

    /**
     * 必要に応じてAutoHeight設定で高さを自動調節する
     */
    private void resizeWithAutoHeight() {
        // サスペンドがかかっていたら何もしない
        if (suppressResize) {
            // While resizing is suppressed, neither the height nor the layout is updated.
            return;
        }

        // 正当性を保証されている場合のみ
        if (isValid()) {
            // 高さを設定
            setHeight(getDefaultHeight());
        }

        // Layout restarts even when the topic is not valid and its height was left unchanged.
        if (this.getDiagram() != null) {
            ((UMindMapDiagram) this.getDiagram()).startLayout();
        }
    }

    /**
     * setter : edge
     * 
     * @param edge
     */
    public void setEdge(final MMEdgePresentation edge) {
        // More specific overload, chosen at compile time for MMEdgePresentation arguments. It
        // behaves the same as the interface version.
        setChanged();
        this.edge = edge;

    }

    /**
     * add new child into the end of children list
     * 
     * @param presentation
     */
    public void addChildren(final MMTopicPresentation presentation) {
        // Overload for the concrete type. It appends just as the interface version does.
        setChanged();
        this.children.add(presentation);
    }

    /**
     * add new style into the customStyle key, value pair is set into customStype
     * Map.
     * 
     * @param entry
     */
    public void addStyleEntry(final JEntry entry) {
        String key = entry.getKey();
        String value = entry.getValue();
        // Unlike addCustomStyleMap, this does not call setChanged, so observers are not marked.
        customStyleMap.put(key, value);
    }

    /*
     * cached class reference of IMMTopicPresentation
     */
    public static Class topicPresentationClass;

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            // Rethrown as an Error, so callers inside conditional expressions need no
            // checked-exception handling.
            throw new NoClassDefFoundError(cnfe.getMessage());
        } 
    }

}
