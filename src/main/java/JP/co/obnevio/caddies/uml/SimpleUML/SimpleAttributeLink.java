/*
 * Wraps one UAttributeLink and keeps it consistent with three other elements: the attribute it
 * refers to, the instance whose slot holds it, and the instance stored as its value. The
 * createAttributeLink overloads register a new link in the entity store, make it this wrapper's
 * element and add it as a slot of the owning instance; setAttribute, setName and setValue then
 * fill it in. setAttribute and setValue record each element through
 * EntityStore.recordModifyIfActive before changing it, and notify the owning instance through
 * notifyObserverModels. So uAttributeLink must be set before any method other than the
 * constructors and setElement is used.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLinkImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.util.Map;

import unnamed.TypeChecker;
import unnamed.EntityStore;

/**
 * 属性付けリンククラス
 */
public class SimpleAttributeLink extends SimpleModelElement {

	/** 属性付けリンク */
	private UAttributeLink uAttributeLink;
	
	/** 属性付けリンククラス */
	public static Class class$JP$co$esm$caddies$uml$BehavioralElements$CommonBehavior$UAttributeLink;
	
	/** インスタンスクラス */
	public static Class class$JP$co$esm$caddies$uml$BehavioralElements$CommonBehavior$UInstance;
    
    /**
     * インスタンスを生成する。
     */
    public SimpleAttributeLink() {
    }
    
    /**
     * インスタンスを生成する。
     * 
     * @param ent EntityStore
     */
    public SimpleAttributeLink(EntityStore ent) {
    	super(ent);
    }
    
    /**
     * インスタンスを生成する。
     * 
     * @param ent EntityStore
     * @param attributeLink UAttributeLink
     */
    public SimpleAttributeLink(EntityStore ent, UAttributeLink attributeLink) {
    	super(ent);
    	setElement(attributeLink);
    }
	
    /**
     * 属性付けリンクをセットする。
     * 
     * @param ent 要素
	 * @see JP.co.obnevio.caddies.uml.SimpleUML.SimpleBase
     */
	public void setElement(UElement ent) {
		// Only a UAttributeLink or null replaces the cached link; any other element is still
		// passed to the superclass and leaves uAttributeLink unchanged. The Class object is loaded
		// once through class$ and then kept in the static field.
		if(TypeChecker.isInstance(ent, (class$JP$co$esm$caddies$uml$BehavioralElements$CommonBehavior$UAttributeLink == null ? class$JP$co$esm$caddies$uml$BehavioralElements$CommonBehavior$UAttributeLink = class$("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink") : class$JP$co$esm$caddies$uml$BehavioralElements$CommonBehavior$UAttributeLink)) ||
				ent == null) {
			uAttributeLink = (UAttributeLink)ent;
		}
		super.setElement(ent);
    }
	
	/**
	 * オーナのSimpleModelに変更を通知する。
	 */
	public void notifyObserverModels() {
		// Notification goes to the instance that owns this link, so uAttributeLink must already be
		// set when this runs.
		UInstance instance = uAttributeLink.getInstance();
		notify(instance);
	}
	
	/**
	 * 属性付けリンクを作成する。
	 * 
	 * @param instance インスタンス
	 * @return 属性付けリンク
	 */
	public UAttributeLink createAttributeLink(UInstance instance) {
		UAttributeLinkImp attributeLink = new UAttributeLinkImp();
		// The new link is registered in the store before it becomes this wrapper's element. It is
		// then added as a slot through a fresh SimpleInstance wrapper around the given instance.
		entityStore.addEntity(attributeLink);
		
		setElement(attributeLink);
		
		SimpleInstance simpleInstance = new SimpleInstance(entityStore, instance);
		simpleInstance.addSlot(attributeLink);
		
		return attributeLink;
	}
	
	/**
	 * 属性および値を指定して属性付けリンクを作成する。
	 * 
	 * @param instance インスタンス
	 * @param attribute 属性
	 * @return 属性付けリンク
	 */
	public UAttributeLink createAttributeLink(UInstance instance, UAttribute attribute) {
		// The base overload creates, registers and slots the link and makes it this wrapper's
		// element, so the setters that follow act on it.
		UAttributeLink attributeLink = createAttributeLink(instance);
	    
		// attributeを設定する。
		setAttribute(attribute);
	    
		// nameに属性名を表記する。
		setName(attribute.getNameString());
	    
		// valueにデフォルトstringInstanceを掛ける。 
		setValue("");
	
		return attributeLink;
	}
	
	/**
	 * 属性、値を指定して属性付けリンクを作成する。
	 * 
	 * @param instance インスタンス
	 * @param attribute 属性
	 * @param value 値
	 * @return 属性付けリンク
	 */
	public UAttributeLink createAttributeLink(UInstance instance, UAttribute attribute, UInstance value) {
		// Unlike the two-argument overload, a null value leaves the link with no value instance
		// rather than creating an empty-named one.
		UAttributeLink attributeLink = createAttributeLink(instance);
	    
		// attributeを設定する。
		setAttribute(attribute);
	    
		// nameに属性名を表記する。
		setName(attribute.getNameString());
	    
		// 値が指定されていればvalueに設定する。 
		if(value != null) {
			setValue(value);
		}
	
		return attributeLink;
	}
	
	/**
	 * 属性付けリンクに属性を設定する。
	 * 
	 * @param attribute 属性
	 */
	public void setAttribute(UAttribute attribute) {
		// 過去のattributeからこの属性付けリンクを消す。
		UAttribute oldAttribute = uAttributeLink.getAttribute();
		// The old attribute drops its back reference, so it no longer lists this link once the
		// link points elsewhere.
		if(oldAttribute != null) {
			EntityStore.recordModifyIfActive(oldAttribute);
			oldAttribute.removeAttributeLink(uAttributeLink);
		}
			
		// 属性付けリンクにnewAttributeを設定する。
		EntityStore.recordModifyIfActive(uAttributeLink);
		// Observers are notified before the attribute changes. The new attribute, if any, then
		// gets the back reference, so passing null just detaches the link.
		notifyObserverModels();
		uAttributeLink.setAttribute(attribute);
	
		// 新しいattributeに、この属性付けリンクを追加する。
		if(attribute != null) {
			EntityStore.recordModifyIfActive(attribute);
			attribute.addAttributeLink(uAttributeLink);
		}
	}
	
	/**
	 * 属性付けリンクを削除する。
	 */
	public void remove() {
		// Detaching runs in a fixed order before the superclass removal: first the attribute
		// through setAttribute(null), then the slot in the owning instance, then the value
		// instance, which setValue removes.
		EntityStore.recordModifyIfActive(uAttributeLink);
	
		// attributeが存在すれば、このリンクを消す。 
		setAttribute(null);
	
		// uAttributeLinkが存在するinstanceからuAttributeLinkを消す。
		UInstance instance = uAttributeLink.getInstance();
		notifyObserverModels();
		// A fresh SimpleInstance wrapper is built only to remove the slot; a link with no instance
		// skips this step.
		if(instance != null) {
			SimpleInstance simpleInstance = new SimpleInstance(entityStore, instance);
			simpleInstance.removeSlot(uAttributeLink);
		}
	
		// valueに設定されている値のinstanceを削除する。
		setValue((UInstance) null);
	
		super.remove();
	}
	
	/**
	 * 属性付けリンクに値を設定する。
	 * 
	 * @param value 属性付けリンクに設定する値
	 */
	public void setValue(UInstance value) {
		// Passing the current value returns with no record and no notification. A different old
		// value is removed entirely through its own wrapper, e.g. replacing A with B removes A and
		// then stores B, while passing null removes A and leaves no value.
		UInstance oldValue = uAttributeLink.getValue();
		if(value == oldValue) {
			return;
		}
	
		if(oldValue != null) {
			(new SimpleInstance(entityStore, oldValue)).remove();
		}
	
		// 属性付けリンクのvalueを変更する。
		EntityStore.recordModifyIfActive(uAttributeLink);
		notifyObserverModels();
		uAttributeLink.setValue(value);
	}
	
	/**
	 * Stringから値を属性付けリンクの値に設定する。
	 * 
	 * @param str 値の文字列
	 */
	public void setValue(String str) {
		// Each call creates a new instance with null arguments and names it with the given text,
		// even when the text equals the current value's name. setValue(UInstance) then installs it
		// and removes the previous value instance.
		notifyObserverModels();
		SimpleInstance simpleInstance = new SimpleInstance(entityStore);
		UInstance uInstance = simpleInstance.createInstance(null, null);
		simpleInstance.setName(str);
		this.setValue(uInstance);
	}
	
	/**
	 * 属性付けリンクに指定されている値を取得する。
	 * 
	 * @return 属性付けリンクに設定されている値
	 */
	public UInstance getValue() {
		return uAttributeLink.getValue();
	}
	
	/**
	 * 属性付けリンク情報を取得する。
	 * 
	 * @return 属性付けリンク情報
	 * @see JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttributeLink
	 */
	public Map getParameters() {
		// Key a23 carries the value's name, and a missing value is written as an empty string, so
		// the key is present in every returned map.
		Map map = super.getParameters();
	
	    // 値
		UInstance value = getValue();
		if(value != null) {
			map.put("a23", value.getNameString());
		} else {
			map.put("a23", "");
		}
	
	    return map;
	}
	
	/**
	 * 属性付けリンク情報をセットする。
	 * 
	 * @param map 属性付けリンク情報が格納されたMap
	 * @see JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttributeLink
	 */
	public void setParameters(Map map) {
	    // A missing a23 key leaves the value untouched. A present one, even an empty one, replaces
	    // the value instance with a new instance named by the string. This happens before the
	    // superclass applies the rest of the map.
	    String value = (String)map.get("a23");
	    if(value != null) {
			this.setValue(value);
	    }
	    super.setParameters(map);
	}
	
	/**
	 * 生成した属性付けリンクの関連オブジェクトをモデルに登録する。
	 */
	public void validReferenceModel() {
		// After the superclass step, the value instance is added to the store and the attribute
		// regains its back reference, restoring both sides of the attribute relation.
		super.validReferenceModel();
	    
		UInstance value = uAttributeLink.getValue();
		if(value != null) {
			entityStore.addEntity(value);
		}
		
		UAttribute attribute = uAttributeLink.getAttribute();
		if(attribute != null) {
			EntityStore.recordModifyIfActive(attribute);
			attribute.addAttributeLink(uAttributeLink);
		}
	}
	
	/**
	 * 属性付けリンクの所属先を変更する。
	 * 
	 * @param element 変更先の親要素
	 */
	public void changeMergeParent(UElement element) {
	    // Only an instance parent takes the link as a slot; any other parent leaves the link as it
	    // is.
	    if(TypeChecker.isInstance(element, 
				(class$JP$co$esm$caddies$uml$BehavioralElements$CommonBehavior$UInstance == null ? class$JP$co$esm$caddies$uml$BehavioralElements$CommonBehavior$UInstance = class$("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance") : class$JP$co$esm$caddies$uml$BehavioralElements$CommonBehavior$UInstance))) {
	
	    	// parentがInstanceの場合、InstanceのslotsにuAttributeLinkを加える。
	    	(new SimpleInstance(entityStore, (UInstance)element)).addSlot(uAttributeLink);
	    }
	}
	
	/**
	 * 属性付けリンクモデルを削除する。
	 */
	public void removeElementFromEntityStore() {
		// 値の削除。
		UInstance value = uAttributeLink.getValue();
		// The value instance is taken out of the store through its own wrapper before the link
		// itself.
		if(value != null) {
			(new SimpleInstance(entityStore, value)).removeElementFromEntityStore();
		}
		
		super.removeElementFromEntityStore();
	}
	
	/**
	 * モデルの要素が正しい関係を持っているかチェック 
	 * 
	 * @see JP.co.obnevio.caddies.uml.SimpleUML.SimpleBase 
	 */
	public void validate() {
	
	    // The checks run in this order, then the superclass checks run.
	    attributeValidate();
	    instanceValidate();
	    linkEndValidate();
	    valueValidate();
	
	    super.validate();
	}
	
	/**
	 * モデルの要素が正しい関係を持っているかチェック
	 */
	private void attributeValidate() {
	
	    UAttribute attribute = uAttributeLink.getAttribute();
	    if(!entityStore.contains(attribute)) {
	        entityStoreErrorMsg(attribute, "attribute");
	    }
	    // The attribute must list this link among its attribute links, the inverse side that
	    // setAttribute and validReferenceModel maintain.
	    if(!attribute.getAllAttributeLinks().contains(uAttributeLink)) {
	        inverseErrorMsg(attribute, "attribute");
	    }
	}
	
	/**
	 * モデルの要素が正しい関係を持っているかチェック
	 */
	private void instanceValidate() {
	
	    UInstance instance = uAttributeLink.getInstance();
	    if(!entityStore.contains(instance)) {
	        entityStoreErrorMsg(instance, "instance");
	    }
	    // The owning instance must hold this link among its slots, as createAttributeLink and
	    // changeMergeParent arrange.
	    if(!instance.getAllSlots().contains(uAttributeLink)) {
	        inverseErrorMsg(instance, "instance");
	    }
	}
	
	/**
	 * モデルの要素が正しい関係を持っているかチェック
	 */
	private void linkEndValidate() {
	
	    ULinkEnd linkEnd = uAttributeLink.getLinkEnd();
	    // The link end is optional; only a set one has to be in the store.
	    if(linkEnd != null) {
	        if(!entityStore.contains(linkEnd)) {
	            entityStoreErrorMsg(linkEnd, "linkEnd");
	        }
	    }
	}
	
	/**
	 * モデルの要素が正しい関係を持っているかチェック
	 */
	private void valueValidate() {
	
	    UInstance value = uAttributeLink.getValue();
	    if(!entityStore.contains(value)) {
	        entityStoreErrorMsg(value, "value");
	    }
	}
	
	/**
	 * クラスをロードする。
	 * 
	 * @param name クラス名
	 * @return ロードしたクラス
	 */
	public static Class class$(String name) {
		// Loads a class by name for the cached Class fields and turns a ClassNotFoundException
		// into NoClassDefFoundError.
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException cnfex) {
			throw new NoClassDefFoundError(cnfex.getMessage());
		}
	}   
}
