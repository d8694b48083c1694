package unnamed;

/**
 * EditorMediator を拡張するマーカーインターフェース。
 */
public interface ViewMediator extends EditorMediator {
}
