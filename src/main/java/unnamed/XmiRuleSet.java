package unnamed;

/**
 * FigureListener を拡張するマーカーインターフェース。
 */
public interface XmiRuleSet extends FigureListener {
}
