/*
 * Wraps one ImageIcon so callers can read its sizes and load status through IconHandle, or turn it
 * into a Drawable. Every method uses the held icon without a check, so a null icon from the
 * constructor or setIcon makes them throw NullPointerException.
 */
package unnamed;

import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;

/**
 *  イメージを保持する。
 *
 */
public class ImageIconHolder implements IconHandle
{
    private ImageIcon image;



    /**
     *  イメージを設定する。
     */
    public ImageIconHolder( ImageIcon img )
    {
        this.image = img;
    }

    public ImageIcon getIcon()
    {
        return this.image;
    }

    public void setIcon( ImageIcon icon )
    {
        this.image = icon;
    }

    public double getImageWidth( Object observer )
    {
        // The observer must be an ImageObserver or the cast throws; the width is -1 while it is
        // not yet known.
        return this.image.getImage().getWidth( (ImageObserver)observer );
    }

    public double getImageHeight( Object observer )
    {
        return this.image.getImage().getHeight( (ImageObserver)observer );
    }

    public double getIconWidth()
    {
        return this.image.getIconWidth();
    }

    public double getIconHeight()
    {
        return this.image.getIconHeight();
    }

    public int getLoadStatus()
    {
        return this.image.getImageLoadStatus();
    }

    public Drawable toDrawable()
    {
        return new ImageHolder( this.image.getImage() );
    }

    public ImageIcon getIconRef()
    {
        return this.image;
    }




}
