/*
 * Holds one node of a figure tree that is drawn, hit-tested and selected recursively. Children are
 * kept sorted by descending order value, and addChild makes the parent an observer of the child,
 * so setOrder on a child makes the parent re-sort its list. Each draw and hit-test pass saves the
 * graphics through the head transform handler, applies all handlers, visits children and restores.
 * A draw pass that draws a child sets dirty, which isHitEnabled needs before hit testing works.
 * Selection changes go to state listeners, which can toggle a shadow handler; a separate
 * subordinates list is drawn only by drawRecursive.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class FigureComposite implements NotifiableListener, StateChangeListener, DrawingElement,
    FigureElement, FigureObserver
{

    public int flags = 0;
    /**
     * Read and written through setLocked, isLocked and the visibility aliases; false makes every
     * draw pass skip the figure and its subtree, while hit testing does not look at it.
     */
    public boolean visible = true;
    public boolean selectable = true;
    public boolean enabled = true;
    /**
     * Sorted by descending order through indexForOrder; getChildren hands out this live list.
     */
    public List children = new ArrayList( 0 );
    public List listeners = new ArrayList( 0 );
    public FigureComposite parent = null;
    /**
     * Newest first, since addHandler inserts at index 0; the head handler saves and restores the
     * graphics around each pass.
     */
    public List handlers = new ArrayList( 0 );
    public boolean selected = false;

    /**
     * Bit mask tested by hasFlag; setFlags ORs bits in, setSelectMode replaces the low four bits,
     * and setHitFilter, setInteractionMask and setHitLevel replace it whole.
     */
    public int hitFilter = 0;

    public Object userObject = null;
    /**
     * Written only by setPriority, which neither calls setOrder nor notifies observers.
     */
    public int layerIndex = -1;

    /**
     * Sibling sort key: a larger value sits earlier in the parent's children; change it through
     * setOrder so the parent re-sorts.
     */
    public int order = 0;
    public List observers = new ArrayList( 0 );

    public FigureComposite()
    {
        super();
        hitFilter = 0;
    }

    public void setLocked( boolean state )
    {
        // The flag stored here is visible, so setLocked(false) hides the figure from drawing.
        visible = state;
    }

    public boolean isLocked()
    {
        return visible;
    }

    public void setSelectable( boolean state )
    {
        selectable = state;
    }

    public void setEnabled( boolean enabled )
    {
        this.enabled = enabled;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setSelected( boolean state )
    {
        // Nothing changes when the state is the same, and a disabled figure cannot be selected
        // though it can still be deselected. Listeners are told before the field changes, so one
        // that calls isSelected still sees the old value.
        if( selected != state && ( !state || enabled ) )
        {
            if( listeners.size() > 0 )
            {
                fireStateChanged( new BooleanChangeEvent( this, state ) );
            }
            selected = state;
        }
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setHitFilter( int filter )
    {
        hitFilter = filter;
    }

    /**
     * Adds to the hit flags: the figures set their hit flags when they are built and small style
     * values such as 3 when they are laid out, which must not take away the flags set first.
     */
    public void setFlags( int state )
    {
        hitFilter |= state;
    }

    public int getFlags()
    {
        return hitFilter;
    }

    public void addHandler( TransformHandler th )
    {
        // Inserting at 0 makes the newest handler the one that saves and restores the graphics and
        // the first applied; e.g. adding a shadow after a scale handler gives [shadow, scale].
        handlers.add( 0, th );
    }

    public void removeHandler( TransformHandler th )
    {
        handlers.remove( th );
    }

    public void addChild( FigureComposite dc )
    {
        // Ties go before existing equal orders: with child orders [5,4,2], a new child of order 4
        // lands at index 1, giving [5,4,4,2].
        children.add( indexForOrder( children, dc.order ), dc );
        dc.setParent( this );

        // Registering this parent as observer is what lets setOrder on the child reach
        // notifyChanged here and move it to its new slot.
        dc.addObserver( this );
    }

    // children are kept sorted by descending order value
    public static int indexForOrder( List orderedList, int ord )
    {
        // Scans linearly for the first entry whose order is at most ord; an empty list or a new
        // lowest value gives the list size, the end.
        int size = orderedList.size();
        int idx = 0;
        while( idx < size )
        {
            if( ( (FigureComposite)orderedList.get( idx ) ).order > ord )
            {
                idx++;
            }
            else
            {
                break;
            }
        }
        return idx;
    }

    public void removeChild( FigureComposite dc )
    {
        // A figure whose parent is another node is left untouched, both in this list and in its
        // observers.
        if( dc.parent == this )
        {
            dc.setParent( null );
            dc.removeObserver( (NotifiableListener)this );

            children.remove( dc );
        }
    }

    public void removeAllChildrenOf()
    {
        while( children.size() > 0 )
        {
            FigureComposite dc = (FigureComposite)children.get( 0 );
            removeChild( dc );
            // Removing directly as well means a child whose parent field points elsewhere, which
            // removeChild ignores, still leaves the list, so the loop ends.
            children.remove( dc );
        }
    }

    public List getChildren()
    {
        return children;
    }

    public void setParent( FigureComposite p )
    {
        parent = p;
    }

    public FigureComposite getParent()
    {
        return parent;
    }

    public void setUserObject( Object obj )
    {
        userObject = obj;
    }

    public Object getUserObject()
    {
        return userObject;
    }

    public void drawChildren( DrawState drawState )
    {
        // Cleared first and set again by drawSubtree only when at least one child is drawn, so
        // after a pass it tells whether this node drew any child.
        dirty = false;
        // && binds tighter than ||, so the bounds test only matters when the draw state is
        // selected.
        if( !visible
            || drawState.isSelected()
            && !acceptsRectangle( drawState.getBounds() ) )
        {
            return;
        }

        DrawingGraphics g = drawState.getGraphicsContext();

        TransformHandler ts = null;
        if( handlers.size() > 0 )
        {
            // Only the head handler saves state, but every handler draws onto g in list order;
            // drawSubtree gets the head so it can restore after the children.
            ts = (TransformHandler)handlers.get( 0 );
            ts.save( g );
            int sz = handlers.size();
            for( int i = 0; i < sz; i++ )
            {
                ( (TransformHandler)handlers.get( i ) ).draw( g );
            }
        }

        drawSubtree( drawState, g, ts );
    }

    public void drawSubtree( DrawState drawState, DrawingGraphics g,
        TransformHandler ts )
    {
        FigureComposite dc;
        for( int i = 0; i < children.size(); i++ )
        {
            dc = (FigureComposite)children.get( i );
            if( !dc.visible
                || drawState.isSelected()
                && !dc.acceptsRectangle( drawState.getBounds() ) )
            {
                continue;
            }
            dc.drawChildren( drawState );
            dirty = true;
        }
        // The restore here pairs with the save in drawChildren, so a direct call must pass the
        // handler that saved; null skips the restore.
        if( ts != null )
        {
            ts.restore( g );
        }
    }

    public void drawFilteredOrSelf( DrawState drawState, int filter )
    {
        if( !visible )
        {
            return;
        }
        else
        {
            // A visible node carrying a bit of filter is drawn in full; one without such a bit
            // draws nothing itself and passes the filter down, so only flagged subtrees reach
            // drawChildren, and a filter of 0 draws nothing.
            if( hasFlag( filter ) )
            {
                drawChildren( drawState );
                return;
            }
        }
        drawFiltered( drawState, filter );
    }

    public void drawFiltered( DrawState drawState, int filter )
    {
        DrawingGraphics g = drawState.getGraphicsContext();

        TransformHandler ts = null;
        if( handlers.size() > 0 )
        {
            ts = (TransformHandler)handlers.get( 0 );
            ts.save( g );
            int sz = handlers.size();
            for( int i = 0; i < sz; i++ )
            {
                ( (TransformHandler)handlers.get( i ) ).draw( g );
            }
        }

        int sz, i;
        FigureComposite dc;
        sz = children.size();
        for( i = 0; i < sz; i++ )
        {
            dc = (FigureComposite)children.get( i );
            if( !dc.visible )
            {
                continue;
            }
            dc.drawFilteredOrSelf( drawState, filter );
        }

        if( ts != null )
        {
            ts.restore( g );
        }
    }

    public List hitTestWithFlags( DrawingGraphics g, Rectangle caret,
        int flags )
    {
        // A figure that is not selectable or not hit-enabled returns null. One without a bit of
        // flags acts as a group: its children's hits are gathered and returned even when empty. A
        // flagged figure returns a list of itself when hitTest succeeds, otherwise null. The list
        // returned is this node's hitCache, cleared on the next call, so callers copy it, as
        // addAll does for the parent.
        if( selectable && isHitEnabled() )
        {
            if( hitCache == null )
            {
                hitCache = new ArrayList();
            }
            else
            {
                hitCache.clear();
            }

            if( !hasFlag( flags ) )
            {
                TransformHandler ts = null;
                if( handlers.size() > 0 )
                {
                    ts = (TransformHandler)handlers.get( 0 );
                    ts.save( g );
                    int sz = handlers.size();
                    for( int i = 0; i < sz; i++ )
                    {
                        ( (TransformHandler)handlers.get( i ) ).draw( g );
                    }
                }

                int sz, i;
                FigureComposite dc;
                List part;
                sz = children.size();
                for( i = 0; i < sz; i++ )
                {
                    dc = (FigureComposite)children.get( i );
                    if( !dc.selectable || !dc.isHitEnabled() )
                    {
                        continue;
                    }
                    part = dc.hitTestWithFlags( g, caret, flags );
                    if( part != null )
                    {
                        if( !part.isEmpty() )
                        {
                            hitCache.addAll( part );
                        }
                    }
                }
                if( ts != null )
                {
                    ts.restore( g );
                }

                return hitCache;
            }
            else if( hitTest( g, caret ) )
            {
                hitCache.add( this );
                return hitCache;
            }
        }
        return null;

    }

    public boolean hasFlag( int testFlag )
    {
        // True when testFlag and hitFilter share a bit, e.g. hitFilter 0x41 and testFlag 0x40;
        // zero on either side gives false.
        if( hitFilter == 0 )
        {
            return false;
        }
        else if( ( testFlag & hitFilter ) == 0 )
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Reused lists returned by getSelectedNodes, getSelectedNodesAt and hitTestWithFlags; each
     * call clears its node's cache, so a result holds only until the next call on the same node.
     */
    private List pickCache;
    private List hitCache;

    /**
     * Set by the last draw pass when it drew a child; isHitEnabled needs it, so a figure not yet
     * drawn, or drawn with no visible child, cannot be hit unless forceHitTest is set.
     */
    public boolean dirty = false;
    /**
     * Static, so setting it enables hit testing on every figure at once.
     */
    public static boolean forceHitTest = false;

    public boolean isHitEnabled()
    {
        if( dirty || forceHitTest )
        {
            return true;
        }
        return false;
    }

    public boolean hitTest( DrawingGraphics g, Rectangle caret )
    {
        // Only children decide: the figure is hit when some selectable child is, so a figure with
        // no children returns false here.
        if( !selectable )
        {
            return false;
        }

        TransformHandler ts = null;
        if( handlers.size() > 0 )
        {
            ts = (TransformHandler)handlers.get( 0 );
            ts.save( g );
            int sz = handlers.size();
            for( int i = 0; i < sz; i++ )
            {
                ( (TransformHandler)handlers.get( i ) ).draw( g );
            }
        }

        int sz;
        int i;
        FigureComposite dc;
        sz = children.size();
        for( i = 0; i < sz; i++ )
        {
            dc = (FigureComposite)children.get( i );
            if( dc.selectable && dc.hitTest( g, caret ) )
            {
                // Restoring before the early return keeps each save paired with one restore.
                if( ts != null )
                {
                    ts.restore( g );
                }
                return true;
            }
        }
        if( ts != null )
        {
            ts.restore( g );
        }
        return false;
    }

    public List getSelectedNodes()
    {
        // Collects selected nodes in pre-order, this node before its subtree; the children's lists
        // are copied in because each child reuses its own cache. This method and
        // getSelectedNodesAt share pickCache, so calling one empties the other's last result.
        if( pickCache == null )
        {
            pickCache = new ArrayList();
        }
        else
        {
            pickCache.clear();
        }
        if( selected )
        {
            pickCache.add( this );
        }

        int sz = children.size();
        FigureComposite dc;
        List part;
        for( int i = 0; i < sz; i++ )
        {
            dc = (FigureComposite)children.get( i );
            part = dc.getSelectedNodes();
            if( part != null )
            {
                if( !part.isEmpty() )
                {
                    pickCache.addAll( part );
                }
            }
        }
        return pickCache;
    }

    public List getAllDescendants()
    {
        // Builds a fresh list each call: all direct children first, then each child's descendants
        // in turn, e.g. children A and B with A holding C give [A,B,C].
        List list = new ArrayList();
        list.addAll( children );
        for( int i = 0; i < children.size(); i++ )
        {
            list.addAll( ( (FigureComposite)children.get( i ) )
                .getAllDescendants() );
        }
        return list;
    }

    public List getSelectedNodesAt( int filter )
    {
        // Like getSelectedNodes, but a node joins only when selected and carrying a bit of filter;
        // children are searched even when their parent does not qualify.
        if( pickCache == null )
        {
            pickCache = new ArrayList();
        }
        else
        {
            pickCache.clear();
        }
        if( selected && hasFlag( filter ) )
        {
            pickCache.add( this );
        }

        int sz = children.size();
        FigureComposite dc;
        List part;
        for( int i = 0; i < sz; i++ )
        {
            dc = (FigureComposite)children.get( i );
            part = dc.getSelectedNodesAt( filter );
            if( part != null )
            {
                if( !part.isEmpty() )
                {
                    pickCache.addAll( part );
                }
            }
        }
        return pickCache;
    }

    public void addListener( StateChangeListener sl )
    {
        listeners.add( sl );
    }

    public void removeListener( StateChangeListener sl )
    {
        listeners.remove( sl );
    }

    public void fireStateChanged( BooleanChangeEvent stateChangeEvent )
    {
        // The size is read once, so a listener added during the loop is not called this time.
        int sz = listeners.size();
        for( int i = 0; i < sz; i++ )
        {
            ( (StateChangeListener)listeners.get( i ) )
                .stateChanged( stateChangeEvent );
        }
    }

    public void stateChanged( BooleanChangeEvent stateChangeEvent )
    {
        // When this figure listens to another, that figure's selection turns this one's shadow on
        // or off.
        setShadow( stateChangeEvent.value );
    }

    /**
     * The handler made by the last setShadow(true); removing null or a handler no longer in the
     * list changes nothing.
     */
    public TranslationHandler shadow;

    public void setShadow( boolean state )
    {
        if( state )
        {
            // flag bit 8 enables the drop shadow
            if( ( hitFilter & 8 ) != 0 )
            {
                // The old shadow is removed before a new one is put at the head, so repeated true
                // calls keep a single translation; with the default offsets 5 and 5 it moves by
                // -5,-5. Offsets are read at each call, so setShadowOffset affects only shadows
                // made later.
                removeHandler( shadow );
                addHandler( shadow = new TranslationHandler( -shadowOffsetX,
                    -shadowOffsetY ) );
            }
        }
        else
        {
            removeHandler( shadow );

        }
    }

    /**
     * Static and shared by all figures; setShadow negates them.
     */
    public static double shadowOffsetX = 5.0;
    public static double shadowOffsetY = 5.0;

    public void unobserve()
    {
        // Walks only the visible part of the tree, skipping hidden children and their subtrees.
        if( !visible )
        {
            return;
        }
        int sz = children.size();
        FigureComposite dc;
        for( int i = 0; i < sz; i++ )
        {
            dc = (FigureComposite)children.get( i );
            if( !dc.visible )
            {
                continue;
            }
            dc.unobserve();
        }
    }

    public void setOrder( int ord )
    {
        // Notifies only on a real change and only when observers exist. The notice is one static
        // object whose source is set for the call and cleared after it, so observers must read it
        // during notifyChanged and not keep it.
        if( order != ord )
        {
            order = ord;
            if( observers.size() > 0 )
            {
                sortKey.setSource( this );
                notifyReorder( sortKey );
                sortKey.setSource( null );
            }
        }
    }

    public int getOrder()
    {
        return order;
    }

    public void addObserver( NotifiableListener no )
    {
        observers.add( no );
    }

    public void removeObserver( NotifiableListener no )
    {
        observers.remove( no );
    }

    private static ChangeNotice sortKey = new ChangeNotice();

    public void notifyReorder( ChangeNotice changeNotice )
    {
        int sz = observers.size();
        for( int i = 0; i < sz; i++ )
        {
            ( (NotifiableListener)observers.get( i ) )
                .notifyChanged( changeNotice );
        }
    }

    public void notifyChanged( ChangeNotice changeNotice )
    {
        // As a parent observing its children, moves the changed child to the slot its new order
        // calls for.
        reinsertSorted( children, changeNotice );
    }

    public static void reinsertSorted( List al, ChangeNotice changeNotice )
    {
        // Removing first keeps the node from being compared with itself; e.g. orders [5,4,2] with
        // 4 changed to 1 give [5,2,1]. A node that observes itself is not in its own list.
        FigureComposite dc = (FigureComposite)changeNotice.getSource();
        // remove returns false when the source is not in this list, and then nothing is inserted.
        if( al.remove( dc ) )
        {
            al.add( indexForOrder( al, dc.order ), dc );
        }
    }

    public static void setShadowOffset( double minusDX, double minusDY )
    {
        shadowOffsetX = minusDX;
        shadowOffsetY = minusDY;
    }

    /**
     * Separate from children: not sorted, not observed, and drawn only by drawRecursive;
     * attachSubordinate fills it, while addSubordinate goes to children.
     */
    public List subordinates = new ArrayList( 0 );

    public void addSubordinate( FigureComposite dc )
    {
        // Puts dc in children through addChild, not in subordinates.
        addChild( dc );
    }

    public void addSubordinateFlagged( FigureComposite dc, boolean recurseFlag )
    {
        addChild( dc );
    }

    public void addAllChildren( FigureComposite dc[] )
    {
        for( int i = 0; i < dc.length; i++ )
        {
            addSubordinate( dc[i] );
        }
    }

    public void removeSubordinate( FigureComposite dc )
    {
        removeChild( dc );
    }

    public void removeAllChildren( FigureComposite dc[] )
    {
        for( int i = 0; i < dc.length; i++ )
        {
            removeSubordinate( dc[i] );
        }
    }

    public List getChildrenList()
    {
        return getChildren();
    }

    public void attachSubordinate( FigureComposite dc )
    {
        dc.setParent( this );
        subordinates.add( dc );
    }

    public void removeSubordinateFrom( FigureComposite dc )
    {
        // The parent link is cleared only when it points here; dc leaves subordinates either way.
        if( dc.parent == this )
        {
            dc.setParent( null );
        }
        subordinates.remove( dc );
    }

    public void clearSubordinates()
    {
        // Each call removes index 0, so the loop ends.
        while( subordinates.size() > 0 )
        {
            removeSubordinateFrom(
                (FigureComposite)subordinates.get( 0 ) );
        }
    }

    public void drawRecursive( DrawState ds )
    {
        // Draws only the visible subordinates, each through drawChildren, inside this figure's
        // handler transforms; the children list is not drawn here.
        if( !visible )
        {
            return;
        }
        DrawingGraphics g = ds.getGraphicsContext();
        TransformHandler ts = null;
        if( handlers.size() > 0 )
        {
            ts = (TransformHandler)handlers.get( 0 );
            ts.save( g );
            int sz = handlers.size();
            for( int i = 0; i < sz; i++ )
            {
                ( (TransformHandler)handlers.get( i ) ).draw( g );
            }
        }

        FigureComposite dc;
        int sz = subordinates.size();

        for( int i = 0; i < sz; i++ )
        {
            dc = (FigureComposite)subordinates.get( i );
            if( !dc.visible )
            {
                continue;
            }
            dc.drawChildren( ds );
        }

        if( ts != null )
        {
            ts.restore( g );
        }
    }

    public static void setLayerBits( int currentLayerBits )
    {
        SmallHandle.setCurrentIndex( currentLayerBits );
    }

    // every figure accepts any bounds
    public boolean acceptsRectangle( Rectangle2d rbnd )
    {
        return true;
    }


    //-----------------------------------------------------------------------
    //  Owner: the user object is the figure's ElementUserObject
    //-----------------------------------------------------------------------

    public void setHolder( Object holder )
    {
        // The holder, element, presentation, owner, line-object and attach(Object) setters all
        // write the one userObject field, so the last call wins.
        setUserObject( holder );
    }

    public ElementUserObject getHolder()
    {
        // The cast throws ClassCastException when the stored object is not an ElementUserObject.
        return (ElementUserObject)getUserObject();
    }

    public void setElement( Object p )
    {
        setUserObject( p );
    }

    public ElementUserObject getElement()
    {
        return getHolder();
    }

    public void setPresentation( Object p )
    {
        setUserObject( p );
    }

    public void setOwner( Object p )
    {
        setUserObject( p );
    }

    public void setUserLineObject( Object p )
    {
        setUserObject( p );
    }

    //-----------------------------------------------------------------------
    //  Depth (the order among siblings), visibility and children
    //-----------------------------------------------------------------------

    public void setDepth( int d )
    {
        // setDepth, setSortKey, setZOrder, setOrderIndex and setBaseDepth all go through setOrder,
        // so each may re-sort the parent; the depth getters all return order.
        setOrder( d );
    }

    public int getDepth()
    {
        return getOrder();
    }

    public int getBaseDepth()
    {
        return getOrder();
    }

    public int getStackDepth()
    {
        return getOrder();
    }

    public int getPresentationDepth()
    {
        return getOrder();
    }

    public int getDepthLevel()
    {
        return getOrder();
    }

    public void setSortKey( int d )
    {
        setOrder( d );
    }

    /**
     * The paint layer, as Figure.setLayer sets it; the order among siblings stays.
     */
    public void setPriority( int d )
    {
        layerIndex = d;
    }

    public void setZOrder( int d )
    {
        setOrder( d );
    }

    public void setOrderIndex( int d )
    {
        setOrder( d );
    }

    public void setBaseDepth( int d )
    {
        setOrder( d );
    }

    public void setInteractionMask( int mask )
    {
        setHitFilter( mask );
    }

    public void setHitLevel( int mask )
    {
        setHitFilter( mask );
    }

    /**
     * A style value set when the figure is laid out: it takes the low four bits of the hit flags
     * and keeps the flags above them set when the figure was built, such as the label flag 0x40 a
     * message's name is clicked by.
     */
    public void setSelectMode( int mask )
    {
        // E.g. hitFilter 0x48 with mask 3 gives 0x43, so bit 8, which setShadow needs, is cleared;
        // bits of mask above 0xF are still ORed in.
        setHitFilter( ( hitFilter & ~0xF ) | mask );
    }

    public void setVisible( boolean b )
    {
        // The visibility aliases all end in setLocked, the one writer of visible.
        setLocked( b );
    }

    public boolean isVisible()
    {
        return isLocked();
    }

    public boolean isDisplayed()
    {
        return isLocked();
    }

    public void setVisibleFlag( boolean b )
    {
        setVisible( b );
    }

    public void setShown( boolean b )
    {
        setVisible( b );
    }

    public void setDraw( boolean b )
    {
        setVisible( b );
    }

    public void addChild( FigureComposite dc, boolean recurseFlag )
    {
        // The recurseFlag overloads ignore the flag and behave like addChild.
        addChild( dc );
    }

    public void attach( FigureComposite dc, boolean recurseFlag )
    {
        addChild( dc );
    }

    public void attach( Object holder )
    {
        setUserObject( holder );
    }

    public void addMainFigure( FigureComposite dc, boolean recurseFlag )
    {
        addChild( dc );
    }

    public void addHandleFigure( FigureComposite dc )
    {
        addChild( dc );
    }

    public void attachFigure( FigureComposite dc )
    {
        addChild( dc );
    }

    public boolean isSelectable()
    {
        return selectable;
    }

    public void setShadowed( boolean state )
    {
        setShadow( state );
    }

    public void addFigure( FigureComposite dc )
    {
        addChild( dc );
    }

    public void addFigure( FigureComposite dc, boolean recurseFlag )
    {
        addChild( dc );
    }

    public void removeFigure( FigureComposite dc )
    {
        removeChild( dc );
    }

    public void addStateChangeListener( StateChangeListener sl )
    {
        addListener( sl );
    }

    public void addStateListener( StateChangeListener sl )
    {
        addListener( sl );
    }

    /**
     * Tells the listeners that the selection of this figure changed.
     */
    public void fireSelectionChanged( boolean state )
    {
        // Fires even when no listener is registered and leaves the selected field as it is, unlike
        // setSelected.
        fireStateChanged( new BooleanChangeEvent( this, state ) );
    }

    public void notifySelectionChanged( boolean state )
    {
        fireSelectionChanged( state );
    }

}
