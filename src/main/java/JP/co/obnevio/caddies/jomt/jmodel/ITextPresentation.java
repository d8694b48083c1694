package JP.co.obnevio.caddies.jomt.jmodel;

/**
Interface of the text presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface ITextPresentation extends ILabelPresentation {
	void setText(String s);

	String getText();
}
