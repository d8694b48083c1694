/*
 * Signals that merging models failed; the two-string constructor looks up the message text under
 * the "uml" category of AppLog and appends the detail string unchanged.
 */
package JP.co.obnevio.caddies.uml.exception;

import unnamed.AppLog;

/**
 * モデルのマージに失敗したことを表すクラス。
 */
public class IllegalMergeException extends Exception {

    // コンストラクタ

    public IllegalMergeException() {
        super();
    }
    
    public IllegalMergeException(String message) {
        super(message);
    }

    public IllegalMergeException(String message, String detail) {
        super(AppLog.getMessage("uml", message) + detail);
    }
}
