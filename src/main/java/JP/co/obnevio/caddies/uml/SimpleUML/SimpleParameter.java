/*
 * Wraps a UParameter held in prm and keeps both ends of its links in step: the behavioral
 * feature's parameter list and the type classifier's typeInv list. The creators register a
 * parameter, rebind this wrapper to it and attach it to a feature and type, and createModel does
 * the same from a map keyed "t2", "b0" and "d4". Every change to the type or direction notifies
 * observers, including the messages of actions that invoke an owning operation. Removal detaches
 * the type and the feature before the superclass removal runs. Merging can move the parameter to
 * another feature or take the type of another parameter.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameterImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;
import JP.co.obnevio.caddies.uml.util.TypeExpression;

import java.util.Iterator;
import java.util.Map;

import unnamed.TypeChecker;
import unnamed.DrawingUtil;
import unnamed.EntityStore;

/**
 * Parameter実装クラス.
 */
public class SimpleParameter extends SimpleModelElement {

    /**
     * プロパティ:Parameter
     */
    public UParameter prm;

    public SimpleParameter() {
        super();
    }

    public SimpleParameter(EntityStore entityStore) {
        super(entityStore);
    }

    public SimpleParameter(
        EntityStore entityStore,
        UParameter uParameter) {
        super(entityStore);
        setElement(uParameter);
    }

    public void setElement(UElement uElement) {
        // prm is replaced only when the element is a UParameter; the superclass receives every
        // element. The class object is loaded once and cached in the static field.
        if (TypeChecker.isInstanceOf(uElement, SimpleParameter.uParameterClass == null ? (SimpleParameter.uParameterClass = SimpleParameter.classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UParameter")) : SimpleParameter.uParameterClass)) {
            this.prm = (UParameter) uElement;
        }
        super.setElement(uElement);
    }

    public void notifyObserverModels() {
        // The type and the feature are notified even when they are null; the owner and the
        // invoking messages only when a feature exists. For an operation, the message of each
        // action in getOperationInv is notified, so messages that call the operation refresh.
        notify(prm.getType());
        notify(prm.getBehavioralFeature());
        if (prm.getBehavioralFeature() != null) {
            notify(prm.getBehavioralFeature().getOwner());
            // 操作を呼び出しているメッセージにも通知する
            if (TypeChecker.isInstanceOf(prm.getBehavioralFeature(), SimpleParameter.uOperationClass == null ? (SimpleParameter.uOperationClass = SimpleParameter.classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UOperation")) : SimpleParameter.uOperationClass)) {
                UOperation operation = (UOperation) prm.getBehavioralFeature();
                Iterator i = operation.getOperationInv().iterator();
                while (i.hasNext()) {
                    notify(((UAction) i.next()).getMessage());
                }
            }
        }
    }

    /**
     * UBehavioralFeature, UClassifier を指定して, UParameter を作成します.
     *
     * @param uBehavioralFeature　親となるUBehavioralFeature
     * @param classifier　型を表すUClassifier
     */
    public UParameter createParameter(UBehavioralFeature uBehavioralFeature,
            UClassifier classifier) {
        // Registers the new parameter and binds this wrapper to it, then places it in the
        // namespace of the feature's owner. The feature must have a namespace ownership, because
        // it is dereferenced without a check.
        UParameterImp uParameterImp = new UParameterImp();
        entityStore.addEntity(uParameterImp);
        setElement(uParameterImp);
        UNamespace nameSpace = uBehavioralFeature.getNamespaceOwnership().getNamespace();
        setNamespace(nameSpace, uParameterImp);
        // 親要素との関係を生成
        prm.setBehavioralFeature(uBehavioralFeature);
        // Both directions of the feature link are set, and the type goes through setType so the
        // classifier's typeInv is updated too.
        uBehavioralFeature.addParameter(uParameterImp);
        this.setType(classifier);
        return uParameterImp;
    }

    /**
     * UBehavioralFeature, UClassifier, 名前を指定して, UParameter を作成します.
     *
     * @param uBehavioralFeature 親となるUBehavioralFeature
     * @param classifier 型を表すUClassifier
     * @param name Parameterの名前
     */
    public UParameter createParameter(UBehavioralFeature uBehavioralFeature,
            UClassifier classifier,
            String name) {
        UParameter parameter = this.createParameter(uBehavioralFeature, classifier);
        // Because createParameter rebinds this wrapper, setName names the new parameter.
        this.setName(name);
        return parameter;
    }

    /**
     * UBehavioralFeature, UClassifier, 名前を指定して, UParameter を作成します.
     *
     * @param uBehavioralFeature 親となるUBehavioralFeature
     * @param classifier 型を表すUClassifier
     * @param name Parameterの名前
     * @param direction パラメータの方向
     */
    public UParameter createParameter(UBehavioralFeature uBehavioralFeature,
            UClassifier classifier,
            String name,
            UParameterDirectionKind direction) {
        UParameter parameter = this.createParameter(uBehavioralFeature, classifier, name);
        // setDirection applies to the parameter just created by the call above.
        this.setDirection(direction);
        return parameter;
    }

    /**
     * 以下のパラメータから, Parameterを生成.
     *
     * <ul>
     * <LI>t2: TypeExpression, 型(必須)</LI>
     * <LI>b0: UBehavioralFeature, 操作(必須)</LI>
     * <LI>d4: UParameterDirectionKind, 種類(任意)</LI>
     * </ul>
     */
    public UModelElement createModel(Map hash)
    throws IllegalParameterException {
        // The "t2" entry must be present, since getClassifier is called on it directly. A null
        // classifier or a missing "b0" raises IllegalParameterException before anything is
        // created.
        UClassifier classifier = ((TypeExpression) hash.get("t2")).getClassifier();
        UBehavioralFeature behavior = (UBehavioralFeature) hash.get("b0");
        if (classifier == null || behavior == null) {
            throw new IllegalParameterException();
        }
        createParameter(behavior, classifier);
        // setParameters applies "t2" again through setType, plus "d4" and the superclass's keys.
        setParameters(hash);
        return prm;
    }

    /**
     * UElementの型を設定します.
     *
     * @param classifier 型
     */
    public void setType(UClassifier classifier) {
        // Records the parameter, the new classifier and any old type as modified, then moves prm
        // from the old type's typeInv to the new classifier's. A UPrimitive never receives the
        // parameter in its typeInv, and passing null simply clears the type.
        EntityStore.recordModifyIfActive(prm);
        EntityStore.recordModifyIfActive(classifier);
        if (prm.getType() != null) {
            EntityStore.recordModifyIfActive(prm.getType());
            prm.getType().removeTypeInv(prm);
        }
        prm.setType(classifier);
        if (classifier != null &&
        		!(TypeChecker.isInstanceOf(classifier, SimpleParameter.uPrimitiveClass == null ? (SimpleParameter.uPrimitiveClass = SimpleParameter.classForName("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive")) : SimpleParameter.uPrimitiveClass))) {
            classifier.addTypeInv(prm);
        }
        // Observers are notified after the new type is in place.
        notifyObserverModels();
    }

    public UClassifier getType() {
        return prm.getType();
    }

    /**
     * パラメータの種類を設定.
     *
     * @param directionKind 種類
     */
    public void setDirection(UParameterDirectionKind directionKind) {
        // The parameter is recorded as modified before its kind changes.
        EntityStore.recordModifyIfActive(prm);
        notifyObserverModels();
        prm.setKind(directionKind);
    }

    /**
     * パラメータの種類を獲得.
     */
    public UParameterDirectionKind getDirection() {
        return prm.getKind();
    }

    public void remove() {
        // The links are cleared only while a parameter is bound: first the type, then the feature,
        // each on both sides, before the superclass removal.
        if (prm != null) {
            EntityStore.recordModifyIfActive(prm);
            removeType();
            removeBehaviorFeature();
        }
        super.remove();
    }

    private void removeType() {
        // Detaches both sides: prm leaves the classifier's typeInv and its own type becomes null.
        UClassifier classifier = prm.getType();
        if (classifier != null) {
            EntityStore.recordModifyIfActive(classifier);
            EntityStore.recordModifyIfActive(prm);
            classifier.removeTypeInv(prm);
            prm.setType(null);
        }
    }

    private void removeBehaviorFeature() {
        // notifyAllObserverModels reads prm.getBehavioralFeature(), so it has to run before the
        // reference is set to null, or the operation would no longer be reachable.
        UBehavioralFeature feature = prm.getBehavioralFeature();
        if (feature != null) {
            EntityStore.recordModifyIfActive(feature);
            EntityStore.recordModifyIfActive(prm);
            feature.removeParameter(prm);
            if (TypeChecker.isInstanceOf(prm.getBehavioralFeature(), SimpleParameter.uOperationClass == null ? (SimpleParameter.uOperationClass = SimpleParameter.classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UOperation")) : SimpleParameter.uOperationClass)) {
                notifyAllObserverModels();
            }
            prm.setBehavioralFeature(null);
        }
    }

    private void notifyAllObserverModels() {
        // Casts to UOperation without a check; its only caller first tests that the feature is an
        // operation.
        UOperation operation = (UOperation) prm.getBehavioralFeature();
        Iterator i = operation.getOperationInv().iterator();
        while (i.hasNext()) {
            notify(((UAction) i.next()).getMessage());
        }
    }

    public void setParameters(Map parameters) {
        // A missing key leaves the type or direction unchanged, but a present "t2" whose
        // classifier is null clears the type.
        TypeExpression classifierExp = (TypeExpression) parameters.get("t2");
        if (classifierExp != null) {
            setType(classifierExp.getClassifier());
        }

        UParameterDirectionKind direction = (UParameterDirectionKind) parameters.get("d4");
        if (direction != null) {
            setDirection(direction);
        }

        super.setParameters(parameters);
    }

    public Map getParameters() {
        // Writes the type and direction under the same "t2" and "d4" keys that setParameters
        // reads, with the type wrapped in a TypeExpression whose second argument is null.
        Map params = super.getParameters();
        params.put("t2", new TypeExpression(getType(), null));
        params.put("d4", getDirection());
        return params;
    }

    /**
     * Overridden with an empty body, so this call does nothing for parameters.
     */
    public void removeElementFromEntityStore() {
    }

    public void changeMergeParent(UElement uElement) {
        // Arguments that are not behavioral features are ignored. Otherwise the parameter leaves
        // its current feature, which must exist, joins the new one's list, points back at it and
        // takes that feature's namespace.
        if (TypeChecker.isInstanceOf(uElement, SimpleParameter.uBehavioralFeatureClass == null ? (SimpleParameter.uBehavioralFeatureClass = SimpleParameter.classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature")) : SimpleParameter.uBehavioralFeatureClass)) {
            UBehavioralFeature uBehavioralFeature = (UBehavioralFeature) uElement;
            UBehavioralFeature beh = prm.getBehavioralFeature();

            EntityStore.recordModifyIfActive(uBehavioralFeature);
            EntityStore.recordModifyIfActive(beh);
            EntityStore.recordModifyIfActive(prm);

            beh.removeParameter(prm);
            uBehavioralFeature.addParameter(prm);
            prm.setBehavioralFeature(uBehavioralFeature);
            super.setNamespace(uBehavioralFeature.getNamespace(), prm);
        }
    }

    public void resetMergeRelation(UElement uElement, boolean fullPath, boolean allowAdd) {

        super.resetMergeRelation(uElement, fullPath, allowAdd);

        // The superclass merge runs first; then the type of the other parameter may be taken over.
        if (TypeChecker.isInstanceOf(uElement, SimpleParameter.uParameterClass == null ? (SimpleParameter.uParameterClass = SimpleParameter.classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UParameter")) : SimpleParameter.uParameterClass)) {
            UParameter uParameter = (UParameter) uElement;
            UClassifier uClassifier = uParameter.getType();
            // This applies only when additions are not allowed and the types differ under
            // DrawingUtil.isEquivalent with fullPath. The wrapper is briefly bound to the source
            // parameter so that setType(null) detaches it from its classifier's typeInv, then it
            // is bound back to prm, which takes that classifier.
            if (!allowAdd && !DrawingUtil.isEquivalent(this.getType(), uClassifier, fullPath)) {
                UParameter uParam = this.prm;
                this.setElement(uParameter);
                this.setType(null);
                this.setElement(uParam);

                // 型をマージ
                this.setType(uClassifier);
            }
        }

    }

    public void validate() {
        // Checks the kind, feature and type links before the superclass's validation.
        validateKind();
        validateBehavioralFeature();
        validateType();
        super.validate();
    }

    private void validateKind() {
        // The direction kind must not be null.
        UParameterDirectionKind kind = prm.getKind();
        if (kind == null) {
            nullErrorMsg(prm, "kind");
        }
    }

    private void validateBehavioralFeature() {
        // The feature must be in the entity store and its parameter list must contain this
        // parameter.
        UBehavioralFeature bf = prm.getBehavioralFeature();
        if (!entityStore.contains(bf)) {
            entityStoreErrorMsg(bf, "behavioralFeature");
        }
        if (!bf.getParameters().contains(prm)) {
            inverseErrorMsg(bf, "behavioralFeature");
        }
    }

    private void validateType() {
        // Primitive types are exempt because setType never adds a parameter to a primitive's
        // typeInv; any other type must be stored and must list this parameter in its typeInv.
        UClassifier c = prm.getType();
        if (!(c instanceof UPrimitive)) {
            if (!entityStore.contains(c)) {
                entityStoreErrorMsg(c, "type");
            }
            if (!c.getTypeInv().contains(prm)) {
                inverseErrorMsg(c, "type");
            }
        }
    }

    /** ClassNotFoundExceptionに対するwrapper */
    public static java.lang.Class classForName(java.lang.String s) {
        // Turns the checked ClassNotFoundException into NoClassDefFoundError, so the inline
        // lazy-cache expressions need no try block.
        try {
            return java.lang.Class.forName(s);
        } catch (java.lang.ClassNotFoundException ex) {
            // クラスファイルがない場合は, ここへ
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /** クラス UParameter を一度だけロードするための宣言 */
    public static java.lang.Class uParameterClass;

    /** クラス UOperation を一度だけロードするための宣言 */
    public static java.lang.Class uOperationClass;

    /** クラス UPrimitive を一度だけロードするための宣言 */
    public static java.lang.Class uPrimitiveClass;

    /** クラス UBehavioralFeature を一度だけロードするための宣言 */
    public static java.lang.Class uBehavioralFeatureClass;

}
