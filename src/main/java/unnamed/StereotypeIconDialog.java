/*
 * A modal dialog that shows each stereotype definition's icon as a button in a scrolling grid and
 * records which one the user clicks. The constructor looks up the current definition by name and
 * builds the UI. layoutIcons rebuilds the whole grid from the dialog's width and runs again on
 * every resize of the scroll pane. Clicking an icon stores the matching list entry, sets confirmed
 * and hides the dialog, while Close disposes it without confirming. Callers read isConfirmed and
 * getSelectedDefinition afterwards.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.profile.StereotypeDefinition;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.List;
import java.util.MissingResourceException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class StereotypeIconDialog extends JDialog implements ActionListener {

    /**
     * This stays null until an icon button is clicked.
     */
    private StereotypeDefinition selected;
    private List stereotypes;
    private JScrollPane scrollPane;
    private JButton buttons[];
    private boolean confirmed;
    private int columns;
    private StereotypeDefinition current;
    private int currentIndex;
    /**
     * The longer side, in pixels, of each scaled icon.
     */
    private static int iconSize = 80;

    public StereotypeIconDialog(JFrame aFrame, List aList, String aCurrentStereotype) {
        super(aFrame, true);
        stereotypes = aList;
        // The definition is later compared by identity in configureButton. A button is marked
        // current only if this lookup returns the same object that sits in the list.
        current = UMLProfileManager.instance().getStereotypeDefinition(aCurrentStereotype);
        buildUi(aFrame);
    }

    private void buildUi(JFrame frame) {
        setTitle(localize("SetCustomizedIconTitle"));
        Container container = getContentPane();

        JPanel panel = createButtonPanel();
        container.setLayout(new BorderLayout());
        container.add(panel, BorderLayout.SOUTH);
        scrollPane = new JScrollPane();
        scrollPane.getVerticalScrollBar().setUnitIncrement(40);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(40);

        // The dialog has no size yet at this point, so columns falls back to 1. The resize
        // listener lays the grid out again once the scroll pane is sized.
        layoutIcons();

        getContentPane().add(scrollPane, BorderLayout.CENTER);
        scrollPane.addComponentListener(new ComponentListener() {

            // The owner is captured in the instance initializer so componentResized can call the
            // static relayout.
            private final StereotypeIconDialog owner;

            public void componentHidden(ComponentEvent componentevent) {
            }

            public void componentMoved(ComponentEvent componentevent) {
            }

            public void componentShown(ComponentEvent componentevent) {
            }

            public void componentResized(ComponentEvent componentevent) {
                relayout(owner);
            }

            {
                owner = StereotypeIconDialog.this;
            }
        });
        pack();
        // This fixed size replaces the size pack just computed.
        setSize(370, 220);
        setLocationRelativeTo(frame);
    }

    private void layoutIcons() {
        Dimension dimension = getCellSize();
        int wrapCount = stereotypes.size();
        // Example: width 370 over a cell width of 100 gives 3.7, which rounds to 4; minus 1 leaves
        // 3 columns. The cap at the list size and the floor of 1 keep the divisions below from
        // dividing by zero, even for an empty list.
        columns = Math.round((float) ((double) getWidth() / dimension.getWidth())) - 1;
        if (columns > wrapCount)
            columns = wrapCount;
        if (columns < 1)
            columns = 1;
        // The row count is rounded up: 7 icons in 3 columns give 2 rows, plus 1 for the remainder,
        // so 3.
        int iconRows = wrapCount / columns;
        if (wrapCount % columns != 0)
            iconRows++;
        JPanel mainPanel = new JPanel(new GridLayout(0, columns, 10, 10));
        Dimension gridSize = computeGridDimension(iconRows, columns);
        mainPanel.setMinimumSize(gridSize);
        mainPanel.setPreferredSize(gridSize);
        // currentIndex is reset before createButtons so that configureButton can set it for the
        // current definition in this pass.
        currentIndex = -1;
        createButtons(wrapCount, dimension);
        for (int k = 0; k < buttons.length; k++) {
            JPanel cellPanel = new JPanel();
            cellPanel.add(buttons[k]);
            // currentIndex stays -1, so no cell is labelled, when no definition matches
            // current.
            if (k == currentIndex)
                cellPanel.add(new JLabel(localize("CurrentIconTitle")));
            // The extra 30 pixels of height leave room for the current-icon label under the
            // button.
            cellPanel.setMinimumSize(new Dimension((int) dimension.getWidth(), (int) dimension.getHeight() + 30));
            mainPanel.add(cellPanel);
        }

        JPanel wrapper = new JPanel();
        wrapper.add(mainPanel);
        scrollPane.setViewportView(wrapper);
        scrollPane.setViewport(scrollPane.getViewport());
        repaint();
    }

    /**
     * The result is height over width, so a value of 1 or more means a square or tall image.
     */
    private float aspectRatio(Image image) {
        float width = image.getWidth(null);
        float height = image.getHeight(null);
        return height / width;
    }

    private void configureButton(StereotypeDefinition stereotypedefinition, JButton jbutton, int i) {
        Image image = stereotypedefinition.getIconImage();
        // A definition without an icon image gets a plain button with no action command or
        // listener. It does nothing when clicked and is never marked current.
        if (image != null) {
            jbutton.setMargin(new Insets(0, 0, 0, 0));
            int j = iconSize;
            int k = iconSize;
            float f = aspectRatio(image);
            // Example: a 160x80 image gives f = 0.5, so the width stays 80 and the height becomes
            // 40. An 80x160 image gives f = 2, so the height stays 80 and the width becomes 40.
            if (f >= 1.0F)
                j = Math.round((float) iconSize / f);
            else
                k = Math.round((float) iconSize * f);
            Image image_ = image.getScaledInstance(j, k, Image.SCALE_FAST);
            if (stereotypedefinition == current) {
                jbutton.setBackground(Color.RED);
                currentIndex = i;
            }
            jbutton.setIcon(new ImageIcon(image_));
            // The action command is the list index, which actionPerformed parses back to find the
            // definition.
            jbutton.setActionCommand(String.valueOf(i));
            jbutton.addActionListener(this);
        }
    }

    private void createButtons(int i, Dimension dimension) {
        buttons = new JButton[i];
        for (int j = 0; j < i; j++) {
            JButton jbutton = new JButton();
            StereotypeDefinition stereotypedefinition = (StereotypeDefinition) stereotypes.get(j);
            configureButton(stereotypedefinition, jbutton, j);
            // Minimum, maximum and preferred sizes are all fixed to one cell, so every button is
            // the same size.
            jbutton.setMaximumSize(dimension);
            jbutton.setMinimumSize(dimension);
            jbutton.setPreferredSize(dimension);
            buttons[j] = jbutton;
        }
    }

    private Dimension computeGridDimension(int rows, int i) {
        Dimension dimension = getCellSize();
        // Example: 3 columns give 3*100 + 3*10 = 330 wide, and 3 rows give 3*100 + 3*40 = 420
        // high.
        int wrapCount = dimension.width * i + 10 * i;
        int j = dimension.height * rows + 40 * rows;
        return new Dimension(wrapCount, j);
    }

    private Dimension getCellSize() {
        return new Dimension((int) 100.0, (int) 100.0);
    }

    private JPanel createButtonPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton button = createCloseButton();
        panel.add(button);
        return panel;
    }

    private JButton createCloseButton() {
        JButton button = new JButton(getDefaultString("basic.print_preview.close.label"));
        button.setActionCommand("CLOSE");
        button.addActionListener(this);
        return button;
    }

    public static String localize(String s) {
        try {
            return ResourceLoader.getProjectViewCache().getString(s);
        } catch (MissingResourceException exception) {
            return s;
        }
    }

    public String getDefaultString(String s) {
        try {
            return AppContext.toolHolder.getDefaultValue(s);
        } catch (MissingResourceException exception) {
            return s;
        }
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public StereotypeDefinition getSelectedDefinition() {
        return selected;
    }

    public void actionPerformed(ActionEvent actionevent) {
        String s = actionevent.getActionCommand();
        if (s.equals("CLOSE"))
            dispose();
        else {
            // Every command other than CLOSE is taken to be an index set by configureButton.
            int i = Integer.parseInt(s);
            selected = (StereotypeDefinition) stereotypes.get(i);
            confirmed = true;
            // The dialog is hidden rather than disposed, so the caller can still read the
            // selection.
            setVisible(false);
        }
    }

    /**
     * This is the static entry used by the resize listener. Each call rebuilds all buttons and the
     * grid.
     */
    public static void relayout(StereotypeIconDialog dialog) {
        dialog.layoutIcons();
    }
}
