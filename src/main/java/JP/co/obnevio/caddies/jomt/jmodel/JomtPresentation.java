/*
 * Holds the shared presentation state that sits on top of UPresentation: a location, a local
 * movement offset, a depth, a container, a notation type, an icon id and a constraint-visibility
 * flag. Every mutator calls setChanged first, and setChanged marks the composite parent, records
 * the modification in the EntityStore and then sets the superclass flag, so observers and change
 * recording see each edit. storeState and restoreState move these fields through a Hashtable under
 * string keys, while clone and attributesCopy build fresh point and vector objects. Runtime type
 * tests go through TypeChecker, using Class objects that classForName resolves on first use and
 * caches in static fields.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.profile.StereotypeDefinition;
import JP.co.obnevio.caddies.uml.profile.UMLProfile;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;

import unnamed.SubElementContainer;
import unnamed.TypeChecker;
import unnamed.EntityStore;
import unnamed.JomtEntityStore;
import unnamed.AppContext;

/**
 * すべてのプレゼンテーションの基底クラスです。
 * 各プレゼンテーション要素を表示するために必要な位置情報やその他のプレゼンテーションに関する情報をもちます。
 * 各プレゼンテーション要素の具象クラスは、このクラスから継承し<code>UPresentation</code>にインタフェース<code>IJomtPresentation</code>をつけ加えます。
 * 
 */
public class JomtPresentation extends UPresentation implements IJomtPresentation {

	//----------------------------------------------------
	// static final definitions
	//----------------------------------------------------

	public static final long serialVersionUID = -7508818022374904276L;
	
	/**
	 * このプレゼンテーション要素の位置情報です。
	 */
	public Pnt2d location;

	/**
	 * 最後に通知された変更IDです。
	 */
	public Long changeId = new Long(-1);

	public static final double W_OFFSET = 10.0;
	public static final double H_OFFSET = 0.0;
	
	/**
	 * このプレゼンテーションの深さを定義します。
	 */
	private int depth = 0;

	/**
	 * このプレゼンテーションのローカルな移動量を定義します。
	 */
	public Vec2d localMovement = new Vec2d(0.0, 0.0);

	/**
	 * このプレゼンテーションをコントロールするコンポジットプレゼンテーションを定義します。
	 */
	private IUPresentation compositeParent = null;

	/** 
	 * SubPackageなどのコンテナを定義します。
	 */
	public IRectPresentation container = null;

	/**
	 * special notationをサポートするために必要なステートを定義します。
	 */
	public int notationType = 0;

	/**
	 * アイコンイメージの制御に使用します。
	 */
	public String iconID;

	/**
	 * リサイズを抑止するかどうかを示します。
	 */
	public static boolean suppressResize = false;

	/**
	 * 制約の表示/非表示の制御に使用します。
	 */
	public boolean constraintVisibility = true;
	
	/**
	 * @param value リサイズを抑止する場合 true
	 */
	public static final void setSuppressResize(boolean value) {
		// The flag is static, so setting it applies to the class as a whole rather than to a
		// single presentation.
		suppressResize = value;
	}

	/**
	 * このプレゼンテーションをコントロールするコンポジットプレゼンテーションを返します。
	 * @return 親プレゼンテーション
	 */
	public IUPresentation getCompositeParent() {
		return compositeParent;
	}

	/**
	 * このプレゼンテーションを内包する親プレゼンテーションを返します。
	 * @return 親プレゼンテーション
	 */
	public IRectPresentation getContainer() {
		return container;
	}

	/**
	 * このプレゼンテーションがネストしている場合、
	 * その親プレゼンテーションを指定します。
	 * @param newContainer 親プレゼンテーション
	 */
	public void setContainer(IRectPresentation newContainer) {
		// setChanged runs before the assignment, which is the order every mutator here follows, so
		// the modification is recorded before the old value is replaced.
		setChanged();
		container = newContainer;
	}

	//----------------------------------------------------
	// constructors
	//----------------------------------------------------

	/**
	 * データメンバを初期化します。
	 */
	public JomtPresentation() {
		location = new Pnt2d();
	}

	//----------------------------------------------------
	// implements observer
	//----------------------------------------------------

	/**
	 * モデル要素の変更を記録してから監視を開始します。
	 */
	public void startObserveModel() {
		// Presentations without a model element skip the recording, and only the superclass call
		// runs.
		if (model != null) {
			EntityStore.recordModifyIfActive(model);
		}

		super.startObserveModel();
	}

	/**
	 * モデル要素の変更を記録してから監視を終了します。
	 */
	public void stopObserveModel() {
		if (model != null) {
			EntityStore.recordModifyIfActive(model);
		}
		super.stopObserveModel();
	}

	//----------------------------------------------------
	// implements IJomtPresentation
	//----------------------------------------------------

	/**
	 * このプレゼンテーションの位置を指定します。
	 * @param newLocation 新しい位置
	 */
	public void setLocation(Pnt2d newLocation) {
		setChanged();
		// The existing Pnt2d is updated through its own setLocation rather than being replaced, so
		// the object handed out by getLocation keeps tracking the position.
		location.setLocation(newLocation);
	}

	/**
	 * このプレゼンテーションの位置を返します。
	 * @return 現在位置
	 */
	public Pnt2d getLocation() {
		return location;
	}

	/**
	 * このプレゼンテーションのローカルな移動距離を指定します。
	 * @param newLocalMovement デフォルトからのオフセット量
	 */
	public void setLocalMovement(Vec2d newLocalMovement) {
		setChanged();
		// The given Vec2d is stored by reference, and shiftLocalMovement later adds into this same
		// object in place.
		localMovement = newLocalMovement;
	}

	/**
	 * このプレゼンテーションのローカルな移動量を返します。
	 * @return ローカル移動量
	 */
	public Vec2d getLocalMovement() {
		return localMovement;
	}

	/**
	 * このプレゼンテーションとそのクライアントのローカルな移動量をシフトします。
	 * @param shift 加算または減算する移動量
	 */
	public void shiftLocalMovement(Vec2d shift) {
		setChanged();
		localMovement.add(shift);

		// Only direct clients that are IJomtPresentation receive the shift, and each is marked
		// changed first. Their own clients are not visited, because the add is applied to their
		// vector directly instead of calling shiftLocalMovement on them.
		for (Object obj : this.getClients()) {
			if (obj instanceof IJomtPresentation) {
				IJomtPresentation jprs = (IJomtPresentation) obj;
				jprs.setChanged();
				jprs.getLocalMovement().add(shift);
			}
		}
	}

	/**
	 * 位置にローカル移動量を加えた座標を返します。
	 * 
	 * @return 移動後の座標
	 */
	public Pnt2d getMovedLocation() {
		// The copy keeps the stored location unchanged. For example, location (10,20) with
		// movement (3,-5) yields (13,15).
		Pnt2d p = new Pnt2d(location);
		p.add(localMovement);
		return p;
	}

	/**
	 * このプレゼンテーションの深さを指定します。
	 * @param newDepth 指定する深さ
	 */
	public void setDepth(int newDepth) {
		setChanged();
		depth = newDepth;
	}

	/**
	 * このプレゼンテーションの深さを、文字列から変換して指定します。
	 * @param newDepth 指定する深さ
	 */
	public void setDepth(String newDepth) {
		setChanged();
		// parseInt throws NumberFormatException for text that is not an integer; setChanged has
		// already run by then and depth keeps its old value.
		depth = Integer.parseInt(newDepth);
	}

	/**
	 * このプレゼンテーションの深さを返します。
	 * @return 深さ
	 */
	public int getDepth() {
		return depth;
	}

	/**
	 * このプレゼンテーションを制御する複合プレゼンテーションを指定します。
	 * @param newCompositeParent 親となる複合プレゼンテーション
	 */
	public void setCompositeParent(IUPresentation newCompositeParent) {
		// Unlike the other setters, this one does not call setChanged.
		compositeParent = newCompositeParent;
	}

	/**
	 * このプレゼンテーションのnotationTypeを返します。
	 * @return 現在のnotationType
	 */
	public int getNotationType() {
		return notationType;
	}

	/**
	 * このクラスのインスタンスに対してnotationTypeをセットします。
	 * @param newNotationType 指定するnotationType
	 */
	public void setNotationType(int newNotationType) {
		setChanged();
		notationType = newNotationType;
	}

	/**
	 * このプレゼンテーションの位置を動かします。
	 * @param shift 移動量
	 */
	public void move(Vec2d shift) {
		setChanged();
		location.add(shift);
	}

	/**
	 * このプレゼンテーションが参照するモデル要素の名前を返します。
	 * @return 名前
	 */
	public String getName() {
		if (model == null) {
			return null;
		} else {
			// When a model is set, this assumes that model.getName() is non-null.
			return model.getName().getName();
		}
	}

	/**
	 * このプレゼンテーションが参照するモデル要素のステレオタイプを返します。
	 * @return ステレオタイプ
	 */
	public String getStereotypeString() {
		UStereotype stereotype = getStereotypeModel();

		if (stereotype != null) {
			String stnm = stereotype.getName().getName();
			// An empty stereotype name is returned as-is rather than being wrapped. A name such as
			// "entity" becomes "<<entity>>".
			if (stnm.equals("")) {
				return stnm;
			} else {
				StringBuffer sb = new StringBuffer();
				sb.append("<<");
				sb.append(stnm);
				sb.append(">>");
				return sb.toString();
			}
		} else {
			return "";
		}
	}

	/**
	 * Same formatting as the no-argument version, but for the stereotype at the given index; an
	 * index out of range gives "" because getStereotypeModel(int) returns null.
	 */
	public String getStereotypeString(int number){
		UStereotype stereotype = getStereotypeModel(number);
		if (stereotype != null) {
			String stnm = stereotype.getName().getName();
			if (stnm.equals("")) {
				return stnm;
			} else {
				StringBuffer sb = new StringBuffer();
				sb.append("<<");
				sb.append(stnm);
				sb.append(">>");
				return sb.toString();
			}
		} else {
			return "";
		}
	}
	
	/**
	 * ステレオタイプ名を文字列のまま返します。
	 * @return ステレオタイプ名
	 */
	public String getStereotype() {
		UStereotype stereotype = getStereotypeModel();
		if (stereotype != null) {
			return stereotype.getName().getName();
		} else {
			return "";
		}
	}

	/**
	 * モデル要素が持つステレオタイプを取得します。
	 * @param i 取得対象のインデックス
	 * @return ステレオタイプ
	 */
	public UStereotype getStereotypeModel(int i) {
		// Any of a null model, a null stereotype list or an index outside 0..size-1 yields null.
		// For example, with two stereotypes, i=2 or i=-1 both return null.
		if ((model == null)
				|| (model.getStereotypes() == null)
				|| (model.getStereotypes().size() <= i)
				|| (i < 0)) {
			return null;
		}
		return (UStereotype) model.getStereotypes().get(i);
	}
	
	/**
	 * このプレゼンテーションが参照するモデル要素が保持しているステレオタイプを返します。
	 * @return ステレオタイプ（存在しなければ null）
	 */
	public UStereotype getStereotypeModel() {
		if (model != null) {
			return model.getStereotype();
		}
		return null;
	}

	/**
	 * プレゼンテーションが、フィギュアが占有する領域を返します。
	 * @return 領域を表すRectangle2dクラスのインスタンス
	 */
	public Rectangle2d getBoundsRect() {
		// The result is a zero-size rectangle at the moved location, the same point that
		// getMovedLocation returns.
		return new Rectangle2d(location.x + localMovement.x, location.y + localMovement.y, 0.0, 0.0);
	}

	/**
	 * このプレゼンテーションがグループフィギュアに属しているか否かを判断します。
	 * 
	 * @return 自身が、グループに属していれば<code>true</code>、そうでなければ<code>false</code>
	 */
	public boolean isBelongToGroup() {
		if (getGroup() == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * このプレゼンテーションにグルーピングフィギュアをセットします。
	 * 
	 * @param group
	 *            グルーピングフィギュア
	 */
	public void setGroup(ICompositeJomtPresentation group) {
		setChanged();
		// The group is kept as the server at position 2, which is the slot that getGroup reads
		// back.
		addServer(group, 2);
	}

	/**
	 * このプレゼンテーションのグループを解除します。
	 */
	public void unsetGroup() {
		// Nothing is marked changed when there is no group to remove.
		if (isBelongToGroup()) {
			setChanged();
			removeServer(getGroup());
		}
	}

	/**
	 * このプレゼンテーションが属しているグループを返します。
	 * 
	 * @return グループフィギュア
	 */
	public ICompositeJomtPresentation getGroup() {
		// Slot 2 exists only when there are at least three servers; the cast assumes that whatever
		// sits there is the group.
		return (ICompositeJomtPresentation) (servers.size() > 2 ? servers.get(2) : null);
	}

	//----------------------------------------------------
	// public methods
	//----------------------------------------------------

	/**
	 * 自身とコンポジット親を変更状態にします。
	 * 
	 * @see UPresentation#setChanged()
	 */
	public synchronized void setChanged() {
		// A change propagates to the composite parent first, which may recurse further up if that
		// parent is itself a JomtPresentation, then this object is recorded, then the superclass
		// flag is set. The method is synchronized on this instance.
		if (compositeParent != null) {
			compositeParent.setChanged();
		}
		EntityStore.recordModifyIfActive(this);
		super.setChanged();
	}

	/**
	 * モデルの変化を自身のプレゼンテーションに反映させます。
	 * 
	 * @see UPresentation#update(Observable, Object)
	 */
	public void update(Observable o, Object arg) {
		// Because && binds tighter than ||, this reads as (no icon id and notation 2) or (invalid
		// icon and notation 1), and either case falls back to notation 0. Calling getIconID may
		// itself reassign iconID.
		if (getIconID() == null && notationType == 2
				|| !isValidIcon() && notationType == 1) {
			setNotationType(0);
		}

		// 最上位コンテナの深さを設定し直して変更状態にする。
		IJomtPresentation topc = getTopContainer();
		// For an uncontained presentation topc is null, so only this object is marked changed.
		if (topc != null) {
			topc.setDepth(topc.getDepth());
		}

		setChanged();
	}

	/**
	 * このプレゼンテーションがステレオタイプアイコンで描画可能な状態か否かを判断します。
	 * 
	 * @return 常に<code>true</code>
	 */
	public boolean isValidIcon() {
		return true;
	}

	/**
	 * 自身のプレゼンテーションがネストしている場合、最上位のフィギュアを返します。
	 * 
	 * @return 最上位のフィギュア
	 */
	public IJomtPresentation getTopContainer() {
		// This returns null, not this, when there is no container; otherwise it walks up to the
		// outermost container, so for A inside B inside C the result is C.
		if (getContainer() == null) {
			return null;
		}

		IJomtPresentation p = this;
		while (p.getContainer() != null) {
			p = p.getContainer();
		}
		return p;
	}

	/**
	 * このプレゼンテーションを参照しているオブザーバに変化を通知します。<br>
	 * 通知オブジェクトが<code>Long</code>の場合は変更IDとみなし、
	 * 直前と同じIDの通知は行いません。<br>
	 * 
	 * @param obj
	 *            変化を通知するオブジェクト
	 */
	public void notifyObservers(Object obj) {
		// 変更IDによる通知の場合のみ重複を抑止する
		if (obj != null
				&& TypeChecker.isInstance(obj, (longType == null)
						? (longType = classForName("java.lang.Long"))
						: longType)) {
			// Only Long ids are de-duplicated, compared by value. changeId starts at -1 and is
			// updated after forwarding, so the ids 5, 5, 6 notify for 5, skip the second 5 and
			// then notify for 6.
			Long newId = (Long) obj;
			if (newId.compareTo(changeId) == 0) {
				return;
			} else {
				super.notifyObservers(obj);
				changeId = newId;
			}
		} else {
			// Any argument that is not a Long, including null, is always forwarded.
			super.notifyObservers(obj);
		}
	}

	/**
	 * 自身に接続しているノートアンカーを除去してから自身を切り離します。
	 */
	public void isolate() {
		if (hasClient()) {
			// clients のコピーを走査する
			List list = new ArrayList(clients);
			for (int i = 0; i < list.size(); i++) {
				IUPresentation p = (IUPresentation) list.get(i);
				// Each note-anchor client is recorded, detached from this server, isolated,
				// removed from the current project's entity store and, if it is on a diagram,
				// removed from that diagram. This relies on AppContext having a current project.
				if (TypeChecker.isInstance(p, (noteAnchorPresentationType == null)
						? (noteAnchorPresentationType = classForName("JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation"))
						: noteAnchorPresentationType)) {
					// ノートアンカーを切り離して削除する
					EntityStore.recordModifyIfActive(p);
					p.removeServer(this);
					p.isolate();

					EntityStore doc = AppContext.projectController.getCurrentProject().doc;
					doc.removeEntity(p);

					UDiagram diagram = p.getDiagram();
					if (diagram != null) {
						SimpleDiagram sd = new SimpleDiagram(doc, diagram);
						sd.removePresentation(p);
					}
				}
			}
		}
		// The superclass isolate runs only after all anchors are gone.
		super.isolate();
	}

	/**
	 * コンテナがラベルプレゼンテーションの場合、それをリサイズします。
	 */
	public void resizeContainer() {
		// Only a label container is resized; any other container type, or no container, leaves
		// things unchanged.
		if (container != null
				&& TypeChecker.isInstance(container, (labelPresentationType == null)
						? (labelPresentationType = classForName("JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation"))
						: labelPresentationType)) {

			((ILabelPresentation) container).resize();
		}
	}

	//----------------------------------------------------
	// implements UPresentation
	//----------------------------------------------------

	/**
	 * JomtPresentationの状態を保存します。 
	 * 位置、深さ、ローカル移動量、コンテナ、アイコンID、制約の表示、ノーテーションタイプ
	 * 
	 * @see UPresentation#storeState(Hashtable)
	 */
	public void storeState(Hashtable hash) {
		// Copies of the location and movement are stored so that later in-place moves do not alter
		// the snapshot. Depth is saved only when a location exists.
		if (location != null) {
			hash.put("location", new Pnt2d(location));
			hash.put("depth", new Integer(depth));
		}

		if (localMovement != null) {
			hash.put("localMovement", new Vec2d(localMovement));
		}

		// The container goes in by reference. The explicit is_container_exists flag lets
		// restoreState clear a container, which the mere absence of the "container" key would not
		// do.
		if (container != null) {
			hash.put("container", container);
			hash.put("is_container_exists", Boolean.TRUE);
		} else {
			hash.put("is_container_exists", Boolean.FALSE);
		}

		if (iconID != null) {
			hash.put("iconID", iconID);
		}

		// The boolean is autoboxed; restoreState casts it back to Boolean.
		hash.put("constraintVisibility", constraintVisibility);

		hash.put("notationType", new Integer(notationType));
		super.storeState(hash);
	}

	/**
	 * JomtPresentationの状態を復元します。 
	 * 位置、深さ、ローカル移動量、コンテナ、アイコンID、ノーテーションタイプ、制約の表示
	 * 
	 * @see UPresentation#restoreState(Hashtable)
	 */
	public void restoreState(Hashtable hash) {
		// Any key that is missing from the table leaves the corresponding field as it is. Points
		// and vectors are cloned so that later edits do not change the stored snapshot.
		Object o;

		o = hash.get("location");
		if (o != null) {
			location = (Pnt2d) ((Pnt2d) o).clone();
		}

		o = hash.get("depth");
		if (o != null) {
			depth = ((Integer) o).intValue();
		}

		o = hash.get("localMovement");
		if (o != null) {
			localMovement = (Vec2d) ((Vec2d) o).clone();
		}

		o = hash.get("container");
		if (o != null) {
			container = (IRectPresentation) o;
		}

		o = hash.get("is_container_exists");
		// A stored FALSE clears the container even if one was set before the restore.
		if (o != null && !((Boolean) o).booleanValue()) {
			container = null;
		}

		o = hash.get("iconID");
		if (o != null) {
			iconID = (String) o;
		}

		o = hash.get("notationType");
		if (o != null) {
			notationType = ((Integer) o).intValue();
		}

		o = hash.get("constraintVisibility");
		if (o != null) {
			constraintVisibility = ((Boolean) o).booleanValue();
		}

		// Resetting to -1 makes the next Long notification with any other id pass the duplicate
		// check.
		changeId = new Long(-1);
		super.restoreState(hash);
	}

	/**
	 * JomtPresentationを複製します。
	 * 
	 * @return 複製したJomtPresentation
	 */
	public Object clone() {
		// After super.clone, the location and movement get their own objects, and the links to the
		// composite parent and the container are dropped, so the copy starts detached.
		JomtPresentation result = (JomtPresentation) super.clone();
		result.location = new Pnt2d(location);
		result.localMovement = new Vec2d(localMovement);
		result.compositeParent = null;
		result.changeId = new Long(-1);
		result.container = null;

		return result;
	}

	/**
	 * オブジェクト文字列の表示メソッドです。
	 * 
	 * @return このプレゼンテーションが持つ要素名
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("NAME: ");
		// When there is no model, getName returns null, which appends as "NAME: null".
		sb.append(getName());
		return sb.toString();
	}

	/**
	 * 指定された要素が親として正当か否かを判定するメソッドです。
	 * 
	 * @param p
	 *            プレゼンテーションの親要素
	 * @return 常に<code>false</code>
	 */
	public boolean isLegalParent(IJomtPresentation p) {
		// The base class rejects every parent; this is the answer unless a subclass overrides it.
		return false;
	}
	
	/**
	 * エイリアスを返します。
	 * @return エイリアス名
	 */
	public String getAliasName() {
		String alias = "";
		// The body of the tagged value "alias" is used when present; otherwise the result is "".
		UTaggedValue taggle = SimpleModelElement.getTaggedValue(getModel(), "alias");
		if(taggle != null){
			alias = taggle.getValue().getBody();
		}
		return alias;
	}

	//----------------------------------------------------
	// public static methods
	//----------------------------------------------------

	/**
	 * 引数で指定された要素とコンテナプレゼンテーションのリレーションをクリアします。
	 * 
	 * @param elem 削除する要素
	 * 
	 */
	public static void clearRelationWithContainer(IUPresentation elem) {
		// The cast requires elem to be an IJomtPresentation. Container types are tried in this
		// order: package, component, node, node instance and component instance. Any other
		// container, or none, leaves elem untouched.
		IJomtPresentation e = (IJomtPresentation) elem;
		IRectPresentation cont = e.getContainer();
		if (TypeChecker.isInstance(cont, (packagePresentationType == null)
				? (packagePresentationType = classForName("JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation"))
				: packagePresentationType)) {
			IPackagePresentation p = (IPackagePresentation) cont;
			if (p != null) {
				p.removeSubElement(e);
				e.setContainer((IPackagePresentation) null);
				if (TypeChecker.isInstance(p, (subsystemPresentationType == null)
						? (subsystemPresentationType = classForName("JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation"))
						: subsystemPresentationType)) {
					ISubsystemPresentation sp = (ISubsystemPresentation) p;
					// An element found in the specification list is removed from there only; it is
					// removed from the realization list only when it is not a specification
					// element.
					if (sp.getAllSpecificationElements().contains(e)) {
						sp.removeSpecificationElement(e);
					} else if (sp.getAllRealizationElements().contains(e)) {
						sp.removeRealizationElement(e);
					}
				}
			}
		} else if (TypeChecker.isInstance(cont, (componentPresentationType == null) 
				? (componentPresentationType = classForName("JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation"))
				: componentPresentationType)) {
			IComponentPresentation cp = (IComponentPresentation) cont;
			if (cp != null) {
				cp.removeSubElement(e);
				e.setContainer((IComponentPresentation) null);
			}
		} else if (TypeChecker.isInstance(cont, (nodePresentationType == null)
				? (nodePresentationType = classForName("JP.co.obnevio.caddies.jomt.jmodel.INodePresentation"))
				: nodePresentationType)) {
			INodePresentation p = (INodePresentation) cont;
			if (p != null) {
				p.removeSubElement(e);
				e.setContainer((INodePresentation) null);
			}
		} else if (TypeChecker.isInstance(cont, (nodeInstancePresentationType == null)
				? (nodeInstancePresentationType = classForName("JP.co.obnevio.caddies.jomt.jmodel.INodeInstancePresentation"))
				: nodeInstancePresentationType)) {
			INodeInstancePresentation p = (INodeInstancePresentation) cont;
			if (p != null) {
				p.removeSubElement(e);
				e.setContainer((INodeInstancePresentation) null);
			}
		} else if (TypeChecker.isInstance(cont, (componentInstancePresentationType == null)
				? (componentInstancePresentationType = classForName("JP.co.obnevio.caddies.jomt.jmodel.IComponentInstancePresentation"))
				: componentInstancePresentationType)) {
			IComponentInstancePresentation p = (IComponentInstancePresentation) cont;
			if (p != null) {
				p.removeSubElement(e);
				e.setContainer((IComponentInstancePresentation) null);
			}
		}
	}
	
	/**
	 * 深さで比較します。
	 */
	public int compareTo(Object o) {
		// Any object that is not an IJomtPresentation is rejected. Presentations order by
		// ascending depth, so depth 1 against depth 3 gives -1 and equal depths give 0.
		if (!TypeChecker.isInstance(o, (jomtPresentationInterface == null)
				? (jomtPresentationInterface = classForName("JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation"))
						: jomtPresentationInterface)) {
			throw new IllegalArgumentException();
		}
		
		IJomtPresentation another = (IJomtPresentation) o;	
		int thisDepth = this.getDepth();
		int anotherDepth = another.getDepth();
		
		if (thisDepth < anotherDepth) {
			return -1;
		}

		if (thisDepth > anotherDepth) {
			return 1;
		}
		return 0;
	}
	
	public void remove() {
		// Detaching from a SubElementContainer parent happens before the superclass removal, so
		// the container no longer lists this element.
		if (getContainer() != null
				&& TypeChecker.isInstance(getContainer(), (presentationContainerType == null)
						? (presentationContainerType = classForName("unnamed.SubElementContainer"))
						: presentationContainerType)) {
		    ((SubElementContainer) getContainer()).removeSubElement(this);
		    setContainer(null);
		}
		
		super.remove();
	}

	/**
	 * 自身の要素をストレージと比較し、無効な参照がある場合、エラー例外を発行します。
	 * 
	 * @param storage 比較先のエンティティストレージ
	 */
	public void validate(JomtEntityStore storage) {
		// The superclass checks run first; then the container, if any, must be present in the
		// storage, otherwise entityErrorMsg is reported for "container".
		super.validate(storage);
		validateLocalMovement();
		validateContainer(storage);
	}
	
	private void validateLocalMovement() {
	}

	private void validateContainer(JomtEntityStore storage) {
		IRectPresentation cont = getContainer();
		if (cont != null && !storage.contains(cont)) {
			entityErrorMsg(this, "container");
		}
	}

	/**
	 * 自身の属性を他のインスタンスのものと比較し、一致しているか否かを判断します。
	 * 属性値が「<code>null</code>なもの」と「初期化済み」のものはつねに不一致と判断されます。
	 * すべての属性値が一致した場合に真を返します。
	 * 
	 * @param other 比較対象となる <code>UPresentation</code> のインスタンス
	 * 
	 * @return その属性値がすべて一致した場合に、真を、そうでない場合は偽を返します。
	 * 
	 */
	public boolean attributesEqual(UPresentation other) {
		// Notation type, icon id, location and local movement are compared before the superclass
		// attributes. Depth, container and constraint visibility are not compared.
		if (!TypeChecker.isInstance(other, (jomtPresentationClass == null)
				? (jomtPresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation"))
				: jomtPresentationClass)) {
			return false;
		}
		
		JomtPresentation otherP = (JomtPresentation) other;
		if (otherP.getNotationType() != getNotationType()) {
			return false;
		}

		// Two null icon ids count as equal. If exactly one of them is null the result is false,
		// through the null check for the other side or through equals for this side.
		if (otherP.getIconID() != null || getIconID() != null) {
			if (otherP.getIconID() == null) {
				return false;
			}
			
			if (!otherP.getIconID().equals(getIconID())) {
				return false;
			}
		}
		if (!otherP.getLocation().equals(getLocation())) {
			return false;
		}
		if (!otherP.getLocalMovement().equals(getLocalMovement())) {
			return false;
		}
		return super.attributesEqual(otherP);
	}

	/**
	 * <code>other</code>が持つ属性を自身にコピーします。
	 * @param other 属性をコピーするプレゼンテーション
	 * 
	 */
	public void attributesCopy(UPresentation other) {
		// The superclass copy always runs, even when other is not a JomtPresentation and the rest
		// is skipped.
		super.attributesCopy(other);
		if (!TypeChecker.isInstance(other, (jomtPresentationClass == null) 
				? (jomtPresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation"))
				: jomtPresentationClass)) {
			return;
		}
		
		JomtPresentation otherP = (JomtPresentation) other;
		iconID = otherP.getIconID();
		notationType = otherP.getNotationType();
		// New Pnt2d and Vec2d objects are made here, so later in-place changes such as move or
		// shiftLocalMovement do not affect the other presentation.
		location = (otherP.getLocation() == null) ? null : new Pnt2d(otherP.getLocation());
		localMovement = (otherP.getLocalMovement() == null) ? null : new Vec2d(otherP.getLocalMovement());
	}

	/**
	 * icon id string
	 * @return icon id string
	 */
	public String getIconID() {
		// The getter revalidates the icon: if the stored definition is missing or not valid for
		// the current model, diagram and stereotype, the first valid definition from the named
		// profile is chosen, or null if there is none. If the profile itself is missing, iconID is
		// left unchanged. It can therefore call setIconID and mark this changed.
		StereotypeDefinition stereotypeDefinition = UMLProfileManager.instance()
				.getStereotypeDefinition(iconID);
		if (stereotypeDefinition == null
				|| !stereotypeDefinition.isValidIcon(getModel(), getDiagram(), getStereotype())) {
			UMLProfile p = UMLProfileManager.instance().getProfile("jude.profiles");
			if (p != null) {
				List validDef = p.getValidStereotypeDefinitionsByName(getModel(), getDiagram(),
						getStereotype(), true);
				if (!validDef.isEmpty()) {
					setIconID(((StereotypeDefinition) validDef.get(0)).getUuid());
				} else {
					setIconID(null);
				}
			}
		}
		return iconID;
	}

	/**
	 * @param id string id for icon.
	 */
	public void setIconID(String id) {
		// Observation moves from the old definition to the new one, so update runs when the
		// currently selected definition notifies.
		setChanged();
		// 以前のアイコンの定義の監視をやめる
		StereotypeDefinition stereotypeDefinition = UMLProfileManager.instance()
				.getStereotypeDefinition(iconID);
		if (stereotypeDefinition != null) {
			stereotypeDefinition.deleteObserver(this);
		}
		iconID = id;
		stereotypeDefinition = UMLProfileManager.instance().getStereotypeDefinition(iconID);
		if (stereotypeDefinition != null) {
			stereotypeDefinition.addObserver(this);
		}
	}
	
	/**
	 * 制約名表示のgetter
	 * @return 制約名が表示されているか否か
	 */	
	public boolean getConstraintVisibility(){
		return constraintVisibility;
	}
	
	/**
	 * 制約名表示setter
	 * @param newConstraintVisibility 制約名を表示するか否か
	 */
	public void setConstraintVisibility(boolean newConstraintVisibility){
		setChanged();
		constraintVisibility = newConstraintVisibility;
	}
	/**
	 * 最初の制約を文字列にしたものを返します。
	 * @return 要素がもつ制約を文字列にしたもの
	 */
	public String getConstraintString(){
		return getConstraintString(0);
	}
	
	/**
	 * 制約を文字列にしたものを返します。
	 * @param number IModelElementが持つ制約のインデックス
	 * @return 要素がもつ制約を文字列にしたもの
	 */
	public String getConstraintString(int number){		
		UConstraint constraint = getConstraintModel(number);
		if(constraint != null){
			String stnm = constraint.getName().getName();
			if(stnm.equals(""))return stnm;
			StringBuffer sb = new StringBuffer();
			sb.append("{");
			sb.append(stnm);
			sb.append("}");
			return sb.toString();
		} else {
			return "";
		}
	}

	/**
	 * 最初の制約の名前を返します。
	 * @return 制約名
	 */
	public String getConstraint(){		
		UConstraint constraint = getConstraintModel();
		if(constraint != null){
			return constraint.getName().getName();
		} else {
			return "";
		}
	}
	
	/**
	 * モデル要素が持つ制約を取得します。
	 * @param i 取得対象のインデックス
	 * @return 制約を取得します。
	 */
	public UConstraint getConstraintModel(int i) {
		// Unlike the stereotype lookup, this assumes getConstraints() is non-null whenever a model
		// is set.
		if ( (model == null) || (model.getConstraints().size() <= i) || (i < 0)) {
			return null;
		}
		return (UConstraint)model.getConstraints().get(i);
	}
	
	public UConstraint getConstraintModel(){
		return this.getConstraintModel(0);
	}

	
	/**
	 * カスタムアイコンが有効か否かを返します。
	 * @return 有効なカスタムアイコンがあれば true
	 */
	public boolean isValidCustomIcon() {
		StereotypeDefinition s = UMLProfileManager.instance().getStereotypeDefinition(getIconID());
		return (s!=null && s.isValidIcon(getModel(), getDiagram(), getStereotype()));
	}

	/**
	 * @return height 
	 */
	public double getCustomIconHeight() {
		// The height is at least 20. For example, an icon 16 high gives 20 and an icon 32 high
		// gives 32.
		double result = 20; // 最小値
		StereotypeDefinition s = UMLProfileManager.instance().getStereotypeDefinition(getIconID());
		if (s != null) {		
			result = Math.max(result, s.getIconImage().getHeight(null));
		}		
		return result;
	}

	/**
	 * @return width
	 */
	public double getCustomIconWidth() {
		// The same floor of 20 applies to the width, and it is raised to the image width when that
		// is larger.
		double result = 20; // 最小値
		StereotypeDefinition s = UMLProfileManager.instance().getStereotypeDefinition(getIconID());
		if (s != null) {		
			result = Math.max(result, s.getIconImage().getWidth(null));
		}		
		return result;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// The field is set to true before the default reading, so any value present in the stream
		// replaces it.
		constraintVisibility = true;
		in.defaultReadObject();
	}
    
	
	public static Class classForName(String string) {
		try {
			// The checked ClassNotFoundException is turned into NoClassDefFoundError, so the
			// inline ternaries that call this need no try block.
			return Class.forName(string);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	
	/**
	 * These Class fields start as null and are filled the first time the matching TypeChecker test
	 * runs, and are then reused.
	 */
	public static Class longType;
	public static Class noteAnchorPresentationType;
	public static Class labelPresentationType;
	public static Class packagePresentationType;
	public static Class subsystemPresentationType;
	public static Class componentPresentationType;
	public static Class nodePresentationType;
	public static Class nodeInstancePresentationType;
	public static Class componentInstancePresentationType;
	public static Class jomtPresentationInterface;
	public static Class presentationContainerType;
	public static Class jomtPresentationClass;
}
