package JP.co.obnevio.caddies.jomt.jmodel;

/**
Interface of the termination presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface ITerminationPresentation extends IRectPresentation {
	IActivationPresentation getRelatedAp();

	void setRelatedAp(IActivationPresentation ap);

	String getLabel();

	double getDefaultWidth();

	double getDefaultHeight();

	IClassifierRolePresentation getFather();

	void adjustLifeline();
}
