package JP.co.obnevio.caddies.jomt.jmodel;

/**
オブジェクト間リンクのプレゼンテーションのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IObjectLinkPresentation extends IBinaryRelationPresentation {
	ILabelPresentation getRoleAPresentation();

	void setRoleAPresentation(ILabelPresentation roleAPresentation);

	ILabelPresentation getRoleBPresentation();

	void setRoleBPresentation(ILabelPresentation roleBPresentation);
}
