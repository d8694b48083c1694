package JP.co.obnevio.caddies.jomt.jmodel;

/**
Interface of the classifier in state presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IClassifierInStatePresentation extends IClassifierPresentation {
}
