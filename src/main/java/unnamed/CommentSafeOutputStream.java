/*
 * Writes bytes to a file and replaces each high byte (128 to 255) outside XML comments with a
 * character reference such as "&#x00e9;", while bytes between "<!--" and "-->" pass through
 * unchanged. The array form of write feeds every byte through trackComment, a small state machine
 * kept in commentState and inComment, and only then decides whether to escape it. Lead bytes in
 * two ranges also set escapingHighByte, so the byte after them is escaped whatever its value. All
 * three fields belong to the stream, so a comment marker or a byte pair split across two array
 * writes is still recognised.
 */
package unnamed;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * XMLファイル出力時に バイナリデータの上位ビットを含むバイトの変換（エスケープ）を行 う<code>OutputStream</code>。
 */
public class CommentSafeOutputStream extends FileOutputStream {

    /**
     * コンストラクタ。
     *
     * @param file 　ファイル。
     * @throws              java.io.FileNotFoundException
     */
    public CommentSafeOutputStream(final File file) throws FileNotFoundException {
        // Each constructor only opens the target as FileOutputStream does, and the stream starts
        // outside any comment with no pending lead byte.
        super(file);
    }

    /**
     * コンストラクタ。
     *
     * @param file   　ファイル。
     * @param append true の場合は指定されたファイルの終わりに書き込み（出力）を行う。
     *               false の場合は新規（append モード未使用）と同等。
     * @throws        java.io.FileNotFoundException
     */
    public CommentSafeOutputStream(final File file, final boolean append) throws FileNotFoundException {
        // With append true the file is continued, but the comment state still starts outside a
        // comment even if the existing file ends inside one.
        super(file, append);
    }

    /**
     * コンストラクタ。
     *
     * @param fdObj 出力ストリーム。
     */
    public CommentSafeOutputStream(final FileDescriptor fdObj) {
        super(fdObj);
    }

    /**
     * コンストラクタ。
     *
     * @param name ファイル名。
     * @throws         java.io.FileNotFoundException
     */
    public CommentSafeOutputStream(final String name) throws FileNotFoundException {
        super(name);
    }

    /**
     * コンストラクタ。
     *
     * @param name   ファイル名。
     * @param append true の場合は指定されたファイルの終わりに書き込み（出力）を行う。
     *               false の場合は新規（append モード未使用）と同等。
     * @throws        java.io.FileNotFoundException
     */
    public CommentSafeOutputStream(final String name, final boolean append) throws FileNotFoundException {
        super(name, append);
    }

    /**
     * (オーバライド)
     *
     * @param b [in]バイト配列。
     * @throws java.io.IOException 入出力エラーが発生した場合。
     */
    public void write(final byte[] b) throws IOException {
        super.write(b);
    }

    /**
     * (オーバライド)コメント外の上位ビットを含むバイトを文字参照（&amp;#x00..;）形式でエスケープして出力する。
     *
     * @param b   [in]バイト配列。
     * @param off [in]出力開始位置。
     * @param len [in]出力データ長。
     * @throws java.io.IOException
     */
    public void write(final byte[] b, final int off, final int len) throws IOException {

        // Goes through positions off to off + len - 1. Each byte is judged against the comment
        // state as it stands after that byte has been counted.
        for (int i = off; i < off + len; i++) {
            // Java bytes are signed, so the byte 0xE9 arrives here as -23.
            int currentChar = b[i];

            // Runs before the inComment test, so the byte that completes "<!--" is already treated
            // as part of the comment.
            trackComment(currentChar);

            // Inside a comment, including the second dash of "<!--", bytes are copied as they are,
            // high bits and all. The '>' of "-->" has already switched inComment off, so it takes
            // the outside path, where it is below 128 and written unchanged.
            if (inComment) {
                super.write(currentChar);
            }
            else {
                if (currentChar < 0) {
                    // Shifts negative values back into 0..255, so -23 becomes 233.
                    currentChar = 256 + currentChar;
                }

                if (!escapingHighByte) {

                    // Plain ASCII bytes (0 to 127) skip escaping unless a lead byte came just
                    // before them.
                    if (currentChar >= 128) {

                        // Escaped as "&#x00" plus lowercase hex, e.g. 233 gives "&#x00e9;". Bytes
                        // 129 to 159 and 224 to 252 also set escapingHighByte, so the following
                        // byte is escaped too. 128, 160 to 223 and 253 to 255 are escaped alone.
                        if (currentChar != 128 && currentChar <= 159 || currentChar >= 224 && currentChar <= 252) {
                            // エスケープ文字列（文字コード）を出力。
                            super.write(("&#x00" +
                                    Integer.toHexString((char) currentChar) +
                                    ";").getBytes());
                            // The flag stays set across calls, so a partner byte that arrives in
                            // the next write call is still handled as part of this pair.
                            escapingHighByte = true;
                        }
                        else  {
                            // エスケープ文字列（文字コード）を出力。
                            super.write(("&#x00" +
                                    Integer.toHexString((char) currentChar) +
                                    ";").getBytes());
                        }
                    }
                    else {
                        // そのまま出力。
                        super.write(currentChar);
                    }
                }
                else {
                    // 
                    // 次のバイトが上位ビットだとエスケープ文字列（文字コード）を出力。
                    // 

                    int i2 = currentChar;
                    if (i2 < 0) {
                    	i2 = i2 + 256;
                    }
                    // Here even an ASCII byte becomes a reference. For example, 'A' (65) gives
                    // "&#x0041;".
                    byte b2[] = ("&#x00" +
                            Integer.toHexString((char) i2) +
                            ";").getBytes();
                    super.write(b2);
                    super.write(b2);
                    if ((i2 >= 129 && i2 <= 159) || (i2 >= 224 && i2 <= 252)) {
                        super.write(b2);
                    }

                    // 上位バイトモードを解除。
                    escapingHighByte = false;
                }
            }
        }
    }

    /**
     * 指定されたコメントの開始ビットと終了ビットを探すためのメソッド。
     *
     * @param currentChar 現在のバイナリデータ。
     */
    private void trackComment(int currentChar) {
        // Outside a comment, commentState counts how much of "<!--" has been seen: 1 after '<', 2
        // after "<!" and 3 after "<!-". Any other byte in states 1 to 3 drops it back to 0.
        if (!inComment) {
            // '<' restarts the match from any state, so "<<!--" is still found.
            if (currentChar == '<') {
                // '<'のビットを読み出す。
                commentState = 1;
            }
            else {
                if (commentState == 1) {
                    if (currentChar == '!') {
                        // 次のビットを読み出す。
                        commentState = 2;
                    }
                    else {
                        // 初期化。
                        commentState = 0;
                    }
                }
                else {
                    if (commentState == 2) {
                        if (currentChar == '-') {
                            // 次のビットを読み出す。
                            commentState = 3;
                        }
                        else {
                            // 初期化。
                            commentState = 0;
                        }
                    }
                    else {
                        if (commentState == 3) {
                            if (currentChar == '-') {
                                // コメントビットを読み出す。
                                inComment = true;
                            }
                            // The state is reset after the fourth byte whether it matched or not,
                            // so the search for "-->" inside the comment starts from 0.
                            commentState = 0;

                        }
                    }
                }
            }
        }
        else {
            // Inside a comment the same field counts "-->": 1 after '-' and 2 after "--". In state
            // 2 any byte other than '>' resets it to 0, so "--->" does not end the comment,
            // because the third '-' resets the state and the '>' then meets state 0.
            if (commentState == 0) {
                if (currentChar == '-') {
                    // 次のビットを読み出す。
                    commentState = 1;
                }
            }
            else {
                if (commentState == 1) {
                    if (currentChar == '-') {
                        // 次のビットを読み出す。
                        commentState = 2;
                    }
                    else {
                        // 初期化。
                        commentState = 0;
                    }
                }
                else {
                    if (commentState == 2) {
                        if (currentChar == '>') {
                            // コメントの終了ビットを読み出す。
                            inComment = false;
                        }
                        // Reset in state 2 either way, so the outside scan after "-->" starts
                        // fresh.
                        commentState = 0;
                    }
                }
            }
        }
    }

    /**
     * (オーバライド)1バイトを書き込む。
     *
     * @param b 　書き込むバイト。
     * @throws java.io.IOException 入出力エラーが発生した場合。
     */
    public void write(final int b) throws IOException {
        // Single bytes go straight to the file with no comment tracking and no escaping, and the
        // three state fields are left unchanged.
        super.write(b);
    }

    /**
     * 上位ビットを含むバイナリーデータだとtrueにする。
     */
    private boolean escapingHighByte = false;

    /**
     * コメントの開始ビットと終了ビットを探すためのフラグ。
     */
    private boolean inComment = false;

    /**
     * コメントの開始ビットと終了ビットを探す際、バイナリーイメージビットを処理するための変数。
     */
    private int commentState = 0;

}
