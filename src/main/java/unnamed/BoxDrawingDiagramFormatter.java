package unnamed;

/**
 * Writes the same text as AsciiDiagramFormatter with JIS box drawing characters.
 */
public class BoxDrawingDiagramFormatter extends AsciiDiagramFormatter {

    public String corner() {
        return "\u253c";
    }

    public String horizontal() {
        return "\u2500";
    }

    public String vertical() {
        return "\u2502";
    }

    public String relation() {
        return " \u2500\u2500\u2500 ";
    }
}
