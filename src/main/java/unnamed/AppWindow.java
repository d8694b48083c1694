package unnamed;

import java.awt.Window;

/**
 * Window ラッパー.
 *
 */
public class AppWindow extends ContainerWrapper implements WindowHandle {
	/**
	 * コンストラクタ.
	 */
	public AppWindow(Window w) {super(w);}
}
