package JP.co.obnevio.caddies.jomt.jmodel;

/**
Interface of the transition presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface ITransitionPresentation extends IBinaryRelationPresentation {
	boolean isObjectFlow();
}
