/*
 * Turns a list of diagram presentations into ASCII text, one block for each presentation, each
 * followed by a blank line. format walks the list in order. A binary relation becomes one line
 * that joins the names of its two end presentations. Any other presentation becomes a box, which
 * appendBox draws from sections of lines: the name first and, for a classifier, its attribute
 * lines and its operation lines. Every border and joining character comes from the glyph methods,
 * so overriding them restyles all output.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes presentations of a diagram as plain text with ASCII characters: each classifier as a box
 * with its name, attributes and operations, each other element as its name in a box, and each
 * relation as a line "source --- target".
 */
public class AsciiDiagramFormatter {

    /** Corner, horizontal line, vertical line and the relation line. */
    public String corner() {
        return "+";
    }

    public String horizontal() {
        return "-";
    }

    public String vertical() {
        return "|";
    }

    public String relation() {
        return " --- ";
    }

    /**
     * The text of the presentations, in list order; presentations without a model are skipped.
     */
    public String format(List presentations) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < presentations.size(); i++) {
            IUPresentation presentation = (IUPresentation) presentations.get(i);
            UModelElement model = presentation.getModel();
            // A presentation with no model adds nothing, not even the blank line.
            if (model == null) {
                continue;
            }
            if (presentation instanceof IBinaryRelationPresentation) {
                IBinaryRelationPresentation relationPresentation =
                    (IBinaryRelationPresentation) presentation;
                buffer.append(nameOf(relationPresentation.getSourcePresentation()))
                    .append(relation()).append(nameOf(relationPresentation.getTargetPresentation()));
                // The relation's own name is added only when it is non-empty, as in "A --- B :
                // owns".
                if (model.getNameString().length() > 0) {
                    buffer.append(" : ").append(model.getNameString());
                }
                buffer.append("\n");
            } else {
                List sections = new ArrayList();
                sections.add(lines(model.getNameString()));
                if (model instanceof UClassifier) {
                    sections.add(featureLines(((UClassifier) model).getStructuralFeatures()));
                    sections.add(featureLines(((UClassifier) model).getBehavioralFeatures()));
                }
                appendBox(buffer, sections);
            }
            // Every block gets this extra newline, so blocks are separated by a blank line.
            buffer.append("\n");
        }
        return buffer.toString();
    }

    private String nameOf(IUPresentation presentation) {
        // A missing end presentation or model yields an empty name, so the line still prints, e.g.
        // " --- B".
        return presentation == null || presentation.getModel() == null
            ? "" : presentation.getModel().getNameString();
    }

    private List lines(String text) {
        List lines = new ArrayList();
        lines.add(text);
        return lines;
    }

    private List featureLines(List features) {
        List lines = new ArrayList();
        for (int i = 0; i < features.size(); i++) {
            Object feature = features.get(i);
            // Features that are neither attributes nor operations are skipped. An attribute line
            // is its name, " : " and the third entry that describeAttribute returns.
            if (feature instanceof UAttribute) {
                String[] text = UmlTextFormatter.describeAttribute((UAttribute) feature);
                lines.add(((UAttribute) feature).getNameString() + " : " + text[2]);
            } else if (feature instanceof UOperation) {
                // Operations always show empty parentheses, followed by the third entry that
                // describeOperation returns.
                lines.add(((UOperation) feature).getNameString() + "() : "
                    + UmlTextFormatter.describeOperation((UOperation) feature).get(2));
            }
        }
        return lines;
    }

    /**
     * A box as wide as its longest line, with a rule between the sections.
     */
    private void appendBox(StringBuffer buffer, List sections) {
        // The width is that of the longest line over all sections, or 0 if every line is empty.
        int width = 0;
        for (int i = 0; i < sections.size(); i++) {
            List lines = (List) sections.get(i);
            for (int j = 0; j < lines.size(); j++) {
                width = Math.max(width, ((String) lines.get(j)).length());
            }
        }
        StringBuffer rule = new StringBuffer(corner());
        // The rule spans width plus two dashes, one for the padding space on each side. For lines
        // "Foo" and "x : int" the width is 7, so the rule is "+", 9 dashes and "+": 11 characters,
        // like each padded row "| Foo     |".
        for (int i = 0; i < width + 2; i++) {
            rule.append(horizontal());
        }
        rule.append(corner()).append("\n");
        buffer.append(rule);
        for (int i = 0; i < sections.size(); i++) {
            List lines = (List) sections.get(i);
            for (int j = 0; j < lines.size(); j++) {
                String line = (String) lines.get(j);
                buffer.append(vertical()).append(" ").append(line);
                for (int k = line.length(); k < width; k++) {
                    buffer.append(" ");
                }
                buffer.append(" ").append(vertical()).append("\n");
            }
            // A rule closes every section, so the last one closes the box and an empty feature
            // section shows as two rules in a row.
            buffer.append(rule);
        }
    }
}
