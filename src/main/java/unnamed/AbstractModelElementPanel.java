package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;
import JP.co.obnevio.caddies.uml.util.TypeExpression;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Base panel for editing a model element.
 * 
 */
public abstract class AbstractModelElementPanel extends JPanel {

  public UModelElement modelElement;

  public Observer observer;

  private boolean initialized = false;

  private boolean observing = false;

  /**
   * -1 means no version has been seen yet. update skips a Long argument equal to the last one
   * seen.
   */
  private int lastVersion = -1;

  /**
   * Constructs an instance.
   */
  public AbstractModelElementPanel() {
    super();
    // The observer only forwards to update, so subclasses change behaviour by overriding update.
    observer = new Observer() {

      public void update(Observable o, Object arg) {
        AbstractModelElementPanel.this.update(o, arg);
      }
    };
    setLayout(new BorderLayout());
  }

  /**
   * Constructs an instance with the specified model element.
   * 
   * @param owner
   *          The model element to attach to.
   */
  public AbstractModelElementPanel(UModelElement owner) {
    super();
    observer = new Observer() {

      public void update(Observable o, Object arg) {
          AbstractModelElementPanel.this.update(o, arg);
      }
    };
    setLayout(new BorderLayout());
    // observing is still false here, so the element is not observed until setObserving(true) is
    // called.
    setModelElement(owner);
  }

  /**
   * Sets the model element this attaches to, and observes it when observing
   * is on.
   * 
   * @param owner
   *          The new UmlModelElement to edit.
   */
  public void setModelElement(UModelElement owner) {
    // Only the new element gets the observer. Call setObserving(false) first to stop listening to
    // the old one. A null owner with observing on throws NullPointerException.
    modelElement = owner;
    if (observing) {
      owner.addObserver(observer);
    }
  }

  /**
   * @return The current model element.
   */
  public UModelElement getModelElement() {
    return modelElement;
  }

  /**
   * Ensures lazy initialization before showing.
   */
  public void ensureInitialized() {
    // buildContents runs at most once. The flag is set afterwards, so if buildContents throws, the
    // next call builds again.
    if (initialized) {
      return;
    }
    buildContents();
    initialized = true;
  }

  /**
   * Builds the contents of the panel.
   */
  public abstract void buildContents();

  /**
   * Sets observing capability, stating whether this needs to observe the
   * element or not.
   * 
   * @param observing
   *          True to tell me to listen to the element.
   */
  public void setObserving(boolean observing) {
    // The flag is kept even without an element, so a later setModelElement attaches the observer.
    this.observing = observing;
    if (modelElement != null) {
      if (observing) {
        modelElement.addObserver(observer);
      } else {
        modelElement.deleteObserver(observer);
      }
    }
  }

  /**
   * @return A list of items.
   */
  public abstract List getItems();

  /**
   * @return The title of the item.
   */
  public abstract String getTitle();

  /**
   * Determines whether the refresh is necessary or not.
   * 
   * @param o
   *          The observed object
   * @param arg
   *          The arguments
   */
  public void update(Observable o, Object arg) {
    // The version is recorded before the initialized and observing checks, so a repeated version
    // is skipped even if the earlier one caused no refresh. The long is narrowed to int before
    // comparison.
    if (arg instanceof Long) {
      int invRes = ((Long) arg).intValue();
      if (invRes == lastVersion) {
        // The update tells the version we have already processed. We ignore
        // this alteration.
        return;
      }
      lastVersion = invRes;
    }

    if (!initialized) {
      return;
    }
    if (!observing) {
      return;
    }
    refreshContents();
  }

  /**
   * Refreshes the contents if attached and initialized.
   */
  public void refreshIfAttached() {
    if (modelElement == null) {
      return;
    }
    if (!initialized) {
      return;
    }
    refreshContents();
  }

  /**
   * Refreshes the contents of the panel.
   */
  public abstract void refreshContents();

  /**
   * Tells this panel to not respond to events from the model.
   */
  public void stopObserving() {
    // Requires a non-null modelElement. The observing flag stays set, so a later setModelElement
    // attaches the observer again.
    modelElement.deleteObserver(observer);
  }

  /**
   * Refreshes the panel if it has been initialized.
   */
  public void refreshIfInitialized() {
    if (!initialized) {
      return;
    }
    refreshContents();
  }

  /**
   * @return Always true.
   */
  public boolean canApply() {
    return true;
  }
  
  /**
   * 型コンボボックスに項目を追加します。
   * @param combo 型コンボボックス
   * @param operationReturnInt 0以外ならvoidも追加する
   */
  public static void fillTypeCombo(JComboBox combo, int operationReturnInt) {
      // 念の為クリア
      combo.removeAllItems();

      // 型を追加
      addPrimitiveTypes(combo, operationReturnInt);

      // サイズ調整
      combo.setMinimumSize(new Dimension(20, 5));
      // Every call starts from an empty combo, so repeat calls do not duplicate items.
      combo.doLayout();
  }


  /**
   * "Primitive" types of java are dealt as true classifiers.
   * 
   * @param combo
   *          The combo to add to
   * @param operationReturnInt 0以外ならvoidも追加する
   */
  public static void addPrimitiveTypes(JComboBox combo, int operationReturnInt) {
      // The order is fixed: eight primitives, then void if requested, then project classifiers in
      // getSortedClassifiers order.
      combo.addItem(new TypeExpression(JUPrimitive.BOOLEAN, null));
      combo.addItem(new TypeExpression(JUPrimitive.BYTE, null));
      combo.addItem(new TypeExpression(JUPrimitive.CHARACTER, null));
      combo.addItem(new TypeExpression(JUPrimitive.DOUBLE, null));
      combo.addItem(new TypeExpression(JUPrimitive.FLOAT, null));
      combo.addItem(new TypeExpression(JUPrimitive.INT, null));
      combo.addItem(new TypeExpression(JUPrimitive.LONG, null));
      combo.addItem(new TypeExpression(JUPrimitive.SHORT, null));
      // Any nonzero value, 1 or -1 alike, adds void.
      if (operationReturnInt != 0) {
          // 返り値用途なら
          combo.addItem(new TypeExpression(JUPrimitive.VOID, null));
      }
      // プリミティブ型以外を追加
      addClassifierTypes(combo);
  }

  
  
  /**
   * クラシファイヤを型コンボボックスに追加する
   * @param combo 型コンボボックス
   */
  private static void addClassifierTypes(JComboBox combo){

      // プロジェクトからクラシファイヤリストを取得
      List projectClassifiers = getProject().getSortedClassifiers();

      // 各クラスを追加
      Iterator ite = projectClassifiers.iterator();
      while (ite.hasNext()) {
          UClassifier cls = (UClassifier) ite.next();
          combo.addItem(new TypeExpression(cls, null));
      }
  }

  /**
   * Adds the available classifiers to the combo box.
   *
   * @param combo
   *          The combo to add to
   */
  public void fillClassifierCombo(JComboBox combo)
  {
      // Add the stuff from the project
      List projectClassifiers = getProject().getSortedClassifiers();
      // The combo is not cleared first, so calling this twice lists every classifier twice.
      Iterator iter = projectClassifiers.iterator();
      while (iter.hasNext()) {
          combo.addItem(iter.next());
      }
      
      combo.setMinimumSize(new Dimension(20, 5));
  }

  /**
   * @return 連想付けられているProjectを返す。
   */
  public static JomtEntityStore getProject() {
      // Requires an open current project, otherwise this dereferences null.
      return AppContext.projectController.getCurrentProject().doc;
  }

  /**
   * 与えられたComboboxにオペレーションを入れる。
   *
   * @param combo
   *          The combo to fill
   * @param myClassifier
   *          The classifier whose usable operations are added
   */
  public static void fillOperationCombo(JComboBox combo, UClassifier myClassifier) {
      List operations = getProject().getSortedOperations();

      List ancestors =
          SimpleClassifier.getAncestors(
              myClassifier,
              new ArrayList());
      Iterator iter = operations.iterator();
      while (iter.hasNext()) {
          UOperation oper = (UOperation) iter.next();
          UClassifier cls = oper.getOwner();
          // Operations owned by the classifier itself are added whatever their visibility.
          if (cls.equals(myClassifier)) {
              combo.addItem(oper);
          } else if (ancestors.contains(cls)) {
              // クラスの属性がPublic または　Protectedの場合は操作または
              // メソッドは追加すべき
              // また　Packageの場合は所有者とクラシファイヤの
              // 名前空間が同じもののみ追加する
              UVisibilityKind kind = oper.getVisibility();
              // && binds tighter than ||, so the same-namespace test applies only to PACKAGE.
              // Public and protected ancestor operations are always added. Private ones never are.
              if (kind.equals(UVisibilityKind.PUBLIC)
                  || kind.equals(UVisibilityKind.PROTECTED)
                  || kind.equals(UVisibilityKind.PACKAGE)
                      && cls.getNamespace()
                          == myClassifier.getNamespace()) {
                  combo.addItem(oper);
              }
          }
      }
      combo.setRenderer(new OperationCellRenderer());
      
      combo.setMinimumSize(new Dimension(20, 5));
  }

  /**
   * このメソッドは"::"で繋いだエレメントの名前のパスを返します。
   *
   * @return パス
   */
  public static String getNamespacePath(UModelElement element) {
      UNamespace naming = element.getNamespace();
      StringBuffer name = new StringBuffer();
      // Walks outward and stops before the open project's root model. B nested in A gives "A::B".
      while (naming != null
          && naming != ModelTraversal.getOpenProjectModel())
      {
          name.insert(0, naming.getNameString() + "::");
          naming = naming.getNamespace();
      }
      if (name.length() > 0) {
          // Drops the trailing "::". An element directly under the root model gives "".
          name.setLength(name.length() - 2);
      }
      return name.toString();
  }

  /**
   * コンボボックスに可視性のタイプを追加する。
   *
   * @param combo
   *          コンボ
   */
  public static void fillVisibilityCombo(JComboBox combo) {
      // Items are added in order of decreasing visibility.
      combo.addItem(UVisibilityKind.PUBLIC);
      combo.addItem(UVisibilityKind.PROTECTED);
      combo.addItem(UVisibilityKind.PACKAGE);
      combo.addItem(UVisibilityKind.PRIVATE);
  }

  /**
   * 編集用コンポーネントの有効/無効をセットする。
   */
  public void setEditorsEnabled(boolean isEditable) {
      // The update actions are shared, so the change affects every panel. While they are off,
      // filling the editors sends no "ModelUpdate".
      NarrowComboBox.getUpdateListener().setEnabled(isEditable);
      ModelUpdateCheckBox.getUpdateListener().setEnabled(isEditable);
      UpdatingTextField.getActionHandler().setEnabled(isEditable);
  }

  /**
   * リソースからkeyに対応する文字列を取得します。
   * 
   * @param key
   *          リソースのためのkey
   * @return keyに対応する文字列。無い場合はkeyそのもの。
   */
  public static String getLocalizedString(String key) {
      // A missing key returns the key itself, so "x.label" comes back unchanged.
      try {
          return ResourceLoader.getProjectViewCache().getString(key);
      } catch (MissingResourceException e) {
          // keyをそのまま返す
      }
      return key;
  }

  /**
   * ラベルとコンポーネントを一行としてパネルに配置します。
   * 
   * @param panel
   *          配置先のパネル
   * @param layout
   *          配置に使うレイアウト
   * @param name
   *          ラベルのリソースkey
   * @param comp
   *          配置するコンポーネント
   */
  public void addLabeledRow(JPanel panel, FormGridBagLayout layout, String name, JComponent comp) {
      layout.addPair(panel, new JLabel(getLocalizedString(name)), comp);
  }

  
  public void performAction(String actionString) {
       MenuAction action = new MenuAction(actionString);
      // The event source is this panel, with id 0 and actionString as the command.
      action.actionPerformed((new ActionEvent(AbstractModelElementPanel.this, 0, actionString)));
}

}
