/*
 * Holds a tag, label and option string for one template entry, each settable through public fields
 * or accessors, with NONE provided as a shared constant value.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import java.io.Serializable;

public class TemplateItem implements Serializable{

	public static final long serialVersionUID = -7420456348591398375L;

	public static final String NONE = "none";
    
    public String tag;
    public String label;
    public String option;
    
    /**
     * Values are stored as given; null is accepted for any of them.
     */
    public TemplateItem(String tag, String label, String option) {
        this.tag = tag;
        this.label = label;
        this.option = option;
    }

    public String getLabel() {
        return label;
    }

    public String getOption() {
        return option;
    }

    public String getTag() {
        return tag;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
