package unnamed;

/**
 * EditorMediator を拡張するマーカーインターフェース。
 */
public interface XmiRuleSet extends EditorMediator {
}
