/*
 * Shows one page of a Book as a scaled thumbnail in the print preview. On its first paint it
 * renders the page into an off-screen image that is held through a soft reference. Rendering fills
 * a white page rectangle with a black outline, then draws the page's Printable on top, all scaled
 * by the dialog's shared static scale. Later paints reuse that image until the garbage collector
 * clears it, and the next paint then renders it again.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.lang.ref.SoftReference;

import javax.swing.JLabel;

public class PagePreviewLabel extends JLabel
{
    /**
     * Zero-based page number, used both to look up this page's format and Printable in the book
     * and as the index passed to print.
     */
    private int pageIndex;

    private Book book;

    /**
     * Holds the last rendered image; the garbage collector may clear it under memory pressure, so
     * readers must check get() for null and re-render.
     */
    private SoftReference cachedImage;

    private final PrintPreviewDialog owner;

    /*************************************************************************
     * This method is the constructor.
     ************************************************************************/
    public PagePreviewLabel(
        PrintPreviewDialog dialog, Book newBook, int anIndex)
    {
        this.owner = dialog;

        // ページインデックスを初期化
        pageIndex = 0;

        // ブックを設定
        book = newBook;

        // ページインデックスを設定
        pageIndex = anIndex;

        // 背景を透過に設定
        setOpaque(false);
    }

    /*************************************************************************
     * This method overrides a JVM Component paint method.
     * @param g Graphics
     ************************************************************************/
    public void paint(Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g;
        // イメージがなかったら描画する
        if ((this.cachedImage == null) || (this.cachedImage.get() == null)) {
            // Covers both the first paint and a cache cleared by the garbage collector; either way
            // renderImage stores a fresh reference.
            this.renderImage();
        }

        // イメージを取得
        Image image = (Image) this.cachedImage.get();
        // The image is drawn at the label's origin with no further scaling, because scaling was
        // already applied while rendering.
        if (image != null) {
            g2.drawImage(image, 0, 0, this);
        }
    }

    /*************************************************************************
     * イメージを描画する
     ************************************************************************/
    public void renderImage()
    {
        // イメージを取得
        Image image = this.createImage(getSize().width, getSize().height);

        // グラフィックコンテキスト作成
        Graphics2D graphics = (Graphics2D) image.getGraphics();
        // クリップは ページサイズに
        graphics.setClip(0, 0, getSize().width, getSize().height);
        // スケールの設定
        graphics.scale(PrintPreviewDialog.getScale(), PrintPreviewDialog.getScale());

        // ページフォーマットを取得
        PageFormat format = book.getPageFormat(pageIndex);
        // 背景とページラインを描画
        this.drawPageBorder(graphics, format);
        // ページング
        this.printPage(graphics, format);
        // クリーンアップ
        graphics.dispose();
        // ソフトリファレンス生成
        this.cachedImage = new SoftReference(image);
    }

    /*************************************************************************
     * ページを印刷する。
     * @param g2 Graphics2D
     * @param format PageFormat
     ************************************************************************/
    private void printPage(Graphics2D g2, PageFormat format)
    {
        // 印刷設定
        Printable printable = this.book.getPrintable(this.pageIndex);
        // Print receives the scaled graphics, so the Printable draws in page units and the scale
        // set in renderImage shrinks or enlarges its output.
        try {
            //印刷
            printable.print(g2, format, this.pageIndex);
        } catch (PrinterException e) {
        }

    }

    /*************************************************************************
     * This method draws a Small border around a piece of drawing area.
     * @param g2 Graphics2D
     * @param format PageFormat
     ************************************************************************/
    private void drawPageBorder(Graphics2D g2, PageFormat format)
    {
        //塗りつぶし範囲作成
        Rectangle2D.Double fill =
            new Rectangle2D.Double(
                0,
                0,
                format.getWidth(),
                format.getHeight());
        //色設定
        g2.setPaint(Color.WHITE);
        //塗りつぶし
        g2.fill(fill);
        //色設定
        g2.setPaint(Color.BLACK);
        //描画
        g2.draw(fill);
    }
}
