package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

/**
 * ヴァージョン情報ダイアログ。<br>
 * 
 */
public class AboutDialog extends JDialog implements ActionListener {

	/**
	 * Kept so that the constructor can size the dialog from the logo height once layout is done.
	 */
	private Image logoImage = null;

	/**
	 * コンストラクタ。
	 * 
	 * @param frame
	 *            ダイアログの親フレーム。
	 */
	public AboutDialog(Frame frame) {
		super(frame);
		
		this.setBackground(Color.WHITE);


		setResizable(false);
		// Bundle key whose string becomes the title of the license box border.
		String verKey = "product.user.licence";
		MultiResourceBundle bundle = ResourceLoader.getJudeCache();
		setTitle(bundle.getString("VersionTitle"));
		String product = bundle.getString("product.name");
		ImageIcon icon = DrawingUtil.getIcon(bundle.getString("VersionLogoFile"));
		logoImage = icon.getImage();

		String target = ResourceLoader.getTarget();
		String licence = bundle.getString(verKey);
		String license_type = null;
		// Each known target code maps to one license key. Any other code leaves license_type null,
		// and that null is passed as is to every productInfo.getProperty call below.
		if (target.equals("J")) {
			license_type = "JUDE_Community";
		} else if (target.equals("P")) {
			license_type = "JUDE_Professional";
		} else if (target.equals("E")) {
			license_type = "JUDE_Enterprise";
		} else if (target.equals("Z")) {
			license_type = "ZIPC-J";
		} else if (target.equals("S")) {
			license_type = "JUDE_Server";
		} else if (target.equals("ZS")) {
			license_type = "ZIPC-J_Server";
		}

		// USER_TYPE drives three later choices: the label keys for the two license rows, the form
		// of the period text, and whether the publicity note is prepended.
		String userType = AppContext.productInfo.getProperty(license_type, "USER_TYPE");
		String dom = "";
		String host = "";
		String run = bundle.getString("product.user.run");
		String support = bundle.getString("product.user.support");
		// Publicity users get the sponsor and purpose labels instead of the company and name
		// labels. The values shown beside them still come from USER_ORGANIZATION and USER_NAME.
		if (userType != null && userType.equals("Publicity")) {
			dom = bundle.getString("product.user.sponsor");
			host = bundle.getString("product.user.purpose");
		} else {
			dom = bundle.getString("product.user.company");
			host = bundle.getString("product.user.name");
		}

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(new JLabel(icon), BorderLayout.WEST);
		JPanel rightPanel = new JPanel(new BorderLayout());
		JPanel sub = null;
		if (target.equals("J") || target.equals("Z")) {
			sub = new JPanel(new GridLayout(2, 1));
		} else {
			sub = new JPanel(new GridLayout(2, 1));
		}
		rightPanel.setBackground(this.getBackground());
		sub.setBackground(this.getBackground());

		String label = bundle.getString("product.label");
		String l = label + " " + AppContext.getProductVersion();
		// In debug mode the version label also gets the decoded default string stored for
		// basic.ee. When that stored key is shorter than 4 characters, the decoded fixed literal
		// is appended as well.
		if (AppContext.debugMode) {
			String key = AppContext.toolHolder.getDefaultString("basic.ee");
			l = l + "   " + CompressedStringDecoder.decode(key);
			if (key.length() < 4) {
				l = l + CompressedStringDecoder.decode("UEsDBBQACAAIAFYGXzEAAAAAAAAAAAAAAAAFAAAAZW50cnnTcC1LzClNLMnMz9MEAFBLBwilhD84DgAAAAwAAABQSwECFAAUAAgACABWBl8xpYQ/OA4AAAAMAAAABQAAAAAAAAAAAAAAAAAAAAAAZW50cnlQSwUGAAAAAAEAAQAzAAAAQQAAAAAA");
			}
		}
		JLabel productLabel = new JLabel(l);
		productLabel.setBackground(this.getBackground());

		sub.add(productLabel);
		
		// The second label, holding the user and developer strings, is added only when
		// product.name differs from the literal compared here.
		if (!product.equals("jude")) {
			String customer = bundle.getString("product.user");
			String provider = bundle.getString("product.developer");

			JLabel partnerLabel = new JLabel(customer + " " + provider);
			sub.add(partnerLabel);
		}
		

		// J, Z 以外ではリリースを表示。
		if (!target.equals("J") && !target.equals("Z")) {
			// Release text comes from the RELEASE property under the same license key and is shown
			// only for targets other than J and Z.
			String rel = AppContext.productInfo.getProperty(license_type, "RELEASE");
			String reliver = bundle.getString("product.product.release");
			sub.add(new JLabel("      " + reliver + " " + rel + "\n"));
		}
		rightPanel.add(sub, BorderLayout.NORTH);
		JPanel rights;
		// For J and Z the rights panel is a one-cell grid that holds only the notes. Other targets
		// use a BorderLayout with the license box in the center and the notes to the south.
		if (target.equals("J") || target.equals("Z")) {
			rights = new JPanel(new GridLayout(1, 1));
		} else {
			rights = new JPanel(new BorderLayout());
		}
		rights.setBackground(this.getBackground());
		/*
		 ********* 企業名 ********
		 */
		String dom_txt = AppContext.productInfo.getProperty(license_type, "USER_ORGANIZATION");
		/*
		 ********* ユーザー名 ********
		 */
		String host_txt = AppContext.productInfo.getProperty(license_type, "USER_NAME");
		/*
		 ********* サポート期限 ********
		 */
		String period_txt;

		/*
		 ********* 運用期限 ********
		 */
		if (userType != null
				&& (userType.equals("Product") || userType.equals("Upgrade") || userType.equals("Support"))) {
			// Product, Upgrade and Support users see a single support line, such as "<support>
			// from - to". Every other user type, null included, gets the run period, a newline,
			// then the support period.
			String string = AppContext.productInfo.getProperty(license_type, "USER_SUPPORT_FROM");
			String sub_string = AppContext.productInfo.getProperty(license_type, "USER_SUPPORT_TO");
			period_txt = support + " " + string + " - " + sub_string;
		} else {
			String supportFrom = AppContext.productInfo.getProperty(license_type, "USER_SUPPORT_FROM");
			String supportTo = AppContext.productInfo.getProperty(license_type, "USER_SUPPORT_TO");
			String from = "";
			String to = "";
			from = AppContext.productInfo.getProperty(license_type, "USER_RUN_FROM");
			to = AppContext.productInfo.getProperty(license_type, "USER_RUN_TO");
			period_txt = run + " " + from + " - " + to + "\n";

			/* ｻﾎﾟｰﾄ期間 */
			period_txt = period_txt + support + " "

			+ supportFrom
					+ " - " + supportTo;
		}
		// Organization row, user row, then the one or two period lines built above, each separated
		// by a newline.
		String des = dom + " " + dom_txt + "\n" + host + " " + host_txt + "\n"
				+ period_txt;
		if (!target.equals("J") && !target.equals("Z")) {
			JTextArea license = new JTextArea(des);
			license.setOpaque(true);
			Border border = BorderFactory.createTitledBorder(new CompoundBorder(
					new LineBorder(Color.black), new LineBorder(Color.white)), licence);
			license.setBorder(border);
			// Disabling makes the area read-only. The disabled text color is then reset to the
			// dialog foreground so that the text is not drawn greyed out.
			license.setEnabled(false);
			license.setBackground(this.getBackground());
			license.setDisabledTextColor(this.getForeground());

			rights.add(license, BorderLayout.CENTER);
		}
		String note = bundle.getString("product.note");
		// A missing or empty product.note becomes two newlines. For Publicity users the publicity
		// string is then prepended to whichever note results.
		if (note == null || note.equals("")) {
			note = "\n\n";
		}
		if (userType != null && userType.equals("Publicity")) {
			String pubnote = bundle.getString("product.publicity");
			note = pubnote + note;
		}
		JTextArea notes = new JTextArea(note);
		notes.setOpaque(true);

		notes.setEnabled(false);
		notes.setBackground(this.getBackground());
		notes.setDisabledTextColor(this.getForeground());
		if (target.equals("J") || target.equals("Z")) {
			rights.add(notes);
		} else {
			rights.add(notes, BorderLayout.SOUTH);
		}
		rightPanel.add(rights, BorderLayout.CENTER);

		JPanel okPanel = new JPanel(new GridLayout(1, 1));
		JPanel sub2 = new JPanel(new BorderLayout());
		JLabel copyright = new JLabel(bundle.getString("product.copyright"));
		okPanel.setBackground(this.getBackground());
		sub2.setBackground(this.getBackground());
		copyright.setBackground(this.getBackground());
		sub2.add(copyright, BorderLayout.CENTER);

		JButton ok = new JButton("OK");
		ok.addActionListener(this);
		sub2.add(ok, BorderLayout.EAST);
		okPanel.add(sub2);

		rightPanel.add(okPanel, BorderLayout.SOUTH);

		mainPanel.add(rightPanel, BorderLayout.CENTER);
		getContentPane().add(mainPanel);
		// Width is fixed at 500, and height is the logo image height plus 30.
		setSize(500, logoImage.getHeight(null) + 30);
	}

	/* (非 Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// The OK button is the only component this dialog registers itself on as a listener, so
		// any action here closes the dialog.
		dispose();
	}

}
