/*
 * Shows a modal-free Swing dialog with a monospaced text pane, whose text comes from the
 * controlling NamedElementEditor's name or description. The convert button's label holds which one
 * is meant: after a click, "To ASCII" means the description is shown and "To JIS" means the name
 * is shown. deactivate reloads the pane from that label. activate builds every component stored in
 * the fields, so it must run before deactivate or getWindowHandle.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class PlainTextDialog
    extends WindowMediator
    implements ActivatableMediator
{
    /**
     * All four fields are created in activate and stay null until then.
     */
    private JDialog dialog;
    private JTextPane textPane;
    /**
     * Its label is the only record of which editor text the pane shows, so label changes must stay
     * in step with the text.
     */
    private JButton convertButton;
    private JPopupMenu popupMenu;


    public void activate()
    {
        dialog = new JDialog();
        // The controller receives the dialog as its component handle before any content is built.
        controller.setComponentHandle(new DialogWrapper(dialog));

        textPane = new JTextPane();

        DefaultStyledDocument doc = new DefaultStyledDocument();
        textPane.setStyledDocument(doc);
        textPane.setDocument(doc);

        SimpleAttributeSet attrsPlain = new SimpleAttributeSet();
        // A negative space-below value tightens the gap between paragraphs. The replace flag
        // applies it to every paragraph.
        StyleConstants.setSpaceBelow(attrsPlain, -5);
        textPane.setParagraphAttributes(attrsPlain, true);

        textPane.setFont(new Font("Monospaced", Font.PLAIN, 14));

        JScrollPane scrollPane = new JScrollPane(textPane);
        scrollPane.setWheelScrollingEnabled(true);

        // This preferred size is what pack uses for the text area.
        scrollPane.setPreferredSize(new Dimension(500, 500));
        // A titled border and 5-pixel padding are wrapped around the scroll pane's existing
        // border, which stays innermost.
        scrollPane.setBorder(BorderFactory.createCompoundBorder(
                                 BorderFactory.createCompoundBorder(
                                     (BorderFactory.createTitledBorder("Plain Text")),
                                     BorderFactory.createEmptyBorder(5, 5, 5, 5)),
                                     scrollPane.getBorder()));

        JPanel mainPanel = new JPanel(new BorderLayout());
        JPanel buttonPanel = new JPanel();

        JButton selectButton = new JButton("Select All");
        JButton copyButton = new JButton("Copy");
        convertButton = new JButton("To JIS");
        JButton closeButton = new JButton("Close");

        selectButton.addActionListener(new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                textPane.selectAll();
            }
        });

        copyButton.addActionListener(new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                textPane.copy();
            }
        });

        // Flips between the two texts. Starting from "To JIS", a click sets the label to "To
        // ASCII" and shows the description, and a second click restores "To JIS" and shows the
        // name.
        convertButton.addActionListener(new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                String btnText = convertButton.getText();
                if (btnText.equals("To ASCII")) {
                    convertButton.setText("To JIS");
                    textPane.setText(getTextEditor().getName());
                }
                else if (btnText.equals("To JIS")) {
                    convertButton.setText("To ASCII");
                    textPane.setText(getTextEditor().getDescription());
                }
                else {
                    // Reached only if the label holds some third text.
                    ErrorReporter.reportImpossibleAction();
                }
            }
        });

        closeButton.addActionListener(new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The project closes its editor before the dialog is disposed.
                AppContext.currentProject.closeNamedElementEditor();
                dialog.dispose();
            }
        });

        buttonPanel.add(selectButton);
        buttonPanel.add(copyButton);
        buttonPanel.add(convertButton);
        buttonPanel.add(closeButton);

        mainPanel.add("Center", scrollPane);
        mainPanel.add("South", buttonPanel);

        dialog.setContentPane(mainPanel);

        // add(Action) returns the created menu item, and setText gives it a label because these
        // actions carry no name.
        popupMenu = new JPopupMenu();
        popupMenu.add(new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                textPane.copy();
            }
        }).setText("Copy");
        popupMenu.add(new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                textPane.selectAll();
            }
        }).setText("Select All");
        popupMenu.add(new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                textPane.cut();
            }
        }).setText("Cut");
        popupMenu.add(new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                textPane.paste();
            }
        }).setText("Paste");

        textPane.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                // context menu on right-button press
                if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
                    popupMenu.show(textPane, e.getX(), e.getY());
                    e.consume();
                }
            }
        });

        // Packing first gives the dialog its final size, which the centering step needs.
        dialog.pack();

        DrawingUtil.centerWindow(dialog);
        dialog.setVisible(true);
    }


    /**
     * Pushes the editor text matching the current label back into the pane, the same label-to-text
     * pairing as the convert button after a click.
     */
    public void deactivate()
    {
        String convertText = convertButton.getText();

        if (convertText.equals("To ASCII")) {
            setText(getTextEditor().getDescription());
        }
        else if (convertText.equals("To JIS")) {
            setText(getTextEditor().getName());
        }
        else {
            ErrorReporter.reportImpossibleAction();
        }
    }


    private NamedElementEditor getTextEditor()
    {
        // Fails with ClassCastException unless the editor is a NamedElementEditor.
        return (NamedElementEditor) controller;
    }


    /**
     * Reapplies the current look and feel to the inherited component's tree, not to the dialog.
     */
    public void refresh()
    {
        SwingUtilities.updateComponentTreeUI(component);
    }


    /**
     * Wraps the dialog in a new AppWindow on every call.
     */
    public WindowHandle getWindowHandle()
    {
        return new AppWindow(dialog);
    }


    private void setText(String text)
    {
        textPane.setText(text);
        // Moving the caret to 0 and then selecting the empty range 0..0 leaves no selection and
        // the caret at the start of the text.
        textPane.moveCaretPosition(0);
        textPane.select(0, 0);
    }
}
