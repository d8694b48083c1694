/*
 * Wraps one UML association end and keeps its links to its type classifier, its association and
 * its qualifiers in step. Almost every setter first records the touched elements through
 * EntityStore.recordModifyIfActive, and most then call notifyObserverModels so that observers of
 * the owning association hear of the change. createAssociationEnd wires a new end in both
 * directions, and remove undoes those links before the base removal. setParameters and
 * getParameters exchange the settings through a map with short keys. validate reports null fields,
 * elements missing from the store and one-sided links through the base error helpers.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEndImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.List;
import java.util.Map;

import unnamed.DrawingUtil;
import unnamed.EntityStore;
import unnamed.ErrorReporter;
import unnamed.TypeChecker;

/**
 * 関連の端点のなす端点の2つのうちの1つ
 *
 */
public class SimpleAssociationEnd extends SimpleModelElement {

    /**
     * 関連の端点
     */
    private UAssociationEnd aEnd;

    /**
     * コンストラクタ
     */
    public SimpleAssociationEnd() {

    }

    /**
     * コンストラクタ
     * @param entityStore エンティティーストア
     */
    public SimpleAssociationEnd(EntityStore entityStore) {
        // aEnd stays null until setElement or createAssociationEnd binds an end, and almost every
        // other method dereferences it.
        super(entityStore);
    }

    /**
     * コンストラクタ
     * @param entityStore エンティティーストア
     * @param elm 関連の端点
     */
    public SimpleAssociationEnd(EntityStore entityStore, UAssociationEnd elm) {
        super(entityStore);
        // Routing through setElement both caches the end in aEnd and hands it to the base wrapper.
        setElement(elm);
    }

    /**
     * Generate an association end and add it to the entityStore and others
     */
    public UAssociationEnd createAssociationEnd(UNamespace uNamespace,UAssociation uAssociation ,UClassifier uClassifier ){
    	UAssociationEndImp uAssoEnd = new UAssociationEndImp();
    	// The end is registered in the store and bound as this wrapper's element before any of its
    	// fields are set.
    	entityStore.addEntity(uAssoEnd);
    	setElement(uAssoEnd);
    	setNamespace(uNamespace,uAssoEnd);
    	// New ends start with private visibility.
    	aEnd.setVisibility(UVisibilityKind.PRIVATE);

     	// The link is made in both directions: the classifier lists the end, the association lists
     	// it as a connection, and the end points back to both. Each other element is recorded
     	// before it is changed.
     	aEnd.setType(uClassifier);
     	EntityStore.recordModifyIfActive(uClassifier);
     	uClassifier.addAssociationEnd(aEnd);
     	EntityStore.recordModifyIfActive(uAssociation);
     	uAssociation.addConnection(aEnd);
     	aEnd.setAssociation(uAssociation);
     	return aEnd;
    }

    /**
     * UML要素をセットする
     * @param element UML要素
     */
	public void setElement(UElement element) {
		// Only a UAssociationEnd or null replaces aEnd; any other element still reaches the base
		// class but leaves aEnd unchanged.
		if (TypeChecker.isInstanceOf(element, UAssociationEnd.class)
			|| (element == null)) {
			aEnd = (UAssociationEnd) element;
		}
		super.setElement(element);
	}

	/**
	 * 自分を表現しているUAssociationを通知する
	 */
	public void notifyObserverModels(){
		// The notification carries the owning association rather than the end, so observers of the
		// association see changes to any of its ends.
		this.notify(aEnd.getAssociation());
	}

    /**
     * 双方向にする
     * @param b ナビゲート可能である
     */
    public void setNavigable(boolean b) {
		EntityStore.recordModifyIfActive(aEnd);
		notifyObserverModels();
        aEnd.setNavigable(b);
    }

    /**
     * 双方向かどうか
     */
    public boolean getNavigable() {
        return aEnd.isNavigable();
    }

    /**
     * 修飾子
     * @return UAttributeの配列
     */
    public List getQualifiers() {
    	return aEnd.getQualifiers();
    }

    /**
     * 修飾子として属性を追加する
     * @param a UAttribute
     */
    public void addQualifier(UAttribute a) {
		EntityStore.recordModifyIfActive(aEnd);
		notifyObserverModels();
    	// The link is made through the attribute's own SimpleAttribute wrapper, which is handed
    	// this end. The end's qualifier list is not touched here directly. The attribute must have
    	// such a wrapper, or the cast fails.
    	EntityStore.recordModifyIfActive(a);
    	((SimpleAttribute)SimpleUmlUtil.getSimpleUml(a)).setAssociationEnd(aEnd);
    }

    /**
     * 修飾子を削除する
     * @param a UAttribute
     */
    public void removeQualifier(UAttribute a) {
		EntityStore.recordModifyIfActive(aEnd);
		notifyObserverModels();
    	// Both sides are cleared: the end drops the attribute, and the attribute's end reference
    	// becomes null.
    	aEnd.removeQualifier(a);
    	EntityStore.recordModifyIfActive(a);
    	a.setAssociationEnd(null);
    }

    /**
     * 集合化を設定する
     * @param ak 集合化
     */
    public void setAggregation(UAggregationKind ak) {
    	// Nothing is recorded or notified when the kind does not actually change.
    	if(shouldChanged(ak)){
    		EntityStore.recordModifyIfActive(aEnd);
    		notifyObserverModels();
    		aEnd.setAggregation(ak);
    		UAssociation aAssociation = aEnd.getAssociation();

	    	UAssociationEnd gEnd = null;
	    	// The opposite end is connection 0 unless that is this end, in which case it is
	    	// connection 1; for an end at index 1, gEnd is index 0. The association needs at least
	    	// two connections.
	    	if(aAssociation.getConnection(0) != aEnd){
	    		gEnd = aAssociation.getConnection(0);
	    	}else{
	    		gEnd = aAssociation.getConnection(1);
	    	}
			// A temporary wrapper lets the opposite end notify observers and be recorded like this
			// one.
			SimpleAssociationEnd sEnd = new SimpleAssociationEnd(entityStore,gEnd);
			EntityStore.recordModifyIfActive(gEnd);
			sEnd.notifyObserverModels();
	    	// Whatever ak is, the opposite end is forced to NONE, so at most one end of the pair
	    	// is left with an aggregation.
	    	gEnd.setAggregation(UAggregationKind.NONE);
    	}
    }

    /**
     * 属性が実際に変更を受けているか
     * @param k 集合化
     */
    private boolean shouldChanged(UAggregationKind k){
    	// Kinds are compared by toString. Two nulls count as equal, while null against any kind
    	// counts as a change: current null and k NONE returns true.
    	UAggregationKind kind = aEnd.getAggregation();
    	if(kind == null && k == null){
    		return false;
    	}
    	if(kind != null && k != null && kind.toString().equals(k.toString())){
    		return false;
    	}
    	return true;
    }

    /**
     * 集合化を表す定数を返す
     * @return 集合化を表す定数
     */
    public UAggregationKind getAggregation() {
		return aEnd.getAggregation();
    }

    /**
     * 初期値をセットする
     */
    public void setInitialValue(String s) {
		EntityStore.recordModifyIfActive(aEnd);
		notifyObserverModels();
        // The text is stored as an uninterpreted expression body, which getInitialValue reads back
        // through getBody twice.
        UExpression e = new UExpression(new UUninterpreted(s));
        aEnd.setInitialValue(e);
    }

    /**
     * 初期値を取得する
     * @return 初期値
     */
    public String getInitialValue() {
        // Returns null when the end has no initial value.
        if (aEnd.getInitialValue() != null){
            return aEnd.getInitialValue().getBody().getBody();
        }
        return null;
    }


    /**
     * 可視範囲を設定する
     * @param vk 可視範囲
     */
    public void setVisibility(UVisibilityKind vk) {
		EntityStore.recordModifyIfActive(aEnd);
		notifyObserverModels();
        aEnd.setVisibility(vk);
    }

    /**
     * 可視範囲を表す定数を取得する
     * @return 可視範囲
     */
    public UVisibilityKind getVisibility() {
    	return aEnd.getVisibility();
    }

    /**
     * スコープを設定する
     * @param sk スコープ
     */
    public void setTargetScope(UScopeKind sk) {
		EntityStore.recordModifyIfActive(aEnd);
		notifyObserverModels();
    	aEnd.setTargetScope(sk);
    }

    /**
     * スコープを取得する
     * @return スコープ
     */
    public UScopeKind getTargetScope() {
    	return aEnd.getTargetScope();
    }

    /**
     * 性質を設定する
     * @param kind 性質
     */
    public void setChangeable(UChangeableKind kind) {
		EntityStore.recordModifyIfActive(aEnd);
        // Unlike the other setters, this one records the end but does not notify observers.
        aEnd.setChangeable(kind);
    }

    /**
     * 性質を取得する
     * @return 性質
     */
    public UChangeableKind getChangeable() {
    	return aEnd.getChangeable();
    }

    /**
     * 多重度の範囲をセットする
     * @param lower 下限
     * @param upper 上限
     * @see setMultiplicity(String s)
     */
    public void setMultiplicity(int lower, int upper) {
		// The integer form records the association too and marks it changed, instead of calling
		// notifyObserverModels.
		EntityStore.recordModifyIfActive(aEnd);
    	EntityStore.recordModifyIfActive(aEnd.getAssociation());
		aEnd.getAssociation().setChanged();
    	
        UMultiplicity m = new UMultiplicity();
        // The end gets a single range lower..upper: (0, 1) gives exactly one range 0..1.
        UMultiplicityRange r = new UMultiplicityRange(lower, upper);
        m.removeAllMultiplicityRanges();
        m.addMultiplicityRange(r);
        aEnd.setMultiplicity(m);
    }

    /**
     * 多重度の範囲をセットする
     * 指定された文字列が多重度の範囲の文字列として不正の場合は何もしない
     * @param changedName 多重度の範囲を表す文字列
     * @see setMultiplicity(int lower, int upper)
     * @see UMultiplicityRange.checkMultiplicityRange(String)
     */
    public void setMultiplicity(String changedName) {
		// Recording and notification happen before the check, so an invalid string still records
		// and notifies but leaves the multiplicity as it was.
		EntityStore.recordModifyIfActive(aEnd);
		notifyObserverModels();
        if (!UMultiplicityRange.checkMultiplicityRange(changedName)) {
            return;
        }
        UMultiplicity um = new UMultiplicity();
        // Each entry holds one or two numbers. {3} becomes the range 3..3, and {0, 5} becomes
        // 0..5.
        int[][] ranges = UMultiplicityRange.toMultiplicityRanges(changedName);

        for (int i = 0; i < ranges.length; i++) {
            UMultiplicityRange range = null;
            if (ranges[i].length == 1) {
                range = new UMultiplicityRange(ranges[i][0], ranges[i][0]);
            }
            else if (ranges[i].length == 2) {
                range = new UMultiplicityRange(ranges[i][0], ranges[i][1]);
            }
            else {
                //通常、ここには来ない
                ErrorReporter.reportImpossibleAction();
            }
            um.addMultiplicityRange(range);
        }
        // The whole multiplicity is replaced, not merged with the old ranges.
        aEnd.setMultiplicity(um);
    }

    /**
     * 多重度の範囲表現を取得する
     * @return 多重度の範囲表現を表す文字列
     */
    public String getMultiplicityRangeString() {
    	// The end must already have a multiplicity. All of its ranges go into the string, unlike
    	// getParamMultiplicity, which uses only the first.
    	List list = aEnd.getMultiplicity().getMultiplicityRanges();
        UMultiplicityRange[] ranges = new UMultiplicityRange[list.size()];
        list.toArray(ranges);
    	return UMultiplicityRange.toRangeString(ranges);
    }

    /**
     * 何もしない
     */
    public void setChangable() {
    }

    /**
     * タイプを設定する
     * 前のタイプから削除してから
     * uClassifierを加える
     */
    public void setType(UClassifier uClassifier){
    	EntityStore.recordModifyIfActive(aEnd);
    	// The end is removed from its old type before being added to the new one, so two
    	// classifiers never list it at once. uClassifier must not be null.
    	UClassifier classifier = aEnd.getType();
    	if(classifier != null){
    		EntityStore.recordModifyIfActive(classifier);
    		classifier.removeAssociationEnd(aEnd);
    	}
        aEnd.setType(uClassifier);
        EntityStore.recordModifyIfActive(uClassifier);
        uClassifier.addAssociationEnd(aEnd);
    }

    /**
     * 参照切り
     */
    public void remove() {
    	// Teardown runs in this order: unhook the type, remove the qualifiers' wrappers, clear the
    	// specifications and their participant back links, detach the association, then remove the
    	// base wrapper.
    	EntityStore.recordModifyIfActive(aEnd);
    	EntityStore.recordModifyIfActive(aEnd.getAssociation());
    	/* 使用者を削除する */
        UClassifier s = aEnd.getType();
        if (s != null){
        	EntityStore.recordModifyIfActive(s);
        	s.removeAssociationEnd(aEnd);
        }
        aEnd.setType(null);
        List qlt = aEnd.getQualifiers();
        for(int i = 0; i< qlt.size(); i++){
        	SimpleAttribute sAttribute = (SimpleAttribute)SimpleUmlUtil.getSimpleUml((UAttribute)qlt.get(i));
        	// Qualifiers without a wrapper are skipped; removeAllQualifiers below clears the list
        	// either way.
        	if(sAttribute != null){
        		sAttribute.remove();
        	}
        }
        aEnd.removeAllQualifiers();
        List ossp = aEnd.getSpecifications();
        for(int i = 0; i < ossp.size(); i++){
        	// Each specification classifier is recorded and drops this end as a participant before
        	// the list is emptied.
        	UClassifier uc = (UClassifier)ossp.get(i);
        	EntityStore.recordModifyIfActive(uc);
        	uc.removeParticipant(aEnd);
        }
        aEnd.removeAllSpecifications();
    	/* 親を削除する */
    	aEnd.setAssociation(null);
        // UMLラッピングクラスを削除する
		super.remove();
    }

    /**
     * パラメータをセットする
     */
    public void setParameters(Map p) {
        // 多重度
        String s = (String) p.get("m1");
        // Each key is applied only when present. The keys match those written by getParameters,
        // and the base class's keys are applied last.
        if (s != null){
        	setMultiplicity(s);
        }
        // 双方向
        Boolean b = (Boolean) p.get("n2");
        if (b != null) {
            setNavigable(b.booleanValue());
        }
        // 集合化
        UAggregationKind a = (UAggregationKind) p.get("a3");
        if (a != null) {
            setAggregation(a);
        }
        // 可視性
        UVisibilityKind uvk = (UVisibilityKind) p.get("v1");
        if (uvk != null) {
        	setVisibility(uvk);
        }
        // 初期値
        s = (String) p.get("i4");
        if (s != null) {
            setInitialValue(s);
        }
        // スコープ
        UScopeKind usk = (UScopeKind) p.get("t1");
        if (usk != null) {
            setTargetScope(usk);
        }
        // 性質
        UChangeableKind uck = (UChangeableKind) p.get("c0");
        if (uck != null) {
            setChangeable(uck);
        }
        // Derivedフラグ
        b = (Boolean) p.get("i44");
        if(b != null){
        	// The derived flag is kept as the tagged value "derive", not as a field of the end.
        	setIsDerivedElement(b);
        }
        // 親クラスのパラメータセット
        super.setParameters(p);
    }

    /**
     * パラメータを取得する
     * @return パラメータ
     */
    public Map getParameters() {
        // The map starts from the base class's parameters. m1 and n2 are always written; the
        // others only when non-null.
        Map map = super.getParameters();

        // 可視性
        UVisibilityKind uvk = getVisibility();
        if (uvk != null) {
            map.put("v1", uvk);
        }
        // 初期値
        String s = getInitialValue();
        if (s != null) {
            map.put("i4", s);
        }
        // スコープ
        UScopeKind usk = getTargetScope();
        if (usk != null) {
            map.put("t1", usk);
        }
        // 性質
        UChangeableKind uck = getChangeable();
        if (uck != null) {
            map.put("c0", uck);
        }
        // 多重度
        map.put("m1", getParamMultiplicity());
        //双方向
        map.put("n2", Boolean.valueOf(getNavigable()));
        // 集合化
        UAggregationKind aggregation = getAggregation();
        if (aggregation != null){
        	map.put("a3", aggregation);
        }
        //derive
        Boolean b = isDerivedElement();
        // isDerivedElement returns a primitive boolean, so b is never null and i44 is always
        // written.
        if(b != null){
        	map.put("i44",b);
        }
        return map;
    }

    /**
     * Returns the empty string when the end has no ranges or its first range is null. The end must
     * have a multiplicity.
     */
    private String getParamMultiplicity(){
        String result = "";
    	List list = aEnd.getMultiplicity().getMultiplicityRanges();
    	if (!list.isEmpty()) {
            UMultiplicityRange tmp = (UMultiplicityRange) list.get(0);
            if(tmp != null){
            	result = UMultiplicityRange.toRangeString(tmp);
            }
        }
    	return result;
    }

	/**
	 * True only when a "derive" tagged value exists and its body is exactly "true"; a missing tag
	 * gives false.
	 */
	public boolean isDerivedElement(){
		boolean derive = false;
		UTaggedValue value = this.getTaggedValue("derive");
		if(value != null && value.getValue().getBody().equals("true")){
			derive = true;
		}
		return derive;
	}

	/**
	 * Four cases. Tag present and b true: the tag is rewritten only if its body is not already
	 * "true". Tag present and b false: the tag is deleted through a SimpleTaggedValue wrapper. Tag
	 * absent and b true: a tag is created. Tag absent and b false: nothing happens. b must not be
	 * null.
	 */
	public void setIsDerivedElement(Boolean b){
		UTaggedValue value = this.getTaggedValue("derive");
		if(value != null){
			if(b.booleanValue()){
				if(!value.getValue().getBody().equals("true")){
					this.setTaggedValue("derive","true");
				}
			}else{
				SimpleTaggedValue sTagged = new SimpleTaggedValue(entityStore, value);
				sTagged.remove();
			}
		}else{
			if(b.booleanValue()){
				this.setTaggedValue("derive","true");
			}
		}
	}

    /**
     * 修飾子の属性を上げる
     */
    public void upAttribute(UAttribute a){
    	// Swaps a with its predecessor through set on the list that getQualifiers returns: [x, a,
    	// y] becomes [a, x, y]. If a is first or absent, nothing is recorded or changed.
    	List qualifier = aEnd.getQualifiers();
    	for(int i=0;i<qualifier.size();i++){
    		if(qualifier.get(i) == a && i > 0){
    			EntityStore.recordModifyIfActive(aEnd);
    			notifyObserverModels();
    			qualifier.set(i,qualifier.get(i-1));
    			qualifier.set(i-1,a);
    			aEnd.setChanged();
    			return;
    		}
    	}
    }

    /**
     * 修飾子の属性を下げる
     */
    public void downAttribute(UAttribute a){
    	// Mirror of upAttribute: [x, a, y] becomes [x, y, a]. If a is last or absent, nothing
    	// happens.
    	List qualifier = aEnd.getQualifiers();
    	for(int i=0; i<qualifier.size();i++){
    		if(qualifier.get(i) == a && i < qualifier.size() - 1){
    			EntityStore.recordModifyIfActive(aEnd);
    			notifyObserverModels();
    			qualifier.set(i,qualifier.get(i+1));
    			qualifier.set(i+1,a);
    			aEnd.setChanged();
    			return;
    		}
    	}
    }

	/**
	 * @see SimpleModelElement#removeElementFromEntityStore()
	 */
	public void removeElementFromEntityStore() {

	}

	/* (非 Javadoc)
	 * @see SimpleModelElement#resetMergeRelation(JP.co.obnevio.caddies.uml.Foundation.Core.UElement, boolean, boolean)
	 */
	public void resetMergeRelation(UElement element, boolean onlyUnKnown, boolean isAll) {
		super.resetMergeRelation(element, onlyUnKnown, isAll);
		// After the base merge, a merged end whose type is not equivalent to this end's type gives
		// that type to this end. The type is detached from the new end, this end is retyped, and
		// the end moves to the type's namespace.
		if (TypeChecker.isInstanceOf(element, UAssociationEnd.class)) {
			UAssociationEnd newEnd = (UAssociationEnd) element;
			UClassifier source = aEnd.getType();
			UClassifier target = newEnd.getType();

			//すでにmergeされていたらtypeの変更は行わない。
			if (!DrawingUtil.isEquivalent(source, target, onlyUnKnown)) {
				target.removeAssociationEnd(newEnd);
				newEnd.setType(null);
				setType(target);

				//owner変更
				setNamespace(target.getNamespace(),aEnd);
				UAssociation an = aEnd.getAssociation();
				// The association moves with this end only when this end is its connection 0, so
				// an association follows its first end.
				if (an != null && aEnd == an.getConnection(0)) {
					SimpleAssociation as = (SimpleAssociation)SimpleUmlUtil.getSimpleUml(an);
					as.setNamespace(target.getNamespace(),an);
				}
			}
		}
	}


    /* (非 Javadoc)
     * @see SimpleModelElement#validate()
     */
    public void validate() {
        // Each check reports through the error helpers and does not stop the others. Later checks
        // run even after a null is found.
        this.validateInitialValue();
        this.validateVisibility();
        this.validateAggregation();
        this.validateChangeable();
        this.validateTargetScope();
        this.validateAssociationAndClassifier();
        this.validateNamespace();
        super.validate();
    }

    /**
     * 所属する関連とタイプの整合性を検査する
     */
    private void validateAssociationAndClassifier() {
        // The checks come in three layers: the association and type are not null, both are in this
        // wrapper's store, and each of them lists this end back.
        UAssociation assoc = aEnd.getAssociation();
        UClassifier type = aEnd.getType();

        if (assoc == null) {
            nullErrorMsg(aEnd,"association of AssociationEnd/AssociationEndRole");
        }
        if (type == null) {
            nullErrorMsg(aEnd,"type of AssociationEnd/AssociationEndRole");
        }

        if (assoc != null) {
            if (!entityStore.contains(assoc)) {
                entityStoreErrorMsg(assoc,"association of AssociationEnd/AssociationEndRole");
            }
        }
        if (type != null) {
            if (!entityStore.contains(type)) {
                entityStoreErrorMsg(type,"type of AssociationEnd/AssociationEndRole");
            }
        }

        if (assoc != null) {
            if (!assoc.getConnections().contains(aEnd)) {
                inverseErrorMsg(assoc,"association of AssociationEnd/AssociationEndRole");
            }
        }
        if (type != null) {
            if (!type.getAssociationEnds().contains(aEnd)) {
                inverseErrorMsg(type,"type of AssociationEnd/AssociationEndRole");
            }
        }
    }

    /**
     * 初期値を検査する
     */
    private void validateInitialValue() {
        // A missing initial value is reported as an error, like the other required fields below.
        if (aEnd.getInitialValue() == null) {
            nullErrorMsg(aEnd,"initialValue");
        }
    }

    /**
     * 可視性を検査する
     */
    private void validateVisibility() {
        if (aEnd.getVisibility() == null) {
            nullErrorMsg(aEnd,"visibility");
        }
    }

    /**
     * 集合化を検査する
     */
    private void validateAggregation() {
        if (aEnd.getAggregation() == null) {
            nullErrorMsg(aEnd,"aggregation");
        }
    }

    /**
     * 性質を検査する
     */
    private void validateChangeable() {
        if (aEnd.getChangeable() == null) {
            nullErrorMsg(aEnd,"changeable");
        }
    }

    /**
     * ターゲットのスコープ範囲を検査する
     */
    private void validateTargetScope() {
        if (aEnd.getTargetScope() == null) {
            nullErrorMsg(aEnd,"targetScope");
        }
    }

    /**
     * 名前空間がタイプの親Packageと整合しなければ、エラーを発します。
     */
    public void validateNamespace(){

        UNamespace asStoreSpace = aEnd.getNamespace();

        //タイプから辿って最初に見つかるPackageを取得します
        UPackage topPkg = firstParentPackage();

        // An end without a type yields no package, so nothing is checked.
        if(topPkg == null){
            //型要素を持っていないので調べません。
            return;
        }

        // Only a namespace that is itself a UPackage is compared; any other kind of namespace
        // passes unchecked.
        if(asStoreSpace instanceof UPackage && asStoreSpace != topPkg){
            //持っている親Packageが違う
            inverseErrorMsg(topPkg,"firstParentPackage");
        }

    }

    /**
     * 参加しているクラスのUPackageを返します。
     * @return タイプの名前空間から辿って最初に見つかるUPackage参照
     */
    private UPackage firstParentPackage(){
        if(aEnd.getType() == null){
            //型要素を持っていない場合
            return null;
        }

        // The climb must reach a UPackage. Meeting a null namespace on the way fails with a
        // NullPointerException on the next getNamespace call.
        UNamespace parent = aEnd.getType().getNamespace();
        //Packageが見つかるまで検索
        while(!(parent instanceof UPackage)){

            parent = parent.getNamespace();
        }
        return (UPackage)parent;
    }

	/* (非 Javadoc)
	 * @see SimpleModelElement#changeMergeParent(JP.co.obnevio.caddies.uml.Foundation.Core.UElement)
	 */
	public void changeMergeParent(UElement newParent) {
		// DO NOTHING
	}

}
