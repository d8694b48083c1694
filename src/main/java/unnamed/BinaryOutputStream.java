package unnamed;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * BinaryOutputStream のクラスは、プリミティブ型のデータをリトルエンディアンのバイナリ形式で
 * バイト配列に書き込みます。
 */
public class BinaryOutputStream extends ByteArrayOutputStream {

    /**
     * 1バイトの値をこのバイトストリームに書き込む、このメソッドは内部で ByteArrayOutputStream write メソッドを呼び出しています。
     * @param v 書き込むバイト
     */
    public synchronized void writeByte(int v) {
        // Only the low 8 bits of v are written.
        this.write(v);
    }

    /**
     * ブール値を1バイト(trueの場合は1、falseの場合は0)として書き込む。
     * @param b 書き込むブール値
     */
    public void writeBoolean(boolean b) {
        writeByte((b) ? 1 : 0);
    }

    /**
     * バイト配列をこのバイトストリームに書き込む。
     * @param v 書き込むバイト配列
     */
    public synchronized void writeBytes(byte[] v) {
        this.write(v, 0, v.length);
    }

   /**
     * Writes 2 bytes, LSB first (Little Endian; Intel)。
     * このメソッドは内部で ByteArrayOutputStream write メソッドを呼び出すことによって実装されています。
     * @param v 書き込む2バイトの値
     */
    public synchronized void writeShort(int v) {
        // Example: 0x1234 is written as 0x34, 0x12. Bits above 16 are dropped.
        this.write(v & 0xFF);
        this.write((v >>> 8) & 0xFF);
    }

    /**
     * Writes 4 bytes, LSB first (Little Endian; Intel)。
     * このメソッドは内部で ByteArrayOutputStream write メソッドを呼び出すことによって実装されています。
     * @param v 書き込む4バイトの値
     */
    public synchronized void writeInt(int v) {
        // Example: 0x11223344 is written as 44 33 22 11. The value -1 is written as FF FF FF FF.
        this.write(v & 0xFF);
        this.write((v >>> 8) & 0xFF);
        this.write((v >>> 16) & 0xFF);
        this.write((v >>> 24) & 0xFF);
    }

    /**
     * 四捨五入した整数値として4バイトで書き込む。
     * @param v 書き込むFLOAT値
     */
    public synchronized void writeFloat(float v) {
        // Rounds half up: 2.5 becomes 3 and -2.5 becomes -2. NaN becomes 0, and out-of-range
        // values clamp to the int limits.
        int i = Math.round(v);
        writeInt(i);
    }

    /**
     * @param p 書き込むPOINT値
     */

    public void writePoint(Point p) {
        writeInt(p.x);
        writeInt(p.y);
    }

    /**
     * @param r 書き込むRectangle値
     */
    public void writeRectangle(Rectangle r) {
        writeInt(r.x);
        writeInt(r.y);
        // Written as left, top, right, bottom rather than width and height. For example, x 10 with
        // width 5 writes 10 and then 15.
        writeInt(r.x + r.width);
        writeInt(r.y + r.height);
    }

    /**
     * 文字列を"UTF-16LE"エンコードで書き込む。
     * @param s 書き込むユニコードの文字
     */
    public synchronized void writeUnicodeString(String s) throws UnsupportedEncodingException, IOException {
        // Two bytes per UTF-16 unit, with no byte order mark and no terminator.
        byte[] buf = s.getBytes("UTF-16LE");
        writeBytes(buf);
    }

    /**
     * この色の4バイト値を書き込む、第4バイトでは常に0になる。
     * @param c 書き込むcolor値
     */
    public void writeColor(Color c) {
        writeByte(c.getRed());
        writeByte(c.getGreen());
        writeByte(c.getBlue());
        // Alpha is not written; the fourth byte is always 0.
        writeByte(0);
    }

    /**
     * 文字列を書き込み、指定文字数に満たない分を2バイトの0で埋める。
     * @param s 書き込む文字列
     * @param length 最小文字数
     * @throws UnsupportedEncodingException
     * @throws IOException
     */
    public void writePaddedString(String s, int length) throws UnsupportedEncodingException, IOException {
        writeUnicodeString(s);
        // length counts UTF-16 units, matching 2 bytes each. Example: "ab" with length 5 writes 4
        // bytes plus 3 zero shorts, 10 bytes in total. Longer strings are not truncated.
        int remain = length - s.length();
        for (; remain > 0; --remain) {
            writeShort(0);
        }
    }
}
