/*
 * Modal Swing dialog for editing which users and groups belong to a project or model. The caller's
 * member list fills the available list. loadMembers then fetches every user and group from the
 * client service proxy and puts those whose id is not already available into the contained list.
 * Buttons, double-clicks and Enter or Escape go through the listeners here. Moves between the two
 * list models set modified and never let the group named administrators into the contained list.
 * OK, Enter or any unknown command sets result to OK and calls onConfirm before dispose, while
 * Cancel and Escape set CANCEL. Callers read getResult, isModified and getAvailable afterwards.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.enterprise.file.NeedReBootException;
import JP.co.obnevio.caddies.jomt.enterprise.group.Group;
import JP.co.obnevio.caddies.jomt.enterprise.member.Member;
import JP.co.obnevio.caddies.jomt.enterprise.model.ModelInfo;
import JP.co.obnevio.caddies.jomt.enterprise.project.ProjectInfo;
import JP.co.obnevio.caddies.jomt.enterprise.user.User;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

public class ProjectPermissionDialog extends JDialog implements ActionListener
{
	/**
	 * Shows each entry by its toString, with a group icon for Group instances and a user icon
	 * otherwise; unselected rows are always black on white.
	 */
	private class MemberCellRenderer extends JLabel implements ListCellRenderer {
		/**
		 * A JLabel is transparent by default; it must be opaque for the selection background to be
		 * painted.
		 */
		public MemberCellRenderer() { setOpaque(true); }
		public Component getListCellRendererComponent(
			JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			setText(value.toString());			
			
			if (isSelected) 
			{
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
			}
			else
			{		  
				setForeground(Color.BLACK);
				setBackground(Color.WHITE);
			}
			
			// user/group icon
			if (TypeChecker.isInstance(value, C_groupClass != null ? C_groupClass : (C_groupClass = classForName("JP.co.obnevio.caddies.jomt.enterprise.group.Group"))) ) {
				setIcon(ProjectViewIcons.getAdminGroupIcon());
			}
			else {
				setIcon(ProjectViewIcons.getAdminUserIcon());
			}
			
			return this;
		}
	}
	
	/**
	 * A ProjectInfo or a ModelInfo decides the heading and name shown in the top panel; any other
	 * object leaves both blank.
	 */
	private Object target;
	
	private DefaultListModel availableModel = new DefaultListModel();
	private DefaultListModel containedModel = new DefaultListModel();
	private JList availableList = null;
	private JList containedList = null;
	/**
	 * Stays empty until the dialog is closed by OK, Cancel, Enter or Escape; closing the window
	 * another way leaves it empty.
	 */
	private String result = "";
	/**
	 * Set true by any move, even when moving entries out and back leaves the same members as
	 * before.
	 */
	private boolean modified = false;
	/**
	 * メンバ一覧のコンストラクタです。
	 * @param frame フレーム
	 * @param members メンバ
	 * @param target　対象
	 */
	public ProjectPermissionDialog(Frame frame, List members, Object target)
	{
		super(frame, true);
		this.target = target;
		// The available list must be filled first, because loadMembers leaves out every server
		// member whose id is already there.
		populateAvailable(members);
		loadMembers();
		JPanel namePanel = createTopPanel();
		JPanel memberPanel = createListPanel();
		JPanel buttonPanel = createButtonPanel();
		Container contentPane = getContentPane();
		// pack() below replaces this size with the preferred size of the panels.
		setSize(200, 200);
		setTitle(ResourceLoader.getProjectViewCache().getString("WsProjectPermissionEditTitle"));
		contentPane.setLayout(new BorderLayout());
		contentPane.add(namePanel, BorderLayout.NORTH);
		contentPane.add(memberPanel, BorderLayout.CENTER);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(frame);
	}


	private void populateAvailable(List members)
	{
		// Entries are added as given; sameMember later casts each one to Member, so the list must
		// hold only Member objects.
		for (int i = 0; i < members.size(); i++)
		{
			availableModel.addElement(members.get(i));
		}
	}

	/**
	 * 現在のメンバをリストに読み込みます。
	 */
	private void loadMembers() {
		boolean ret;
		User[] users = null;
		Group[] groups = null;
		// ret is never set true, so the fetch runs once; a failure is reported and not retried.
		do {
			ret = false;
			try {
				users = AppContext.getClientServiceProxy().getUsers();
				// If getGroups fails after getUsers succeeded, the users are kept and groups stays
				// null.
				groups = AppContext.getClientServiceProxy().getGroups();
			} catch (NeedReBootException ex) { //サーバから「再起動が必要」を告げられた場合はどうすれば・・・
				// The text after the first space names the cause, so a reason "x OUT_OF_MEMORY"
				// becomes OUT_OF_MEMORY; a reason with no space only gets the general reboot
				// message.
				String reason = ex.getFaultReason();
				if (reason.indexOf(" ") != -1) {
					reason = reason.substring(reason.indexOf(" ") + 1, reason.length());
					if (reason.equals("OUT_OF_MEMORY")) { //メモリーアウトの場合
						AppLog.reportBug("app", "ServerNeedReBootOutOfMemoryError");
					}
					else if (reason.equals("NO_LICENCE")) { //ライセンスが無い場合
						AppLog.reportBug("app", "noServerLicense");
					}
					else {
						AppLog.reportBug("app", "NeedReBoot");
					}
				}
				else {
					AppLog.reportBug("app", "NeedReBoot");
				}
			} catch (RemoteException ex) {
				String reason = ex.getMessage();
				if (reason.indexOf(" ") != -1) {
					reason = reason.substring(reason.indexOf(" ") + 1, reason.length());
					if (reason.equals("NO_SESSION")) { //セッションが無い場合
						AppLog.reportWarning("app", "can'tConnect");
						// The project name and server status are cleared while the proxy is still
						// set; the proxy itself is dropped last.
						AppContext.getClientServiceProxy().setProjectName(null);
						AppContext.currentProject.getManagementView().setServerStatus(false, "", "", "", false);
						AppContext.setClientServiceProxy(null);
					}
					else { //サーバと接続できない場合
						AppLog.reportWarning("app", "FailToConnect");
					}
				}
				else {
					AppLog.reportWarning("app", "FailToConnect");
				}
			}			
		} while (ret);

		// A failed fetch leaves an array null; replacing it with an empty array gives an empty
		// contained list instead of an exception.
		if (users == null) {
			users = new User[0];
		}
		if (groups == null) {
			groups = new Group[0];
		}

		// load
		List retList = new ArrayList();
		//ユーザ登録
		retList.addAll(filterMembers(users));
		//グループ追加
		retList.addAll(filterMembers(groups));
		// Users come before groups in the contained list.
		addContained(retList.toArray());
	}

	/**
	 * Takes User[] and Group[] alike and returns, in input order, those whose id matches no entry
	 * in the available list.
	 */
	private List filterMembers(Member[] members) {
		List list = new ArrayList();
		for (int i = 0; i < members.length; i++) {
			if (!isMember(members[i])) { list.add(members[i]); }
		}
		return list;
	}

	/**
	 * Copies the available model on every call, so filtering costs one full scan of it per server
	 * member.
	 */
	private boolean isMember(Member member) {
		List existings = toList(availableModel);
		for (int i = 0; i < existings.size(); i++) {
			if (sameMember(existings.get(i), member)) {
				return true;
			}
		}
		return false;
	}

	private boolean sameMember(Object o, Member member) {
		// Ids are compared with equals, so two distinct objects with the same id count as one
		// member; the cast fails for a non-Member entry.
		return ((Member)o).getId().equals(member.getId());
	}


	/**
	 * Null entries are skipped.
	 */
	private void addContained(Object[] users) {
		for (int i = 0; i < users.length; i++) {
			if (users[i] != null) { containedModel.addElement(users[i]); }
		}
	}

	/**
	 * メンバー一覧の最上段（プロジェクト・パッケージ名と一覧の見出し）のパネルを作成して返します。
	 * @return 最上段のパネル
	 */
	private JPanel createTopPanel()
	{
		// properties panel {
		// top panel
		JPanel topPanel = new JPanel(new BorderLayout());
		JLabel nameLabel = new JLabel("");
		JTextField nameField = new JTextField("");

		// the property.name
		if (target instanceof ProjectInfo) {
			nameLabel.setText(localize("ws.admin.project.user.projectname"));
			nameField.setText( ((ProjectInfo) target).getName());
		} else if (target instanceof ModelInfo) {
			nameLabel.setText(localize("ws.admin.project.user.packagename"));
			nameField.setText( ((ModelInfo) target).getName());
		}

		nameField.setEditable(false);
		// Any action event from this field reaches actionPerformed, whose last branch treats an
		// unrecognised command as OK.
		nameField.addActionListener(this);

		// add
		topPanel.add(nameLabel, BorderLayout.WEST);
		topPanel.add(nameField, BorderLayout.CENTER);
		// properties panel }
		// list header {
		JPanel listHeaderPanel = new JPanel(new GridLayout(1, 0));
		listHeaderPanel.add(new JLabel(localize("ws.admin.project.user.available")));
		listHeaderPanel.add(new JLabel());
		listHeaderPanel.add(new JLabel(localize("ws.admin.project.user.contained")));
		// list header }
		// headerPanel :
		// [ [properties] ]
		// [    list-header    ]

		JLabel padding = null;
		// Two rows: the name row above the list headers.
		JPanel headerPanel = new JPanel(new GridLayout(2, 0));
		headerPanel.add(topPanel);
		headerPanel.add(listHeaderPanel);
		return headerPanel;
	}

	/**
	 * 使用可ユーザとメンバに分ける。
	 * 登録されているメンバ一覧のリスト群ペインを作成して返します。
	 * @return メンバー一覧ペイン
	 */
	private JPanel createListPanel()
	{
		// contained panel
		JPanel containedPanel = new JPanel(new GridLayout(1, 0));
		// The mouse and key listeners attached here have the same bodies as the ones on the
		// available list.
		containedList = new JList(containedModel);
		containedList.setCellRenderer(new MemberCellRenderer());
		containedList.addMouseListener(new MouseListener()
		{
			public void mouseClicked(MouseEvent me)
			{
				Component c = me.getComponent();
				// Single clicks are ignored; only a double-click moves entries.
				if(me.getClickCount() < 2){
					return;
				}
				// The event source is checked against both lists, so this body handles either one.
				if(c.equals(containedList)){
					//選択リストの要素をダブルクリックした時
					if(containedList.isSelectionEmpty()){
						return;
					}
					Object[] selectedValues = containedList.getSelectedValues();
					//リストに追加
					moveToAvailable(selectedValues);
				}else if(c.equals(availableList)){
					//使用可リストの要素をダブルクリックした時
					if(availableList.isSelectionEmpty()){
						return;
					}
					//ダブルクリックしたアイテムが組み込みグループの場合、選択リストには入れない
					Object[] items = availableList.getSelectedValues();
					List selected = new ArrayList();
					boolean administrators = false;
					for (int i = 0; i < items.length; i++) {
						administrators = false;
						if(items[i] instanceof Group){
							String name = ((Group)items[i]).getName();
							// Only a Group whose name is exactly administrators is held back, with
							// one warning per such entry; users and other groups pass.
							if(name.equals("administrators")){ //組み込みグループの場合
								AppLog.reportWarning("app", "administrators"); //選択できない旨のダイアログを表示
								administrators = true;									
							}
						}
						if(!administrators){ 
							selected.add(items[i]);
						}
					}
					items = selected.toArray();
					//選択リストへ追加
					moveToContained(items);					
				}
			}
			public void mouseEntered(MouseEvent me){}
			public void mouseExited(MouseEvent me){}
			public void mousePressed(MouseEvent me){}
			public void mouseReleased(MouseEvent me){}
		});
		containedList.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent ke){
				// Enter confirms and Escape cancels, the same as the OK and Cancel buttons.
				if(ke.getKeyCode() == KeyEvent.VK_ENTER){
					result = "OK";
					onConfirm();					
					dispose();
				}else if(ke.getKeyCode() == KeyEvent.VK_ESCAPE){
					result = "CANCEL";
					dispose();
				}
			}
		});
		containedPanel.add(new JScrollPane(containedList));

		// buttons panel
		JLabel filler1 = new JLabel();
		JLabel filler2 = new JLabel();
		JLabel filler3 = new JLabel();
		JLabel filler4 = new JLabel();
		JLabel filler5 = new JLabel();
		JLabel filler6 = new JLabel();
		JLabel filler7 = new JLabel();
		JLabel filler8 = new JLabel();

		// Four rows by three columns with fillers on both sides, so the four buttons stack in the
		// middle column in the order >>, >, <, <<.
		JPanel buttonPanel = new JPanel(new GridLayout(4, 3));
		JButton allToContained = new JButton(">>");
		allToContained.setActionCommand(">>");
		allToContained.addActionListener(this);

		JButton selectionToContained = new JButton(">");
		selectionToContained.setActionCommand(">");
		selectionToContained.addActionListener(this);

		JButton selectionToAvailable = new JButton("<");
		selectionToAvailable.setActionCommand("<");
		selectionToAvailable.addActionListener(this);

		JButton allToAvailable = new JButton("<<");
		allToAvailable.setActionCommand("<<");
		allToAvailable.addActionListener(this);

		buttonPanel.add(filler1);
		buttonPanel.add(allToContained);
		buttonPanel.add(filler2);
		buttonPanel.add(filler3);
		buttonPanel.add(selectionToContained);
		buttonPanel.add(filler4);
		buttonPanel.add(filler5);
		buttonPanel.add(selectionToAvailable);
		buttonPanel.add(filler6);
		buttonPanel.add(filler7);
		buttonPanel.add(allToAvailable);
		buttonPanel.add(filler8);

		// available panel
		JPanel availablePanel = new JPanel(new GridLayout(1, 0));
		availableList = new JList(availableModel);
		availableList.setCellRenderer(new MemberCellRenderer());
		availableList.addMouseListener(new MouseListener()
		{
			public void mouseClicked(MouseEvent me)
			{
				Component c = me.getComponent();
				if(me.getClickCount() < 2){
					return;
				}
				if(c.equals(containedList)){
					//選択リストの要素をダブルクリックした時
					if(containedList.isSelectionEmpty()){
						return;
					}
					Object[] selectedValues = containedList.getSelectedValues();
					//リストに追加
					moveToAvailable(selectedValues);
				}else if(c.equals(availableList)){
					//使用可リストの要素をダブルクリックした時
					if(availableList.isSelectionEmpty()){
						return;
					}
					//ダブルクリックしたアイテムが組み込みグループの場合、選択リストには入れない
					Object[] items = availableList.getSelectedValues();
					List selected = new ArrayList();
					boolean administrators = false;
					for (int i = 0; i < items.length; i++) {
						administrators = false;
						if(items[i] instanceof Group){
							String name = ((Group)items[i]).getName();
							if(name.equals("administrators")){ //組み込みグループの場合
								AppLog.reportWarning("app", "administrators"); //選択できない旨のダイアログを表示
								administrators = true;									
							}
						}
						if(!administrators){ 
							selected.add(items[i]);
						}
					}
					items = selected.toArray();
					//選択リストへ追加
					moveToContained(items);
				}
			}
			public void mouseEntered(MouseEvent me){}
			public void mouseExited(MouseEvent me){}
			public void mousePressed(MouseEvent me){}
			public void mouseReleased(MouseEvent me){}
		});
		availableList.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent ke){
				if(ke.getKeyCode() == KeyEvent.VK_ENTER){
					result = "OK";
					onConfirm();					
					dispose();
				}else if(ke.getKeyCode() == KeyEvent.VK_ESCAPE){
					result = "CANCEL";
					dispose();
				}
			}
		});
		availablePanel.add(new JScrollPane(availableList));

		// The contained list goes on the left and the available list on the right, so > and >>
		// point from contained toward available.
		JPanel memberListPanel = new JPanel(new GridLayout(1, 3));
		memberListPanel.add(containedPanel);
		memberListPanel.add(buttonPanel);
		memberListPanel.add(availablePanel);
		return memberListPanel;
	}
	
	/**
	 * ツールのローカルメッセージからロケールに応じたメッセージを抽出します。
	 * @param key
	 * @return String
	 */
	private String  localize(String key)
	{
		// Labels come from the tool holder, while the title and Cancel text come from the
		// ResourceLoader project-view cache.
		return AppContext.getToolHolder().getLabel(key);
	}

	/**
	 * OK・CANCEL ボタンペインを作成、返します。
	 * @return Panel
	 */
	private JPanel createButtonPanel()
	{
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		JButton okButton = new JButton("OK");
		okButton.setActionCommand("OK");
		okButton.addActionListener(this);
		JButton cancelButton = new JButton(ResourceLoader.getProjectViewCache().getString("Cancel"));
		cancelButton.setActionCommand("CANCEL");
		cancelButton.addActionListener(this);

		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		JPanel bPanel = new JPanel(new BorderLayout());
		bPanel.add(new JSeparator(), BorderLayout.NORTH);
		bPanel.add(buttonPanel, BorderLayout.SOUTH);
		return bPanel;
	}
	/**
	 * OK。CANCELの結果を返します。
	 * <p>
	 * OK: "OK"
	 * <br>
	 * CANCEL: "CANCEL"
	 * @return OK:"OK"/CANCEL:"CANCEL"
	 */
	public String getResult()
	{
		return result;
	}
	public boolean isModified(){
		return modified;
	}
	/**
	 * Empty hook, run just before dispose on every OK path; subclasses can override it to act on
	 * the confirmed lists.
	 */
	public void onConfirm(){};


	/**
	 * Copies the model's entries in order into a new list, so changing the result does not touch
	 * the model.
	 */
	private List toList(DefaultListModel model) {
		List list = new ArrayList();
		for (int i = 0; i < model.size(); i++) {
			list.add(model.get(i));
		}
		return list;
	}

	/**
	 * Returns a copy of the available entries in their current order.
	 */
	public List getAvailable() {
		return toList(availableModel);
	}

	public void actionPerformed(ActionEvent ae)
	{
		String cmd = ae.getActionCommand();

		// >> and > move all or the selected contained entries to available; < and << move the
		// selected or all available entries to contained after dropping the administrators group.
		if(cmd.equals(">>")){
			//選択リストへ追加
			moveToAvailable(toList(containedModel).toArray());
		}else if(cmd.equals(">")){
			//リストの選択が行われていなければ処理を無視
			if(containedList.isSelectionEmpty()){
				return;
			}
			//選択されたアイテムを取得
			Object[] items = containedList.getSelectedValues();
			//選択リストへ追加
			moveToAvailable(items);
		}else if(cmd.equals("<")){
			//リストの選択が行なわれていない場合、処理を無視
			if(availableList.isSelectionEmpty()){
				return;
			}

			//選択されたアイテムを取得
			Object[] items = availableList.getSelectedValues();
			//ルート選択されているかどうかをチェックする
			List selected = new ArrayList();
			boolean administrators = false;
			for(int i = 0 ; i < items.length ; i++){
				administrators = false;
				if(items[i] instanceof Group){
					String name = ((Group)items[i]).getName();
					if(name.equals("administrators")){ //組み込みグループの場合
						AppLog.reportWarning("app", "administrators"); //選択できない旨のダイアログを表示
						administrators = true;									
					}
				}
				if(!administrators){ //組み込みグループでない場合、追加アイテムと判定
					selected.add(items[i]);		
				}
			}
			//選択リストへ移動
			moveToContained(selected.toArray());
		}else if(cmd.equals("<<")){
			// 全選択
 		    Object[] items = toList(availableModel).toArray();
			//ルート選択されているかどうかをチェックする
			List selected = new ArrayList();
			boolean administrators = false;
			for(int i = 0 ; i < items.length ; i++){
				administrators = false;
				if(items[i] instanceof Group){
					String name = ((Group)items[i]).getName();
					if(name.equals("administrators")){ //組み込みグループの場合
						AppLog.reportWarning("app", "administrators");
						administrators = true;									
					}
				}
				if(!administrators){ //組み込みグループでない場合、追加アイテムと判定
					selected.add(items[i]);		
				}
			}
			//選択リストへ移動
			moveToContained(selected.toArray());
		}else if(cmd.equals("OK")){
			result = "OK";
			onConfirm();
			dispose();
		}else if(cmd.equals("CANCEL")){
			result = "CANCEL";
			dispose();
		}else{
			// Any command not matched above is handled as OK. The name field sends its text as the
			// command, so a name equal to one of the commands above takes that branch instead.
			result= "OK";
			onConfirm();
			dispose();
		}

	}

	/**
	 * 使用可リストからユーザーリストへ移動します。
	 * @param items
	 */
	private void moveToContained(Object[] items)
	{
		// Null entries are skipped. removeElement drops the first equal entry from available, and
		// the entry is appended to contained even if it was not found in available.
		for(int i = 0 ; i < items.length ; i++){
			if(items[i] != null){
				availableModel.removeElement(items[i]);
				containedModel.addElement(items[i]);
				modified = true;
			}
		}
	}
	/**
	 * ユーザリストから使用可ユーザーリストへ移動します
	 * @param items
	 */
	private void moveToAvailable(Object[] items)
    {
		// The reverse move has no administrators check, so that group can leave the contained list
		// but cannot come back.
		for(int i = 0 ; i < items.length ; i++){
			if(items[i] != null){
				availableModel.addElement(items[i]);
				containedModel.removeElement(items[i]);
				modified = true;
			}
		}
	}

	/**
	 * クラスの動的ロード
	 */
	public static Class C_groupClass;
	
	/**
	 * Wraps the checked ClassNotFoundException in NoClassDefFoundError, so the renderer fails with
	 * an Error if the Group class is absent.
	 */
	public static Class classForName( String pClassName )
	{
		try
		{
			return Class.forName( pClassName );
		}
		catch( ClassNotFoundException e )
		{
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
}
