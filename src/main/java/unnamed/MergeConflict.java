/*
 * MergeConflict pairs two compared elements, one from each side of a merge, and records which side
 * the user has chosen through firstSide. getCurrent and getOther read that choice. When one
 * conflict's side is set, propagate and propagateSameName push the same choice onto other
 * conflicts in a shared list. A conflict is reached if its linked object survives together with
 * the chosen element, or if it holds an element of the same class with the same full name or id.
 * The static orderByCategory methods sort a whole list for display. Dangling presentation
 * conflicts come first, then the rest are grouped by their localized label.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Set;

public class MergeConflict {

    /**
     * Every label is resolved once, when the class is loaded, through localize. A key missing from
     * the bundle becomes the label text itself.
     */
    public static final String DIFFERENT_NAME = localize("DifferentName");
    public static final String DIFFERENT_NAMESPACE = localize("DifferentNamespace");
    public static final String DIFFERENT_ATTRIBUTES = localize("DifferentAttributes");
    public static final String ONLY_IN_ONE_STORE = localize("OnlyExistinOneEntityStore");
    public static final String DIFFERENT_RELATION = localize("DifferentRelation");
    public static final String SAME_NAME_DIFFERENT_ID = localize("SameNameDifferentID");
    public static final String SAME_ID_DIAGRAM = localize("SameIdDiagram");
    public static final String DIFFERENT_SWIMLANE = localize("DifferentSwimlane");

    /** 1つ目のエントリ（マージ時）オブジェクト／存在しない場合null */
    public Object first;
    /** 2つ目のエントリ（マージ時）オブジェクト／存在しない場合null */
    public Object second;

    /** 表示ラベル */
    public String label;

    /** 対象が１側か否かのブール値 */
    public boolean firstSide;
    /** マージコンフリクトがチェックされたか否かのブール値 */
    public boolean checked;
    /** 訪問済みか否かのブール値 */
    private boolean visited;
    /** マークされたか否かのブール値 */
    private boolean marked;

    /**
     * コンストラクタ
     * @param       Object t1 : 1つ目のエントリ（マージ時）オブジェクト／存在しない場合null
     * @param       Object t2 : 2つ目のエントリ（マージ時）オブジェクト／存在しない場合null
     * @param       boolean b : マージコンフリクトがチェックされたか否かのブール値
     */
    public MergeConflict(Object t1, Object t2, boolean b) {
        // firstSide is not set here, so it starts false and getCurrent returns second until
        // setFirstSide(true) is called.
        first = t1;
        second = t2;
        checked = b;
    }

    /**
     * first変数を返す
     * @param      なし
     * @return     first変数
     * @throws
     */
    public Object getFirst() {
        return first;
    }

    /**
     * firstSideの値を返す
     * @param      なし
     * @return     firstSideの値
     * @throws
     */
    public boolean isFirstSide() {
        return firstSide;
    }

    /**
     * firstSideを設定する
     * @param       boolean b : 設定値
     * @return      なし
     * @throws
     */
    public void setFirstSide(boolean b) {
        firstSide = b;
    }

    /**
     * second変数を返す
     * @param      なし
     * @return     second変数
     * @throws
     */
    public Object getSecond() {
        return second;
    }

    /**
     * second変数を設定する
     * @param      Object t 設定値
     * @return     なし
     * @throws
     */
    public void setSecond(Object t) {
        second = t;
    }
    
    /**
     * label変数を返す
     * @param      なし
     * @return     label変数
     * @throws
     */
    public String getLabel() {
        return label;
    }

    /**
     * checked変数を返す
     * @param      なし
     * @return     checked変数
     * @throws
     */
    public boolean isChecked() {
        return checked;
    }
    
    /**
     * checked変数を設定する
     * @param      boolean b 設定値
     * @return     なし
     * @throws
     */
    public void setChecked(boolean b) {
        checked = b;
    }
     
    /**
     * visitedの値を返す
     * @param      なし
     * @return     visitedの値
     * @throws
     */
    public boolean isVisited() {
        return visited;
    }
    
    /**
     * visited変数を設定する
     * @param      boolean b 設定値
     * @return     なし
     * @throws
     */
    public void setVisited(boolean b) {
        visited = b;
    }
 
    /**
     * あるマージコンフリクトが選択されたとき、他のコンフリクトも
     * 一緒に選択すべきか否かを判断する。
     * ma <---- this ----> mb
     * @param       ArrayList others : マージコンフリクトの比較で取得されたマージコンフリクトのリスト
     * @return      なし
     * @throws
     */
    public void propagate(List others) {
        propagateSurvival(others);
    }

    /**
     * 「firstSide」の値が「true」の場合、first変数の値を、「false」の場合は、second変数の値を返す
     * @param      なし
     * @return     「firstSide」の値が「true」の場合、first変数の値を、「false」の場合は、second変数の値
     * @throws
     */
    public Object getCurrent() {
        // With firstSide true, getCurrent returns first and getOther returns second. With
        // firstSide false they swap, so the two methods always return opposite entries.
        return firstSide ? first : second;
    }

    /**
     * 「firstSide」の値が「true」の場合、second変数の値を、「false」の場合は、first変数の値を返す
     * @param      なし
     * @return     「firstSide」の値が「true」の場合、second変数の値を、「false」の場合は、first変数の値
     * @throws
     */
    public Object getOther() {
        return !firstSide ? first : second;
    }

    /**
     * ラベルを文字列として返す
     * @param      なし
     * @return     labelの値
     * @throws
     */
    public String toString() {
        return label;
    }
    
    /**
     * firstまたはsecondの値をModelTypeNamesを使ってタイプネームを表す文字列に
     * 変換し、その文字列を返す
     * @param      なし
     * @return     タイプネームを表す文字列
     * @throws
     */
    public String getDisplayName() {
        Object t = this.first;
        // A String or null first entry counts as having no element. For example, first = "x" and
        // second = a class element gives the type name of that class element. If both are missing,
        // describeType receives second, which may be null.
        if (t == null ||(t instanceof String)) {
            t = this.second;
        } 
        return ModelTypeNames.describeType(t, false);
    }

    public String getFirstText() {
        return PresentationPathUtil.qualifiedNameOf(first);
    }
    public String getSecondText() {
        return PresentationPathUtil.qualifiedNameOf(second);
    }

    public Object getFirstValue() {
        return ElementDescriber.getDescription(first, false);
    }
    public Object getSecondValue() {
        return ElementDescriber.getDescription(second, false);
    }

    public void propagateSurvival(List others) {
        // Always starts from the chosen side's element in the forward direction. A conflict whose
        // current entry is null or not a model element collects an empty set, so nothing
        // propagates.
        propagateSurvivalFrom(this.getCurrent(), true, others);
    }

    public void propagateSurvivalFrom(Object current, boolean forward, List others) {
        // 存続を共にする集合を求める
        List surviveTogetherElements = collectSurviveTogether(current, forward);
        // Without any survive-together elements, no other conflict can match, so the list is not
        // scanned.
        if (surviveTogetherElements.isEmpty()) {
            // 存続を共にする要素がない
            return;
        }

        // The set gives fast membership tests against each other conflict's linked object.
        // Matching relies on the elements' equals and hashCode.
        Set elementSet = new HashSet(surviveTogetherElements);
        for (Iterator i = others.iterator(); i.hasNext();) {
            // 存続を共にする集合に含まれる要素を持つコンフリクトには選択を伝播する
            MergeConflict other = (MergeConflict) i.next();
            // Conflicts already on this side are skipped. In one cascade every conflict is set to
            // the same side value, so each is changed at most once and the recursion cannot loop.
            if (other.firstSide == this.firstSide) continue;

            // Going forward, the other conflict is asked for the object linked on this side. Going
            // backward, it is asked for the opposite side.
            Object otherElement = forward ? other.getLinkedObject(this.firstSide): other.getLinkedObject(!this.firstSide);
            if (otherElement == null) continue;

            if (elementSet.contains(otherElement) == false) continue;

            // 選択コンフリクトをそのまま送り込む
            other.setFirstSide(this.firstSide);

            // Recursing with the full list lets the choice spread transitively: a conflict
            // switched here then pulls in conflicts linked to its own element.
            other.propagate(others);
        }
    }

    /**
     * 存続を共にする集合を求める
     * @param      Object current : 対象の要素
     * @param      boolean forward : 方向
     * @return     存続を共にする集合
     * @throws
     */
    public List collectSurviveTogether(Object current, boolean forward) {
        List surviveTogetheElements = new ArrayList();
        // A note anchor builds the survive-together set itself and returns it, skipping the
        // UElement handling below.
        if (current instanceof INoteAnchorPresentation) {
            INoteAnchorPresentation anchor = (INoteAnchorPresentation) current;
            return anchor.getSurviveTogetherElements(forward, surviveTogetheElements);
        }
        // Anything that is neither an anchor nor a UElement yields an empty list, which ends
        // propagation early.
        if (current instanceof UElement == false) {
            return surviveTogetheElements;
        }

        // For a comment, the clients of its first presentation are added before the general
        // lookup. The element's own getSurviveTogetherElements then receives a list that already
        // holds them.
        if (current instanceof UComment) {
            UComment comment = (UComment) current;
            List presentationList = comment.getPresentations();
            if (presentationList.isEmpty() == false) {
                IUPresentation presentation = (IUPresentation) presentationList.get(0);
                surviveTogetheElements.addAll(presentation.getClients());
            }
        }

        UElement ue = (UElement) current;
        return ue.getSurviveTogetherElements(forward, surviveTogetheElements);
    }

    /**
     * 逆方向に、リンクされているサブクラスが存在するかを取得する
     * @param      なし
     * @return     逆方向に、リンクされているサブクラス
     * @throws
     */
    public Object getLinkedObject(boolean forward) {
        // This base version returns null, which makes propagateSurvivalFrom skip the conflict.
        // collectDanglingPresentations also ignores such a conflict.
        return null;
    }

    public void propagateSameName(List others) {
        // Same-name propagation needs a model element on the chosen side. Anything else ends here.
        if (this.getCurrent() instanceof UModelElement == false) {
            return;
        }

        UModelElement current = (UModelElement) this.getCurrent();
        if (isSupportedElement(current) == false) {
            return;
        }

        for (Iterator i = others.iterator(); i.hasNext();) {
            MergeConflict other = (MergeConflict) i.next();
            // Only conflicts currently on the opposite side can be switched.
            if (this.firstSide == other.firstSide) continue;

            // Name, same-name and only-in-one-store conflicts are treated alike. Every other
            // conflict type is ignored.
            if ((other instanceof NameConflict ||
                 // ONLY_IN_ONE_STORE でも同じ扱いをする
                 other instanceof SameNameConflict ||
                 other instanceof OnlyExistConflict ) == false) {
                continue;
            }

            if (other.getCurrent() instanceof UModelElement == false) continue;
            UModelElement otherElement = (UModelElement) other.getCurrent();

            // クラスが同じで、名前空間のネストを含めた同じ名前(フルネーム)
            // クラスが同じで、同じ ID
            if (isSameClass(current, otherElement)
                    && (isSameFullName(current, otherElement)
                        || current.getId().equals(otherElement.getId()))) {
                // Reached when both elements have exactly the same runtime class and either equal
                // full names or equal ids. The other conflict then follows this side. It continues
                // with survival propagation through propagate, not with another same-name pass.
                other.setFirstSide(this.firstSide);
                other.propagate(others);
            }
        }
    }

    /**
     * 2つの要素のフルネーム（名前空間のネストを含めた名前）が同じか否かを返す
     * @param      UModelElement me1 : 1つ目の要素
     * @param      UModelElement me2 : 2つ目の要素
     * @return     true : 同じ,false : 異なる
     * @throws
     */
    public boolean isSameFullName(UModelElement me1, UModelElement me2) {
      // The comparison is a case-sensitive equals on the full, namespace-qualified names.
      return me1.getFullName().equals(me2.getFullName());
    }

    /**
     * この処理を実行可能か否かを返す
     * @param      UModelElement me : 対象の要素
     * @return     true : 実行可能,false : 実行不可
     * @throws
     */
    private boolean isSupportedElement(UModelElement me) {
        // Packages, classifiers and structural features are always accepted.
        if (me instanceof UPackage ||
            me instanceof UClassifier ||
            me instanceof UStructuralFeature) {
            // Package, Classifier(Class, Active, ...), Feature
            return true;
        }
        // A diagram is accepted unless it is a statechart diagram that is not also an interaction
        // diagram. Every other element type is rejected.
        if (me instanceof UDiagram &&
            (me instanceof UStateChartDiagram == false ||
             me instanceof UInteractionDiagram)) {
            // Diagram(Activity, UseCase, ...)
            return true;
        }
        return false;
    }

    /**
     * 2つの要素が同じクラスか否かを返す
     * @param      UModelElement me1 : 1つ目の要素
     * @param      UModelElement me2 : 2つ目の要素
     * @return     true : 同じクラス,false : 同じクラスでない
     * @throws
     */
    private boolean isSameClass(UModelElement me1, UModelElement me2) {
        // Runtime classes must be identical. A subclass instance and its superclass instance count
        // as different.
        return me1.getClass().equals(me2.getClass());
    }

    /**
     * キーを元にローカライズした文字列を取得する
     * @param      String key 取得するキーを表す文字列
     * @return     取得したローカライズした文字列
     * @throws
     */
    public static String localize(String key) {
        try {
            MultiResourceBundle resource = ResourceLoader.getProjectViewCache();
            // getProjectViewCache supplies the bundle on each call. Only MissingResourceException
            // is caught and turned into the key, so "DifferentName" with no entry gives the label
            // "DifferentName".
            return resource.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
    
    /**
     * markされているか否かを返す
     * @param      なし
     * @return     markされているか否か
     * @throws
     */
    public boolean isMarked() {
        return marked;
    }
    
    /**
     * マークされたか否かを設定する
     * @param      boolean b セットするブール値
     * @return     なし
     * @throws
     */
    public void setMarked(boolean b) {
        marked = b;
    }
    
    /**
     * categoryの順番に並び替えする
     * @param      List others マージコンフリクト全体のリスト
     * @return     並び替え後のリスト
     * @throws
     */
    public static List orderByCategory(List others) {
        List sorted = new ArrayList();
        // These seven labels fix the display order. A conflict whose label matches none of them,
        // such as DIFFERENT_SWIMLANE, does not appear in the sorted result.
        String labels[] = new String[] { DIFFERENT_ATTRIBUTES,
                                         DIFFERENT_NAME,
                                         DIFFERENT_RELATION,
                                         DIFFERENT_NAMESPACE,
                                         SAME_NAME_DIFFERENT_ID,
                                         SAME_ID_DIAGRAM,
                                         ONLY_IN_ONE_STORE
        };

        // Dangling presentation conflicts are taken out of the remaining list with removeAll, so
        // they are listed only once, ahead of every category.
        List conflictsToMerge = collectDanglingPresentations(others);
        List otherConflicts = new ArrayList(others);
        otherConflicts.removeAll(conflictsToMerge);
        sorted.addAll(conflictsToMerge); // マージ対象が先
        // Each pass appends the conflicts with one label in their original relative order. A
        // conflict whose label equals two entries would be added twice.
        for (int i = 0; i < labels.length; i++) {
            sorted.addAll(filterByKind(otherConflicts, labels[i]));
        }
        return sorted;
    }

    /**
     * otherConflictsのうち、相手がいないプレゼンテーションを、
     * ID重複の相方の含まれるコンフリクトよりも上に集めて返す。
     * @param      List otherConflicts : マージコンフリクトの比較で取得されたマージコンフリクトのリスト
     * @return     プレゼンテーション
     * @throws
     */
    private static List collectDanglingPresentations(List otherConflicts) {
        // A conflict is collected only if it is an OnlyExistConflict and its forward-linked object
        // is a presentation with a model. That model must also take part in a SameNameConflict
        // between elements of different classes.
        List danglingConflicts = new ArrayList();
        for (Iterator iter = otherConflicts.iterator(); iter.hasNext();) {
            MergeConflict mc = (MergeConflict) iter.next();
            if (mc instanceof OnlyExistConflict == false) {
                continue;
            }
            // The base getLinkedObject gives null here, so only conflicts with a real linked
            // presentation pass this test.
            Object obj = mc.getLinkedObject(true);
            if (obj instanceof IUPresentation == false) {
                continue;
            }
            UModelElement me = ((IUPresentation) obj).getModel();
            if (me == null) {
                continue;
            }
            MergeConflict matchWithIdDuplicatedElement = findMismatchedLink(otherConflicts, me);
            if (matchWithIdDuplicatedElement == null) {
                continue;
            }
            danglingConflicts.add(mc);
        }
        return danglingConflicts;
    }

    /**
     * この要素が絡んでいる、クラスの異なる同名コンフリクトがあった場合、それを返す。
     * @param      List others 調べ対象の全要素
     * @param      UModelElement me 判定したい要素   
     * @return     マージコンフリクト
     * @throws
     */
    private static MergeConflict findMismatchedLink(List others, UModelElement me) {
        for (Iterator i = others.iterator(); i.hasNext();) {
            MergeConflict mcFind = (MergeConflict) i.next();
            // Only SameNameConflicts are examined. Both of their entries are cast to
            // UModelElement, so they must hold model elements.
            if (mcFind instanceof SameNameConflict == false) {
                continue;
            }
            UModelElement sameName0 = (UModelElement) mcFind.first;
            UModelElement sameName1 = (UModelElement) mcFind.second;

            // A same-name pair of identical classes does not count as a mismatched link.
            if (sameName0.getClass().equals(sameName1.getClass())) {
                continue;
            }

            // Identity comparison, not equals. The first matching conflict in list order is
            // returned.
            if (mcFind.getFirst() == me || mcFind.getSecond() == me) {
                return mcFind;
            }
        }
        return null;
    }

    /**
     * categoryの順番とfirstSideに応じて相違点ソートする
     * @param      List others マージコンフリクト全体のリスト
     * @return     並び替え後のリスト
     * @throws
     */
    public static List orderByCategoryAndSide(List others) {
        // For example, conflicts A (name, side true), B (attributes, side false) and C
        // (attributes, side true), with none dangling, sort as C, A, B.
        List sorted = new ArrayList();
        String labels[] = new String[] { DIFFERENT_ATTRIBUTES,
                                         DIFFERENT_NAME,
                                         DIFFERENT_RELATION,
                                         DIFFERENT_NAMESPACE,
                                         SAME_NAME_DIFFERENT_ID,
                                         SAME_ID_DIAGRAM,
                                         ONLY_IN_ONE_STORE
        };

        List conflictsToMerge = collectDanglingPresentations(others);
        List otherConflicts = new ArrayList(others);
        otherConflicts.removeAll(conflictsToMerge);
        sorted.addAll(conflictsToMerge); // マージ対象が先
        // Two passes: conflicts whose firstSide is true come first, then the others, each
        // pass in label order.
        boolean[] firstSides = { true, false };
        for (int j = 0; j < firstSides.length; j++) {
    	    for (int i = 0; i < labels.length; i++) {            
    		        sorted.addAll(filterByKindAndSide(otherConflicts, labels[i], firstSides[j]));        
    	    }
        }
        return sorted;
    }

    /**
     * categoryの順番にフィルタする
     * @param      List orders 指定するカテゴリ
     * @param      String label フィルタする種類
     * @return     label指定したカテゴリ
     * @throws
     */
    private static List filterByKind(List orders, String label) {
        // Matching uses String equals on the label, so a conflict with a null label makes this
        // throw.
        List list = new ArrayList();
        for (Iterator i = orders.iterator(); i.hasNext();) {
            MergeConflict mc = (MergeConflict) i.next();
            if (mc.getLabel().equals(label)) list.add(mc);
        }
        return list;
    }    

    /**
     * categoryの順番とfirstSideに応じてフィルタする
     * @param       List others 指定するリスト
     * @param      String label フィルタする種類
     * @param      boolean firstSide 並び替える対象
     * @return     categoryの順番とfirstSideで並び替えた指定リスト
     * @throws
     */
    private static List filterByKindAndSide(List orders, String label, boolean firstSide) {
        List list = new ArrayList();
        for (Iterator i = orders.iterator(); i.hasNext();) {
            MergeConflict mc = (MergeConflict) i.next();
            // Compares the conflict's own firstSide with the firstSide argument.
            if (mc.isFirstSide()==firstSide && mc.getLabel().equals(label)) list.add(mc);
        }
        return list;
    }    
}
