package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IChoicePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Observable;

/**
 * Keeps a selection frame and a resize handle in step with the IChoicePresentation inside its
 * ElementUserObject holder.
 */
public class ChoiceFigure 
extends StereotypedElementFigure
{
    
    private PlainRectangleFigure selectionFrame;
    private EllipseFigure resizeHandle;

    public ChoiceFigure( IUPresentation presentation )
    {
        super(); // Call the stereotyped element figure initializer
        // The holder must be set before initFigures, since every creation step reads the
        // presentation from it.
        this.setHolder(new ElementUserObject(
            presentation.getModel(), presentation));
        initFigures();
        // refreshFromPresentation resets the figure depths, replacing the ones set during creation.
        refreshFromPresentation(); // Perform an initial update
    }

    /**
     * This method is the common callback.
     * It delegates the update to other methods.
     */
    public void update(Observable observable, Object arg) 
    {
        // The holder's presentation must be an IChoicePresentation, or this cast fails.
        IChoicePresentation ndpre = (IChoicePresentation)(getHolder().getPresentation() );
        
        // 生存チェック
        // 指定されたプレゼンテーションが有効か否か
        if( ! ndpre.isValid() )
        {
            // モデル要素、プレゼンテーションの断片がすでにないか、
            // 無効な状態で存在する
            return;
        }
        
        // Only a valid presentation is read; updates for a removed or invalid one are ignored.
        refreshFromPresentation();
    }

    /**
     * This method updates the figures
     */
    public void refreshFromPresentation()
    {
        IChoicePresentation ndpre =
            (IChoicePresentation)(getHolder().getPresentation() );
        // The depth is stored first because updateDepths reads it back through getDepth.
        setDepth(ndpre.getDepth());
        updateDepths();
        updateGeometry();
    }

    /**
     * This method updates the depth of the figures.
     */
    public void updateDepths()
    {
        int depth = getDepth();
        // The frame sits two below this figure's depth and the handle one below.
        selectionFrame.setDepth   ( depth - 2 );
        resizeHandle.setDepth( depth - 1 );
    }

    /**
     * This method creates the initial graph figures.
     */
    private void initFigures()
    {
        // The handle must exist before the frame, which registers it as a listener; in reverse
        // order null would be registered.
        createResizeHandle();
        createSelectionFrame();
        // Styling dereferences both figures, so it runs only after both exist.
        configureHandle();
        applyStyles();
    }

    private void createSelectionFrame()
    {
        // コールバックされたらプレゼンテーションを返す。
        // ElementUserObject型で返ってくるため
        ElementUserObject pre = getHolder();
        int depth = ( (IChoicePresentation)pre.getPresentation()).getDepth();

        // Created only once; a later call keeps the existing frame.
        if (selectionFrame == null ) {
            selectionFrame = new PlainRectangleFigure();
            // ハンドラーのアタッチ
            selectionFrame.setFlags( 0 | 1 | 4 );

            selectionFrame.setHolder( pre );
            selectionFrame.setDepth ( depth - 1 );
            selectionFrame.setMargin( 0.0f );
            // 自分の生存状況を感知する
            selectionFrame.addListener( (StateChangeListener)selectionFrame );
            // 選択状態を察知
            selectionFrame.addListener( (StateChangeListener)this );
            selectionFrame.addListener( (StateChangeListener)this.resizeHandle );
            addSubordinateFlagged( selectionFrame, true );
        }
    }

    private void createResizeHandle()
    {
        // コールバックされたらプレゼンテーションを返す。
        // ElementUserObject型で返ってくるため
        ElementUserObject pre = getHolder();
        IChoicePresentation ndPre = (IChoicePresentation)pre.getPresentation();
        Pnt2d loc  = ndPre.getLocation();

        int   depth       = ndPre.getDepth();

        if ( resizeHandle == null ) {
            resizeHandle =
                new EllipseFigure( 
                    loc.x, loc.y, ndPre.getWidth(), ndPre.getHeight() );
            resizeHandle.setHolder( pre );

            resizeHandle.setVisibleFlag(true);

            resizeHandle.setDepth     ( depth - 2);
            resizeHandle.setAttachMode( 2 );

            addSubordinate( resizeHandle );
        }
    }

    /**
     * This method configures style settings for the handles .
     */
    public void configureHandle()
    {
        resizeHandle .setHandleType( 7 );
        resizeHandle .setBorderWidth ( 1 );
        resizeHandle .setFillMode ( 2 );
        resizeHandle .setPaint    ( colorPalette[1] );

        selectionFrame.setLineWidth( 2 );
    }

    /**
     * This method sets styles for composition
     */
    public void applyStyles()
    {
        resizeHandle .setHandleMode( 2 );
        selectionFrame.setHandleMode( 1 );
    }

    /**
     * This method updates the geometry of all figures.
     */
    public void updateGeometry()
    {
        // コールバックされたらプレゼンテーションを返す。
        // ElementUserObject型で返ってくるため
        IChoicePresentation pre =
            (IChoicePresentation)(getHolder().getPresentation() );

        Pnt2d loc = pre.getLocation();
        double width     = pre.getWidth();
        double height    = pre.getHeight();

        // Frame and handle always get the presentation's origin and size.
        selectionFrame
            .setOrigin( loc.x, loc.y );
        selectionFrame
            .setWidth (  width   );
        selectionFrame
            .setHeight(  height );

        resizeHandle
            .setPosition( loc.x, loc.y ); 
        resizeHandle
            .setWidth   (  width   );
        resizeHandle
            .setHeight  (  height );
    }

    /**
     * Determines whether this figure accepts a given rectangle.
     */
    public boolean acceptsRectangle( Rectangle2d rect )
    {
        // Without a frame, no rectangle is accepted.
        if ( selectionFrame == null )
        {
            return false;
        }
        else
        {
            // An empty rectangle is always accepted; a non-empty one only if it intersects the
            // frame.
            if ( !rect
                .isEmpty() &&
                !selectionFrame.intersects( rect ) ) 
                return false;
        }

        return true;
    }
}
