/*
 * Sizes, moves and sets the nesting depth of the diagram figure for a UML submachine state. The
 * preferred width and height combine several parts. These are the measured name, an optional
 * "include / <submachine name>" line, the action list when allActionVisibility is set, and the
 * padded bounding box of the stub states held as subvertexes, but never less than
 * getMinWidth/getMinHeight. move and setDepth pass the same change on to the first presentation of
 * each stub state, so the stubs travel with the figure and sit one level deeper. Subvertexes are
 * cast to UStubState throughout, so each one must be of that type.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStubState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.Font;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import unnamed.TypeChecker;
import unnamed.TextMeasure;
import unnamed.PlainRectangleFigure;

/**
 * サブマシン状態プレゼンテーションクラス
 */

public class SubmachineStatePresentation extends CompositeStatePresentation
                                           implements ISubmachineStatePresentation{
    static public final long serialVersionUID = 9011298764144327369L;

    /**
     * Vertical gaps above and below the name line, added to the measured text height in
     * getDefaultHeight.
     */
    public static final double NAME_TOP_OFFSET = 5;
    public static final double NAME_BOTTOM_OFFSET = 3;
    /**
     * Vertical gaps around the optional include line, counted only when getDummyDrawingIncludeStr
     * is non-null.
     */
    public static final double INCLUDE_TOP_OFFSET = 3;
    public static final double INCLUDE_BOTTOM_OFFSET = 5;

    /**
     * Padding added around the stub-state bounding box on each side, and also used for the
     * horizontal margin of the label and the gap below the action area.
     */
    public static final double INTERNALBODYBLOCK_VERTICAL_OFFSET = 10;
    public static final double INTERNALBODYBLOCK_HORIZON_OFFSET = 10;

    /**
     * 関連する USubmachineState を返します。
     *
     * @return USubmachineState
     */
    public USubmachineState getSubmachineState() {
        return (USubmachineState) this.getModel();
    }

    /**
     * USubmachineState であれば親クラスへ判定を委譲します。
     *
     * @param element
     * @return
     */
    public boolean isValidModel(UModelElement element){
        // The USubmachineState class is loaded by name on first use and cached in the static
        // submachineStateClass, so later calls skip the lookup; only if the type matches does the
        // superclass get to judge.
        if(TypeChecker.isOfType(element, (submachineStateClass == null) ? (submachineStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState")) : submachineStateClass)){
            if(super.isValidModel(element)){
                return true;
            }
        }

        return false;
    }

    /**
     * getDummyDrawingIncludeStr メソッドに使用するサブマシンの名前を返します。
     *
     * @return サブマシンがあればその名前を、なければ null 値を返します。
     */
    public String getIncludeName(){

        // Reads the model field directly rather than through getModel, and casts it, so the model
        // must be a USubmachineState.
        USubmachineState smodel = (USubmachineState) this.model;
        String includeName = null;
        // Without an attached submachine the result stays null, which tells callers to drop the
        // include line from sizing.
        if( smodel.getSubmachine() != null ) {
	        includeName = smodel.getSubmachine().getNameString();
        }

        return includeName;
    }

    /**
     * 状態を描くときのダミーとしての文字列を返します。
     *
     * @return include / 名前　を、名前がない場合は null 値を返します。
     */
    public String getDummyDrawingIncludeStr(){
         String include = getIncludeName();
         if(include != null){
             // With a submachine named "Sub" this yields "include / Sub"; with no submachine null
             // is passed through unchanged.
             include = "include / " + include;
         }

         return include;
    }

    /**
     * 優先サイズを返します。
     *
     * @return 優先サイズ幅
     */
    public double getDefaultWidth() {
        // Width is the widest text line plus horizontal padding on both sides, widened to the stub
        // box and to the minimum width.
        double labelWidth = 0;
        double includeWidth = 0;
        //名前
        labelWidth = TextMeasure.stringWidth(getFont(), getName());

        //include 部分
        if(getDummyDrawingIncludeStr() != null){
            includeWidth = TextMeasure.stringWidth(getFont(), getDummyDrawingIncludeStr());

            // The include line can be wider than the name, so the label takes whichever is larger.
            labelWidth = Math.max(includeWidth,labelWidth);
        }

        // Action rows count toward the width only while actions are shown.
        if(allActionVisibility) {
            double actionWidth = 0;
            actionWidth = getActionMaxWidth();
            labelWidth = Math.max(actionWidth,labelWidth);
        }

        double internalWidth = 0;
        double total = labelWidth +
                       INTERNALBODYBLOCK_HORIZON_OFFSET * 2;
        // The stub box already carries its own padding from getInternalBodyBlockRect, so it is
        // compared as is rather than padded again.
        internalWidth = getInternalBodyBlockRect().getWidth();
        total = Math.max(total, internalWidth);


       return Math.max(total, getMinWidth());
    }

    /**
     * 優先サイズを返します。
     *
     * @return 優先サイズ高さ
     */
    public double getDefaultHeight() {
        // Height stacks the name block, the optional include block and the optional action area,
        // then is raised to the stub box height and the minimum height.
        double labelHeight = 0;
        //名前
        double height = TextMeasure.stringHeight(getFont(), getName());
        // Example: text height 12 gives a name block of 12 + 5 + 3 = 20; an include line adds 3 +
        // 12 + 5 for 40.
        labelHeight = height +
                      NAME_TOP_OFFSET +
                      NAME_BOTTOM_OFFSET ;

        if(getDummyDrawingIncludeStr() != null){
            double includeHeight = TextMeasure.stringHeight(getFont(), getDummyDrawingIncludeStr());
            labelHeight = labelHeight +
                          INCLUDE_TOP_OFFSET +
                          includeHeight +
                          INCLUDE_BOTTOM_OFFSET;

        }

        double allActionHeight = 0;
        if(allActionVisibility) {
            // The action area starts at 3 and grows by one name-text height per action; with
            // height 12 and 2 actions it is 27, plus 10 gives 37, so the example total becomes 77.
            double areaHeight = 3;
            int numOfAction = getNumOfAction();
            if( numOfAction > 0 ) {
                areaHeight += height * numOfAction;
            }
            allActionHeight = areaHeight + INTERNALBODYBLOCK_VERTICAL_OFFSET;
        }

        double total = labelHeight +
                       allActionHeight;
        // The stub box height competes with the summed labels rather than being added to them, so
        // stubs may overlap the label area.
        double internalHeight = getInternalBodyBlockRect().getHeight();
        total = Math.max(total, internalHeight);

        return Math.max(total, getMinHeight());
    }

    /**
     * 中に含むsubvertexの外接長方形を返します。
     *
     * @return サブマシン内に含むsubvertexの外接長方形
     */
    public PlainRectangleFigure getInternalBodyBlockRect(){

    	// Only the first presentation of each stub state is measured.
    	PlainRectangleFigure result = new PlainRectangleFigure();

    	// Edges start at opposite infinities so the first placed stub state sets all four. If none
    	// has a presentation, frameLeft stays +infinity and the default PlainRectangleFigure is
    	// returned.
    	double frameLeft = Double.POSITIVE_INFINITY;
    	double frameRight = Double.NEGATIVE_INFINITY;
    	double frameTop = Double.POSITIVE_INFINITY;
    	double frameBottom = Double.NEGATIVE_INFINITY;

    	Collection subvertexes = getSubmachineState().getSubvertexes();
        if (!subvertexes.isEmpty()){
            Object[] subvertexesAry = subvertexes.toArray();
            for(int i = 0; i < subvertexesAry.length; i++){
                // The cast fails with ClassCastException for any subvertex that is not a
                // UStubState.
                UStubState model = (UStubState)subvertexesAry[i];
                List subvertexPresentations = model.getPresentations();
                if(!subvertexPresentations.isEmpty()){
                	IStubStatePresentation presentation = null;

                	presentation = ((IStubStatePresentation)subvertexPresentations.get(0));

                	Pnt2d location = presentation.getLocation();

                	// Each edge is widened to cover this stub's box at location with its width and
                	// height.
                	frameLeft = location.x < frameLeft
                				? location.x
                				: frameLeft;

                	frameRight = location.x + presentation.getWidth() > frameRight
                				? location.x + presentation.getWidth()
                				: frameRight;

                	frameTop = location.y < frameTop
							   ? location.y
							   : frameTop;

                	frameBottom = location.y + presentation.getHeight() > frameBottom
                				  ? location.y + presentation.getHeight()
                				  : frameBottom;
                }
            }

            // Only when some stub had a presentation is the box padded by 10 on every side and
            // stored; for stubs spanning x 50..150 the stored rectangle is x 40 with width 120.
            if(frameLeft != Double.POSITIVE_INFINITY){

            	frameLeft = frameLeft - INTERNALBODYBLOCK_HORIZON_OFFSET;
            	frameTop = frameTop - INTERNALBODYBLOCK_VERTICAL_OFFSET;
            	frameRight = frameRight + INTERNALBODYBLOCK_HORIZON_OFFSET;
            	frameBottom = frameBottom + INTERNALBODYBLOCK_VERTICAL_OFFSET;

            	result.setRect( frameLeft,
            					frameTop,
            					frameRight - frameLeft,
            					frameBottom - frameTop);
            }
        }

    	return result;

    }


    /**
     * ネストの深さを設定します。
     * <br>今 SubmachneState にセットしている深さを、その SubmachineState の持つ subvertexrs に
     * 反映します。
     *
     * @param depth ネスト深度
     */
    public  void setDepth(int depth) {
        // With no submachine model nothing is changed, not even this figure's own depth.
        USubmachineState sub = getSubmachineState();
        if(sub == null)return;

        // The superclass depth is set first, so the getDepth call below reads the value after this
        // update.
        super.setDepth(depth);
        notifyObservers(null);
        // Transitions inside the submachine are updated before the stubs are given their depth.
        setTransitionDepth(sub);
        //submachine state の抱える stub state にも影響を
        Collection subvertexes = sub.getSubvertexes();
        if (!subvertexes.isEmpty()){
            Object[] subvertexesAry = subvertexes.toArray();
            for(int i = 0; i < subvertexesAry.length; i++){
                UStubState model = (UStubState)subvertexesAry[i];
                List subvertexPresentations = model.getPresentations();
                // Each stub's first presentation is placed one level below this figure.
                if(subvertexPresentations.size() > 0){
                    ((IStateVertexPresentation)subvertexPresentations.get(0)).setDepth(this.getDepth() - 1);
                }
            }
        }
    }

    /**
     * Moves this figure and every stub's first presentation by the same delta, whatever their
     * depths, so the stubs keep their place inside the figure.
     */
    public void move(Vec2d delta) {
        setChanged();
        // The location object is shifted in place by delta.
        location.add(delta);

        //depth を無視し、直下の stub state をすべて同じ量だけ移動
        List list = getSubmachineState().getSubvertexes();
        Iterator itr = list.iterator();
        while(itr.hasNext()){
            UStubState stub = (UStubState)itr.next();
            List presentations = stub.getPresentations();
            if(presentations.size() > 0){
                // setChanged is called on the stub before it moves, matching the call made on this
                // figure above.
                IStubStatePresentation pre = (IStubStatePresentation)presentations.get(0);
                pre.setChanged();
                pre.move(delta);
            }
        }

    }

    /**
     * フォントを取得します。
     *
     */
    public Font getFont(){
        // The font is looked up under this key, so the submachine figure can be styled apart from
        // other states.
        return this.getUsedFont("SubMachineStatePresentation");
    }


    /**
     * Cache for the USubmachineState class, filled lazily by isValidModel.
     */
    static public Class submachineStateClass ;
    /**
     * Resolves a class by name; a missing class is rethrown as NoClassDefFoundError with the
     * original message, so callers need not catch a checked exception.
     */
    public static Class loadClass(String arg) {
        try {
            return Class.forName(arg);
        } catch(ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }//end of catch
    }

}//end of class
