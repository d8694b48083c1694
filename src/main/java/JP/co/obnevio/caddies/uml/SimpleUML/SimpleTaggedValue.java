/*
 * Wraps a UML tagged value, a tag/value pair attached to one model element, and keeps the link
 * between the two consistent. createTaggedValue registers a new tagged value, binds it and
 * attaches it to its owner. setTag, setValue and the parameter map then edit it, and remove
 * detaches it from the owner before unregistering it. The name maps onto the tag, so the generic
 * naming calls edit the tag.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValueImp;

import java.util.Hashtable;
import java.util.Map;

import unnamed.TypeChecker;
import unnamed.EntityStore;
import unnamed.ErrorReporter;

public class SimpleTaggedValue extends SimpleUml {
	/**
	 * 派生タグを示す定数
	 */
	public static final String TAG_DERIVE = "derive";


	/**
	 * 別名タグを示す定数
	 */
	public static final String TAG_ALIAS = "alias";

	/**
	 * プロファイルタグを示す定数
	 */
	public static final String TAG_DEFAULT_PROFILE = "jude.profiles";

	public static final String TAG_HYPERLINK = "jude.hyperlink";

	/**
	 * The bound tagged value. Most methods dereference it, so an element must be bound before they
	 * are called.
	 */
	private UTaggedValue taggedValue;

	/**
	 * constructor
	 */
	public SimpleTaggedValue() {
		super();
	}

	/**
	 * constructor
	 */
	public SimpleTaggedValue(EntityStore es) {
		super(es);
	}

	public SimpleTaggedValue(EntityStore es, UTaggedValue uTaggedValue) {
		super(es);
		taggedValue = uTaggedValue;
	}

	public void setModel(UElement uElement) {
	}

	public void setElement(UElement uElement) {
		// Null is accepted so the wrapper can be unbound; other elements that are not tagged
		// values leave the field unchanged.
		if (TypeChecker.isInstanceOf(uElement, UTaggedValue.class)
				|| uElement == null) {
			taggedValue = (UTaggedValue) uElement;
		}
		super.setElement(uElement);
	}

	public UTaggedValue createTaggedValue(UModelElement modelElement) {
		UTaggedValue taggedValue = new UTaggedValueImp();
		entityStore.addEntity(taggedValue);
		setElement(taggedValue);
		// The owner is recorded before the back reference and the owner's list are set, which
		// keeps both directions of the link in step.
		EntityStore.recordModifyIfActive(modelElement);
		(this.taggedValue).setInvTaggedValue(modelElement);
		modelElement.addTaggedValue(taggedValue);
		return this.taggedValue;
	}

	public UModelElement createModel(Map hashtable)
			throws IllegalParameterException {
		ErrorReporter.notImplementedMethod();
		return null;
	}

	public void setTag(String tag) {
		EntityStore.recordModifyIfActive(taggedValue);
		UName name = new UName(tag);
		this.taggedValue.setTag(name);
	}

	public String getTag() {
		// A tag must be set; the UName is unwrapped to a plain string.
		return this.taggedValue.getTag().getName();
	}

	public void setValue(String value) {
		EntityStore.recordModifyIfActive(taggedValue);
		// Observers of the owning element are notified, then the string is stored as an
		// uninterpreted body.
		notifyObserverModels();
		UUninterpreted uVuninterpreted = new UUninterpreted(value);
		this.taggedValue.setValue(uVuninterpreted);
	}

	public String getValue() {
		return this.taggedValue.getValue().getBody();
	}

	public void setName(String name) {
		setTag(name);
	}

	public String getName() {
		return getTag();
	}

	public void setDefinition(String d) {
	}

	public void remove() {
		EntityStore.recordModifyIfActive(taggedValue);
		// The owner must be present. Both sides are recorded, the link is broken from each side,
		// and only then is the tagged value dropped from the entity store.
		UModelElement invTaggedValue = taggedValue.getInvTaggedValue();
		EntityStore.recordModifyIfActive(invTaggedValue);
		invTaggedValue.removeTaggedValue(taggedValue);
		taggedValue.setInvTaggedValue(null);
		entityStore.removeEntity(taggedValue);
	}

	public void setParameters(Map map) {
		// Absent keys leave the current tag or value untouched; these keys match the ones
		// getParameters writes.
		String tag = (String) map.get("t3");
		if (tag != null)
			setTag(tag);
		String value = (String) map.get("v0");
		if (value != null)
			setValue(value);
		notifyObserverModels();
	}

	public Map getParameters() {
		Map map = new Hashtable();
		map.put("t3", getTag());
		map.put("v0", getValue());
		return map;
	}

	public void notifyObserverModels() {
		// The observers notified are those of the owning element, not of the tagged value itself.
		notify(taggedValue.getInvTaggedValue());
	}

	/**
	 * ERROR : TaggedValue.tagが存在しない ERROR : TaggedValue.valueが存在しない ERROR : EntityStoreに登録
	 * されていない invTaggedValue の不正
	 */
	public void validate() {
		validateTag();
		validateValue();
		validateInvTaggedValue();
		super.validate();
	}

	private void validateTag() {
		if (taggedValue.getTag() == null) {
			nullErrorMsg(taggedValue, "tag");
		}
	}

	private void validateValue() {
		if (taggedValue.getValue() == null) {
			nullErrorMsg(taggedValue, "value");
		}
	}

	private void validateInvTaggedValue() {
		UModelElement uModelElement = taggedValue.getInvTaggedValue();
		// The owner must be registered, and its tagged-value list must contain this tagged value.
		if (!entityStore.contains(uModelElement)) {
			entityStoreErrorMsg(uModelElement, "invTaggedValue");
		}
		if (!uModelElement.getTaggedValue().contains(taggedValue)) {
			inverseErrorMsg(uModelElement, "invTaggedValue");
		}
	}
}
