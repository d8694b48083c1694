package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * 複数のプレゼンテーションをひとつにまとめるコンポジットプレゼンテーションです。
 * まとめられた各プレゼンテーションは、このプレゼンテーションをグループとして参照します。
 */
public class CompositeJomtPresentation extends JomtPresentation implements
		ICompositeJomtPresentation {

	public static final long serialVersionUID = -1893057331569045527L;

	/**
	 * まとめられたプレゼンテーションです。
	 */
	public List elements = new ArrayList();

	/**
	 * プレゼンテーションをこのグループに加えます。
	 *
	 * @param presentation 加えるプレゼンテーション
	 * @throws PresentationException プレゼンテーションが null か、既に加えられている場合
	 */
	public void add(IJomtPresentation presentation) throws PresentationException {
		if (presentation == null || elements.contains(presentation)) {
			throw new PresentationException("cannot add " + presentation + " to " + this);
		}
		setChanged();
		elements.add(presentation);
		if (presentation instanceof JomtPresentation) {
			((JomtPresentation) presentation).setGroup(this);
		}
	}

	/**
	 * @return まとめられたプレゼンテーションのリスト
	 */
	public List getElements() {
		return elements;
	}
}
