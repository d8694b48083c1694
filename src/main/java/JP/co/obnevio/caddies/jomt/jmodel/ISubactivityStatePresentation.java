package JP.co.obnevio.caddies.jomt.jmodel;

import java.awt.Font;

/**
サブアクティビティ状態のプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface ISubactivityStatePresentation extends ISubmachineStatePresentation {
	Font getNameFont();

	double getNameHeight();

	double getNameWidth();
}
