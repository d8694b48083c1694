/*
 * Draws the relationship presentations around one model element on a diagram. Given an owner
 * element and its presentation there, it links that presentation to every presentation of a
 * related element already on the diagram. It covers includes, extends, generalizations,
 * associations, association classes, dependencies and usages. addPresentations draws the
 * owner-side relations (client dependencies, supertype generalizations, association ends, both
 * include and extend directions); createPresentations runs it first and then adds subtype
 * generalizations and supplier dependencies. Every new presentation goes through
 * registerPresentation, which stores it in the current project, adds it to the diagram with its
 * element and appends it to the returned list. New association-class boxes get their own nested
 * builder, and model types are resolved by name into shared static Class fields on first use.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationClassAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.DependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ExtendPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IDependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IExtendPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IIncludePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IUsagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IUseCasePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IncludePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.UsagePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.ArrayList;
import java.util.List;

/**
 * モデル要素とその関係のプレゼンテーションをダイアグラム上に作成します。
 */
public class ModelPresentationBuilder {
    /**
     * Target diagram; relations are only drawn to presentations already in its presentation list,
     * and registerPresentation adds each new presentation to it.
     */
    private UDiagram diagram;
    /**
     * Element whose relations are drawn. The private creators cast it to UUseCase, UClassifier or
     * UAssociationClass depending on which type test let them run.
     */
    private UGeneralizableElement owner;
    /**
     * The owner's presentation on the diagram, used as one end of each relation drawn. The
     * association creators cast it to IClassifierPresentation to read its location, and the
     * association-class pass casts it to IAssociationClassPresentation.
     */
    private IUPresentation ownerPresentation;
    /**
     * Collects each presentation passed to registerPresentation and is the list the public methods
     * return, including helper class boxes and anchors. Presentations made by nested builders go
     * into those builders' own lists, not this one.
     */
    private List createdPresentations;
    /**
     * Self dependencies already seen by this builder. It is a field, unlike the local lists in the
     * other creators, because the client pass runs in addPresentations and the supplier pass later
     * in createPresentations; a dependency from the owner to itself is in both lists and is drawn
     * only by the first pass.
     */
    private List processedDependencies;
    // 選択された要素の一覧
    private List selection = null;

    /**
     * Model types resolved by name through classForName and shared by all builders; each stays
     * null until the first method needing it runs, which is why every use is preceded by a null
     * check.
     */
    public static Class classifierClass;
    public static Class packageClass;
    public static Class associationClassClass;
    public static Class useCaseClass;
    public static Class associationClass;
    public static Class usageClass;
    
    /**
     * Stores the three inputs and starts empty result and self-dependency lists; nothing is drawn
     * until createPresentations or addPresentations is called.
     */
    public ModelPresentationBuilder(
            UDiagram diagram,
            UGeneralizableElement owner,
            IUPresentation ownerPresentation) {
        this.diagram = diagram;
        this.owner = owner;
        this.ownerPresentation = ownerPresentation;
        this.createdPresentations = new ArrayList();
        this.processedDependencies = new ArrayList();
    }
    
    /**
     * モデル要素に従うプレゼンテーションを作成します。
     * 
     * @return 作成されたプレゼンテーションのリスト
     */
    public List createPresentations() throws IllegalModelTypeException {            
        
        // Runs the owner-side pass first. It returns this same list, or null for an unsupported
        // owner, and the guard below then returns null before that value is used.
        createdPresentations = addPresentations();
        
        if (classifierClass == null) {
            classifierClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier");
        }
        // Repeats the classifier-or-package guard so an unsupported owner ends with null instead
        // of reaching the subtype and supplier passes.
        if (!ModelTypeChecker.isInstanceOf(owner, classifierClass)) {
            if (packageClass == null) {
                packageClass = classForName("JP.co.obnevio.caddies.uml.ModelManagement.UPackage");
            }
            if (!ModelTypeChecker.isInstanceOf(owner, packageClass)) {
                return null;
            }
        }
        
        // Runs after addPresentations so the supplier pass finds self dependencies the client pass
        // already recorded in processedDependencies and skips them, leaving one presentation per
        // self dependency.
        createSubtypeGeneralizations();
        createSupplierDependencyPresentations();
        
        return createdPresentations;
    }
    
    /**
     * モデル要素のプレゼンテーションを作成します。
     * 
     * @return 作成されたプレゼンテーションのリスト
     */
    public List addPresentations() throws IllegalModelTypeException {            
        
        // Returns null and draws nothing unless ModelTypeChecker accepts the owner as a classifier
        // or, failing that, as a package.
        if (classifierClass == null) {
            classifierClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier");
        }
        if (!ModelTypeChecker.isInstanceOf(owner, classifierClass)) {
            if (packageClass == null) {
                packageClass = classForName("JP.co.obnevio.caddies.uml.ModelManagement.UPackage");
            }
            if (!ModelTypeChecker.isInstanceOf(owner, packageClass)) {
                return null;
            }
        }
        
        if (associationClassClass == null) {
            associationClassClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass");
        }
        // Association classes are tested first; the else-if keeps such an owner out of the plain
        // association pass and sends it to the pass that also places its connected ends.
        if (ModelTypeChecker.isInstanceOf(owner, associationClassClass)) {
            createAssociationClassPresentations();
        } else if (ModelTypeChecker.isInstanceOf(owner, classifierClass)) {
            createAssociationPresentations();
        }
        
        if (useCaseClass == null) {
            useCaseClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase");
        }
        // Includes and extends are drawn only for use-case owners, and the UUseCase casts in those
        // methods rely on this test.
        if (ModelTypeChecker.isInstanceOf(owner, useCaseClass)) {
            createIncludePresentations();
            createExtendPresentations();
        }
        
        // Owner-side generalizations and client dependencies; the client pass fills
        // processedDependencies for the supplier pass that createPresentations runs later.
        createSupertypeGeneralizations();
        createClientDependencyPresentations();
        
        return createdPresentations;
    }
    
    /**
     * モデル要素を関連付けてプレゼンテーションをモデルに登録します。
     * 
     * @param element モデル要素
     * @param presentation プレゼンテーション
     */
    private void registerPresentation(UModelElement element,
            IUPresentation presentation) throws IllegalModelTypeException {
        
        // The store is looked up on each call, so presentations go to whichever project is current
        // at that moment.
        EntityStore doc =
            AppGlobals.projectController.getCurrentProject().doc;
        // A new SimpleDiagram wrapper around this builder's diagram is made per call to attach the
        // presentation together with its model element.
        SimpleDiagram sDiagram = new SimpleDiagram(doc, diagram);
        // プレゼンテーションを登録します。
        doc.addEntity(presentation);
        // ダイアグラムにモデル要素と共に登録します。
        sDiagram.addPresentation(presentation, element);
        // 作成されたプレゼンテーションとして登録します。
        createdPresentations.add(presentation);
    }
    
    /**
     * ユースケース要素の包含関係を作成します。
     */
    private void createIncludePresentations() throws IllegalModelTypeException {
        
        // 今回扱った包含の一覧
        List thisTimeIncludes = new ArrayList();
         
        // First pass: includes where the owner is the base. Each is drawn from the owner to every
        // presentation of its addition found on the diagram, skipping pairs an existing
        // presentation of the include already joins.
        List sourceList = ((UUseCase) owner).getInclude();
        for (int i = 0; i < sourceList.size(); i++) {
            UInclude include = (UInclude) sourceList.get(i);
            // An include of the owner into itself is in both getInclude and getAdditionInvs;
            // recording it below makes the second pass skip it, so it gets one loop on the owner's
            // own presentation only.
            UUseCase addition = include.getAddition();
            // 選択された要素のみを扱います。
            if (selection != null && !isInSelection(include)) continue;
            // 既に扱った関係はスキップします。
            if (thisTimeIncludes.contains(include)) continue;
            else {
                // 自己参照の関係を記録します。
                if (owner == addition) thisTimeIncludes.add(include);
            }
            // 終点ユースケースのプレゼンテーションを基に作成します。
            List targetPresentations = addition.getPresentations();
            // One include presentation is made per matching addition presentation: an addition
            // shown twice on the diagram gets two links.
            for (int j = 0; j < targetPresentations.size(); j++) {
                IUseCasePresentation p =
                    (IUseCasePresentation) targetPresentations.get(j);
                // Presentations of the addition that are not in this diagram's list are ignored.
                if (diagram.getPresentations().contains(p)) {
                    // 自己リンクは、自身のプレゼンテーションのみを対象とします。
                    if (owner == addition) {
                        if (ownerPresentation != p) continue;
                    }
                    // サーバの重複をチェックします。
                    if (hasCommonServer(
                            (UModelElement) include,
                            ownerPresentation,
                            p)) continue;
                    // プレゼンテーションを作成します。
                    IIncludePresentation ip = new IncludePresentation();
                    // モデル要素にプレゼンテーションを登録します。
                    registerPresentation((UModelElement) include, ip);
                    // The ends are set after registration; the owner takes the base role and the
                    // found presentation the addition role.
                    ip.setBase((IUseCasePresentation) ownerPresentation);
                    ip.setAddition(p);
                }
            }
        }
        // 追加側として参照される包含関係を基に作成します。
        sourceList = ((UUseCase) owner).getAdditionInvs();
        // Second pass: includes where the owner is the addition, linked to every presentation of
        // their base on the diagram.
        for (int i = 0; i < sourceList.size(); i++) {
            UInclude include = (UInclude) sourceList.get(i);
            UUseCase base = include.getBase();
            // 既に扱った関係は、スキップします。
            if (thisTimeIncludes.contains(include)) continue;
            else {
                // 自己参照の関係を記録します。
                if (owner == base) thisTimeIncludes.add(include);
            }
            // Same self-link and duplicate checks as the first pass, applied to the base's
            // presentations.
            List targetPresentations = base.getPresentations();
            for (int j = 0; j < targetPresentations.size(); j++) {
                IUseCasePresentation p =
                    (IUseCasePresentation) targetPresentations.get(j);
                if (diagram.getPresentations().contains(p)) {
                    // 自己リンクは、自身のプレゼンテーションのみを対象とします。
                    if (owner == base) {
                        if (ownerPresentation != p) continue;
                    }
                    // サーバの重複をチェックします。
                    if (hasCommonServer(
                            (UModelElement) include,
                            ownerPresentation,
                            p)) continue;
                    // プレゼンテーションを作成します。
                    IIncludePresentation ip = new IncludePresentation();
                    // モデル要素にプレゼンテーションを登録します。
                    registerPresentation((UModelElement) include, ip);
                    // Roles are the reverse of the first pass because here the owner is the
                    // included side.
                    ip.setAddition((IUseCasePresentation) ownerPresentation);
                    ip.setBase(p);
                }
            }
        }
    }
    
    /**
     * ユースケース要素の拡張関係を作成します。
     */
    private void createExtendPresentations() throws IllegalModelTypeException {
        
        // Holds self extends found in the first pass so the second pass skips them, as for
        // includes.
        List thisTimeExtends = new ArrayList();
        // First pass: extends where the owner is the extension, linked to every presentation of
        // their base on the diagram.
        List sourceList = ((UUseCase) owner).getExtend();
        for (int i = 0; i < sourceList.size(); i++) {
            UExtend extend = (UExtend) sourceList.get(i);
            UUseCase base = extend.getBase();
            // 選択された要素のみを扱います。
            if (selection != null && !isInSelection(extend)) continue;
            // 既に扱った関係は、スキップします。
            if (thisTimeExtends.contains(extend)) continue;
            else {
                // 自己参照の関係を記録します。
                if (owner == base) thisTimeExtends.add(extend);
            }
            // 終点ユースケースのプレゼンテーションを基に作成します。
            List targetPresentations = base.getPresentations();
            for (int j = 0; j < targetPresentations.size(); j++) {
                IUseCasePresentation p =
                    (IUseCasePresentation) targetPresentations.get(j);
                if (diagram.getPresentations().contains(p)) {
                    // 自己リンクは、自身のプレゼンテーションのみを対象とします。
                    if (owner == base) {
                        if (ownerPresentation != p) continue;
                    }
                    // サーバの重複をチェックします。
                    if (hasCommonServer(
                            (UModelElement) extend,
                            ownerPresentation,
                            p)) continue;
                    // プレゼンテーションを作成します。
                    IExtendPresentation ep = new ExtendPresentation();
                    // モデル要素にプレゼンテーションを登録します。
                    registerPresentation((UModelElement) extend, ep);
                    ep.setExtension((IUseCasePresentation) ownerPresentation);
                    ep.setBase(p);
                }
            }
        }
        // Second pass: extends where the owner is the base, linked to every presentation of their
        // extension on the diagram.
        sourceList = ((UUseCase) owner).getExtendBaseInv();
        for (int i = 0; i < sourceList.size(); i++) {
            UExtend extend = (UExtend) sourceList.get(i);
            UUseCase extension = extend.getExtension();
            // 既に扱った関係は、スキップします。
            if (thisTimeExtends.contains(extend)) continue;
            else {
                // 自己参照の関係を記録します。
                if (owner == extension) thisTimeExtends.add(extend);
            }
            List targetPresentations = extension.getPresentations();
            for (int j = 0; j < targetPresentations.size(); j++) {
                IUseCasePresentation p =
                    (IUseCasePresentation) targetPresentations.get(j);
                if (diagram.getPresentations().contains(p)) {
                    // 自己リンクは、自身のプレゼンテーションのみを対象とします。
                    if (owner == extension) {
                        if (ownerPresentation != p) continue;
                    }
                    // サーバの重複をチェックします。
                    if (hasCommonServer(
                            (UModelElement) extend,
                            ownerPresentation,
                            p)) continue;
                    // プレゼンテーションを作成します。
                    IExtendPresentation ep = new ExtendPresentation();
                    // モデル要素にプレゼンテーションを登録します。
                    registerPresentation((UModelElement) extend, ep);
                    // The owner is the base here, so it takes the base role and the found
                    // presentation the extension role.
                    ep.setBase((IUseCasePresentation) ownerPresentation);
                    ep.setExtension(p);
                }
            }
        }
    }
    
    /**
     * 汎化関係の下位視点での作成をします。
     */
    private void createSubtypeGeneralizations() throws IllegalModelTypeException {
        
        // 汎化関係の下位となる要素を取得します。
        List spe = owner.getSpecializations();
        // 自身を汎化関係の上位とする要素に対しての処理
        for (int i = 0; i < spe.size(); i++) {
            // Generalizations where the owner is the supertype, drawn to every presentation of the
            // subtype on the diagram except association path and anchor presentations.
            UGeneralization g = (UGeneralization) spe.get(i);
            UGeneralizableElement sub = g.getSubtype();
            // 選択された要素のみを扱います。
            if (selection != null && !isInSelection((UModelElement) g)) continue;
            // 汎化関係の下位となる要素のプレゼンテーションを取得します。
            List targetPresentations = sub.getPresentations();
            for (int j = 0; j < targetPresentations.size(); j++) {
                IUPresentation p = (IUPresentation) targetPresentations.get(j);
                // 関連の関係は扱わない。
                if (p instanceof AssociationClassAnchorPresentation
                        || p instanceof AssociationPathPresentation)
                    continue;
                // プレゼンテーションリストに含まれているときのみ処理します。
                if (diagram.getPresentations().contains(p)) {
                    // サーバの重複をチェックします。
                    if (hasCommonServer(
                            (UModelElement) g,
                            ownerPresentation,
                            p)) continue;
                    // プレゼンテーションを作成します。
                    IGeneralizationPresentation gp = new GeneralizationPresentation();
                    // モデルにプレゼンテーションを登録します。
                    registerPresentation((UModelElement) g, gp);
                    gp.setSuperPresentation(ownerPresentation); // 自身が上位
                    gp.setSubPresentation(p);
                }
            }
        }
    }
    
    /**
     * 汎化関係の上位視点での作成をします。
     */
    private void createSupertypeGeneralizations() throws IllegalModelTypeException {
        
        // 汎化関係の上位となる要素を取得します。
        List gen = owner.getGeneralizations();
        // 自身を汎化関係の下位とする要素に対しての処理
        for (int i = 0; i < gen.size(); i++) {
            // Mirror of createSubtypeGeneralizations for generalizations where the owner is the
            // subtype; this one runs from addPresentations, the subtype side from
            // createPresentations.
            UGeneralization g = (UGeneralization) gen.get(i);
            UGeneralizableElement sup = g.getSupertype();
            if (selection != null && !isInSelection((UModelElement) g)) continue;
            // 汎化関係の上位となる要素のプレゼンテーションを取得します。
            List targetPresentations = sup.getPresentations();
            for (int j = 0; j < targetPresentations.size(); j++) {
                IUPresentation p = (IUPresentation) targetPresentations.get(j);
                // 関連の関係は扱わない。
                if (p instanceof AssociationClassAnchorPresentation
                        || p instanceof AssociationPathPresentation)
                    continue;
                // プレゼンテーションリストに含まれているときのみ処理します。
                if (diagram.getPresentations().contains(p)) {
                    // サーバの重複をチェックします。
                    if (hasCommonServer(
                            (UModelElement) g,
                            ownerPresentation,
                            p)) continue;
                    // プレゼンテーションを作成します。
                    IGeneralizationPresentation gp = new GeneralizationPresentation();
                    // モデルにプレゼンテーションを登録します。
                    registerPresentation((UModelElement) g, gp);
                    gp.setSuperPresentation(p); // 自身が下位
                    gp.setSubPresentation(ownerPresentation);
                }
            }
        }
    }
    
    /**
     * 関連要素の作成をします。
     */
    private void createAssociationPresentations() throws IllegalModelTypeException {
        
        // Holds the far end of each self association already visited. Example: ends e1 and e2 both
        // typed by the owner; visiting e1 records e2, so when e2 is visited it is found here and
        // skipped, and one line or path is drawn.
        List thisTimeAssociations = new ArrayList();
        List thisElemAssociationEnds = ((UClassifier) owner).getAssociationEnds();
        for (int i = 0; i < thisElemAssociationEnds.size(); i++) {
            UAssociationEnd end = (UAssociationEnd) thisElemAssociationEnds.get(i);
            UAssociation ass = end.getAssociation();
            // 選択された要素のみを扱います。
            if (selection != null && !isInSelection(ass)) continue;
            // 関連の関連端のリストを取得します。
            List sourceList = ass.getConnections();
            // 相手となる終点を取得します。
            UAssociationEnd otherEnd = findOtherEnd(end, sourceList);
            // findOtherEnd compares ends by identity, so a self association still yields its
            // second end. An association with no end other than this one yields null and is
            // skipped, and with three or more ends only the first other end is drawn to.
            if (otherEnd == null) continue;
            // 終点要素とそのプレゼンテーションを取得します。
            UClassifier member = otherEnd.getType();
            // 既に扱った関係はスキップします。
            if (thisTimeAssociations.contains(end)) continue;
            else {
                // 自己関連の場合のみ、終点を記録します。
                if (owner == member) thisTimeAssociations.add(otherEnd);
            }
            // 終点要素のプレゼンテーションを基に作成します。
            List memberPresentations = member.getPresentations();
            // アンカーを持たない関連クラスがダイアグラム上に一つでも見つかれば true とし、
            // 以降は関連クラスを対象に加えず、新規作成もしません。
            boolean existDanglingAssociationClassPresentation = false;
            // The dangling flag is reset once per end, before this loop. Once any member
            // presentation finds an unanchored association-class box, later member presentations
            // of the same end neither collect class boxes nor create one.
            for (int j = 0; j < memberPresentations.size(); j++) {
                IUPresentation p =
                    (IUPresentation) memberPresentations.get(j);
                // 終点要素のプレゼンテーションがラベルプレゼンテーションのときのみです。
                if (p instanceof ILabelPresentation) {
                    ILabelPresentation lp = (ILabelPresentation) p;
                    // プレゼンテーションリストに含まれているときのみ、処理します。
                    if (diagram.getPresentations().contains(lp)) {
                        // 自己リンクは、自身のプレゼンテーションのみを対象とします。
                        if (owner == member) {
                            if (ownerPresentation != p) continue;
                        }
                        // サーバの重複をチェックします。
                        if (hasCommonServer(
                                (UModelElement) ass,
                                ownerPresentation,
                                lp)) continue;
                        if (associationClassClass == null) {
                            associationClassClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass");
                        }
                        // Association-class branch: draws a path plus, where needed, a class box
                        // and anchor. The else branch draws a plain association line.
                        if (ModelTypeChecker.isInstanceOf(ass, associationClassClass)) {
                            List thisPresentations = ass.getPresentations();
                            // 終点となる関連クラスプレゼンテーションのリストです。
                            List targetPresentations = new ArrayList(0);
                            for (int k = 0; k < thisPresentations.size(); k++) {
                                Object obj = thisPresentations.get(k);
                                // Collects this association's class boxes on the diagram that
                                // should get an anchor to the new path. Boxes gathered before the
                                // flag was set stay in the list.
                                if (diagram.getPresentations().contains(obj) && obj instanceof AssociationClassPresentation) {
                                    
                                    AssociationClassPresentation acp = (AssociationClassPresentation) obj;
                                    // A box with no anchors sets the flag before the test below,
                                    // so that box itself is not collected.
                                    if (acp.getAssociationClassAnchorPresentations().isEmpty()) {
                                        existDanglingAssociationClassPresentation = true;
                                    }
                                    if (!existDanglingAssociationClassPresentation) {
                                        targetPresentations.add(obj);
                                    }
                                }
                            }
                            
                            // 関連パスのプレゼンテーションを作成します。
                            IAssociationPathPresentation ap = new AssociationPathPresentation();
                            // 関連要素にプレゼンテーションを登録します。
                            registerPresentation((UModelElement) ass, ap);
                            // Direction comes from an identity test on the association's first
                            // connection: if the owner's end is first, the owner is the source and
                            // the member the target, otherwise the reverse.
                            if (end == sourceList.get(0)) {
                                // (自分が)ソースのプレゼンテーションを設定します。
                                ap.setSourcePresentation(ownerPresentation);
                                ap.setTargetPresentation(lp);
                            } else {
                                ap.setSourcePresentation(lp);
                                ap.setTargetPresentation(ownerPresentation);
                            }
                            // 新規作成の場合を考慮します。
                            if (targetPresentations.isEmpty() && !existDanglingAssociationClassPresentation) {
                                // 関連クラスのプレゼンテーションを作成します。
                                IAssociationClassPresentation cp =
                                    new AssociationClassPresentation();
                                // アンカーのプレゼンテーションを作成します。
                                IAssociationClassAnchorPresentation ap2 =
                                    new AssociationClassAnchorPresentation();
                                // 関連クラスの相手先プレゼンテーションの location 中点を求めておきます。
                                Pnt2d source2target =
                                    new Pnt2d((((IClassifierPresentation) ownerPresentation).getLocation().x +
                                        lp.getLocation().x) / 2.0 ,
                                        (((IClassifierPresentation) ownerPresentation).getLocation().y +
                                            lp.getLocation().y) / 2.0);
                                // Places the new class box 80 units below the midpoint of the two
                                // ends. Example: owner at (100, 40) and member at (300, 120) give
                                // a midpoint of (200, 80), so the box goes at (200, 160).
                                cp.setLocation(new Pnt2d(
                                            source2target.x,
                                            source2target.y + 80.0));
                                // モデル要素にプレゼンテーションを登録します。
                                registerPresentation((UModelElement) ass, ap2);
                                // The anchor is registered before the class box, both under the
                                // association element; the anchor then runs from the box to the
                                // new path.
                                registerPresentation((UModelElement) ass, cp);
                                ap2.setSourcePresentation(cp);
                                // After wiring, a nested builder with the association class as
                                // owner and the new box as its presentation draws the box's own
                                // relations; its created presentations stay in its own list.
                                ap2.setTargetPresentation(ap);
                                // 作成した関連クラスのプレゼンテーションについても関係を作成します。
                                new ModelPresentationBuilder(diagram, (UGeneralizableElement) ass, cp).createPresentations();
                            } else {
                                // 既に関連クラスが存在する場合、そのプレゼンテーションと
                                // パスを関連付けます。
                                for (int k = 0; k < targetPresentations.size(); k++) {
                                    
                                    // Otherwise each collected box gets an anchor to the new path
                                    // unless one already links them. If the list is empty only
                                    // because the dangling flag was set, this loop does nothing
                                    // and the path gets no box or anchor.
                                    IAssociationClassPresentation cp = (IAssociationClassPresentation) targetPresentations.get(k);
                                    // 既にアンカーで関連付けられていないかチェックして、なければアンカーを作ります。
                                    if (!isLinkedToPath(cp, ap)) {
                                        // The anchor's source is the class box and its target the
                                        // path, the same wiring as for a newly created box.
                                        IAssociationClassAnchorPresentation ap2 =
                                            new AssociationClassAnchorPresentation();
                                        // モデル要素にプレゼンテーションを登録します。
                                        registerPresentation((UModelElement) ass, ap2);
                                        ap2.setSourcePresentation((AssociationClassPresentation) targetPresentations.get(k));
                                        ap2.setTargetPresentation(ap);
                                    }
                                }
                            }
                        } else {
                            // 関連の場合は、プレゼンテーションを作成します。
                            // 関連関係を設定します。
                            if (associationClass == null) {
                                associationClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation");
                            }
                            // Plain association: one association line with the same direction rule
                            // as the path above. An element that fails this test gets nothing.
                            if (ModelTypeChecker.isInstanceOf(ass, associationClass)) {
                                IAssociationPresentation ap =
                                    new AssociationPresentation();
                                // モデル要素にプレゼンテーションを登録します。
                                registerPresentation((UModelElement) ass, ap);
                                if (end == sourceList.get(0)) {
                                    // (自分が)ソースの場合のプレゼンテーションを設定します。
                                    ap.setSourcePresentation(ownerPresentation);
                                    ap.setTargetPresentation(lp);
                                } else {
                                    ap.setSourcePresentation(lp);
                                    ap.setTargetPresentation(ownerPresentation);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * 指定された関連クラスが指定された関連パスにどれかのアンカーを介して
     * 関連付けられているかチェックします。
     * 
     * @param classPresentation 関連クラス
     * @param pathPresentation 関連パス
     * @return リンクしていれば true 、そうでなければ false
     */
    private boolean isLinkedToPath(
            IAssociationClassPresentation classPresentation,
            IAssociationPathPresentation pathPresentation) {
        
        // 指定の関連クラスが持つアンカーを調べます。
        List anchors = classPresentation.getAssociationClassAnchorPresentations();
        // Scans every anchor of the class box and returns false for a box with none. Each anchor
        // is cast to AssociationClassAnchorPresentation.
        for (int i = 0; i < anchors.size(); i++) {
            AssociationClassAnchorPresentation ap =
                (AssociationClassAnchorPresentation) anchors.get(i);
            // Paths are compared with equals rather than by identity.
            IAssociationPathPresentation path = (IAssociationPathPresentation) ap.getAssociationPathPresentation();
            // 指定の関連パスと同一であればリンク済みとします。
            if (path.equals(pathPresentation)) return true;
        }
        return false;
    }

    /**
     * 関連クラス要素の作成をします。
     */
    private void createAssociationClassPresentations() throws IllegalModelTypeException {
        
        // 配置済み要素のリスト
        List thisTimePres = diagram.getPresentations();
        // 配置すべき要素のリスト
        List targetPres = new ArrayList(0);       
        // 関連クラスの各関連端について処理します。
        UAssociationClass asc = (UAssociationClass) owner;
        // Step one gathers, for every end of the association class, the presentations of the end's
        // type already on the diagram; an end type with none on the diagram gets a new box.
        List connections = asc.getConnections();
        for (int i = 0; i < connections.size(); i++) {
            UAssociationEnd end = (UAssociationEnd) connections.get(i);
            UClassifier classifier = end.getType();
            List memberPresentations = classifier.getPresentations();
            
            // Set when at least one presentation of this end's type is on the diagram; a type
            // shown several times adds all of its presentations to targetPres.
            boolean isConnectClassifierExist = false;
            for (int j = 0; j < memberPresentations.size(); j++) {
                // ダイアグラム上に配置済みのプレゼンテーションを集めます。
                if (thisTimePres.contains(memberPresentations.get(j))) {
                    isConnectClassifierExist = true;
                    targetPres.add(memberPresentations.get(j));
                }
            }
            
            // New boxes go in a row at y 10 with x = 10 + 200 × (i + 1): the first end's type at
            // 210, the second at 410. An end typed by another association class gets an
            // association-class box and its own nested build; any other type gets a plain
            // classifier box.
            if (!isConnectClassifierExist) {
                // ダイアグラム上にプレゼンテーションが無い場合は新規に作成して配置します。
                if (classifier instanceof UAssociationClass) {
                    // 関連クラスの場合、関連クラスとして登録
                    AssociationClassPresentation cp = new AssociationClassPresentation();
                    // とりあえずな暫定 location 設定
                    cp.setLocation(new Pnt2d(10 + 200 * (i + 1), 10.0));
                    // モデル要素にプレゼンテーションを登録します。
                    registerPresentation(classifier, cp);
                    // 配置先リスト
                    targetPres.add(cp);
                    // 作成した関連クラスのプレゼンテーションについても関係を作成します。
                    ModelPresentationBuilder mpBuilder =
                        new ModelPresentationBuilder(diagram, classifier, cp);
                    mpBuilder.createPresentations();
                } else {
                    // その以外はクラスプレゼンテーションで登録
                    ClassifierPresentation cp = new ClassifierPresentation();
                    // とりあえずな暫定 location 設定
                    cp.setLocation(new Pnt2d(10 + 200 * (i + 1), 10.0));
                    // モデル要素にプレゼンテーションを登録します。
                    registerPresentation(classifier, cp);
                    // 配置先リスト
                    targetPres.add(cp);
                }
            }
        }
        // リンク作成部分
        for (int i = 0; i < targetPres.size(); i++) {
            
            // Step two pairs every presentation in targetPres with each later one (j > i), so each
            // unordered pair is visited once; only ClassifierPresentation instances take part.
            Object obj = null;
            IUPresentation source = (IUPresentation) targetPres.get(i);
            if (source instanceof ClassifierPresentation) {
                
                ClassifierPresentation scp = (ClassifierPresentation) source;
                for (int j = i + 1; j < targetPres.size(); j++) {
                    
                    obj = null;
                    IUPresentation target = (IUPresentation) targetPres.get(j);
                    if (target instanceof ClassifierPresentation) {
                        
                        ClassifierPresentation tcp = (ClassifierPresentation) target;
                        // 同一モデルの別のプレゼンテーション同士は結びません。
                        if (scp.getModel() == tcp.getModel() && scp != tcp) {
                            // Skips two different presentations of the same model, but keeps a
                            // presentation paired with itself. If both ends are typed by one class
                            // with box P, targetPres is [P, P] and a self path on P is drawn; with
                            // boxes P and Q it is [P, Q, P, Q] and only the pairs (P, P) and (Q,
                            // Q) are linked.
                            continue;
                        }
                        // 先にあるリンクを探す
                        List foundPathes = findPathPresentations(scp, tcp);
                        // リンクが無ければ作る
                        if (foundPathes.isEmpty()) {
                            // 関連パスのプレゼンテーションを作成します。
                            IAssociationPathPresentation ap =
                                new AssociationPathPresentation();
                            // 関連要素にプレゼンテーションを登録します。
                            registerPresentation((UModelElement) owner, ap);
                            // The box whose model is the first connection's type becomes the
                            // source; if scp is not of that type, tcp is made the source instead.
                            if (scp.getModel() != ((UAssociationEnd) connections.get(0)).getType()) {
                                ap.setSourcePresentation(tcp);
                                ap.setTargetPresentation(scp);
                            } else {
                                ap.setSourcePresentation(scp);
                                ap.setTargetPresentation(tcp);
                            }
                            // 新規に作ったパスを追加
                            foundPathes.add(ap);
                        }
                        // 自身がリンクに含まれていない場合、自身が含まれるようにアンカーを貼る
                        for (int k = 0; k < foundPathes.size(); k++) {
                            
                            // The owner's box gets an anchor to each path found or made unless it
                            // already has one there; this cast requires ownerPresentation to be an
                            // association-class presentation.
                            if (!isLinkedToPath(
                                    (IAssociationClassPresentation) ownerPresentation,
                                    (IAssociationPathPresentation) foundPathes.get(k))) {
                                
                                IAssociationClassAnchorPresentation ap2 =
                                    new AssociationClassAnchorPresentation();
                                // モデル要素にプレゼンテーションを登録します。
                                registerPresentation((UModelElement) owner, ap2);
                                ap2.setAssociationPathPresentation((IAssociationPathPresentation) foundPathes.get(k));
                                ap2.setAssociationClassPresentation(ownerPresentation);
                            }
                        }
                    }
                }
            }
        }  // end of create new presentations
        // 関連クラス作成終了
        // ----------------------------------------------------
        
        // リンク作成部分
        // 今回扱った関連端の一覧
        List thisTimeAssociations = new ArrayList();
        // Step three handles associations in which the association class itself takes part as an
        // end, with the same end walk and self-association bookkeeping as
        // createAssociationPresentations.
        List thisElemAssociationEnds = ((UClassifier) owner).getAssociationEnds();
        for (int i = 0; i < thisElemAssociationEnds.size(); i++) {
            UAssociationEnd end = (UAssociationEnd) thisElemAssociationEnds.get(i);
            UAssociation ass = end.getAssociation();
            // 選択された要素のみを扱います。
            if (selection != null && !isInSelection(ass)) continue;
            // 関連の関連端のリストを取得します。
            List sourceList = ass.getConnections();
            // 相手となる終点を取得します。
            UAssociationEnd otherEnd = findOtherEnd(end, sourceList);
            if (otherEnd == null) continue;
            // 終点要素とそのプレゼンテーションを取得します。
            UClassifier member = otherEnd.getType();
            // 既に扱った関係はスキップします。
            if (thisTimeAssociations.contains(end)) continue;
            else {
                // 自己関連の場合のみ、終点を記録します。
                if (owner == member) thisTimeAssociations.add(otherEnd);
            }
            // 終点要素のプレゼンテーションを基に作成します。
            List memberPresentations = member.getPresentations();
            for (int j = 0; j < memberPresentations.size(); j++) {
                IUPresentation p =
                    (IUPresentation) memberPresentations.get(j);
                // 終点要素のプレゼンテーションがラベルプレゼンテーションのときのみです。
                if (p instanceof ILabelPresentation) {
                    ILabelPresentation lp = (ILabelPresentation) p;
                    // プレゼンテーションリストに含まれているときのみ、処理します。
                    if (diagram.getPresentations().contains(lp)) {
                        // 自己リンクは、自身のプレゼンテーションのみを対象とします。
                        if (owner == member) {
                            if (ownerPresentation != p) continue;
                        }
                        // サーバの重複をチェックします。
                        if (hasCommonServer(
                                (UModelElement) ass,
                                ownerPresentation,
                                lp)) continue;
                        if (associationClass == null) {
                            associationClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation");
                        }
                        if (associationClassClass == null) {
                            associationClassClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass");
                        }
                        // Associations that fail the association-class test get one association
                        // line; association classes go to the next branch.
                        if (ModelTypeChecker.isInstanceOf(ass, associationClass)
                                && !ModelTypeChecker.isInstanceOf(ass, associationClassClass)) {
                            // 関連の場合は、プレゼンテーションを作成します。
                            // 関連関係を設定します。
                            IAssociationPresentation ap =
                                new AssociationPresentation();
                            // モデル要素にプレゼンテーションを登録します。
                            registerPresentation((UModelElement) ass, ap);
                            if (end == sourceList.get(0)) {
                                // (自分が)ソースの場合のプレゼンテーションを設定します。
                                ap.setSourcePresentation(ownerPresentation);
                                ap.setTargetPresentation(lp);
                            } else {
                                ap.setSourcePresentation(lp);
                                ap.setTargetPresentation(ownerPresentation);
                            }
                        } else if (ModelTypeChecker.isInstanceOf(ass, associationClassClass)) {
                            // 関連クラスの場合は、プレゼンテーションを作成します。
                            // 関連パスのプレゼンテーションを作成します。
                            IAssociationPathPresentation ap =
                                new AssociationPathPresentation();
                            // 関連要素にプレゼンテーションを登録します。
                            registerPresentation((UModelElement) ass, ap);
                            if (end == sourceList.get(0)) {
                                // (自分が)ソースのプレゼンテーションを設定します。
                                ap.setSourcePresentation(ownerPresentation);
                                ap.setTargetPresentation(lp);
                            } else {
                                ap.setSourcePresentation(lp);
                                ap.setTargetPresentation(ownerPresentation);
                            }
                            // 関連クラスのプレゼンテーションを作成します。
                            IAssociationClassPresentation cp =
                                new AssociationClassPresentation();
                            // アンカーのプレゼンテーションを作成します。
                            IAssociationClassAnchorPresentation ap2 =
                                new AssociationClassAnchorPresentation();
                            
                            // 関連クラスの相手先プレゼンテーションの location 中点を求めておきます。
                            Pnt2d source2target =
                                new Pnt2d((((IClassifierPresentation) ownerPresentation).getLocation().x +
                                    lp.getLocation().x) / 2.0 ,
                                    (((IClassifierPresentation) ownerPresentation).getLocation().y +
                                        lp.getLocation().y) / 2.0);
                            // This branch does not look for existing class boxes: each match
                            // creates a path, a new class box 80 below the midpoint of the two
                            // ends, an anchor and a nested build.
                            cp.setLocation(new Pnt2d(
                                        source2target.x,
                                        source2target.y + 80.0));
                            // モデル要素にプレゼンテーションを登録します。
                            registerPresentation((UModelElement) ass, ap2);
                            registerPresentation((UModelElement) ass, cp);
                            ap2.setSourcePresentation(cp);
                            ap2.setTargetPresentation(ap);
                            // 作成した関連クラスのプレゼンテーションについても関係を作成します。
                            new ModelPresentationBuilder(diagram, (UGeneralizableElement) ass, cp).createPresentations();
                        }
                    }
                }
            }
        }
    }
    
    /**
     * ２つのクラスプレゼンテーションを結ぶ、自要素の関連パスを求めます。
     * 
     * @param cp1 クラスプレゼンテーション１
     * @param cp2 クラスプレゼンテーション２
     * @return 見つかった関連パスのリスト(最大１つ)
     */
    private List findPathPresentations(
            ClassifierPresentation cp1,
            ClassifierPresentation cp2) {
        // Returns a new list, empty or holding one path, so the caller can append a freshly made
        // path to it.
        List result = new ArrayList(0);
        List pres = diagram.getPresentations();
        for (int i = 0; i < pres.size(); i++) {
            Object obj = pres.get(i);
            if (obj instanceof IAssociationPathPresentation) {
                IAssociationPathPresentation ap = (IAssociationPathPresentation) obj;
                // Matches a path whose first two servers are the pair in either order and whose
                // model is the owner; a path of another association between the same boxes does
                // not count.
                if (((ap.getServer(0) == cp1 && ap.getServer(1) == cp2)
                        || (ap.getServer(0) ==cp2 && ap.getServer(1) == cp1))
                        && ap.getModel() == owner) {
                    result.add(ap);
                    // Stops at the first match, so at most one path is returned even if several
                    // exist.
                    break;  // 最初の１つのみ
                }
            }
        }
        return result;
    }
    
    /**
     * 指定された要素のいずれかのプレゼンテーションが、指定された２つの
     * プレゼンテーションを共にサーバとして持つかチェックします。
     * 
     * @param element チェックの元となる要素
     * @param p1 チェック対象１
     * @param p2 チェック対象２
     * @return 含まれていれば<code>true</code>、そうでなければ<code>false</code>
     */
    private boolean hasCommonServer(
            UModelElement element,
            IUPresentation p1,
            IUPresentation p2) {
        
        // Reports whether any presentation of the element has both p1 and p2 among its servers;
        // the loop continues after a hit but the result stays true. Callers use it to avoid
        // drawing a relation twice between the same two presentations. For a self link p1 and p2
        // are the same presentation, so one server list containing it is enough.
        boolean result = false;
        List p = element.getPresentations();
        for (int i = 0; i < p.size(); i++) {
            IUPresentation up = (IUPresentation) p.get(i);
            List servers = up.getServers();
            if (servers.contains(p1) && servers.contains(p2)) result = true;
        }
        return result;
    }
    
    /**
     * 指定されたモデル要素が選択された一覧に含まれているかどうかチェックします。
     * 
     * @param element チェックするモデル要素
     * @return 含まれていれば true
     */
    private boolean isInSelection(UModelElement element) {
        
        // Requires selection to be non-null, which every caller checks first. Entries are
        // ElementHolder objects, matched by identity of the held element.
        for (int i = 0; i < selection.size(); i++) {
            ElementHolder eh = (ElementHolder) selection.get(i);
            if (eh.getElement() == element) return true;
        }
        return false;
    }
    
    /**
     * 指定された関連端以外の関連端を求めます。
     * 
     * @param end 基準となる関連端
     * @param list 関連端のリスト
     * @return 基準と異なる最初の関連端、無ければ null
     */
    private UAssociationEnd findOtherEnd(UAssociationEnd end, List list) {
        
        // Returns the first end in list order that is not the same object as end, or null if the
        // list is empty or holds only end.
        for (int i = 0; i < list.size(); i++) {
            UAssociationEnd end2 = (UAssociationEnd) list.get(i);
            if (end != end2) return end2; 
        }
        return null;
    }
    
    /**
     * 依存関係(供給側)の作成をします。
     */
    private void createSupplierDependencyPresentations() throws IllegalModelTypeException {
        
        // Dependencies where the owner is a supplier, each drawn from the owner to every
        // presentation of its first client on the diagram.
        List thisTimePres = diagram.getPresentations();
        List sd = owner.getSupplierDependencys();
        for (int i = 0; i < sd.size(); i++) {
            UDependency dep = (UDependency) sd.get(i);
            // Only the first client is used, so a dependency with several clients is linked to the
            // first one only; get(0) on an empty client list throws.
            UModelElement target =
                (UModelElement) dep.getClient().get(0);
            // 選択要素のみが対象
            if (selection != null && !isInSelection(dep)) continue;
            // 既に処理済みの場合はパスします。
            if (processedDependencies.contains(dep)) continue;
            else {
                // 自己参照の場合のみ記録します。
                if (owner == target) processedDependencies.add(dep);
            }
            // A self dependency recorded by the client pass of this builder was skipped above; one
            // first seen here is recorded instead.
            List targetPresentations = target.getPresentations();
            for (int j = 0; j < targetPresentations.size(); j++) {
                IUPresentation p = (IUPresentation) targetPresentations.get(j);
                // 関連の関係は扱わない。
                if (p instanceof AssociationClassAnchorPresentation
                        || p instanceof AssociationPathPresentation)
                    continue;
                // Presentations of the client that are not on this diagram are ignored.
                if (thisTimePres.contains(p)) {
                    // 自己リンクは、自身のプレゼンテーションのみを対象とします。
                    if (owner == target) {
                        if (ownerPresentation != p) continue;
                    }
                    // サーバの重複をチェックします。
                    if (hasCommonServer(
                            (UModelElement) dep,
                            ownerPresentation,
                            p)) continue;
                    if (usageClass == null) {
                        usageClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UUsage");
                    }
                    // Usages and other dependencies differ only in presentation class; in both the
                    // owner takes the supplier role.
                    if (ModelTypeChecker.isInstanceOf(dep, usageClass)) {
                        // 利用関係の作成を行います。
                        IUsagePresentation up = new UsagePresentation();
                        // モデル要素にプレゼンテーションを登録します。(要素、表現)
                        registerPresentation((UModelElement) dep, up);
                        up.setSupplierPresentation(ownerPresentation);
                        up.setClientPresentation(p);
                    } else {
                        // 依存関係の作成を行います。
                        IDependencyPresentation dp =
                            new DependencyPresentation();
                        // モデル要素にプレゼンテーションを登録します。(要素、表現)
                        registerPresentation((UModelElement) dep, dp);
                        dp.setSupplierPresentation(ownerPresentation);
                        dp.setClientPresentation(p);
                    }
                }
            }
        }
    }
    
    /**
     * 依存関係(使用側)の作成をします。
     */
    private void createClientDependencyPresentations() throws IllegalModelTypeException {
        
        // Mirror of the supplier pass for dependencies where the owner is the client, linked to
        // the first supplier's presentations; it runs from addPresentations, before the supplier
        // pass.
        List thisTimePres = diagram.getPresentations();
        List sd = owner.getClientDependencys();
        for (int i = 0; i < sd.size(); i++) {
            UDependency dep = (UDependency) sd.get(i);
            // Only the first supplier is used, so a dependency with several suppliers is linked to
            // the first one only.
            UModelElement target =
                (UModelElement) dep.getSupplier().get(0);
            // 選択要素のみが対象
            if (selection != null && !isInSelection(dep)) continue;
            // 既に処理済みの場合はパスします。
            if (processedDependencies.contains(dep)) continue;
            else {
                // 自己参照の場合のみ記録します。
                if (owner == target) processedDependencies.add(dep);
            }
            List targetPresentations = target.getPresentations();
            for (int j = 0; j < targetPresentations.size(); j++) {
                IUPresentation p = (IUPresentation) targetPresentations.get(j);
                // 関連の関係は扱わない。
                if (p instanceof AssociationClassAnchorPresentation
                        || p instanceof AssociationPathPresentation)
                    continue;
                if (thisTimePres.contains(p)) {
                    // 自己リンクは、自身のプレゼンテーションのみを対象とします。
                    if (owner == target) {
                        if (ownerPresentation != p) continue;
                    }
                    // サーバの重複をチェックします。
                    if (hasCommonServer(
                            (UModelElement) dep,
                            ownerPresentation,
                            p)) continue;
                    if (usageClass == null) {
                        usageClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UUsage");
                    }
                    if (ModelTypeChecker.isInstanceOf(dep, usageClass)) {
                        // 利用関係の作成を行います。
                        IUsagePresentation up = new UsagePresentation();
                        // モデル要素にプレゼンテーションを登録します。(要素、表現)
                        registerPresentation((UModelElement) dep, up);
                        // The found presentation is the supplier and the owner the client, the
                        // reverse of the supplier pass.
                        up.setSupplierPresentation(p);
                        up.setClientPresentation(ownerPresentation);
                    } else {
                        // 依存関係の作成を行います。
                        IDependencyPresentation dp =
                            new DependencyPresentation();
                        // モデル要素にプレゼンテーションを登録します。(要素、表現)
                        registerPresentation((UModelElement) dep, dp);
                        dp.setSupplierPresentation(p);
                        dp.setClientPresentation(ownerPresentation);
                    }
                }
            }
        }
    }
    
    /**
     * Loads a class by fully qualified name and turns a missing class into NoClassDefFoundError,
     * an Error, so callers need not handle ClassNotFoundException; each static type field is
     * filled through this on first use.
     */
    public static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
