/*
 * Modal dialog that lists project names and either lets the user pick one (read-only mode) or add,
 * edit permissions, lock or delete a project on the server admin connection. Button, Enter, Escape
 * and double-click handlers set result (2 for OK, Close and Cancel, 3 after an add, 1 after a
 * delete) and then dispose the dialog. The caller reads getResult, getSelectedName and
 * newProjectDialog once it closes. Every server call maps its failures to AppLog messages; a
 * NO_SESSION reply also drops the current admin connection.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.enterprise.file.NeedReBootException;
import JP.co.obnevio.caddies.jomt.enterprise.model.DBException;
import JP.co.obnevio.caddies.jomt.enterprise.project.NoProjectException;
import JP.co.obnevio.caddies.jomt.enterprise.project.ProjectInfo;
import JP.co.obnevio.caddies.jomt.jcontrol.RemoveProjectCommand;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

public class ProjectSelectDialog extends JDialog implements ActionListener {
	private Frame owner = null;
	private Object[] projects = null;
	private JList projectList = null;
	/**
	 * Starts at 2, the same code as Close and Cancel, so a dialog closed without any button
	 * reports 2.
	 */
	private int result = 2;
	/**
	 * True gives the selection layout with OK and Cancel and no management buttons; false gives
	 * the management buttons and Close.
	 */
	private boolean readOnly = false;
	private String hostName = null;
	private String port = null;
	private String userName = null;

	/**
	 * Written only by captureSelection, so it stays null until OK, Enter or a read-only
	 * double-click.
	 */
	private String selectedProject = null;
	public String getSelectedName() {
		return selectedProject;
	}
	
	/**
	 * Holds the confirmed add dialog after a NEW action, so the caller can read the entered
	 * project after seeing result 3.
	 */
	public ProjectAddDialog newProjectDialog = null;
	
	/**
	 * A non-null hostName adds host, port and user name to the list header.
	 */
	public ProjectSelectDialog(Frame owner, Object[] projects, String hostName, String port, String userName, boolean readOnly) {
		super(owner, true);
		this.owner = owner;
		this.readOnly = readOnly;
		this.hostName = hostName;
		this.port = port;
		this.userName = userName;
		this.projects = projects;
		JPanel panel= buildListPanel();
		JPanel panel2 = buildButtonPanel();
		Container cp = getContentPane();
		setSize(200, 200);
		setTitle(ResourceLoader.getProjectViewCache().getString("WsProjectMTitle"));
		cp.setLayout(new BorderLayout());
		panel.add(panel2, BorderLayout.SOUTH);
		cp.add(panel, BorderLayout.CENTER);
		// pack() resizes the dialog to its preferred size, replacing the 200 x 200 set above.
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Leaves readOnly false and hostName null, so this form shows the management buttons, a Close
	 * button and a plain header.
	 */
	public ProjectSelectDialog(Frame owner, Object[] projects) {
		super(owner, true);
		this.owner = owner;
		this.projects = projects;
		JPanel panel= buildListPanel();
		JPanel panel2 = buildButtonPanel();
		Container cp = getContentPane();
		setSize(200, 200);
		setTitle(ResourceLoader.getProjectViewCache().getString("WsProjectMTitle"));
		cp.setLayout(new BorderLayout());
		panel.add(panel2, BorderLayout.SOUTH);
		cp.add(panel, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(owner);
	}

	private JPanel buildListPanel() {
		JPanel panelM = new JPanel(new BorderLayout());
		JPanel panel2 = null;
		String msg = "";
		if(hostName != null) {
			msg = localizedLabel("ws.admin.project") + " [ " + localizedLabel("ws.login.hostname")
			+ " = " + hostName + ":" + port + " " + localizedLabel("ws.login.username") + " = " + userName + " ] ";
		} else {
			msg = localizedLabel("ws.admin.project");
		}
		JLabel label = new JLabel(msg);
		//プロジェクト名を格納
		List projectNames = new ArrayList();
		if(projects != null) {
			for(int i = 0; i < projects.length; i++) {
				// Only ProjectInfo entries with a non-null name and String entries are listed;
				// anything else is dropped, so list positions may not match positions in projects.
				if( ((projects[i] instanceof ProjectInfo)) && (((ProjectInfo)projects[i]).getName() != null)) {
					projectNames.add(((ProjectInfo)projects[i]).getName());
				} else if((projects[i] instanceof String)) {
					projectNames.add(projects[i]);
				}
			}
		}
		projectList = new JList(projectNames.toArray());
		projectList.setCellRenderer(new CellRenderer());
		//プロジェクトリストにリスナー設定 project open
		projectList.addMouseListener(new ListDoubleClickListener());
		projectList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Preselects the first name when there is one, so OK or Enter has a value without a click.
		if(projectNames != null) {
			if(!projectNames.isEmpty()) {
				projectList.setSelectedIndex(0);
			}
		}
		//キーリスナ追加 プロジェクトを開く
		projectList.addKeyListener(new ListKeyListener());
		JScrollPane scrollPane = new JScrollPane(projectList);
		panelM.add(label,BorderLayout.NORTH);
		panelM.add(scrollPane,BorderLayout.CENTER);
		//ボタンを作成／表示
		JPanel panelButton = new JPanel(new GridLayout(4,0));
		JButton addButton = new JButton(localizedLabel("ws.admin.add"));
			addButton.setActionCommand("NEW");
			addButton.addActionListener(this);
		JButton permissionButton = new JButton(localizedLabel("ws.admin.permission"));
			permissionButton.setActionCommand("EDIT");
			permissionButton.addActionListener(this);
		JButton lockButton = new JButton(localizedLabel("ws.admin.lock"));
			lockButton.setActionCommand("LOCK");
			lockButton.addActionListener(this);
		JButton deleteButton = new JButton(localizedLabel("ws.admin.delete"));
			deleteButton.setActionCommand("DELETE");
			deleteButton.addActionListener(this);

		if (!readOnly) {
			panelButton.add(addButton);
			panelButton.add(permissionButton);
			panelButton.add(lockButton);
			panelButton.add(deleteButton);
		}
		panel2 = new JPanel(new BorderLayout());
		panel2.add(panelM, BorderLayout.CENTER);
		panel2.add(panelButton, BorderLayout.EAST);
		return panel2;
	}

	/**
	 * Appends ".label" to the key before the lookup, so "ws.admin.add" is read as
	 * "ws.admin.add.label".
	 */
	private String localizedLabel(String name) {
		return AppContext.toolHolder.getDefaultValue(new StringBuffer().append(name).append(".label").toString());
	}

	private JPanel buildButtonPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		if (readOnly) {
			JButton oKButton = new JButton("OK");
			oKButton.setActionCommand("OK");
			oKButton.addActionListener(this);
			panel.add(oKButton);
			JButton cancelButton = new JButton(ResourceLoader.getProjectViewCache().getString("Cancel"));
			cancelButton.setActionCommand("CANCEL");
			cancelButton.addActionListener(this);
			panel.add(cancelButton);
		} else {
			JButton closeButton = new JButton(ResourceLoader.getProjectViewCache().getString("CloseProperty"));
			closeButton.setActionCommand("CLOSE");
			closeButton.addActionListener(this);
			panel.add(closeButton);
		}

		JPanel panel2 = new JPanel(new BorderLayout());
		panel2.add(new JSeparator(), BorderLayout.NORTH);
		panel2.add(panel, BorderLayout.SOUTH);
		return panel2;
	}

	public int getResult() {
		return result;
	}

	/**
	 * List entries are project names, so the cast matches; no selection gives null, and any
	 * exception also leaves null.
	 */
	public void captureSelection() {
		try {
			selectedProject = (String) projectList.getSelectedValue();
		} catch(Exception err) {
			selectedProject = null;
		}
	}

	/**
	 * Draws every row with the admin project icon, using the list's selection colours when
	 * selected and black on white otherwise.
	 */
	private class CellRenderer extends JLabel implements ListCellRenderer {
		public CellRenderer() {
			setOpaque(true);
		}

		public Component getListCellRendererComponent(JList pList, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			setText(value.toString());
			if (isSelected) {
				setBackground(pList.getSelectionBackground());
				setForeground(pList.getSelectionForeground());
			} else {
				setForeground(Color.BLACK);
				setBackground(Color.WHITE);
			}
			setIcon(ProjectViewIcons.getAdminProjectIcon());
			return this;
		}
	}

	private class ListDoubleClickListener implements MouseListener {
		//二度押しでOpenProject
		public void mouseClicked(MouseEvent e) {
			// Single clicks only change the selection.
			if (e.getClickCount() < 2) {
				return;
			}
			// Double-click confirms like OK only in read-only mode; in management mode it does
			// nothing.
			if (readOnly) {
				result = 2;
				captureSelection();
				dispose();
			}
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}

		public void mousePressed(MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {
		}
	}

	private class ListKeyListener extends KeyAdapter {
		public void keyPressed(KeyEvent e) {
			// Enter confirms like OK and Escape closes like Cancel in either mode; only Enter
			// captures the selection.
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				result = 2;
				captureSelection();
				dispose();
			} else {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					result = 2;
					dispose();
				}
			}
		}
	}

	/**
	 * Fetches the named project from the current admin connection; each failure is logged and
	 * turns into null, which the callers treat as a reason to stop.
	 */
	private ProjectInfo findProject(String name) {
		ProjectInfo projectInfo = null;
		try {
			projectInfo = AppContext.editorHolder.currentAdmin.fetchProject(name);
		} catch(NoProjectException err) {
			AppLog.reportWarning("app", "can'tEdiProjectForDeleted");
			return null;
		} catch(DBException err) {
			AppLog.reportWarning("app", "DBError");
			return null;
		} catch(NeedReBootException err) {
			String msg = err.getFaultReason();
			if(msg.indexOf(" ") == -1) {
				AppLog.reportBug("app", "NeedReBoot");
				return null;
			}
			// Keeps the text after the first space, so a fault reason "X OUT_OF_MEMORY" becomes
			// "OUT_OF_MEMORY"; a reason with no space was reported above as a generic reboot.
			msg = msg.substring(msg.indexOf(" ") + 1, msg.length());
			if(msg.equals("OUT_OF_MEMORY")) {
				AppLog.reportBug("app", "ServerNeedReBootOutOfMemoryError");
			} else {
				if(msg.equals("NO_LICENCE")) {
					AppLog.reportBug("app", "noServerLicense");
				} else {
					AppLog.reportBug("app", "NeedReBoot");
				}
			}
			return null;
		} catch(RemoteException err) {
			String msg = err.getMessage();
			if(msg.indexOf(" ") != -1) {
				msg = msg.substring(msg.indexOf(" ") + 1, msg.length());
				// NO_SESSION clears the project name, marks the server as disconnected in the
				// management view and removes the current admin, so later calls need a new
				// connection.
				if(msg.equals("NO_SESSION")) {
					AppLog.reportWarning("app", "can'tConnect");
					AppContext.editorHolder.currentAdmin.setProjectName(null);
					AppContext.currentProject.getManagementView().setServerStatus(false,"","","",false);
					AppContext.editorHolder.setCurrentAdmin((ClientServiceProxy)null);
				} else {
					AppLog.reportWarning("app", "FailToConnect");
				}
			} else {
				AppLog.reportWarning("app", "FailToConnect");
			}
			return null;
		}
		return projectInfo;
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		ListModel model = projectList.getModel();
		ProjectInfo projectInfo;
		// NEW closes the dialog with 3 only when the add dialog was confirmed; a cancelled add
		// leaves this dialog open.
		if (command.equals("NEW")) {
			if ( ! addProject(new ProjectInfo())) {
				return;
			}
			result = 3;
			dispose();
		} else if (command.equals("EDIT")) {
			// EDIT, DELETE and LOCK each need a non-empty list, a selected name and a project the
			// server can still fetch.
			if (model.getSize() == 0) {
				return;
			}
			String name = (String) projectList.getSelectedValue();
			if (name == null) {
				return;
			}
			projectInfo = findProject(name);
			if (projectInfo == null) {
				return;
			}
			if( !editProject(projectInfo)) {
				return;
			}
			// A confirmed permission edit keeps this dialog open.
			AppLog.requestFeedback("app", "SetPermission");
		} else if (command.equals("DELETE")) {
			if (model.getSize() == 0) {
				return;
			}
			String name = (String) projectList.getSelectedValue();
			if (name == null) {
				return;
			}
			projectInfo = findProject(name);
			if (projectInfo == null) {
				return;
			}
			if ( !deleteProject(projectInfo) ) {
				return;
			}
			AppLog.requestFeedback("app", "removeProject");
			// A completed delete closes with 1.
			result = 1;
			dispose();
		} else if (command.equals("LOCK")) {
			if (model.getSize() == 0) {
				return;
			}
			String name = (String) projectList.getSelectedValue();
			if (name == null) {
				return;
			}
			projectInfo = findProject(name);
			if (projectInfo == null) {
				return;
			}
			// Lock keeps the dialog open whether or not the lock dialog was confirmed.
			if(!lockProject(projectInfo)) {
				return;
			}
		} else if (command.equals("OK")) {
			result = 2;
			// Capture must come before dispose so getSelectedName returns the chosen row.
			captureSelection();
			dispose();
		} else if (command.equals("CLOSE") || command.equals("CANCEL")) {
			result = 2;
			dispose();
		}
	}

	/**
	 * Opens the lock dialog at 600 x 300 and reads its result right after setVisible(true); only 1
	 * counts as success.
	 */
	private boolean lockProject(ProjectInfo projectInfo) {
		Dimension size = new Dimension(600, 300);
		ProjectLockService pls = new ProjectLockService(projectInfo);
		LockDialog dialog = new LockDialog(owner, pls, projectInfo);
		dialog.setSize(size);
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
		if (dialog.getResult() == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Requires projects to be non-null and to hold only Strings or ProjectInfo entries, because every element is read as a name.
	 * The existing names are handed to the add dialog.
	 */
	private boolean addProject(ProjectInfo projectInfo) {
		// The new project starts with an empty name, which the add dialog fills in.
		String projectName = "";
		Object userList = null;
		String[] names = new String[projects.length];
		for(int i = 0; i < projects.length; i++) {
			names[i] = (projects[i] instanceof ProjectInfo) ? ((ProjectInfo)projects[i]).getName() : (String)projects[i];
		}
		projectInfo.setName(projectName);
		ProjectAddDialog dialog = new ProjectAddDialog(owner, projectInfo, names);
		dialog.setSize(500, 230);
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
		// Any result other than 1 counts as a cancelled add, and newProjectDialog stays unchanged.
		if (dialog.getResult() != 1) {
			return false;
		}
		newProjectDialog = dialog;
		return true;
	}

	/**
	 * Refuses when the project is in use or already removed; otherwise opens the permission
	 * dialog, where only result 1 counts as success.
	 */
	private boolean editProject(ProjectInfo projectInfo) {
		try {
			// A connection failure inside isInUse leaves its default of true, so editing is then
			// refused with the in-use warning after the connection warning.
			if (isInUse(projectInfo)) {
				AppLog.reportWarning("app", "can'tEdiProject");
				return false;
			}
		} catch(NoProjectException err) {
			AppLog.reportWarning("app", "can'tEdiProjectForDeleted");
			return false;
		}
		Dimension size = new Dimension(600, 300);
		EditPermissionDialog dialog = new EditPermissionDialog(owner, projectInfo, projectInfo);
		dialog.setSize(size);
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
		if (dialog.getResult() == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Asks the server whether the project is in use; NoProjectException goes to the caller, while
	 * RemoteException is logged and the method answers true.
	 */
	private boolean isInUse(ProjectInfo projectInfo) throws NoProjectException {
		boolean isInuse = true;
		try {
			isInuse = AppContext.editorHolder.currentAdmin.isProjectInUse(projectInfo.getName());
		} catch(NoProjectException err) {
			throw err;
		} catch(RemoteException err) {
			String msg = err.getMessage();
			if(msg.indexOf(" ") != -1) {
				msg = msg.substring(msg.indexOf(" ") + 1, msg.length());
				if(msg.equals("NO_SESSION")) {
					AppLog.reportWarning("app", "can'tConnect");
					AppContext.editorHolder.currentAdmin.setProjectName(null);
					AppContext.currentProject.getManagementView().setServerStatus(false,"","","",false);
					AppContext.editorHolder.setCurrentAdmin((ClientServiceProxy)null);
				} else {
					AppLog.reportWarning("app", "FailToConnect");
				}
			} else {
				AppLog.reportWarning("app", "FailToConnect");
			}
		}
		return isInuse;
	}
	private boolean deleteProject(ProjectInfo projectInfo) {
		int select = AppLog.reportDebug("app", "confirmDeleteProject");
		// Only Yes from the confirmation continues.
		if(select != JOptionPane.YES_OPTION) { return false; }
		// Starts as true so that no path treats an unanswered check as free to delete.
		boolean isInuse = true;
		try {
			isInuse = AppContext.editorHolder.currentAdmin.isProjectInUse(projectInfo.getName());
		} catch(NoProjectException err) {
			AppLog.reportWarning("app", "can'tDeleteProjectForDeleted");
			return false;
		} catch(RemoteException err) {
			String msg = err.getMessage();
			if(msg.indexOf(" ") != -1) {
				msg = msg.substring(msg.indexOf(" ") + 1, msg.length());
				if(msg.equals("NO_SESSION")) {
					AppLog.reportWarning("app", "can'tConnect");
					AppContext.editorHolder.currentAdmin.setProjectName(null);
					AppContext.currentProject.getManagementView().setServerStatus(false,"","","",false);
					AppContext.editorHolder.setCurrentAdmin((ClientServiceProxy)null);
				} else {
					AppLog.reportWarning("app", "FailToConnect");
				}
			} else {
				AppLog.reportWarning("app", "FailToConnect");
			}
			return false;
		}
		// A project in use is never removed.
		if(isInuse) {
			AppLog.reportWarning("app", "can'tEdiProject");
			return false;
		}
		RemoveProjectCommand command = new RemoveProjectCommand();
		command.setProjectInfo(projectInfo);
		// run() is called directly, and the outcome is read from the command's stored error
		// afterwards, not from an exception.
		BackgroundTask task = new BackgroundTask(command);
		task.run();
		Throwable ex = command.getError();
		// Errors are tested in this order; the last branch takes any other non-null error, and
		// only a null error returns true.
		if ( ex instanceof NoProjectException ) {
			AppLog.reportWarning("app", "can'tEdiProjectForDeleted");
			return false;
		} else if ( ex instanceof DBException ) {
			AppLog.reportWarning("app", "DBError");
			return false;
		} else if ( ex instanceof NeedReBootException ) {
			String msg = ((NeedReBootException)ex).getFaultReason();
			if(msg.indexOf(" ") == -1) {
				AppLog.reportBug("app", "NeedReBoot");
				return false;
			}
			msg = msg.substring(msg.indexOf(" ") + 1, msg.length());
			if(msg.equals("OUT_OF_MEMORY")) {
				AppLog.reportBug("app", "ServerNeedReBootOutOfMemoryError");
			} else if(msg.equals("NO_LICENCE")) {
				AppLog.reportBug("app", "noServerLicense");
			} else {
				AppLog.reportBug("app", "NeedReBoot");
			}
			return false;
		} else if ( ex instanceof RemoteException ) {
			String msg = ex.getMessage();
			if(msg.indexOf(" ") != -1) {
				msg = msg.substring(msg.indexOf(" ") + 1, msg.length());
				if(msg.equals("NO_SESSION")) {
					AppLog.reportWarning("app", "can'tConnect");
					AppContext.editorHolder.currentAdmin.setProjectName(null);
					AppContext.currentProject.getManagementView().setServerStatus(false,"","","",false);
					AppContext.editorHolder.setCurrentAdmin((ClientServiceProxy)null);
				} else {
					AppLog.reportWarning("app", "FailToConnect");
				}
			} else {
				AppLog.reportWarning("app", "FailToConnect");
			}
			return false;
		} else if ( ex instanceof Throwable ) {
			AppLog.logException(ex);
			return false;
		}
		return true;
	}

}
