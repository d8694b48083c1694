package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;

/**
複数のプレゼンテーションをまとめるコンポジットプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface ICompositeJomtPresentation extends IJomtPresentation {
	void add(IJomtPresentation presentation) throws PresentationException;

	List getElements();
}
