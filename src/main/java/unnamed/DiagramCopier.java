/*
 * Copies clipboard presentations into a target UML diagram, cloning their models and rewiring the
 * clones to one another. filterForDiagramType expands or prunes a selection for each diagram kind:
 * it adds partition contents, substates, message ends and sub-elements, and it drops dangling
 * links and orphan messages. copyDiagram runs filterForDiagram, clones the presentations' models
 * through cloneModel and registers the presentations with the target. postProcessCopy then relinks
 * transitions, messages, roles, instances, notes and swimlanes. Cloning and relinking share the
 * context store and the clonedModels map, which holds each original/clone pair in both directions.
 * Every relink step must run after all cloning, because it resolves references through that map.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITerminationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectFlowStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TerminationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TextPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityGraph;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationEndRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaborationDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStubState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleActivityGraph;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationEndRole;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifierRole;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleCollaborationDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleComment;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleCompositeState;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDependency;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleInstance;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleMessage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePartition;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleTransition;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * ダイアグラムのコピー＆ペーストの実装
 * 
 */
public class DiagramCopier {

    /**
     * Created on first use and shared. context therefore carries over from one copy to the next.
     */
    private static DiagramCopier instance;

    /**
     * Target store for the current copy, assigned by copyDiagram. Every addEntity call and every
     * Simple* wrapper built during cloning and relinking is given this value, so it has to be set
     * before any other step runs.
     */
    private EntityStore context;
    
    /**
     * Filled by cloneModel and read by every relink step. Cleared at the start of each copy.
     */
    private Map clonedModels = new HashMap();

    /**
     * インスタンスを返します。
     * 
     * @return インスタンス
     */
    public static DiagramCopier getInstance() {
        // Created lazily; every later call returns the same object, so both context and
        // clonedModels persist between pastes.
        if (instance == null) {
            instance = new DiagramCopier();
        }
        return instance;
    }

    /**
     * ダイアグラムのタイプに従い、クリップボードにコピーされたプレゼンテーションから無効なものを除外します。
     * 
     * @param targetDiagram 対象ダイアグラム
     * @param pastedPresentations クリップボードにコピーされたプレゼンテーション
     * @return フィルタ後のプレゼンテーション配列
     */
    public IUPresentation[] filterForDiagramType(
        UDiagram targetDiagram,
        IUPresentation[] pastedPresentations) {

        IUPresentation[] validPresentations = null;

        // The per-type collectors below work on this reduced array. The statechart and activity
        // collectors add substates and partition contents back from the model side.
        IUPresentation[] filtered =
            PresentationHelper.removeCompositeChildren(pastedPresentations);

        if (targetDiagram instanceof UStateChartDiagram) {

            // The activity test sits inside the statechart branch, so collectActivityPresentations
            // is reached only by diagrams that are also UStateChartDiagram.
            if (targetDiagram instanceof UActivityDiagram) {
                validPresentations = collectActivityPresentations(filtered);
            } else {
                validPresentations = collectStateChartPresentations(filtered);
            }
            
        } else if (targetDiagram instanceof UCollaborationDiagram) {

            validPresentations = filterCollaborationPresentations(filtered);

        } else if (targetDiagram instanceof USequenceDiagram) {

            validPresentations = filterSequencePresentations(filtered);

        } else {

            // Every remaining diagram kind gets the sub-elements of its classifier, instance and
            // package presentations appended.
            validPresentations = filterPackagePresentations(filtered);
        }
        return validPresentations;
    }

    /**
     * ダイアグラムをコピーします。
     * 
     * @param context コピー先のEntityStore
     * @param targetDiagram 対象のダイアグラム
     * @param pastedPresentations クリップボードにコピーされたプレゼンテーション
     */
    public void copyDiagram(
        EntityStore context,
        UDiagram targetDiagram,
        IUPresentation[] pastedPresentations) {

        // Must come first: filterForDiagram's statechart path builds a SimpleCompositeState from
        // context, and so does every wrapper used during cloning.
        this.context = context;
        // Emptying the map here means no lookup during this paste can return a clone made by an
        // earlier paste.
        clonedModels.clear();

        // クリップボードの内容をフィルタにかける
        pastedPresentations = filterForDiagram(
            targetDiagram,
            PresentationHelper.extractPresentations(pastedPresentations, false));

        // copyPresentations clones and registers everything before DepthAssigner runs on the same
        // filtered array. An IllegalModelTypeException is only logged and not rethrown, and
        // nothing done before it is undone here.
        try {
            copyPresentations(pastedPresentations, new UPresentation[0], targetDiagram);
            DepthAssigner.assignDepths(targetDiagram, pastedPresentations);
        } catch (IllegalModelTypeException e) {
            ErrorReporter.debugPrint("CloneDiagram#execute() : exception = " + e);
            AppLog.logException(e);
        }
    }

    /**
     * プレゼンテーションのコレクションを操作し、コピーに必要な要素を加えます。
     * 
     * @param presentations チェック済みのプレゼンテーション配列
     * @return アクティビティ・ダイアグラムのコピーに必要なプレゼンテーションの配列
     */
    private IUPresentation[] collectActivityPresentations(IUPresentation[] presentations) {
        // models keeps only the models of the selected presentations, so only partitions the user
        // selected are expanded. validModels grows as partition contents are appended.
        List models = new ArrayList();
        List validModels = new ArrayList();
        List validPresentations = new ArrayList(Arrays.asList(presentations));

        // プレゼンテーションからモデルを抽出する
        for (int i = 0; i < presentations.length; ++i) {
            UModelElement model = presentations[i].getModel();
            if (model != null) {
                models.add(model);
                validModels.add(model);
            }
        }
        
        // パーティションの中身を追加する
        addPartitionContents(models, validModels, validPresentations);
        
        // Runs after the partition contents were appended, so vertices that came in through a
        // partition also contribute their transitions.
        for (int i = 0; i < validModels.size(); ++i) {
            UModelElement element = (UModelElement)validModels.get(i);
            if (element != null && element instanceof UStateVertex) {
                addOwnedTransitions(validModels, validPresentations, element);
            }
        }
        // The list goes through DrawingUtil.removeDuplicates before conversion. The statechart
        // collector below returns its list without this step.
        return PresentationHelper.toPresentationArray(
            DrawingUtil.removeDuplicates(validPresentations));
    }

    /**
     * パーティションに含まれる要素を追加します。
     * 
     * @param models プレゼンテーションから得られたモデルのリスト
     * @param validModels 処理に必要なモデルのリスト
     * @param validPresentations 処理に必要なプレゼンテーションのリスト
     */
    private void addPartitionContents(List models, List validModels, List validPresentations) {
        for (int i = 0; i < models.size(); ++i) {
            UModelElement element = (UModelElement)models.get(i);
            if (element != null && element instanceof UPartition) {
                // Each content not yet in validModels is appended along with its first
                // presentation. Contents selected directly, or already added from another
                // partition, are not appended a second time.
                List contents = ((UPartition)element).getContents();
                for (int j = 0; j < contents.size(); ++j) {
                    UModelElement modelElement = (UModelElement)contents.get(j);
                    if (validModels.contains(modelElement) == false) {
                        validModels.add(modelElement);
                        // Takes index 0, so every partition content must have at least one
                        // presentation.
                        validPresentations.add(modelElement.getPresentations().get(0));
                    }
                }
            }
        }
    }
    
    /**
     * 状態遷移を追加します。
     * 
     * @param validModels 処理に必要なモデルのリスト
     * @param validPresentations 処理に必要なプレゼンテーションのリスト
     * @param element 遷移元の状態頂点
     */
    private void addOwnedTransitions(
        List validModels,
        List validPresentations,
        UModelElement element) {
        
        // Scans only transitions leaving this vertex. The source end needs no check because the
        // vertex itself is already in validModels.
        List outgoings = ((UStateVertex)element).getOutgoings();
        for (int j = 0; j < outgoings.size(); ++j) {
            UTransition transition = (UTransition)outgoings.get(j);
            
            // Skips internal transitions (those with an internal-transition owner) and transitions
            // whose target is outside the copy, so every added transition has both of its ends
            // pasted.
            if (transition.getInternalTransitionInv() != null
                || validModels.contains(transition.getTarget()) == false) {
                continue;
            }
            // A transition whose own presentation was selected already has its model in
            // validModels, so its presentation is not appended twice.
            if (validModels.contains(transition) == false) {
                validPresentations.add(transition.getPresentations().get(0));
            }
        }
    }

    /**
     * プレゼンテーションのコレクションを操作し、コピーに必要な要素を加えます。
     * 
     * @param presentations チェック済みのプレゼンテーション配列
     * @return ステートチャート・ダイアグラムのコピーに必要なプレゼンテーションの配列
     */
    private IUPresentation[] collectStateChartPresentations(IUPresentation[] presentations) {
        // Same pipeline as the activity collector, but with composite-state expansion in place of
        // partition expansion.
        List models = new ArrayList();
        List validModels = new ArrayList();
        List validPresentations = new ArrayList(Arrays.asList(presentations));

        // プレゼンテーションからモデルを抽出する
        for (int i = 0; i < presentations.length; ++i) {
            UModelElement model = presentations[i].getModel();
            if (model != null) {
                models.add(model);
                validModels.add(model);
            }
        }
        // 複合状態の場合、子要素を追加していく
        addCompositeSubvertexes(models, validModels, validPresentations);

        // Iterates the grown validModels, so substates added by addCompositeSubvertexes also bring
        // in their outgoing transitions.
        for (int i = 0; i < validModels.size(); ++i) {
            UModelElement element = (UModelElement)validModels.get(i);
            if (element != null && element instanceof UStateVertex) {
                addOwnedTransitions(validModels, validPresentations, element);
            }
        }

        // No duplicate pass here; the containment checks in the two helpers keep additions unique.
        return PresentationHelper.toPresentationArray(validPresentations);
    }

    /**
     * 複合状態に含まれる要素をすべて追加します。
     * 
     * @param models プレゼンテーションから得られたモデルのリスト
     * @param validModels 処理に必要なモデルのリスト
     * @param validPresentations 処理に必要なプレゼンテーションのリスト
     */
    private void addCompositeSubvertexes(
        List models,
        List validModels,
        List validPresentations) {
        
        // Only composites among the originally selected models are expanded. getAllSubSubvertexes
        // is given a fresh list to fill.
        for (int i = 0; i < models.size(); ++i) {
            UModelElement element = (UModelElement)models.get(i);
            // 複合状態の場合、子供状態を追加する
            if (element != null && element instanceof UCompositeState) {
                List subVertexes =
                    ((UCompositeState) element).getAllSubSubvertexes(new ArrayList());
                for (int j = 0; j < subVertexes.size(); ++j) {
                    UStateVertex subElement = (UStateVertex)subVertexes.get(j);
                    // A substate that was selected directly, or reached through another composite,
                    // is not added again. Its first presentation is taken, so at least one must
                    // exist.
                    if (validModels.contains(subElement) == false) {
                        validModels.add(subElement);
                        validPresentations.add(subElement.getPresentations().get(0));
                    }
                }
            }
        }
    }

    /**
     * コラボレーション・ダイアグラムをコピーする場合に、コピーに必要な要素だけを取り出し 残りを除外します。
     * 
     * @param presentations あらかじめチェック済みのプレゼンテーション配列
     * @return フィルタ後のプレゼンテーション配列
     */
    private IUPresentation[] filterCollaborationPresentations(
        IUPresentation[] presentations) {

        List validPresentations = new ArrayList(Arrays.asList(presentations));

        // Example: roles A and B, a link L between them and a message M on L. If A, L and M are
        // selected, L is dangling because B is missing, and M is removed because L is gone.
        List invalidPresentations = collectDanglingPresentations(presentations);

        validPresentations.removeAll(invalidPresentations);

        return PresentationHelper.toPresentationArray(validPresentations);
    }

    /**
     * ダングリング状態にあるプレゼンテーションをすべて集め返します。 ダングリングリンク、接続されていないメッセージをすべて返します。
     * 
     * @param targets プレゼンテーションのリスト
     * @return 条件に合致したプレゼンテーションのリスト
     */
    private List collectDanglingPresentations(IUPresentation[] targets) {

        List invalids = new ArrayList();

        // 孤立リンクを集める
        List danglingLinks = collectDanglingLinks(targets);
        // Dangling links are recorded first so that the message scan below can be run on the
        // selection without them.
        invalids.addAll(danglingLinks);

        // リンクがない接続されていないメッセージを集める
        List rest = new ArrayList(Arrays.asList(targets));
        // With dangling links removed from rest, a message whose link is dangling finds no link in
        // rest and is discarded as well.
        rest.removeAll(danglingLinks);
        invalids.addAll(collectMessagesWithoutLinks(
            PresentationHelper.toPresentationArray(rest)));

        return invalids;
    }

    /**
     * プレゼンテーション・リストを走査して リンク・プレゼンテーションが対象に含まれないメッセージ・プレゼンテーションをすべて集め返します。
     * 
     * @param targets プレゼンテーションのリスト
     * @return 条件に合致したプレゼンテーションのリスト
     */
    private List collectMessagesWithoutLinks(IUPresentation[] targets) {

        List invalids = new ArrayList();
        List tmp = new ArrayList();
        tmp.addAll(Arrays.asList(targets));

        for (int i = 0; i < tmp.size(); ++i) {

            IUPresentation item = (IUPresentation) tmp.get(i);

            if (item instanceof IMessageCLPresentation) {

                IMessageCLPresentation msg = (IMessageCLPresentation) item;

                ILinkPresentation lp = msg.getLinkPresentation();
                // A message presentation is kept only when its link presentation is among the
                // scanned presentations. Non-message presentations are never added to invalids
                // here.
                if (tmp.contains(lp) && !invalids.contains(lp)) {
                    continue;
                }
                invalids.add(item);
                    
            }
        }
        return invalids;
    }

    /**
     * プレゼンテーション・リストを走査してダングリングリンク・プレゼンテーションを すべて集め返します。 プレゼンテーションの中に
     * 両端(始点と終点)のうち、どちらかがが含まれていないリンク・プレゼンテーションだちを集める。
     * 
     * @param targets プレゼンテーションのリスト
     * @return 条件に合致したプレゼンテーションのリスト
     */
    private List collectDanglingLinks(IUPresentation[] targets) {

        List invalids = new ArrayList();
        List tmp = new ArrayList();
        tmp.addAll(Arrays.asList(targets));

        for (int i = 0; i < tmp.size(); ++i) {

            IUPresentation item = (IUPresentation) tmp.get(i);
            // プレゼンテーションがリンクプレゼンテーションかチェック
            if (item instanceof ILinkPresentation) {

                ILinkPresentation lp = (ILinkPresentation) item;
                IUPresentation source = lp.getSourcePresentation();
                IUPresentation target = lp.getTargetPresentation();

                // Both end presentations must be in the list. A link with a missing or null end
                // fails contains and is marked dangling.
                if (tmp.contains(source) && tmp.contains(target)) {
                    continue;
                }
                invalids.add(item);
            }
        }
        return invalids;
    }

    /**
     * シーケンス・ダイアグラムの場合に、 ペーストに必要な要素だけを取り出し残りは削除します。
     * 
     * @param presentations あらかじめチェック済みのプレゼンテーション配列
     * @return フィルタ後のプレゼンテーション配列
     */
    private IUPresentation[] filterSequencePresentations(
    	IUPresentation[] presentations) {
    	    
    	// Works in three passes: drop activations and orphan messages, drop return messages whose
    	// activator is missing, then add message ends and destroy-related items back.
    	List validPresentations = new ArrayList(Arrays.asList(presentations));
        List invalidPresentations = new ArrayList(); // 削除するプレゼンテーションを入れる
        List returnPresentations = new ArrayList(); // 削除するプレゼンテーションを集める
        // Holds every non-null model of the selection, not only messages. Senders, receivers and
        // activators are tested against it.
        List messages = extractModels(presentations); // メッセージ
        List destroyMessages = new ArrayList();   // 破棄のメッセージを入れる
    	
        // アクティベーションを削除する
        collectActivations(validPresentations, returnPresentations);
        // 送信側か受信側がコピー対象に含まれないメッセージを削除する
        collectOrphanMessages(validPresentations, returnPresentations, messages);
        // Each listed presentation is removed once through remove(Object).
        invalidPresentations.addAll(returnPresentations);
        for(int i = 0; i < invalidPresentations.size(); ++i){
        	validPresentations.remove(invalidPresentations.get(i));
        }
    	
    	// 対応するメッセージのないリターンを削除する
    	returnPresentations = new ArrayList();
    	// Rebuilt from the full original selection, so a return message is kept when its activator
    	// was selected, even if that activator was dropped as an orphan in the first pass.
    	messages = extractModels(presentations);
    	collectReturnMessages(validPresentations, returnPresentations, messages);
        invalidPresentations.clear();
        invalidPresentations.addAll(returnPresentations);
        for(int i = 0; i < invalidPresentations.size(); ++i){
        	validPresentations.remove(invalidPresentations.get(i));
        }
        
        // メッセージの両端と破棄メッセージを追加する
        collectDestroyMessages(validPresentations, destroyMessages);
        // Additions come after all removals, so an activation dropped earlier returns whenever a
        // kept message starts or ends on it. The duplicates this creates are removed below.
        for(int i = 0; i < destroyMessages.size(); ++i){
        	validPresentations.add(destroyMessages.get(i));
        }

        return PresentationHelper.toPresentationArray(
            DrawingUtil.removeDuplicates(validPresentations));
    }

    /**
     * プレゼンテーションの配列からモデルを収集します。
     * 
     * @param sources プレゼンテーションの配列
     * @return モデルのリスト
     */
    private List extractModels(IUPresentation[] sources) {
        // Skips presentations without a model, so list positions need not match the array.
        List models = new ArrayList();
        for (int i = 0; i < sources.length; ++i) {
            UModelElement model = sources[i].getModel();
            if (model != null) {
                models.add(model);
            }
        }
        return models;
    }

    /**
     * アクティベーション・プレゼンテーションをすべて リターンプレゼンテーションのリストに追加します。
     * 
     * @param sources プレゼンテーションの配列
     * @param returns リターンプレゼンテーションのリスト
     */
    private void collectActivations(List sources, List returns) {

        for (int i = 0; i < sources.size(); ++i) {
            IUPresentation presentation = (IUPresentation) sources.get(i);

            // Every activation is collected for removal. Activations survive only when
            // collectDestroyMessages adds them back as message ends.
            if ((presentation instanceof IActivationPresentation)) {
                returns.add(presentation);
            }
        }
    }

    /**
     * リターンプレゼンテーションのうちそれに対応するメッセージプレゼンテーションがないものを リターンプレゼンテーションのリストに追加します。
     * 
     * @param sources プレゼンテーションの配列
     * @param returns リターンプレゼンテーションのリスト
     * @param models コピー対象のモデルのリスト
     */
    private void collectReturnMessages(List sources, List returns, List models) {

        // リターンを集める
        for (int i = 0; i < sources.size(); ++i) {
            IUPresentation presentation = (IUPresentation) sources.get(i);

            if ((presentation instanceof IMessagePresentation)) {
                IMessagePresentation messageCLPresentation =
                    (IMessagePresentation) presentation;
                // The model of every IMessagePresentation is cast to UMessage.
                UMessage msg = (UMessage)messageCLPresentation.getModel();
                
                // 対応するメッセージがあるか
                if (msg.isReturnMsg() 
                    && models.contains(msg.getActivator()) == false) {
                    returns.add(presentation);
                }
            }
        }
    }

    /**
     * 送信側か受信側がモデルのリストに含まれないメッセージと終端の プレゼンテーションをリターンプレゼンテーションのリストに追加します。
     * 
     * @param sources プレゼンテーションの配列
     * @param returns リターンプレゼンテーションのリスト
     * @param models コピー対象のモデルのリスト
     */
    private void collectOrphanMessages(List sources, List returns, List models ) {

        for (int i = 0; i < sources.size(); ++i) {
            IUPresentation presentation = (IUPresentation) sources.get(i);

            // Termination presentations are included because their model is a UMessage as well, so
            // a termination goes when its message's sender or receiver was not selected.
            if ((presentation instanceof IMessagePresentation)
                || (presentation instanceof ITerminationPresentation)) {
                UMessage msg =
                    (UMessage) presentation.getModel();
             // 送信側か受信側がコピー対象に含まれない
             if (models.contains(msg.getSender()) == false
                 || models.contains(msg.getReceiver()) == false) {

                 returns.add(presentation);
             }
            }
        }
    }

    /**
     * メッセージの両端と、終端に対応する破棄メッセージを追加します
     * 
     * @param sources プレゼンテーションの配列
     * @param returns 追加するプレゼンテーションのリスト
     */
    private void collectDestroyMessages(List sources, List returns) {

        // Iterates sources while writing only to returns, so the list being scanned does not
        // change during the loop.
        for (int i = 0; i < sources.size(); ++i) {
            IUPresentation presentation = (IUPresentation) sources.get(i);

            if ((presentation instanceof IMessagePresentation)) {
                
                collectMessageEnds(sources, returns, presentation);
            } else if (presentation instanceof ITerminationPresentation) {

                collectDestroyIncomeMessage(sources, returns, presentation);
            }
        }
    }

    /**
     * 破棄されるメッセージの入力を追加します
     * 
     * @param sources プレゼンテーションの配列
     * @param returns 追加するプレゼンテーションのリスト
     * @param p 終端プレゼンテーション
     */
    private void collectDestroyIncomeMessage(List sources, List returns, IUPresentation p) {
        // Goes from the termination to its related activation and then to that activation's
        // destroy income message. Nothing is added when either is null.
        IActivationPresentation activationPresentation =
            ((ITerminationPresentation) p).getRelatedAp();

        if (activationPresentation != null) {

            IMessagePresentation m =
                activationPresentation.getDestroyIncomeMessage();
            if (m != null) {
            	returns.add(m);
            	// Each end presentation of the destroy message is added only if it is in neither
            	// the kept list nor the additions already made.
            	if (returns.contains(m.getSourcePresentation()) == false 
            		&& sources.contains(m.getSourcePresentation()) == false) {
            		returns.add(m.getSourcePresentation());
            	}
            	if (returns.contains(m.getTargetPresentation()) == false 
            		&& sources.contains(m.getTargetPresentation()) == false) {
            		returns.add(m.getTargetPresentation());
            	}
            }
        }
    }

    /**
     * メッセージの両端を追加します
     * 
     * @param sources プレゼンテーションの配列
     * @param returns 追加するプレゼンテーションのリスト
     * @param p メッセージプレゼンテーション
     */
    private void collectMessageEnds(List sources, List returns, IUPresentation p) {
        IMessagePresentation messageCLPresentation =
            (IMessagePresentation) p;
        // The source is added without a containment check; any duplicate is removed by the
        // caller's removeDuplicates.
        IUPresentation src =
            messageCLPresentation.getSourcePresentation();
        returns.add(src);
        
        // The target is cast to IActivationPresentation, so every message reaching this method
        // must end on an activation.
        IActivationPresentation tar =
            (IActivationPresentation) messageCLPresentation
                .getTargetPresentation();
        returns.add(tar);

        // A destroy message also brings along the termination tied to its target activation when
        // that termination was not selected.
        if (messageCLPresentation.isDestroyMsgPresentation()) {
            if (sources.contains(tar.getRelatedTp()) == false) {
                returns.add(tar.getRelatedTp());
            }
        }
    }
    
    /**
     * その他のダイアグラムの場合に、 子要素のプレゼンテーションを補います。
     * 
     * @param presentations あらかじめチェック済みのプレゼンテーション配列
     * @return フィルタ後のプレゼンテーション配列
     */
    private IUPresentation[] filterPackagePresentations(
        IUPresentation[] presentations) {
              
        // Sub-elements are collected only from the original list, so elements appended below are
        // not scanned again.
        ArrayList list = new ArrayList(Arrays.asList(presentations));
        List subElements = collectSubElements(list);
        addMissingElements(list, subElements);
        
        return PresentationHelper.toPresentationArray(list);
    }
    
    /**
     * 子供プレゼンテーションをすべて捜し集めてリストに返します。
     * 
     * @param presentations 配列の対象
     * @return 子供プレゼンテーションのリスト
     */
    private List collectSubElements(List presentations) {

        List subElements = new ArrayList();
        for (Iterator iter = presentations.iterator(); iter.hasNext();) {
            IUPresentation presentation = (IUPresentation)iter.next();

            // Classifier and instance presentations are given an empty list to fill; package
            // presentations return their own list.
            if (presentation instanceof IClassifierPresentation) {
                List subs = 
                    ((IClassifierPresentation)presentation).getAllSubSubElements(
                        new ArrayList());
                subElements.addAll(subs);
            } else if (presentation instanceof IInstancePresentation) {
                List subs = 
                    ((IInstancePresentation)presentation).getAllSubSubElements(
                        new ArrayList());
                subElements.addAll(subs);
            } else if (presentation instanceof IPackagePresentation) {
                List subs = 
                    ((IPackagePresentation)presentation).getAllSubSubElements();
                subElements.addAll(subs);
            }
        }
        return subElements;
    }

    /**
     * プレゼンテーションのリストに不足があるなら補います。
     * 
     * @param presentations プレゼンテーション・リスト
     * @param missings 不足プレゼンテーションのリスト
     */
    private void addMissingElements(List presentations, List missings) {

        for (Iterator iter = missings.iterator(); iter.hasNext();) {
            IUPresentation element = (IUPresentation)iter.next();

            // Skips sub-elements that were already selected, so no presentation appears twice.
            if (presentations.contains(element) == false) {
                presentations.add(element);
            }
        }
    }

    /**
     * @param presentations 対象のプレゼンテーション
     * @param invalidMsgs 不正なメッセージ
     * @param targetDiagram 貼り付け対象のダイアグラム
     * @throws IllegalModelTypeException モデル例外
     */
    private void copyPresentations(
	    IUPresentation[] presentations,
	    IUPresentation[] invalidMsgs, 
		UDiagram targetDiagram)
        throws IllegalModelTypeException {

    	// Receives the destroy terminations that separateDestroyMessages sets aside.
    	List destroys = new ArrayList();
    	
    	separateDestroyMessages(presentations, destroys, invalidMsgs, targetDiagram);
    	
    	// A second SimpleDiagram over the same context and diagram registers the deferred
    	// terminations.
    	SimpleDiagram spt = new SimpleDiagram(context, targetDiagram);
    	
    	for(int i = 0; i < destroys.size(); ++i) {
    		UPresentation p = (UPresentation)destroys.get(i);
    		
    		// Destroy terminations are handled last because their model is the destroy message. It
    		// must be swapped for that message's clone, which exists only after the message
    		// presentation has gone through cloneModel.
    		if (p instanceof TerminationPresentation) {
                
                // Still the source message, because the termination never went through cloneModel.
                UMessage msg = (UMessage)p.getModel();
    			// Looked up from source to clone in the two-way map.
    			UMessage relsModel = (UMessage)clonedModels.get(msg);
                p.setModel(relsModel);
                // Same order as other presentations: store the presentation first, then register
                // it with the diagram under its new model.
                context.addEntity(p);
                spt.addPresentation(p, relsModel);
    		}
    	}
    	
    	// Relinking runs only after every model has been cloned and every termination points at a
    	// clone, so each lookup sees the full clonedModels map.
    	postProcessCopy(targetDiagram, presentations);
    }

    /**
     * @param presentations 対象のプレゼンテーション
     * @param destroys 破棄メッセージのリスト
     * @param invalidMsgs 不正なメッセージのリスト
     * @param targetDiagram 対象のダイアグラム
     * @throws IllegalModelTypeException モデル例外
     */
    private void separateDestroyMessages(
	    IUPresentation[] presentations,
        List destroys,
        IUPresentation[] invalidMsgs, 
		UDiagram targetDiagram)
 		throws IllegalModelTypeException {

    	// Registers each non-deferred presentation with the target diagram.
    	SimpleDiagram dmds = new SimpleDiagram(context, targetDiagram);
    	
        for (int i = 0; i < presentations.length; ++i) {
        	
        	IUPresentation p = presentations[i];
        	
        	// Only TerminationPresentation instances whose UMessage is a destroy message are
        	// deferred. Other terminations are cloned like any presentation.
        	if ((p instanceof TerminationPresentation)
        			&& ((UMessage) p.getModel()).isDestroyMsg()) {
        		
        		destroys.add(p);
        		continue;
        	} 
        	
        	// Cloning comes before registration, so p.getModel() below already returns the clone.
        	copyNonTextPresentation(targetDiagram, p);
        	
        	// プレゼンテーションをコンテキストに追加します。
        	context.addEntity(p);
        	// Registers the presentation with whatever model it now has: the clone, or the
        	// untouched original for note anchors, text and models that doCopyModel declines.
        	dmds.addPresentation(p, p.getModel());
        }
    }

    /**
     * @param diagram コピー先のダイアグラム
     * @param p コピーするプレゼンテーション
     * @throws IllegalModelTypeException モデル例外
     */
    private void copyNonTextPresentation(UDiagram diagram, IUPresentation p)
 			throws IllegalModelTypeException {
    	
		// Note anchors and text presentations keep their current model. cloneModel itself also
		// returns early for presentations without a model.
		if( !(p instanceof NoteAnchorPresentation) &&
		        !(p instanceof TextPresentation) ) {
		    
		    cloneModel(diagram, p);
		}
	}

    /**
     * プレゼンテーションから繋がるモデルをリストに返します。
     * 
     * @param sources プレゼンテーション配列
     * @return モデルリスト
     */
    public List getModelList(IUPresentation[] sources) {
        // Null models are skipped, so indexes in the result need not match the input array.
        List models = new ArrayList();
        for (int i = 0; i < sources.length; ++i) {
            UModelElement me = sources[i].getModel();
            if (me != null) {
                models.add(me);
            }
        }
        return models;
    }

    /**
     * このコピーを行うダイアグラムの種別と、あらかじめ絞られているプレゼンテーションを前提に さらにフィルタ処理を行うメソッドです。
     * 
     * @param diagram 対象のダイアグラム
     * @param validPresentations チェック済みのプレゼンテーション配列
     * @return フィルタ処理後のプレゼンテーション配列
     */
    public IUPresentation[] filterForDiagram(
        UDiagram diagram,
        IUPresentation[] validPresentations) {

        IUPresentation[] returnValues = null;

        // Each diagram kind gets its own pruning. Class and use case diagrams are recognised by
        // their diagram type string.
        if (diagram instanceof UStateChartDiagram) {
        	
            returnValues = filterStateChartPresentations(
            	diagram, 
            	validPresentations);
        } else if (diagram instanceof USequenceDiagram) {
        	
            returnValues = filterSequenceDiagram(
                diagram, 
                validPresentations);
        } else if (diagram.getDiagramType().equals("Class Diagram")
        		|| diagram.getDiagramType().equals("UseCase Diagram")) {

            returnValues = filterModelPackages(diagram, validPresentations);
    	} else {
    		// Other diagrams get the input array back unchanged, not a copy.
    		returnValues = validPresentations;
    	}
        
        return returnValues;
    }
    
    /**
     * プレゼンテーションをチェックし、無効なものを取り除きます。 不正な参照を持つパッケージなど
     * @param diagram 対象のダイアグラム 
     * @param validPresentations あらかじめチェック済みのプレゼンテーション
     * @return フィルタ処理後のプレゼンテーション
     */
    private IUPresentation[] filterModelPackages(UDiagram diagram, IUPresentation[] validPresentations) {
        List copiedPs = new ArrayList();
        IUPresentation[] returnValues = null;

        for (int i = 0; i < validPresentations.length; i++) {
            copiedPs.add(validPresentations[i]);
        }

        // 名前空間がモデルでないとき、名前空間を持たないモデルパッケージはコピーできない
        if (!(diagram.getNamespace() instanceof UModel)) {
            List noValidNameSpacePs = new ArrayList();

            for (int i = 0; i < validPresentations.length; i++) {
                // モデルパッケージのとき 
                if (validPresentations[i] instanceof ModelPresentation) {
                    // Only ModelPresentation instances with a null container are affected;
                    // contained model packages pass through.
                    if (((ModelPresentation) validPresentations[i]).getContainer() == null) {
                    	// 含有の取得
                        noValidNameSpacePs.addAll(((ModelPresentation) validPresentations[i])
                                        .getAllSubSubElements());
                        noValidNameSpacePs.add(validPresentations[i]);
                    }
                }
            }
            copiedPs.removeAll(noValidNameSpacePs);
        }
        // The result is typed UPresentation[], so toArray throws ArrayStoreException if any
        // element is not a UPresentation.
        returnValues = new UPresentation[copiedPs.size()];
        returnValues = (UPresentation[]) copiedPs.toArray(returnValues);

        return returnValues;
    }
    
    /**
     * シーケンス・ダイアグラムにおいてオブジェクトとメッセージの 接続が存在しない場合、それらをペースト対象から除外します。
     * メッセージをコピーする場合も同様です。
     * 
     * @param diagram 対象のダイアグラム
     * @param validPresentations あらかじめチェック済みのプレゼンテーション配列
     * @return フィルタ処理後のプレゼンテーション配列
     */
    private IUPresentation[] filterSequenceDiagram(
        UDiagram diagram,
        IUPresentation[] validPresentations) {

        ArrayList allPs = new ArrayList(Arrays.asList(validPresentations));
        List models = getModelList(validPresentations); 
        ArrayList noMsgAp = new ArrayList();
        UPresentation[] ret = null;
        
        // Collects activations with no message among the selected models and isolates them. Their
        // removal from the list happens below.
        isolateUnlinkedActivations(allPs, models, noMsgAp);

        for (int i = 0; i < noMsgAp.size(); i++) {
            allPs.remove(noMsgAp.get(i));
        }
        ret = new UPresentation[allPs.size()];
        ret = (UPresentation[]) allPs.toArray(ret);

        return ret;
    }

    /**
     * @param allPs 現在のプレゼンテーションのリスト
     * @param models チェック済みのモデルのリスト
     * @param noMsgAp 選択不可能なアクティベーションリスト
     */
    private void isolateUnlinkedActivations(ArrayList allPs, List models,
            ArrayList noMsgAp) {
        for (int i = 0; i < allPs.size(); i++) {
            UPresentation p = (UPresentation) allPs.get(i);
            if (p instanceof ActivationPresentation) {
                ActivationPresentation activationP = (ActivationPresentation) p;
                boolean hasMsg = false;
                // The flag is passed through both checks and never reset, so the result is true
                // when any incoming or any outgoing message was selected. Example: one outgoing
                // message selected and no incoming one gives false, then true, and the activation
                // is kept.
                hasMsg = hasIncomeMessageIn(models, activationP, hasMsg);
                hasMsg = hasOutMessageIn(models, activationP, hasMsg);
                if (!hasMsg) {
                    noMsgAp.add(p);
                    // isolate() is called on the clipboard presentation itself, not on a copy.
                    activationP.isolate();
                }
            }
        }
    }
    
    /**
     * @param models モデルのリスト
     * @param activationP 対象のアクティベーション
     * @param hasMsg メッセージ状況のフラグ
     * @return 戻りフラグ
     */
    private boolean hasIncomeMessageIn(
    	List models, 
    	ActivationPresentation activationP, 
		boolean hasMsg) {
    	
        // Every element of the list is cast to MessagePresentation.
        List incomeMsgs = activationP.getAllIncomeMessages();
        for (int j = 0; j < incomeMsgs.size(); j++) {
            UMessage message =
                ((UMessage) ((MessagePresentation) incomeMsgs
                    .get(j)).getModel());
            // Returns true on the first selected message; otherwise returns the flag it was given.
            if (models.contains(message)) {
                hasMsg = true;
                break;
            }
        }
        return hasMsg;
    }
    
    /**
     * @param models モデルのリスト
     * @param activationP 対象のアクティベーション
     * @param hasMsg メッセージ状況のフラグ
     * @return 戻りフラグ
     */
    private boolean hasOutMessageIn(List models, ActivationPresentation activationP, boolean hasMsg) {
        // Mirrors hasIncomeMessageIn for outgoing messages; it returns the incoming result
        // unchanged when no outgoing message matches.
        List outMsgs = activationP.getAllOutMessages();
        for (int j = 0; j < outMsgs.size(); j++) {
            UMessage message = (UMessage) ((MessagePresentation) outMsgs.get(j)).getModel();
            if (models.contains(message)) {
                hasMsg = true;
                break;
            }
        }
        return hasMsg;
    }

    /**
     * ステートチャート・ダイアグラムのフィルタリングを行います。
     * @param diagram 対象のダイアグラム
     * @param validPresentations あらかじめチェック済みのプレゼンテーション配列
     * @return フィルタ後のプレゼンテーション配列
     */
    public UPresentation[] filterStateChartPresentations(
        UDiagram diagram, 
        IUPresentation[] validPresentations) {

    	ArrayList invalidIUPs = new ArrayList();
    	ArrayList validIUPArray = new ArrayList(Arrays.asList(validPresentations));
    	List models = getModelList(validPresentations); 
        // The pseudostate, stub and submachine checks run only for statechart diagrams.
        // Orphan-transition removal below runs in every case.
        if (diagram instanceof UStateChartDiagram) {
        	collectStateChartSpecials(diagram, validPresentations, invalidIUPs, models);
        }
        // Runs after the special checks, so transitions touching a rejected presentation are
        // dropped as well.
        removeOrphanTransitions(validPresentations, invalidIUPs, validIUPArray, models);
        // Every kept element is cast to UPresentation.
        UPresentation[] ret = new UPresentation[validIUPArray.size()];
        for (int i = 0; i < validIUPArray.size(); i++) {
            ret[i] = (UPresentation) validIUPArray.get(i);
        }
        return ret;
    }

    /**
     * @param validPresentations あらかじめチェック済みのプレゼンテーション配列
     * @param invalidIUPs 無効なプレゼンテーション
     * @param validIUPArray 有効なプレゼンテーション
     * @param models モデルのリスト
     */
    private void removeOrphanTransitions(IUPresentation[] validPresentations,
			ArrayList invalidIUPs, ArrayList validIUPArray, List models) {
    	
		// The models of rejected presentations are also taken out of models, so the transition
		// check below treats them as missing.
		for (int i = 0; i < invalidIUPs.size(); i++) {
			UPresentation p = (UPresentation) invalidIUPs.get(i);
			validIUPArray.remove(p);
			models.remove(p.getModel());
		}

		for (int i = 0; i < validPresentations.length; i++) {
			IUPresentation p = validPresentations[i];
			if (p.getModel() instanceof UTransition) {
			    UTransition trans = (UTransition) p.getModel();
			    UStateVertex source = trans.getSource();
			    UStateVertex target = trans.getTarget();
			    if (models.contains(source) == false 
			    		|| models.contains(target) == false) {
			        validIUPArray.remove(p);
			        p.isolate();
			    }
			}
		}
    }

    /**
     * ステートチャート・ダイアグラムでの特殊要素のフィルタリングを行います。
     * 
     * @param diagram コピー先のダイアグラム
     * @param presentations あらかじめチェック済みのプレゼンテーション配列
     * @param invalidIUPs 無効なプレゼンテーションのリスト
     * @param models モデルのリスト
     */
    private void collectStateChartSpecials(
        UDiagram diagram,
        IUPresentation[] presentations, 
        ArrayList invalidIUPs, 
        List models) {
        
        boolean overInit = false;
        boolean overHistory = false;
        boolean overStub = false;
        boolean overSubmachine = false;
        // The top state of the target diagram's state machine. The initial and history checks
        // below test what this top level already holds.
        UCompositeState topState =
            (UCompositeState) ((UStateChartDiagram) diagram)
                .getStateMachine().getTop();
        SimpleCompositeState spTop = 
            new SimpleCompositeState(context, topState);

        int initialStateCount = 0;
        int historyStateCount = 0;
        for (int i = 0; i < presentations.length; i++) {
            if (presentations[i].getModel() instanceof UPseudostate) {
            	UPseudostate pseudo =
                    (UPseudostate) presentations[i].getModel();
                UPseudostateKind kind = pseudo.getKind();
                // Only pseudostates whose container was not pasted are checked. These land at the
                // top level in relinkStateVertices; pseudostates inside a pasted composite keep
                // their container.
                if (models.contains(pseudo.getContainer()) == false) {
					// 初期状態が重複しているかチェック 
                    if (kind.equals(UPseudostateKind.INITIAL)) {
                        // Example: three top-level initial states are pasted. The first is kept,
                        // the second and third are rejected, and overInit is set after the loop.
                        ++initialStateCount;
                        if (initialStateCount > 1) {
                            if (invalidIUPs
                                .contains(presentations[i]) == false) {

                                invalidIUPs.add(presentations[i]);
                            }
                        }
                    }
					// 履歴状態が重複しているかチェック
                    if (kind.equals(UPseudostateKind.DEEP_HISTORY)
                        || kind.equals(UPseudostateKind.SHALLOW_HISTORY)) {

                        ++historyStateCount;
                        if (historyStateCount > 1) {
                            if (invalidIUPs.contains(presentations[i]) == false) {
                                invalidIUPs.add(presentations[i]);
                            }
                        }
                    }
                    // 初期状態がコピーできないかチェック
                    if (kind.equals(UPseudostateKind.INITIAL)
                        && spTop.hasInitialState(topState)) {
                        if (isNotInitialState(spTop, pseudo)) {
                            if (invalidIUPs.contains(presentations[i]) == false) {
                                invalidIUPs.add(presentations[i]);
                            }
                            overInit = true;
                        }
                    } else if (
                        (kind.equals(UPseudostateKind.DEEP_HISTORY)
                            || kind.equals(UPseudostateKind.SHALLOW_HISTORY))
                            && spTop.hasHistory(topState)) {
                        // History pseudostates use the same isNotInitialState test, comparing them
                        // with spTop.getInitialState().
                        if (isNotInitialState(spTop, pseudo)) {
                            if (invalidIUPs.contains(presentations[i]) == false) {
                                invalidIUPs.add(presentations[i]);
                            }
                            overHistory = true;
                        }
                    }
                }
            } else if (presentations[i].getModel() instanceof UStubState) {
                
                // A false result means the stub's submachine state was not pasted or refers to the
                // target diagram. The stub is then rejected and flagged.
                if (!isStubStateExcluded(
                    models,
                    (UStubState) presentations[i].getModel(),
                    diagram)) {

                    invalidIUPs.add(presentations[i]);
                    overStub = true;
                }

            } else if (presentations[i].getModel() instanceof USubmachineState) {
            	USubmachineState sub = 
                    (USubmachineState) presentations[i].getModel();
                UStateMachine submode = sub.getSubmachine();
                // A submachine state whose submachine belongs to the target diagram is rejected.
                if (submode != null && submode.getDiagram() == diagram) {
                    invalidIUPs.add(presentations[i]);
                    overSubmachine = true;
                }
            }
        }
        // The duplicate counts set their flags here, because the duplicate branches in the loop
        // only collect presentations.
        if (initialStateCount > 1) {
            overInit = true;
        }

        if (historyStateCount > 1) {
            overHistory = true;
        }

        // At most one message is reported, even if several flags are set.
        reportCopyRestriction(overInit, overHistory, overStub, overSubmachine);
    }

    /**
     * スタブ状態をペーストできるかを判定します。
     * @param models ペースト対象のモデル
     * @param stub スタブ状態
     * @param diagram 対象のダイアグラム
     * @return 親のサブマシン状態がペースト対象に含まれ、そのサブマシンが対象のダイアグラムのものでない場合に真
     */
    private boolean isStubStateExcluded(List models, UStubState stub,
			UDiagram diagram) {
		
		// The stub's container is cast to USubmachineState, so a stub with any other container
		// fails here.
		USubmachineState sub = (USubmachineState) stub.getContainer();
		// Returns true only when the containing submachine state is pasted and its submachine is
		// null or belongs to another diagram. Example: submachine null gives true.
		if (models.contains(sub)) {
		    UStateMachine submode = sub.getSubmachine();
		    if (submode != null && submode.getDiagram() == diagram) {
		        return false;
		    }
		    return true;
		}
		return false;
	}

    /**
     * コピーの制限がかかってる場合警告を出します。
     * 
     * @param overInit 初期状態がコピーできない時に真
     * @param overHistory 履歴状態がコピーできない時に真
     * @param overStub スタブ状態がコピーできない時に真
     * @param overSubmachine サブマシン状態が対象のダイアグラムを参照する時に真
     */
    private void reportCopyRestriction(boolean overInit, boolean overHistory,
			boolean overStub, boolean overSubmachine) {
		
		// The else-if chain reports one message in the order initial, history, submachine, stub.
		// Example: overHistory and overStub both true report only the history message.
		if (overInit) {
		    AppLog.reportError("uml","InitialStateCopyForbidden");
		} else if (overHistory) {
		    // 履歴状態はコピーできません。
		    AppLog.reportError("uml","HistoryStateCopyForbidden");
		} else if (overSubmachine) {
		    // サブマシン状態がダイアグラム上のステートマシンをコピーすることはできません。
		    AppLog.reportError("uml","SubmachineStateForbidToSelf");
		} else if (overStub) {
		    // スタブ状態を含むサブマシン状態がペースト対象に含まれないときは、ペーストできません。
		    AppLog.reportError("uml","StubStateCopyForbidden");
		}
	}

	/**
     * スタートステートかどうかを判定します。
     * 
     * @param spTop 複合ステート
     * @param pseudo 対象のステート
     * @return スタートステートでない場合に真
     */
    public boolean isNotInitialState(
    	SimpleCompositeState spTop,
        UStateVertex pseudo) {
        
        boolean overInit = true;
        // Identity comparison: true for any vertex other than the top's current initial state,
        // including when that initial state is null.
        if (spTop.getInitialState() == pseudo) {
            overInit = false;
        }
        return overInit;
    }
    
	/**
     * モデルのコピーを行います。
     * 
     * @param diagram コピー先のダイアグラム
     * @param src 参照元プレゼンテーション
     * @throws IllegalModelTypeException モデル例外
     */
	private void cloneModel(UDiagram diagram, IUPresentation src)
			throws IllegalModelTypeException {
		
		// Presentations without a model are left as they are and get no entry in clonedModels.
		if (src.getModel() == null) return;
			
		// When doCopyModel declines, the presentation keeps its source model and no map entry is
		// made, so relink lookups for it return null.
		if( SimpleUmlUtil.doCopyModel(diagram, src)) {
		    
			// オブジェクトのクローンを作る
			UModelElement element = (UModelElement) src.getModel().clone();
            UModelElement clone = element;
            
            // 元のモデルとクローンを相互に対応付ける
            clonedModels.put(clone, src.getModel());
            clonedModels.put(src.getModel(), clone);
            
            // 参照モデルをリセットする
			clone = resetModelForDiagram(diagram, clone);

			// モデルを参照するプレゼンテーションのモデルもコピー先をモデルに変更する。
			src.setModel(clone);
			// Clones go into the copy's context store; the presentation is added separately by
			// separateDestroyMessages.
			context.addEntity(clone);
            
		} 
	}

	/**
	 * コピーされた要素の参照モデルを、コピー先のダイアグラムに合わせて設定します。
     * @param diagram コピー先のダイアグラム
     * @param clone コピーされた要素
     * @return 参照モデルを設定した要素
     */
	public UModelElement resetModelForDiagram(UDiagram diagram, UModelElement clone) {
	    // Uses the current project's store for SimpleUmlUtil, not the context field.
	    JomtEntityStore target = AppContext.projectController.getCurrentProject().doc;
	    // Stays null for element kinds that no branch handles, and validReferenceModel is then
	    // called with a null owner.
	    UModelElement owner = null;
	    
	    if (diagram instanceof UStateChartDiagram) {
	        owner = findStateMachineOwner(diagram, clone, owner); 
		} else if (diagram instanceof UInteractionDiagram) {
            owner = findInteractionOwner(diagram, clone, owner);
		} else if (clone instanceof UInstance) {
		    owner = diagram.getNamespace();
		}
		
		// A static setter on SimpleUmlUtil; it must precede validReferenceModel, which is called
		// through the same utility class.
		SimpleUmlUtil.setEntityStore(target);
		SimpleUmlUtil.validReferenceModel(clone, owner);
		// Clears any presentations the clone carries.
		clone.removeAllPresentations();
		return clone;
	}

    /**
     * @param diagram 対象のダイアグラム
     * @param clone コピー先の要素
     * @param owner オーナー
     * @return このクラスの新しい有効な参照
     */
    private UModelElement findInteractionOwner(UDiagram diagram,
            UModelElement clone,
			UModelElement owner) {
		
		if (clone instanceof UClassifierRole || clone instanceof UAssociationRole) {
		    
		    // Classifier roles and association roles are owned by the interaction diagram's
		    // collaboration.
		    owner = ((UInteractionDiagram)diagram).getCollaboration();
		
		} else if (clone instanceof UMessage) {
		    
		    // メッセージはコラボレーションの最初のインタラクションに属する
		    owner = (UModelElement)((UInteractionDiagram)
		        diagram).getCollaboration().getInteractions().get(0);
		}
		return owner;
	}

    /**
     * @param diagram 対象のダイアグラム
     * @param clone 対象の要素
     * @param owner 現在のオーナー
     * @return このクラスが新たな有効な参照を設定する場合に返される
     */
    private UModelElement findStateMachineOwner(
	    UDiagram diagram, 
	    UModelElement clone,
	    UModelElement owner) {
		
		// Only transitions get an owner: the activity graph on activity diagrams, the state
		// machine otherwise. Other elements keep the owner passed in.
		if (diagram instanceof UActivityDiagram) {
            if (clone instanceof UTransition) {
		        owner = ((UActivityDiagram)diagram).getActivityGraph();
		    }
		} else {
		    if (clone instanceof UTransition){
		        owner = ((UStateChartDiagram)diagram).getStateMachine();
		    }
		}
		return owner;
	}
    
    /**
     * コピーされたモデルを目的のダイアグラムに適した形に加工します
     * 各ダイアグラム向けに処理を行う
     * @param diagram ペーストされたダイアグラム
     * @param pasted ペーストされたプレゼンテーション
     */
    public void postProcessCopy(UDiagram diagram, IUPresentation[] pasted) {

        // Uses the same dispatch as filterForDiagramType, so each diagram kind is relinked by the
        // routine that matches its filter.
        if (diagram instanceof UStateChartDiagram) {
            if (diagram instanceof UActivityDiagram) {
                relinkActivityDiagram(diagram, pasted);
            } else {
                relinkStateChartCopy(diagram, pasted);
            }
        } else if (diagram instanceof UCollaborationDiagram) {
            relinkCollaboration(diagram, pasted);
        } else if (diagram instanceof USequenceDiagram) {
            relinkSequenceDiagram(diagram, pasted);
        } else {
            relinkInstances(diagram, pasted);
        }
        
        // Note anchors and tagged values are fixed for every diagram kind, after the type-specific
        // relinking.
        relinkNoteAnchors(diagram, pasted);
        
        copyTaggedValues(pasted);
        
        // Every pasted note gets the diagram's parent as an annotated element. This requires a
        // UComment model and a SimpleDiagram wrapper from SimpleUmlUtil.getSimpleUml.
        for (int i = 0; i < pasted.length; i++) {
            if (pasted[i] instanceof NotePresentation) {
                SimpleComment spt =
                    (SimpleComment) SimpleUmlUtil.getSimpleUml((UComment) pasted[i]
                        .getModel());
                spt
                    .addAnnotatedElement(((SimpleDiagram) SimpleUmlUtil
                        .getSimpleUml(diagram)).getParent());
            }
        }
         
        // Numbering runs last, after senders, receivers, activators and predecessor/successor
        // links are in place.
        if (diagram instanceof UCollaborationDiagram) {
            SimpleCollaborationDiagram cStore = 
                new SimpleCollaborationDiagram(context, diagram);
            cStore.setAllMessageIndex();
        } else if(diagram instanceof USequenceDiagram) {
        	
        	SequenceDiagramLayoutUtil.numberMessages(
        		(USequenceDiagram)diagram);
        }
    }

    /**
     * タグ付き値の所有者をプレゼンテーションのモデルに設定します。
     * 
     * @param presentations コピーされたプレゼンテーション
     */
	private void copyTaggedValues(IUPresentation[] presentations) {
		for (int i = 0; i < presentations.length; ++i) {
		    if (presentations[i].getModel() != null) {
		        List taggedValues = 
		            presentations[i].getModel().getTaggedValue();

		        for (Iterator iter = taggedValues.iterator(); iter.hasNext();) {
		            UTaggedValue val = (UTaggedValue) iter.next();
		            // Points each tagged value's back-reference at this presentation's model;
		            // values already pointing there are left alone.
		            if (val.getInvTaggedValue() != presentations[i].getModel()) {
		                val.setInvTaggedValue(presentations[i].getModel());
		            }
		        }
		    }
		}
	}

    /**
     * コピーされたアソシエーション・ロールを適切なクラシファイヤー・ロールに 結び付けなおします。
     * 
     * @param diagram コピー先のダイアグラム
     * @param element アソシエーション・ロール・モデル
     */
	private void relinkAssociationRoles(
            UInteractionDiagram diagram,
            UModelElement element) {
        
        // element is the pasted clone; its connection ends are retyped in place.
        UAssociationRole clone = (UAssociationRole) element;
        List ends = clone.getConnections();

        for (int i = 0; i < ends.size(); ++i) {
            UAssociationEndRole end = (UAssociationEndRole) ends.get(i);
            SimpleAssociationEndRole spAssEndRole =
                new SimpleAssociationEndRole(context, end);
            UClassifierRole origin = (UClassifierRole) end.getType();
            UClassifierRole cloned = 
                (UClassifierRole) clonedModels.get(origin);
            // When the end's type was not pasted, the end keeps its current type.
            if (cloned != null) {
                spAssEndRole.setType(cloned);
            }
        }
    }

    /**
     * インスタンス、リンク、依存関係の関係を適切に保持します。
     * 
     * @param diagram 対象のダイアグラム
     * @param presentations 作成されたプレゼンテーションの配列
     */
	private void relinkInstances(UDiagram diagram, IUPresentation[] presentations) {

        // Instances and links are relinked first, dependencies afterwards over the same
        // presentations.
        List models = getModelList(presentations);
        for (int i = 0; i < models.size(); ++i) {
            Object obj = models.get(i);
            if (obj instanceof UInstance) {

                UInstance ins = (UInstance) obj;
                relinkInstanceOwner(ins);

            } else if (obj instanceof ULink) {
                relinkLink((ULink) obj);
            }
        }        
        relinkDependencies(presentations);
    }

	/**
	 * インスタンス間の依存関係の関係を保持します。
	 * 
	 * @param presentations 作成されたプレゼンテーションの配列
	 */
	private void relinkDependencies(IUPresentation[] presentations) {

		for (int i = 0; i < presentations.length; ++i) {
			// Only dependencies that SimpleUmlUtil identifies as lying between instances are
			// relinked.
			if (SimpleUmlUtil.isDependencyBetweenInstance(presentations[i])) {
				// After copying, this is the presentation's model, which is the pasted clone.
				UDependency ori = (UDependency) presentations[i].getModel();
				// The reverse map entry, which gives the model the clone was made from.
				UDependency cloned = (UDependency) clonedModels.get(ori);
				// The first supplier and client are read from that source model and mapped to
				// their clones where possible.
				UModelElement oriSupplier = (UModelElement) cloned.getSupplier().get(0);
				UModelElement oriClient = (UModelElement) cloned.getClient().get(0);
				UModelElement clonedSupplier = 
				    (UModelElement) clonedModels.get(oriSupplier);
				UModelElement clonedClient = 
				    (UModelElement) clonedModels.get(oriClient);
				
				SimpleDependency spDep = new SimpleDependency(context, ori);
				// Example: a supplier that was pasted with the dependency is replaced by its
				// clone; one that was not pasted is set as read from the source model.
				if (clonedSupplier != null) {
				    spDep.setSupplier(clonedSupplier);
				} else {
				    spDep.setSupplier(oriSupplier);
				}
				if (clonedClient != null) {
				    spDep.setClient(clonedClient);
				} else {
				    spDep.setClient(oriClient);
				}
			}
		}
	}

	/**
     * @param link コピー先の要素
     */
	private void relinkLink(ULink link) {
		// Owner first, then ends; both resolve through clonedModels.
		relinkLinkOwner(link);
		relinkLinkEnds(link);
	}

	/**
     * @param link コピー先の要素
     */
	private void relinkLinkEnds(ULink link) {
		// linkEndの追加
		List ends = link.getConnections();
		for (int j = 0; j < ends.size(); ++j) {
		    // 該当するインスタンス（クローンされたもの）を取得する
		    ULinkEnd end = (ULinkEnd) ends.get(j);
            // Each end's instance is looked up in clonedModels. Only ends whose instance has a map
            // entry are attached to it, through SimpleInstance.addLinkEnd.
            UInstance instance =
                end.getInstance();
            
            UInstance referen = 
                (UInstance) clonedModels.get(instance);
            if (referen != null) {
                SimpleInstance spInstance = new SimpleInstance(context, referen);
                spInstance.addLinkEnd(end);
            }
		}
	}

    /**
     * @param link コピー先の要素
     */
	private void relinkLinkOwner(ULink link) {
		// Links without an owner are skipped.
		UInstance instance = link.getOwner();
		
		if (instance != null) {
			
		    UInstance reInstance = 
		        (UInstance) clonedModels.get(instance);
			
		    // Each entity is recorded with EntityStore before it is changed, here and in
		    // relinkInstanceOwner.
		    EntityStore.recordModifyIfActive(link);
		    // Set even when no clone exists. Example: an owner that was not pasted makes
		    // reInstance null, and the link is left without an owner.
		    link.setOwner(reInstance);
            
            if (reInstance != null) {
                EntityStore.recordModifyIfActive(reInstance);
                reInstance.addOwnedLink(link);
            }
		}
	}

    /**
     * @param instance コピー先のインスタンス
     */
	private void relinkInstanceOwner(UInstance instance) {
		
	    // Same rule as relinkLinkOwner: the owner becomes the owner's clone, or null when the
	    // owner was not pasted.
	    UInstance owner = instance.getOwner();
		if (owner != null) {
		    
			UInstance reOwner =
			    (UInstance) clonedModels.get(owner);
            EntityStore.recordModifyIfActive(instance);
            instance.setOwner(reOwner);

            if (reOwner != null) {
                EntityStore.recordModifyIfActive(reOwner);
                reOwner.addOwnedInstance(instance);
            }
		}
	}

    /**
     * コピーされた被包含ノートを適切なクラスなどの要素に結び付けなおします。
     * 
     * @param diagram 貼り付け対象のダイアグラム
     * @param presentations ペーストされたプレゼンテーションの配列
     */
    private void relinkNoteAnchors(
        UDiagram diagram,
        IUPresentation[] presentations) {
        
        // Membership checks run against the pasted presentations only.
        List tmp = new ArrayList(Arrays.asList(presentations));
        
        for (int i = 0; i < presentations.length; ++i) {
            
            if (presentations[i] instanceof NoteAnchorPresentation) {
                
                NoteAnchorPresentation anchor =
                    (NoteAnchorPresentation) presentations[i];
                IUPresentation source = anchor.getSourcePresentation();
                IUPresentation target = anchor.getTargetPresentation();

                // Anchors with an end outside the paste are skipped.
                if (tmp.contains(source) == false 
                        || tmp.contains(target) == false) {
                    continue;
                }

                // Called in both directions because either end may be the note;
                // relinkNoteAnnotations ignores a source that is not a note.
                relinkNoteAnnotations(source, target);
                relinkNoteAnnotations(target, source);
                
            }
        }
    }

    /**
     * @param source コピー元のプレゼンテーション
     * @param target コピー先のプレゼンテーション
     */
	private void relinkNoteAnnotations(
	        IUPresentation source, 
            IUPresentation target) {
	    
		if (source instanceof NotePresentation) {
			
			// The pasted note's model, which is the clone; the lookup below returns its source
			// comment.
			UComment comment = (UComment) source.getModel();
	        UComment cloned =
	            (UComment) clonedModels.get(comment); 
			
			if (cloned != null) {
				
				// The annotated elements are read from the source comment.
				List anno = cloned.getAnnotatedElement();
				
				for (int j = 0; j < anno.size(); j++) {
					
					UModelElement element = (UModelElement) anno.get(j);
                    UModelElement clonedAnno = 
                        (UModelElement) clonedModels.get(element);

                    SimpleComment spc = new SimpleComment(context, comment);
        
                    // Annotates the target's model when it is the clone of an annotated element,
                    // or when it is that element itself because it was not cloned. The loop stops
                    // at the first match.
                    if (clonedAnno != null
                        && target.getModel() == clonedAnno) {
                        spc.addAnnotatedElement(clonedAnno);
                        break;
                    } else if (target.getModel() == element) {
						spc.addAnnotatedElement(element);
						break;
					}
				}
			}
		}
	}

    /**
     * コピーされたシーケンス・ダイアグラムのメッセージを適切な接続に結び付けなおします。
     * 必要に応じてクラシファイヤー・ロールの位置を揃えます。
     * 
     * @param diagram コピー先のダイアグラム
     * @param presentations プレゼンテーションの配列
     */
    private void relinkSequenceDiagram(
        UDiagram diagram,
        IUPresentation[] presentations) {

        // Each message is relinked through its own presentation; activations and classifier roles
        // are handled in the same pass.
        List allPs = new ArrayList(Arrays.asList(presentations));
        List models = getModelList(presentations); 
        UInteractionDiagram sequenceDiagram = (UInteractionDiagram)diagram;
        for (int i = 0; i < allPs.size(); i++) {
            UPresentation p = (UPresentation) allPs.get(i);
            if (p instanceof ActivationPresentation) {
                relinkActivation(models, p);
            } else if (p instanceof MessagePresentation) {
                relinkMessage(p);
            } else if (p instanceof ClassifierRolePresentation) {
                relinkClassifierRole(sequenceDiagram, p.getModel());
            }
        }
        
        // Runs after the per-element pass. Branch parents are rebuilt before alignMessageBranches
        // sets predecessor and successor.
        alignClassifierRoles(allPs);
        relinkBranchMessages(allPs);
        alignMessageBranches(allPs);
    }

    /**
     * アクティベータを持つメッセージの前後のメッセージを設定しなおします。
     * 
     * @param allPs ペーストされたプレゼンテーション
     */
	private void alignMessageBranches(List allPs) {
        for (int i = 0; i < allPs.size(); i++) {
            UPresentation p =
                    (UPresentation) allPs.get(i);
            if (p instanceof MessagePresentation) {
                MessagePresentation mp = (MessagePresentation) p;
                UMessage msg = (UMessage)mp.getModel();
                // The null check on the model comes first, so getActivator is never called on a
                // null message; messages without an activator are skipped.
                if (mp.getModel() == null || msg.getActivator() == null) {
                    continue;
                }
				linkMessageOrder(msg, mp, context);
			}
		}
	}

    /**
     * @param allPs ペーストされたプレゼンテーション
     */
	private void relinkBranchMessages(List allPs) {
		// Collects each distinct first branch parent, then rebuilds each parent's branches.
		List parentMessage = new ArrayList();

		collectBranchParents(allPs, parentMessage);
		
		for (int i = 0; i < parentMessage.size(); i++) {
            relinkBranchAt(parentMessage, i);
        }
	}

    /**
     * @param parentMessage 親メッセージ
     * @param i ループ用インデックス
     */
	private void relinkBranchAt(List parentMessage, int i) {
		MessagePresentation parent =
		    (MessagePresentation) parentMessage.get(i);
		// The branch list is read from the parent presentation.
		List branchs = parent.getAllBrachMessage();
		UMessage parentModel = (UMessage)parent.getModel();
		// Resolved through clonedModels; when the parent's model has an entry, that message's
		// first presentation becomes the parent.
		UMessage clonedParent = 
		    (UMessage) clonedModels.get(parentModel);
		MessagePresentation activateParent = null;
		if (clonedParent != null) {
		    activateParent = (MessagePresentation) clonedParent
		        .getPresentations().get(0);
		}
		for (int j = 0; j < branchs.size(); j++) {
			MessagePresentation branch =
			    (MessagePresentation) branchs.get(j);
            UMessage branchModel = (UMessage)branch.getModel();
			UMessage clone =
			     (UMessage) clonedModels.get(branchModel);
			if (clone != null) {
				MessagePresentation cP = 
				    (MessagePresentation) clone.getPresentations().get(0);
				// Existing branch parents are cleared before linking both ways, so each resolved
				// branch ends with one parent.
				cP.removeAllBrachParentMessage();
				if (activateParent != null) {
					cP.addBrachParentMessage(activateParent);
					activateParent.addBrachMessage(cP);
				} else {
					// 親メッセージがない場合、子の一つを親として設定します。
					activateParent = cP;
				}
			}
		}
	}

    /**
     * @param allPs ペーストされたプレゼンテーション
     * @param parentMessage 親のメッセージ
     */
	private void collectBranchParents(List allPs, List parentMessage) {
		for (int i = 0; i < allPs.size(); i++) {
            UPresentation p =
                    (UPresentation) allPs.get(i);
            if (p instanceof MessagePresentation) {
                MessagePresentation mp = (MessagePresentation) p;	
                // Only branch messages with at least one parent count, and only their first parent
                // is taken.
                if (mp.isBranchMessage() && mp.getAllBrachParentMessage().size() > 0) {
                    MessagePresentation temp =
                        (MessagePresentation) mp.getAllBrachParentMessage().get(0);
                    if (!parentMessage.contains(temp)) {
                        parentMessage.add(temp);
                    }
                }
            }
        }
	}

    /**
     * @param allPs ペーストされたプレゼンテーション
     */
	private void alignClassifierRoles(List allPs) {
		for (int i = 0; i < allPs.size(); i++) {
		    UPresentation p = (UPresentation) allPs.get(i);
		    if (p instanceof ClassifierRolePresentation) {
                ClassifierRolePresentation cp = (ClassifierRolePresentation) p;
                ActivationPresentation createApsth = (ActivationPresentation) cp.getCreateActivation();
                // Roles without a create activation are aligned to the top; roles created by a
                // message keep their position.
                if (createApsth == null) {
                    cp.alignToTop();
                }
            }
        }
	}

    /**
     * @param p ペーストされたプレゼンテーション
     */
	private void relinkMessage(UPresentation p) {
        // The pasted message, the clone; the lookup below returns its source.
        UMessage message = ((MessagePresentation) p).getMessage();
        
        SimpleMessage spMessage = new SimpleMessage(context, message);
        
        UMessage clonedModel =
            (UMessage) clonedModels.get(message);
        
        //sender,receiverを張りなおす
        UClassifierRole oriSender = 
            clonedModel.getSender();
        UClassifierRole oriReceiver = 
            clonedModel.getReceiver();
        // The source message's sender and receiver are mapped to their clones; a role that was not
        // pasted maps to null.
        UClassifierRole ori =
            (UClassifierRole) clonedModels.get(oriSender);
        UClassifierRole dest = 
            (UClassifierRole) clonedModels.get(oriReceiver);
        spMessage.setSender(ori);
        spMessage.setReceiver(dest);
        
        //activator
        UMessage activator = clonedModel.getActivator();
        
        if (activator != null) {
            UMessage actSt =
                (UMessage) clonedModels
                    .get(activator);
            // The activator is mapped to its clone and set only when the source message has one.
            spMessage.setActivator(actSt);
        }
    }

    /**
     * @param models モデルのリスト
     * @param p アクティベーション・プレゼンテーション
     */
	private void relinkActivation(List models, UPresentation p) {
        ActivationPresentation aP =
            (ActivationPresentation) p;
        UMessage activator = aP.getActivator();
        
        if (activator != null) {
            // The activator is replaced by whatever clonedModels maps it to, which is null when
            // there is no entry.
            aP.setActivator((UMessage) clonedModels
                        .get(activator));
        }
        
        adjustActivationLayout(models, aP);
        adjustActivation(models, aP);
    }

    private void adjustActivation(List models, ActivationPresentation aP) {
    }

    private void adjustActivationLayout(List models, ActivationPresentation aP) {
    }

    /**
     * メッセージの送信元アクティベーション上の位置から、 前後のメッセージを設定しなおします。
     * 
     * @param msgModel メッセージ・モデル
     * @param msgPre メッセージ・プレゼンテーション
     * @param context コピー先のEntityStore
     */
    public void linkMessageOrder(
            UMessage msgModel,
            MessagePresentation msgPre, 
            EntityStore context) {
        
        UMessage pre = null;
        UMessage suc = null;
        
        // Uses the y of the message's first point.
        double locationY = msgPre.getAllPoints()[0].y;
        // The source presentation is cast, so the message must start on an ActivationPresentation.
        ActivationPresentation aP =
            (ActivationPresentation) msgPre.getSourcePresentation();
        IMessagePresentation predecessor = 
            aP.getTopOutMessage(locationY);
        IMessagePresentation successor = 
            aP.getBottomOutMessage(locationY);

        SimpleMessage spMsg = new SimpleMessage(context, msgModel);
        
        if (predecessor != null) {
            pre =
                (UMessage) predecessor.getModel();
        }
        if (successor != null) {
            suc =
                (UMessage) successor.getModel();
        }
        // The models of the out messages returned on either side of that y become predecessor and
        // successor; either may be null.
        spMsg.setPredecessorAndSuccessor(pre, suc);
    }

    /**
     * コピーされたコラボレーション・ダイアグラムのアソシエーション・ロールとメッセージを 適切な要素に結び付けなおします。
     * 
     * @param diagram コピー先のダイアグラム
     * @param presentations ペーストされたプレゼンテーション
     */
    private void relinkCollaboration(
        UDiagram diagram,
        IUPresentation[] presentations) {
        
        List models = getModelList(presentations); 
        UInteractionDiagram interaction = (UInteractionDiagram)diagram;
        for (int i = 0; i < models.size(); ++i) {
            UModelElement element = (UModelElement) models.get(i);
            // Association roles and messages are relinked. Classifier roles need nothing here, and
            // other kinds are ignored.
            if (element instanceof UAssociationRole) {

                relinkAssociationRoles(interaction, element);
            } else if (!(element instanceof UClassifierRole)) {
                if (element instanceof UMessage) {
                    relinkMessageElement(element);
                }
            }
        }
    }

    /**
     * @param element メッセージ要素
     */
	private void relinkMessageElement(UModelElement element) {
		UMessage clone = (UMessage) element;
		SimpleMessage spMessage = new SimpleMessage(context, clone);
		
		// Communication connection first, then sender and receiver, which also yields the source
		// message that activator and successor are read from.
		relinkCommunication(clone, spMessage);

		// sender,receiverを張りなおす
		UMessage message = relinkSenderReceiver(clone, spMessage);

		relinkActivator(spMessage, message);

		relinkSuccessor(spMessage, message);
	}

    /**
     * @param message1 設定対象のメッセージ
     * @param message2 対応する元のメッセージ
     */
	private void relinkSuccessor(SimpleMessage message1, UMessage message2) {
		// successor
		List successors = message2.getSuccessors();
		// Walks the source message's successor chain until it finds a message with a clone.
		if (successors.size() > 0) {

		    boolean succExists = false;
		    UMessage msg = (UMessage) successors.get(0);
		    
		    while (!succExists) {
		        UMessage cSuc =
		            (UMessage) clonedModels.get(msg);

		        // Example: A→B→C with only A and C pasted. B has no clone, so the walk moves on to
		        // C, and A's clone gets C's clone as successor. If no message in the chain
		        // resolves, nothing is set.
		        if (cSuc != null) {
		            message1.setSuccessor(cSuc);
		            succExists = true;
		            break;
		        }
		        if (msg.getSuccessors().size() > 0) {
		            msg = (UMessage)msg.getSuccessors().get(0);
		            continue;
		        }
		        succExists = true;
		    }
		}
	}

    /**
     * @param message1 設定対象のメッセージ
     * @param message2 対応する元のメッセージ
     */
	private void relinkActivator(SimpleMessage message1, UMessage message2) {
		UMessage activator = message2.getActivator();
		if (activator != null) {
			// Set even when the activator was not pasted, in which case the value is null.
			message1.setActivator((UMessage) clonedModels.get(activator));
		}
	}

    /**
     * @param clone クローン
     * @param spMessage クローン化されたメッセージ
     * @return 対応する元のメッセージ
     */
	private UMessage relinkSenderReceiver(UMessage clone, SimpleMessage spMessage) {
		// The lookup from the clone returns its source message, which the caller reuses.
		UMessage message = (UMessage) clonedModels.get(clone);
		
		UClassifierRole sender = message.getSender();
		spMessage.setSender((UClassifierRole) clonedModels.get(sender));
		
		UClassifierRole receiver = message.getReceiver();
		spMessage.setReceiver((UClassifierRole) clonedModels.get(receiver));
		return message;
	}

	/**
     * @param clone クローン
     * @param spMessage クローン化されたメッセージ
     */
	private void relinkCommunication(UMessage clone, SimpleMessage spMessage) {
		// CommunicationConnection
		UAssociationRole assRole = clone.getCommunicationConnection();
		// Sets the connection only when the association role has a clone. The message presentation
		// is then tied to the first presentation of that cloned role.
		UAssociationRole cAssRole = 
		    (UAssociationRole) clonedModels.get(assRole);
		if (cAssRole != null) {
			spMessage.setCommunicationConnection(cAssRole);

			MessageCLPresentation mP = 
                (MessageCLPresentation) clone.getPresentations().get(0);
			LinkPresentation lP = 
			    (LinkPresentation) cAssRole.getPresentations()
			    	.get(0);
			mP.setLinkPresentation(lP);
		}
	}

    /**
     * @param diagram コピー先のダイアグラム
     * @param element 要素
     */
	private void relinkClassifierRole(
		UInteractionDiagram diagram, UModelElement element) {
		
		UClassifierRole role = (UClassifierRole)element;
		SimpleClassifierRole spClsRole = 
            new SimpleClassifierRole(context, role);
		// Moves the role into the target diagram's collaboration.
		spClsRole.setNamespace(diagram.getCollaboration(), role);
	}

    /**
     * @param diagram 対象のダイアグラム
     * @param presentations ペーストされたプレゼンテーション
     */
    private void relinkActivityDiagram(
        UDiagram diagram,
        IUPresentation[] presentations) {

        relinkActivityGraph(diagram, presentations);

    }

    /**
     * アクティビティ・グラフをコピーします。
     * 
     * @param diagram コピー先のダイアグラム
     * @param presentations ペースト対象のプレゼンテーション配列
     */
    private void relinkActivityGraph(
        UDiagram diagram,
        IUPresentation[] presentations) {

    	// Sorts the paste into lanes and vertices, adds vertices to the graph, then places them in
    	// lanes.
    	ArrayList copiedElements = new ArrayList();
        List partitions = new ArrayList();
        List swimlanes = new ArrayList();
        List freePartitionContents = new ArrayList();
        List vertexes = new ArrayList();

        // copiedElements receives every non-null model of the paste, including partitions and
        // transitions.
        collectSwimlanes(
            presentations, 
            copiedElements, 
            swimlanes, 
            vertexes);
        
        // スイムレーンのソートを行う
        SwimlaneUtils.sortByMinX(swimlanes);
        
        for (int i = 0; i < swimlanes.size(); i++) {
            SwimlanePresentation swimlane = 
                (SwimlanePresentation)swimlanes.get(i);
            UModelElement obj = swimlane.getModel();
            partitions.add(obj);
        }

        for (int i = 0; i < vertexes.size(); i++) {
            UPresentation p = (UPresentation)vertexes.get(i);
            if (p.getModel() != null) {
                freePartitionContents.add(p.getModel());
            }
        }

        UActivityGraph graph = ((UActivityDiagram) diagram).getActivityGraph();
        SimpleActivityGraph spGraph = 
            new SimpleActivityGraph(context, graph);
        
        // アクティビティ・グラフに追加
        addSubvertexesToGraph(diagram, copiedElements);

        // Read before addPartitionsToGraph runs.
        List swimlanesOfTargetDiagram = 
        	SwimlaneUtils.getSortedSwimlanes((UActivityDiagram)diagram);

        // ペースト対象にパーティションが含まれるか
        boolean addVertexToSwimlane = containsPartition(copiedElements);
        if (addVertexToSwimlane) {
 
            addPartitionsToGraph(
                presentations, 
                partitions, 
                swimlanes, 
                freePartitionContents,
                spGraph,
                swimlanesOfTargetDiagram);

			// Example: the leftmost sorted lane has minX 120. The move is (-120, 0), which puts
			// its left edge at x=0, and free presentations shift with it.
			SwimlanePresentation outerLane = (SwimlanePresentation)
				SwimlaneUtils.getSortedSwimlanes((UActivityDiagram)diagram).get(0);
            Vec2d move = new Vec2d(-outerLane.getMinX(), 0);
			outerLane.move(move);
			moveFreePresentations(presentations, move);
            
            // With no lanes in the target, graph vertices not yet in any pasted partition go to
            // the first pasted lane.
            if (swimlanesOfTargetDiagram.size() == 0) {
                addVerticesToSwimlanes(partitions, spGraph);
            }
        } else if (swimlanesOfTargetDiagram.size() > 0) {
            // Without pasted partitions, pasted vertices join the target's leftmost lane.
            addContentsToPartition(copiedElements, swimlanesOfTargetDiagram);
        }
        // Transitions are relinked last, after all vertices have been placed.
        relinkTransitions(presentations);
    }

    /**
     * @param presentations 移動を行うプレゼンテーション
     * @param move 移動量
     */
	private void moveFreePresentations(IUPresentation[] presentations, Vec2d move) {
		for (int i = 0; i < presentations.length; i++) {
			if (presentations[i] instanceof RectPresentation) {
				// Moves rectangles that are neither state vertices nor swimlanes, plus any
				// swimlane-independent rectangle.
				if (!(presentations[i] instanceof StateVertexPresentation)
					&& !(presentations[i] instanceof SwimlanePresentation)	
					|| 
					(   (presentations[i] instanceof SwimlaneIndependent)
						 && ((SwimlaneIndependent)presentations[i]).isSwimlaneIndependent()
					)){
					((RectPresentation)presentations[i]).move(move);
				}
			}
		}
	}

    /**
     * スイムレーンに頂点を配置します。
     * @param partitions パーティションのリスト
     * @param spGraph アクティビティ・グラフ
     */
    private void addVerticesToSwimlanes(
        List partitions, 
        SimpleActivityGraph spGraph) {
        
        // The first partition in left-to-right order receives every vertex not placed in a lane.
        UPartition partition = (UPartition)partitions.get(0);
        
        UCompositeState topState = 
            (UCompositeState)spGraph.getTop();
        List statevertexes = topState.getSubvertexes();
        for (Iterator iterator = statevertexes.iterator(); iterator.hasNext();) {
            
            List arrangedStateVertex = new ArrayList();
            UStateVertex vertex = (UStateVertex)iterator.next();
            
            for (Iterator iterator2 = partitions.iterator(); iterator2.hasNext();) {
                UPartition par = (UPartition)iterator2.next();
                List contents = par.getContents();

                // スイムレーンに配置されているか
                for (Iterator iterator3 = contents.iterator(); iterator3.hasNext();) {
                    Object el = iterator3.next();
                    if (vertex == el) {
                        arrangedStateVertex.add(vertex);
                    }
                }
            }
            // Vertices already in any partition stay where they are.
            if (arrangedStateVertex.contains(vertex)) {
                continue;
            }
            RectPresentation p =
                (RectPresentation) vertex.getPresentations().get(0);
            if ((p instanceof SwimlaneIndependent)
                && ((SwimlaneIndependent) p).isSwimlaneIndependent()) {
                continue;
            }
            SwimlanePresentation swimlane = 
                (SwimlanePresentation)partition.getPresentations().get(0);
            SimplePartition spPar = new SimplePartition(context, partition);
            spPar.addContent(vertex);
            // Example: lane minX 100 and vertex minX 40 give a move of (60, 0); vertices already
            // right of the lane edge are not moved.
            if (p.getMinX() < swimlane.getMinX()) {
                p.move(new Vec2d(swimlane.getMinX() - p.getMinX(), 0));
            }
        }
    }
    
    /**
     * @param diagram コピー先のダイアグラム
     * @param states コピーされた状態
     */
    private void addSubvertexesToGraph(UDiagram diagram, List states) {
        UActivityGraph graph = ((UActivityDiagram) diagram).getActivityGraph();

        UCompositeState state = (UCompositeState) graph.getTop();
        SimpleCompositeState spState = new SimpleCompositeState(context, state);
        for (int i = 0; i < states.size(); i++) {
            UModelElement obj = (UModelElement)states.get(i);
            // Non-vertex models such as partitions and transitions are skipped.
            if (obj instanceof UStateVertex) {
                spState.addSubvertex((UStateVertex) obj);
            }
        }
    }
    
    /**
     * 状態頂点を最初のスイムレーンのパーティションに含めます
     * @param copiedElements ペーストされたノード要素
     * @param swimlanes スイムレーン
     */
    private void addContentsToPartition(
        List copiedElements, 
        List swimlanes) {

        // The target's leftmost lane, whose partition receives the vertices.
        UPartition partition = 
            (UPartition) ((SwimlanePresentation) swimlanes.get(0)).getModel();
        SimplePartition spPartition = new SimplePartition(context, partition);
        for (int i = 0; i < copiedElements.size(); i++) {
            
            UModelElement obj = (UModelElement)copiedElements.get(i);
            UPresentation p = (UPresentation)obj.getPresentations().get(0);
            // Swimlane-independent presentations stay out of the partition. The first presentation
            // is read, so every copied model needs one.
            if (p instanceof SwimlaneIndependent
                && ((SwimlaneIndependent)p).isSwimlaneIndependent()) {
                continue;
            }
            if (obj instanceof UStateVertex) {
                spPartition.addContent(obj);
            }
        }
    }
    
    /**
     * ペーストされたパーティションをアクティビティ・グラフに登録します
     * @param presentations ペーストされたプレゼンテーション
     * @param partitions ペーストされたパーティション
     * @param swimlanes ペーストされたスイムレーン
     * @param freePartitionContents ペーストされた状態頂点
     * @param spGraph アクティビティ・グラフ
     * @param swimlanesOfTargetDiagram コピー先のダイアグラムのスイムレーン
     */
    private void addPartitionsToGraph(
        IUPresentation[] presentations,
        List partitions, 
        List swimlanes, 
        List freePartitionContents,
        SimpleActivityGraph spGraph, 
        List swimlanesOfTargetDiagram) {

        // パーティションをアクティビティ・グラフに追加する。
        for (int i = 0; i < partitions.size(); i++) {
            UPartition par = (UPartition) partitions.get(i);
            // Partitions join the graph before contents and lane links are set.
            spGraph.addPartition(par);
        }

        // 無所属の状態頂点をパーティションに含める。
        movePartitionContents(partitions, freePartitionContents);

        // 各sl間のリンク付け
        for (int i = 0; i < swimlanes.size() - 1; i++) {
            // Links each pasted lane to its right neighbour in sorted order.
            SwimlanePresentation sl1 = (SwimlanePresentation) swimlanes.get(i);
            SwimlanePresentation sl2 =
                (SwimlanePresentation) swimlanes.get(i + 1);
            sl1.insertRightLane(sl2);
        }

        // コピー先にスイムレーンがある場合、その右側に連結する
        if (swimlanesOfTargetDiagram.size() != 0) {
	        SwimlanePresentation lastSl = (SwimlanePresentation) swimlanesOfTargetDiagram
	                .get(swimlanesOfTargetDiagram.size() - 1);
	        SwimlanePresentation firstSl = (SwimlanePresentation) swimlanes.get(0);
	        lastSl.setRightLane(firstSl);
	        firstSl.setLeftLane(lastSl);
	
	        // スイムレーンを移動
	        Vec2d move = new Vec2d(lastSl.getMaxX() - firstSl.getMinX(), 0);
	        firstSl.move(move);
	        moveFreePresentations(presentations, move);
        }
    }

    /**
     * パーティションの中に状態頂点を追加する。
     * @param partitions パーティションのリスト
     * @param freePartitionContents ペーストされた状態頂点のリスト
     */
    private void movePartitionContents(
        List partitions, 
        List freePartitionContents) {

        // Working copy; vertices placed in a partition are removed from it, so the leftovers go to
        // the first partition.
        List tmp = new ArrayList();
        tmp.addAll(freePartitionContents);

        for (int i = 0; i < partitions.size(); i++) {

            UPartition par = (UPartition) partitions.get(i);
            // par is the pasted partition; the lookup returns its source, whose contents are read.
            UPartition mapped = 
                (UPartition) clonedModels.get(par);
            List contents = mapped.getContents();

            for (Iterator iterator = contents.iterator(); iterator.hasNext();) {
                UModelElement obj = (UModelElement)iterator.next();
                UModelElement mappedElement =
                    (UModelElement) clonedModels.get(obj);
                // A source content whose clone is among the pasted vertices joins the pasted
                // partition.
                if (freePartitionContents.contains(mappedElement)) {
                    SimplePartition spPar = 
                        new SimplePartition(context, par);
                    spPar.addContent(mappedElement);
                    tmp.remove(mappedElement);
                }
            }
        }
        // パーティションの発見で見つからなかった要素は
        // 最初のパーティションに含める
        if (tmp.size() > 0) {
            addUnmappedContents(partitions, tmp);
        }
    }

    /**
     * 最初のパーティションに含め、スイムレーンの左端より左にあれば移動します。
     * @param partitions パーティションのリスト
     * @param freeParticipations 無所属のコンテント要素
     */
    private void addUnmappedContents(List partitions, List freeParticipations) {
        // Leftover vertices join the first partition in left-to-right order.
        UPartition partition = (UPartition) partitions.get(0);
        SimplePartition spPartition =
            new SimplePartition(context, partition);
        for (int i = 0; i < freeParticipations.size(); i++) {
            UModelElement obj = (UModelElement)freeParticipations.get(i);
            UPresentation p = (UPresentation)obj.getPresentations().get(0);
            
            SwimlanePresentation swimlane = 
                (SwimlanePresentation)partition.getPresentations().get(0);
            
            // Swimlane-independent presentations on an activity diagram are skipped.
            if (p.getDiagram() instanceof UActivityDiagram
                && p instanceof SwimlaneIndependent
                && ((SwimlaneIndependent)p).isSwimlaneIndependent()) {
                continue;
            }
            
            spPartition.addContent(obj);
            
            if (p instanceof RectPresentation) {
                RectPresentation rect = (RectPresentation) p;
                // Rectangles left of the lane edge are shifted right onto it.
                if (rect.getMinX() < swimlane.getMinX()) {
                    rect.move(
                     new Vec2d(swimlane.getMinX() - rect.getMinX(), 0));
                }
            }
        }
    }

    /**
     * @param presentations コピーするプレゼンテーション群
     * @param contents モデル要素群
     * @param swimlanes スイムレーン群
     * @param vertexes 状態頂点群
     */
	private void collectSwimlanes(IUPresentation[] presentations,
									List contents,
									List swimlanes, List vertexes) {
		for (int i = 0; i < presentations.length; i++) {
		    if (presentations[i] instanceof SwimlanePresentation) {
		        swimlanes.add(presentations[i]);
		    } else if (presentations[i] instanceof StateVertexPresentation) {
		        vertexes.add(presentations[i]);
			} else if (presentations[i] instanceof ObjectFlowStatePresentation) {
				vertexes.add(presentations[i]);
			}
			// Every non-null model is collected, whatever kind of presentation carries it.
			UModelElement me = presentations[i].getModel();
			if (me != null) {
				contents.add(me);
			}
		}
	}
    
    /**
     * パーティションが含まれるかを判定します。
     * @param contents コピーされたモデル要素
     * @return パーティションが含まれる場合に真
     */
    private boolean containsPartition(List contents) {
        // True as soon as any pasted model is a UPartition.
        boolean activityGraphIsBound = false;
        for (Iterator iterator = contents.iterator(); iterator.hasNext();) {
            Object obj = iterator.next();
            if (obj instanceof UPartition){
                activityGraphIsBound = true;
                break;
            }
        }
        return activityGraphIsBound;
    }

    /**
     * ペーストされたリレーションを適切なモデルの新しい参照と結びつけ直します。
     * 
     * @param diagram コピー先のダイアグラム
     * @param presentations ペーストされたプレゼンテーション
     */
    public void relinkStateChartCopy(
        UDiagram diagram,
        IUPresentation[] presentations) {

        // Vertices are attached to their states before transitions are relinked.
        relinkStateVertices(diagram, presentations);

        relinkTransitions(presentations);
    }

    /**
     * 状態遷移の遷移元と遷移先のリンク付けを行います。
     * @param presentations ペースト時に選択されたプレゼンテーション
     */
    private void relinkTransitions(IUPresentation[] presentations) {
        for (int i = 0; i < presentations.length; i++) {
            if (presentations[i].getModel() instanceof UTransition) {
                // The pasted transition, the clone; the lookup returns its source.
                UTransition trans = (UTransition) presentations[i].getModel();
                UTransition cloned = 
                    (UTransition) clonedModels.get(trans);
                
                // The source transition's ends are mapped to their clones; an end that was not
                // pasted maps to null.
                UStateVertex oriSource = cloned.getSource();
                UStateVertex oriTarget = cloned.getTarget();
                UStateVertex source = (UStateVertex) clonedModels.get(oriSource);
                UStateVertex target = (UStateVertex) clonedModels.get(oriTarget);

                SimpleTransition spTrans = new SimpleTransition(context, trans);
                spTrans.setSource(source);
                spTrans.setTarget(target);
            }
        }
    }

    /**
     * 複合状態に所属する状態頂点のリンク付けを行います。
     * @param diagram 対象のダイアグラム
     * @param presentations ペースト時に選択されたプレゼンテーション
     */
    private void relinkStateVertices(
        UDiagram diagram,
        IUPresentation[] presentations) {

        // Each pasted vertex is attached to a container below.
        List models = getModelList(presentations); 
        UCompositeState topState =
            (UCompositeState) ((UStateChartDiagram) diagram).getStateMachine().getTop();
        SimpleCompositeState spTop = 
            new SimpleCompositeState(context, topState);

        for (int i = 0; i < models.size(); ++i) {

            UModelElement obj = (UModelElement) models.get(i);
            if (obj instanceof UStateVertex) {
                UStateVertex ori = (UStateVertex) obj;

                // Reads the container of the vertex's source, found through the reverse map entry.
                UCompositeState oriState =
                    ((UStateVertex) clonedModels.get(ori))
                        .getContainer();
                UCompositeState replacedState =
                    (UCompositeState) clonedModels.get(oriState);
                // Example: a composite C pasted with its child S puts S's clone under C's clone; S
                // pasted alone goes under the diagram's top state.
                if (replacedState != null) {
                    SimpleCompositeState spState =
                        new SimpleCompositeState(context, replacedState);
                    spState.addSubvertex(ori);
                } else {
                    spTop.addSubvertex(ori);
                }
            }
        }
    }
}
