/*
 * Declares the setters a presentation handle uses to name, place, size and enable an AWT component
 * and to attach that component.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;

public abstract interface ComponentSettable extends PresentationHandle
{
    public abstract void setName( String paramString );

    public abstract void setLocation( Point paramPoint );

    public abstract void setSize( int paramInt1, int paramInt2 );

    public abstract void setEnabled( boolean paramBoolean );

    public abstract void setComponent( Component paramComponent );
}
