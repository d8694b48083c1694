package JP.co.obnevio.caddies.jomt.jmodel;

/**
Interface of the collaboration diagram link presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface ILinkPresentation extends IBinaryRelationPresentation {
}
