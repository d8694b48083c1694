/*
 * Holds the common state of a UML model element: a name, a definition body, and lists of
 * constraints, supplier and client dependencies, tagged values, stereotypes, presentations,
 * behaviors, residences, annotating comments and referring elements, plus an optional namespace
 * ownership. Each add, remove or set method edits one field and then calls setChanged, so the
 * element is marked changed after a mutation. storeState and restoreState move the same fields
 * through a Hashtable under short keys, and clone and mergeClone build copies that keep some lists
 * and empty others. The full-name builders walk getNamespace upward and join the levels with '::',
 * and ensureNoName and attributesEqual check naming rules and compare attributes with another
 * element.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Observer;

import unnamed.TypeChecker;
import unnamed.DrawingUtil;

/**
 * The fields are public and are replaced directly by clone, restoreState and mergeClone, so the
 * accessors are not the only way their values change.
 */
public class UModelElementImp extends UElementImp implements UModelElement {

    /**
     * Fixed identifier for Java serialization; changing it makes instances serialized earlier fail
     * to deserialize.
     */
    public static final long serialVersionUID = 6503275615930165386L;

    public List uPackage;

	/**
	 * Create an instance of this class.
	 */
	public UModelElementImp() {
        super();
        // The name and definition start as fresh default UName and UUninterpreted objects, because
        // toString, clone and getDefinitionString dereference them without null checks.
        name = new UName();
	    definition = new UUninterpreted();

        // Most lists start empty with initial capacity zero, so the add, remove and clear methods
        // below use them without null checks.
        constraint = new ArrayList(0);
        elementResidence = new ArrayList(0);
        supplierDependency = new ArrayList(0);
        clientDependency = new ArrayList(0);
        taggedValue = new ArrayList(0);
        stereotype = new ArrayList(0);
        namespaceOwnership = null;
	    uPackage = null;
	    // elemRefer is the list kept null while it has no entries: its add methods create it on
	    // demand, and its remove and clear methods set it back to null once it empties.
	    elemRefer = null;
        presentation = new ArrayList(0);
        behavior = new ArrayList(0);
        annotatedElementInv = new ArrayList(0);
	}

    // ModelElementsを参照している自分の要素のリスト
    public List elemRefer;
    /**
     * 自分を参照している自分の要素を取得する。<BR>
     * @return ModelElementを参照している自分の要素のリスト。
     */
    public List getElemRefer() {
        // Returns null rather than an empty list when nothing has been added or after the last
        // entry was removed.
        return elemRefer;
    }

    /**
     * 自分が参照している自分の要素を参照するオブジェクトを追加する。<BR>
     * changeEvent
     * @param elem 第一引数　追加するModelElement。通知を行う。
     */
    public void addElemRefer( UModelElement elem ) {
        if( this.elemRefer == null ) {
            this.elemRefer = new ArrayList();
        }
        this.elemRefer.add( elem );
        setChanged();
    }
    /**
     * Inserts at the given position; as with List.add(int, Object), an index outside 0..size
     * throws, for example index 1 on the list just created here.
     */
    public void addElemRefer( UModelElement elem, int index ) {
        if( this.elemRefer == null ) {
            this.elemRefer = new ArrayList();
        }
        this.elemRefer.add( index, elem );
        setChanged();
    }

    /**
     * 自分が参照している自分の要素の参照するオブジェクトを取り除く。<BR>
     * changeEvent
     * @param elem 第一引数　取り除くModelElemen。通知を行う。
     */
    public void removeElemRefer( UModelElement elem ) {
        // With no list there is nothing to remove, so it returns without calling setChanged.
        if( this.elemRefer == null ) {
            return;
        }
        elemRefer.remove( elem );
        // Resetting an emptied list to null keeps an empty referrer set represented as null, which
        // storeState then writes as i48 = FALSE.
        if( this.elemRefer.isEmpty() ) {
            this.elemRefer = null;
        }
        setChanged();
    }

    /**
     * Returns null when there is no list; otherwise it removes by position, so an out-of-range
     * index throws from the list's remove before setChanged is reached.
     */
    public UModelElement removeElemRefer( int i ) {
        if( this.elemRefer == null ) {
            return null;
        }
        UModelElement elem = ( UModelElement ) this.elemRefer.remove( i );
        if( this.elemRefer.isEmpty() ) {
            this.elemRefer = null;
        }
        setChanged();
        return elem;
    }

    /**
     * 自分が参照している自分の要素のリストを空にする。<BR>
     * changeEvent
     * 通知を行う。
     */
    public void clearElemRefer() {
        if( this.elemRefer == null ) {
            return;
        }
        elemRefer.clear();
        elemRefer = null;
        setChanged();
    }
    	
	// Name
    public UName name;

	/**
	 * Get a name of the instance.
	 * @return UName an instance of UName
	 */
	public UName getName() {
		return name;
	}

	/**
	 * Get the string of a name of the instance.
	 * @return String The String. If the name of <CODE>this</CODE> is
     * null then returns an empty String.
	 */
	public String getNameString() {
        // A null name yields "" rather than an exception, which the full-name builders rely on
        // when they concatenate names.
        if( this.getName() == null ) {
            return "";
        }
        else {
            return getName().getName();
        }
	}

	/**
	 * Set a name of the instance.
     * changeEvent
	 * @param name The name to set
	 */
	public void setName(UName name) {
		this.name = name;
        setChanged();
	}

    /**
	 * エンコードされた名前に変換し、その名前をセットする。
	 *
	 * @param name 名前
	 */
	public void setEncodeName(UName name) {
		// The parameter shadows the name field, so these lines act on the argument: its label is
		// set to the encoded form of its own name, a null encoding becomes "", and that same
		// object then becomes this element's name.
		String buf = TypeChecker.encode(name.getName());
		if (buf == null) {
			buf = "";
		}
		name.setLabel(buf);
		this.name = name;
        setChanged();
	}


	/**
	 * Set a name of the instance.
	 * @param name The name to set
	 */
	public void setNameString(String name) {
        // Always builds a new UName from the string, so a UName that was shared with another
        // holder is left as it was.
        this.name = new UName(name);
        setChanged();
	}

    // 0..* Constraint
    public java.util.List constraint;

	/**
     * 制約を返す。
     * @return 　制約
     */
    public java.util.List getConstraints() {
		// The live list is returned, so a caller that adds to it directly changes this element
		// without calling setChanged.
		return constraint;
	}

	/**
     * 制約を追加する。
     * changeEvent
     * @param obj 追加する制約。通知を行う。
     */
    public void addConstraint(UConstraint obj) {
        this.constraint.add(obj);
        setChanged();
    }

    /**
     * 制約を取り除く。
     * changeEvent
     * @param obj 取り除く制約。通知を行う。
     */
    public void removeConstraint(UConstraint obj) {
        // List.remove(Object) drops only the first equal entry, and setChanged is called even when
        // nothing was removed.
        this.constraint.remove(obj);
        setChanged();
    }

    
    /**
     * 全ての制約を取り除く。
     * changeEvent
     * 通知を行う。
     */
    public void removeAllConstraints() {
        this.constraint.clear();
        setChanged();
    }
    

    // 0..* Dependency
    public java.util.List supplierDependency;

	/**
     * 自分が提供することを期待されているものを返す。
     * @return     自分が提供することを期待されているもの
     */
    public List getProvisions() {
		// getProvisions and getSupplierDependencys, with their add, remove and clear counterparts,
		// are two sets of names over the same supplierDependency list.
		return supplierDependency;
	}

	/**
     * 依存関係を追加する。<BR>
     * changeEvent
     * @param obj 第一引数　追加する依存関係。通知を行う。
     */
    public void addProvision(UDependency obj) {
        this.supplierDependency.add(obj);
        setChanged();
    }

    /**
     * 依存関係を取り除く。<BR>
     * changeEvent
     * @param obj 第一引数　取り除く依存関係。通知を行う。
     */
    public void removeProvision(UDependency obj) {
        this.supplierDependency.remove(obj);
        setChanged();
    }

    /**
     * 全ての依存関係を取り除く。<BR>
     * changeEvent
     * 通知を行う。
     */
    public void removeAllProvisons() {
        this.supplierDependency.clear();
        setChanged();
    }

    /**
     * サプライヤ依存を返す。
     * @return サプライヤ依存のリスト
     */
    public List getSupplierDependencys() {
        return supplierDependency;
    }

    /**
     * サプライヤ依存を追加する。<BR>
     * changeEvent
     * @param obj 追加する依存関係。通知を行う。
     */
    public void addSupplierDependency(UDependency obj) {
        this.supplierDependency.add(obj);
        setChanged();
    }

    /**
     * サプライヤ依存を取り除く。<BR>
     * changeEvent
     * @param obj 取り除く依存関係。通知を行う。
     */
    public void removeSupplierDependency(UDependency obj) {
        this.supplierDependency.remove(obj);
        setChanged();
    }

    /**
     * 全てのサプライヤ依存を取り除く。<BR>
     * changeEvent
     * 通知を行う。
     */
    public void removeAllSupplierDependencys() {
        this.supplierDependency.clear();
        setChanged();
    }

    // 0..* Dependency
    
    public java.util.List clientDependency;

    /**
     * 自分が要求することを期待されているものを返す。
     * @return     自分が要求することを期待されているもの
     */
    public List getRequirements() {
        // getRequirements and getClientDependencys, with their add, remove and clear counterparts,
        // both operate on the same clientDependency list.
        return clientDependency;
    }

    /**
     * 依存関係を追加する。<BR>
     * changeEvent
     * @param obj 第一引数　追加する依存関係。通知を行う。
     */
    public void addRequirement(UDependency obj) {
        clientDependency.add(obj);
        setChanged();
    }

    /**
     * 依存関係を取り除く。<BR>
     * changeEvent
     * @param obj 第一引数　取り除く依存関係。通知を行う。
     */
    public void removeRequirement(UDependency obj) {
        clientDependency.remove(obj);
        setChanged();
    }

    /**
     * 全ての依存関係を取り除く。<BR>
     * changeEvent
     * 通知を行う。
     */
    public void removeAllRequirements() {
        clientDependency.clear();
        setChanged();
    }

    /**
     * クライアント依存を返す。
     * @return クライアント依存のリスト
     */
    public List getClientDependencys() {
        return clientDependency;
    }

    /**
     * クライアント依存を追加する。<BR>
     * changeEvent
     * @param obj 追加する依存関係。通知を行う。
     */
    public void addClientDependency(UDependency obj) {
        clientDependency.add(obj);
        setChanged();
    }

    /**
     * クライアント依存を取り除く。<BR>
     * changeEvent
     * @param obj 取り除く依存関係。通知を行う。
     */
    public void removeClientDependency(UDependency obj) {
        clientDependency.remove(obj);
        setChanged();
    }

    /**
     * 全てのクライアント依存を取り除く。<BR>
     * changeEvent
     * 通知を行う。
     */
    public void removeAllClientDependency() {
        clientDependency.clear();
        setChanged();
    }

    // 0..* TaggedValue
    public java.util.List taggedValue;

    /**
     * TaggedValueを返す。
     * @return TaggedValue。
     */
    public java.util.List getTaggedValue() {
        return taggedValue;
    }

    /**
     * TaggedValueを追加する。<BR>
     * changeEvent
     * @param obj 第一引数　追加するタグ付き値。通知を行う。
     */
    public void addTaggedValue(UTaggedValue obj) {
        taggedValue.add(obj);
        setChanged();
    }

	/**
     * TaggedValueを取り除く。<BR>
     * changeEvent
     * @param obj 第一引数　 取り除くタグ付き値。通知を行う。
     */
    public void removeTaggedValue(UTaggedValue obj) {
        taggedValue.remove(obj);
        setChanged();
    }

    /**
     * TaggedValueを全て取り除く。<BR>
     * changeEvent
     * 通知を行う。
     */
    public void removeAllTaggedValues() {
        taggedValue.clear();
        setChanged();
    }

    // 0..1 ElementOwnership
    public UElementOwnership namespaceOwnership;

	/**
     * 自分がリンクされている所有関係を返す。
     * @return 所有関係
     */
    public UElementOwnership getNamespaceOwnership() {
		return namespaceOwnership;
	}

	/**
     * 所有関係を設定する。<BR>
     * changeEvent
     * @param obj 第一引数　設定する所有関係。通知を行う。
     */
    public void setNamespaceOwnership(UElementOwnership obj) {
        namespaceOwnership = obj;
        setChanged();
    }

    // 0..* Comment
    public List annotatedElementInv;

    /**
     * 自分が注釈している注釈を追加する。<BR>
     * changeEvent
     * @param obj 追加する注釈要素。通知を行う。
     */
    public void addAnnotatedElementInv(UComment obj) {
        annotatedElementInv.add(obj);
        setChanged();
    }

    /**
     * 自分が注釈している注釈を取り除く。<BR>
     * changeEvent
     * @param obj 取り除く注釈要素。通知を行う。
     */
    public void removeAnnotatedElementInv(UComment obj) {
        annotatedElementInv.remove(obj);
        setChanged();
    }

    /**
     * 自分が注釈している注釈要素を全て取り除く。<BR>
     * changeEvent
     * 通知を行う。
     */
    public void removeAllAnnotatedElementInv() {
        // Unlike the other removeAll methods, setChanged is called here only when the list
        // actually had entries.
        if (!annotatedElementInv.isEmpty()) {
            annotatedElementInv.clear();
            setChanged();
        }
    }

    /**
     * @return annotatedElementInv を戻します。
     */
    public List getAnnotatedElementInv() {
        return annotatedElementInv;
    }

    public UUninterpreted definition;

    /**
     * 自分を規程している「その他」属性を返す。
     * @return　その他属性
     */
    public UUninterpreted getDefinition() {
        return definition;
    }

    /**
     * 自分を規程している「その他」属性を設定する。<BR>
     * changeEvent
     * @param uninterpreted 設定する「その他」属性。通知を行う。
     */
    public void setDefinition(UUninterpreted uninterpreted) {
        this.definition = uninterpreted;
        setChanged();
    }
    
    /**
     * 自分を規程している「その他」属性を特殊文字エンコードして設定する。<BR>
     * changeEvent
     * @param u 設定する「その他」属性。通知を行う。
     */
    public void setEncodeDefinition(UUninterpreted u) {
        // The argument is modified in place: its body is replaced by the encoded body, and that
        // same object becomes this element's definition.
        u.setBody(TypeChecker.encode(u.getBody()));
        this.definition = u;
        setChanged();
    }
    
    public List stereotype;

    /**
     * 先頭のステレオタイプを返す。
     * @return ステレオタイプ。無い場合はnull
     */
    public UStereotype getStereotype() {
        // Only index 0 is returned; with two stereotypes [A, B] the result is A, and an empty list
        // gives null.
        if (stereotype.size() == 0) {
            return null;
        }
        return (UStereotype) stereotype.get(0);
    }

    /**
     * 先頭のステレオタイプの名前を返す。
     * @return ステレオタイプ名。無い場合はnull
     */
    public String getStereotypeString() {
        UStereotype ste = getStereotype();
        if (ste != null) {
            return ste.getName().getName();
        }
        return null;
    }

    /**
     * ステレオタイプのリストを返す。
     * @return     ステレオタイプのリスト
     */
    public List getStereotypes() {
        return stereotype;
    }

    /**
     * ステレオタイプを追加する。
     * changeEvent
     * @param obj 第一引数　ステレオタイプ。通知を行う。
     */
    public void addStereotype(UStereotype obj) {
        // Order matters: getStereotype reads index 0, and stereotypesEqual compares the lists
        // position by position.
        this.stereotype.add(obj);
        setChanged();
    }

    /**
     * ステレオタイプを取り除く。
     * changeEvent
     * @param obj  第一引数　ステレオタイプ。通知を行う。
     */
    public void removeStereotype(UStereotype obj) {
        this.stereotype.remove(obj);
        setChanged();
    }

    /**
     * すべてのステレオタイプを取り除く
     * changeEvent
     * 通知を行う。
     */
    public void removeAllStereotypes() {
        this.stereotype.clear();
        setChanged();
    }

	/**
	 * プレゼンテーションを追加する。
     * changeEvent
	 * @param presentation プレゼンテーション
	 */
	public void addPresentation(IUPresentation presentation) {
        this.presentation.add(presentation);
        setChanged();
	}

	/**
	 * プレゼンテーションのリストを返す。
	 * @return プレゼンテーションのリスト
	 */
	public List getPresentations() {
		return presentation;
	}

	/**
	 * プレゼンテーションを除去する。
     * changeEvent
	 * @param pre プレゼンテーション
	 */
	public void removePresentation(IUPresentation pre) {
        this.presentation.remove(pre);
        setChanged();
	}

    /**
     * 全てのプレゼンテーションを取り除く。<BR>
     * changeEvent
     */
    public void removeAllPresentations() {
        this.presentation.clear();
        setChanged();
    }

	public List presentation;

	/**
	 * この要素と名前属性が一致しているか。
	 * @param name 
	 */
	public boolean hasName(UName name) {
		// Compares the plain name strings with equals, so two different UName objects with the
		// same name string match.
		return this.name.getName().equals(name.getName());
	}

	public UNamespace getNamespace() {
		// The namespace is reached through the ownership link; with no ownership the element has
		// no namespace, which ends the upward walks in the full-name methods.
		if (namespaceOwnership == null) {
			return null;
		}
		return namespaceOwnership.getNamespace();
	}

    public List behavior;

    /**
     * 自分に望まれる振る舞いを返す。
     * @return　自分に望まれる振る舞い
     */
    public List getBehavior() {
        return behavior;
    }

    /**
     * 自分に望まれる振る舞いを追加する。
     * changeEvent
     * @param obj 追加する振る舞い。通知を行う。
     */
    public void addBehavior(UStateMachine obj) {
        // getMergeSubset later casts each behavior entry to UStateMachine, which this parameter
        // type keeps true for entries added here.
        behavior.add(obj);
        setChanged();
    }

    /**
     * 自分に望まれる振る舞いを全て取り除く。
     * changeEvent
     * 通知を行う。
     */
    public void removeAllBehavior() {
        behavior.clear();
        setChanged();
    }

    /**
     * 自分に望まれる振る舞いを取り除く。
     * changeEvent
     * @param obj 取り除く振る舞い。通知を行う。
     */
    public void removeBehavior(UStateMachine obj) {
        behavior.remove(obj);
        setChanged();
    }

    // 0..* ElementResidence
    public java.util.List elementResidence;

    /**
     * ElementResidenceを追加する。<BR>
     * changeEvent
     * @param obj 追加する要素の常駐関係。通知を行う。
     */
    public void addElementResidence(UElementResidence obj) {
        elementResidence.add(obj);
        setChanged();
    }

	/**
     * ElementResidencesを返す。
     * @return     要素の常駐関係のリスト
     * @see UElementResidence
     */
    public java.util.List getElementResidences() {
		return elementResidence;
	}

	/**
     * ElementResidenceを全て取り除く。<BR>
     * changeEvent
     * 通知を行う。
     */
    public void removeAllElementResidences() {
        elementResidence.clear();
        setChanged();
    }

    /**
     * ElementResidenceを取り除く。
     * changeEvent
     * @param obj 取り除くElementResidence。通知を行う。
     */
    public void removeElementResidence(UElementResidence obj) {
        elementResidence.remove(obj);
        setChanged();
    }

	/**
	 * このクラスの持つ名前属性を文字列表現にして返す。<BR>
     * @return 名前属性を返す。
	 */
	public String toString() {
		// ensureNoName tests this result against "" to decide whether a required name is missing.
		return getName().getName();
	}

	// その他の操作
	/**
	 * 全属性が適正な値をとっているかを判断する。<BR>
	 * 名前が必要な要素に名前が無い場合は例外を投げる。
	 * @exception UMLSemanticsException 属性情報が適切でない場合
	 */
    public void ensureWellFormed() {
        // Only the naming rule in ensureNoName is checked here, so failure appears as the
        // UMLSemanticsException thrown there.
        ensureNoName();
    }

    public void ensureName(UModelElement ele) {
        // これは、全て
        // ensureWellformedの中に纏めたため、使用しない。
    }

    // 名前の要否の判定に使う型（遅延取得）
    private static Class commentType = null;
    private static Class relationshipType = null;
    private static Class associationClassType = null;
    private static Class associationEndType = null;
    private static Class classifierRoleType = null;
    private static Class instanceType = null;
    private static Class linkEndType = null;
    private static Class linkType = null;
    private static Class parameterType = null;
    private static Class messageType = null;
    private static Class modelElementType = null;
    
    public void ensureNoName() {
        // A name is required only when, per TypeChecker.instanceOf, this element is not a
        // UComment, is either not a URelationship or is a UAssociationClass, and is none of
        // UAssociationEnd, UClassifierRole, UInstance, ULinkEnd or ULink; for example a
        // UAssociationClass still needs a name while a plain URelationship skips the whole check.
        if (!TypeChecker.instanceOf(this,
        		commentType != null ? commentType : (commentType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UComment")))
            && ((!TypeChecker.instanceOf(this,
            		relationshipType != null ? relationshipType : (relationshipType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.URelationship")))
                || TypeChecker.instanceOf(this,
                		associationClassType != null ? associationClassType : (associationClassType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass")))))
            && ! TypeChecker.instanceOf(this, 
            		associationEndType != null ? associationEndType : (associationEndType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd")))
            && ! TypeChecker.instanceOf(this, 
            		classifierRoleType != null ? classifierRoleType : (classifierRoleType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole")))
            && ! TypeChecker.instanceOf(this, 
            		instanceType != null ? instanceType : (instanceType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance")))
            && ! TypeChecker.instanceOf(this, 
            		linkEndType != null ? linkEndType : (linkEndType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd")))
            && ! TypeChecker.instanceOf(this, 
            		linkType != null ? linkType : (linkType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink")))) {
            // A non-empty name satisfies the rule immediately, before the exemptions below are
            // looked at.
            if (!toString().equals("")) {
                return;
            }
            // パラメータには名前が不必要な場合がある。
            if (TypeChecker.instanceOf(this,
            		parameterType != null ? parameterType : (parameterType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UParameter")))
                 && ((UParameter) this).getKind()
                    .equals(UParameterDirectionKind.RETURN)) {
                return;
            }
            // メッセージには名前が不必要な場合がある。
            if (TypeChecker.instanceOf(this,
            		messageType != null ? messageType : (messageType = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage")))) {
                return;
            }
            // Reached only for an element that needs a name, whose toString() is "", and which is
            // neither a parameter of kind RETURN nor a UMessage.
            throw new UMLSemanticsException("ModelElement:NoNameError");
        }
    }
    
    /**
     * Calls the superclass first, then writes each non-null field under its short key, passing
     * lists through TypeChecker.convertList. Ownership and elemRefer also get Boolean presence
     * flags, i39 and i48, on both branches, because restoreState ignores absent keys and needs an
     * explicit FALSE to clear a value that is currently set.
     */
    public void storeState(Hashtable h) {
        super.storeState(h);
        if( this.name != null ) {
            h.put("n0", this.name);
        }
        if (this.definition != null) {
            h.put("d0", this.definition);
        }
        if( this.constraint != null ) {
            h.put("c1", TypeChecker.convertList( this.constraint ));
        }
        if( this.supplierDependency != null ) {
            h.put("p0", TypeChecker.convertList( this.supplierDependency ));
        }
        if( this.clientDependency != null ) {
            h.put("r1", TypeChecker.convertList( this.clientDependency ));
        }
        if( this.taggedValue != null ) {
            h.put("t0", TypeChecker.convertList( this.taggedValue ));
        }
        if( this.stereotype != null ) {
            h.put("s2", TypeChecker.convertList( this.stereotype ));
        }
        if( this.namespaceOwnership != null ) {
            h.put("n1", this.namespaceOwnership);
            h.put("i39", Boolean.TRUE);
        }
        else {
            h.put("i39", Boolean.FALSE);
        }
        if( this.elemRefer != null ) {
            h.put("e0",  TypeChecker.convertList( this.elemRefer ));
            h.put("i48", Boolean.TRUE);
        }
        else {
            h.put("i48", Boolean.FALSE);
        }
        if( this.presentation != null ) {
            h.put("p4", TypeChecker.convertList( this.presentation ));
        }
        if( this.behavior != null ) {
            h.put("b5",  TypeChecker.convertList( this.behavior ));
        }
        if( this.annotatedElementInv != null ) {
            h.put("a17", TypeChecker.convertList( this.annotatedElementInv ));
        }
        if( this.elementResidence != null ) {
            h.put("e14", TypeChecker.convertList( this.elementResidence ));
        }

	}

    /**
     * A missing key leaves the current field as it is, so only the values present in the table are
     * applied. This class's fields are restored before the superclass part, and setChanged is
     * called once at the end.
     */
    public void restoreState(Hashtable h) {
        UName w_name = (UName) h.get("n0");
        if( w_name != null ) {
            this.name = w_name;
        }
        UUninterpreted w_interpreted = (UUninterpreted) h.get("d0");
        if (w_interpreted != null) {
        	this.definition = w_interpreted;
        }
        List w_list = (List) h.get("c1");
        if( w_list != null ) {
            this.constraint = TypeChecker.convertList( w_list );
        }

        w_list = (List) h.get("p0");
        if( w_list != null ) {
            this.supplierDependency = TypeChecker.convertList(w_list);
        }
        
        w_list = (List) h.get("r1");
        if( w_list != null ) {
            this.clientDependency = TypeChecker.convertList(w_list);
        }
        w_list = (List) h.get("t0");
        if( w_list != null ){
            this.taggedValue = TypeChecker.convertList( w_list );
        }
        w_list = (List) h.get("s2");
        if( w_list != null ) {
            this.stereotype = TypeChecker.convertList( w_list );
        }
        UElementOwnership w_ownership = (UElementOwnership) h.get("n1");
        if( w_ownership != null ) {
            this.namespaceOwnership = w_ownership;
        }
        // An i39 of FALSE overrides any n1 value and clears the ownership; when i39 is absent, the
        // result of the n1 step stands.
        if( h.get("i39") != null ) {
            if (!((Boolean) h.get("i39")).booleanValue()) {
                this.namespaceOwnership = null;
            }
        }
        
        w_list = (List) h.get("e0");
        if( w_list != null ) {
            this.elemRefer =  TypeChecker.convertList( w_list );
        }
        // Same rule for the referrers: i48 = FALSE forces elemRefer to null even if an e0 list was
        // just read.
        if( h.get("i48") != null ) {
            if( ! ((Boolean) h.get("i48")).booleanValue()) {
                this.elemRefer = null;
            }
        }
        
        w_list = (List) h.get("p4");
        if( w_list != null ) {
            this.presentation = TypeChecker.convertList(w_list);
        }
        w_list = (List) h.get("b5");
        if( w_list != null ) {
            this.behavior = TypeChecker.convertList(w_list);
        }
        w_list = (List) h.get("e14");
        if( w_list != null ) {
            this.elementResidence = TypeChecker.convertList( w_list );
        }
        w_list = (List) h.get("a17");
        if( w_list != null ) {
            this.annotatedElementInv = TypeChecker.convertList(w_list);
        }

        super.restoreState(h);
        setChanged();
    }
    
    public Object clone() {
        // Starting from super.clone, the copy gets new name and definition objects built from the
        // original's strings, lists copied through DrawingUtil.cloneObservables, and new empty
        // dependency and comment lists, so it starts with no supplier or client dependencies and
        // no annotating comments.
        UModelElementImp cp = (UModelElementImp) super.clone();
        
        // Rebuilding from the strings means the copy shares neither object with the original; both
        // the name and the definition must be non-null here.
        cp.name = new UName(this.name.getName());
        cp.definition  = new UUninterpreted(definition.getBody());
        cp.constraint = DrawingUtil.cloneObservables(this.constraint);
        cp.supplierDependency = new ArrayList();
        cp.clientDependency = new ArrayList();
        cp.taggedValue = DrawingUtil.cloneObservables(this.taggedValue);
        cp.stereotype = DrawingUtil.cloneObservables(this.stereotype);
        
        // Cloning the ownership casts it to UElementOwnershipImp, so an ownership of any other
        // implementation makes the cast throw ClassCastException.
        if (this.namespaceOwnership != null) {
            cp.namespaceOwnership = (UElementOwnership)
            ((UElementOwnershipImp) this.namespaceOwnership).clone();
        }
        cp.elemRefer = DrawingUtil.cloneObservables(this.elemRefer);
        cp.presentation = DrawingUtil.cloneObservables(this.presentation);
        cp.behavior = DrawingUtil.cloneObservables(this.behavior);
        cp.annotatedElementInv = new ArrayList();
        
        // オブザーバーのうちUModelElementであるものだけをコピーに引き継ぐ。
        if (this.ex_obs != null) {
            // The copy gets its own new observer list, so later observer changes on one element do
            // not show in the other; each entry is cast to Observer.
            List wl = new ArrayList(this.ex_obs.size());
            for (int i = 0; i < this.ex_obs.size(); i++) {
                Observer obs = (Observer) this.ex_obs.get(i);
                if (TypeChecker.instanceOf(obs,
                		modelElementType != null ? modelElementType : (modelElementType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement")))) {
                    wl.add(obs);
                }
            }
            cp.ex_obs = wl;
        }

        return cp;
    }

	public Object mergeClone() {
		// Copies the id, unsolved flag and version from the original onto the clone, then empties
		// behaviors, presentations, client and supplier dependencies and residences and drops the
		// ownership; the name, definition, constraints, tagged values and stereotypes stay as
		// cloned.
		UModelElementImp tempModel = (UModelElementImp)clone();
		tempModel.setId(getId());
		tempModel.setUnsolvedFlag(isUnsolvedFlag());
		tempModel.setVersion(getVersion());

		tempModel.removeAllBehavior();
		tempModel.removeAllPresentations();

		// マージで消えるクライアント依存を取る
	    tempModel.removeAllClientDependency();
		// clone in this class leaves elementResidence as super.clone produced it, so a new list is
		// assigned before clearing, which keeps the clear off any list the original still holds.
		tempModel.elementResidence = new ArrayList();
		tempModel.removeAllElementResidences();
		// マージで消えるサプライヤ依存を取る
	    tempModel.removeAllSupplierDependencys();
		tempModel.setNamespaceOwnership(null);
		
		return tempModel;
	}

    /**
     * Returns "" when there is no namespace or the namespace has none above it, so the top-level
     * owner is left out. For E in B in A in a root R, with the namespaces using this same method,
     * B.getParentName gives "A" and E's result is "A::B".
     */
    public String getParentName() {
        UNamespace namespace = getNamespace();
        if( namespace == null || namespace.getNamespace() == null ) {
            return "";
        }
        String name = namespace.getNameString();
        String parentName = namespace.getParentName();
        if ((parentName != null ) && ! parentName.equals("")) {
        	name = parentName + "::" + name;
        }
        
        
        return name;
    }
    
    /**
     * The definition must be non-null here; the constructor and clone both give it a value.
     */
    public String getDefinitionString() {
    	return definition.getBody();
    }

	private void readObject(ObjectInputStream in) 
		throws IOException, ClassNotFoundException {

		// The default field reading runs first, so the null check below sees the deserialized
		// value.
		in.defaultReadObject();		
		// 読み込んだデータに無い場合は空のリストで初期化する
		if(elementResidence == null) elementResidence = new ArrayList(0);
	}

    public List getMergeSubset() {
        // The superclass list is extended in place with the client dependencies and then with the
        // diagrams of the behavior state machines.
        List list = super.getMergeSubset();
        list.addAll(clientDependency);
        
        // 振る舞いの状態マシンが持つダイアグラムを加える
    	List ll = this.getBehavior();
    	if( ( ll != null ) && ! ll.isEmpty() )  {
    		List dShapes = new ArrayList();
    		for( int i = 0; i < ll.size(); i++ ) {
				// Each behavior must be a UStateMachine whose diagram is a UStateChartDiagram, or
				// the casts throw; machines whose diagram is null add nothing.
				UStateChartDiagram dia = (UStateChartDiagram) ( ( UStateMachine )ll.get( i ) ).getDiagram();
				if( dia != null ) {
					dShapes.add( dia );
				}
			}
			list.addAll( dShapes );
    	}
        
      return list;
    }

    public boolean equivalent(UElement elem) {
        // Elem must be a UModelElement, TypeChecker.typeOf(this) must equal elem's runtime class,
        // and both full names must match. For example, two classes named C in packages P and Q
        // give different full names, P::C and Q::C, so they are not equivalent.
        return TypeChecker.instanceOf(elem,
        		modelElementType != null ? modelElementType : (modelElementType = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement")))
            && TypeChecker.typeOf(this).equals(elem.getClass())
            && ((UModelElement) elem).getFullName().equals(getFullName());
    }

    public String getFullNameForHistory() {
    	// Starts from this element's id and prepends each enclosing namespace id with '::' while
    	// walking up; for id e in namespace n1 inside top namespace n2, the result is n2::n1::e.
    	StringBuffer fullNameStr = new StringBuffer(getId());

        UModelElement rele = this;
		while (rele.getNamespace() != null) {
        	fullNameStr.insert(0, "::");
            fullNameStr.insert(0, rele.getNamespace().getId());            
			rele = rele.getNamespace();
		}
    	return fullNameStr.toString();
    }

	public List getFullNameForHistorys() {
		// Same walk as getFullNameForHistory but keeps each intermediate path, shortest first: for
		// the example there the list is e, n1::e, n2::n1::e.
		List fullNames = new ArrayList();
		
		StringBuffer fullNameStr = new StringBuffer(getId());
		fullNames.add(fullNameStr.toString());

		UModelElement rele = this;
		while (rele.getNamespace() != null) {
            fullNameStr.insert(0, "::");
            fullNameStr.insert(0, rele.getNamespace().getId());
            rele = rele.getNamespace();
			fullNames.add(fullNameStr.toString());
		}
		return fullNames;
	}

    public String getFullNameForToken() {
        // Like getFullName, but within each name every ':' is replaced by a newline followed by
        // ':'; namespace P holding element a:b gives "P::a\n:b", while the inserted '::'
        // separators stay unchanged.
        StringBuffer fullNameStr
        	= new StringBuffer(getNameString().replaceAll(":", "\n:"));

        UModelElement rele = this;
		while (rele.getNamespace() != null) {
        	fullNameStr.insert(0, "::");
        	fullNameStr.insert(0, rele.getNamespace().getNameString().replaceAll(":", "\n:"));
			rele = rele.getNamespace();
		}
    	return fullNameStr.toString();
    }

    public String getFullName() {
        // Unlike getParentName, the topmost namespace's name is included: E in B in A in root R
        // gives R::A::B::E, and a root with an empty name yields a leading '::'.
        StringBuffer fullNameStr = new StringBuffer(getNameString());

        UModelElement rele = this;
		while (rele.getNamespace() != null) {
        	fullNameStr.insert(0, "::");
            fullNameStr.insert(0, rele.getNamespace().getNameString());            
			rele = rele.getNamespace();
		}
    	return fullNameStr.toString();
    }
	
    public UElement getXMINamespace() {
        return getNamespace();
    }

	public List getXMIReferenceElements() {
		List result = new ArrayList();
		// The list always holds exactly one entry, the ownership, which is null when the element
		// has no owner.
		result.add(namespaceOwnership);
		return result;
	}
	
	public List getXMISubset() {
		// The superclass list is extended in place, in this order: behaviors, client dependencies,
		// residences, supplier dependencies, then annotating comments.
		List result = super.getXMISubset();
		result.addAll(behavior);
		result.addAll(clientDependency);
		result.addAll(elementResidence);
		result.addAll(supplierDependency);
		result.addAll(annotatedElementInv);
		return result;
	}

	public void setOwnershipVisibility(UVisibilityKind visibility) {
		// Without an ownership there is nowhere to store the visibility, so the call has no
		// effect.
		UElementOwnership ownership = getNamespaceOwnership();
		if (ownership != null) {
			ownership.setVisibility(visibility);
		}
	}
	
	public boolean attributesEqual(UElement elem){
		// The superclass comparison must pass before elem is cast to UModelElement; the five
		// checks then short-circuit, so the ones after the first mismatch do not run.
		if(super.attributesEqual(elem)){
			UModelElement mElem = (UModelElement)elem;
			if( stereotypesEqual( mElem )
					&& constraintsEqual( mElem )
				 	&& taggedValuesEqual( mElem )
					&& definitionEqual( mElem )
					&& visibilityEqual( mElem ) ) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 所有関係の可視性を比較する。
	 * @param mElem
	 * @return 異なっている場合はfalseを返す
	 */
	public boolean visibilityEqual(UModelElement mElem) {
		UElementOwnership elemOwner = mElem.getNamespaceOwnership();
		
		// Visibility is compared only when both sides have an ownership; if either side lacks one,
		// the method returns true.
		if( namespaceOwnership != null && elemOwner != null ) {
			if(! namespaceOwnership.getVisibility().equals(
					elemOwner.getVisibility() ) ) {
				return false;
			}
		}
		return true;
	}
	
	private boolean definitionEqual(UModelElement elem) {

		// The comparison is left to DrawingUtil.equalsNullSafe, which receives both definitions as
		// they are.
		return DrawingUtil.equalsNullSafe(definition, elem.getDefinition());
	}
	
	private boolean taggedValuesEqual(UModelElement elem) {

		UTaggedValue otherTv, tv;
		// Two null lists count as equal and a single null list as different.
		if (taggedValue == null) {
			if (elem.getTaggedValue() == null) return true;
            return false;
        }
		if( taggedValue.size() != elem.getTaggedValue().size() ){
			return false;
		}

		for (int i=0; i<taggedValue.size(); i++) {
			tv = (UTaggedValue)taggedValue.get(i);
			// Each tagged value is matched on the other element by its tag name through
			// SimpleModelElement.getTaggedValue rather than by index, so the match does not depend
			// on list order, and the pair is then compared with attributesEqual.
			otherTv = SimpleModelElement.getTaggedValue(elem, tv.getTag().getName());
			if (!tv.attributesEqual(otherTv)) {
				return false;
			}
		}

		return true;
	}

	private boolean stereotypesEqual(UModelElement elem) {
        // Two null lists count as equal and a single null list as different.
        if (stereotype == null) {
            if (elem.getStereotypes() == null) return true;
            return false;
        }

		if( stereotype.size() != elem.getStereotypes().size() ){
			return false;
		}
		
		UStereotype ste, tste;
		// Stereotypes are compared position by position and by name only, so [A, B] and [B, A]
		// count as different.
		for (int i = 0; i < stereotype.size(); i++) {
			ste = (UStereotype)stereotype.get(i);
			tste = (UStereotype)elem.getStereotypes().get(i);
			if (!ste.getNameString().equals(tste.getNameString())) {
				return false;
			}
		}
		
		return true;
	}

	private boolean constraintsEqual(UModelElement elem) {
        if (constraint == null) {
            if (elem.getConstraints() == null) return true;
            return false;
        }

		if( constraint.size() != elem.getConstraints().size() ){
			return false;
		}
		
		UConstraint ste, tste;
		// As with stereotypes, constraints are compared by position and by name string only; their
		// bodies are not examined.
		for (int i = 0; i < constraint.size(); i++) {
			ste = (UConstraint)constraint.get(i);
			tste = (UConstraint)elem.getConstraints().get(i);
			if (!ste.getNameString().equals(tste.getNameString())) {
				return false;
			}
		}
		
		return true;
	}
	
	public List getSurviveTogetherElements(boolean isUndo, List shapes) {
		// The superclass adds to the same shapes list first; its return value is not needed
		// because this method returns that list.
		super.getSurviveTogetherElements(isUndo, shapes);

		List insments = new ArrayList();
		// On undo only the ownership is gathered; otherwise behaviors, client and supplier
		// dependencies, residences, presentations and the ownership are gathered, and all are
		// handed to addSubElementsIntoSurviveTogetherElements.
		if( isUndo ) {
			if(namespaceOwnership != null) {
				insments.add( namespaceOwnership );
			}
		} else {
			insments.addAll( behavior );
			insments.addAll( clientDependency );
			insments.addAll( supplierDependency );
			insments.addAll( elementResidence );
			insments.addAll( presentation );

			if(namespaceOwnership != null) {
				insments.add( namespaceOwnership );
			}
		}
		addSubElementsIntoSurviveTogetherElements(isUndo, shapes, insments);
		return shapes;
	} 
	
	/**
	 * 引き数のモデル要素の属性をこのモデル要素にコピーする。
	 * 
	 * @param elem コピー元のモデル要素
	 */
	public void copyAttributes(UElement elem) {
		super.copyAttributes(elem);
		UModelElement modelElement = (UModelElement) elem;
		// The definition reference itself is taken, so afterwards both elements share one
		// UUninterpreted object.
		definition = modelElement.getDefinition();
		// Visibility is copied into this element's existing ownership only when both sides have
		// one; no ownership object is created or replaced.
		if (namespaceOwnership != null && modelElement.getNamespaceOwnership() != null) {
			namespaceOwnership.setVisibility(
				modelElement.getNamespaceOwnership().getVisibility());
		}
		if (isNameCopied()) {
			name = modelElement.getName();
		}
	}

	public boolean isNameCopied() {
		// Returning false makes copyAttributes keep this element's own name; an override returning
		// true would make it share the source's UName object.
		return false;
	}

	private static Class classForName(String className) {
    	try {
			// The checked ClassNotFoundException is turned into an unchecked NoClassDefFoundError
			// with the same message, so the inline lookups that call this need no try block.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
    }
}
