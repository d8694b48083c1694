package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

/**
オブジェクトライフラインのプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IObjectPresentation extends ILabelPresentation {
	UClassifierRole getClassifierRole();

	boolean isIconNotation();

	double getObjectIconWidth();

	double getObjectIconHeight();

	double getNameHeight();

	boolean getBaseVisibility();

	void setBaseVisibility(boolean visibility);

	boolean getNameVisibility();

	void setNameVisibility(boolean visibility);

	boolean getActive();

	void setActive(boolean isActive);

	UClassifier getBaseClass();
}
