package JP.co.obnevio.caddies.jomt.jmodel;

/**
Interface of the group presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IGroupPresentation extends ICompositeJomtPresentation {
}
