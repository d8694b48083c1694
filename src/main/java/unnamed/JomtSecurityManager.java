/*
 * Security manager whose checks all pass except checkExit. checkExit refuses System.exit while
 * exitAllowed is false and records the refused status for getExitStatus. The constructor stores
 * each new object in the static instance, so getInstance returns the most recently created one.
 */
package unnamed;

import java.io.FileDescriptor;
import java.security.Permission;

/**
 * システム終了の可否を制御し、その他のチェックはすべて許可するSecurityManager。
 * 終了が拒否された場合の終了ステータスを取得できる。
 */
public class JomtSecurityManager extends SecurityManager {
	public int exitStatus; // 終了ステータス
	public boolean exitAllowed = true; // システム終了が可能か
	public static JomtSecurityManager instance = null; // 唯一のインスタンス

	/**
	 * デフォルトの唯一のコンストラクタ
	 */
	public JomtSecurityManager() {
		instance = this;
	}
	
	/**
	 * 唯一のインスタンスを返す。<br>
	 *
	 * @return JomtSecurityManager 唯一のインスタンス
	 */
	public static JomtSecurityManager getInstance() {
		// When none exists yet, the object made here registers itself as instance in its
		// constructor, so later calls return it.
		if (instance == null) {
			return new JomtSecurityManager();
		}
		return instance;
	}
	

	/**
	 * システム終了の可否を設定する。
	 * 
	 * @param flag システム終了が可能か
	 */
	public void setExitAllowed(boolean flag) {
		exitAllowed = flag;
	}
	
	/**
	 * Same as setExitAllowed: while false, System.exit is refused.
	 */
	public void setExitChecksEnabled(boolean flag) {
		setExitAllowed(flag);
	}

	/**
	 * システム終了を行うことが可能かチェックする。
	 * 
	 * @param status 終了ステータス
	 */
	public void checkExit(int status) {
		// A refused exit throws SecurityException to the caller of System.exit. exitStatus keeps
		// the last refused status and stays 0 until an exit is refused.
		if (!exitAllowed) {
			this.exitStatus = status;

			ErrorReporter.debugPrint("JomtSecurityManager: checkExit: status = " + status);
			throw new SecurityException("Jomt exited with " + status);
		}
	}

    public void checkLink(String library) throws SecurityException {
	}
    public void checkRead(FileDescriptor fd) {
	}
    public void checkPropertyAccess(String key) {
	}
    public void checkRead(String file) {
	}
    public void checkRead(String file, Object context) {
	}

	public void checkCreateClassLoader() throws SecurityException {
    }
    public void checkAccess(Thread t) throws SecurityException {
	}
    public void checkAccess(ThreadGroup g) throws SecurityException {
	}

	/**
	 * クリップボードへのアクセスを許可する。
	 */
    public void checkSystemClipboardAccess() {
	}
    public void checkAwtEventQueueAccess() {
	}
    public void checkPropertiesAccess() {
	}
    /**
     * Like the other empty overrides, this never throws, so every permission check passes.
     */
    public void checkPermission(Permission perm) {
	}
	
	/**
	 * システムの終了ステータスを返す。
	 * 
	 * @return int 終了ステータス
	 */
	public int getExitStatus() {
		return exitStatus;
	}
}
