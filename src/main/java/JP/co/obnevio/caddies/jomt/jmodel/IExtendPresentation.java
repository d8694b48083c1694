package JP.co.obnevio.caddies.jomt.jmodel;

/**
Interface of the extend presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IExtendPresentation extends IBinaryRelationPresentation {
	void setBase(IUseCasePresentation p);

	IUseCasePresentation getBase();

	void setExtension(IUseCasePresentation p);

	IUseCasePresentation getExtension();
}
