/*
 * Wraps a UUseCase so editor code can create, rename, tag, merge, validate and delete it, keeping
 * a typed uUseCase reference next to the element the SimpleClassifier base holds. A use case's
 * include and extend relations sit in four lists: getInclude, getAdditionInvs, getExtend and
 * getExtendBaseInv. setNamespace, remove, resetMergeRelation and the validate helpers each walk
 * all four, reaching each relation's wrapper through SimpleUmlUtil.getSimpleUml. The element must
 * be bound by the two-argument constructor, setElement or createUseCase before other methods run,
 * because they dereference uUseCase directly.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPoint;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCaseImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.DrawingUtil;
import unnamed.EntityStore;
import unnamed.TypeChecker;

/**
 * 
 *  SimpleUseCaseクラス<br>
 *
 */
public class SimpleUseCase extends SimpleClassifier {
	
	/**
	 * バージョンNoタグ名<br>
	 */
	public static final String TAG_VER_NO = "uc.ver_no";
	
	/**
	 * UUseCaseクラス<br>
	 */
	private UUseCase uUseCase;
	
	/**
	 * SimpleUseCaseコンストラクタ<br>
	 */
	public SimpleUseCase() {
	}
	
	/**
	 * SimpleUseCaseコンストラクタ<br>
	 * 引数で渡されたEntityStoreを設定
	 * 
	 * @param e entityStore
	 */
	public SimpleUseCase(EntityStore e) {
		super(e);
	}
	
	/**
     * SimpleUseCaseコンストラクタ<br>
     * 引数で渡されたEntityStoreを設定
     * 引数で渡されたUUseCaseを設定
     * 
     * @param e EntityStore
     * @param u UUseCase
     */
    public SimpleUseCase(EntityStore e, UUseCase u) {
        // setElement runs again after the superclass constructor so uUseCase is filled whatever
        // that constructor does with u.
        super(e, u);
        setElement(u);
    }

    /**
     * 要素を設定<br>
     * 
     * @param u UElement
     */
    public void setElement(UElement u) {
    	// A non-use-case element is passed on to the base class but leaves uUseCase unchanged.
    	if(TypeChecker.isInstance(u, UUseCase.class))
            uUseCase = (UUseCase) u;
        super.setElement(u);
    }
	
    /**
     * ユースケース作成
     * 
     * @param pack UNamespace
     * @return UUseCase
     */
    public UUseCase createUseCase(UNamespace pack) {
        // This local shadows the uUseCase field; the field is only assigned through setElement two
        // lines below.
        UUseCaseImp uUseCase = new UUseCaseImp();
        entityStore.addEntity(uUseCase);
        setElement(uUseCase);
        setNamespace(pack, uUseCase);
        return uUseCase;
    }
    
    /**
     * ユースケース作成（名前付き）
     * 
     * @param pack UNamespace
     * @param name String
     * @return UUseCase
     */
    public UUseCase createUseCase(UNamespace pack, String name) {
    	UUseCase uUseCase = createUseCase(pack);
    	// setName takes no element, so it names the use case that createUseCase has just bound.
    	this.setName(name);
    	return uUseCase;
    }

    /**
     * Setter メソッド<br>
     * 拡張ポイントの追加<br>
     * 
     * @param e UExtensionPoint
     */
    public void addExtensionPoint(UExtensionPoint e) {
        // The change is reported with EntityStore.recordModifyIfActive before the extension point
        // list is altered, the same pattern used for reordering below.
        EntityStore.recordModifyIfActive(uUseCase);
        uUseCase.addExtensionPoint(e);
    }
    
    /**
     * Setter メソッド<br>
     * 拡張ポイントの削除<br>
     * 
     * @param e UExtensionPoint
     */
    public void removeExtensionPoint(UExtensionPoint e) {
        // Removal goes through a temporary SimpleExtensionPoint wrapper instead of editing
        // uUseCase directly.
        SimpleExtensionPoint se = new SimpleExtensionPoint(entityStore, e);
        se.remove();
    }
    
    /**
     * Setter メソッド<br>
     * 拡張ポイントがすべて削除   
     */
    public void removeAllExtensionPoints() {
        List list = uUseCase.getExtensionPoints();
        // One wrapper is rebound to each extension point in turn rather than creating one per
        // point.
        SimpleExtensionPoint se = new SimpleExtensionPoint(entityStore);
        for(int i = 0; i < list.size(); i++) {
            UExtensionPoint e = (UExtensionPoint) list.get(i);
            se.setElement(e);
            se.remove();
        }
        // After each point's own removal, the use case's list is cleared in one call.
        EntityStore.recordModifyIfActive(uUseCase);
        uUseCase.removeAllExtensionPoints();
    }

    /**
     * @param p UNamespace
     * @param u UModelElement
     */
    public void setNamespace(UNamespace p, UModelElement u) {
        super.setNamespace(p, u);
        // Related include and extend relations are moved into the parent package that
        // getParentPackage derives from u, rather than into p as given.
        UPackage up = getParentPackage(u);
        // The cast requires u to be a UUseCase; any other element throws ClassCastException.
        UUseCase uc = (UUseCase)u;
        List include = uc.getInclude();
        for(Iterator i = include.iterator(); i.hasNext();) {
            UInclude inc = (UInclude)i.next();
            // Each include in this list must map to a SimpleInclude wrapper, since the result is
            // cast and used directly.
            SimpleInclude si = (SimpleInclude)SimpleUmlUtil.getSimpleUml(inc);
            
            si.setNamespace(up, inc);
        }
        
        
        // Includes where this use case is the addition side get the same treatment as those where
        // it is the base.
        List inv = uc.getAdditionInvs();
        for(Iterator i = inv.iterator(); i.hasNext();) {
            UInclude addition = (UInclude)i.next();
            SimpleInclude si = (SimpleInclude)SimpleUmlUtil.getSimpleUml(addition);
            si.setNamespace(up, addition);
        }

        // Extends are handled the same way, first those where this use case is the extension, then
        // those where it is the base.
        List extend = uc.getExtend();
        for(Iterator i = extend.iterator(); i.hasNext();) {
            UExtend ext = (UExtend)i.next();
            SimpleExtend se = (SimpleExtend)SimpleUmlUtil.getSimpleUml(ext);
            se.setNamespace(up, ext);
        }
        
        List extendBase = uc.getExtendBaseInv();
        for(Iterator i = extendBase.iterator(); i.hasNext();) {
            UExtend eb = (UExtend)i.next();
            SimpleExtend se = (SimpleExtend)SimpleUmlUtil.getSimpleUml(eb);
            se.setNamespace(up, eb);
        }
    }
    
    /**
     * 削除
     */
    public void remove() {
    	// Extension points and all four relation lists are cleared before super.remove, so each
    	// relation is deleted through its own wrapper before the use case itself is removed.
    	this.removeAllExtensionPoints();
        removeAllExtends();
        removeAllExtendBaseInvs();
        removeAllIncludes();
        removeAllAdditionInvs();
        super.remove();
    }

    /**
     * 上を含むInvをすべて削除
     */
    private void removeAllAdditionInvs() {
        // The list is copied to an array first so that removing a relation, which may edit the
        // live list, does not disturb the loop; relations without a wrapper are skipped.
        Object[] inv = uUseCase.getAdditionInvs().toArray();
        for(int i = 0; i < inv.length; i++) {
            SimpleUml su = SimpleUmlUtil.getSimpleUml((UModelElement) inv[i]);
            if(su != null)
                su.remove();
        }
    }
    
    /**
     * 含むをすべて削除
     */
    private void removeAllIncludes() {
        // Same snapshot-and-remove pattern as the addition list, applied to includes where this
        // use case is the base.
        Object[] inv = uUseCase.getInclude().toArray();
        for(int i = 0; i < inv.length; i++) {
            SimpleUml su = SimpleUmlUtil.getSimpleUml((UModelElement) inv[i]);
            if(su != null)
                su.remove();
        }
    }
    
    /**
     * 拡張範囲をすべて削除
     */
    private void removeAllExtendBaseInvs() {
        // Same pattern for extends that have this use case as their base.
        Object[] inv = uUseCase.getExtendBaseInv().toArray();
        for(int i = 0; i < inv.length; i++) {
            SimpleUml su = SimpleUmlUtil.getSimpleUml((UModelElement) inv[i]);
            if(su != null)
                su.remove();
        }
    }
    
    /**
     * 拡張先をすべて削除
     */
    private void removeAllExtends() {
        // Same pattern for extends where this use case is the extension.
        Object[] ext = uUseCase.getExtend().toArray();
        for(int i = 0; i < ext.length; i++) {
            SimpleUml su = SimpleUmlUtil.getSimpleUml((UModelElement) ext[i]);
            if(su != null)
                su.remove();
        }
    }

    /**
     * 振る舞いモデル要素のマージ処理実行のtemplate method。<BR>
     * 
     * @param other UElement
     * @param contextRestoring boolean
     * @param connectOtherModels boolean
     */
    public void resetMergeRelation(UElement other, boolean contextRestoring,
            boolean connectOtherModels) {
        
        // The base merge runs first; the relation moves below apply only when the other element is
        // also a use case.
        super.resetMergeRelation(other, contextRestoring, connectOtherModels);
        
        if(!TypeChecker.isInstance(other, UUseCase.class))
            return;
        
        UUseCase otherUseCase = (UUseCase)other;
        
        // A copy of this use case's current addition list is the set that relations from the other
        // use case are compared against.
        ArrayList collection = new ArrayList();
        Collection c1 = uUseCase.getAdditionInvs();
        collection.addAll(c1);
        
        List list = otherUseCase.getAdditionInvs();
        // The other list is snapshotted because re-pointing a relation onto this use case may
        // change it.
        Object[] entitys = list.toArray();
        
        for(int i = 0; i < entitys.length; i++) {
            UInclude include = (UInclude)entitys[i];
            
            // Only relations with no equivalent here, as DrawingUtil.containsEquivalent judges
            // with the contextRestoring flag, are moved. For example, if this side has A and the
            // other has A' equivalent to A plus B, only B is moved. The comparison set is not
            // updated inside the loop.
            if(!DrawingUtil.containsEquivalent(collection, include, contextRestoring)) {
                
                SimpleInclude simpleInclude = (SimpleInclude)SimpleUmlUtil.getSimpleUml(include);
                // A moved relation gets this use case as its addition and is placed in this use
                // case's namespace.
                simpleInclude.setAddition(uUseCase);
                simpleInclude.setNamespace(uUseCase.getNamespace(), include);
            }
        }
        
        collection = new ArrayList();
        c1 = uUseCase.getInclude();
        collection.addAll(c1);
        
        list = otherUseCase.getInclude();
        entitys = list.toArray();
        
        for(int i = 0; i < entitys.length; i++) {
            UInclude include = (UInclude)entitys[i];
            
            if(!DrawingUtil.containsEquivalent(collection, include, contextRestoring)) {
                
                SimpleInclude simpleInclude = (SimpleInclude)SimpleUmlUtil.getSimpleUml(include);
                // Includes from the other use case are re-pointed by setting this use case as
                // their base.
                simpleInclude.setBase(uUseCase);
                simpleInclude.setNamespace(uUseCase.getNamespace(), include);
            }
        }
        

        collection = new ArrayList();
        c1 = uUseCase.getExtend();
        collection.addAll(c1);
        
        list = otherUseCase.getExtend();
        entitys = list.toArray();
        
        for(int i = 0; i < entitys.length; i++) {
            UExtend extend = (UExtend)entitys[i];
            
            if(!DrawingUtil.containsEquivalent(collection, extend, contextRestoring)) {
                
                SimpleExtend simpleExtend = (SimpleExtend)SimpleUmlUtil.getSimpleUml(extend);
                // Extends are re-pointed by making this use case their extension.
                simpleExtend.setExtension(uUseCase);
                simpleExtend.setNamespace(uUseCase.getNamespace(), extend);
            }
        }
        

        collection = new ArrayList();
        c1 = uUseCase.getExtendBaseInv();
        collection.addAll(c1);
        
        list = otherUseCase.getExtendBaseInv();
        entitys = list.toArray();
        
        for(int i = 0; i < entitys.length; i++) {
            UExtend extend = (UExtend)entitys[i];
            
            if(!DrawingUtil.containsEquivalent(collection, extend, contextRestoring)) {
                
                SimpleExtend simpleExtend = (SimpleExtend)SimpleUmlUtil.getSimpleUml(extend);
                // Extends based on the other use case are re-pointed by making this use case their
                // base.
                simpleExtend.setBase(uUseCase);
                simpleExtend.setNamespace(uUseCase.getNamespace(), extend);
            }
        }

    }
    
    /**
     *  UI表示、ポップアップメニュー処理のためノードの状態を設定。<BR>
     * 
     * @param param Map ノードの状態
     */
    public void setParameters(Map param) {
        // TAG_VER_NOタグ付き値設定
        
        String uid = (String) param.get("v2");
        
        // A missing "v2" leaves the version tag untouched, an empty string removes it, and any
        // other text, such as "1.2", is stored under TAG_VER_NO.
        if(uid != null) {
            if(!uid.equals("")) {
                super.setTaggedValue(TAG_VER_NO, uid);
            } else {
                removeTaggedValue(TAG_VER_NO);
            }
        }
        
        // The base class then processes the same map.
        super.setParameters(param);
    }

    /**
     *  バージョンNoをUI表示、ポップアップメニュー処理のため
     *  ノードの状態(プロパティ)を返す<BR>
     * 
     * @return Map ノード状態
     */
    public Map getParameters() {
        Map param = super.getParameters();
        UTaggedValue tv = super.getTaggedValue(TAG_VER_NO);
        // An absent tag maps to an empty string, which setParameters treats as removal, so passing
        // this map back unchanged keeps the tag absent.
        if(tv != null) {
            param.put("v2", tv.getValue().getBody());
        } else {
            param.put("v2", "");
        }
        return param;
    }
    
    /**
     * 上を含むの上矢印処理<br>
     * 
     * @param include UInclude
     */
    public void upInclude(UInclude include) {
        // Observers are notified even if the include is not found or is already first.
        notifyObserverModels();
        
        List inv = uUseCase.getAdditionInvs();
        for(int i = 0; i < inv.size(); i++) {
            // Entries are matched by identity, and only the first match is moved.
            if(inv.get(i) == include) {
                if(i > 0) {
                    EntityStore.recordModifyIfActive(uUseCase);
                    // Swaps with the previous entry in the live list, so [X, Y, Z] with Z selected
                    // becomes [X, Z, Y]; the first entry stays put.
                    inv.set(i, inv.get(i - 1));
                    inv.set(i - 1, include);
                    uUseCase.setChanged();
                }
                break;
            }
        }
    }
    
    /**
     * 上を含むの下矢印処理<br>
     * 
     * @param include UInclude
     */
    public void downInclude(UInclude include) {
        notifyObserverModels();
        
        List inv = uUseCase.getAdditionInvs();
        for(int i = 0; i < inv.size(); i++) {
            if(inv.get(i) == include) {
                // The last entry cannot move down; otherwise it swaps with the next entry, so [X,
                // Y, Z] with X selected becomes [Y, X, Z].
                if(i < inv.size() - 1) {
                    EntityStore.recordModifyIfActive(uUseCase);
                    inv.set(i, inv.get(i + 1));
                    inv.set(i + 1, include);
                    uUseCase.setChanged();
                }
                break;
            }
        }
    }



    /**
     *  エラーチェック用検証メソッド<BR>
     *  エラーがあったらここに入れる用メソッド<BR>
     * 
     */
    public void validate() {
    	// Include関連バリデート(子Simpule要素)
    	validateInclude();
    	// AdditonInv関連バリデート(子Simpule要素)
    	validateAdditonInv();
    	// Extend関連バリデート(子Simpule要素)
    	validateExtend();
    	// ExtendBaseInv関連バリデート(子Simpule要素)
    	validateExtendBaseInv();
    	// ExtensionPoint関連バリデート(子Simpule要素)
    	validateExtensionPoint();
        // Relation checks run before the base class validation.
        super.validate();
    }
    
    /**
     * ExtensionPoint関連バリデート
     */
    private void validateExtensionPoint(){
    	List extensionPoint = uUseCase.getExtensionPoints();
    	for(Iterator i = extensionPoint.iterator(); i.hasNext();) {
    		UExtensionPoint e = (UExtensionPoint)i.next();
            // ExtensionPointがエンティティストアに登録されてあるかどうか
            if(!entityStore.contains(e))
               entityStoreErrorMsg(e, "extensionPoint");
            // ExtensionPointのinverseがこのUseCaseと一致するかどうか
            if(uUseCase != e.getExtensionPointInv())
               inverseErrorMsg(e, "extensionPoint");
        }
    }
    /**
     * Include関連バリデート
     */
    private void validateInclude() {
        List include = uUseCase.getInclude();
        for(Iterator i = include.iterator(); i.hasNext();) {
            UInclude u = (UInclude)i.next();
            // Includeがエンティティストアに登録されてあるかどうか
            if(!entityStore.contains(u))
                entityStoreErrorMsg(u, "include");
            // Includeのinverseがこのクラスと一致するかどうか
            if(uUseCase != u.getBase())
                inverseErrorMsg(u, "include");
        }
    }
    /**
     * AdditonInv関連バリデート
     */
    private void validateAdditonInv() {
        // Here the inverse checked is getAddition, since these includes name this use case as
        // their addition.
        List inv = uUseCase.getAdditionInvs();
        for(Iterator i = inv.iterator(); i.hasNext();) {
            UInclude u = (UInclude)i.next();
            
            if(!entityStore.contains(u))
                entityStoreErrorMsg(u, "additionInv");
            
            if(uUseCase != u.getAddition())
                inverseErrorMsg(u, "additionInv");
        }
    }

    /**
     * Extend関連バリデート
     */
    private void validateExtend(){
    	// Extends in this list must name this use case as their extension; problems are reported
    	// through entityStoreErrorMsg and inverseErrorMsg with the label given.
    	List extend = uUseCase.getExtend();
        for(Iterator i = extend.iterator(); i.hasNext();){
        	UExtend u = (UExtend) i.next();
        	if(!entityStore.contains(u))
        		entityStoreErrorMsg(u, "extend");
        	
        	if(uUseCase != u.getExtension())
        		inverseErrorMsg(u, "extend");
        }
    }
    /**
     * BaseInv関連バリデート
     */
    private void validateExtendBaseInv(){
    	// Base inverses are checked with getBase and reported under the label "extendbaseInv".
    	List BaseInvs = uUseCase.getExtendBaseInv();
        for(Iterator i = BaseInvs.iterator(); i.hasNext();){
        	UExtend u = (UExtend) i.next();
        	if(!entityStore.contains(u))
        		entityStoreErrorMsg(u, "extendbaseInv");
        	
        	if(uUseCase != u.getBase())
        		inverseErrorMsg(u, "extendbaseInv");
        }
    }
}
