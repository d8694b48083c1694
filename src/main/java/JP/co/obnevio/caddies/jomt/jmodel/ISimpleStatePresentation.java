package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;

/**
単純状態のプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface ISimpleStatePresentation extends IStatePresentation {
	double getActionMaxWidth();

	List getAllActionInfos();

	int getNumOfAction();
}
