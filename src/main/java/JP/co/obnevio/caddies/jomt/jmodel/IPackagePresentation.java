package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.util.List;

/**
パッケージのプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IPackagePresentation extends ILabelPresentation {
	List getAllSubElements();

	void addSubElement(IJomtPresentation addPresentation);

	void removeSubElement(IJomtPresentation removePresentation);

	int getPathVisibility();

	double getNameAndStereotypeWidth();

	double getNameAndStereotypeHeight();

	double getResizeWidth();

	double getResizeHeight();

	Rectangle2d getResizeRect();

	Rectangle2d getInternalBodyBlockRect();

	List getAllSubSubElements();

	boolean isWithinBodyName();
}
