/*
 * Applies property edits from the selected model panel to the UML model, inside one transaction of
 * the project's entity store. execute either uses entries already queued in paraList or fills it
 * by comparing each panel item with the model's current parameters. Before the main loop, class
 * names given as strings under "t2" become newly created classes. Each ModelParameters entry is
 * then handled by its action type: 0 creates a stereotype or parameter, 1 updates an element
 * through its SimpleUml wrapper, and 2 removes the element. Each touched model element and its
 * namespace are checked for well-formedness, and a semantic or transaction failure rolls back the
 * whole batch.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaborationDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.IllegalParameterException;
import JP.co.obnevio.caddies.uml.SimpleUML.JSimpleParameter;
import JP.co.obnevio.caddies.uml.SimpleUML.JSimpleStereotype;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleCollaborationDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleStereotype;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUml;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;
import JP.co.obnevio.caddies.uml.util.TypeExpression;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.PresentationColorResolver;
import unnamed.ModelTabbedPane;
import unnamed.OperationPropertyPanel;
import unnamed.EntityStore;
import unnamed.AbstractModelElementPanel;
import unnamed.AppLog;
import unnamed.ClassifierAttributePanel;
import unnamed.JomtEntityStore;
import unnamed.AttributeEditorPanel;
import unnamed.BaseCommand;
import unnamed.ToolController;
import unnamed.ErrorReporter;
import unnamed.AppContext;
import unnamed.SequenceMessagePropertyPanel;
import unnamed.SequenceDiagramLayoutUtil;

/**
 * モデル更新コマンドクラス。
 * 
 */
public class ModelUpdateCommand extends BaseCommand {

    /**
     * 
     * 補正パラメータのリスト。コンストラクタでは受け取らない 
     * 
     */
    private List paraList = new ArrayList();
	/**
	 * Controls only the error log written when a UMLSemanticsException stops execute; the rollback
	 * and panel refresh happen either way.
	 */
	private boolean logEnabled = true;

    /**
     * 選択されているパネル。
     * 
     */
    private ModelTabbedPane selection;

    /** 
	 * ModelUpdateCommandのコンストラクタ。
	 * 
     */
    public ModelUpdateCommand() {
    }
    
    /**
     * {@inheritDoc}
     */
    public void execute() {
        // The store is looked up on every call, so the command acts on whichever project is
        // current when it runs.
        EntityStore doc = AppContext.projectController
            .getCurrentProject()
            .doc;
        try {
            // The panel is scanned only when no entries were queued beforehand; queued entries
            // skip the enabled, selection and containment checks below.
            if (paraList.size() == 0) {
                ToolController toolCntroller = AppContext.currentProject.getToolController();
                if (!toolCntroller.isEnabled()) {
                    return;
                }

                selection = toolCntroller.getPresentation().getTabPanel();
                if (selection == null) {
                    return;
                }
                // Stops when the panel's element is not held in the current store, so no edits are
                // applied for it.
                if (!doc.contains(selection.getModelElement())) {
                    return;
                }
                collectChangedParameters();
            }
            // Reached with an empty list when the panel scan found no difference; in that case no
            // transaction is opened.
            if (paraList.size() == 0) {
                return;
            }
            refreshSelection();
            // applyChanges only replaces values inside existing entries and adds or removes no
            // list items, so this iterator stays valid across that call.
            Iterator iter = paraList.iterator();
            try {
                // Everything from here to commit, including class creation in applyChanges, runs
                // in this transaction, so a failure in any entry also undoes the earlier ones.
                doc.beginTransaction();
                // Binds SimpleUmlUtil to this store before any wrapper is created or looked up in
                // the loop.
                SimpleUmlUtil.setEntityStore(doc);

                // Runs before the loop so that setParameters finds a TypeExpression, not a raw
                // class name, under "t2".
                applyChanges(paraList);
                while (iter.hasNext()) {
                    ModelParameters para = (ModelParameters) iter.next();
                    UElement model = para.getModel();
                    // The action type selects create (0), update (1) or delete (2); any other
                    // value only gets the well-formedness checks after the switch.
                    switch (para.getActionType()) {
                        // 作成
                        case 0 :
                            Class clazz = para.getClassType();
                            // The Class objects are loaded once and cached in static fields.
                            // getClassType is compared by identity, so a type that is neither
                            // UStereotype nor UParameter creates nothing.
                            if (clazz == (stereotypeClass == null
                                ? (stereotypeClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype"))
                                : stereotypeClass)) {
                                JSimpleStereotype jsStereotype = new JSimpleStereotype(doc);
                                try {
                                    model = jsStereotype.createModel(para);
                                    PresentationColorResolver.applyStereotypeColors((UStereotype) model);
                                } catch (IllegalParameterException e) {
                                    // When the parameters are rejected, the user is told, model
                                    // keeps the value read from the entry, and the transaction
                                    // carries on.
                                    ErrorReporter.reportImpossibleAction();                                    
                                }
                            }
                            if (clazz == (parameterClass == null
                                    ? (parameterClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UParameter"))
                                    : parameterClass)) {
                                JSimpleParameter param = new JSimpleParameter(doc);
                                try {
                                    model = param.createModel(para);
                                } catch (IllegalParameterException e) {
                                    ErrorReporter.reportImpossibleAction();                                
                                }
                            }
                            break;
                        // 更新
                        case 1 :
                            // May throw UMLSemanticsException for a duplicate top-level package
                            // name before any parameter is written, which aborts the whole batch.
                            if (model instanceof UPackage) {
                                handlePackageRename(doc, para, (UModelElement) model);
                            }
                            SimpleUml sUml = SimpleUmlUtil.getSimpleUml(model);
                            // Elements without a wrapper are skipped entirely, including the
                            // well-formedness checks after the switch.
                            if (sUml == null) {
                                continue;
                            }
                            sUml.setParameters(para);
                            // Stereotype colours are applied after setParameters, so they are
                            // based on the newly written values.
                            if (model instanceof UStereotype) {
                            	PresentationColorResolver
								.applyStereotypeColors((UStereotype) model);
                            	((SimpleStereotype) sUml).editSpecialStereotype();
                            }
                            // If the updated message is asynchronous in a sequence diagram, its
                            // paired return message is deleted.
                            if (model instanceof UMessage) {
                                removeReturnMessage((UMessage) model);
                            }
                            if(model instanceof USequenceDiagram){
                            	// A non-null "d15" entry renumbers every message in the diagram:
                            	// through the layout utility for sequence diagrams and through the
                            	// wrapper for collaboration diagrams.
                            	if(para.get("d15")!=null){
                            		SequenceDiagramLayoutUtil.numberMessages((USequenceDiagram)model);
                            	}
                            }else if(model instanceof UCollaborationDiagram){
                            	if(para.get("d15")!=null){
                            		((SimpleCollaborationDiagram)sUml).setAllMessageIndex();
                            	}
                            }
                            break;
                        // 削除
                        case 2 :
                            SimpleUmlUtil.getSimpleUml(model).remove();
                            break;
                        default :
                            break;
                    }
                    
                    // Created, updated and deleted elements all pass through these checks; a
                    // UMLSemanticsException from any of them rolls back the whole batch.
                    if (model instanceof UModelElement) {
                        UModelElement modelElement = (UModelElement) model;
                        modelElement.ensureWellFormed();

                        // Action states also validate their entry action, and object flow states
                        // their type, next to the element itself.
                        if (modelElement instanceof UActionState) {
                            ((UActionState) modelElement).getEntry().ensureWellFormed();
                        } else if (modelElement instanceof UObjectFlowState) {
                            ((UObjectFlowState) modelElement).getType().ensureWellFormed();
                        }

                        // Elements with no namespace skip this check.
                        UNamespace namespace = modelElement.getNamespace(); 
                        if (namespace != null) {
                            namespace.ensureWellFormed();
                        }
                    }
                }
                // Reached only when every entry was applied and validated; the commit also covers
                // classes created by applyChanges.
                doc.commitTransaction();
            } catch (UMLSemanticsException e) {
                // Semantic errors, such as a duplicate package name, are logged only when logging
                // is enabled and are not passed on.
                if(isLogEnabled()){
                    AppLog.reportError("uml",e.getMessage());
                }
                doc.rollbackTransaction();
                // After the rollback, the current panel is asked to refresh so it can show the
                // restored model values.
                if(selection!=null){
                    selection.getCurrentPanel().refreshIfInitialized();
                }
            } catch (BadTransactionException e) {
                AppLog.logException(e);
                doc.rollbackTransaction();
            } catch (RuntimeException e) {
                // Other runtime failures also roll back and then reach the outer handler, which
                // logs them, so execute passes on no Exception.
                doc.rollbackTransaction();
                throw e;
            }
        } catch (Exception e) {
            //予期しないエラーをログに出力
            AppLog.logException(e);
        }
    }

    
    
    
    /**
	 * リフレッシュ。
	 */
	private void refreshSelection() {
		// A name edit of the selected model in the tree is cancelled before the transaction starts.
		AppContext.currentProject.getOverviewWindow().getUmlSelection()
				.setOwner(selection.getModelElement());

	}

    /**
     * パッケージのネームスペースとして利用されるパッケージで<br>
     * 名前が変更された場合の対応処理です.<br>
     * <br> 非ネームスペースパッケージでは同名定義が<br>
     * 許されないため, 同名が他にないかどうかを確認し<br>
     * 同名が存在した場合にはエラーを出力します. <br>   <br>
     * @param doc EntityStore
     * @param para ModelParameters
     * @param model UModelElement
     */
    private void handlePackageRename(EntityStore doc, ModelParameters para,
        UModelElement model) {
        // Only packages without an enclosing namespace are checked for a name clash among
        // themselves.
        if(model.getNamespace()==null){
            String orgName=model.getNameString();
            String newName=para.get("n0").toString();
            // The new name comes from key "n0"; keeping the current name is not treated as a clash
            // with itself.
            if(!newName.equals(orgName)){
                checkDuplicatePackageName(doc, newName);
            }
        }
    }

    /**
     * 指定名の非ネームスペースパッケージがすでに存在する場合は<br>
     * エラーを出力します.<br>   <br>
     * @param doc EntityStore
     * @param n String
     */
    private void checkDuplicatePackageName(EntityStore doc, String n) {
        // Scans every entity in the store. For example, renaming top-level package "A" to "B"
        // while another top-level "B" exists throws "SameNameForbidden", and execute rolls back.
        Iterator iter=doc.getEntityRoot().entityIterator();
        while(iter.hasNext()){
            Object o=iter.next();
            if(o instanceof UPackage){
                if(isSameNamePackage((UPackage)o, n)){
                    //エラー
                    throw new UMLSemanticsException("SameNameForbidden");
                }
            }
        }
    }

    /**
     * Matches only packages with no namespace, comparing the given name with the package's
     * toString value.
     */
    private boolean isSameNamePackage(UPackage p, String n) {
        if( p.getNamespace()==null){
            if(n.equals(p.toString())){
                return true;
            }
        }
        return false;
    }

	/**
	 * 
	 * 非同期メッセージの場合に<br>
	 *　このメッセージを起動元とするリターンメッセージを削除する。
	 * 
	 * @param message 非同期メッセージ
	 */
    private void removeReturnMessage(UMessage message) {
        // The diagram is taken from the message's first presentation; a message with no
        // presentation leaves it null and fails the sequence-diagram test.
        UDiagram diagram = null;
        List presentations = message.getPresentations();
        if (presentations != null && presentations.size() > 0) {
            diagram = ((IUPresentation) presentations.get(0))
                .getDiagram();
        }
        if (diagram instanceof USequenceDiagram == false) {
            return;
        }

        IUPresentation mp = (IUPresentation) message.getPresentations()
            .get(0);
        if (mp instanceof IMessagePresentation == false) {
            return;
        }
        // Synchronous messages keep their return message.
        if (!message.getAction().isAsynchronous()) {
            return;
        }
        IMessagePresentation mpr = (IMessagePresentation) mp;
        // The search runs over the incoming messages of the activation this message leaves from.
        List incomes = ((IActivationPresentation) mpr.getSourcePresentation())
            .getAllIncomeMessages();
        Iterator iter = incomes.iterator();
        UMessage rtn = null;
        while (iter.hasNext()) {
            IMessagePresentation p = (IMessagePresentation) iter.next();
            if (p.isReturnMsgPresentation()) {
                UMessage m = (UMessage) p.getModel();
                // Return messages without an activator are skipped, and only the first one
                // activated by this message is taken.
                if (m.getActivator() == null) {
                    continue;
                }
                if (m.getActivator().equals(message)) {
                    rtn = m;
                    break;
                }
            }
        }
        if (rtn == null) {
            return;
        }

        IMessagePresentation rmp = (IMessagePresentation) rtn
            .getPresentations().get(0);
        IActivationPresentation source = (IActivationPresentation) rmp
            .getSourcePresentation();
        IActivationPresentation target = (IActivationPresentation) rmp
            .getTargetPresentation();
        // The presentation is detached from both activations before the model element is removed,
        // so neither activation still lists it.
        source.removeOutMessage(rmp);
        target.removeIncomeMessage(rmp);
        SimpleUmlUtil.getSimpleUml(rtn).remove();
    }

    /**
     * 選択中のパネルの各パラメータについて、モデルの現在値と異なる項目があるかを調べ，
     * 変更のあったパラメータをparaListに加える。
     * モデルが未作成のパラメータは、空でなければそのまま加える。
     */
    private void collectChangedParameters() {            
    	// Each item of the selected tab is compared with its model; items whose model does not
    	// exist yet are queued if they are non-empty.
    	Iterator iterator = selection.getCurrentItems().iterator();
        while (iterator.hasNext()) {
            ModelParameters target = (ModelParameters) iterator.next();            
            Object[] targetKeyArray = target.keySet().toArray();
            
            //対象モデルがnullか?
            UElement model = target.getModel();            
            // With no model yet, the entry describes an element to create, so any non-empty entry
            // is queued once.
            if (model == null) {
            	if(!target.isEmpty()){
                	//リストにない場合だけ追加
                	if(!paraList.contains(target)){
                		paraList.add(target);
                	}
                }
            }else{
            	//モデルの現在のパラメータのKey配列を取得する。
                Map aSet = SimpleUmlUtil.getSimpleUml(model).getParameters();            
                Object[] uiKeyDataArray = aSet.keySet().toArray();            
                
                //すべてのKey配列で検索を行う。
                for (int i = 0; i < uiKeyDataArray.length; i++){
                    Object currentData = aSet.get(uiKeyDataArray[i]);
                    
                    //すべてのKey配列で検索データと一致するKey配列かどうか確認。
                    for (int j = 0; j < targetKeyArray.length; j++){
                        Object targetData = target.get(targetKeyArray[j]);
                        // Keys are matched by identity, not equals, so a panel key and a model key
                        // count as the same only when they are the same object.
                        if (uiKeyDataArray[i] == targetKeyArray[j]) {
                            if (!currentData.equals(targetData)) {
                                // Two unequal TypeExpressions still count as unchanged when their
                                // classifiers are equal and their multiplicity is the identical
                                // object; the same class with the same multiplicity reference is
                                // not queued.
                                if (currentData instanceof TypeExpression
                                    && targetData instanceof TypeExpression) {
                                    TypeExpression currentTypeExpr =
                                        (TypeExpression) currentData;
                                    TypeExpression targetTypeExpr =
                                        (TypeExpression) targetData;
                                    if (currentTypeExpr
                                        .getClassifier()
                                        .equals(targetTypeExpr.getClassifier())
                                        && currentTypeExpr.getMultiplicity()
                                            == targetTypeExpr.getMultiplicity()) {
                                        // Moves on to the next panel key, so the entry stays
                                        // unqueued unless another key differs.
                                        continue;
                                    }
                                }
                                //変更があった場合
                                if(!paraList.contains(target)){
                                	//リストにない場合だけ追加
                                	paraList.add(target);
                                }
                            }
                        }
                    }
                }
            }
        }        
    }

    private void applyChanges(List propertyList) {
        ModelTabbedPane p = selection;
        if(p==null){
            return;
        }
        AbstractModelElementPanel panel = p.getCurrentPanel();
        // Class creation from "t2" runs only for these four panel types; entries from other panels
        // are left unchanged.
        if (panel instanceof OperationPropertyPanel
            || panel instanceof AttributeEditorPanel
            || panel instanceof ClassifierAttributePanel
            || panel instanceof SequenceMessagePropertyPanel) {
            createClassesForParameters(panel);
        }
    }

	/**
	 * 
	 * プロパティリストに利用クラス名が指定された場合に利用クラスが存在しなければ<br>
	 * クラス要素を新たに作成する。作成先は、このパネルを含むUIモデルが属する名前空間となる。
	 * 
	 * @param panel モデル要素を更新するキック元のパネル
	 */
	private void createClassesForParameters(AbstractModelElementPanel panel) {
		JomtEntityStore doc = AppContext.projectController
                .getCurrentProject()
                .doc;
		int size = paraList.size();
		for (int i = 0; i < size; i++) {
			ModelParameters para = (ModelParameters) paraList.get(i);
			// Entries being deleted get no type class.
			if (para.getActionType() == 2) {
				continue;
			}

			/** 利用クラスはキー"t2"に設定されている。 */
			Object key = para.get("t2");
			if (key == null) {
				continue;
			}
			// A value that is already a TypeExpression, for example from an earlier pass, is not a
			// String and is left alone.
			if (key instanceof String == false) {
				continue;
			}
			String expr = (String) key;
			UClassifier clf = new SimpleClass(doc).createClass(
					resolveNamespace(panel, para), expr);
			// The string is replaced by a TypeExpression with a null multiplicity; "t2"="Order"
			// becomes a TypeExpression for the class createClass returned for "Order".
			para.put("t2", new TypeExpression(clf, null));
		}
	}

	/**
	 * 
	 * 与えられたパネルが属するモデル要素の空間EによってモデルEの名前空間<br>
	 * Nが決まる。この時、モデルEがnullであってもパネルからEを取得する。
	 * 
	 * @param panel モデル要素を更新するキック元のパネル
	 * @param para 操作モデルパラメータ
	 * @return 名前空間
	 */
	private UNamespace resolveNamespace(AbstractModelElementPanel panel,
			ModelParameters para) {
		// The namespace stays null when none of the cases below applies, and it is passed to
		// createClass as it is.
		UNamespace nsp = null;
		UElement model = para.getModel();
		if (model != null) {
			if (model instanceof UAttribute) {
				UAttribute entity = (UAttribute) para.getModel();
				UClassifier owner = entity.getOwner();
				// An attribute with no owner takes its namespace from the type of its association
				// end.
				if (owner == null) {
					owner = entity.getAssociationEnd().getType();
				}
				nsp = owner.getNamespace();
			} else if (model instanceof UParameter) {
				// For a parameter, the namespace is that of the classifier owning its behavioural
				// feature.
				nsp = ((UParameter) model).getBehavioralFeature().getOwner()
						.getNamespace();
			}
		} else {
			// Without a model, the namespace is found only when the panel edits an operation; it
			// is then the namespace of the operation's owner.
			UModelElement entity = panel.getModelElement();
			if (entity != null && entity instanceof UOperation) {
				nsp = ((UOperation) entity).getOwner().getNamespace();
			}
		}
		return nsp;
	}
    
    /**
     * Loaded lazily by execute and compared by identity with each create entry's class type.
     */
    public static Class parameterClass;

	/**
	 * Loaded lazily by execute and compared by identity with each create entry's class type.
	 */
	public static Class stereotypeClass;

	/**
	 * コマンドのログ記録の可不可確認
	 * @return true 可 , false 不可
	 */
	public boolean isLogEnabled(){
		return logEnabled;
	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, an Error that the catch blocks in
	 * execute do not intercept.
	 */
	public static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		} 
	}
}
