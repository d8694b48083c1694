package JP.co.obnevio.caddies.jomt.jmodel;

/**
Interface of the submachine state presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface ISubmachineStatePresentation extends ICompositeStatePresentation {
	String getIncludeName();

	String getDummyDrawingIncludeStr();
}
