package JP.co.obnevio.caddies.jomt.jmodel;

/**
Interface of the model presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IModelPresentation extends IPackagePresentation {
}
