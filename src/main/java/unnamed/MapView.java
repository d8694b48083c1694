/*
 * Map editor view that forwards nearly every operation to its mediator, cast to DiagramHost. It
 * keeps an active flag and the selected diagram editor. open, close and deactivate set the flag,
 * and selectElement does nothing unless it is set.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jcontrol.mode.MapMoveMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.MapResizeMode;
import JP.co.obnevio.caddies.jomt.jmodel.Project;

/**
 * マップ View クラス。<br>
 *
 */
public class MapView extends AbstractEditor {

    private boolean active = false;
    private DiagramEditor selectedElement = null;

    public MapView(Project project) {
        getDelegate().buildMapCanvas();
        // Move and resize modes are installed after the map canvas is built, and each gets this
        // view.
        setModes(new InputHandler[] { new MapMoveMode(this), new MapResizeMode(this)});
    }

    /**
     * 共通コントロールを返します。
     *
     * @return
     */
    public DiagramCanvas getMapCanvas() {
        return getDelegate().getDiagram();
    }

    /**
     * レンダラを返します。
     *
     * @return
     */
    public ViewportTransform getMapCamera() {
        return getDelegate().getCamera();
    }

    /**
     * コントローラを返します。
     *
     * @return
     */
    public FigureList getMapLayer() {
        return getDelegate().getLayer();
    }

    /**
     * 選択されているダイアグラムを返します。
     * @return DiagramEditor
     */
    public DiagramEditor getSelectedEditor() {
        return selectedElement;
    }

    /**
     * マップ上のマウス操作が有効かどうかを返します。<br>
     *
     * @return true の場合、マップ上のマウス操作は可能。
     */
    public boolean isMouseOperationEnabled() {
    	return AppContext.toolHolder.getBooleanWithDefault("basic.map.mouse_operation");
    }

    /**
     * デフォルト モードに戻します。
     */
    public void resetMapMode() {
        getDelegate().clearSelection();
    }

    /**
     * マップ モードに戻します。
     */
    public void activateMapMode() {
        getDelegate().commit();
    }


    /**
     * 指定したダイアグラムを選択します。
     * null の場合、選択中のものと同じ場合、非アクティブの場合は何もしません。
     *
     * @param diagram
     */
    public void selectElement(DiagramEditor diagram){
        // This only adds the diagram to the delegate. selectedElement changes only through
        // setSelectedEditor or deactivate.
        if(diagram==null || diagram==selectedElement || !active){
            return;
        }
        getDelegate().addItem( diagram );
    }

    /**
     * View を終了(非表示）状態にします。
     */
    public void deactivate() {
        super.deactivate();
        // Clearing active before teardown makes any selectElement call during teardown return
        // early. The selected editor is dropped last, after the delegate is disposed.
        setActive(false);
        clearModes();
        detachView();
        getDelegate().dispose();
        selectedElement = null;
    }

    public void updateMap() {
        getDelegate().layout();
    }

    /**
     * Viewがアクティブ状態かどうかを返します。
     *
     * @return true の場合、アクティブ状態。
     */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean activeStatus) {
        active = activeStatus;
    }

    public PlainRectangleFigure getMapFrame() {
    	return getDelegate().getFrame();
    }

    public void open(){
        super.open();

        setActive(true);

    	// The final state follows the project's map visibility, so the earlier setActive(true) is
    	// replaced at once.
    	setActive( AppContext.currentProject.isMapVisible() );
    }

    public void close(){
        // The mode is reset only for an active view, and the flag is cleared before the reset.
        if (isActive()) {
        	setActive(false);
        	resetMapMode();
        }

        super.close();
    }

    /**
     * The mediator must be a DiagramHost, or every accessor here fails the cast.
     */
    private DiagramHost getDelegate() {
        return (DiagramHost)editor;
    }

    public void setSelectedEditor(DiagramEditor selectedElement) {
        this.selectedElement = selectedElement;
    }

    public EditorMediator createListener(){
        return AppContext.modelHolder.createMapViewMediator();
    }

    public String getTitle(){
        return localize("MapView");
    }

    public String getDisplayTitle(){
        return localize("MapView.Tooltip");
    }
        
    private String localize(String key){
        // There is no fallback here: a missing key surfaces as MissingResourceException, unlike
        // the other localize helpers.
        return ResourceLoader.getProjectViewCache().getString(key);
    }

}
