/*
 * Central application logger, kept as a lazily created singleton even though most of its state and
 * methods are static. Messages are identified by a bundle key and a message key. Most reporting
 * methods ask the application's file dialog factory for a fresh sink and forward the keys to it,
 * while showMessage writes to a status pane that setStatusPane must set first. A static disabled
 * flag makes the reporting methods return at once, and the int-returning ones return -1.
 * logException is gated by read-only mode instead, and writes memory figures, the stack trace and
 * a model validation report to a replaceable writer before it raises the bug report.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jcontrol.ModelValidationCommand;

import java.awt.Rectangle;
import java.io.File;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Vector;

/*
	アプリケーション用の Logger です。
*/
public class AppLog {
	
	/**
	 * Created by the first getInstance call and reused after that.
	 */
	private static AppLog instance = null;

	private static int verbosity= 1; // Default-Verbosity value;

	/**
	 * アクティブ View へのハンドル
	 */
	private static ComponentHandle activeView;

	/**
	 * Null until setStatusPane is called; while it is null, showMessage returns without any
	 * output.
	 */
	private TextAreaHandle statusPane;

	/**
	 * 出力先
	 */
	private PrintWriter errorWriter = new PrintWriter(System.err);

	/**
	 * ResoBundle用
	 */
	public MessageResources resources = null;

	private static HandleFactory  reporter;

	/**
	 * デバッグ出力オフフラグ
	 */
	private static boolean disabled = false;

	// Singleton pattern

	/**
	 * コンストラクタ
	 */
	protected AppLog()
	{
		// All message lookups in this class go through this one resources instance.
		resources   = MessageResources.getInstance();
	}

	/**
	 * インスタンス取得
	 */
	public static AppLog getInstance() {
		if (instance == null) {
			instance = new AppLog();
		}
		return instance;
	}

	/**
	 * 出力停止フラグを返す。
	 */
	public static boolean isDisabled()
	{
		return disabled;
	}


	/**
	 * エラーリダイレクト先を入れ替え
	 */
	public void setErrorWriter( PrintWriter pw )
	{
		errorWriter = pw;
	}

	/**
	 * ステータスバー更新
	 */
	private static void showStatus(String statusMessage)
	{
		if(disabled) return;

		// Text をステータスバーにセットし再描画
		getInstance().statusPane.setName(statusMessage);
		Rectangle rect = getInstance().statusPane.getBounds();
		getInstance().statusPane.setBounds(rect);
	}

	/**
	 * リソースバンドル中から指定されたキー値のメッセージを取得し出力
	 * (表示はステータスバー)
	 */
	public static void showMessage(String bundleKey,String key)
	{
		if(disabled) return;

		// With no status pane there is nowhere to show the text, so the message is dropped.
		if (AppLog.getInstance().statusPane == null) return;

		String message = getInstance().resources.getMessage(bundleKey, key);
		// A line separator is put in front of the message only when the pane's label text is
		// non-empty; for example, "" shows "Saved", while "Ready" shows a separator followed by
		// "Saved".
		final String SEPARATOR = System.getProperty("line.separator");

		// ステータスバーに表示
		showStatus(
                AppLog.getInstance().statusPane.getLabelText().equals("") ?
				message : SEPARATOR+message
                );
	}

	/**
	 * 警告レポート
	 */
	public static void reportWarning(String bundleKey, String key) {
		if(disabled) return;
		// Warnings share the error path, so a warning reaches the sink exactly as an error with
		// the same keys would.
		reportError(bundleKey,key);
	}

	/**
	 * バグ報告(ログ出力)
	 */
	public static void reportBug(String bundleKey, String key) {
		if(disabled) return;

		// Each call asks the factory for its own sink; nothing is kept between reports.
		AttributeSink viewer = AppContext.fileDialogFactory.createLinkFactory();

		// Only the "bugReport" key also passes a log file path under the user's home directory;
		// any other key is forwarded with the keys alone.
		if("bugReport".equals(key)) {
			String path = System.getProperty("user.home");
			viewer.addAttribute(bundleKey, key, path + File.separator + "jude.log");
		} else {
			viewer.setTag(bundleKey, key);
		}
	}

	/**
	 * エラーレポート
	 */
	public static void reportError(String bundleKey, String key)
	{
		if(disabled) return;

		AttributeSink viewer = AppContext.fileDialogFactory.createLinkFactory();
        // Same split as reportBug, but it goes through setAttribute and setText instead of
        // addAttribute and setTag.
        if("bugReport".equals(key))
		{
			String path = System.getProperty("user.home");
            viewer.setAttribute(bundleKey, key, path + File.separator + "jude.log");
        }
		else
		{
            viewer.setText(bundleKey, key);
        }
	}

	/**
	 * Passes a caller-supplied message in the slot where the "bugReport" case puts the log file
	 * path.
	 */
	public static void logRecord(String bundleKey, String key, String message)
	{
		if (disabled)
			return;
		else
			AppContext.fileDialogFactory.createLinkFactory().setAttribute(bundleKey,key,message);
	}


	/**
	 * 該当文字列取得
	 * (指定されたバンドル中からキーに適合するメッセージを転送)
	 */
	public static String getMessage(String bundleKey,String key) {
		return lookupMessage(bundleKey, key);
	}
	
	/**
	 * メッセージルックアップ
	 */
	public static String lookupMessage(String bundleKey,String key)
	{
		// Falls back to the key itself when the bundle has no entry; for example, a missing
		// "fileSaved" comes back as "fileSaved".
		String detail = getInstance().resources.getMessage(bundleKey, key);
        if( detail == null )
        {
            detail = key; // to preserve.
        }
		return detail;
	}

	/**
	 * パターンにしたがったメッセージを整形して返却
	 */
	public static String formatMessage(String bundleKey,String key,Object[] args) {

        // detail が null になるかもしれないです。
		String detail = getInstance().resources.getMessage(bundleKey,key);

        if( detail == null )
        {
            detail = key; // to preserve.
        }

		// The found message, or the key when none is found, becomes the MessageFormat pattern; for
		// example, "Saved {0}" with args {"a.txt"} gives "Saved a.txt". A pattern with an
		// unbalanced brace makes the constructor throw IllegalArgumentException.
		MessageFormat mf = new MessageFormat(detail);
		return mf.format(args);

	}

	/**
	 * 事象ログ出力
	 */
	public static void	logEvent(String bundleKey,String key)
	{
		if(disabled)
		{
			return;
		}
		else
		{
			AttributeSink viewer = AppContext.fileDialogFactory.createLinkFactory();
            viewer.addText(bundleKey,key);
        }
    }

	/**
	 * フィードバック要求
	 */
	public static void requestFeedback(String bundleKey,String key)
	{
		if(disabled)
		{
			return;
		}
		else
		{
			AttributeSink viewer = AppContext.fileDialogFactory.createLinkFactory();
			// Only "askFeedback" attaches the log file path, in the same way the "bugReport" key
			// does in reportBug.
			if("askFeedback".equals(key)) {
				String path = System.getProperty("user.home");
                viewer.addReference(bundleKey, key, path + File.separator + "jude.log");
            } else {
                viewer.setValue(bundleKey, key);
            }
		}
	}

	/**
	 * Debug レベル
	 */
	public static int reportDebug(String bundleKey,String key)
	{
		if(disabled)
		{
			return -1;
		}
		else
		{
			AttributeSink viewer = AppContext.fileDialogFactory.createLinkFactory();
			return viewer.countItems(bundleKey,key);}
	}

	/**
	 * Shows the error message of the key.
	 */
	public static void showError(String bundleKey, String key)
	{
		reportError(bundleKey, key);
	}

	/**
	 * Asks the question of the key; 0 is yes.
	 */
	public static int showConfirm(String bundleKey, String key)
	{
		return reportDebug(bundleKey, key);
	}

	/**
	 * Asks the yes, no or cancel question of the key.
	 */
	public static int showYesNoCancel(String bundleKey, String key)
	{
		return reportInfo(bundleKey, key);
	}

	/**
	 * info レベル
	 */
	public static int reportInfo(String bundleKey,String key)
	{
		if(disabled)
		{
			return -1;
		}
		else
		{
            AttributeSink viewer = AppContext.fileDialogFactory.createLinkFactory();
			return viewer.indexOf(bundleKey,key);}
	}

	/**
	 * NOTE レベル
	 */
	public static int reportNote(String bundleKey,String key)
	{
		if(disabled)
		{
			return -1;
		}
		else
		{
			AttributeSink viewer = AppContext.fileDialogFactory.createLinkFactory();
			return viewer.lengthOf(bundleKey,key);}
	}

	/**
	 * フォーマットレポート
	 */
	public static int reportFormatted(String bundleKey,String key,Object[] args)
	{
		if(disabled)
		{
			return -1;
		}
		else
		{
			AttributeSink viewer = AppContext.fileDialogFactory.createLinkFactory();
			return viewer.invokeCommand(bundleKey,key,args);}
	}


	/**
	 * 例外をログに書き込み、バグ報告を表示する
	 */
	public static void logException(Throwable throwable) {
        // In read-only mode an exception produces no report at all, not even on the error writer.
        if (AppContext.readOnlyMode) {
            return;
        }
		// The "app" bundle key is carried through to the bug report raised at the end of
		// writeStackReport.
		writeStackReport("app", throwable); 
	}

	/**
	 * 出力先へ出力
	 */
	public static void printLine(Object message)
	{
		getInstance().errorWriter.println(message);
	}

	/**
	 * メモリ情報、スタックトレース、モデル検証結果を出力し、バグ報告を表示
	 */
	private static void writeStackReport(String bundleKey, Throwable throwable)
	{
        PrintWriter pw = getInstance().errorWriter;

		Runtime rt = Runtime.getRuntime();
		long I_FREE = rt.freeMemory();
		long I_TOTAL = rt.totalMemory();
		// Used memory is total minus free as read here; the Total and Free lines below read the
		// runtime again, so their figures can differ slightly from these.
		long I_USED  = I_TOTAL - I_FREE;

		final String SEPARATOR = System.getProperty("line.separator");
		pw.println(
				"MaxMemory:  " +rt.maxMemory()   +" bytes." + SEPARATOR +
				"TotalMemory: "+rt.totalMemory() +" bytes." + SEPARATOR +
				"FreeMemory:  "+rt.freeMemory()  +" bytes." + SEPARATOR +
				"UsedMemory:   "+I_USED          +" bytes." + SEPARATOR
                   );

		pw.println(			 "----------------------------------------------------------");
		pw.println(			 "                      Stacktrace                          ");
		pw.println(			 "----------------------------------------------------------");
		pw.println();
        // The stack trace and the validation report go to the same writer in this order, ahead of
        // the flush below.
        throwable.printStackTrace(pw);
		writeValidationReport(pw);
		// Flushed, not closed: the writer is shared by all later log lines and reports.
		pw.flush();
		
		// The bug report is shown only after the report has been flushed;
		// printStackTrace() then also sends the trace to standard error.
		AppLog.reportError(bundleKey,"bugReport"); 
		throwable.printStackTrace();
	}

	/**
	 * VALIDATION REPORT OUTPUT
	 * 
	 * モデル検証結果をレポートとして出力します。
	 */
	private static void writeValidationReport(PrintWriter errorWriter)
	{
		
		// Runs a full model validation while the exception report is being written, so the report
		// shows the model's state.
		ModelValidationCommand command = new ModelValidationCommand();

		// 検証メッセージを収集する
		class ValidationMessageCollector implements TextEditable
		{

			/**
			 * Every text the validator sends is stored here in the order it arrives; setTitle also
			 * counts each one as an error.
			 */
			private Vector messages   = new Vector();
			private int    errorCount = 0;

			public void setValue(String s)
			{
				messages.add(s);
			}

			public void setTitle(String errorMessage)
			{
				errorCount++; 
                messages.add(errorMessage);
			}
			
			public boolean isEditable()
			{
				// Returns true once at least one error title has arrived.
				return errorCount > 0;
			}

			public Vector getMessages()
			{
				return messages;
			}
			
		}

		command.setValidationListener( new ValidationMessageCollector() );

		errorWriter.println("");
		errorWriter.println("----------------------------------------------------------");
		errorWriter.println("                      Model Validation                    ");
		errorWriter.println("----------------------------------------------------------");

		errorWriter.println("");
		
		boolean noErrors = command.validate();

		// The cast works because the listener is read back from the same command it was set on
		// above.
		Vector messages   = ((ValidationMessageCollector) command.getValidationListener()).getMessages();
		int    messageSize= messages.size();
		
		// Expects at least one message. The first and last messages are always printed, and those
		// between them only when validate returns false; for example, with four messages, indexes
		// 0 to 3 are printed on errors, and only 0 and 3 otherwise.
		errorWriter.println((String)messages.get(0));
		
		if(!noErrors)
		{
			for(int i=1; i < messageSize-1; i++ )
			{
				String message =(String) messages.get(i);
				errorWriter.println( message );
			}
		}
	
		errorWriter.println((String)messages.get(messageSize-1));
	}

	/**
	 * アクティブ view をセット
	 */
	public static void setActiveView(ComponentHandle flowView)
	{
		activeView = flowView;
	}

	/**
	 * Sets the status bar text that showMessage writes to.
	 */
	public static void setStatusPane(TextAreaHandle pane)
	{
		getInstance().statusPane = pane;
	}

	/**
	 * bug reportインターフェイス。ハンドラを挿す
	 */
	public static void setBugReporter( HandleFactory manager )
	{
		reporter = manager;
	}

}
