package unnamed;

import java.awt.Window;

/**
 * Window ラッパー.
 *
 */
public class AppWindow extends ContainerWrapper implements Window2 {
	/**
	 * コンストラクタ.
	 */
	public AppWindow(Window w) {super(w);}
}
