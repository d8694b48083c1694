/*
 * A card-layout panel that shows one property pane for the selected model element, or a "default"
 * card with a no-selection label. showElement asks a ModelPaneManager, loaded by reflection, for a
 * pane class. It then creates each pane class once, caches it by class name, binds the element and
 * flips to that card. The panel also listens to the current project's EntityStore and returns to
 * the default card when a record's editable is the element of the shown pane.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.model.EntityStoreEvent;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jview.ModelPaneManager;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.undo.StateEditable;

public class ElementPanelSwitcher extends JPanel
                                  implements EntityStoreListener, ChangeListener {
    
    /**
     * コンポーネントを表示するためのレイアウターです。
     */
    private CardLayout cardLayout = null;
    
    /**
     * エディタに表示されている各ペインです。
     */
    public List elementPanes = null;

    /** 現在表示しているモデルを編集するモデルペイン */
    public ModelTabbedPane currentPane;

    /**
     * 変更を監視するエンティティストアです。
     */
    public EntityStore document = null;
    
    /** デフォルトパネル */
    private static JPanel defaultPanel;

    /** プロジェクト */
    private Project project = null;
    
    /**
     * 現在選択されている要素を保持します。
     */
    private UModelElement currentElement = null;

    /**
     * ペインのマップです。{@code key} はペインのクラス名と同じです。
     */
    private Map panesByClass = new HashMap();

    /** Modelペインマネージャ */
    private ModelPaneManager paneManager = null;

    /**
     * {@code ElementPanelSwitcher}のインスタンスを生成します。
     * 
     * @param project 表示する要素を保有するプロジェクト
     */
    public ElementPanelSwitcher(Project project) {
        super();
        
        // カードレイアウト生成
        this.cardLayout = new CardLayout();
        setLayout(this.cardLayout);

        // パネル保持クラス
        this.elementPanes = new ArrayList();
        
        // モデルを取得
        this.document = AppContext.projectController.getCurrent().doc;
        // The listener is removed only in dispose.
        this.document.addEntityStoreListener(this);
        
        // デフォルトパネルの保持
        defaultPanel = new JPanel();
        JLabel label = new JLabel(localize("NoSelection"));
        // defaultPanel is static, so each new switcher replaces the panel held by the class.
        // "default" is the card name that showDefaultPane shows.
        defaultPanel.add("Center", label);
        this.add("default", defaultPanel);

        // カレントペインを初期化
        this.currentPane = null;
        
        this.project = project;
        
        MultiResourceBundle judeBundle = ResourceLoader.getJudeCache();
        if(judeBundle != null) {
            try {
                Class clazz =
                    Class.forName(
                        judeBundle.getString("PropertyViewManager"));
                // The pane manager class is named in the bundle. If the bundle is absent or
                // loading fails, paneManager stays null.
                paneManager = (ModelPaneManager)clazz.newInstance();
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        
    }

    /**
     * {@inheritDoc}
     */
    public void entityChanged(EntityStoreEvent e) {
        StateChangeRecord[] records = e.getEntityEditUnit();
        for(int i = 0; i < records.length; i++) {
            handleEditUnit(records[i]);
        }
    }

    /**
     * 変更内容を処理します。
     * 表示中のペインのモデルが削除された場合は、デフォルトペインを表示します。
     * 
     * @param record 変更内容
     */
    public void handleEditUnit(StateChangeRecord record) {
        int type = record.getKind();
        
        // Only records of kind 2 are handled; all other kinds are ignored.
        if(type != 2) {
            return;
        }
        
        StateEditable unit = record.getEditable();
        
        if(this.currentPane == null) {
            return;
        }
        // This is an identity comparison: only the exact element bound to the current pane
        // switches to the default card, and currentPane itself is kept.
        if(unit == this.currentPane.getModelElement()) {
            showDefaultPane();                
        }
    }

    /**
     * 現在選択されている要素でペインを再表示します。
     */
    public void refresh(){
        // After showDefaultPane, currentElement is null, so this does nothing until another
        // element is shown.
        showElement(this.currentElement);
    }

    
    /**
     * 指定されたモデルを元にペインを表示します。
     * 
     * @param element 表示する要素
     */
    public void showElement(UModelElement element) {
        if(element == null) {
            return;
        }
        // ターゲットが "J" でルートモデルが選ばれたときは何もしない。
        if(element == ModelTraversal.getOpenProjectModel() && ResourceLoader.getTarget().equals("J")) {
            return;
        }
        
        // 前の要素が設定されていたらアップデートする。
        if(this.currentElement != null) {
            // This runs while currentElement still holds the previous element.
            new EventAction("ModelUpdate").actionPerformed(new ActionEvent(this, 0, null));
        }
        
        // The element is stored before the size and switchability checks, so an element that
        // cannot be shown now is shown by a later refresh.
        this.currentElement = element;
        
        // 表示サイズが０の場合はreturn
        if(this.getWidth() == 0 && this.getHeight() == 0) {
            // Both dimensions must be zero to skip; a zero width with a nonzero height still
            // switches.
            return;
        }
        
        // 切り替えられる状態で無いときは現在の表示を維持する
        if(!this.isSwitchable()) {
            return;
        }
        
        ModelTabbedPane selectedPane = selectPaneFor(element);
        
        if(selectedPane == null) {
            return;
        }
        
        // The old pane is deactivated before the new one is activated. If the same pane class is
        // chosen again, that pane is deactivated and then reactivated.
        if(this.currentPane != null) {
            this.currentPane.setActive(false);
        }
        this.currentPane = selectedPane;
        this.currentPane.setActive(true);
        this.currentPane.refreshCurrent();
        
        if(cardLayout != null) {
            if(selectedPane.getClass() != null) {
                // Cards are added under the pane's class name in getOrCreatePane, so this name
                // selects the matching card. After dispose, cardLayout is null and no card is
                // shown.
                cardLayout.show(this, selectedPane.getClass().getName());
            }
        }
    }
    
    
    public ModelTabbedPane selectPaneFor(UModelElement element) {
        // ModelPaneManagerにペインクラスを取得してもらう
        Class paneClass = paneManager.resolvePaneClass(element);

        // A stereotype that extends an element gets the pane chosen for its first extended
        // element; the pane still edits the stereotype itself.
        if(element instanceof UStereotype && !((UStereotype) element).getExtendedElements().isEmpty()) {
            UModelElement ele = (UModelElement) ((UStereotype) element).getExtendedElements().get(0);
            paneClass = paneManager.resolvePaneClass(ele);
        }
        
        if(paneClass == null) {
            return null;
        }
        
        // ペインを生成する。但し、既にマップにあれば取り出す。
        ModelTabbedPane fpane = getOrCreatePane(paneClass);
        
        // 現在のモデルにセットする
        if(fpane != null) {
            // These three calls run on every selection, so a cached pane is rebound to each new
            // element.
            fpane.setModel(element);
            fpane.refreshAll();
            fpane.onElementChanged(element);
        }
        
        return fpane;
    }

    public ModelTabbedPane getOrCreatePane(Class paneClass) {
        // There is one instance per pane class. The key is the class name, which is also the card
        // name.
        ModelTabbedPane pane = (ModelTabbedPane) this.panesByClass.get(paneClass.getName());
        // ペインがまだ生成されていなければ生成して登録する。
        if(pane == null) {
            try {
                pane = (ModelTabbedPane) paneClass.newInstance();
                add(paneClass.getName(), pane);
                this.panesByClass.put(paneClass.getName(), pane);
                this.elementPanes.add(pane);
            } catch(InstantiationException ne) {
                // A creation failure only prints the trace and returns null. selectPaneFor passes
                // that null on, and showElement treats it as no pane.
                ne.printStackTrace();
            } catch(IllegalAccessException ae) {
                ae.printStackTrace();
            }
        }
        return pane;
    }

    /**
     * デフォルトペインを表示します。
     */
    private void showDefaultPane() {
        this.currentElement = null;
        this.cardLayout.show(this, "default");
    }
    
    /**
     * ペインを破棄します。
     */
    public void dispose() {
        if(this.elementPanes != null) {
            for(int i = 0; i < this.elementPanes.size(); i++) {
                ((ModelTabbedPane) this.elementPanes.get(i)).resetAll();
            }
        }
        // After this step, cardLayout, elementPanes and document are all null.
        this.cardLayout = null;
        this.elementPanes = null;

        this.document.removeEntityStoreListener(this);
        this.document = null;
        
        this.currentPane = null;
        
        this.project = null;
        
        removeAll();
    }

    /**
     * 現在使用されているペインを取得します。
     * 
     * @return 現在使用されているペイン
     */
    public ModelTabbedPane getCurrentPane() {
        return this.currentPane;
    }

    public boolean isSwitchable() {
        // A current pane that is not ready to close blocks switching. With no current pane,
        // switching is always allowed.
        if(this.currentPane != null && !currentPane.isReadyToClose()) {
            return false;
        }
        return true;
    }
    
    public void stateChanged(ChangeEvent e) {
    }

    private String localize(String key) {
        try {
            return ResourceLoader.getProjectViewCache().getString(key);
        } catch (MissingResourceException me) {
            // A missing key yields the key itself as the label text.
            return key;
        }
    }

}
