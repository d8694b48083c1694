package unnamed;

/**
 * The application's logger under another name: every report goes through AppLog.
 */
public class MessageLogger extends AppLog {
}
