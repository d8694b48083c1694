/*
 * Fixed set of eleven mode kinds, written as typesafe enumeration constants. The private
 * constructor allows no other instances, so kinds compare by identity with ==.
 */
package unnamed;

/**
 * モードの種類を表すクラス(enum)。
 *
 */
public class ModeKind {

    public static final ModeKind KIND_A = new ModeKind();
    public static final ModeKind KIND_B = new ModeKind();
    public static final ModeKind KIND_C = new ModeKind();
    public static final ModeKind KIND_D = new ModeKind();
    public static final ModeKind KIND_E = new ModeKind();
    public static final ModeKind KIND_F = new ModeKind();
    public static final ModeKind KIND_G = new ModeKind();
    public static final ModeKind KIND_H = new ModeKind();
    public static final ModeKind KIND_I = new ModeKind();
    public static final ModeKind KIND_J = new ModeKind();
    public static final ModeKind KIND_K = new ModeKind();

    // デフォルトのコンストラクタ。
    // 外部でインスタンス化されないように private とする。
    private ModeKind() {
    }
}
