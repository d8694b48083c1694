/*
 * Wraps one UML operation element and carries out edits on it for callers, recording each target
 * with EntityStore.recordModifyIfActive before changing it and, for the property setters,
 * notifying the owning classifier and the messages of invoking actions. Creation registers a new
 * UOperationImp in the entity store, binds it as the wrapped element, and then attaches it to a
 * classifier namespace. setElement or a create method must therefore run before the other methods,
 * most of which dereference the wrapped operation. Removal works through parameters, the owner's
 * feature list, invoking actions, represented collaborations and raised signals before delegating
 * to the superclass, while merge support moves namespace, parameters, raised signals and invoking
 * actions from one operation onto another. Class objects used for type checks are resolved by name
 * on first use and cached in shared static fields.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperationImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UCallConcurrencyKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.TypeChecker;
import unnamed.EntityStore;

/**
 *
 * モデル要素及び関係ワーカクラス.<br>
 *
 */
@SuppressWarnings("unchecked")
public class SimpleOperation extends SimpleModelElement {

    /**
     * 内部のモデル要素.<br>
     */
    private UOperation uOperation;

    /**
     * 型判定用のモデル要素クラス（オペレーション）.<br>
     */
    public static Class uOperationClass;

    /**
     * 型判定用のモデル要素クラス（クラッファイヤ）.<br>
     */
    public static Class uClassifierClass;

    /**
     * 型判定用のモデル要素クラス（ネームスペース）.<br>
     */
    public static Class uNamespaceClass;

    /**
     * 型判定用のモデル要素クラス（プリミティブ）.<br>
     */
    public static Class uPrimitiveClass;

    /**
     * インスタンスを生成します。
     */
    public SimpleOperation() {
    }

    /**
     * インスタンスを生成します。
     * @param entityStore このクラスが使用するEntityStore
     */
    public SimpleOperation(EntityStore entityStore) {
        // Only hands the entity store to the superclass; no operation is bound yet, so setElement
        // or createOperation must follow before any method that reads the wrapped operation.
        super(entityStore);
    }

    /**
     * インスタンスを生成します。
     * @param entityStore このクラスが使用するEntityStore
     * @param operation 内部要素
     */
    public SimpleOperation(EntityStore entityStore, UOperation operation) {
        super(entityStore);
        // Binding through setElement sets both this wrapper's typed field and the superclass's
        // element in one step.
        setElement(operation);
    }

    /**
     * 内部のモデル要素をセットします。<br>
     *
     * @param element 内部のモデル要素
     */
    public void setElement(final UElement element) {
        // The UOperation class object is resolved by name on the first call and cached in the
        // shared static field, and later calls reuse it. The typed field is replaced only when the
        // element is an operation, so passing another kind of element keeps the previous operation
        // here while the superclass still receives the new element.
        if (TypeChecker.isInstance(element, uOperationClass == null ?
                (uOperationClass =
                    classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UOperation"))
                : uOperationClass)) {
            uOperation = (UOperation) element;
        }
        super.setElement(element);
    }

    /**
     * 自分の変更を関連するモデルに通知します。<br>
     *
     */
    public void notifyObserverModels() {

        // The owner is passed to the inherited notify method first, then the message of each
        // action that invokes this operation.
        notify(uOperation.getOwner());

        for (UAction act : (List<UAction>) uOperation.getOperationInv()) {
            notify(act.getMessage());
        }
    }

    // 作成系メソッド
    /**
     * オペレーションクラスを生成し、UOperationImpクラスにセットします。
     * @param uClassifier オーナーとなるＵＭＬクラッファイヤ
     * @return 生成したＵＭＬオペレーションクラス
     */
    public UOperation createOperation(UClassifier uClassifier){

        // UOperationImpの作成及びEntityStoreに登録
        UOperationImp prop = new UOperationImp();
        // The new operation joins the entity store before it is bound or linked to any namespace.
        entityStore.addEntity(prop);
        // Binding must come before setNamespace, because unsetOperationInv and the returned value
        // both read the uOperation field rather than the local instance.
        setElement(prop);

        // ネームスペースを設定
        setNamespace(uClassifier, prop);

        // Returns the field that setElement just pointed at the new UOperationImp.
        return uOperation;
    }

    /**
     * オペレーションクラスを生成し、UOperationImpクラスにセットします。
     * @param uClassifier UMLクラッファイヤクラス
     * @param name オペレーション名
     * @return 生成したUMLオペレーションクラス
     */
    public UOperation createOperation(final UClassifier uClassifier,
            final String name) {
        // Builds and attaches the operation first, then names it through this class's setName,
        // which also renames any invoking actions.
        createOperation(uClassifier);
        setName(name);
        return uOperation;
    }

    /**
     * オペレーションクラスを生成し、UOperationImpクラスにセットします。
     * 作成されたオペレーションのネームスペースは引数のクラッファイヤとなります。
     * オペレーションの可視性も設定します。
     * @param uClassifier UMLクラッファイヤクラス
     * @param name オペレーション名
     * @param visibility オペレーションの可視性
     * @return 生成したUMLオペレーションクラス
     */
    public UOperation createOperation(UClassifier uClassifier, String name,
            UVisibilityKind visibility){
        // Chains the named creator, then sets visibility, which records and notifies the owner
        // attached just before.
        createOperation(uClassifier, name);
        setVisibility(visibility);
        return uOperation;
    }

    /**
     * 名前を変更します。<br>
     * @param name 名前
     */
    public void setName(final String name) {

        // Each action that invokes the operation receives the same name, recorded before the
        // change; null entries in the list are skipped.
        for (UAction action : (List<UAction>) uOperation.getOperationInv()) {
            if (action != null) {
                // 変更の記録
                EntityStore.recordModifyIfActive(action);

                action.setName(new UName(name));
            }
        }

        // The operation's own name is changed last, through the superclass.
        super.setName(name);
    }

    // 以下、オペレーション特有のプロパティの処理
    /**
     * オペレーションの可視性(Visibility)を変更します。(public、protected、・・・)<br>
     * public、protected、package、private
     * @param visibility オペレーションの可視性
     */
    public void setVisibility(UVisibilityKind visibility){

        // 変更の記録
        EntityStore.recordModifyIfActive(uOperation);

        // 変更内容の通知
        notifyObserverModels();
        // The change is recorded and observers are notified before the new value is stored;
        // setConcurrency, setRoot, setLeaf, setAbstract and setOwnerScope follow the same record,
        // notify, set order.
        uOperation.setVisibility(visibility);
    }

     /**
     * オペレーションの可視性(Visibility)を返します。(public、protected、・・・)
     * @return オペレーションの可視性
     */
    public UVisibilityKind getVisibility(){
        return uOperation.getVisibility();
    }

     /**
     * オペレーションの並行性を変更します。（sequential、concurrent,・・・)<br>
     * @param concurrency オペレーションの並行性
     */
    public void setConcurrency(UCallConcurrencyKind concurrency){

        // 変更の記録
        EntityStore.recordModifyIfActive(uOperation);

        // 変更内容の通知
        notifyObserverModels();
        uOperation.setConcurrency(concurrency);
    }

     /**
     * オペレーションの並行性を返します。（sequential、concurrent,・・・）
     * @return オペレーションの並行性
     */
    public UCallConcurrencyKind getConcurrency(){
        return uOperation.getConcurrency();
    }

     /**
     * オペレーションの継承関係の根を変更します。<br>
     * @param isRoot オペレーションの継承関係 継承関係の根の場合はtrue、その他はfalse
     */
    public void setRoot(final boolean isRoot){

        // 変更の記録
        EntityStore.recordModifyIfActive(uOperation);

        // 変更内容の通知
        notifyObserverModels();
        // The flag is stored as given; getIsRoot reads it back.
        uOperation.setRoot(isRoot);
    }

    /**
     * オペレーションが継承関係の根かどうか返します。<br>
     * @return オペレーションの継承関係
     */
    public boolean getIsRoot(){
        return uOperation.isRoot();
    }

    /**
     * オペレーションの継承関係の葉を変更します。<br>
     * @param isLeaf オペレーションの継承関係 継承関係末端の場合はtrue、その他はfalse
     */
    public void setLeaf(final boolean isLeaf){

        // 変更の記録
        EntityStore.recordModifyIfActive(uOperation);

        // 変更内容の通知
        notifyObserverModels();
        uOperation.setLeaf(isLeaf);
    }

    /**
     * オペレーションが継承関係の葉かどうかを返します。<br>
     * @return オペレーションの継承関係 末端の場合はtrue、その他はfalse
     */
    public boolean getIsLeaf(){
        return uOperation.isLeaf();
    }

    /**
     * オペレーションが抽象か具象かを変更します。<br>
     * @param isAbstract オペレーションの抽象度
     * 抽象オペレーションの場合はtrue、具象オペレーションの場合はfalse
     */
    public void setAbstract(final boolean isAbstract){

        // 変更の記録
        EntityStore.recordModifyIfActive(uOperation);

        // 変更内容の通知
        notifyObserverModels();
        uOperation.setAbstract(isAbstract);
    }

     /**
     * オペレーションが抽象か具象かを返します。<br>
     * @return オペレーションの抽象度
     * 抽象オペレーションの場合はtrue、具象オペレーションの場合はfalse
     */
    public boolean getAbstract(){
        return uOperation.isAbstract();
    }

     /**
     * オペレーションのスコープを変更します。（Classifier、Instance・・・）<br>
     * @param scopeKind スコープの種類
     */
    public void setOwnerScope(final UScopeKind scopeKind){

        // 変更の記録
        EntityStore.recordModifyIfActive(uOperation);

        // 変更内容の通知
        notifyObserverModels();
        uOperation.setOwnerScope(scopeKind);
    }

     /**
     * オペレーションのスコープを返します。（Classifier、Instance）
     * @return スコープ
     */
    public UScopeKind getOwnerScope(){
        return uOperation.getOwnerScope();
    }

    // 以下、オペレーションに関わるパラメータの処理
    /**
     * パラメータがRETURNの型のリストを返します。<br>
     * @return リターンタイプのリスト
     */
    public List getReturnTypes() {
        // Scans the parameters in list order and keeps the type of each whose direction kind is
        // RETURN, so an operation with no return parameter yields an empty list. getKind is
        // dereferenced directly here, so every parameter is expected to have a kind, unlike the
        // null-tolerant checks in removeInParameters.
        List parameterList = uOperation.getParameters();
        List typeList = new ArrayList();

        for (int i = 0; i < parameterList.size(); i++) {
            UParameter parameter = (UParameter) parameterList.get(i);
            if (parameter.getKind().equals(
                    UParameterDirectionKind.RETURN)) {
                typeList.add(parameter.getType());
            }
        }
        return typeList;
    }

    /**
     * パラメータがRETURNのリストを返します。<br>
     * @return リターンパラメータのリスト
     */
    public List getReturnParameters() {
        // Same scan as getReturnTypes but collects the parameter objects; for example parameters
        // [in a, return r] yield [r].
        List parameterList = uOperation.getParameters();
        List typeList = new ArrayList();

        for (int i = 0; i < parameterList.size(); i++) {
            UParameter parameter = (UParameter) parameterList.get(i);
            if (parameter.getKind().equals(
                    UParameterDirectionKind.RETURN)) {
                typeList.add(parameter);
            }
        }
        return typeList;
    }

    /**
     * パラメータを取り除くメソッドです。
     * @param parameter UMLパラメータクラス
     */
    public void removeParameter(final UParameter parameter){
        // 変更の記録
        EntityStore.recordModifyIfActive(parameter);

        // 変更の記録
        EntityStore.recordModifyIfActive(uOperation.getOwner());

        // 対応するSimpleUmlのremoveを呼び出す
        SimpleUmlUtil.setEntityStore(entityStore);
        // The parameter's own wrapper, looked up after the utility is pointed at this store,
        // performs the removal; if no wrapper is found, only the two modification records above
        // take effect.
        SimpleUml simpleParameter = SimpleUmlUtil.getSimpleUml(parameter);
        if (simpleParameter != null) {
            simpleParameter.remove();
        }
    }

    /**
     * パラメータを全て取り除くメソッドです。
     */
    public void removeAllParameters(){

        // 変更の記録
        EntityStore.recordModifyIfActive(uOperation);

        // Both the operation and its owner are recorded once up front, and removeParameter records
        // the owner again for each parameter.
        EntityStore.recordModifyIfActive(uOperation.getOwner());

        // 削除中にリストが変わるので配列にして処理する
         Object[] parameters = uOperation.getParameters().toArray();

        // A snapshot array is walked because each removeParameter call changes the live parameter
        // list, and walking that list by index would skip entries.
        for (int i = 0; i < parameters.length; i++){
            removeParameter((UParameter)parameters[i]);
        }
    }

    /**
     * In パラメータを取り除くメソッドです。
     */
    public void removeInParameters(){

        // 変更の記録
        EntityStore.recordModifyIfActive(uOperation);

        EntityStore.recordModifyIfActive(uOperation.getOwner());

        // 削除中にリストが変わるので配列にして処理する
        Object[] parameters = uOperation.getParameters().toArray();

        // Parameters with a null kind are left in place, and only IN parameters are removed;
        // parameters of any other kind remain.
        for (int i = 0; i < parameters.length; i++) {
            UParameter param = (UParameter) parameters[i];
            if(param.getKind() != null &&
                    param.getKind().equals(UParameterDirectionKind.IN)){
                removeParameter(param);
            }
        }
    }

    /**
     * Return パラメータを取り除くメソッドです。
     */
    public void removeReturnParameters(){

        // 変更の記録
        EntityStore.recordModifyIfActive(uOperation);

        EntityStore.recordModifyIfActive(uOperation.getOwner());

        // 削除中にリストが変わるので配列にして処理する
        Object[] parameters = uOperation.getParameters().toArray();

        // Same snapshot walk as removeInParameters, selecting RETURN parameters instead.
        for (int i = 0; i < parameters.length; i++) {
            UParameter param = (UParameter) parameters[i];
            if(param.getKind() != null &&
                    param.getKind().equals(UParameterDirectionKind.RETURN)){
                removeParameter(param);
            }
        }
    }

    /**
     * 名前空間の変更を行います。<br>
     * @param namespace 名前空間
     * @param me ﾒﾝﾊﾞｰ要素
     */
    public void setNamespace(final UNamespace namespace, final UModelElement me) {
        // 変更前の名前空間
        UNamespace preNamespace = me.getNamespace();
        // The previous namespace is read before the superclass call below replaces it, and the
        // cast requires the member to be a behavioral feature.
        UBehavioralFeature modelBehF = (UBehavioralFeature) me;

        // The superclass sets the new namespace first; the classifier bookkeeping below then moves
        // the feature between owners.
        super.setNamespace(namespace, me);

        // 変更前の名前空間から自身を外す
        if((preNamespace != null) &&
                TypeChecker.isInstance(preNamespace, uClassifierClass == null ?
                        (uClassifierClass =
                            classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier"))
                        : uClassifierClass)) {
            // 変更の記録
            EntityStore.recordModifyIfActive(preNamespace);

            // UClassifierから自身の情報を削除
            ((UClassifier)preNamespace).removeBehavioralFeature(modelBehF);
            // オペレーションインベコレクションの抹消
            unsetOperationInv();
        }

        // Attaching to a classifier adds the feature, makes the classifier its owner and moves
        // every parameter into the same namespace through the superclass. A namespace that is not
        // a classifier gets only the superclass change. When the previous namespace was a
        // classifier, unsetOperationInv above has already set the operation of each of the wrapped
        // operation's invoking actions to null.
        if(TypeChecker.isInstance(namespace, uClassifierClass == null ?
                (uClassifierClass =
                    classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier"))
                : uClassifierClass)) {
            // 変更の記録
            EntityStore.recordModifyIfActive(namespace);

            // 新しい名前空間に自身の情報を追加
            ((UClassifier)namespace).addBehavioralFeature(modelBehF);
            modelBehF.setOwner((UClassifier) namespace);

            // ParameterのnameSpaceを変更
            List params = modelBehF.getParameters();
            for (UParameter element : (List<UParameter>) params) {
                super.setNamespace(namespace, element);
            }
        }
    }


    /**
     * オペレーションを取り除くメソッドです。
     * １．関係を削除する
     * ２．呼び出しメッセージとの関係を削除する
     * ３．モデル要素を削除する
     */
    public void remove() {

        // 変更の記録
        EntityStore.recordModifyIfActive(uOperation);

        // 変更の記録
        EntityStore.recordModifyIfActive(uOperation.getOwner());

        //関連する引数を取り除く
        removeAllParameters();
        //ネームスペースを忘れる
         // ﾌｨｰﾁｬﾒﾝﾊﾞｰの場合はｵｰﾅｰも対象（ﾌｨｰﾁｬﾒﾝﾊﾞｰのｵｰﾅｰ＝UClassifier ）
        UClassifier owner = uOperation.getOwner();
        // The owner is read after the parameters are gone; when it is present, it drops this
        // operation from its behavioral features.
        if (owner != null) {
            // 変更の記録
            EntityStore.recordModifyIfActive(owner);

            owner.removeBehavioralFeature(uOperation);
        }

        // オペレーションインベコレクションの抹消
        unsetOperationInv();

        // 表現するコラボレーション関係を削除
        List collaborations_ = uOperation.getRepresentedOperationInv();

        // One SimpleCollaboration wrapper is reused and rebound for each represented
        // collaboration, and the snapshot array keeps those removals from disturbing the loop.
        if (!collaborations_.isEmpty()){
            Object coArray[] = collaborations_.toArray();
            SimpleCollaboration spCo = new SimpleCollaboration(entityStore);
            for (int i = 0; i < coArray.length; i++){
                spCo.setElement((UCollaboration)coArray[i]);
                spCo.remove();
            }
        }

        // 送出シグナルを削除
        removeAllRaisedSignals();

        // The superclass removal runs last, after the relations above have been undone.
        super.remove();
    }

    /**
     * コンテキストシグナルをすべて削除する。<br>
     */
    private void removeAllRaisedSignals() {

        // A null raised-signal list is treated as having nothing to remove.
        List raisedSignalVector = uOperation.getRaisedSignal();
        // null対策
        if (raisedSignalVector == null) {
            return;
        }

        if (!raisedSignalVector.isEmpty()) {
            Object [] signalArray = raisedSignalVector.toArray();
            for (int i = 0; i < signalArray.length; i++) {
                Object temp = signalArray[i];
                // Entries that are not classifiers are skipped, since removeRaisedSignal needs a
                // classifier to clear the context link on the other side.
                if (!(temp instanceof UClassifier)) {
                    continue;
                }
                removeRaisedSignal((UClassifier)temp);
            }
        }
    }

    /**
     * r a i s e d Signal からシグナルを削除
     * @param uClassifier UMLクラッファイヤクラス
     */
    public void removeRaisedSignal(final UClassifier uClassifier) {

        // 変更の記録
        EntityStore.recordModifyIfActive(uOperation);

        // Both directions are cleared: the signal leaves the operation's raised list, and the
        // operation leaves the classifier's context, each recorded first.
        uOperation.removeRaisedSignal(uClassifier);

        // 変更の記録
        EntityStore.recordModifyIfActive(uClassifier);

        uClassifier.removeContext(uOperation);
    }

    /**
     * オペレーションインベコレクションの抹消する。
     * 関連するアクションのオペレーションのリレーションを削除せずに、
     * アクションのオペレーションはnullにする。<br>
     */
    public void unsetOperationInv() {

        // Nothing is recorded when no action invokes the operation.
        List invVector = uOperation.getOperationInv();

        if (!invVector.isEmpty()) {
            // 変更の記録
            EntityStore.recordModifyIfActive(uOperation);

            // One SimpleAction wrapper is reused for every action, and its setOperation(null)
            // clears the link; the loop walks a snapshot array rather than the live list.
            SimpleAction spAction = new SimpleAction(entityStore);
            Object [] vectors = invVector.toArray();
            for (int i = 0; i < vectors.length; i++) {
                spAction.setElement((UAction)vectors[i]);
                spAction.setOperation(null);
            }
        }
    }

    /**
     * operation特有のプロパティ値を設定します。
     * @param parameters 変更するプロパティと値の組み合せを持つマップ
     */
    public void setParameters(Map parameters){
        //可視性
        UVisibilityKind visibility = (UVisibilityKind)parameters.get("v1");
        // Each property is applied only when its key holds a non-null value, so a map with only
        // some keys changes only those properties. Keys are read in a fixed order (visibility,
        // abstract, concurrency, scope, leaf), and the superclass then handles its own keys. A
        // value of the wrong type under a key throws ClassCastException at its cast.
        if(visibility != null){
            setVisibility(visibility);
        }
        //抽象
        Boolean isAbstract = (Boolean)parameters.get("a0");
        if(isAbstract != null){
            setAbstract(isAbstract.booleanValue());
        }
        //同時実行
        UCallConcurrencyKind concurrency = (UCallConcurrencyKind)parameters.get("c2");
        if(concurrency != null){
            setConcurrency(concurrency);
        }
        //スコープ
        UScopeKind scope = (UScopeKind)parameters.get("o2");
        if(scope != null){
            setOwnerScope(scope);
        }
        //葉ノード
        Boolean leaf = (Boolean)parameters.get("l0");
        if(leaf != null){
            setLeaf(leaf.booleanValue());
        }
        super.setParameters(parameters);
    }

    /**
     * operation特有のプロパティを取得します。
     * @return operation特有のプロパティの名前と値のマップ
     */
    public Map getParameters(){
        // Starts from the superclass map and adds entries under the same keys that setParameters
        // reads, so the result can be passed back to it. Visibility, concurrency and scope are
        // added only when non-null, while the abstract and leaf entries are always present as
        // Boolean objects.
        Map parameters = super.getParameters();
        //可視性
        UVisibilityKind visibility = getVisibility();
        if(visibility  != null){
            parameters.put("v1",visibility);
        }
        //抽象
        parameters.put("a0", Boolean.valueOf(getAbstract()));
        //同時実行
        UCallConcurrencyKind concurrency = getConcurrency();
        if(concurrency != null){
            parameters.put("c2",concurrency);
        }
        //スコープ
        UScopeKind scope = getOwnerScope();
        if(scope != null){
            parameters.put("o2",scope);
        }
        parameters.put("l0", Boolean.valueOf(getIsLeaf()));
        return parameters;
    }

    /**
     * 表現するコラボレーションを削除する。
     * @param collaboration 削除するコラボレーション
     */
    public void removeRepresentedOperationInv(final UCollaboration collaboration) {

        // 変更の記録
        EntityStore.recordModifyIfActive(uOperation);

        // Removes the collaboration only from this operation's represented list; the
        // collaboration's own reference is not changed here.
        uOperation.removeRepresentedOperationInv(collaboration);
    }

    /**
     * パラメータの位置を一つ前に変更します。<br>
     * ・対象パラメータが先頭の場合は何もしない<br>
     * @param parameter オペレーション の引数
     */
    public void upParameter(final UParameter parameter) {
        // The parameter is located by identity rather than equals, and one that is not in the list
        // leaves the index at -1.
        List parameters = uOperation.getParameters();
        int paramIndex = -1;
        for (int i = 0; i < parameters.size(); i++) {
            if (parameters.get(i) == parameter) {
                paramIndex = i;
                break;
            }
        }

        // Index 0 (already first) and -1 (absent) both leave the list unchanged. With [a, b, c]
        // and c at index 2, b is written to index 2 and c to index 1, giving [a, c, b].
        if(paramIndex > 0){

            // 変更の記録
            EntityStore.recordModifyIfActive(uOperation);

            // 入れ替えるだけ
            parameters.set(paramIndex, parameters.get(paramIndex - 1));
            parameters.set(paramIndex - 1, parameter);
            // The list returned by getParameters is edited in place, and setChanged then marks the
            // operation before observers are notified.
            uOperation.setChanged();
            notifyObserverModels();
        }
    }

    /**
     * パラメータの位置を一つ後ろに変更します。<br>
     * ・対象パラメータが最後尾の場合は何もしない<br>
     *
     * @param parameter オペレーション の引数
     */
    public void downParameter(final UParameter parameter) {
        List parameters = uOperation.getParameters();

        int paramIndex = -1;
        for (int i = 0; i < parameters.size(); i++) {
            if (parameters.get(i) == parameter) {
                paramIndex = i;
                break;
            }
        }

        // Moves the parameter only when it is found and not last. With [a, b, c] and a at index 0,
        // b is written to 0 and a to 1, giving [b, a, c]; index 2 or -1 changes nothing.
        if(paramIndex >= 0 && paramIndex < parameters.size() - 1){
            // 変更の記録
            EntityStore.recordModifyIfActive(uOperation);

            // 入れ替えるだけ
            parameters.set(paramIndex, parameters.get(paramIndex + 1));
            parameters.set(paramIndex + 1, parameter);
            uOperation.setChanged();
            notifyObserverModels();
        }
    }

    /**
     * 処理で参照するモデル要素に異常が無いかをチェックします。<br>
     */
    public void validReferenceModel(){
        // Adds no checks of its own and defers entirely to the superclass.
        super.validReferenceModel();
    }

    /**
     * マージ処理時の名前空間の変更を行います。<br>
     *
     * @param parent マージされるエレメント
     */
    public void changeMergeParent(final UElement parent) {

        // nullまたは名前空間の場合のみ処理する
        if(parent == null ||
                TypeChecker.isInstance(parent,  uNamespaceClass == null ?
                                (uNamespaceClass =
                                classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace"))
                                : uNamespaceClass)){
            // A null parent passes the guard, so the cast yields null and the superclass is asked
            // to move the operation to a null namespace.
            UNamespace parentNameSpace = (UNamespace) parent;
            // 変更前の名前空間
            UNamespace preNamespace = uOperation.getNamespace();
            // The previous namespace is captured before this call. Unlike setNamespace, this path
            // leaves invoking actions attached when the operation leaves a classifier.
            super.setNamespace(parentNameSpace, uOperation);

            // 変更前の名前空間から自身を外す
            if((preNamespace != null) && TypeChecker.isInstance(preNamespace
                    , uClassifierClass == null ?
                            (uClassifierClass =
                                classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier"))
                            : uClassifierClass)) {

                // 変更の記録
                EntityStore.recordModifyIfActive(preNamespace);

                // UClassifierから自身の情報を削除
                ((UClassifier)preNamespace).removeBehavioralFeature(uOperation);
            }

            // Same attach steps as setNamespace: add the feature, set the owner and move each
            // parameter into the new namespace.
            if(TypeChecker.isInstance(parentNameSpace, uClassifierClass == null ?
                    (uClassifierClass =
                        classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier"))
                    : uClassifierClass)) {

                // 変更の記録
                EntityStore.recordModifyIfActive(parentNameSpace);

                // 新しい名前空間に自身の情報を追加
                ((UClassifier)parentNameSpace).addBehavioralFeature(uOperation);
                uOperation.setOwner((UClassifier) parentNameSpace);

                // ParameterのnameSpaceを変更
                List params = uOperation.getParameters();
                for (UParameter element : (List<UParameter>) params) {
                    super.setNamespace(parentNameSpace, element);
                }
            }
        }
    }

    /**
     * マージされるエレメントとの関係を変更します。<br>
     * @param parent マージされるエレメント
     * @param merge パレット用に一時的にマージする場合はtrue、
     * 本当にマージする場合はfalse
     * @param paste マージされたものをが貼り付けされた場合はtrue、
     * そうでない場合はfalse
     */
    public void resetMergeRelation(final UElement parent,
        final boolean merge, final boolean paste) {
        // Superclass merge handling runs first; everything after it applies only when the parent
        // is itself an operation.
        super.resetMergeRelation(parent, merge, paste);
        if (TypeChecker.isInstance(parent, uOperationClass == null ?
                (uOperationClass =
                    classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UOperation"))
                : uOperationClass)) {
            UOperation parentOperation = (UOperation) parent;
            if (paste) {
                // removeAllRaisedSignals works on the bound operation, so the wrapper is briefly
                // rebound to the parent to strip its signals, then restored from the saved
                // reference.
                UOperation tempOper = uOperation;
                // ターゲットのコンテキストシグナル
                setElement(parentOperation);
                removeAllRaisedSignals();
                setElement(tempOper);
            } else {
                // This operation's signals are mapped by ID before they are removed, so
                // resetException can reuse an existing classifier with a matching ID instead of
                // the parent's.
                Map exceptions = createBaseExceptionMap();
                // オペレーション上の例外の抹消
                removeAllRaisedSignals();
                // 外部の例外をセット
                resetException(parentOperation, exceptions);
            }

            // パラメータの退避
            Object[] copyParams = parentOperation.getParameters().toArray();
            if (paste) {
                // ターゲットからのコピーのため、
                // パラメタの参照のみnullにし抹消しない。
                for (int i = 0; i < copyParams.length; i++) {
                    // In the paste case, the parent's parameters stay where they are but lose
                    // their types, and a non-primitive type also drops its back-reference to the
                    // parameter.
                    UParameter param = (UParameter) copyParams[i];
                    if (param.getType() != null
                        && !TypeChecker.isInstance(param.getType(), uPrimitiveClass == null ?
                                (uPrimitiveClass =
                                    classForName("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive"))
                                : uPrimitiveClass)) {
                        param.getType().removeTypeInv(param);
                    }
                    param.setType(null);
                }
            } else {
                // 自身の全引数削除
                removeAllParameters();
                // 元からあったものをセット
                for (int i = 0; i < copyParams.length; i++) {
                    UParameter param = (UParameter) copyParams[i];
                    // Parameters not yet in the entity store are added first, then each is moved
                    // onto this operation through its own wrapper; the cast requires getSimpleUml
                    // to return a SimpleParameter.
                    if (!entityStore.contains(param)) {
                        // エンティティストアにパラメタを保管する
                        entityStore.addEntity(param);
                    }
                    ((SimpleParameter) SimpleUmlUtil.getSimpleUml(param))
                            .changeMergeParent(uOperation);
                }
            }

            // アクションを自身に付け替える
            for (UAction action : (List<UAction>) parentOperation.getOperationInv()) {
                // Each action that invoked the parent is linked to this operation on both sides:
                // it joins this operation's list and its operation reference is set here.
                uOperation.addOperationInv(action);
                action.setOperation(uOperation);
            }
        }
    }

    /**
     * 引数のオペレーションの例外を自身にセットし、引数のオペレーションからは削除する。
     * 同じIDの例外がマップにある場合はそちらをセットする。<br>
     *
     * @param operation UMLオペレーションクラス
     * @param exceptions 操作前の自身の例外のIDと例外のマップ
     */
    private void resetException(final UOperation operation, final Map exceptions) {
        // 例外クラスの追加
        if (operation.getRaisedSignal() == null) {
            // A parent whose signal list is null contributes nothing.
            return;
        }

        // Each parent signal is added to this operation, or replaced by the same-ID classifier
        // from the map when one exists, and is then removed from the parent. For example, if this
        // operation had signal X and the parent holds a copy Y with the same ID, X is added back
        // and Y is removed from the parent.
        Object[] copyExceptions = operation.getRaisedSignal().toArray();
        for (int i = 0; i < copyExceptions.length; i++) {
            UClassifier copyException = (UClassifier) copyExceptions[i];
            addRaisedSignal(exceptions.containsKey(copyException.getId())
                    ? (UClassifier) exceptions.get(copyException.getId())
                    : copyException);
            UOperation tempOper = uOperation;
            // Rebinding lets removeRaisedSignal act on the parent, and the saved reference
            // restores this operation before the next iteration.
            setElement(operation);
            removeRaisedSignal(copyException);
            setElement(tempOper);
        }
    }

    /**
     * 自身の例外のIDと例外のマップを作成する。<br>
     *
     * @return 例外のIDと例外のマップ
     */
    private Map createBaseExceptionMap() {
        // Keys are taken from getId, so if two signals share an ID, only the later one is kept.
        Map exceptions = new HashMap();
        // null対策
        if (uOperation.getRaisedSignal() != null) {
            for (Iterator iter = uOperation.getRaisedSignal().iterator();
                        iter.hasNext(); ) {
                UClassifier uClassifier = (UClassifier) iter.next();
                exceptions.put(uClassifier.getId(), uClassifier);
            }
        }
        return exceptions;
    }

    /**
     * EntityStoreからは何も削除しません。<br>
     *
     *
     * @see SimpleUml#removeElementFromEntityStore
     */
    public void removeElementFromEntityStore() {
    }

    /**
     * UMLエレメントの整合性チェックを行います。<br>
     *
     *
     * @see SimpleUml#validate
     */
    public void validate() {

        // 1. concurrencyを有しているか
        validateConcurrency();

        // 2. operationInvの整合性
        validateOperationInv();

        // 3. representedOperationInvの整合性
        validateRepresentedOperationInv();

        // 4. Parametersの整合性
        validateParameters();

        // The four operation-specific checks run before the superclass checks and report through
        // the inherited message methods.
        super.validate();
    }

    /**
     * (4)パラメータの整合性チェック
     * <ul>
     * <li>・entityStoreに登録されているか確認し、エラーの場合は出力</li>
     * </ul>
     *
     */
    private void validateParameters() {
        // Checks store membership for each parameter while counting RETURN kinds; getKind is
        // dereferenced without a null check.
        List parameters = uOperation.getParameters();
        int returnCount = 0;
        for (UParameter parameter : (List<UParameter>) parameters) {
            // (4)entityStoreに登録されているか確認、エラーの場合は出力
            if (!entityStore.contains(parameter)) {
                entityStoreErrorMsg(parameter, "parameter");
            }

            // (11) UMLには1つのリターンパラメータしか存在できない制約をチェックする。
            if (parameter.getKind().equals(UParameterDirectionKind.RETURN)) {
                returnCount++;
            }
        }

        // (11)
        if (returnCount > 1) {
            // A count above one is reported once against the operation; for example, two return
            // parameters give a count of 2 and a single message.
            invalidReferenceErrorMsg(uOperation, "many return parameter");
        }
    }

    /**
     * (1)concurrencyの整合性チェック.
     * 1.concurrencyの有無確認
     */
    private void validateConcurrency() {
        // concurrencyの有無確認
        if (uOperation.getConcurrency() == null) {
            // A missing concurrency kind is reported as a null error on the operation.
            nullErrorMsg(uOperation, "concurrency");
        }
    }

    /**
     * (2)operationInvの整合性チェック
     * <ul>
     * <li>(1)i)entityStoreに登録されているか</li>
     * <li>(1)ii)operationの逆リレーションが成立しているか</li>
     * </ul>
     */
    private void validateOperationInv() {
        // Each invoking action must be in the store and must point back to this exact operation by
        // identity; each failure is reported separately.
        for (UAction action : (List<UAction>) uOperation.getOperationInv()) {
            // i)entityStoreに登録されているか
            if (!entityStore.contains(action)) {
                entityStoreErrorMsg(action, "operationInv");
            }

            // ii)operationの逆リレーションが成立しているか
            if (action.getOperation() != uOperation) {
                inverseErrorMsg(action, "operationInv");
            }
        }
    }

    /**
     * (3)representedOperationInvの整合性チェック
     * <ul>
     * <li>(1)i)entityStoreに登録されているか</li>
     * <li>(1)ii)representedOperationの逆リレーションが成立しているか</li>
     * </ul>
     */
    private void validateRepresentedOperationInv() {
        // Each represented collaboration must be in the store, and its represented operation must
        // be this exact instance.
        for (UCollaboration collaboration :
            (List<UCollaboration>) uOperation.getRepresentedOperationInv()) {
            // i)entityStoreに登録されているか
            if (!entityStore.contains(collaboration)) {
                entityStoreErrorMsg(collaboration, "representedOperationInv");
            }

            // ii)representedOperationの逆リレーションが成立しているか
            if (collaboration.getRepresentedOperation() != uOperation) {
                inverseErrorMsg(collaboration, "representedOperationInv");
            }
        }
    }

    /**
     * このオペレーションが関係する図を返します。<br>
     * 表現するコラボレーションの図も含みます。
     */
    public List getDiagrams (final boolean relation){
        // このオペレーションを表現するコラボレーションを取得する
        List operationInv = uOperation.getRepresentedOperationInv();

        // Extends the superclass list with the diagram of each represented collaboration that has
        // one; the list returned by the superclass is modified and returned directly.
        List diagrams = super.getDiagrams(relation);

        for (UCollaboration collaboration :
            (List<UCollaboration>) operationInv) {
            if (collaboration.getDiagram() != null) {
                diagrams.add(collaboration.getDiagram());
            }
        }

        return diagrams;
    }

    /**
     * r a i s e d S i g n a l シグナルを追加
     * @param uClassifier 追加したいUMLクラッファイヤクラス
     */
    public void addRaisedSignal(final UClassifier uClassifier) {

        // 変更の記録
        EntityStore.recordModifyIfActive(uOperation);

        // Mirror of removeRaisedSignal: adds the signal to the operation and the operation to the
        // classifier's context, recording each side first.
        uOperation.addRaisedSignal(uClassifier);

        // 変更の記録
        EntityStore.recordModifyIfActive(uClassifier);

        uClassifier.addContext(uOperation);
    }

    /**
     * 文字列のクラス名をクラスオブジェクトに変化する
     * className 文字列のクラス名
     * return クラスオブジェクト
     */
    public static Class classForName(String className) {
        Class clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as NoClassDefFoundError carrying the original message,
            // so the lazy static class caches surface an Error instead of a checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
        return clazz;
    }
}
