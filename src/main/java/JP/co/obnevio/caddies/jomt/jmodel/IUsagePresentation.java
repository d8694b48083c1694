package JP.co.obnevio.caddies.jomt.jmodel;

/**
Interface of the usage presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IUsagePresentation extends IDependencyPresentation {
}
