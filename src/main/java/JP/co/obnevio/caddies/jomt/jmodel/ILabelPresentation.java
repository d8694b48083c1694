package JP.co.obnevio.caddies.jomt.jmodel;

import java.awt.Font;

/**
ラベルをもつプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface ILabelPresentation extends IRectPresentation {
	double getDefaultWidth();

	double getDefaultHeight();

	void resize();

	void setAutoResize(boolean doAutoResize);

	void setVisibility(boolean visibility);

	boolean getVisibility();

	void setFont(Font font);

	void setLabel(String label);

	Font getFont();

	Font getUsedFont(String className);

	String getLabel();

	boolean getAutoResize();

	double getMaxResizeRightWidth();

	double getMaxResizeDownHeight();

	double getMaxResizeLeftWidth();

	double getMaxResizeUpHeight();

	double getMinResizeLeftWidth();

	double getMinResizeUpHeight();

	double getMinResizeRightWidth();

	double getMinResizeDownHeight();

	double getIDWidth();

	double getIDHeight();

	double getStereotypesHeight();
}
