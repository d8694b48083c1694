/*
 * Draws a submachine state as a group of figures: an outer body, a name label, a label for the
 * included submachine, two separator lines, one label per action, two marker groups and a short
 * bottom line. buildFigures creates each part once, guarded by null checks, and resyncs action
 * labels, styles, flags and depths on every call; layoutFigures positions the parts from the
 * presentation's location, size and texts. refreshPresentation rereads the depth and runs both,
 * and the constructor, setSelected and update all go through it. Every step reads the presentation
 * and element from the user object, so that must be set first.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubmachineStatePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class SubmachineStateFigure extends StereotypedElementFigure{

  /**
   * The body group; the name and include labels register as its listeners, so it must exist before
   * they are created.
   */
  public FigureGroup outerFigure;
  public AbstractLabelNode labelFigure;
  public AbstractLabelNode includeFigure;
  /**
   * One label per action info, kept in step with the presentation by syncActionFigureCount and
   * matched by position to entry, do, exit and internal transitions.
   */
  public List actionFigures = new ArrayList();
  /**
   * Two lines created together once: index 0 under the name label, index 1 under the include
   * label.
   */
  public PolylineFigure[] separatorLines;
  public FigureGroup leftMarkerFigure;
  public FigureGroup rightMarkerFigure;
  public PolylineFigure bottomLine;

  /**
   * Shared by every instance; when true, update only reassigns depths instead of rebuilding.
   */
  private static boolean updating = false;

  /**
   * Constructor.
   * @param pre the presentation
   */
  public SubmachineStateFigure(IUPresentation pre){
    // The user object comes first because every builder reads the presentation and element from
    // it.
    setUserObject(new ElementUserObject(pre.getModel(), pre));
    // The order is set before building so updateDepths gives the parts depths relative to it.
    setOrder(((IJomtPresentation)pre).getDepth());
    // build up the Figure hierarchy
    setEnabled(false);
    buildFigures();
    // Runs buildFigures a second time; the null checks keep the parts already created, and this
    // call also lays them out.
    refreshPresentation();
  }

  /**
   * Sets the selection state.
   * @param selected
   */
  public void setSelected(boolean selected){
    // The body is selected before refreshing, so labels added by syncActionFigureCount during the
    // refresh start selected and editing when the figure is editable.
    outerFigure.setSelected(selected);
    refreshPresentation();
  }

  /**
   * Refreching the presentation
   */
  public void refreshPresentation(){
    setOrder(((ISubmachineStatePresentation)((ElementUserObject) getUserObject()).getPresentation()).getDepth());
    buildFigures();
    layoutFigures();
  }

  /**
   * Refreshes the figures when the presentation changes.
   * @param o the observed object
   * @param arg the notification argument
   */
  public void update(Observable o, Object arg){
    ISubmachineStatePresentation pre = (ISubmachineStatePresentation) ((ElementUserObject) getUserObject()).getPresentation();
    // An invalid presentation leaves the figures as they are.
    if (!pre.isValid()){
      return;
    }
    if (updating){
      updateDepths();
    }else{
      refreshPresentation();
    }
  }

  /**
   * Builds up the figures.
   */
  private void buildFigures(){
    // Order matters: the body comes first because the label builders add listeners to it, and
    // styleFigures, assignLayers and updateDepths touch every part, so they run after all are
    // created.
    createBodyFigure();
    createLabelFigure();
    createSubmachineFigure();
    createSeparators();
    syncActionFigureCount();
    bindActionElements();
    createMarkers();
    styleFigures();
    assignLayers();
    updateDepths();
  }

  /**
   * Binds some elements and some figures.
   */
  private void bindActionElements(){
    ISubmachineStatePresentation pre = (ISubmachineStatePresentation)((ElementUserObject) getUserObject()).getPresentation();
    USubmachineState state = (USubmachineState)(((ElementUserObject) getUserObject()).getElement());
    List list = new ArrayList();
    if (state.getEntry() != null){
      list.add(state.getEntry());
    }
    if (state.getDoActivity() != null){
      list.add(state.getDoActivity());
    }
    if (state.getExit() != null){
      list.add(state.getExit());
    }
    list.addAll(state.getInternalTransition());
    // Elements are listed entry, do activity, exit, then internal transitions, absent ones
    // skipped, and the i-th action label gets the i-th element with the shared presentation; the
    // list needs at least as many elements as there are labels, or get(i) throws
    // IndexOutOfBoundsException.
    for(int i = 0; i < actionFigures.size(); i++){
      UModelElement e = (UModelElement) list.get(i);
      ElementUserObject pan = new ElementUserObject(e, pre);
      ((AbstractLabelNode)actionFigures.get(i)).setUserObject(pan);
    }
  }

  private void createMarkers(){
    // left marker
    if(leftMarkerFigure == null){
      leftMarkerFigure = new FigureGroup();
      leftMarkerFigure.setOrder(-2);
      leftMarkerFigure.setIndex(2);
      addFigure(leftMarkerFigure);
    }
    // right marker
    if(rightMarkerFigure == null){
      rightMarkerFigure = new FigureGroup();
      rightMarkerFigure.setOrder(-2);
      rightMarkerFigure.setIndex(2);
      addFigure(rightMarkerFigure);
    }
    // bottom line
    if(bottomLine == null){
      bottomLine = new PolylineFigure();
      bottomLine.setPoints(new Pnt2d[]{new Pnt2d(), new Pnt2d()});
      bottomLine.setOrder(-2);
      bottomLine.setIndex(2);
      addFigure(bottomLine);
    }
  }

  /**
   * 現在のアクション数に合わせるようアクション図形数を同期する。
   */
  private void syncActionFigureCount(){
    ISubmachineStatePresentation pre = (ISubmachineStatePresentation)((ElementUserObject) getUserObject()).getPresentation();
    int actionCount = pre.getAllActionInfos().size();
    int figCount = actionFigures.size();
    // Extra labels are removed from the end: with 5 labels and 3 actions the loop removes index 4
    // and then 3, so the remaining labels keep their positions.
    if (actionCount < figCount){
      for (int i = 0; i < figCount - actionCount; i++){
        removeFigure((FigureComposite)actionFigures.get(figCount - 1 - i));
        actionFigures.remove(figCount - 1 - i);
      }
    }else if(actionCount > figCount){
      // New labels get a hit filter combining the 0x40 and 0x40000000 bits.
      int maskStyle = 0;
      maskStyle |= 0x40;
      maskStyle |= 0x40000000;
      for(int i = 0; i < actionCount - figCount; i++){
        AbstractLabelNode actionFigure = AppContext.fileDialogFactory.createLabel();
        actionFigures.add(actionFigure);
        addFigure(actionFigure);
        actionFigure.setOrder(-2);
        actionFigure.setLineWidth(0.0F);
        actionFigure.setFlags(1);
        actionFigure.setMode(2);
        actionFigure.setFillMode(2);
        actionFigure.setHitFilter(maskStyle);
        // A label added while the figure is editable and its body selected joins the editing state
        // at once.
        if(isEditable() && outerFigure.isSelected()){
          actionFigure.setSelected(true);
          actionFigure.setEditing(true);
        }
      }
    }
  }

  /**
   * Creates the separator lines.
   */
  private void createSeparators(){
    // Both lines start with two placeholder points that layoutFigures later moves into place.
    if(separatorLines == null){
      separatorLines = new PolylineFigure[2];
      for(int i = 0; i < 2; i++){
        separatorLines[i] = new PolylineFigure();
        Pnt2d[] points = new Pnt2d[2];
        points[0] = new Pnt2d();
        points[1] = new Pnt2d();
        separatorLines[i].setPoints(points);
        separatorLines[i].setOrder(-2);
        addFigure(separatorLines[i]);
      }
    }
  }

  /**
   * create the submachine figure.
   */
  private void createSubmachineFigure(){ 
    ISubmachineStatePresentation pre = (ISubmachineStatePresentation)((ElementUserObject) getUserObject()).getPresentation();
    USubmachineState state = (USubmachineState)(((ElementUserObject) getUserObject()).getElement());
    if (includeFigure == null){
      includeFigure = AppContext.fileDialogFactory.createLabel();
      includeFigure.setAlignment(1);
      // The include label is bound to the state's submachine rather than to the state, sharing the
      // same presentation.
      includeFigure.setUserObject(new ElementUserObject(state.getSubmachine(), pre));
      includeFigure.setOrder(-2);
      includeFigure.setLineWidth(0.0F);
      int flags = 0;
      flags |= 0x40;
      includeFigure.setHitFilter(flags);
      outerFigure.addListener((FigureObserver) includeFigure);
      addFigure(includeFigure);
    }
  }

  /**
   * create the display label
   */
  private void createLabelFigure(){ 
    if (labelFigure == null){
      labelFigure = AppContext.fileDialogFactory.createLabel();
      labelFigure.setAlignment(1);
      // The name label shares this figure's own user object.
      labelFigure.setUserObject(getUserObject());
      labelFigure.setOrder(-2);
      labelFigure.setLineWidth(0.0F);
      int flags = 0;
      flags |= 0x40;
      flags |= 0x80;
      labelFigure.setHitFilter(flags);
      outerFigure.addListener((FigureObserver) labelFigure);
      addFigure(labelFigure);
    }
  }

  /**
   * Creates bodies.
   */
  private void createBodyFigure(){
    ElementUserObject pan = (ElementUserObject)getUserObject();
    if(outerFigure == null){
      // The body's hit filter is 5, the bits 4 and 1 combined.
      int flags = 0;
      flags |= 4;
      flags |= 1;
      outerFigure = new FigureGroup();
      outerFigure.setHitFilter(flags);
      outerFigure.setOpaque(true);
      outerFigure.setPropagation(1);
      outerFigure.setUserObject(pan);
      outerFigure.setOrder(-1);
      outerFigure.setIndex(2);
      // The body listens to itself, and this figure listens to the body.
      outerFigure.addListener((FigureObserver) outerFigure);
      outerFigure.addListener((FigureObserver) this);
      addFigure(outerFigure);
    }
  }

  /**
   * 外見のスタイルを再設定する。
   */
  public void styleFigures(){
    ISubmachineStatePresentation pre = (ISubmachineStatePresentation)((ElementUserObject) getUserObject()).getPresentation();
    outerFigure.setMode(2);
    // The presentation's body color goes to the body and to both markers.
    outerFigure.setColor(pre.getBodyColor());
    outerFigure.setFillMode(2);
    outerFigure.setLayer(7);
    labelFigure.setMode(2);
    labelFigure.setFillMode(2);
    includeFigure.setMode(2);
    includeFigure.setFillMode(2);
    for(int i = 0; i < separatorLines.length; i++){
      separatorLines[i].setMode(2);
    }
    for(int i = 0; i < actionFigures.size(); i++){
      AbstractLabelNode f = (AbstractLabelNode)actionFigures.get(i);
      f.setMode(2);
      f.setFillMode(2);
    }
    leftMarkerFigure.setMode(2);
    leftMarkerFigure.setColor(pre.getBodyColor());
    rightMarkerFigure.setMode(2);
    rightMarkerFigure.setColor(pre.getBodyColor());
    bottomLine.setMode(2);
  }

  /**
   * フラグを設定する。
   */
  public void assignLayers(){
    // Flags are 3 for the body and 1 for both labels; separators, action labels and markers keep
    // their own.
    outerFigure.setFlags(3);
    labelFigure.setFlags(1);
    includeFigure.setFlags(1);
  }

  /**
   * update depths the figure.
   */
  public void updateDepths(){
    // Parts are stacked relative to this figure's order: with order 5 the body gets 4 and every
    // other part 3, replacing the -1 and -2 set at creation.
    int depth = getOrder();
    outerFigure.setOrder(depth-1);
    labelFigure.setOrder(depth-2);
    includeFigure.setOrder(depth-2);
    for(int i = 0; i < separatorLines.length; i++){
      separatorLines[i].setOrder(depth-2);
    }
    for(int i = 0; i < actionFigures.size(); i++){
      AbstractLabelNode f = (AbstractLabelNode)actionFigures.get(i);
      f.setOrder(depth-2);
    }
    leftMarkerFigure.setOrder(depth-2);
    rightMarkerFigure.setOrder(depth-2);
    bottomLine.setOrder(depth-2);
  }

  /**
   * レイアウトする。
   */
  public void layoutFigures(){
    // values from ISubmachineStatePresentation.
    ElementUserObject pan = (ElementUserObject)getUserObject();
    ISubmachineStatePresentation pre = (ISubmachineStatePresentation)pan.getPresentation();
    Pnt2d loc = pre.getLocation();
    double width = pre.getWidth();
    double height = pre.getHeight();
    outerFigure.setLocked(true);
    outerFigure.setSelectable(true);
    outerFigure.setBounds(loc.x, loc.y, width, height);
    outerFigure.setEnabled(true);
    labelFigure.setText(pre.getLabel());
    labelFigure.setEditText(pre.getLabel());
    labelFigure.setFont(pre.getFont());
    // The name label is inset 10 on each side and 3 from the top, 15 high; with loc (0,0) and
    // width 200 it spans x 10 to 190 and y 3 to 18.
    double labelx = loc.x + 10;
    double labely = loc.y + 3;
    double labelwidth = width - 20;
    double labelheight = 15;
    labelFigure.setBounds(labelx, labely, labelwidth, labelheight);
    // The first separator goes 3 below the label across the full width, at 0 + 3 + 15 + 3 = 21 in
    // that example.
    labely += labelheight + 3;
    Pnt2d[] points = separatorLines[0].getPoints();
    points[0].set(loc.x, labely);
    points[1].set(loc.x + width, labely);
    separatorLines[0].setPoints(points);
    separatorLines[0].setLocked(true);
    double preHeight = labely;
    // Without an include string the include label and second separator are unlocked and get no new
    // bounds, and preHeight stays at the first separator.
    if(pre.getDummyDrawingIncludeStr() == null){
      includeFigure.setLocked(false);
      separatorLines[1].setLocked(false);
    }else{
      includeFigure.setText(pre.getDummyDrawingIncludeStr());
      includeFigure.setEditText(pre.getIncludeName());
      includeFigure.setFont(pre.getFont());
      double includex = loc.x + 10;
      double includey = labely + 3;
      double includewidth = width - 20;
      double includeheight = 15;
      includeFigure.setBounds(includex, includey, includewidth, includeheight);
      // With the include label at y 24 to 39, preHeight moves by 15 + 5 to 41, where the second
      // separator is drawn.
      preHeight += includeheight + 5;
      includeFigure.setLocked(true);
      points = separatorLines[1].getPoints();
      points[0].set(loc.x, preHeight);
      points[1].set(loc.x + width, preHeight);
      separatorLines[1].setPoints(points);
      separatorLines[1].setLocked(true);
    }
    if(pre.getAllActionVisibility()){
      double actionx = labelx;
      // Action labels start 5 below preHeight, share the name label's x and width, and step down
      // 15 each: 46, 61, 76 in the example.
      double actiony = preHeight + 5;
      double actionwidth = labelwidth;
      double actionheight = labelheight;
      List acts = new ArrayList(1);
      USubmachineState subActivity =
          (USubmachineState) pan.getElement();
      // acts is built in the same entry, do, exit, transitions order, and index i of acts is
      // paired with action info i below.
      collectActions(subActivity, acts);
      for (int i = 0; i < pre.getAllActionInfos().size(); i++){
        String label[] = (String[]) pre.getAllActionInfos().get(i);
        String actionStr = CompositeStatePresentation
            .getDummyDrawingActionStr(label);
        AbstractLabelNode actionFigure = (AbstractLabelNode)actionFigures.get(i);
        // An info with no display string leaves its label untouched and does not advance y.
        if (actionStr != null){
          actionFigure.setText(actionStr);
          // For entry, exit and do infos whose element is not a transition, the edit text is label
          // element 2; other labels edit the whole display string. acts.get(i) is only reached
          // when label[0] is one of those three.
          if (label[0] != null
                  && (label[0].equals("entry")
                      || label[0].equals("exit") || label[0]
                      .equals("do"))
              && !(acts.get(i) instanceof UTransition)){
            actionFigure.setEditText(label[2]);
          }else{
            actionFigure.setEditText(actionStr);
          }
          actionFigure.setFont(pre.getFont());
          actionFigure.setLocked(true);
          actionFigure.setSelectable(true);
          actionFigure.setEnabled(true);
          actionFigure.setBounds(actionx, actiony, actionwidth, actionheight);
          actiony += 15;
        }
      }
    }else{
      // Hidden actions also unlock the second separator, even when an include label is shown, and
      // disable and deselect every action label.
      separatorLines[1].setLocked(false);
      for(int i = 0; i < actionFigures.size(); i++){
        FigureComposite ff = (FigureComposite)actionFigures.get(i);
        ff.setLocked(false);
        ff.setSelectable(false);
        ff.setEnabled(false);
        ff.setSelected(false);
      }
    }
    // marker figures { 15, 8 }
    double widthOff = 15;
    double heightOff = 8;
    double offset = 5;
    double margin = 5;
    double space = 10;
    // Markers sit near the bottom-right corner: with loc (0,0), width 200 and height 100, the left
    // marker is at x 155 and the right at x 180, both at y 87 and 15 by 8.
    leftMarkerFigure.setBounds(loc.x + width - widthOff*2 - space - offset, loc.y + height - heightOff - margin, widthOff, heightOff);
    rightMarkerFigure.setBounds(loc.x + width - widthOff - offset, loc.y + height - heightOff - margin, widthOff, heightOff);
    // bottom line
    points = bottomLine.getPoints();
    // The bottom line runs at half marker height, y 91 in that example, from x 170 to 185.
    points[0].set(loc.x + width - offset - widthOff - space, loc.y + height - margin - heightOff/2);
    points[1].set(loc.x + width - offset - widthOff, loc.y + height - margin - heightOff/2);
    bottomLine.setPoints(points);
    bottomLine.setLocked(true);
  }

  /**
   * Same order as bindActionElements; layoutFigures uses it to test whether the i-th action is a
   * transition.
   */
  private void collectActions(USubmachineState state, List acts){
    if (state.getEntry() != null){
      acts.add(state.getEntry());
    }
    if (state.getDoActivity() != null){
      acts.add(state.getDoActivity());
    }
    if (state.getExit() != null){
      acts.add(state.getExit());
    }
    acts.addAll(state.getInternalTransition());
  }

}
