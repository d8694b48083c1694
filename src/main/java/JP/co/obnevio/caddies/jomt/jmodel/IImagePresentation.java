package JP.co.obnevio.caddies.jomt.jmodel;

/**
Interface of the image presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IImagePresentation extends ILabelPresentation {

	String getImageData();
}
