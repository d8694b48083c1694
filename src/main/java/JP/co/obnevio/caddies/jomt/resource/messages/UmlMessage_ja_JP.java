/*
 * Supplies the Japanese-locale text for the modelling tool's error and validation messages as a
 * ListResourceBundle. ResourceBundle.getBundle selects this class by its _ja_JP suffix when the
 * requested locale is Japan Japanese. It then calls getContents once, on the first lookup, and
 * copies the key/value pairs into an internal map. Callers fetch a message with getString and one
 * of the keys below.
 */
package JP.co.obnevio.caddies.jomt.resource.messages;

import java.util.ListResourceBundle;

/**
 * A key not listed here is looked up in the parent bundle of the locale chain, if one is loaded;
 * otherwise getString throws MissingResourceException.
 */
public class UmlMessage_ja_JP extends ListResourceBundle{

/**
 * Each row is a {key, text} pair, and both must be non-null or the first lookup throws
 * NullPointerException. Several keys share one text, such as Package:UniqueNameError,
 * Classifier:UniqueNameError and SameNameForbidden. Some keys embed a colon as part of the key
 * string itself. Texts that contain \n span two lines when shown. The last two texts end in a
 * label followed by a colon and space, so any text appended after them continues on that label's
 * line.
 */
public static final Object[][] messages = 
	{{"GeneralExists",	"その汎化は既に存在します。"},
	{"GeneralDetected",	"循環汎化:サブクラスからの汎化は許されていません。"},
	{"InheritMulti",	"クラスの多重継承は許されていません。"},
	{"ModelElement:NoNameError",	"名前を入力してください。"},
	{"Package:UniqueNameError",	"同じ名前のモデルが既に存在しています。"},
	{"Classifier:UniqueNameError",	"同じ名前のモデルが既に存在しています。"},
	{"Attribute:UniqueNameError",	"同じ名前の属性が既に存在しています。"},
	{"Diagram:UniqueNameError",	"同じ名前の図が既に存在しています。"},
	{"Classifier:MultiInheritance",	"多重継承は、許可されていません。"},
	{"Classifier:LoopError",	"継承関係のループが見つかりました。"},
	{"Classifier:LeafError",	"リーフ要素は、子の要素を持つべきではありません。"},
	{"AttributeType",	"属性の型を入力してください。"},
	{"ParameterType",	"パラメータの型を入力してください。"},
	{"Parameter:UniqueName",	"同じ名前の引数がすでにあります。"},
	{"MultiInvalid",	"多重度が不正です。"},
	{"ClassInvalid",	"クラス名が不正です。(指定されたクラスが見つかりません)"},
	{"KnobBadLocate",	"ノブの位置が不正です。" },
	{"DefaultModify",	"デフォルトパッケージは編集できません。"},
	{"DefaultDelete",	"デフォルトパッケージは削除できません。"},
	{"DefaultRename",	"デフォルトパッケージの名前は変更できません。"},
	{"SameNameForbidden",	"同じ名前のモデルが既に存在しています。"},
	{"AssociateInvalid",	"関連が不当です。"},
	{"ObjectInvalid",	"リンクが不当です。"},
	{"DependInvalid",	"依存が不当です。"},
	{"ExtendInvalid",	"Extend が不当です。"},
	{"InheritInvalid",	"この要素間で汎化は作成できません。"},
	{"IncludeInvalid",	"Include が不当です。"},
	{"AnchorInvalid",	"ノートアンカーが不当です。"},
	{"RealizeInvalid",	"実現が不当です。実現は、インターフェースに接続する必要があります。"},
	{"RefineInvalid",	"Refinement が不当です。"},
	{"TransitionInvalid",	"Transition が不当です。"},
	{"ParentMessageInvalid",	"ReturnMessage に BranchMessage は指定できません。"},
	{"MessageInvalid",	"Message が不当です。"},
	{"CreateMessageInvalid",	"CreateMessage が不当です。"},
	{"DestroyMessageInvalid",	"DestroyMessage が不当です。"},
	{"ReturnMessageInvalid",	"ReturnMessage が不当です。"},
	{"InitialStateExists",	"既に初期状態が存在しています。"},
	{"InitialStateTransitionInvalid",	"初期状態は、入力となる遷移をもってはいけません。"},
	{"InitialStateTransitionHasNoTrigger",	"初期状態からの出力遷移は、トリガをもってはいけません。"},
	{"FinalTransitionInvalid",	"終了状態は、exit をもってはいけません。"},
	{"ForkTransitionInvalid",	"フォークは、一つしか入力遷移をもてません。"},
	{"ForkTransitionHasNoTrigger",	"フォークからの出力遷移は、イベントを持つべきではありません。"},
	{"ForkTransitionHasNoGuard",	"フォークからの出力遷移は、ガードを持つべきではありません。"},
	{"JoinTransitionInvalid",	"ジョインは、一つしか出力遷移をもてません。"},
	{"JoinTransitionHasNoTrigger",	"ジョインからの出力遷移は、イベントを持つべきではありません。"},
	{"JoinTransitionHasNoGuard",	"ジョインからの出力遷移は、ガードを持つべきではありません。"},
	{"MergeTransitionInvalid",	"マージは、一つしか出力遷移をもてません。"},
	{"MergeTransitionHasNoTrigger",	"マージからの出力遷移は、イベントを持つべきではありません。"},
	{"MergeTransitionHasNoGuard",	"マージからの出力遷移は、ガードを持つべきではありません。"},
	{"DecisionTransitionInvalid",	"デシジョンは、一つしか入力遷移をもてません。"},
	{"DecisionTransitionHasNoTrigger",	"デシジョンからの出力遷移は、イベントを持つべきではありません。"},
	{"ActionStateTransitionHasNoTrigger",	"アクションステートからの出力遷移は、イベントを持つべきではありません。"},
	{"StubTransitionInvalid",	"スタブ状態は、スタブ状態への遷移を持つべきではありません。"},
	{"StubStateInSubmachineState",	"スタブ状態は、サブマシーン状態の中にのみ作成可能です。\n" 
				+ "サブマシーン状態を図に描く場合は、ツリーからステートチャートをドラッグ＆ドロップします。"},
	{"SubmachineStateForbidToSelf",	"サブマシーン状態を自分自身の図上に描くことはできません。"},
	{"SubactivityStateForbidToSelf",	"サブアクティビティ状態を自分自身の図上に描くことはできません。"},
	{"HistoryExists",	"複合状態内には、一つだけしかヒストリを持てません。"},
	{"InitialExists",	"ヒストリ、または、開始状態が存在します。"},
	{"MultiMoveWithSwimlane",	"スイムレーンと他のモデルは同時に移動できません。"},
	{"MessageInvalidSenderReceiver",	"Message の Sender または Receiver が不当です。"},
	{"CreateMessageTop",	"CreateMessage は他のメッセージより上に作成してください。"},
	{"MessageCannotBelowTermination",	"Messageは、Terminationより上に作成してください。"},
	{"DestroyMessageLowest",	"DestroyMessage は他のメッセージより下に作成してください。"},
	{"DestroyMessageCannotBeNested",	"DestroyMessageを、入れ子にすることはできません。"},
	{"DestroyMessageCannotBeSelf",	"DestroyMessageを自分自身に送ることはできません。"},
	{"ReturnMessageHasNoActivator",	"ReturnMessage は、activator のない activation に作成できません。"},
	{"ReturnMessageExists",	"ReturnMessage は、１つのActivationに１つだけ作成することができます。"},
	{"TerminationExists",	"Terminationは、１つのインスタンスに１つだけ作成することができます。"},
	{"SemanticsError",	"セマンティックスエラーがおきました"},
	{"StructuralError",	"構造エラーがおきました"},
	{"InitialStateCopyForbidden",	"開始状態が存在しているため、貼り付けることができません。"},
	{"HistoryStateCopyForbidden",	"履歴が存在しているため、貼り付けることができません。"},
	{"StubStateCopyForbidden",	"スタブ状態は、サブマシーン状態と共にコピーされる必要があります。"},
	{"ModelInvalid",	"パッケージの下にモデルは作成できません。"},
	{"ComponentInvalid",	"コンポーネントインスタンスの中にコンポーネントは作成できません。"},
	{"VerNumErr",	"入力したバージョン番号が不正です。再入力してください。"},
	{"SameUseCaseIDExists",	"同じユースケースIDでのマージができません。ユースケースIDを変更してからマージしてください。\n"
				 + "ユースケース名: "},
	{"SameNameDifferentID",	"IDが異なり名前が同じモデルをチェックアウトできません。\nモデル: "}};


/**
 * Returns the shared static array itself, not a copy. Because ListResourceBundle reads the array
 * only once into its lookup map, changes made to the array after the first lookup do not change
 * what getString returns.
 */
public Object[][] getContents() {
    return messages;
}
}
