/*
 * Holds one AWT Cursor given at construction and returns it through CursorHandle.
 */
package unnamed;

import java.awt.Cursor;

public class CursorHolder implements CursorHandle
{

	private Cursor cursor;
	
	public CursorHolder(Cursor cursor)
	{
		this.cursor = cursor;
	}

	public Cursor getCursor()
	{
		return cursor;
	}
}
