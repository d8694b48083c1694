/*
 * Merges a model read from another file (entityRoot) into the current project's document, matching
 * elements by id. execute drives the flow. prepareMerge indexes both models by id and gathers
 * package ids and versions. prepareConflicts collects the DiffItems into elements and groups them
 * by id. An optional dialog or rule pass decides which side wins for each item. Then, inside one
 * document transaction, modify history is updated and mergeModel applies the result. The maps
 * built in prepareMerge are shared by every later step and rewritten by resolveConflictIds, so the
 * calls must run in the order execute uses.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ModifyHistoryManager;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.server.ServerLongCommand;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCaseImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackageImp;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystemImp;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BackgroundWorker;
import unnamed.DiffItem;
import unnamed.DrawingUtil;
import unnamed.EasyMergeDialog;
import unnamed.EmptyNotifier;
import unnamed.EntityStore;
import unnamed.FrameTitleHolder;
import unnamed.UUIDModelMerger;
import unnamed.ModelTraversal;
import unnamed.PersistentDialog;
import unnamed.OnlyExistConflict;
import unnamed.ResourceLoader;
import unnamed.TypeChecker;
import unnamed.ElementUserObject;
import unnamed.SameNameConflict;

/**
 * UUIDマージを実装するコントローラ・クラス。
 */
public class ImportModelByUUIDCommand extends ImportModelCommand {
	/**
	 * Filled by markSkipped with every item whose ref side was chosen automatically.
	 */
	private Set mergedItems = new HashSet(); // マージ済み
	/**
	 * Ids from modelMerger.packageIds for the ref model, limited by filterNames; execute reads
	 * selectedIndexes at the same positions when it sets package versions.
	 */
	private List packageIds;
	/**
	 * idをキー, 要素を値としたマップ
	 */
    private HashMap baseMap;
    /**
     * idをキー, 要素を値としたマップ
     */
    private HashMap refMap;
    /**
     * Built by createIdMap from the document root toward entityRoot using refMap; replaceIds
     * renames its keys during a partial merge.
     */
    private HashMap addedMap;
    /**
     * Built by createIdMap from entityRoot toward the document root using baseMap; replaceIds
     * renames its keys during a full merge, and mergePresentations reads it afterwards.
     */
    private HashMap changedMap;
    /**
     * Despite the name, execute casts each entry to UPackage and sets its unsolved flag.
     */
    private List unsolvedPackageIds;
    /**
     * Maps an element id to the list of DiffItems touching that id; built by prepareConflicts.
     */
    private HashMap conflictMap;
    /**
     * Optional; notifyServer reports completion to it only when it is set.
     */
    private ServerLongCommand serverCommand;
    private boolean silentMode = false;

	/**
	 * Holds resource bundle, key and detail text for the class-id alert; written only when
	 * checkClassIdConflicts returns non-empty text.
	 */
	private String[] alertParams = new String[3];

	/**
	 * Class objects loaded lazily through classForName at first use, in the pattern `c == null ?
	 * (c = classForName(...)) : c`, and shared by all instances.
	 */
	public static Class packageClass;
	public static Class bgClass;
	public static Class elementClass;
	public static Class ownerClass;
	public static Class useCaseClass;
	public static Class classifierClass;
	public static Class subsystemClass;
	public static Class presentationClass;
	public static Class gyClass;
	public static Class actionClass;
	public static Class interactionDiagramClass;
	public static Class stateChartDiagramClass;
	public static Class mindMapDiagramClass;

    /**
     * コンストラクタ。
     * UUIDマージを実装するコントローラ・クラスのインスタンスを構築します。
     */
    public ImportModelByUUIDCommand() {
        // modelMerger is inherited; this id-based merger supplies packageIds, createIdMap,
        // collectUnmappedPackages, isRelationPair, ignoreOption and refreshInstances.
        modelMerger = new UUIDModelMerger();
    }

	public void setServerCommand(ServerLongCommand serverCommand) {
		// Read later by notifyServer through getServerCommand from a background worker.
		this.serverCommand = serverCommand;
	}

	/**
	 * In silent mode no merge dialog is shown and the local side is kept on every difference.
	 */
	public void setSilentMode(boolean silentMode) {
		// Read by dispatchMerge, showConflictDialog and setConflictElements; in all three, silent
		// mode is checked before the filter.
		this.silentMode = silentMode;
	}

	/**
     * UUIDマージの全体的な流れを担当します。
     */
    public void execute() {

    	// The recording flag is saved here and restored in finally, so the change made below never
    	// outlives this call, even on an early return or an exception.
    	boolean record = ModifyHistoryManager.getManager().isRecord();
        try {
    		EmptyNotifier.notifyInfo("[client]ImportModelByUUIDCommand.execute()");
    		// A full merge (no filter) records modify history while it runs; a partial merge turns
    		// recording off.
    		if (hasNoFilter()) {
    			ModifyHistoryManager.getManager().setIsRecord(true);
    		} else {
    			ModifyHistoryManager.getManager().setIsRecord(false);
    		}
    		// 現在（マージ先の）プロジェクトを取得して、そのドキュメントを取得
    		Project project = AppContext.projectController.getCurrentProject();
			// With no open project nothing is merged; finally still restores the recording flag.
			if (project == null) {
		        return;
		    }
    		document = project.doc;

			EmptyNotifier.clearInfo();
    		// When the caller has already supplied entityRoot, no file is opened; a null result
    		// from openModelFile ends the command.
    		if (!rootGiven) {
    			entityRoot = openModelFile();
    			if (entityRoot == null) {
    				return;
    			}
    		}

    		// prepareMerge must come first, because prepareConflicts and every later step read
    		// baseMap, refMap, addedMap and changedMap.
    		prepareMerge(); // マージの準備 baseMap・refMap などの準備
    		prepareConflicts();// conflictMap の準備

    		// マージの競合をダイアログへ表示するかどうか
    		if (AppContext.toolHolder.getBooleanWithDefault(
				"merge_model.show_conflict_table")) {
    			// マージの一覧情報作成
		       	if (!showConflictDialog(baseMap, conflictMap)) {
		           	// キャンセルの場合はそのまま終了
		           	return;
		       	}
				// Runs after the dialog so that every action item follows the choice made for the
				// conflict item of its XMI namespace.
				resolveActions();
    		}
    		EmptyNotifier.notifyError("showConflictTable");

    		// History dispatch and the model merge share one transaction. An exception skips
    		// commitTransaction, the transaction is rolled back, and it is logged in the catch below.
    		document.beginTransaction();
    		try {
    			dispatchMerge(packageIds, baseMap, elements);
    			EmptyNotifier.notifyError("updateModifyHistory");
    			mergeModel();// モデルの結合

    			// commitTransaction is reached only when both the history dispatch and the model
    			// merge returned normally.
    			document.commitTransaction();
    		} catch (RuntimeException x) {
    			document.rollbackTransaction();
    			// Rethrown after rollback so that the outer catch notifies the server and logs the
    			// exception.
    			throw x;
    		}
    		document.endTransaction();
    		EmptyNotifier.notifyError("commit");

    		// Views, undo history and clipboard are refreshed or cleared, and a new project view
    		// is built over the merged document.
    		AppContext.currentProject.refreshAll();
    		project.clearAllUndoableEdit();
    		AppContext.clipboard.refresh();
    		CreateProjectViewCommand command = new CreateProjectViewCommand();
    		command.setProject(project);
    		executeCommand(command);
    		EmptyNotifier.notifyError("CreateProjectView");

    		// Each package in packageIds that exists in the document gets the version collected
    		// from the ref package at the same index; entries that are missing or are not packages
    		// are skipped.
    		for (int i = 0; i < packageIds.size(); i++) {
    			Object element = baseMap.get(packageIds.get(i));
    			if (!TypeChecker.isInstance(element, packageClass == null ? (packageClass = classForName("JP.co.obnevio.caddies.uml.ModelManagement.UPackage")) : packageClass)) {
    				continue;
				}
    			UPackage pkg = (UPackage) element;
    			pkg.setVersion(selectedIndexes[i]);
    			StringBuffer infoBuffer = new StringBuffer();
    			infoBuffer.append(pkg.getFullName());
    			infoBuffer.append("=");
    			infoBuffer.append(pkg.getVersion());
    			String info = infoBuffer.toString();
    			// A package that has just been merged loses its unsolved flag; the loop below runs
    			// afterwards, so a package in both lists ends up flagged.
    			if (pkg.isUnsolvedFlag()) {
    				pkg.setUnsolvedFlag(false);
    				info = new StringBuffer().append(info).append(" unsolvedFlag true --> false").toString();
    			}
    		}
    		EmptyNotifier.notifyError("setVersion");
    		// Packages from the ref file that collectUnmappedPackages could not match are flagged
    		// unsolved and printed to standard output.
    		for (Iterator iter = unsolvedPackageIds.iterator(); iter.hasNext();) {
    			UPackage pkg = (UPackage) iter.next();
    			pkg.setUnsolvedFlag(true);
    			String info2 = new StringBuffer().append(pkg.getFullName()).append(" unsolvedFlag false --> true").toString();
    	    	System.out.println(info2);
    		}
    		EmptyNotifier.notifyError("setUnsolvedFlag");
    	} catch (Exception e) {
  	    	notifyServer(false);
  	    	AppLog.logException(e);
    	} finally {
    		EmptyNotifier.notifyWarning("[client]ImportModelByUUIDCommand.execute()");
    		ModifyHistoryManager.getManager().setIsRecord(record);
    		EmptyNotifier.clearErrors();
    	}
    }

    /**
     * モデルのマージを行う
     */
    public void mergeModel() {
    	// Points SimpleUmlUtil at the target document before any merge step creates or edits
    	// elements.
    	SimpleUmlUtil.setEntityStore(document);
    	fixPackageVersions();

    	EmptyNotifier.notifyError("preRemoveConflict");

    	// Ids of same-name pairs are unified first, so that updateReferences, mergePresentations
    	// and addPresentation find both sides under one id.
    	resolveConflictIds(baseMap, refMap, addedMap, changedMap);
    	updateReferences();

    	EmptyNotifier.notifyError("preRemoveSameNameDifferentIDConflict");
    	mergePresentations(changedMap);

    	EmptyNotifier.notifyError("merge");
    	addPresentation(); // プレゼンテーションのマージ

		EmptyNotifier.notifyError("addPresentation");
    	// Runs last, after every element and presentation has been placed.
    	removeEntities(elements);

    	EmptyNotifier.notifyError("postMerge");
    }

	/**
	 * For each unselected AttributeConflict whose ref is an element other than the ref project
	 * model, and each unselected SameNameConflict whose two sides are elements of exactly the same
	 * class, the ref is swapped for a new element built by copyElement.
	 */
	private void updateReferences() {
		// 参照を更新する
		for (Iterator iter = elements.iterator(); iter.hasNext();) {
			DiffItem item = (DiffItem) iter.next();
			if (TypeChecker.isInstance(item, bgClass == null ? (bgClass = classForName("unnamed.AttributeConflict")) : bgClass)) {
				if (TypeChecker.isInstance(item.getRef(), elementClass == null ? (elementClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UElement")) : elementClass)) {
					if (item.getRef() != ModelTraversal.getProjectModel(entityRoot) && !item.isSelected()) {
						item.setRef(copyElement((UElement)item.getRef()));
					}
				}
			} else if (TypeChecker.isInstance(item, ownerClass == null ? (ownerClass = classForName("unnamed.SameNameConflict")) : ownerClass)) {
				if (TypeChecker.isInstance(item.getBase(), elementClass == null ? (elementClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UElement")) : elementClass) &&
					TypeChecker.isInstance(item.getRef(), elementClass == null ? (elementClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UElement")) : elementClass) &&
					item.getBase().getClass().equals(item.getRef().getClass())) {
					if (!item.isSelected()) {
						item.setRef(copyElement((UElement)item.getRef()));
					}
				}
			}
		}
	}

	/**
	 * Builds a new implementation object of the element's kind and passes it the source's include
	 * relations, features or ownerships. The type checks run in order and the first match wins. An
	 * element of any other type is returned as it is, so the caller's ref stays the same object.
	 */
	private UElement copyElement(UElement element) {
		UElement retVal = element;
		if (TypeChecker.isInstance(element, useCaseClass == null ? (useCaseClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase")) : useCaseClass)) {
			UUseCase src = (UUseCase) element;
			UUseCase dst = new UUseCaseImp();
			retVal = dst;
			// Only the addition includes are handed over; id, name and other attributes are not
			// set on the new use case.
			for (UInclude inc : (List<UInclude>) src.getAdditionInvs()) {
				dst.addAdditionInv(inc);
			}
		} else if (TypeChecker.isInstance(element, classifierClass == null ? (classifierClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier")) : classifierClass)) {
			UClassifier src = (UClassifier) element;
			UClassifier dst = new UClassifierImp();
			retVal = dst;
			for (UStructuralFeature sf : (List<UStructuralFeature>) src.getStructuralFeatures()) {
				dst.addStructuralFeature(sf);
			}
			for (UBehavioralFeature bf : (List<UBehavioralFeature>) src.getBehavioralFeatures()) {
				dst.addBehavioralFeature(bf);
			}
		} else if (TypeChecker.isInstance(element, subsystemClass == null ? (subsystemClass = classForName("JP.co.obnevio.caddies.uml.ModelManagement.USubsystem")) : subsystemClass)) {
			USubsystem src = (USubsystem) element;
			USubsystem dst = new USubsystemImp();
			retVal = dst;
			for (UElementOwnership eo : (List<UElementOwnership>)src.getOwnedElementOwnerships()) {
				dst.addOwnedElementOwnership(eo);
			}
			for (UBehavioralFeature bf : (List<UBehavioralFeature>) src.getBehavioralFeatures()) {
				dst.addBehavioralFeature(bf);
			}
		} else if (TypeChecker.isInstance(element, packageClass == null ? (packageClass = classForName("JP.co.obnevio.caddies.uml.ModelManagement.UPackage")) : packageClass)) {
			UPackage src = (UPackage) element;
			UPackage dst = new UPackageImp();
			retVal = dst;
			for (UElementOwnership eo : (List<UElementOwnership>)src.getOwnedElementOwnerships()) {
				dst.addOwnedElementOwnership(eo);
			}
		}
		return retVal;
	}

    /**
     * コンフリクト出力の準備を行う
     */
    public void prepareConflicts() {
		// checkClassIdConflicts is inherited; a null or empty result leaves alertParams untouched.
		String alert = checkClassIdConflicts();
		if (alert != null && !alert.equals("")) {
			alertParams[0] = "app";
			alertParams[1] = "alertForDifferentClassWithSameID";
			alertParams[2] = alert;
		}
        EmptyNotifier.notifyError("checkClassID");
        // A list already set by the caller is reused as it is; collectElements runs only when none
        // is given.
        if (elements == null) {
        	elements = collectElements(baseMap, refMap, addedMap, changedMap);
        }

        // Each item is indexed under its base id and, if different, its ref id. For example, base
        // id "a" and ref id "b" file it under both keys; equal ids file it once; items with no
        // resolvable id on either side are not indexed.
        conflictMap = new HashMap();
        for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
            DiffItem item = (DiffItem) iterator.next();
            String baseId = getElementId(item.getBase());
            if (baseId != null) {
                addConflict(item, conflictMap, baseId);
            }
            String refId = getElementId(item.getRef());
            if (refId != null && !refId.equals(baseId)) {
                addConflict(item, conflictMap, refId);
            }
        }
        EmptyNotifier.notifyError("create conflictElements map");
    }

    /**
     * 事前処理
     */
    public void prepareMerge() {

		// oldId is the target document's project id and newId is the ref file's project id; the
		// two ids are aligned before indexing so the project models match each other.
		String oldId = ModelTraversal.getProjectModel(document).getId();
		String newId = ModelTraversal.getProjectModel(entityRoot).getId();
		// A full merge gives the ref project the document's id. A partial merge gives the document
		// the ref id and renames that id in the modify history too, so existing history still
		// points at the project.
		if (hasNoFilter()) {
			// 全体マージの場合は、比較対象ファイルのプロジェクトにマージ先のプロジェクトのIDを設定する。
			ModelTraversal.getProjectModel(entityRoot).setId(oldId);
		} else {
			// 部分マージの場合は、マージ先のプロジェクトのIDを比較対象ファイルのプロジェクトのIDに設定する。
			ModifyHistoryManager.getManager().changeId(oldId, newId);
			ModelTraversal.getProjectModel(document).setId(newId);
		}

        // The maps below are built after the project ids are aligned, so both indexes hold the
        // same project id.
        packageIds = modelMerger.packageIds(entityRoot, filterNames);
        EmptyNotifier.notifyError("getPackageIds");
        baseMap = ModelTraversal.indexEntitiesById(document.getRoot());
        EmptyNotifier.notifyError("createBaseMap");
        refMap = ModelTraversal.indexEntitiesById(entityRoot);
        EmptyNotifier.notifyError("createRefMap");
        addedMap = modelMerger.createIdMap(document.getRoot(), entityRoot, refMap, packageIds);
        changedMap = modelMerger.createIdMap(entityRoot, document.getRoot(), baseMap, packageIds);
        // The version of every ref package in packageIds, read before the merge; execute writes
        // these back onto the document packages afterwards.
        selectedIndexes = collectVersions(refMap, packageIds);
        EmptyNotifier.notifyError("getVersion");
        unsolvedPackageIds = modelMerger.collectUnmappedPackages(baseMap, entityRoot, filterNames);
        EmptyNotifier.notifyError("getUnsolvedPackages");
        // The ref project takes the document's name, so the name does not show up as a difference
        // when elements are collected later.
        ModelTraversal.getProjectModel(entityRoot).setNameString(ModelTraversal.getProjectModel(document).getNameString());
    }

    /**
     * Keeps one list per id and never adds the same item twice to a list; list.contains compares
     * with equals.
     */
    private void addConflict(DiffItem item, HashMap conflictMap, String id) {
        if (conflictMap.containsKey(id)) {
            List list = (List) conflictMap.get(id);
            if (!list.contains(item)) {
                list.add(item);
            }
        } else {
            List list = new ArrayList();
            list.add(item);
            conflictMap.put(id, list);
        }
    }

    /**
     * Resolves an id in this order: element, then presentation, then ElementUserObject. An
     * ElementUserObject uses its element, or its data when that is an element. Anything else, null
     * included, yields null.
     */
    private String getElementId(Object obj) {
        String id = null;
        if (TypeChecker.isInstance(obj, elementClass == null ? (elementClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UElement")) : elementClass)) {
            id = ((UElement) obj).getId();
        } else if (TypeChecker.isInstance(obj, presentationClass == null ? (presentationClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation")) : presentationClass)) {
            id = ((IUPresentation) obj).getId();
        } else if (TypeChecker.isInstance(obj, gyClass == null ? (gyClass = classForName("unnamed.ElementUserObject")) : gyClass)) {
            ElementUserObject presentation = (ElementUserObject) obj;
            if (presentation.getElement() != null) {
                id = presentation.getElement().getId();
            } else if (TypeChecker.isInstance(presentation.getData(), elementClass == null ? (elementClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UElement")) : elementClass)) {
                id = ((UElement) presentation.getData()).getId();
            }
        }
        return id;
    }


    /**
     * Picks one history strategy: silent mode drops the history of every merged package, a full
     * merge drops the history of every unselected item, and a partial merge records history for
     * the chosen items.
     */
    private void dispatchMerge(List packageIds, HashMap baseMap, List items) {
       	if (silentMode) {
       		deleteHistoryOfPackages(packageIds, baseMap);
       	} else if (hasNoFilter()) {
       		deleteHistories();
       	} else {
       		saveHistory((Map) baseMap, items);
       	}
	}

	/**
	 * Recording is forced on while the history is written and restored at the end; an exception in
	 * between skips the restore.
	 */
	private void saveHistory(Map baseMap, List items) {
		boolean record = ModifyHistoryManager.getManager().isRecord();
		ModifyHistoryManager.getManager().setIsRecord(true);
		// Owning packages are looked up in the ref model, because items that exist only in the ref
		// have no place in the document.
		List behaviors = ModelTraversal.collectBehaviors(entityRoot);
		for (Iterator iter =items.iterator(); iter.hasNext();) {
			DiffItem item = (DiffItem) iter.next();
			// A deleted or moved item never gets a new history entry; when it is not selected, its
			// existing history is cleared instead.
			if (item.isDeleted()) {
				if (!item.isSelected()) {
					clearHistory(item.getBase() != null ? item.getBase() : item.getRef());
				}
				continue;
			}
			if (item.isMoved()) {
				if (!item.isSelected()) {
					clearHistory(item.getBase() != null ? item.getBase() : item.getRef());
				}
				continue;
			}
			if (item.isSelected()) {
				int type = historyType(item);
				// A presentation link present only in the ref is saved under the base package
				// found for its owning package. When there is no such package, the ref package id,
				// if any, is used.
				if (item instanceof OnlyExistConflict && item.getBase() == null) {
					// For example, when the ref owning package has the same id as a document
					// package, or is the ref side of a SameNameConflict, the document package's id
					// is stored as the owner; otherwise the ref package id is stored, and with no
					// owning package no owner is saved.
					Object element = item.getRef();
					UPackage pkg = ModelTraversal.findOwningPackage(behaviors, toElement(item.getRef()));
					UPackage pkg2 = pkg == null ? null : findOwnerPackage(pkg, baseMap, items);
					if (pkg2 != null) {
						ModifyHistoryManager.getManager().saveOwnerShip(element, pkg2.getId());
					} else if (pkg != null) {
						ModifyHistoryManager.getManager().saveOwnerShip(element, pkg.getId());
					}
					ModifyHistoryManager.getManager().addHistory(element, type);
				} else {
					Object obj = item.getBase() != null ? item.getBase() : item.getRef();
					ModifyHistoryManager.getManager().addHistory(obj, type);
				}
			}
		}
		ModifyHistoryManager.getManager().setIsRecord(record);
	}

	private void clearHistory(Object element) {
		// Interaction, statechart and mindmap diagrams have their diagram history cleared; every
		// other object has its own history entry deleted.
		if (isDiagram(element)) {
			ModifyHistoryManager.getManager().clearDiagramHistory((UDiagram) element);
		} else {
			ModifyHistoryManager.getManager().deleteHistory(element);
		}
	}

	/**
	 * A presentation is mapped to its diagram and an element to itself; any other object, null
	 * included, gives null.
	 */
	private UElement toElement(Object obj) {
		UElement retVal = null;
        if (obj instanceof IUPresentation) {
            retVal = ((IUPresentation) obj).getDiagram();
        } else if (obj instanceof UElement) {
            retVal = (UElement) obj;
        }
		return retVal;
	}

    /**
     * Looks up the matching document package first by id in baseMap, then through a
     * SameNameConflict whose ref is this very package object (compared by identity), and returns
     * that conflict's base.
     */
    private UPackage findOwnerPackage(UPackage basePackage, Map baseMap, List items) {
		if (baseMap.containsKey(basePackage.getId())) {
			return (UPackage) baseMap.get(basePackage.getId());
		}
		for (Iterator iter = items.iterator(); iter.hasNext();) {
			DiffItem item = (DiffItem) iter.next();
			if (item instanceof SameNameConflict && item.getRef() == basePackage) {
				return (UPackage) item.getBase();
			}
		}
		return null;
	}

	/**
	 * Gives ADD for a link present in base, REMOVE for a link only in the ref, and MODIFY for every
	 * other item.
	 */
	private int historyType(DiffItem item) {
		int retVal = ModifyHistoryManager.MODIFY;
		if (item instanceof OnlyExistConflict) {
			if (item.getBase() != null) {
				retVal = ModifyHistoryManager.ADD;
			} else {
				retVal = ModifyHistoryManager.REMOVE;
			}
		}
		return retVal;
	}

	/**
	 * Ids with no entry in baseMap have their package history deleted by id; package entries are
	 * deleted by object; entries of any other type are skipped.
	 */
	private void deleteHistoryOfPackages(List packageIds, HashMap baseMap) {
       	for (Iterator iter = packageIds.iterator(); iter.hasNext();) {
			String id2 = (String) iter.next();
			Object pkg = baseMap.get(id2);
			if (pkg == null) {
				ModifyHistoryManager.getManager().deleteHistoryOfPackage(id2, false);
				continue;
			}
			if (TypeChecker.isInstance(pkg, packageClass == null ? (packageClass = classForName("JP.co.obnevio.caddies.uml.ModelManagement.UPackage")) : packageClass)) {
				ModifyHistoryManager.getManager().deleteHistoryOfPackage((UPackage) pkg, false);
			}
		}
	}

	/**
	 * Selected and null items are skipped; for every other item the history of its base, or of its
	 * ref when there is no base, is deleted.
	 */
	private void deleteHistories() {
		for (Iterator iter = elements.iterator(); iter.hasNext();) {
        	DiffItem item = (DiffItem) iter.next();
        	if (item == null || item.isSelected()) {
        		continue;
			}
			Object obj = item.getBase() != null ? item.getBase() : item.getRef();
        	ModifyHistoryManager.getManager().deleteHistory(obj);
        }
	}

    private void removeEntities(List list) {
    	// After refreshInstances updates the document against the merged items, the uid of every
    	// entity left in the document is cleared.
    	modelMerger.refreshInstances(document, list);
    	for (Iterator i = document.entityIterator(); i.hasNext();) {
			DrawingUtil.clearUid(i.next());
		}
    }

	/**
	 * Reports completion to serverCommand from a BackgroundWorker instead of the calling thread;
	 * with no server command set, nothing is sent. execute may call this more than once in a run,
	 * for example false before the dialog and true after OK.
	 */
	private void notifyServer(final boolean notify) {
    	BackgroundWorker thr = new BackgroundWorker() {

			private final boolean silent;

			{
				// The instance initializer copies the parameter into a field that construct reads.
				silent = notify;
			}

			public Object construct() {
                if (getServerCommand(ImportModelByUUIDCommand.this) != null) {
                	getServerCommand(ImportModelByUUIDCommand.this).complete(silent);
				}
                return this;
            }
    	};
    	thr.start();
    }

	/**
	 * Walks elements from last to first and unifies the ids of each same-name element pair;
	 * relation pairs are skipped. For example, with base id "A" and ref id "B", a full merge moves
	 * the ref to "A" in refMap and changedMap. A partial merge first renames "A" to "B" in
	 * history, then moves the base to "B" in baseMap and addedMap.
	 */
	private void resolveConflictIds(HashMap baseMap, HashMap refMap,
		HashMap addedMap, HashMap changedMap) {
		for (int i = elements.size() - 1; i >= 0; i--) {
			DiffItem item = (DiffItem) elements.get(i);
			if (TypeChecker.isInstance(item, ownerClass == null ? (ownerClass = classForName("unnamed.SameNameConflict")) : ownerClass)) {
				if (modelMerger.isRelationPair(item)) {
					continue;
				}
				if (TypeChecker.isInstance(item.getBase(), elementClass == null ? (elementClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UElement")) : elementClass) &&
					TypeChecker.isInstance(item.getRef(), elementClass == null ? (elementClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UElement")) : elementClass)) {
					UElement el1 = (UElement) item.getBase();
					UElement el2 = (UElement) item.getRef();
					// The base element is recorded as modified before its id or maps may change.
					EntityStore.recordModifyIfActive(el1);
					if (hasNoFilter()) { // 全体マージ
						replaceIds(refMap, changedMap, el1, el2);
					} else { // 部分マージ
						ModifyHistoryManager.getManager().changeId(el1.getId(), el2.getId());
						replaceIds(baseMap, addedMap, el2, el1);
					}
				}
			}
		}
	}

	/**
	 * el1 supplies the id that remains and el2 takes it. The keys are renamed and ignoreOption
	 * called before setId, because each of those calls reads el2's old id.
	 */
	private void replaceIds(HashMap baseMap, HashMap refMap,
		UElement el1, UElement el2) {
		renameKey(baseMap, el2.getId(), el1.getId());
		renameKey(refMap, el2.getId(), el1.getId());
		modelMerger.ignoreOption(baseMap, el2.getId(), el1.getId());
		el2.setId(el1.getId());
		el2.setVersion(el1.getVersion());
	}

	/**
	 * A missing key leaves the map unchanged; an entry already under newKey is overwritten.
	 */
	private void renameKey(Map map, String oldKey, String newKey) {
		Object obj = map.get(oldKey);
		if (obj != null) {
			map.put(newKey, obj);
			map.remove(oldKey);
		}
	}

	private void resolveActions() {
		updateActionNamespaces();
	}

	/**
	 * Each item whose base or ref is an action copies the selection of the conflict item for that
	 * action's XMI namespace, so an action is merged or kept together with its namespace.
	 */
	private void updateActionNamespaces() {
		for (Iterator iter = elements.iterator(); iter.hasNext();) {
			DiffItem item = (DiffItem) iter.next();
			UAction action = getAction(item);
			if (action == null) {
				continue;
			}
			applyXmi(item, action.getXMINamespace());
		}
	}

	private void applyXmi(DiffItem item, UElement xme) {
		if (xme == null) {
			return;
		}
		// A DIFFERENT_ATTRIBUTES item for the namespace takes priority over an ONLY_IN_ONE_STORE
		// item; with neither, the action item's selection stays as it is.
		DiffItem itm = findConflict(xme, DiffItem.DIFFERENT_ATTRIBUTES);
		if (itm == null) {
			itm = findConflict(xme, DiffItem.ONLY_IN_ONE_STORE);
		}
		if (itm != null) {
			item.setSelected(itm.isSelected());
		}
	}

	/**
	 * The base side is checked before the ref side, so when both are actions the base action is
	 * used.
	 */
	private UAction getAction(DiffItem item) {
		UAction action = null;
		if (TypeChecker.isInstance(item.getBase(), actionClass == null ? (actionClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction")) : actionClass)) {
			action = (UAction) item.getBase();
		} else if (TypeChecker.isInstance(item.getRef(), actionClass == null ? (actionClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction")) : actionClass)) {
			action = (UAction) item.getRef();
		}
		return action;
	}

	/**
	 * Returns the first item with the given label whose base or ref is this exact object, compared
	 * by identity, or null.
	 */
	private DiffItem findConflict(UElement xme, String conflict) {
		for (Iterator iter = elements.iterator(); iter.hasNext();) {
			DiffItem itm = (DiffItem) iter.next();
			if (!itm.getLabel().equals(conflict)) {
				continue;
			}
			if (itm.getBase() == xme || itm.getRef() == xme) {
				return itm;
			}
		}
		return null;
	}

	private boolean showConflictDialog(HashMap baseMap, HashMap conflictMap) {
        // 表示する衝突一覧を登録する
		EmptyNotifier.notifyInfo("[client]ImportModelByUUIDCommand.setConflictElement()");
        setConflictElements(baseMap, conflictMap); // 衝突の準備
        EmptyNotifier.notifyWarning("[client]ImportModelByUUIDCommand.setConflictElement()");

        EmptyNotifier.notifyInfo("[client]ImportModelByUUIDCommand.getShowConflictElements()");
        EmptyNotifier.notifyWarning("[client]ImportModelByUUIDCommand.getShowConflictElements()");

       	// ダイアログを表示する
		boolean result = false;
		// Silent mode shows no merge dialog; the YES answer to a confirmation decides whether the
		// merge goes on.
		if (silentMode) {
			if (AppLog.reportDebug("app", "confirmGetClean") == JOptionPane.YES_OPTION) {
				result = true;
			} else {
				result = false;
			}
		} else if (!elements.isEmpty()) {
			notifyServer(false);
	        PersistentDialog dlg = EasyMergeDialog.getDialog(
	        	(JFrame)((FrameTitleHolder)AppContext.currentProject.getManagementView().getMainFrame()).getComponent(),
	        	elements,
	        	document.getRoot(),
	        	entityRoot,
	        	hasNoFilter());
	        dlg.setTitle(ResourceLoader.getProjectViewCache().getString("WsEasyMergeDialogTitle"));
	        dlg.setVisible(true);
			result = dlg.isOk();
			if(result) {
				notifyServer(true);
				// The dialog's item list replaces elements, so every later step uses the user's
				// selections.
				elements = dlg.getItems();
			} else {
				notifyServer(false);
			}
		}
		return result;
    }

	/**
	 * 衝突の準備
	 */
	private void setConflictElements(HashMap baseMap, HashMap conflictMap) {
		// Silent mode keeps the local side of every item. Otherwise items are classified only in a
		// partial merge with this option set; in a full merge they keep the selections they
		// already have.
		boolean showConflictTable = AppContext.toolHolder.getBooleanWithDefault(
				"merge_model.set_conflict_table");
		if (silentMode) {
			for (Iterator iter = elements.iterator(); iter.hasNext();) {
				DiffItem item = (DiffItem) iter.next();
				keepLocal(item, conflictMap);
			}
		} else if (showConflictTable && !hasNoFilter()) {
			List behaviors = ModelTraversal.collectBehaviors(entityRoot);
			for (Iterator iter = elements.iterator(); iter.hasNext();) {
				DiffItem item = (DiffItem) iter.next();
				classifyConflict(item, baseMap, conflictMap, behaviors);
			}
		}
   	}

	/**
	 * Decides per item whether to keep the local side, take the ref side through checkVersion or
	 * markSkipped, or flag a conflict for the user. For each kind of pair, an object with no
	 * history means keep local, and history means the package versions decide.
	 */
	private void classifyConflict(
		DiffItem item, HashMap baseMap, HashMap conflictMap, List behaviors) {
		ModifyHistoryManager hman = ModifyHistoryManager.getManager();
		if (item.getBase() instanceof IUPresentation &&
			item.getRef() instanceof IUPresentation) {
			if (hman.getHistoryOperation(item.getRef()) == null &&
				hman.getHistoryOperation(item.getBase()) == null) {
				// 取得した変更履歴がNULLの場合は、まだモデル要素が履歴なしの場合を想定。
				keepLocal(item, conflictMap);
			} else if (!isModified(item.getBase())) {
				keepLocal(item, conflictMap);
			} else {
				checkVersion(item, item.getRef(), baseMap, conflictMap, behaviors);
			}
		} else if (item.getBase() instanceof UElementOwnership &&
			item.getRef() instanceof UElementOwnership) {
			// For ownership pairs, only the history of the element owned on the ref side is
			// consulted.
			UModelElement refObject =
				((UElementOwnership)item.getRef()).getOwnedElement();
			if (hman.getHistoryOperation(refObject) == null) {
				// 取得した変更履歴がNULLの場合は、まだモデル要素が履歴なしの場合を想定。
				keepLocal(item, conflictMap);
			} else {
				checkVersion(item, refObject, baseMap, conflictMap, behaviors);
			}
		} else if (item.getBase() instanceof ElementUserObject &&
			item.getRef() instanceof ElementUserObject) {
			ElementUserObject pres = (ElementUserObject)item.getBase();
			// The data object is checked first; when it is null the presentation's element is
			// used.
			UElement headObject = (UElement)pres.getData();
			if (headObject != null) {
				if (hman.getHistoryOperation(pres.getElement()) == null &&
					hman.getHistoryOperation(headObject) == null) {
					keepLocal(item, conflictMap);
				} else {
					checkVersion(item, headObject, baseMap, conflictMap, behaviors);
				}
			} else {
				if (hman.getHistoryOperation(pres.getElement()) == null) {
					keepLocal(item, conflictMap);
				} else {
					checkVersion(item, pres.getElement(), baseMap, conflictMap, behaviors);
				}
			}
		} else if (item.getBase() == null) {
			if (hman.getHistoryOperation(item.getRef()) == null) {
				keepLocal(item, conflictMap);
			} else {
				checkVersion(item, item.getRef(), baseMap, conflictMap, behaviors);
			}
		} else if (item.getRef() == null) {
			if (hman.getHistoryOperation(item.getBase()) == null) {
				keepLocal(item, conflictMap);
			} else {
				// For an item present only in the document that has history, an id the history
				// records as added takes the ref side automatically; any other change is flagged
				// as a conflict.
				if (ModifyHistoryManager.getManager().isAdded(getElementId(item.getBase()))){
					markSkipped(item, conflictMap);
				} else {
					item.setConflicted(true);
				}
			}
		} else {
			// Both sides are present: with equal ids, an unmodified base keeps local and a
			// modified one goes to checkVersion; with different ids, the item is always flagged as
			// a conflict.
			if (sameId(item.getBase(), item.getRef())) {
				if (!isModified(item.getBase())) {
					keepLocal(item, conflictMap);
				} else {
					checkVersion(item, item.getRef(), baseMap, conflictMap, behaviors);
				}
			} else {
				// 同一IDではない
				item.setConflicted(true);
			}
		}
	}

	/**
	 * Diagrams ask the history manager whether they were modified; any other object counts as
	 * modified when it has any history operation.
	 */
	private boolean isModified(Object base) {
		ModifyHistoryManager mgr = ModifyHistoryManager.getManager();
		if (isDiagram(base)) {
			return mgr.isModified(base);
		}
		return mgr.getHistoryOperation(base) != null;
	}

	private boolean isDiagram(Object base) {
		return TypeChecker.isInstance(base, interactionDiagramClass == null ? (interactionDiagramClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionDiagram")) : interactionDiagramClass)
		|| TypeChecker.isInstance(base, stateChartDiagramClass == null ? (stateChartDiagramClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram")) : stateChartDiagramClass)
		|| TypeChecker.isInstance(base, mindMapDiagramClass == null ? (mindMapDiagramClass = classForName("JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram")) : mindMapDiagramClass);
	}

	/**
	 * Finds the ref package of obj, either obj itself or the package that owns it in the ref
	 * behaviors. For example, a ref package of version 3 whose document package with the same id
	 * also has version 3 takes the ref side through markSkipped; version 4 there flags a conflict.
	 */
	private void checkVersion(DiffItem item, Object obj,
		HashMap baseMap, HashMap conflictMap, List behaviors) {

		UPackage ref = null;
		if (obj instanceof UPackage) {
			ref = (UPackage)obj;
		} else {
			UElement uml = toElement(obj);
			if (uml != null) {
				ref = ModelTraversal.findOwningPackage(behaviors, uml);
			}
		}

		// A deleted-package version of -1 means none is recorded for this id; any other value is
		// compared with the ref version instead of looking at baseMap.
		int dv = ref == null ? -1 :
			ModifyHistoryManager.getManager().getDeletedPackageVersion(ref.getId());
		if (dv != -1) {
			if (dv == ref.getVersion()) {
	   			markSkipped(item, conflictMap);
			} else {
				item.setConflicted(true);
			}
			return;
		}

		// Climbs owning packages until one exists in baseMap. When no ancestor matches, the item
		// keeps its current flags.
		while (true) {
			if (ref == null) {
				break;
			}
			UPackage base = (UPackage)baseMap.get(ref.getId());

			if (base != null) {
				if (base.getVersion() == ref.getVersion()) {
		   			markSkipped(item, conflictMap);
				} else {
					item.setConflicted(true);
				}
				break;
			}
			ref = ModelTraversal.findOwningPackage(behaviors, ref);
		}
	}

	/**
	 * Objects of mixed or other kinds are never treated as having the same id.
	 */
	private boolean sameId(Object obj1, Object obj2) {
		if (obj1 instanceof UElement && obj2 instanceof UElement) {
			return ((UElement) obj1).getId().equals(((UElement) obj2).getId());
		} else if (obj1 instanceof UPresentation && obj2 instanceof UPresentation) {
			return ((UPresentation) obj1).getId().equals(((UPresentation) obj2).getId());
		}
		return false;
	}

	/**
	 * Keeps the document side: the item is deselected and cleared of modified and conflicted flags
	 * before propagate receives the whole item list.
	 */
	private void keepLocal(DiffItem item, HashMap conflictMap) {
		item.setSelected(false);
		item.setModified(false);
		item.setConflicted(false);
		item.propagate(elements);
	}

	/**
	 * Takes the ref side without asking: the item is selected, marked modified, cleared of
	 * conflict and remembered in mergedItems before propagate runs.
	 */
	private void markSkipped(DiffItem item, HashMap conflictMap) {
		item.setSelected(true);
		item.setModified(true);
		item.setConflicted(false);
		mergedItems.add(item); // 処理済みを覚えておく。
		item.propagate(elements);
	}

    /**
     * Ids with no package in refMap are skipped, so the array can be shorter than pkgIds; null is
     * returned when no id resolves.
     */
    private int[] collectVersions(HashMap refMap, List pkgIds) {
		List packages = new ArrayList();
		for (int i = 0; i < pkgIds.size(); i++) {
			UPackage pkg = (UPackage) refMap.get(pkgIds.get(i));
			if (pkg != null) {
				packages.add(pkg);
			}
		}
		int[] versions = null;
		if (!packages.isEmpty()) {
			versions = new int[packages.size()];
			for (int i = 0; i < packages.size(); i++) {
				versions[i] = ((UPackage)packages.get(i)).getVersion();
			}
		}
		return versions;
	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError. That is an Error, so it passes the
	 * catch (Exception) in execute.
	 */
	public static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ignored) {
			throw new NoClassDefFoundError(ignored.getMessage());
		}
	}

	/**
	 * Static accessor used by the anonymous worker in notifyServer to read the private field.
	 */
	public static ServerLongCommand getServerCommand(
		ImportModelByUUIDCommand cmd) {
		return cmd.serverCommand;
	}
}
