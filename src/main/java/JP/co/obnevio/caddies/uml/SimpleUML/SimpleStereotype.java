/*
 * Wraps a UStereotype and keeps its extended elements and their stereotype lists in step. Creation
 * registers a new UStereotypeImp, places it in the namespace that owns the element it extends, and
 * links the two both ways. Renaming, parameter updates, icon changes and removal each notify the
 * extended elements or their wrappers. Renaming also lets a message at the head of the extended
 * list edit its special stereotype. validate checks the icon and each extended element's store
 * membership and back link.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UGeometry;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotypeImp;

import java.util.Collection;
import java.util.Map;
import java.util.List;

import unnamed.TypeChecker;
import unnamed.EntityStore;

/**
 * ステレオタイプのsimpleUmlクラス
 *
 */
public class SimpleStereotype extends SimpleModelElement {
    /**
     * ステレオタイプ
     */
    public UStereotype stereotype;

    /**
     * コンストラクタ
     */
    public SimpleStereotype() {
    }

    /**
     * コンストラクタ
     *
     * @param entityStore
     *            EntityStore
     */
    public SimpleStereotype(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * コンストラクタ
     *
     * @param entityStore
     *            EntityStore
     * @param uSterotype
     *            ステレオタイプ
     *
     */
    public SimpleStereotype(EntityStore entityStore,
                            UStereotype uSterotype) {
        super(entityStore);
        // Goes through the overriding setElement so that both the public field and the base
        // element are set.
        setElement(uSterotype);
        return;
    }

    /* ----------------public method------------------------- */
    /**
     * 名前空間上にステレオタイプを生成する
     *
     * @param modelElement
     * @return ステレオタイプ
     *
     */
    public UStereotype createStereotype(UModelElement modelElement) {
        // The new stereotype is registered and bound first, then given the namespace that owns
        // modelElement. Last it is linked both ways: the stereotype lists the element, and the
        // element lists the stereotype.
        UStereotype uSterotype = new UStereotypeImp();
        entityStore.addEntity(uSterotype);
        setElement(uSterotype);
        EntityStore.recordModifyIfActive(modelElement);
        setNamespace(modelElement.getNamespaceOwnership().getNamespace(),
                     modelElement);
        uSterotype.addExtendedElement(modelElement);
        modelElement.addStereotype(uSterotype);
        return uSterotype;
    }

    /**
     * ステレオタイプを設定する
     *
     * @param element
     *            ステレオタイプ
     *
     */
    @Override
    public void setElement(UElement element) {
        // Another element type still reaches the base class but leaves this field unchanged.
        if (TypeChecker.isInstanceOf(element, UStereotype.class)) {
            stereotype = (UStereotype) element;
        }
        super.setElement(element);
    }

    /**
     * 親にnotifyする
     *
     */
    @Override
    public void notifyObserverModels() {
        // Notifies each extended element; for model elements it also asks their own wrapper to
        // notify its observers.
        List list = stereotype.getExtendedElements();

        for (int i = 0; i < list.size(); i++) {
            UElement clip = (UElement) list.get(i);
            super.notify(clip);

            if (TypeChecker.isInstanceOf(clip, UModelElement.class)) {
                SimpleUml simpleUml = SimpleUmlUtil.getSimpleUml(clip);
                simpleUml.notifyObserverModels();
            }
        }
        return;
    }

    /**
     * モデルを生成する
     *
     * @param param
     *            ネイティブモデルデータ
     * @return モデル
     * @throws IllegalParameterException
     *             不正なパラメータ
     *
     */
    public UModelElement createModel(Map param)
    throws IllegalParameterException {
        // The extended element comes from key "e2" and is required: a missing one throws
        // IllegalParameterException before anything is created.
        UModelElement modelElement = (UModelElement) param.get("e2");
        if (modelElement == null) {
            throw new IllegalParameterException();
        }
        this.createStereotype(modelElement);
        // The name from key "n0" is applied after the link exists, so the special-stereotype edit
        // in setName can see the extended element.
        String name = (String) param.get("n0");
        setName(name);
        SimpleUml simpleUml
            = SimpleUmlUtil.getSimpleUml(modelElement);
        simpleUml.notifyObserverModels();
        return stereotype;
    }

    /**
     * パラメータを設定する
     *
     * @param param
     *            ネイティブモデルデータ
     *
     */
    @Override
    public void setParameters(Map param) {
        super.setParameters(param);

        // Only the first extended element's wrapper is notified; a null or empty list skips
        // notification.
        List list = stereotype.getExtendedElements();

        if ((list != null) && (list.size() > 0)) {
            UModelElement modelElement = (UModelElement) list.get(0);
            SimpleUml simpleUml
                = SimpleUmlUtil.getSimpleUml(modelElement);
            simpleUml.notifyObserverModels();
        }
    }

    /**
     * アイコンを設定する
     *
     * @param uGeometry
     *            イメージデータ
     *
     */
    public void setIcon(UGeometry uGeometry) {
        EntityStore.recordModifyIfActive(stereotype);
        // Observers are notified before the new icon is stored.
        notifyObserverModels();
        stereotype.setIcon(uGeometry);
    }

    /**
     * ステレオタイプを削除する
     *
     */
    @Override
    public void remove() {
        EntityStore.recordModifyIfActive(stereotype);
        // Copies the extended elements to an array, so the loop is not disturbed if removing the
        // stereotype from an element changes this list.
        Object[] obj = stereotype.getExtendedElements().toArray();

        for (int i = 0; i < obj.length; i++) {
            UModelElement modelElement = (UModelElement) obj[i];
            EntityStore.recordModifyIfActive(modelElement);
            ((SimpleModelElement) SimpleUmlUtil.getSimpleUml(modelElement)).removeStereotype(
                stereotype);
            // Each element's wrapper is notified after the stereotype has left that element.
            SimpleUmlUtil.getSimpleUml(modelElement).notifyObserverModels();
        }

        // The stereotype's own list is cleared in one call before the base removal.
        stereotype.removeAllExtendedElements();
        super.remove();
    }

    /**
     * クラスのモデルの不正や変更に対する整合性チェック
     *
     */
    public void validate() {
        this.validateIcon();
        this.validateExtendedElement();
        this.validateRequiredTag();
        this.validateStereotypeConstraint();
        super.validate();
        return;
    }

    /**
     * アイコンの整合性チェック
     *
     */
    private void validateIcon() {
        // A stereotype without an icon is reported as a null error.
        if (stereotype.getIcon() == null) {
            super.nullErrorMsg(stereotype, "icon");
        }
    }

    /**
     * 拡張された要素の整合性チェック
     *
     */
    private void validateExtendedElement() {
        List list = stereotype.getExtendedElements();

        // An empty extended list is reported as a size error. Each listed element must also be in
        // the store and must list this stereotype among its own stereotypes.
        if (list.isEmpty()) {
            super.sizeErrorMsg(list, "extendedElements");
        }

       for (UModelElement uModelElement : (List<UModelElement>) list) {
            if (!entityStore.contains(uModelElement)) {
                super.entityStoreErrorMsg(uModelElement, "extendedElement");
            }

            Collection cs = uModelElement.getStereotypes();

            if (!cs.contains(stereotype)) {
                super.inverseErrorMsg(uModelElement, "extendedElement");
            }
        }
    }

    /**
     * 必須属性の整合性チェック
     *
     */
    private void validateRequiredTag() {
    }

    /**
     * ステレオタイプ群制約の整合性チェック
     *
     */
    private void validateStereotypeConstraint() {
    }

    public void setName(String name) {
        super.setName(name);
        // Every rename is followed by editSpecialStereotype, which acts only when the first
        // extended element is a UMessage.
        editSpecialStereotype();
    }

    /**
     * 拡張先の先頭がメッセージの場合、メッセージ側の特殊ステレオタイプを編集する
     */
    public void editSpecialStereotype() {
        // Only the first extended element is examined, and a null or empty list does nothing. For
        // a message, its wrapper receives this stereotype to edit.
        if ((stereotype.getExtendedElements() != null) &&
             !stereotype.getExtendedElements().isEmpty()) {
            UModelElement element =
                (UModelElement) stereotype.getExtendedElements().get(0);
            if (element instanceof UMessage) {
                SimpleMessage message =
                    (SimpleMessage) SimpleUmlUtil.getSimpleUml(
                            element);
                message.editSpecialStereotype(this.stereotype);
            }
        }
    }
}
