/*
 * Places components on a GridBagLayout row by row using a cursor. Each call stamps the shared
 * constraints with the cursor cell and width, moves the cursor right by the width and, if asked,
 * moves it to column 0 of the next row. addComponent and place only set constraints, so the caller
 * must add the component to the container; addPair and addComponents do both.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class FormGridBagLayout extends GridBagLayout {

    /**
     * One constraints object is reused for every component; GridBagLayout.setConstraints stores a
     * copy, so later changes leave placed components alone.
     */
    public GridBagConstraints constraints = null;
    public int currentX;
    public int currentY;

    public FormGridBagLayout() {
        constraints = new GridBagConstraints();
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;

        currentX = 0;
        currentY = 0;
    }

    public void place(JComponent comp, int width, boolean nextRow) {
        addComponent(comp, width, nextRow);
    }

    public void addComponent(JComponent comp, int width, boolean nextRow) {
        constraints.gridwidth = width;
        constraints.gridx = currentX;
        constraints.gridy = currentY;

        // Widths 1 and 3 get weight 0.2 and width 2 gets 1.0; any other width keeps the weight
        // from the previous call.
        if (width == 1) {
            constraints.weightx = 0.2;
        } else if (width == 2) {
            constraints.weightx = 1.0;
        } else if (width == 3) {
            constraints.weightx = 0.2;
        }

        setConstraints(comp, constraints);
        currentX += width;

        if (nextRow) {
            ++currentY;
            currentX = 0;
        }
    }

    public void addComponent(JComponent comp, int width, double weightx, boolean nextRow) {
        constraints.gridwidth = width;
        constraints.gridx = currentX;
        constraints.gridy = currentY;
        constraints.weightx = weightx;

        setConstraints(comp, constraints);
        currentX += width;
        if (nextRow) {
            ++currentY;
            currentX = 0;
        }
    }


    public void addPair(JPanel parent, JComponent component1, JComponent component2) {
        addComponent(component1, 1, false);
        parent.add(component1);
        // If component2 is null the row is not ended, so the next component continues on the same
        // row.
        if (component2 != null) {
            addComponent(component2, 2, true);
            parent.add(component2);
        }
    }

    public void addComponents(JPanel parent, JComponent[] components) {
        if (components == null || components.length == 0) return;

        for (int i = 0; i < components.length; i++) {
            // Component i gets width i + 1, so three components span columns 0, 1 to 2, and 3 to
            // 5, and the last one ends the row.
            boolean isLast = (i == components.length - 1);

            addComponent(components[i], i + 1, isLast);
            parent.add(components[i]);
        }
    }
    
}
