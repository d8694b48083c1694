/*
 * Implements corner-handle resizing of selected diagram figures in three phases driven by mouse
 * and key events. mousePressed hit-tests the handles of the selected figures, records the target
 * figure and handle index, and sets width and height limits from the kind of presentation. Each
 * drag (or Shift press/release during a drag) removes the previous preview figure and builds a new
 * one from the latest pointer position, clamped by those limits. mouseReleased turns the preview's
 * bounds, or the preview line's points, into a resize or lifeline command, posts it, refreshes the
 * canvas and clears the per-resize state. Shift keeps the preview's proportions for boxes and
 * snaps line previews to the horizontal or vertical.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jcontrol.ResizeCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.ResizeObjectCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILinePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMEdgePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITerminationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITextPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IUseCasePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.AbstractLabelNode;
import unnamed.ElementUserObject;
import unnamed.ErrorReporter;
import unnamed.Figure;
import unnamed.FigureComposite;
import unnamed.PathGeometry;
import unnamed.PointSequenceMidpoint;
import unnamed.PolylineFigure;
import unnamed.PlainRectangleFigure;
import unnamed.RunEvent;
import unnamed.StereotypeUtils;

public class ResizeMode extends DiagramMode {

	/**
	 * Figure whose handle was hit at press time; null means no resize is in progress, and the drag
	 * and release handlers then return at once.
	 */
	private FigureComposite resizeTarget;
	/**
	 * Preview rectangle, rebuilt on every drag; on release its bounds become the new size and, for
	 * most shapes, the basis of the new location.
	 */
	private PlainRectangleFigure resizeRect;

	/**
	 * Press position in model coordinates; used for the lifeline handle test and as the reference
	 * for Shift-proportional resizing.
	 */
	private Pnt2d pressPoint;

	/**
	 * Latest preview point in model coordinates, after any Shift adjustment; the line preview ends
	 * at this point.
	 */
	private Pnt2d lastPoint;

	/**
	 * Latest drag position in screen pixels; it is stored so that a Shift key event can rebuild
	 * the preview without a new mouse event.
	 */
	private Point dragScreenPoint;

	/**
	 * Holds the press position at first, then is overwritten by constrainDrag with each handled
	 * drag position, so it always holds the previous pointer position.
	 */
	private Pnt2d pressScreenPoint;

	/**
	 * Corner handle being dragged: 0 upper left, 1 lower left, 2 lower right, 3 upper right (see
	 * applyResizeLimits); -1 when idle.
	 */
	private int handleIndex = -1;

	/**
	 * Size limits read by the bounds helpers; mousePressed restores the defaults, then overrides
	 * them per presentation type.
	 */
	private double maxWidth = Double.MAX_VALUE;
	private double minWidth = 10;

	private double minHeight = 10;
	private double maxHeight = Double.MAX_VALUE;
	
	private PointSequenceMidpoint tempRect;
	
	/**
	 * Preview line for line presentations and preview line for a classifier role's lifeline.
	 */
	private PolylineFigure lineFigure;
	private PolylineFigure lifelineFigure;
	/**
	 * True while Shift is held; it turns on proportional resizing or axis snapping in the preview.
	 */
	private boolean shiftDown;

	/**
	 * The point objects are created once and then changed in place on every event instead of being
	 * replaced.
	 */
	public ResizeMode() {
		super();
		pressPoint = new Pnt2d();
		lastPoint = new Pnt2d();
		pressScreenPoint = new Pnt2d();
		dragScreenPoint = new Point();
	}

	/**
	 * Starts a resize only on a left-button press that lands inside a 10x10 handle box of a
	 * selected resizable figure; every other case leaves resizeTarget null, so later drags and
	 * releases do nothing.
	 */
	public void mousePressed(MouseEvent event) {
		dragging = true;
		consumeKeys = false;
		if (!SwingUtilities.isLeftMouseButton(event)) {
			return;
		}
		endEdit(event, false);
		context.reset();
		// Clearing the previous target means a press that hits no handle cannot continue an older
		// resize.
		resizeTarget = null;

		// The press is kept in model coordinates for geometry and in screen pixels for the
		// direction tests in constrainDrag.
		pressPoint.x = converter.toModelX(event.getX());
		pressPoint.y = converter.toModelY(event.getY());
		lastPoint.x = pressPoint.x;
		lastPoint.y = pressPoint.y;

		pressScreenPoint.x = event.getX();
		pressScreenPoint.y = event.getY();

		List figures = canvas.getSelectedFigures();
		if (figures == null || figures.isEmpty()) {
			return;
		}

		int figSize = figures.size();
		Pnt2d[] points;
		for (int i = 0; i < figSize; ++i) {
			FigureComposite figure = (FigureComposite) figures.get(i);
			// only figures flagged as resizable offer resize handles
			if (!((figure.hasFlag(4) && !(figure instanceof AbstractLabelNode)
					&& (figure.getFlags() & 1) != 0) || figure.hasFlag(256))) {
				continue;
			}
			// Handles are tested in order; the first handle box containing the press picks the
			// handle index.
			points = ((Figure) figure).getHandlePoints();
			for (int pointIndex = 0; pointIndex < points.length; pointIndex++) {
				Rectangle2d bounds = handleBounds(figure, points[pointIndex]);
				if (bounds.contains(pressPoint.x, pressPoint.y)) {
			        // Limits are reset before each hit so that values from an earlier target do
			        // not carry over.
			        resetResizeLimits();
					resizeTarget = figure;
					handleIndex = pointIndex;

					ElementUserObject ep = (ElementUserObject) resizeTarget
							.getUserObject();
					IUPresentation up = ep.getPresentation();
					if (up instanceof ILabelPresentation) {
						ILabelPresentation pr = (ILabelPresentation) ep.getPresentation();
						if (up instanceof IStateVertexPresentation) {
				            applyResizeLimits(pr);
						} else if (up instanceof IUseCasePresentation) {
							// For notation 0 the height is locked to the current height when
							// auto-resize is on; otherwise only the minimum height applies and the
							// maximum is effectively unbounded.
							if(pr.getNotationType() == 0){
							    minWidth = pr.getMinWidth();
							    minHeight = pr.getAutoResize() ? pr.getHeight() : pr.getMinHeight();
							    maxHeight = pr.getAutoResize() ? pr.getHeight() : Integer.MAX_VALUE;
				            }else{
				            	applyResizeLimits(pr);
				            }
						} else if (up instanceof ISwimlanePresentation) {
						} else if (up instanceof IClassifierPresentation) {
				            applyResizeLimits(pr);
						} else if (up instanceof IPackagePresentation) {
				            applyResizeLimits(pr);
						} else if (up instanceof IInstancePresentation) {

				            // A boundary-stereotyped object class shown in notation 1 cannot be
				            // resized; the press is released without consuming the event.
				            if (up instanceof IObjectClassPresentation
                                    && ((IObjectClassPresentation) up)
                                            .getNotationType() == 1
                                    && StereotypeUtils.hasBoundaryStereotype(((IObjectClassPresentation) up)
                                            .getBaseClass()))
                            {
				                resizeTarget = null;
                                return;
                            }
				            applyResizeLimits(pr);
						} else if (up instanceof IObjectPresentation) {
							if(up instanceof IClassifierRolePresentation){
								IClassifierRolePresentation pr2 = (IClassifierRolePresentation) up;
								// The name box is fixed for notation 0 and for notation 2 with an
								// icon; otherwise only its width changes, because the height is
								// pinned to the default height minus the stereotype icon offset.
								if("name".equals(ep.getData())){
									if((pr2.getNotationType() == 0) ||
										((pr2.getNotationType() == 2) &&
										(pr2.getIconID()!=null))){

										resizeTarget = null;
										return;
									}
									else{
										UClassifier base = ((UClassifierRole) pr2.getModel()).getBase();
										if (base != null) {
											double stereoIconOffset =
												StereotypeUtils.getStereotypeIconOffset(base);
											double defaultHeight =
												pr2.getDefaultHeight()
												- stereoIconOffset;

											minHeight = defaultHeight;
											maxHeight = defaultHeight;
										}
									}
								}
								else if ("lifeline".equals(ep.getData())) {
									// A lifeline can only be stretched from the handle nearest
									// index 1; width is free, and the length may not drop below
									// the presentation's minimum lifeline length.
									if (PathGeometry.findNearbyPointIndex(pressPoint, points)
											!= 1) {
										resizeTarget = null;
										return;
									}
									minWidth = 0d;
									minHeight = pr2.getLifelineMinLength();
								}
								else if("object".equals(ep.getData())){
									// Object and other parts of a classifier role resize only in
									// notation 0, and then only horizontally, because min and max
									// height both equal the current height.
									if(pr2.getNotationType() != 0){
										resizeTarget = null;
										return;
									}
									else{
										minWidth = pr2.getMinWidth();
										double h = pr2.getHeight();
										minHeight = h;
										maxHeight = h;
									}
								}
								else{
									if(pr2.getNotationType() != 0){
										resizeTarget = null;
										return;
									}
									else{
										minWidth = pr2.getMinWidth();
										double h = pr2.getHeight();
										minHeight = h;
										maxHeight = h;
									}
								}
							}
							else{
								if (((IObjectPresentation) up).getNotationType() == 1)
	                            {
							        resizeTarget = null;
							        return;
	                            }
				                applyResizeLimits(pr);
							}
						} else if ((up instanceof INotePresentation)
									|| (up instanceof ITextPresentation)) {
					        // Notes and texts take their minimums from the presentation and keep
					        // the default maximums.
					        minWidth = pr.getMinWidth();
					        minHeight = pr.getMinHeight();
						} else if (ep.getElement() instanceof UAssociationEnd) {
				            // Association-end labels are locked to their current size in both
				            // directions.
				            minWidth = pr.getWidth();
				            maxWidth = pr.getWidth();
				            minHeight = pr.getHeight();
				            maxHeight = pr.getHeight();
					    } else {
					        // Other label presentations may shrink only to their default size.
					        minWidth = pr.getDefaultWidth();
				            minHeight = pr.getDefaultHeight();
					    }
					} else if (up instanceof ILinePresentation) {
					} else {
						// Non-label presentations keep the 10-unit default minimums.
						minWidth = 10;
						minHeight = 10;
					}
					// This exits only the handle loop; the remaining selected figures are still
					// tested, and a later hit replaces this target and its limits.
					break;
				}
			}
		}
		if (resizeTarget == null) {
		    return;
		}
		// The event is consumed only when a resize really starts, so other handlers still see
		// presses that miss.
		event.consume();
	}

    /**
     * Restores the defaults: any size up to Double.MAX_VALUE, at least 10 model units per side.
     */
    private void resetResizeLimits() {
        maxHeight = Double.MAX_VALUE;
        maxWidth = Double.MAX_VALUE;
        minWidth = 10;
        minHeight = 10;
    }

	/**
	 * Returns a 10x10 model-space square centred on the handle point; a handle at (50,20) accepts
	 * presses from (45,15) to (55,25).
	 */
	private Rectangle2d handleBounds(FigureComposite figure, Pnt2d p) {
		Figure f = null;
		return new Rectangle2d(p.x - 5, p.y - 5, 10, 10);
	}

    /**
     * Picks the per-direction limits that match the dragged corner; for any other index the limits
     * stay unchanged.
     */
    private void applyResizeLimits(ILabelPresentation pr) {
        switch (handleIndex) {
        case 0:
            applyLeftUpLimits(pr);
            break;
        case 1:
            applyLeftDownLimits(pr);
            break;
        case 2:
            applyRightDownLimits(pr);
            break;
        case 3:
            applyRightUpLimits(pr);
        }
    }

    /**
     * Each of these four helpers copies the limit pair for one corner: the left or right limits
     * for width, and the up or down limits for height.
     */
    private void applyRightUpLimits(ILabelPresentation pr) {
        maxWidth = pr.getMaxResizeRightWidth();
        maxHeight = pr.getMaxResizeUpHeight();
        minWidth = pr.getMinResizeRightWidth();
        minHeight = pr.getMinResizeUpHeight();
    }

    private void applyRightDownLimits(ILabelPresentation pr) {
        maxWidth = pr.getMaxResizeRightWidth();
        maxHeight = pr.getMaxResizeDownHeight();
        minWidth = pr.getMinResizeRightWidth();
        minHeight = pr.getMinResizeDownHeight();
    }

    private void applyLeftDownLimits(ILabelPresentation pr) {
        maxWidth = pr.getMaxResizeLeftWidth();
        maxHeight = pr.getMaxResizeDownHeight();
        minWidth = pr.getMinResizeLeftWidth();
        minHeight = pr.getMinResizeDownHeight();
    }

    private void applyLeftUpLimits(ILabelPresentation pr) {
        maxWidth = pr.getMaxResizeLeftWidth();
        maxHeight = pr.getMaxResizeUpHeight();
        minWidth = pr.getMinResizeLeftWidth();
        minHeight = pr.getMinResizeUpHeight();
    }

	/**
	 * Finishes a resize by converting the preview into a command for the target's presentation,
	 * posting it, selecting that presentation, removing the previews and resetting state.
	 */
	public void mouseReleased(MouseEvent event) {
		dragging = false;
		consumeKeys = false;
		if (resizeTarget == null) {
			return;
		}
		ElementUserObject ep = (ElementUserObject) resizeTarget
				.getUserObject();
		IUPresentation up = ep.getPresentation();

		// w and h hold the presentation's size before the resize; computeResizedOrigin needs them
		// to work out how far the fixed corner must move.
		double w = 0, h = 0, sX = 0, sY = 0;
		IRectPresentation rectPresentation = null;
		ILinePresentation linePresentation = null;
		if (up instanceof IRectPresentation) {
			rectPresentation = (IRectPresentation) up;
			w = rectPresentation.getWidth();
			h = rectPresentation.getHeight();

		} else if (up instanceof ILinePresentation) {
			linePresentation = (ILinePresentation) up;
		}
		boolean swimLaneArea = false;

		swimLaneArea = (rectPresentation instanceof ISwimlanePresentation);
		// Swimlanes post no command, but they still go through the selection and cleanup steps
		// below.
		if (swimLaneArea) {

		} else if (rectPresentation instanceof IClassifierRolePresentation) {
			IClassifierRolePresentation crp = (IClassifierRolePresentation) rectPresentation;
			ResizeObjectCommand command = new ResizeObjectCommand();
			Pnt2d location = null;
			// Lifeline length is the release Y minus the lifeline's top, raised to minHeight; for
			// example a top at 100, a release at 130 and a minHeight of 50 give a length of 50.
			if ("lifeline".equals(ep.getData())) {
				if (lifelineFigure == null) {
					return;
				}
				location = crp.getLifelineLocation();
				w = 0;
				h = converter.toModelY(event.getY());
				h -= location.getY();

				if (h < minHeight) {
					h = minHeight;
				}
				command.setLifelineLength(h);

			}
			else if ("object".equals(ep.getData()) ||
						"name".equals(ep.getData())) {
				if (resizeRect == null) {
					return;
				}
				w = resizeRect.getWidth();
				// In notations other than 0 the icon height is added back, since the preview
				// covers only the box part.
				h = (crp.getNotationType() == 0 ?
					resizeRect.getHeight() :
					resizeRect.getHeight()+crp.getObjectIconHeight());
				// A zero or negative preview size ends the resize without posting a command, and
				// the selection and cleanup steps below are skipped.
				if( w <= 0 || h <= 0 ){
					resizeTarget = null;
					handleIndex = -1;
					event.consume();
					return;
				}
				command.setSize(w, h);
			}
			command.setPresentation(crp);
			RunEvent reEvent = new RunEvent(event.getSource(), event.getID(), "Resize",
										command, event.getModifiers());
			postEditEvent(reEvent);
		} else if (rectPresentation instanceof ITerminationPresentation) {

			if (resizeRect == null) {
				return;
			}
			// Terminations take both position and size straight from the preview, which
			// applyResizeFeedback has already adjusted.
			double x = resizeRect.getX();
			w = resizeRect.getWidth();
			h = resizeRect.getHeight();
			Pnt2d location = new Pnt2d(x, resizeRect.getY());
			if( w <= 0 || h <= 0 ){
				resizeTarget = null;
				handleIndex = -1;
				event.consume();
				return;
			}
			ResizeCommand command = new ResizeCommand();
			command.setPresentation(rectPresentation);
			command.setSize(w, h);
			command.setLocation(location);

			RunEvent reEvent = new RunEvent(event.getSource(), event.getID(), "Resize",
										command, event.getModifiers());
			postEditEvent(reEvent);
		} else if (rectPresentation instanceof IActivationPresentation) {
			if (resizeRect == null) {
				return;
			}

			Pnt2d location = rectPresentation.getLocation();
			double newW = resizeRect.getWidth();
			double newH = resizeRect.getHeight();
			// The origin is moved so that the corner opposite the dragged handle stays where it
			// was.
			location = computeResizedOrigin(location.x, location.y, w, h, newW, newH);
			
			if( newW <= 0 || newH <= 0 ){
				resizeTarget = null;
				handleIndex = -1;
				event.consume();
				return;
			}

			IActivationPresentation activationPresentation = (IActivationPresentation) rectPresentation;
			// The father and every classifier role linked through the activation chain are
			// collected, so that the activation's top cannot rise above any of their bottoms.
			List<IClassifierRolePresentation> relatedCRPs =
				activationPresentation
						.getChainCRpsOfRelatedActivator(new ArrayList<IClassifierRolePresentation>());
			IClassifierRolePresentation currentCRP = activationPresentation.getFather();
			
			if (!relatedCRPs.contains(currentCRP)) {
				relatedCRPs.add(currentCRP);
			}
			double maxY = 0;
			for(IClassifierRolePresentation crp:relatedCRPs){
				double botomY = crp.getMaxY();
				if (botomY>maxY){
					maxY = botomY;
				}
			}
			// Example: top at 100, maxY 120, height 80 gives top 120 and height 60, so the bottom
			// edge stays at 180.
			if (maxY > location.y) {
				newH = newH - (maxY - location.y);
				location.y = maxY;
			}

			ResizeCommand command = new ResizeCommand();
			command.setPresentation(rectPresentation);
			command.setSize(newW, newH);
			command.setLocation(location);

			RunEvent reEvent = new RunEvent(event.getSource(), event.getID(), "Resize",
										command, event.getModifiers());
			postEditEvent(reEvent);
		} else if (up instanceof ILinePresentation) {

			if (lineFigure == null) {
				return;
			}
			Pnt2d[] points = lineFigure.getPoints();
			ResizeCommand command = new ResizeCommand();
			command.setPresentation(linePresentation);
			// (handleIndex + 3) % 2 gives the endpoint that does not move: 1 for handle 0 and 0
			// for handle 1.
			command.setPoints(points, (handleIndex + 3) % 2, handleIndex);
			RunEvent reEvent = new RunEvent(event.getSource(), event.getID(), "Resize",
					command, event.getModifiers());
            postEditEvent(reEvent);
		} else if (up instanceof IMMEdgePresentation) {
		    return;
		} else {

			if (resizeRect == null) {
				return;
			}
			// Generic box shapes: new size from the preview, with the origin moved so that the
			// anchored corner stays in place.
			Pnt2d location = rectPresentation.getLocation();
			double newW = resizeRect.getWidth();
			double newH = resizeRect.getHeight();
			location = computeResizedOrigin(location.x, location.y, w, h, newW, newH);
			if( newW <= 0 || newH <= 0 ){
				resizeTarget = null;
				handleIndex = -1;
				event.consume();
				return;
			}
			
			ResizeCommand command = new ResizeCommand();
			command.setPresentation(rectPresentation);
			command.setSize(newW, newH);
			command.setLocation(location);
			RunEvent reEvent = new RunEvent(event.getSource(), event.getID(), "Resize",
										command, event.getModifiers());

			postEditEvent(reEvent);

		}
		// The resized presentation becomes the selection, so handles are redrawn around its new
		// bounds.
		UPresentation[] presentations = new UPresentation[1];
		if (rectPresentation != null) {
			presentations[0] = (UPresentation) rectPresentation;
		} else if (linePresentation != null) {
			presentations[0] = (UPresentation) linePresentation;
		}

		dispatchSelection(presentations, event);
		canvas.finishOperation();

  		// Preview figures are removed from the context; only lineFigure is nulled, and resizeRect
  		// is zeroed further down.
  		if (resizeRect != null) {
  			context.removeFigure(resizeRect);
  		}
  		if(tempRect != null){
  			context.removeFigure(tempRect);
  		}
  		if (lifelineFigure != null) {
			context.removeFigure(lifelineFigure);
		}
  		if (lineFigure != null) {
			context.removeFigure(lineFigure);
			lineFigure = null;
		}
  		
  		// The label being edited is read before the view refresh; if there is one, labels are
  		// updated and the view refreshed a second time.
  		AbstractLabelNode followNode = (AbstractLabelNode) editor.getEditingLabel();

		canvas.updateView();
		canvas.updateSelection();
		canvas.repaintView();
  		if(followNode != null){
  			canvas.updateLabels();
  			canvas.updateView();
  		}

		resizeTarget = null;
		handleIndex = -1;

		// The minimums are zeroed here; the next successful press restores them through
		// resetResizeLimits.
		minWidth = 0;
		minHeight = 0;

		if (resizeRect != null) {
			resizeRect.setBounds(0, 0, 0, 0);
		}

		event.consume();
		shiftDown = false;
	}

    /**
     * Rebuilds the preview for the current pointer position and then passes the drag on with
     * direction constraints.
     */
    public void mouseDragged(MouseEvent event) {
        
	    if (resizeTarget == null) {
	        return;
	    }
	    if(editor.getDiagram() instanceof UMindMapDiagram){
		    IUPresentation separate = ((ElementUserObject)resizeTarget.getUserObject()).getPresentation();
		    if(separate instanceof IMMEdgePresentation){
		    	return;
		    } else if(separate instanceof IMMTopicPresentation){
		    	IMMTopicPresentation separateCTP = (IMMTopicPresentation) separate;
		    	// A mind-map topic whose parent is the root ignores drags that cross the parent's
		    	// centre X onto the side opposite its position ("right" or "left").
		    	if(!separateCTP.isRoot() && separateCTP.getParent().isRoot()){
		    		double mouseX = converter.toModelX(event.getX());
		    		double pCenterX = separateCTP.getParent().getCenterX();
		    		if( separateCTP.getPosition().equals("right") ){
		    			if(mouseX < pCenterX){
		    				return;
		    			}
		    		} else if( separateCTP.getPosition().equals("left") ){
		    			if(mouseX > pCenterX){
		    				return;
		    			}
		    		}
		    	}
		    }
	    }
	    // From here on, Shift press and release rebuild the preview right away.
	    consumeKeys = true;
        dragScreenPoint.x = event.getX();
        dragScreenPoint.y = event.getY();
        
        // The preview is rebuilt before constrainDrag because constrainDrag reads resizeRect's new
        // bounds.
        applyResizeFeedback();

        constrainDrag(event);
        refreshView();
	    event.consume();
	 
	}

	/**
	 * Works out four direction flags for dispatchMouseWithFlags. Type-specific rules clear some
	 * flags from where the pointer is relative to the preview; then the movement since the
	 * previous drag clears one horizontal and one vertical flag.
	 */
	public void constrainDrag(MouseEvent event) {
		boolean constrainUp = true, constrainDown = true, constrainLeft = true, constrainRight = true;
		ElementUserObject ep = (ElementUserObject) resizeTarget
				.getUserObject();
		IUPresentation up = ep.getPresentation();
		double mX = converter.toModelX(event.getX());

		double mY = converter.toModelY(event.getY());

		Pnt2d location;
		double w, h, sX = 0d, sY = 0d;

		if (up instanceof IActivationPresentation) {
			IActivationPresentation activationPresentation = (IActivationPresentation) up;
			location = activationPresentation.getLocation();
			w = resizeRect.getWidth();
			h = resizeRect.getHeight();
			// For activations the flags depend only on whether the pointer is above the top or
			// below the bottom of the preview; left and right are always cleared.
			location = computeResizedOrigin(location.getX(),
					location.getY(), activationPresentation.getWidth(),
					activationPresentation.getHeight(), w, h);
            double myH = converter.toModelY(event.getY());

			if (myH < location.getY()) {
				constrainUp = false;
			}
            if (myH > location.getY() + resizeRect.getHeight()) {
				constrainDown = false;
			}

			constrainLeft = false;
			constrainRight = false;
		} else if (ep.getData() != null &&
					ep.getData().equals("lifeline")) {

			IClassifierRolePresentation pr = (IClassifierRolePresentation)up;
			location = pr.getLifelineLocation();
			// Up is cleared while the pointer is less than minHeight below the lifeline's top.
			if (converter.toModelY(event.getY()) - location.getY() < minHeight) {
				constrainUp = false;
				double dummy = minHeight;
			}
			constrainLeft = false;
			constrainRight = false;

		} else if (up instanceof IClassifierRolePresentation) {

			// Classifier roles clear up and down, plus left or right when the pointer is outside
			// the preview horizontally.
			constrainUp = false;

			constrainDown = false;

			if (mX < resizeRect.getX()) {
				constrainLeft = false;

			}

			if (mX > (resizeRect.getX() + resizeRect
					.getWidth())) {
				constrainRight = false;

			}
		} else if (up instanceof IMessageCLPresentation) {
			constrainUp = false;
			constrainDown = false;
			constrainLeft = false;
			constrainRight = false;
		} else if (resizeRect != null) {
			sX = resizeRect.getX();
			sY = resizeRect.getY();
			double eX = resizeRect.getX() + resizeRect.getWidth();
			double eY = resizeRect.getY() + resizeRect.getHeight();
			
			if( mX < sX ){
				constrainLeft = false;
			} else if( mX > eX ){
				constrainRight = false;
			}
			if( mY > eY ){
				constrainDown = false;
			} else if( mY < sY ){
				constrainUp = false;
			}
		
		}

		// Moving right clears left and any other case clears right; moving down clears up and any
		// other case clears down.
		if (event.getX() > pressScreenPoint.x) {
			constrainLeft = false;
		} else {
			constrainRight = false;
		}
		if (event.getY() > pressScreenPoint.y) {
			constrainUp = false;
		} else {
			constrainDown = false;
		}

		dispatchMouseWithFlags(event, constrainLeft, constrainRight, constrainUp, constrainDown);

		// Storing the current position makes the next call compare against this drag instead of
		// the original press.
		pressScreenPoint.x = event.getX();
		pressScreenPoint.y = event.getY();
	}
	
	/**
	 * Builds a two-point preview from the lifeline's top straight down to the pointer's Y; when
	 * the data is not "lifeline", both points stay as new default points.
	 */
	private PolylineFigure createLifelineLine(Figure f, double x, double y){
		ElementUserObject ep = (ElementUserObject) resizeTarget
				.getUserObject();
		IClassifierRolePresentation crp = (IClassifierRolePresentation)ep.getPresentation();
		Pnt2d[] pnt = {new Pnt2d(), new Pnt2d()};
		if(((String) ep.getData()).equals("lifeline")){
			// Keeps the preview at least minHeight long, whatever the pointer's Y.
			y = Math.max(y, crp.getLifelineLocY()+minHeight);
			pnt[0] = crp.getLifelineLocation(); 
			pnt[1].set(crp.getLifelineLocX(), y);
		}
		
		PolylineFigure lineFigure = new PolylineFigure(pnt); 
		
		lineFigure.setDrawMode(3);
		
		return lineFigure;
	}

	/**
	 * Builds a preview rectangle anchored at the corner opposite the dragged handle and sized to
	 * reach the pointer (x, y), clamped by the current limits.
	 */
	private PlainRectangleFigure createResizeRect(Figure baseFigure, int actionIndex,
			double x, double y) {
		Pnt2d[] points = baseFigure.getHandlePoints();
		Rectangle2d newBounds = null;
		// Handles go around the box, so index + 2 mod 4 is the diagonally opposite corner; for
		// handle 1 this is handle 3.
		Pnt2d sPoint = points[(actionIndex + 2) % 4];
		switch (actionIndex) {
		case 0:
			newBounds = boundsNorthWest(sPoint, x, y);
			break;
		case 1:
			newBounds = boundsSouthWest(sPoint, x, y);
			break;
		case 2:
			newBounds = boundsSouthEast(sPoint, x, y);
			break;
		case 3:
			newBounds = boundsNorthEast(sPoint, x, y);
			break;
		default:
			// Any index other than 0..3 is reported here, and the rectangle is then built from
			// null bounds.
			ErrorReporter.reportImpossibleAction();
			break;
		}
		PlainRectangleFigure resizeRect = new PlainRectangleFigure(newBounds);
		resizeRect.setDrawMode(3);
		resizeRect.setFillMode(0);
		return resizeRect;
	}

	/**
	 * Handle 1 case: the anchor is the upper right corner, so the box spans leftward and downward
	 * from it. With the anchor at (100,50) and the pointer at (70,90), the box is (70,50,30,40);
	 * if minWidth were 40, X would become 60 so that the right edge stays at 100.
	 */
	private Rectangle2d boundsSouthWest(Pnt2d sPoint, double x, double y) {
		double w = x;
		double h = y;
		double rectX = sPoint.x - x;
		double rectY = sPoint.y - y;
		
		rectX = x;

		rectY = sPoint.y;

		x = sPoint.x - x;
		y = y - sPoint.y;

		if (x < minWidth) {
			x = minWidth;
			rectX = sPoint.x - x;
		}
		if (x > maxWidth) {
			x = maxWidth;
			rectX = sPoint.x - x;
		}

		if (y < minHeight) {
			y = minHeight;
		}
		if (y > maxHeight) {
			y = maxHeight;
		}
		return new Rectangle2d(rectX, rectY, x, y);
	}
	
	/**
	 * Previews a line from the endpoint that stays fixed to the moved point.
	 */
	private PolylineFigure createLine(Figure f, int pointIndex, Pnt2d movedPoint){
		Pnt2d[] pnt2ds = f.getHandlePoints();
		Pnt2d start = pnt2ds[(pointIndex + 3) % 2];
		Pnt2d[] pnts = new Pnt2d[]{start, movedPoint};
		PolylineFigure line = new PolylineFigure(pnts);
		line.setDrawMode(3);
		line.setFillMode(0);
		return line;
	}

	/**
	 * Handle 2 case: the anchor is the upper left corner, so clamping changes only the width and
	 * height and never the origin.
	 */
	private Rectangle2d boundsSouthEast(Pnt2d sPoint, double x, double y) {
		double w = x;
		double h = y;
		double rectX = sPoint.x - x;
		double rectY = sPoint.y - y;
		rectX = sPoint.x;
		rectY = sPoint.y;
		x = x - sPoint.x;
		y = y - sPoint.y;

		if (x < minWidth) {
			x = minWidth;
		}
		if (x > maxWidth) {
			x = maxWidth;
		}

		if (y < minHeight) {
			y = minHeight;
		}
		if (y > maxHeight) {
			y = maxHeight;
		}
		return new Rectangle2d(rectX, rectY, x, y);
	}

	/**
	 * Handle 3 case: the anchor is the lower left corner, so when the height is clamped the top is
	 * moved to keep the bottom edge on the anchor.
	 */
	private Rectangle2d boundsNorthEast(Pnt2d sPoint, double x, double y) {
		double w = x;
		double h = y;
		double rectX = sPoint.x - x;
		double rectY = sPoint.y - y;
		
		rectX = sPoint.x;

		rectY = y;

		x = x - sPoint.x;
		y = sPoint.y - y;

		if (x < minWidth) {
			x = minWidth;
		}
		if (x > maxWidth) {
			x = maxWidth;
		}

		if (y < minHeight) {
			y = minHeight;
			rectY = sPoint.y - y;
		}
		if (y > maxHeight) {
			y = maxHeight;
			rectY = sPoint.y - y;
		}
		return new Rectangle2d(rectX, rectY, x, y);
	}

	/**
	 * Handle 0 case: the anchor is the lower right corner, so clamping moves both X and Y to keep
	 * that corner fixed. With the anchor at (100,100), the pointer at (95,40) and minWidth 10, the
	 * box is (90,40,10,60).
	 */
	private Rectangle2d boundsNorthWest(Pnt2d sPoint, double x, double y) {
		double rectX = x;
		double rectY = y;

		x = sPoint.x - x;
		y = sPoint.y - y;

		if (x < minWidth) {
			x = minWidth;
			rectX = sPoint.x - x;
		}
		if (x > maxWidth) {
			x = maxWidth;
			rectX = sPoint.x - x;
		}

		if (y < minHeight) {
			y = minHeight;
			rectY = sPoint.y - y;
		}
		if (y > maxHeight) {
			y = maxHeight;
			rectY = sPoint.y - y;
		}

		return new Rectangle2d(rectX, rectY, x, y);
	}

	/**
	 * Moves the old origin (sX, sY) by the growth from the old size (nW, nH) to the new size
	 * (rectW, rectH) on the sides the handle drags. Handle 0 with origin (100,50), old 40x30 and
	 * new 60x45 gives (80,35); handle 2 keeps the origin; any other index returns null.
	 */
	private Pnt2d computeResizedOrigin(double sX, double sY, double nW, double nH,
			double rectW, double rectH) {
		Pnt2d retl = null;

		switch (handleIndex) {

		case 0:
			retl = new Pnt2d(sX - (rectW - nW), sY - (rectH - nH));
			break;
		case 1:
			retl = new Pnt2d(sX - (rectW - nW), sY);
			break;
		case 2:
			retl = new Pnt2d(sX, sY);
			break;
		case 3:
			retl = new Pnt2d(sX, sY - (rectH - nH));
			break;
		}
		return retl;
	}

	/**
	 * Shift is recorded at any time, but the preview is rebuilt only after a drag has begun
	 * (consumeKeys).
	 */
	public void keyPressed(KeyEvent event) {
	    if(event.getKeyCode() == KeyEvent.VK_SHIFT){
	    	shiftDown = true;
	    	if(consumeKeys){
	    		applyResizeFeedback();
	            refreshView();
	    	}
	    	event.consume();
	    }
	}

	/**
	 * Marks the canvas view invalid and repaints it.
	 */
	private void refreshView() {
	    canvas.invalidateView();
	    canvas.repaintView();
	}
	
    public void keyReleased(KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.VK_SHIFT){
	    	shiftDown = false;
	    	if(consumeKeys){
	    		applyResizeFeedback();
	            refreshView();
	    	}
	    	event.consume();
	    }
    }
   
	/**
	 * Replaces the preview figure with one built for dragScreenPoint, choosing the shape and the
	 * extra constraints by presentation type.
	 */
	private void applyResizeFeedback() {
		
		if (resizeTarget == null) {
			return;
		}

	   	canvas.invalidateView();

  		// Every previous preview is removed first, so that only one is shown at a time.
  		if (resizeRect != null) {
  			context.removeFigure(resizeRect);
  		}
  		if(tempRect != null){
  			context.removeFigure(tempRect);
  		}
  		if (lifelineFigure != null) {
			context.removeFigure(lifelineFigure);
		}
		if (lineFigure != null) {
			context.removeFigure(lineFigure);
		}

		// The stored screen point is turned into model coordinates here, so key events reuse the
		// last drag position.
		double nW = converter.toModelX(dragScreenPoint.x);
		double nH = converter.toModelY(dragScreenPoint.y);
		
		lastPoint.x = nW;
		lastPoint.y = nH;

		ElementUserObject ep = (ElementUserObject) resizeTarget
				.getUserObject();
		IUPresentation up = ep.getPresentation();

		boolean swimLaneArea = false;
		swimLaneArea = (up instanceof ISwimlanePresentation);

		if (swimLaneArea) {
			
		} else if (up instanceof IClassifierRolePresentation) {
			if("lifeline".equals(ep.getData())){
				lifelineFigure = createLifelineLine((Figure) resizeTarget, nW, nH);
				context.addFigure(lifelineFigure);
			}
			else{
				resizeRect = createResizeRect((Figure) resizeTarget, handleIndex, nW, nH);
				context.addFigure(resizeRect);
			}

		} else if (up instanceof IActivationPresentation) {
			IActivationPresentation acp = (IActivationPresentation) up;
            double maxFixH;
            // Vertical only: the top handles keep the top within getMinLimitY and getResizeMinY,
            // and the bottom handles keep the bottom within getMinLimitMaxY and getResizeMaxY. The
            // X input is always getMinX(), so horizontal movement does not change the preview.
            if (handleIndex == 0 || handleIndex == 3) {
                double h = Math.max(nH, acp.getMinLimitY());
                maxFixH = Math.min(h, acp.getResizeMinY());
			} else {
                double h = Math.min(nH, acp.getMinLimitMaxY());
                maxFixH = Math.max(h, acp.getResizeMaxY());
            }
            double w = acp.getMinX();
			resizeRect = createResizeRect((Figure) resizeTarget, handleIndex, w, maxFixH);
			context.addFigure(resizeRect);
		} else if (up instanceof ITerminationPresentation) {   		
   			double w = ((ITerminationPresentation)up).getWidth();

			// The plain corner preview is built first and then corrected against the father
			// lifeline below.
			resizeRect = createResizeRect((Figure)resizeTarget, handleIndex, nW, nH);
   			double fixX = resizeRect.getX();
   			
   			double monitorY = ((ITerminationPresentation)up).getFather().getMinLifelineMaxY();
   			// The top may not rise above the father's getMinLifelineMaxY; when it is pushed down,
   			// the height shrinks by the same amount.
   			double fixY = Math.max(monitorY, resizeRect.getY());
   			
   			double fixWW = resizeRect.getWidth();
   			double y = monitorY - resizeRect.getY();
   			double fixHH = resizeRect.getHeight();
			fixHH = Math.min(fixHH-y, fixHH);
			
			// Left handles: once the preview's X passes 5 units left of the lifeline, the box
			// becomes 10 wide at lifeline X minus 5; otherwise the width change is doubled, as 2 *
			// new width - old width.
			if(handleIndex == 0 || handleIndex == 1){
				IClassifierRolePresentation parent = ((ITerminationPresentation)up).getFather();
				if(fixX > parent.getLifelineLocX() - 5){
					fixX = (parent.getLifelineLocX() - 5);
					fixWW = 10;
				} else {
					fixWW = 2 * fixWW - w;
				}
			} else {
				// Right handles: X moves by half the width change, keeping the centre at the
				// anchor plus half the old width; for example old width 20 and new width 30 move X
				// by -5.
				fixX += (w/2) - (fixWW/2);
			}
			resizeRect.setBounds(fixX, fixY, fixWW, fixHH);

			context.addFigure(resizeRect);

	    } else if(up instanceof IMessageCLPresentation) {
	        // Message presentations get an empty zero-size preview, which mouseReleased rejects as
	        // non-positive.
	        resizeRect = new PlainRectangleFigure(0,0,0,0);
	        context.addFigure(resizeRect);
        } else if (up instanceof ILinePresentation) {
			// The line runs from the fixed endpoint to lastPoint and is snapped to an axis when
			// Shift is held.
			lineFigure = createLine((Figure)resizeTarget, handleIndex, lastPoint);
			if(shiftDown){
				snapLineToAxis();
			}
			context.addFigure(lineFigure);
		} else {
			if (shiftDown) {
		        // Use cases keep free resizing under Shift unless they use notation 2 with an
		        // icon.
		        if(up instanceof IUseCasePresentation && 
			   	   (((IUseCasePresentation)up).getNotationType() != 2 || 
				   	((IUseCasePresentation)up).getIconID()==null)){
		        } else {
			        Pnt2d[] points = ((Figure)resizeTarget).getHandlePoints();
					double minDist = -1;
					int minPoint = 0;
					double t = 0;
					// Finds the handle closest to the press point by squared distance; on a tie
					// the earlier index is kept.
					for(int i = 0; i < points.length; i++){
						t = Math.pow(pressPoint.x - points[i].getX(), 2) + Math.pow(pressPoint.y - points[i].getY(), 2);  
						if (minDist < 0){
							minDist = t;
						}
						else if(minDist > t){
							minDist = t;
							minPoint = i;
						}
					}
					
					// (4 + i - 2) % 4 is the corner diagonally opposite the pressed handle; the
					// scale factors are measured from it.
					double fixX = points[(4+minPoint-2)%4].getX();
					double fixY = points[(4+minPoint-2)%4].getY();
					double pressX = pressPoint.x - fixX;
					double pressY = pressPoint.y - fixY;
					
					double mouseX = nW - fixX;
					double mouseY = nH - fixY;
					double dX = mouseX / pressX;
					double dY = mouseY / pressY;
					// Both scale factors must be positive, which means the pointer has not crossed
					// the fixed corner; the smaller one is then raised to the larger. With the
					// fixed corner at (0,0), the press at (100,50) and the pointer at (120,80), dX
					// is 1.2 and dY is 1.6, so X becomes 160.
					if(dX > 0 && dY > 0){
						if(dX < dY){
							nW = fixX + (pressX * dY);
						} else {
							nH = fixY + (pressY * dX);
						}
					}
					lastPoint.x = nW;
					lastPoint.y = nH;
		        }
			}
			resizeRect = createResizeRect((Figure)resizeTarget, handleIndex, nW, nH);
			context.addFigure(resizeRect);
		}

	}
	
	/**
	 * Moves the end point onto the horizontal or vertical through the start, whichever axis has
	 * the larger extent, with ties going vertical; start (0,0) and end (30,10) become (30,0).
	 */
	private void snapLineToAxis(){
		Pnt2d[] points = lineFigure.getPoints();
		if(points == null || points.length != 2){
			return;
		}
		Pnt2d start = points[0];
		Pnt2d end = points[1];
		double dX = Math.abs(end.x - start.x);
		double dY = Math.abs(end.y - start.y);
		if(dX > dY){
			end.y = start.y;  
		} else {
			end.x = start.x;
		}
		lineFigure.setPoints(points);
	}
}
