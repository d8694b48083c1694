package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;

import unnamed.PlainRectangleFigure;
import unnamed.SubElementContainer;

/**
コンポーネントのプレゼンテーションインタフェースです。
<p>
*/
public interface IComponentPresentation extends IClassifierPresentation, SubElementContainer {

	/**
	 *  コンポーネントの名前を表示するか非表示にするか処理します。
	 *  @return ビジビリティ
	 */
	boolean getNameVisibility();

	//----------------------------------------

	/**
	 *  コンポーネントの名前を表示するか非表示にするセットします。
	 *  @param visible ビジビリティ
	 */
	void setNameVisibility(boolean visible);

	//----------------------------------------

	List getAllSubElements();

	//----------------------------------------

	void addSubElement(IJomtPresentation jp);

	//----------------------------------------

	void removeAllSubElements();

	//----------------------------------------

	/**
	 リサイズに必要な横幅を返します。
	 @return リサイズに必要な横幅を返します。
	 */
	double getResizeWidth();

	//----------------------------------------

	/**
	 リサイズに必要な縦幅を返します。
	 */
	double getResizeHeight();

	//----------------------------------------

	/**
	 リサイズ判断用の矩形を返します。
	 @return リサイズ判断用の矩形を返します。
	 */
	PlainRectangleFigure getResizeRect();

	//----------------------------------------

	PlainRectangleFigure getInternalBodyBlockRect();

	//----------------------------------------

	void setRelationsDepth(IJomtPresentation ajp);

	//----------------------------------------

	void setIncomingsAndOutgoingsDepth(int differenceDepth, List checkedJps);
}
