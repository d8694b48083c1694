/*
 * Wraps a modal Swing color chooser dialog whose parent is the main view's component. refresh
 * builds the chooser panel and the dialog, and render shows it. The two listeners record the
 * outcome, which getResultCode and getSelectedColor then report.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JDialog;

public class ColorPickerDialog implements ColorChooser {
    
    /**
     * 選択されたカラーです。
     */
    private Color selectedColor = null;
    /**
     * Starts at the cancel code 2, and only the OK listener sets it to 1.
     */
    private int dialogResult = 2;
    private JColorChooser chooser = new JColorChooser();
    private JDialog dialog;
    
    public void render() {
        // The dialog exists only after refresh, so refresh must run first. Because the dialog is
        // modal, show returns only once it closes.
        dialog.show();
    }

    public void refresh() {
        chooser.setChooserPanels(new ColorChooserPanel[] {
            new ColorChooserPanel()
        });
        ActionListener okListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The color is copied only on OK. Cancel leaves the earlier selection in place,
                // which is null if OK was never pressed.
                selectedColor = chooser.getColor();
                dialogResult = 1;
            }
        };
        ActionListener cancelListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialogResult = 2;
            }
        };
        dialog =
            JColorChooser.createDialog(
                ((ComponentView) ViewLocator.getMainView()).getComponent(),
                ResourceLoader.getProjectViewCache().getString("ColorChooserTitle"),
                true,
                chooser,
                okListener,
                cancelListener);
        
    }

    /** 1 after OK, 2 after cancel. */
    public int getResultCode() {
        return dialogResult;
    }

    /**
     * 選択されたカラーをプレゼンテーションに変換して返します。
     * @return プレゼンテーションに変換されたカラー
     */
    public PaintStyle getSelectedColor() {
        return new ColorWrapper(selectedColor);
    }
}
