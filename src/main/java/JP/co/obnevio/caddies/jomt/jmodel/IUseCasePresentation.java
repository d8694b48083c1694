package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;

/**
Interface of the use case presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IUseCasePresentation extends IClassifierPresentation {
	List getExtensionPoints();

	double getExtensionPointsWidth();

	int getExtensionPointNum();

	boolean isWithinOvalName();

	double getExtendPointsBodyHeight();

	double getNameHeight();

	boolean isStereotypeAboveOval();
}
