/*
 * An abstract figure composite that forwards each boolean change event to its listeners and leaves
 * state setters and reset to subclasses.
 */
package unnamed;

public abstract class CompositeNotifier extends FigureComposite {
	//イベントをすべてのリスナーに通知する。
	public void stateChanged(BooleanChangeEvent booleanchangeevent) {
		// The size is read once, and each entry is cast to StateChangeListener.
		for (int i = 0, n = listeners.size(); i < n; i++)
			((StateChangeListener) listeners.get(i))
					.stateChanged(booleanchangeevent);

	}

	public abstract void setIndex(int i);

	public abstract void reset();

	public abstract void setMode(int i);

	public abstract void setEditable(boolean flag);

	public abstract void setLayer(int i);

	public abstract void setPaint(PaintStyle paintstyle);
}
