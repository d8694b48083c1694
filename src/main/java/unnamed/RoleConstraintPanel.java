/*
 * Constraint panel whose title follows roleIndex: 0 gives role A's title, 1 gives role B's, and
 * any other value, including the initial -1, gives the general title.
 */
package unnamed;

public class RoleConstraintPanel extends ConstraintPanel {

	public RoleConstraintPanel()
	{
		roleIndex = -1;
	}

	public void setRoleIndex(int i)
	{
		roleIndex = i;
	}

	public String getTitle()
	{
		if(roleIndex == 0)
			return getLocalizedString("RoleAConstraints");
		if(roleIndex == 1)
			return getLocalizedString("RoleBConstraints");
		else
			return getLocalizedString("RoleConstraints");
	}

	private int roleIndex;
}
