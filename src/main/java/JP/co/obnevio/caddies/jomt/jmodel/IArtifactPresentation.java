package JP.co.obnevio.caddies.jomt.jmodel;

/**
Interface of the artifact presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IArtifactPresentation extends IClassifierPresentation {
	boolean getNameVisibility();

	void setNameVisibility(boolean nameVisibility);
}
