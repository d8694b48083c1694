/*
 * Works out the fill colour of diagram shapes and re-applies colours after a stereotype changes.
 * colorForPresentation walks a fixed chain of presentation-type checks and hands off to a private
 * helper for each family (classifier, package, instance, state vertex). Each helper reads colour
 * keys from AppContext.toolHolder, and some let a stereotype colour take precedence. Every type
 * check resolves its Class by name through classForName and caches it in one of the public static
 * fields, which all the methods share. applyStereotypeColors and applyElementStereotypeColor go
 * the other way, from a model element back to its presentations.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPseudoStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStateVertexPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.List;

/**
 * 図の色の設定を更新する。
 *
 */
public class PresentationColorResolver {
	/**
	 * Ｉクラスプレゼンテーション
	 */
	public static Class ClassifierPresentationClass;
	
	/**
	 * Ｉパッケージプレゼンテーション
	 */
	public static Class PackagePresentationClass;
	
	/**
	 * Ｉインスタンスプレゼンテーション
	 */
	public static Class InstancePresentationClass;
	
	/**
	 * Ｉステートバーテックスプレゼンテーション
	 */
	public static Class StateVertexPresentationClass;
	
	/**
	 * Ｉオブジェクトプレゼンテーション
	 */
	public static Class ObjectPresentationClass;
	
	/**
	 * Ｉノートプレゼンテーション
	 */
	public static Class NotePresentationClass;
	
	/**
	 * Ｉ疑似状態プレゼンテーション
	 */
	public static Class PseudoStatePresentationClass;
	
	/**
	 * Ｉステートプレゼンテーション
	 */
	public static Class StatePresentationClass;
	
	/**
	 * Ｉコンポジットステートプレゼンテーション
	 */
	public static Class CompositeStatePresentationClass;
	
	/**
	 * Ｉアクションステートプレゼンテーション
	 */
	public static Class ActionStatePresentationClass;
	
	/**
	 * Ｉオブジェクトフローステートプレゼンテーション
	 */
	public static Class ObjectFlowStatePresentationClass;
	
	/**
	 * Ｉデシジョンプレゼンテーション
	 */
	public static Class DecisionPresentationClass;
	
	/**
	 * Ｉマージプレゼンテーション
	 */
	public static Class MergePresentationClass;
	
	/**
	 * Ｉオブジェクトクラスプレゼンテーション
	 */
	public static Class ObjectClassPresentationClass;
	
	/**
	 * Ｉノードインスタンスプレゼンテーション
	 */
	public static Class NodeInstancePresentationClass;
	
	/**
	 * Ｉコンポーネントインスタンスプレゼンテーション
	 */
	public static Class ComponentInstancePresentationClass;
	
	/**
	 * Ｉモデルプレゼンテーション
	 */
	public static Class ModelPresentationClass;
	
	/**
	 * Ｉサブシステムプレゼンテーション
	 */
	public static Class SubsystemPresentationClass;
	
	/**
	 * Ｉノードプレゼンテーション
	 */
	public static Class NodePresentationClass;
	
	/**
	 * Ｉコンポーネントプレゼンテーション
	 */
	public static Class ComponentPresentationClass;
	
	/**
	 * Ｉアーティファクトプレゼンテーション
	 */
	public static Class ArtifactPresentationClass;
	
	/**
	 * Ｉユースケースプレゼンテーション
	 */
	public static Class UseCasePresentationClass;
	
	/**
	 * クラス
	 */
	public static Class ClassifierClass;
	
	/**
	 * Ｉレクトプレゼンテーション
	 */
	public static Class RectPresentationClass;
	
	/**
	 * パッケージ
	 */
	public static Class PackageClass;

	/**
	 * プレゼンテーションの種類に応じた色を取得する。
	 */
	public static PaintStyle colorForPresentation
		( IRectPresentation presentation) {
		// Stays null when no branch matches, so a presentation outside all six families gets null
		// back.
		PaintStyle color = null;
		// Every cached Class field starts null and is filled by classForName on first use. Later
		// calls reuse the stored value, and the same idiom is repeated before each type check in
		// this class.
		Class classifierType = ClassifierPresentationClass != null
		? ClassifierPresentationClass
		: (ClassifierPresentationClass = PresentationColorResolver.classForName("JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation"));
		boolean isClassifier = TypeChecker.isInstanceOf(presentation, classifierType);

		// The checks run in a fixed order and the first match wins. A presentation that passes
		// more than one test gets the colour of the earliest family: classifier, package,
		// instance, state vertex, object, then note.
		if (isClassifier) {
			IClassifierPresentation classifierPresentation = (IClassifierPresentation) presentation;
			color = classifierColor(classifierPresentation);
		}
		else {
			Class packageType = PackagePresentationClass != null
			? PackagePresentationClass
			: (PackagePresentationClass = PresentationColorResolver.classForName("JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation"));
			boolean isPackage = TypeChecker.isInstanceOf(presentation, packageType);
			if (isPackage) {
				IPackagePresentation packagePresentation = (IPackagePresentation) presentation;
				color = packageColor(packagePresentation);
			}
			else {
				Class instanceType = InstancePresentationClass != null
				? InstancePresentationClass
				: (InstancePresentationClass = PresentationColorResolver.classForName("JP.co.obnevio.caddies.jomt.jmodel.IInstancePresentation"));
				boolean isInstance = TypeChecker.isInstanceOf(presentation, instanceType);
				if (isInstance) {
					IInstancePresentation instancePresentation = (IInstancePresentation) presentation;
					color = instanceColor(instancePresentation);
				}
				else {
					Class stateVertexType = StateVertexPresentationClass != null
					? StateVertexPresentationClass
					: (StateVertexPresentationClass = PresentationColorResolver.classForName("JP.co.obnevio.caddies.jomt.jmodel.IStateVertexPresentation"));
					boolean isStateVertex = TypeChecker.isInstanceOf(presentation, stateVertexType);
					if (isStateVertex) {
						IStateVertexPresentation stateVertexPresentation = (IStateVertexPresentation) presentation;
						color = stateVertexColor(stateVertexPresentation);
					}
					else {
						// Object and note presentations have no helper of their own. Their colour
						// comes straight from a single tool-holder key.
						Class objectType = ObjectPresentationClass != null
						? ObjectPresentationClass
						: (ObjectPresentationClass = PresentationColorResolver.classForName("JP.co.obnevio.caddies.jomt.jmodel.IObjectPresentation"));
						boolean isObject = TypeChecker.isInstanceOf(presentation, objectType);
						if (isObject) {
							ToolHolder toolHolder = AppContext.toolHolder;
							// This is the same key that instanceColor uses for object-class
							// instances.
							color = toolHolder.getColorWithDefault("uml.color.role");
						}
						else {
							Class noteType = NotePresentationClass != null
							? NotePresentationClass	: (NotePresentationClass = PresentationColorResolver.classForName("JP.co.obnevio.caddies.jomt.jmodel.INotePresentation"));
							boolean isNote = TypeChecker.isInstanceOf(presentation, noteType);
							if (isNote) {
								ToolHolder toolHolder = AppContext.toolHolder;
								color = toolHolder.getColorWithDefault("uml.color.note");
							}
						}
					}
				}
			}
		}
		return color;
	}

	/**
	 * ステートバーテックスの色を取得する。
	 */
	private static PaintStyle stateVertexColor
		( IStateVertexPresentation presentation) {
		PaintStyle color = null;
		// Pseudo-states are tested before plain states. A vertex that is neither gets null.
		Class pseudoStateType = PseudoStatePresentationClass != null
		? PseudoStatePresentationClass
		: (PseudoStatePresentationClass = PresentationColorResolver.classForName("JP.co.obnevio.caddies.jomt.jmodel.IPseudoStatePresentation"));
		boolean isPseudoState = TypeChecker.isInstanceOf(presentation, pseudoStateType);
		if (isPseudoState) {
			IPseudoStatePresentation pseudoStatePresentation = (IPseudoStatePresentation) presentation;
			color = pseudoStateColor(pseudoStatePresentation);
		}
		else {
			Class stateType = StatePresentationClass != null
			? StatePresentationClass
			: (StatePresentationClass = PresentationColorResolver.classForName("JP.co.obnevio.caddies.jomt.jmodel.IStatePresentation"));
			boolean isState = TypeChecker.isInstanceOf(presentation, stateType);
			if (isState) {
				IStatePresentation statePresentation = (IStatePresentation) presentation;
				color = stateColor(statePresentation);
			}
		}
		return color;
	}

	/**
	 * ステートの色を取得する。
	 */
	private static PaintStyle stateColor
		( IStatePresentation presentation) {
		PaintStyle color = null;
		// Composite, action and object-flow states are tested in that order. Any other state
		// returns null.
		Class compositeStateType = CompositeStatePresentationClass != null
		? CompositeStatePresentationClass
		: (CompositeStatePresentationClass = PresentationColorResolver.classForName("JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation"));
		boolean isCompositeState = TypeChecker.isInstanceOf(presentation, compositeStateType);

		if (isCompositeState) {
			ToolHolder toolHolder = AppContext.toolHolder;
			color = toolHolder.getColorWithDefault("uml.color.compositestate");
		}
		else {
			Class actionStateType = ActionStatePresentationClass != null
			? ActionStatePresentationClass
			: (ActionStatePresentationClass = PresentationColorResolver.classForName("JP.co.obnevio.caddies.jomt.jmodel.IActionStatePresentation"));
			boolean isActionState = TypeChecker.isInstanceOf(presentation, actionStateType);

			if (isActionState) {
				ToolHolder toolHolder = AppContext.toolHolder;
				color = toolHolder.getColorWithDefault("uml.color.actionstate");
			}
			else {
				Class objectFlowStateType = ObjectFlowStatePresentationClass != null
				? ObjectFlowStatePresentationClass
				: (ObjectFlowStatePresentationClass = PresentationColorResolver.classForName("JP.co.obnevio.caddies.jomt.jmodel.IObjectFlowStatePresentation"));
				boolean isObjectFlowState = TypeChecker.isInstanceOf(presentation, objectFlowStateType);

				if (isObjectFlowState) {
					ToolHolder toolHolder = AppContext.toolHolder;
					color = toolHolder.getColorWithDefault("uml.color.objectflowstate");
				}
			}
		}
		return color;
	}

	/**
	 * 疑似状態の色を取得する。
	 */
	private static PaintStyle pseudoStateColor
		( IPseudoStatePresentation presentation) {
		PaintStyle color = null;
		// Only decisions and merges have keys here. Every other pseudo-state leaves the colour
		// null.
		Class decisionType = DecisionPresentationClass != null
		? DecisionPresentationClass
		: (DecisionPresentationClass = PresentationColorResolver.classForName("JP.co.obnevio.caddies.jomt.jmodel.IDecisionPresentation"));
		boolean isDecision = TypeChecker.isInstanceOf(presentation, decisionType);
		if (isDecision) {
			ToolHolder toolHolder = AppContext.toolHolder;
			color = toolHolder.getColorWithDefault("uml.color.decision");
		}
		else {
			Class mergeType = MergePresentationClass != null
			? MergePresentationClass
			: (MergePresentationClass = PresentationColorResolver.classForName("JP.co.obnevio.caddies.jomt.jmodel.IMergePresentation"));
			boolean isMerge = TypeChecker.isInstanceOf(presentation, mergeType);
			if (isMerge) {
				ToolHolder toolHolder = AppContext.toolHolder;
				color = toolHolder.getColorWithDefault("uml.color.merge");
			}
		}
		return color;
	}

	/**
	 * インスタンスの色を取得する。
	 */
	private static PaintStyle instanceColor
		( IInstancePresentation presentation) {
		PaintStyle color = null;
		// An object-class instance takes the role colour, node and component instances take their
		// own keys, and any other instance gives null.
		Class objectClassType = ObjectClassPresentationClass != null
		? ObjectClassPresentationClass
		: (ObjectClassPresentationClass = PresentationColorResolver.classForName("JP.co.obnevio.caddies.jomt.jmodel.IObjectClassPresentation"));
		boolean isObjectClass = TypeChecker.isInstanceOf(presentation, objectClassType);
		if (isObjectClass) {
			ToolHolder toolHolder = AppContext.toolHolder;
			color = toolHolder.getColorWithDefault("uml.color.role");
		}
		else {
			Class nodeInstanceType = NodeInstancePresentationClass != null
			? NodeInstancePresentationClass
			: (NodeInstancePresentationClass = PresentationColorResolver.classForName("JP.co.obnevio.caddies.jomt.jmodel.INodeInstancePresentation"));
			boolean isNodeInstance = TypeChecker.isInstanceOf(presentation, nodeInstanceType);
			if (isNodeInstance) {
				ToolHolder toolHolder = AppContext.toolHolder;
				color = toolHolder.getColorWithDefault("uml.color.nodeInstance");
			}
			else {
				Class componentInstanceType = ComponentInstancePresentationClass != null
				? ComponentInstancePresentationClass
				: (ComponentInstancePresentationClass = PresentationColorResolver.classForName("JP.co.obnevio.caddies.jomt.jmodel.IComponentInstancePresentation"));
				boolean isComponentInstance = TypeChecker.isInstanceOf(presentation, componentInstanceType);
				if (isComponentInstance) {
					ToolHolder toolHolder = AppContext.toolHolder;
					color = toolHolder.getColorWithDefault("uml.color.componentInstance");
				}
			}
		}
		return color;
	}

	/**
	 * パッケージの色を取得する。
	 */
	private static PaintStyle packageColor
		( IPackagePresentation presentation) {
		
		// 色を決定する。
		ToolHolder toolHolder = AppContext.toolHolder;
		// The package key is the fallback that is returned when neither the stereotype, model nor
		// subsystem branch replaces it.
		PaintStyle color = toolHolder.getColorWithDefault("uml.color.package");
				
		String stereotype = presentation.getStereotype();
		// A stereotype colour is returned at once and overrides even the model and subsystem keys.
		// Unlike classifierColor, this branch does not skip an empty stereotype string, so "" is
		// also passed to getStereotypeColor.
		if (stereotype != null) {
			ToolHolder holder = AppContext.toolHolder;
			PaintStyle color2 = holder.getStereotypeColor(stereotype);
			if (color2 != null) {
				
				return color2;
			}
		}
		// Reached only when there is no stereotype or it has no colour. The model check comes
		// before the subsystem check.
		Class modelType = ModelPresentationClass != null
		? ModelPresentationClass
		: (ModelPresentationClass = PresentationColorResolver.classForName("JP.co.obnevio.caddies.jomt.jmodel.IModelPresentation"));
		boolean isModel = TypeChecker.isInstanceOf(presentation, modelType);
		if (isModel) {
			ToolHolder toolHolder2 = AppContext.toolHolder;
			color = toolHolder2.getColorWithDefault("uml.color.model");
		}
		else {
			Class subsystemType = SubsystemPresentationClass != null
			? SubsystemPresentationClass
			: (SubsystemPresentationClass = PresentationColorResolver.classForName("JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation"));
			boolean isSubsystem = TypeChecker.isInstanceOf(presentation, subsystemType);
			if (isSubsystem) {
				ToolHolder toolHolder3 = AppContext.toolHolder;
				color = toolHolder3.getColorWithDefault("uml.color.subsystem");
			}
		}
		return color;
	}

	/**
	 * クラシファイアの色を取得する。
	 */
	private static PaintStyle classifierColor
		( IClassifierPresentation presentation) {
		
		ToolHolder toolHolder = AppContext.toolHolder;
		// The class key is the starting value. It survives to the end only for a generic
		// classifier whose non-empty stereotype has no colour.
		PaintStyle color = toolHolder.getColorWithDefault("uml.color.class");
		
		Class nodeType = NodePresentationClass != null
		? NodePresentationClass
		: (NodePresentationClass = PresentationColorResolver.classForName("JP.co.obnevio.caddies.jomt.jmodel.INodePresentation"));
		// Node, component and artifact colours are fixed. Their stereotypes are never consulted.
		boolean isNode = TypeChecker.isInstanceOf(presentation, nodeType);
		if (isNode) {
			ToolHolder toolHolder2 = AppContext.toolHolder;
			color = toolHolder2.getColorWithDefault("uml.color.node");
		}
		else {
			Class componentType = ComponentPresentationClass != null
			? ComponentPresentationClass
			: (ComponentPresentationClass = PresentationColorResolver.classForName("JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation"));
			boolean isComponent = TypeChecker.isInstanceOf(presentation, componentType);
			if (isComponent) {
				ToolHolder toolHolder3 = AppContext.toolHolder;
				color = toolHolder3.getColorWithDefault("uml.color.component");
			}
			else {
				Class artifactType = ArtifactPresentationClass != null
				? ArtifactPresentationClass
				: (ArtifactPresentationClass = PresentationColorResolver.classForName("JP.co.obnevio.caddies.jomt.jmodel.IArtifactPresentation"));
				boolean isArtifact = TypeChecker.isInstanceOf(presentation, artifactType);
				if (isArtifact) {
					ToolHolder toolHolder4 = AppContext.toolHolder;
					color = toolHolder4.getColorWithDefault("uml.color.artifact");
				}
				else {
					Class useCaseType = UseCasePresentationClass != null
					? UseCasePresentationClass
					: (UseCasePresentationClass = PresentationColorResolver.classForName("JP.co.obnevio.caddies.jomt.jmodel.IUseCasePresentation"));
					boolean isUseCase = TypeChecker.isInstanceOf(presentation, useCaseType);
					// A use case gets the use-case key first. A stereotype colour, if one is
					// registered, replaces it. With no colour for the stereotype, execution falls
					// through to the final return, which still holds the use-case colour.
					if (isUseCase) {
						ToolHolder toolHolder5 = AppContext.toolHolder;
						color = toolHolder5.getColorWithDefault("uml.color.usecase");
						String stereotype = presentation.getStereotype();
						// A null or empty stereotype returns early, so getStereotypeColor is never
						// called with it.
						if (stereotype == null || stereotype.equals("")) {
							return color;
						}
						ToolHolder toolHolder6 = AppContext.toolHolder;
						PaintStyle stereotypeColor = toolHolder6.getStereotypeColor(stereotype);
						if (stereotypeColor != null) {
							return stereotypeColor;
						}
					}
					else {
						
						// Any other classifier lands here. For example, stereotype "x" with a
						// registered colour returns that colour. Stereotype "x" with none keeps
						// the class default from above. A null or empty stereotype sets the class
						// key again.
						String stereotype2 = presentation.getStereotype();
						if (stereotype2 != null && !stereotype2.equals("")) {
							ToolHolder toolHolder7 = AppContext.toolHolder;
							PaintStyle color2 = toolHolder7.getStereotypeColor(stereotype2);
							if (color2 != null) {
								return color2;
							}
						}
						else {
							
							ToolHolder toolHolder9 = AppContext.toolHolder;
							color = toolHolder9.getColorWithDefault("uml.color.class");
						}
					}
				}
			}
		}
		// Returns the colour chosen by whichever branch did not return early.
		return color;
	}

	/**
	 * ステレオタイプの色を適用する。
	 */
	public static void applyStereotypeColors
		( UStereotype aUStereotype) {
	
		// Only the first element the stereotype extends is updated. The list must hold at least
		// one entry, because get(0) on an empty list throws.
		UModelElement element = (UModelElement) aUStereotype.getExtendedElements()
		.get(0);
		PresentationColorResolver.applyElementStereotypeColor(element);
	}

	/**
	 * 要素のステレオタイプに色が設定されていれば、その要素のプレゼンテーションに色を適用する。
	 */
	public static void applyElementStereotypeColor
		( UModelElement element) {
		
		UStereotype stereotype = element.getStereotype();
		// An element without a stereotype is left untouched.
		if (stereotype == null) {
		}
		else {
			String stereo = stereotype.getNameString();
			ToolHolder toolHolder = AppContext.toolHolder;
			PaintStyle pst = toolHolder.getStereotypeColor(stereo);
			// The looked-up colour is only used to decide whether to continue. It is not passed
			// on, and each presentation resets itself through setBodyColorWithDefault.
			if (pst == null) {
			}
			else {
				Class classifierType = ClassifierClass != null
				? ClassifierClass
				: (ClassifierClass = PresentationColorResolver.classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier"));
				boolean isClassifier = TypeChecker.isInstanceOf(element, classifierType);
				if (isClassifier) {
					UClassifier uCls = (UClassifier) element;
					List presentations = uCls.getPresentations();
					// Inside the classifier branch, presentations that are not rectangle
					// presentations are skipped by the check inside the loop.
					if (presentations.size() != 0) {
					
						for (int j = 0; j < presentations.size(); j++) {
							IUPresentation presentation = (IUPresentation) presentations
							.get(j);
							Class rectType = RectPresentationClass != null
							? RectPresentationClass
							: (RectPresentationClass = PresentationColorResolver.classForName("JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation"));
							boolean isRect = TypeChecker.isInstanceOf(presentation, rectType);
							if (isRect) {
								IRectPresentation rectPresentation = (IRectPresentation) presentation;
								rectPresentation.setBodyColorWithDefault();
							}
						}
					}
				}
				// This check is a separate if rather than an else. An element that passes both the
				// classifier and package tests has its presentations updated by both loops.
				Class packageType = PackageClass != null ? PackageClass	: (PackageClass = PresentationColorResolver.classForName("JP.co.obnevio.caddies.uml.ModelManagement.UPackage"));
				boolean isPackage = TypeChecker.isInstanceOf(element, packageType);
				if (isPackage) {
					UPackage upackage = (UPackage) element;
					List presentations2 = upackage.getPresentations();
					if (presentations2.size() != 0) {
						
						for (int l = 0; l < presentations2.size(); l++) {
							// Unlike the classifier loop, each package presentation is cast to
							// IRectPresentation with no type check, so every one of them must be a
							// rectangle presentation.
							IRectPresentation rectPresentation2 = (IRectPresentation) presentations2
							.get(l);
							rectPresentation2.setBodyColorWithDefault();
						}
					}
				}
			}
		}
	}

	/**
	 * Loads the named class with Class.forName. It is used by every lazy Class field in this
	 * class.
	 */
	public static Class classForName
		( String className) {
		try {
			Class cls = Class.forName(className);
			return cls;
		} catch (ClassNotFoundException ex) {
			// A missing class becomes NoClassDefFoundError, an unchecked Error, so callers need no
			// throws clause. The message is taken from the original exception.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
