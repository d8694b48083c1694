package JP.co.obnevio.caddies.jomt.jmodel;

import java.awt.Font;

/**
アクション状態のプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IActionStatePresentation extends ISimpleStatePresentation {
	boolean isSignalReverse();

	double getNameHeight();

	double getNameWidth();

	Font getNameFont();
}
