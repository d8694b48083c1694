/*
 * Wraps a use-case include relationship and keeps both of its ends consistent: the base use case
 * lists the include, and the addition use case holds it as an inverse. createInclude builds a new
 * include, registers it with the entity store and links both ends. setBase and setAddition unlink
 * the old end before linking the new one. remove undoes both links before the superclass removal,
 * resetMergeRelation re-points the ends during a merge, and validate checks store membership and
 * both inverse links.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UIncludeImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import unnamed.TypeChecker;
import unnamed.DrawingUtil;
import unnamed.EntityStore;

/**
 * 包含関係をあらわすコンポーネント.
 * 
 */
public class SimpleInclude extends SimpleModelElement {

	/**
	 * 対応する{@link UInclude}.
	 */
	private UInclude uInclude;

	/**
	 * コンストラクタ.
	 */
	public SimpleInclude() {
	}

	/**
	 * コンストラクタ.
	 * @param store
	 *            エンティティストア
	 */
	public SimpleInclude(EntityStore store) {
		super(store);
	}

	/**
	 * コンストラクタ.
	 * @param store
	 *            エンティティストア
	 * @param include
	 *            包含関係
	 */
	public SimpleInclude(EntityStore store, UInclude include) {
		super(store);
		setElement(include);
	}

	/**
	 * {@link UInclude}をセットする.
	 * @param element
	 *            {@link UElement}
	 */
	public void setElement(final UElement element) {
		// A null element clears uInclude. Any other non-include element leaves uInclude as it was,
		// yet is still passed to the superclass.
		if (TypeChecker.isInstanceOf(element, UInclude.class) || element == null) {
			uInclude = (UInclude) element;
		}
		super.setElement(element);
	}

	/**
	 * 新しく包含関係を作成.
	 * @param base
	 *            基本となるユースケース
	 * @param addition
	 *            包含させるユースケース
	 * @return 新しく作成された包含関係
	 */
	public UInclude createInclude(final UUseCase base, final UUseCase addition) {
		UIncludeImp include = new UIncludeImp();
		entityStore.addEntity(include);
		// This must run before setBase and setAddition, since both dereference uInclude.
		setElement(include);
		// The namespace comes from the package that holds the addition, not the base.
		setNamespace(getParentPackage(addition), include);
		setBase(base);
		setAddition(addition);
		addStereotype("include");
		return include;
	}

	/**
	 * 基底のユースケースを設定.
	 * @param base
	 *            基本となるユースケース
	 */
	public void setBase(final UUseCase base) {
		// Each entity is recorded with the store before it is changed, including the old base that
		// loses its link.
		EntityStore.recordModifyIfActive(uInclude);
		EntityStore.recordModifyIfActive(base);
		if (uInclude.getBase() != null) {
			EntityStore.recordModifyIfActive(uInclude.getBase());
			// Unlinking the old base first keeps a replaced base from still listing this include.
			uInclude.getBase().removeInclude(uInclude);
		}
		uInclude.setBase(base);
		// A null base is not accepted, because addInclude is called on it.
		base.addInclude(uInclude);
	}

	/**
	 * 包含されるユースケースを設定.
	 * @param addition
	 *            包含されるユースケース
	 */
	public void setAddition(final UUseCase addition) {
		EntityStore.recordModifyIfActive(uInclude);
		EntityStore.recordModifyIfActive(addition);
		if (uInclude.getAddition() != null) {
			EntityStore.recordModifyIfActive(uInclude.getAddition());
			// This mirrors setBase: the old addition drops its inverse link before the new one is
			// attached.
			uInclude.getAddition().removeAdditionInv(uInclude);
		}
		uInclude.setAddition(addition);
		addition.addAdditionInv(uInclude);
	}

	/**
	 * @see SimpleModelElement#remove()
	 */
	@Override
	public void remove() {
		EntityStore.recordModifyIfActive(uInclude);
		UUseCase addition = uInclude.getAddition();
		if (addition != null) {
			EntityStore.recordModifyIfActive(addition);
			addition.removeAdditionInv(uInclude);
		}
		// Both ends are cleared before super.remove, so neither use case still refers to the
		// removed include.
		uInclude.setAddition(null);
		UUseCase base = uInclude.getBase();
		if (base != null) {
			EntityStore.recordModifyIfActive(base);
			base.removeInclude(uInclude);
		}
		uInclude.setBase(null);
		super.remove();
	}

	/**
	 * @see SimpleModelElement#resetMergeRelation(UElement,
	 *      boolean, boolean)
	 */
	@Override
	public void resetMergeRelation(UElement element, boolean isName, boolean isReference) {
		super.resetMergeRelation(element, isName, isReference);
		if (TypeChecker.isInstanceOf(element, UInclude.class)) {
			UInclude e = (UInclude) element;
			UUseCase base = e.getBase();
			// When the other include's base differs (compared by name if isName is set), that base
			// is taken from the other include and attached here. The namespace then follows the
			// base.
			if (!DrawingUtil.isEquivalent(uInclude.getBase(), base, isName)) {
				base.removeInclude(e);
				e.setBase(null);
				setBase(base);
				setNamespace(base.getNamespace(), uInclude);
			}
			UUseCase addition = e.getAddition();
			if (!DrawingUtil.isEquivalent(uInclude.getAddition(), addition, isName)) {
				addition.removeAdditionInv(e);
				e.setAddition(null);
				setAddition(addition);
				// If both ends changed, this namespace, taken from the addition, replaces the one
				// set from the base.
				setNamespace(addition.getNamespace(), uInclude);
			}
		}
	}

	/**
	 * @see SimpleModelElement#changeMergeParent(UElement)
	 */
	@Override
	public void changeMergeParent(UElement parentPackage) {
	}

	/**
	 * @see SimpleModelElement#validate()
	 */
	@Override
	public void validate() {
		UUseCase base = uInclude.getBase();
		// Each end is checked for two things: that the store holds it, and that it refers back to
		// this include.
		if (!entityStore.contains(base)) {
			entityStoreErrorMsg(base, "base");
		}
		if (!base.getInclude().contains(uInclude)) {
			inverseErrorMsg(base, "base");
		}
		UUseCase addtion = uInclude.getAddition();
		if (!entityStore.contains(addtion)) {
			entityStoreErrorMsg(addtion, "addition");
		}
		if (!addtion.getAdditionInvs().contains(uInclude)) {
			inverseErrorMsg(addtion, "addition");
		}
		super.validate();
	}
}
