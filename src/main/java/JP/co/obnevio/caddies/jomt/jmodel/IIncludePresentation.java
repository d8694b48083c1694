package JP.co.obnevio.caddies.jomt.jmodel;

/**
Interface of the include presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IIncludePresentation extends IBinaryRelationPresentation {
	void setBase(IUseCasePresentation useCase);

	IUseCasePresentation getBase();

	void setAddition(IUseCasePresentation useCase);

	IUseCasePresentation getAddition();
}
