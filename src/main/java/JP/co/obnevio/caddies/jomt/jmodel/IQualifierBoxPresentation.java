package JP.co.obnevio.caddies.jomt.jmodel;

/**
Interface of the qualifier box presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IQualifierBoxPresentation extends ILabelPresentation {
}
