/*
 * Builds a fixed-size, non-resizable dialog with the version logo on the left, the localized about
 * text in the centre and an OK button at the bottom right. The title, the text and the logo file
 * name all come from the same resource bundle. The dialog's height follows the loaded logo image,
 * and pressing OK disposes the dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
	製品のバージョン情報を表示
 */
public class AboutProductDialog extends JDialog implements ActionListener {

	/**
	 * Kept so the constructor can size the dialog from the logo's pixel height once the layout has
	 * been built.
	 */
	private Image logoImage = null;

	/**
	 * コンストラクタ
	 * @param parent　親ウィンドウ
	 */
	public AboutProductDialog(Frame parent) {
		super(parent);

        // ダイアログ設定。
		setBackground(Color.WHITE);
		setResizable(false);

		MultiResourceBundle bundle = ResourceLoader.getJudeCache();
        String sTitle = bundle.getString("AboutProductTitle");
        setTitle(sTitle);

		// バージョンロゴを読み込む。
        ImageIcon icon = DrawingUtil.getIcon(bundle.getString("VersionLogoFile"));
        // The icon feeds the logo label below, while this image is used only for the height
        // calculation at the end.
        logoImage = icon.getImage();

		JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(getBackground());
        {	// ロゴエリアを配置。
            JPanel logoPanel = new JPanel(new BorderLayout());
            logoPanel.setBackground(getBackground());
            JLabel logo = new JLabel(icon);
            logo.setBackground(getBackground());
            logoPanel.add(logo,BorderLayout.NORTH);
            panel.add(logoPanel, BorderLayout.WEST);
        }
        {	// ロゴ以外
            // The bundle text is placed in a plain JLabel as it stands, with no formatting
            // applied.
            String contentsText = new StringBuffer(bundle.getString("AboutProductContents")).toString();

            JPanel p = new JPanel(new GridLayout(1,1));
            p.setBackground(getBackground());
            p.add(new JLabel(contentsText));

            JPanel okPanel = new JPanel(new BorderLayout());
            okPanel.setBackground(getBackground());

            // OKボタンを配置
			JButton okBtn = new JButton("OK");
			okBtn.addActionListener(this);

			okPanel.add(okBtn, BorderLayout.EAST);

            panel.add(p, BorderLayout.CENTER);
            panel.add(okPanel, BorderLayout.SOUTH);
        }

		// panel を貼り付け
		getContentPane().add(panel);

		// サイズ設定  幅 500 / 高さはロゴの高さ + 120
		setSize(500, logoImage.getHeight(null)+ 120);

	}

	/**
	 * アクションリスナーの実装。
	 */
	public void actionPerformed(ActionEvent ae) {
		// Closes the dialog and frees its window resources; the OK button is the only source this
		// listener is registered with.
		dispose();
	}

}
