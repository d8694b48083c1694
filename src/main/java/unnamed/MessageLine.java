package unnamed;

/**
 * A line with decorated ends used for messages, dependencies, anchors and guide lines.
 */
public class MessageLine extends BoxFigure {

    public MessageLine() {
        super();
    }

    public void setWidth(int w) {
        setLineWidth(w);
    }

    public void setLineShape(int style) {
        setLineStyle(style);
    }

    public void setShadowType(int style) {
        setMode(style);
    }
}
