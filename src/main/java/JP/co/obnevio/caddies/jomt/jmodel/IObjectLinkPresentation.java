package JP.co.obnevio.caddies.jomt.jmodel;

/**
Interface of the object link presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IObjectLinkPresentation extends IBinaryRelationPresentation {
	ILabelPresentation getRoleAPresentation();

	void setRoleAPresentation(ILabelPresentation roleAPresentation);

	ILabelPresentation getRoleBPresentation();

	void setRoleBPresentation(ILabelPresentation roleBPresentation);
}
