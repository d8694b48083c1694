package JP.co.obnevio.caddies.jomt.jmodel;

/**
Interface of the note presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface INotePresentation extends ILabelPresentation {
	String getNoteString();
}
