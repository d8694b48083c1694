/*
 * Client-side session for a remote ClientService web service, reached through an Apache Axis stub.
 * getServiceStub builds the stub lazily from the base URL, passing the current session id as the
 * sid query parameter. setSessionId drops the cached stub so the next call rebuilds it with the
 * new id. startSession and endSession log in and out and update that id, while most other methods
 * forward a single call to the stub. The lock and member helpers turn server faults into logged
 * warnings, and a NO_SESSION fault clears the shared login state held in AppContext.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.enterprise.file.NeedReBootException;
import JP.co.obnevio.caddies.jomt.enterprise.group.Group;
import JP.co.obnevio.caddies.jomt.enterprise.group.NoGroupException;
import JP.co.obnevio.caddies.jomt.enterprise.history.NoHistoryException;
import JP.co.obnevio.caddies.jomt.enterprise.history.ProjectHistoryInfo;
import JP.co.obnevio.caddies.jomt.enterprise.lock.HadBeenLockedException;
import JP.co.obnevio.caddies.jomt.enterprise.lock.Lock;
import JP.co.obnevio.caddies.jomt.enterprise.lock.LockInfo;
import JP.co.obnevio.caddies.jomt.enterprise.lock.NoSuchLockException;
import JP.co.obnevio.caddies.jomt.enterprise.member.Member;
import JP.co.obnevio.caddies.jomt.enterprise.member.NoMemberException;
import JP.co.obnevio.caddies.jomt.enterprise.model.DBException;
import JP.co.obnevio.caddies.jomt.enterprise.model.ModelInfo;
import JP.co.obnevio.caddies.jomt.enterprise.permission.NoEnoughPermissionException;
import JP.co.obnevio.caddies.jomt.enterprise.project.NoProjectException;
import JP.co.obnevio.caddies.jomt.enterprise.service.ClientService;
import JP.co.obnevio.caddies.jomt.enterprise.service.ClientServiceServiceLocator;
import JP.co.obnevio.caddies.jomt.enterprise.session.IllegalSessionException;
import JP.co.obnevio.caddies.jomt.enterprise.user.DuplicateUserException;
import JP.co.obnevio.caddies.jomt.enterprise.user.IllegalAccountException;
import JP.co.obnevio.caddies.jomt.enterprise.user.NoAccountException;
import JP.co.obnevio.caddies.jomt.enterprise.user.User;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Stub;

public class ServiceSession {
	/**
	 * The endpoint has no query string; getServiceStub appends ?sid= and the session id.
	 */
	private String baseUrl;
	/**
	 * Cached stub. A null value means it is rebuilt on the next getServiceStub call.
	 */
	private ClientService service;
	/**
	 * Set to -1 at construction and after logout or a DBException during logout. That value is
	 * still sent in the URL.
	 */
	private long sessionId;
	/**
	 * The project and user names are plain holders set by callers. releaseAllLocks reads
	 * currentProject to ask for the locked models.
	 */
	private String currentProject;
	private String currentUser;

	/**
	 * コンストラクタ
	 * 
	 * @param baseUrl
	 */
	public ServiceSession(String baseUrl) {
		this.baseUrl = baseUrl;
		service = null;
		sessionId = -1;
	}

	/**
	 * サービスを取得します。
	 * 
	 * @return サービス
	 * @throws RemoteException 例外
	 */
	public synchronized ClientService getServiceStub()
		throws RemoteException {
		if (service == null) {
			StringBuffer sb = new StringBuffer();
			sb.append(baseUrl);
			sb.append("?");
			sb.append("sid");
			sb.append("=");
			sb.append(sessionId);
			String url = sb.toString();

			try {
				ClientServiceServiceLocator locator =
					new ClientServiceServiceLocator();
				// Right after creation, the stub's timeout is set to 60 * 60 * 1000 milliseconds,
				// which is one hour.
				service = locator.getClientService(new URL(url));
				((Stub) service).setTimeout(60 * 60 * 1000);
			} catch (ServiceException e) {
				// Both failures are rethrown as RemoteException with the cause attached, so
				// callers handle a single checked type.
				String message = "Cannot get service stub";
				throw new RemoteException(message, e);
			} catch (MalformedURLException e) {
				String message = "Cannot get service stub";
				throw new RemoteException(message, e);
			}
		}
		((Stub) service).clearAttachments(); // 添付イメージをキャンセルする。
		// Attachments are cleared on every call, including on a cached stub, before the stub is
		// handed out.
		return service;
	}

	/**
	 * セッションIDをセットします。
	 * 
	 * @param sessionId セッションID
	 */
	private synchronized void setSessionId(long sessionId) {
		// Uses the same lock as getServiceStub, so the id and the cached stub always change
		// together.
		this.sessionId = sessionId;
		service = null; // force creation with new URL
	}

	/**
	 * ログインします。
	 * 
	 * @param userId
	 * @param password
	 * @param type
	 * @param projectName
	 * @return セッションID
	 * @throws IllegalArgumentException 例外
	 * @throws NoAccountException 例外
	 * @throws IllegalAccountException 例外
	 * @throws NoProjectException 例外
	 * @throws NoEnoughPermissionException 例外
	 * @throws RemoteException 例外
	 * @throws DBException 例外
	 * @throws NeedReBootException 例外
	 */
	public long startSession(
		String userId,
		String password,
		String type,
		String projectName)
		throws
			IllegalArgumentException,
			NoAccountException,
			IllegalAccountException,
			NoProjectException,
			NoEnoughPermissionException,
			RemoteException,
			DBException,
			NeedReBootException {
		long sessionId =
			getServiceStub().login(userId, password, type, projectName);

		if (sessionId != -1 &&
			sessionId != -2) {
			// 戻り値が -1, -2 の場合はセッションIDをセットしない
			setSessionId(sessionId);
		}
		// The raw server value is returned, including -1 or -2. When it is one of those, the
		// current id and the cached stub are kept.
		return sessionId;
	}

	/**
	 * 現在の接続をログアウトします。
	 * 
	 * @return ログアウトできれば true
	 */
	public boolean endSession() {
		// Returns false on NeedReBootException, IllegalSessionException and RemoteException. A
		// DBException still returns true, and the session id is reset as well.
		try {
			// The id is reset only after logout returns normally. On NeedReBoot, IllegalSession or
			// Remote failures, the old id and stub remain.
			getServiceStub().logout();
			setSessionId(-1);
		} catch (NeedReBootException e) {
			return false;
		} catch (DBException e) {
			// The fault reason is split at the first space and only the text after it is compared.
			// For example, a reason of X OUT_OF_MEMORY logs ServerOutOfMemoryError, while a reason
			// with a space and some other code logs nothing.
			String msg = e.getFaultReason();
			if (msg.indexOf(" ") != -1) {
				msg = msg.substring(msg.indexOf(" ") + 1, msg.length());
				if (msg.equals("OUT_OF_MEMORY")) {
					AppLog.reportWarning("app", "ServerOutOfMemoryError");
				}
			} else {
				AppLog.reportWarning("app", "DBError");
			}
			setSessionId(-1);
		} catch (IllegalSessionException e) {
			return false;
		} catch (RemoteException e) {
			return false;

		}
		return true;
	}

	/**
	 * 　使用するサービスのURLを作成します。
	 * 
	 * @param secure 安全接続の場合 true
	 * @return サービスのURL
	 */
	public static String buildServiceUrl(boolean secure) {
		String hostname = null;
		hostname = AppContext.resourceHolder.getWSHostname();
		StringBuffer sb = new StringBuffer();
		sb.append(secure ? "https://" : "http://");
		sb.append(hostname);
		sb.append(":");
		sb.append(AppContext.resourceHolder.getWSPort());
		sb.append("/axis/services/ClientService");
		return sb.toString();
	}

	/**
	 * 　使用するサービスのURLを作成します。
	 * 
	 * @param secure 安全接続の場合 true
	 * @return サービスのURL
	 */
	public static String buildServiceUrlWithHost(
		boolean secure,
		String hostname,
		String port) {
		// Same format as buildServiceUrl, but the host and port are passed in rather than read
		// from AppContext.
		StringBuffer sb = new StringBuffer();
		sb.append(secure ? "https://" : "http://");
		sb.append(hostname);
		sb.append(":");
		sb.append(port);
		sb.append("/axis/services/ClientService");
		return sb.toString();
	}

	/**
	 * カレントプロジェクト名を取得します。
	 * 
	 * @return カレントプロジェクト名
	 */
	public String getCurrentProject() {
		return currentProject;
	}

	/**
	 * カレントプロジェクト名を設定します。
	 * 
	 * @param currentProject プロジェクト名
	 */
	public void setCurrentProject(String currentProject) {
		this.currentProject = currentProject;
	}

	/**
	 * カレントユーザーを取得します。
	 * 
	 * @return カレントユーザー
	 */
	public String getCurrentUser() {
		return currentUser;
	}

	/**
	 * カレントユーザーを設定します。
	 * 
	 * @param currentUser
	 */
	public void setCurrentUser(String currentUser) {
		this.currentUser = currentUser;
	}
		
	/**
	 * 指定したユーザーの名前を取得します。
	 * @param userId
	 * @return
	 * @throws NoMemberException
	 * @throws RemoteException
	 */
	public String getMemberName(String userId)
	throws NoMemberException, RemoteException {
		Member member = null;
		member = getServiceStub().getMemberById(userId);
		// The member returned by the server is used directly to read its name.
		return member.getName();
	}
	
	/**
	 * ロックを状態に応じて設定します。
	 * @param modelInfos
	 * @param result
	 * @throws HadBeenLockedException
	 * @throws NoSuchLockException
	 * @throws DBException
	 * @throws NoEnoughPermissionException
	 * @throws RemoteException
	 * @throws NeedReBootException
	 */
	public void changeModelLocks(Object[] modelInfos, LockInfo[] result)
	throws
	HadBeenLockedException,
	NoSuchLockException,
	DBException,
	NoEnoughPermissionException,
	RemoteException,
	NeedReBootException {
		// Builds one lock state per model: the lock type of the matching LockInfo, or -1 when that
		// entry or the whole result array is null. States and ids are matched by position, so
		// result must not be longer than modelInfos. For example, two models with result {a, null}
		// give states {a's lock type, -1}.
		int[] states = new int[modelInfos.length];
		if(result != null) {
			for (int i = 0; i < result.length; i++) {
				if (result[i] != null) {
					states[i] = result[i].getLockType();
				} else {
					states[i] = -1;
				}
			}
		} else {
			for (int i = 0; i < modelInfos.length; i++) {
				states[i] = -1;
			}
		}
		String[] modelIds = new String[modelInfos.length];
		for (int i = 0; i < modelInfos.length; i++) {
			// An element that is not a ModelInfo leaves a null id at its position, while its state
			// is still sent.
			if (modelInfos[i] instanceof ModelInfo) {
				modelIds[i] = ((ModelInfo) modelInfos[i]).getId();
			} else {
				continue;
			}

		}
		// All ids and states are sent in a single request rather than one request per model.
		getServiceStub().changeModelLockAll(
				false,
				modelIds,
				states);
	}
	
	/**
	 * ロック情報を取得します。
	 * @return
	 * @throws RemoteException
	 */
	public Lock[] getLocks() throws RemoteException {
		return getServiceStub().getLockInfo();
	}
	
	/**
	 * 自分の全てのロックを解除します。
	 *
	 */
	public void releaseAllLocks() {
		// Any failure while fetching the locked models ends the method without a message.
		ModelInfo[] allLockedModels = new ModelInfo[0];
		try {
			allLockedModels =
				getServiceStub().getAllLockedModel(getCurrentProject());
		} catch (Exception e) {
			return;
		}
		if (allLockedModels.length == 0) {
			return;
		} else {
			int dialogResult = 0;
			dialogResult =
				AppLog.reportNote(
					"app",
					"releaseLock");
			// Only Yes goes on to release; any other result cancels.
			if (dialogResult != JOptionPane.YES_OPTION) {
				return;
			} else {
				try {
					// A null result makes changeModelLocks send -1 for every model. Declared
					// failures are reported inside applyLockChange, and anything else is caught
					// and ignored here.
					applyLockChange(
						allLockedModels,
						null);
				} catch (Exception ex) {
				}
			}
		}
	}
	
	/**
	 * ロックを状態に応じて設定し、失敗した場合はメッセージを表示します。
	 * @param modelInfos
	 * @param result
	 */
	private void applyLockChange(Object[] modelInfos, LockInfo[] result) {
		// The call goes to the session held in AppContext, not to this instance. Each declared
		// exception is turned into a log or dialog message instead of being rethrown.
		try {
			AppContext.editorHolder.currentUser.changeModelLocks(modelInfos, result);
		} catch (NoSuchLockException e) {
			AppLog.reportWarning("app", "No Such Lock!");
		} catch (HadBeenLockedException e) {
			// 理由文字列に含まれるモデルIDを最大 11 件まで取り出す
			String msg = e.getFaultReason();
			List models = new ArrayList();
			// The reason is expected to hold a code, then model ids each followed by a space. The
			// code is cut off first, and each loop pass removes one id. For example, X id1 id2
			// followed by a space yields id1 and id2.
			msg = msg.substring(msg.indexOf(" ") + 1, msg.length());
			boolean tooMuch = false;
			while (msg.indexOf(" ") != -1) {
				String modelId = msg.substring(0, msg.indexOf(" "));
				// The count is checked before adding. When a twelfth id is reached, the loop stops
				// and the message later gets a trailing more... marker.
				if (models.size() > 10) {
					tooMuch = true;
					break;
				}
				models.add(modelId);
				msg = msg.substring(msg.indexOf(" ") + 1, msg.length());
			}

			StringBuffer warningMessage = new StringBuffer();
			// Each id is matched against modelInfos to show model names instead of ids. Unmatched
			// ids are skipped, and if none match, nothing is logged. The cast assumes every
			// element is a ModelInfo.
			for (int i = 0; i < models.size(); i++) {
				String modelId = (String) models.get(i);
				for (int j = 0; j < modelInfos.length; j++) {
					if (((ModelInfo) modelInfos[j]).getId().equals(modelId)) {
						warningMessage.append(
							((ModelInfo) modelInfos[j]).getName() + "\n");
						break;
					}
				}
			}
			String message = warningMessage.toString();
			if (!message.equals("")) {
				if (tooMuch) {
					message = message + "more...";
				}
				AppLog.logRecord("app", "packageBeLockAll", "\n" + message);
			}
		} catch (NeedReBootException e) {
			// A reason without a space, or with an unrecognised code after the space, reports the
			// generic NeedReBoot message.
			String msg = e.getFaultReason();
			if (msg.indexOf(" ") != -1) {
				msg = msg.substring(msg.indexOf(" ") + 1, msg.length());
				if (msg.equals("OUT_OF_MEMORY")) {
					AppLog.reportBug("app", "ServerNeedReBootOutOfMemoryError");
				} else if (msg.equals("NO_LICENCE")) {
					AppLog.reportBug("app", "noServerLicense");
				} else {
					AppLog.reportBug("app", "NeedReBoot");
				}
			} else {
				AppLog.reportBug("app", "NeedReBoot");
			}
		} catch (DBException e) {
			AppLog.reportWarning("app", "DBError");
		} catch (NoEnoughPermissionException e) {
			// 理由文字列に含まれるモデルIDを最大 11 件まで取り出す
			String msg = e.getFaultReason();
			List models = new ArrayList();
			// Parsed exactly like the HadBeenLockedException reason above, but logged under the
			// noEnoughPermissionToLock key.
			msg = msg.substring(msg.indexOf(" ") + 1, msg.length());
			boolean tooMuch = false;
			while (msg.indexOf(" ") != -1) {
				String modelId = msg.substring(0, msg.indexOf(" "));
				if (models.size() > 10) {
					tooMuch = true;
					break;
				}
				models.add(modelId);
				msg = msg.substring(msg.indexOf(" ") + 1, msg.length());
			}

			StringBuffer warningMessage = new StringBuffer();
			for (int i = 0; i < models.size(); i++) {
				String modelId = (String) models.get(i);
				for (int j = 0; j < modelInfos.length; j++) {
					if (((ModelInfo) modelInfos[j]).getId().equals(modelId)) {
						warningMessage.append(
							((ModelInfo) modelInfos[j]).getName() + "\n");
						break;
					}
				}
			}
			String message = warningMessage.toString();
			if (!message.equals("")) {
				if (tooMuch) {
					message = message + "more...";
				}
				AppLog.logRecord(
					"app",
					"noEnoughPermissionToLock",
					"\n" + message);
			}
		} catch (RemoteException e) {
			// Here the exception message, not a fault reason, is split at the first space. A
			// NO_SESSION code logs the user out locally: user and project are cleared, the server
			// status is reset, the session is removed and loggedIn is set to false. Any other text
			// reports FailToConnect.
			String msg = e.getMessage();
			if (msg.indexOf(" ") != -1) {
				msg = msg.substring(msg.indexOf(" ") + 1, msg.length());
				if (msg.equals("NO_SESSION")) {
					//invalid session!
					AppLog.reportWarning("app", "can'tConnect");
					// 切断した場合の処理
					AppContext.editorHolder.currentUser.setCurrentUser(null);
					AppContext.editorHolder.currentUser.setCurrentProject(null);
					AppContext.currentProject.getManagementView().setServerStatus(
						false,
						"",
						"",
						"",
						false);
					AppContext.editorHolder.setSession((ServiceSession) null);
					AppContext.editorHolder.loggedIn = false;
				} else {
					//FailToConnect
					AppLog.reportWarning("app", "FailToConnect");
				}
			} else {
				//FailToConnect
				AppLog.reportWarning("app", "FailToConnect");
			}
		}
	}
	
	/**
	 *　現在のプロジェクトでロックされているモデルのＩＤを取得します。
	 * @param name
	 * @return
	 * @throws NoProjectException
	 * @throws RemoteException
	 * @throws DBException
	 * @throws NeedReBootException
	 */
	public String[] getAllLockedModelIds(String name)
	throws
	NoProjectException,
	RemoteException,
	DBException,
	NeedReBootException{
		return getServiceStub().getAllLockedModelId(name);
	}
	
	/**
	 * モデル情報を取得します。
	 * @param modelIds
	 * @return
	 * @throws RemoteException
	 */
	public ModelInfo[] getModelInfos(String[] modelIds) throws RemoteException {
		return getServiceStub().getModelInfosByUUIds(modelIds);
	}
	
	/**
	 * 全てのユーザーを取得します。
	 * @return
	 * @throws RemoteException
	 */
	public User[] getUsers() throws RemoteException {
		return getServiceStub().getUserInfo();
	}
	
	/**
	 * 指定したユーザーのグループを取得します。
	 * @param userId
	 * @return
	 * @throws NoAccountException
	 * @throws RemoteException
	 */
	public String[] getGroupIdsOfUser(String userId) throws NoAccountException, RemoteException {
		return getServiceStub().getGroupsContainUser(userId);
	}
	
	/**
	 * 全てのグループを取得します。
	 * @return
	 * @throws RemoteException
	 */
	public Group[] getGroups() throws RemoteException {
		return getServiceStub().getGroupInfo();
	}
	
	/**
	 * 指定したIDのユーザーを取得します。
	 * @param userIds
	 * @return 
	 */
	public Object[] getMembersByIds(String[] userIds) {
		// A NoMemberException or RemoteException ends the lookup. Members fetched before the
		// failure are still returned.
		List members = new ArrayList();
		boolean retry;
		do {
			// The list is cleared at the start of each pass, so a pass starts from no members.
			retry = false;
			members.clear();
			try {
				for(int i = 0; i < userIds.length; i++) {
					// Members are fetched one by one in the order of userIds, with one remote call
					// each.
					members.add(getMember(userIds[i]));
				}
			} catch (NoMemberException e) {
				//noSuchUser
				AppLog.reportWarning("app", "noSuchUser");
			} catch (RemoteException e) {
				// NO_SESSION handling here matches the RemoteException branch in applyLockChange.
				String msg = e.getMessage();
				if (msg.indexOf(" ") != -1) {
					msg = msg.substring(msg.indexOf(" ") + 1, msg.length());
					if (msg.equals("NO_SESSION")) {
						//invalid session!
						AppLog.reportWarning("app", "can'tConnect");
						// 切断した場合の処理
						AppContext.editorHolder.currentUser.setCurrentUser(null);
						AppContext.editorHolder.currentUser.setCurrentProject(null);
						AppContext.currentProject.getManagementView().setServerStatus(
							false,
							"",
							"",
							"",
							false);
						AppContext.editorHolder.setSession((ServiceSession) null);
						AppContext.editorHolder.loggedIn = false;
					} else {
						//FailToConnect
						AppLog.reportWarning("app", "FailToConnect");
					}
				} else {
					//FailToConnect
					AppLog.reportWarning("app", "FailToConnect");
				}
			}
		} while (retry);
		// The members come back as a plain Object array, not as a Member array.
		return members.toArray();
	}
	
	/**
	 * 指定したIDのユーザー（メンバー）を取得します。
	 * @param name
	 * @return
	 * @throws NoMemberException
	 * @throws RemoteException
	 */
	public Member getMember(String name) throws NoMemberException, RemoteException {
		return getServiceStub().getMemberById(name);
	}
	
	/**
	 * 指定したユーザー（メンバー）を変更します。
	 * @param oldName
	 * @param newName
	 * @param pwd
	 * @param members
	 * @throws NoAccountException
	 * @throws NoGroupException
	 * @throws DuplicateUserException
	 * @throws DBException
	 * @throws RemoteException
	 * @throws NeedReBootException
	 */
	public void changeUserAccount(
		String oldName,
		String newName,
		String pwd,
		String[] members)
	throws
	NoAccountException,
	NoGroupException,
	DuplicateUserException,
	DBException,
	RemoteException,
	NeedReBootException {
		// The old name identifies the account, and the new name, password and group list replace
		// its current values in a single call.
		getServiceStub().changeUser(oldName, newName, pwd, members);
	}
	
	/**
	 * 履歴の数を取得します。
	 * @param type
	 * @return
	 * @throws RemoteException
	 * @throws NoProjectException
	 * @throws NoHistoryException
	 * @throws DBException
	 * @throws NeedReBootException
	 */
	public int getHistorySize(String type)
		throws
			RemoteException,
			NoProjectException,
			NoHistoryException,
			DBException,
			NeedReBootException {
		return getServiceStub().getProjectHistoryInfoSize(type);
	}
	
	/**
	 * 履歴情報を取得します。
	 * @param type
	 * @param user
	 * @param date
	 * @param st
	 * @param ed
	 * @return
	 * @throws RemoteException
	 * @throws NoProjectException
	 * @throws NoHistoryException
	 * @throws DBException
	 * @throws NeedReBootException
	 */
	public ProjectHistoryInfo[] getHistoryEntries(
		String type,
		String user,
		String date,
		int st,
		int ed)
		throws
			RemoteException,
			NoProjectException,
			NoHistoryException,
			DBException,
			NeedReBootException {
		// The filter values and the st and ed bounds are passed to the server unchanged, with no
		// checks here.
		return getServiceStub().getProjectHistoryInfos(
			type,
			user,
			date,
			st,
			ed);
	}
}
