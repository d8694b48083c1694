/*
 * Draws a UML object node and keeps its child figures in step with the node's presentation and the
 * object's slots. Each update rebuilds the body rectangle, the underlined name label, the
 * separator and one attribute label per slot, creating missing labels and trimming extra ones. It
 * then lays the node out in one of three ways chosen by notation type: a stereotype icon with the
 * name beneath it, an alternate notation, or a class box with attribute labels stacked under the
 * separator. The figure fields, together with the inherited nameLabel, stereotypeFrame and
 * alternateFigure, are shared across these steps. The layout methods assume the figures built by
 * rebuildFigures already exist.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectClassPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UObject;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class ObjectClassFigure extends ClassifierNodeFigure{

	
	// 描画領域
	/**
	 * ノードの矩形領域を表示するフィギュア。
	 */
	private PlainRectangleFigure bodyFigure;
	/**
	 * 属性を表示する領域のフィギュア。
	 */
	private List attributeFigures;
	/**
	 * 名前と属性の間に引く区切り線のフィギュア
	 */
	private PolylineFigure separatorFigure;
	/**
	 * ステレオタイプを表示するフィギュア。
	 */
	private CompositeNotifier stereotypeFigure;
	/**
	 * ステレオタイプ専用のプレゼンテーション。
	 * ステレオタイプフィギュアの位置と大きさを保持する
	 */
	private IObjectClassPresentation stereotypePresentation;
	
	public ObjectClassFigure(IObjectClassPresentation presentation) {
		super(presentation);
	}
	
	/**
	 * 本体フィギュアの選択状態を設定し、フィギュアを更新します。
	 *
	 * @param enable 選択状態にする場合はtrue、解除する場合はfalse
	 */
	public void setNameVisible(boolean enable) {
		// Because updateFigures rebuilds everything, the new body selection also reaches attribute
		// labels created in that rebuild. adjustAttributeFigures makes a new label selected and
		// text-editable when the figure is editable and the body is selected.
		bodyFigure.setSelected(enable);
		updateFigures();
	}
	
	/* （非 Javadoc）
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable o, Object arg) {
		// An invalid presentation leaves every child figure as it was last laid out.
		if(!nodePresentation.isValid()){
			return;
		}
		// Selection is read before updateFigures because the rebuild can remove stereotypeFrame.
		// If the node was active before, updateNameVisibility gives the selection back afterwards.
		// The first update comes from the constructor, before the body figure is built.
		boolean wasActive = false;
		if(stereotypeFrame != null && stereotypeFrame.isSelected()){
			wasActive = true;
		}else if(stereotypeFrame == null && bodyFigure != null && bodyFigure.isSelected()){
			wasActive = true;
		}
		updateFigures();
		if(wasActive){
			updateNameVisibility();
		}
	}
	
	/**
	 * フィギュアを再構築し、表記に応じたレイアウトを行います。
	 */
	public void updateFigures() {
		// The depth is copied first because layoutChildren, which runs inside the rebuild, derives
		// every child depth from it.
		setDepth(nodePresentation.getDepth());
		rebuildFigures();
		// Notation 1 with a base class that StereotypeUtils reports as having a boundary
		// stereotype gives the icon shape. Notation 2 with an available alternate notation gives
		// that notation. Everything else falls back to the box; for example, notation 2 without an
		// alternate notation, or notation 1 without that stereotype, is drawn as a box.
		if(nodePresentation.getNotationType() == 1 &&
				StereotypeUtils.hasBoundaryStereotype(((IObjectClassPresentation)nodePresentation).getBaseClass())){
			// ステレオタイプのアイコン表記で描画する場合
			layoutStereotypeShape();
		}else if(nodePresentation.getNotationType() == 2 &&
				isAlternateNotationAvailable()){
			layoutAlternateNotation();
		}else{
			layoutClassBox();
		}
	}
	
	/**
	 * This hides the stereotype icon, then unlocks and disables the body, separator and attribute
	 * figures. With false, setFiguresVisible keeps the stereotype, alternate and frame figures
	 * instead of removing them.
	 */
	public void clearHighlight() {
		setStereotypeActive(false);
		setFiguresVisible(false);
	}
	
	/**
	 * 名前も属性も選択されていない場合、
	 * 本体またはステレオタイプの枠を選択状態にします。
	 */
	private void updateNameVisibility() {
		// A selected name label, or any selected attribute label, leaves the current selection
		// unchanged.
		if(!nameLabel.isSelected()){
			for(int i=0; i<attributeFigures.size(); i++){
				LabelView f = (LabelView)attributeFigures.get(i);
				if(f.isSelected()){
					// 属性情報が選択されていたらそのまま処理終了
					return;
				}
			}
			// 属性名も選択されていない場合、本体をアクティブにします。
			if(stereotypeFrame == null){
				// ステレオタイプ非表示
				bodyFigure.setSelected(true);
			}else{
				// ステレオタイプ表示中なので、ステレオタイプの枠をアクティブにします。
				stereotypeFrame.setSelected(true);
				// When a stereotype frame is present, the selection moves to the frame, so exactly
				// one of the frame and the body ends up selected.
				bodyFigure.setSelected(false);
			}
		}
	}
	
	/**
	 * 各フィギュアの深さを設定します。
	 */
	public void layoutChildren() {
		// All depths are relative to the node's own depth. With depth 10, the body gets 9, and the
		// name, separator, attribute labels and back get 8; positionStereotypeFigures uses the
		// same offsets for the frame and the icon.
		int baseLayer = getDepth();
		// ノードの領域（bodyFigure）
		bodyFigure.setDepth(baseLayer - 1);
		// クラス名を表示する領域（name）
		nameLabel.setDepth(baseLayer - 2);
		// 区切り線
		separatorFigure.setDepth(baseLayer - 2);
		// 属性を表示する領域（attribute）[複数]
		for(int i=0; i<attributeFigures.size(); i++){
			LabelView attribute = (LabelView)attributeFigures.get(i);
			attribute.setDepth(baseLayer - 2);
		}
		// バック
		setBackDepth(baseLayer - 2);
	}
	
	/**
	 * デフォルトのレイアウト種別を設定します。
	 */
	public void setDefaultLayout() {
		// ノードの領域（bodyFigure）
		bodyFigure.setLayoutType(3);
		// クラス名を表示する領域（name）
		nameLabel.setLayoutType(1);
		// 属性を表示する領域（attributeFigure）[複数]
		for(int i=0; i<attributeFigures.size(); i++){
			LabelView attribute = (LabelView)attributeFigures.get(i);
			attribute.setLayoutType(1);
		}
		// バック
		setBackLayoutType(1);
	}
	
	/**
	 * ステレオタイプを表示するフィギュアの
	 * レイアウト種別を設定します。
	 */
	private void initStereotypeFigure() {
		// This reads stereotypeFrame, which must already exist when layoutStereotypeShape reaches
		// this step.
		stereotypeFigure.setFlags(2);
		stereotypeFrame.setLayoutType(1);
	}
	
	private void positionStereotypeFigures() {
		stereotypeFrame.setDepth(getDepth() - 1);
		stereotypeFigure.setDepth(getDepth() - 2);
	}
	
	/**
	 * 元々のクラスアイコン描画と同様の方法
	 * （矩形で単に表示するだけ）で
	 * 描画領域を設定します。
	 */
	private void layoutClassBox() {
		// Worked layout for a node at (100, 50) that is 120 wide, with stereotypes hidden. The
		// body rect is (100, 50, 120, h), and the name sits at (110, 54) with width 100 and height
		// 15. The separator runs at y 73 from x 100 to 220, and the attribute labels sit at y 77,
		// 92, 107 and so on.
		Pnt2d point = nodePresentation.getLocation();
		double width = nodePresentation.getWidth();
		double height = nodePresentation.getHeight();
		
		// 使用する図形を有効にします。
		setFiguresVisible(true);
		
		// ----- ノードの領域 -----
		// 位置、大きさを設定
		bodyFigure.setRect(point.x, point.y, width, height);
		// 線の太さ
		bodyFigure.setLineWidth(2);
		// ActiveClassの場合は太線で描画
		UClassifier classifier = ((IObjectClassPresentation)nodePresentation).getBaseClass();
		// An active classifier replaces the line width of 2 just set with 3, while a null base
		// class keeps 2.
		if(classifier != null && classifier.isActive()){
			bodyFigure.setLineWidth(3);
		}
		
		// ----- クラス名を表示する領域 -----
		// クラス名の設定
		nameLabel.setText(nodePresentation.getLabel());
		nameLabel.setName(nodePresentation.getName());
		nameLabel.setFont(nodePresentation.getFont());
		// 横方向の位置
		double left = point.x + 10;
		// right is passed to setRect as a width, not an x coordinate, and it insets the label by
		// 10 on each side of the node.
		double right = width - 20;
		// 縦方向の位置
		double top = point.y + 4;
		// Visible stereotypes push the name down by their total height, and the separator below is
		// shifted by the same amount.
		if(nodePresentation.getStereotypeVisibility()){
			top = top + nodePresentation.getStereotypesHeight();
		}
		double height2 = 15;
		// 領域を設定
		nameLabel.setRect(left, top, right, height2);
		if(((IObjectClassPresentation)nodePresentation).getNameWidth() != 0.0){
			
		}else{
			int newWidth = (int)right;
		}
		
		// ----- 属性を表示する領域 -----
		// セパレータの領域
		top = point.y + 19 + 4;
		if(nodePresentation.getStereotypeVisibility()){
			top = top + nodePresentation.getStereotypesHeight();
		}
		double newHeight = 4;	// 区切り線と属性の間隔
		top = top + newHeight;
		
		if(((IObjectClassPresentation)nodePresentation).getAllAttributeVisibility()){
			// ----- セパレータの設定 -----
			Pnt2d[] separatorPoints = separatorFigure.getPoints();
			// The separator spans the full node width at top minus the 4 gap, and it writes into
			// the two points prepared by ensureSeparatorFigure.
			separatorPoints[0].set(point.x, top - newHeight);
			separatorPoints[1].set(point.x + width, top - newHeight);
			separatorFigure.setPoints(separatorPoints);
			separatorFigure.setLocked(true);
			// ----- 属性名ラベルの設定 -----
			List attributeLinkInfos = ((IObjectClassPresentation)nodePresentation).getAttributeLinkInfos();
			// Label i is used for entry i of the attribute link infos, so this relies on
			// attributeFigures, which is synced to the slot count, having an entry for every index
			// here. ss[1] is the value string.
			for(int i=0; i<attributeLinkInfos.size(); i++){
				String[] ss = (String[])attributeLinkInfos.get(i);
				// 表示対象でない値の属性は表示しない
				boolean hagetaFlg = isValueVisible(ss[1]);
				// A hidden value does not advance top, so the shown labels stack without gaps.
				// With three attributes and the middle one hidden, the third label lands in the
				// second's row.
				if(!hagetaFlg){
					// フィギュアを非表示にする
					FigureComposite composite = (FigureComposite)attributeFigures.get(i);
					composite.setLocked(false);
					composite.setSelectable(false);
					composite.setEnabled(false);
					composite.setSelected(false);
					continue;
				}
				LabelView attribute = (LabelView)attributeFigures.get(i);
				attribute.setText(((IObjectClassPresentation)nodePresentation).getDummyDrawingAttrLinkStr(ss));
				attribute.setName(ss[1]);
				attribute.setFont(nodePresentation.getFont());
				// フィギュアを表示する
				attribute.setLocked(true);
				attribute.setSelectable(true);
				attribute.setEnabled(true);
				// Each shown label takes one 15-high row and then moves top down by that amount.
				attribute.setRect(left, top, right, height2);
				top = top + height2;
			}
		}else{
			// When attributes are hidden, the separator and every attribute label are unlocked and
			// disabled, and the labels are deselected instead of laid out.
			separatorFigure.setLocked(false);
			// フィギュアを非表示にする
			for(int i=0; i<attributeFigures.size(); i++){
				FigureComposite composite = (FigureComposite)attributeFigures.get(i);
				composite.setLocked(false);
				composite.setSelectable(false);
				composite.setEnabled(false);
				composite.setSelected(false);
			}
		}
		
		// resize is called only after every child rectangle has been set.
		nodePresentation.resize();
	}
	/** 
	 * (概要) 属性値を表示するか否かを判断する
	 * 値のない属性を表示しない設定で、値が未設定の場合は表示しない
	 * @param valueFlg 属性の値
	 * @return 表示しない場合はfalse
     */
	private boolean isValueVisible(String valueFlg){
		// Values are filtered only when no-value attributes are set to hidden. In that case null
		// and the empty string give false, so "" hides the label while "0" shows it. With the
		// setting on, every value is shown.
		if(!((IObjectClassPresentation)this.nodePresentation).getNoValueAttributeVisibility()){
			if(valueFlg == null)
				return false;
			if(valueFlg.equals(""))
				return false;
		}
		return true;
	}
	
	/**
	 * フィギュアを再構築します。
	 */
	public void rebuildFigures() {
		
		// クラスアイコンを描画するフィギュアの生成
		ensureBodyFigure();

		// 名前を表示するフィギュアの生成
		ensureNameFigure();
		
		// セパレータを生成
		ensureSeparatorFigure();
		
		// 属性を表示するフィギュアの生成
		syncAttributeFigures();

		// The base class comes from the holder's presentation, cast to the concrete
		// ObjectClassPresentation. It is handed to prepareLayout here and to completeLayout at the
		// end, and those two calls bracket the style, layout-type and depth steps. Those steps use
		// every figure created above, so the creation calls come first. The body is created before
		// the name, because the name label subscribes to the body's state changes.
		ObjectClassPresentation tmpPresentation = (ObjectClassPresentation)getHolder().getPresentation();
		prepareLayout(tmpPresentation.getBaseClass());
		
		// スタイルを変更します。
		applyStyle();
		
		// デフォルトのレイアウトを設定
		setDefaultLayout();
		
		// 各フィギュアの深さを設定
		layoutChildren();

		completeLayout(tmpPresentation.getBaseClass());
		
	}
	
	/**
	 * 属性を表現するフィギュアの数をUObjectのスロット数に合わせる。
	 * 新たにスロットが増えた場合に足りない分のフィギュアを作成する。
	 * 逆にスロットが減った場合は余分な数のフィギュアを削除する。
	 */
	public void syncAttributeFigures() {
		// The holder's element must be a UObject, and the number of labels is matched to its slot
		// list.
		UObject obj = (UObject)getHolder().getElement();

		// 初期化チェック
		if(attributeFigures == null){
			// The list is created on the first sync and then reused, so its labels persist across
			// rebuilds.
			attributeFigures = new ArrayList(0);	
		}
		// With no classifiers, every attribute label is removed. When the first classifier is not
		// a UClassifier, the labels are left exactly as they were.
		if(obj.getAllClassifiers() == null || obj.getAllClassifiers().size() == 0){
			// オブジェクトのクラスがなければすべての属性フィギュアを捨てる。
			int size = attributeFigures.size();
			for(int i=0;i<size;i++){
				// Removing from the end keeps the remaining indices valid while the loop runs.
				FigureComposite tempView = (FigureComposite)attributeFigures.get(size-1-i);
				removeFigure(tempView);
				attributeFigures.remove(size-1-i);
			}
		} else {
			// 最初の分類子がクラスの場合のみ処理する
			if(obj.getAllClassifiers().get(0) instanceof UClassifier){
				// オブジェクトの持つ属性値を取得
				List slots = obj.getAllSlots();
				
				// 属性フィギュアの数をオブジェクトのスロット数に合わせる。
				adjustAttributeFigures(slots.size(), attributeFigures.size());
				// それぞれの属性値とフィギュアの対応を行う
				for(int i=0;i<attributeFigures.size();i++){
					// After adjustAttributeFigures the counts match, so label i is bound to slot i
					// through a fresh ElementUserObject on every sync.
					LabelView tempView = (LabelView)attributeFigures.get(i);
					UModelElement modElem = (UModelElement)slots.get(i);
					tempView.setUserLineObject(new ElementUserObject(modElem,nodePresentation));
				}
			}
		}

	}
	
	/**
	 * オブジェクトのスロット数と画面上にある属性フィギュアの数が合わない場合の調整を行う。
	 * 必要数になるようフィギュアを足したり引いたりするメソッド。
	 * 
	 * @param attrSize 必要な属性フィギュア数
	 * @param figSize 画面にある属性フィギュア数
	 */
	public void adjustAttributeFigures(int attrSize, int figSize){
		// Extra labels are removed from the end. With 2 slots and 5 labels, indices 4, 3 and 2 are
		// removed, in that order.
		if(attrSize < figSize){
			for(int i=0;i<figSize-attrSize;i++){
				FigureComposite tempView = (FigureComposite)attributeFigures.get(figSize-1-i);
				removeFigure(tempView);
				attributeFigures.remove(figSize-1-i);
			}
		} else if(attrSize > figSize){
			// フィギュアのモード
			int mode = 0 | 0x40 | 0x40000000;
			// 必要な数のフィギュアを付け足して初期化
			for(int i=0;i<attrSize-figSize;i++){
				// Missing labels are appended. With 4 slots and 1 label, three new labels take
				// indices 1 to 3 and are also added to this figure.
				LabelView tempView = AppContext.labelFactory.createLabel();
				attributeFigures.add(tempView);
				addFigure(tempView);
				// 各設定
				tempView.setPadding(0F);
				tempView.setLayoutType(1);
				tempView.setLineStyle(2);
				tempView.setLabelStyle(2);
				tempView.setModeFlags(mode);
				// 編集可能で本体が選択中の場合は、属性フィギュアも選択・編集可にする
				if(isEditable() && bodyFigure.isSelected()){			
					tempView.setSelected(true);
					tempView.setTextEditable(true);
				}

				
				
			}

		}
	}
	
	/**
	 * セパレータフィギュアの作成
	 */
	public void ensureSeparatorFigure() {
		
		// The polyline is created once, and later rebuilds reuse it and only move its points.
		if(separatorFigure != null) return;
		
		// フィギュアの生成
		separatorFigure = new PolylineFigure();
		// 点の設定
		Pnt2d[] points = new Pnt2d[2];
		// Both points sit at the origin until layoutClassBox sets them, and that method writes to
		// indices 0 and 1 of this array.
		points[0] = new Pnt2d();
		points[1] = new Pnt2d();
		separatorFigure.setPoints(points);
		// フィギュアを追加
		addFigure(separatorFigure);

	}

	/**
	 * 名前を表示するフィギュアを設定します。
	 */
	public void ensureNameFigure() {
		// The label is built once and needs bodyFigure to exist, because it is added as a state
		// listener of the body. It carries the holder as its user object, the same object the body
		// carries.
		if(nameLabel == null){
			nameLabel = AppContext.labelFactory.createLabel();
			nameLabel.setAutoFit(true);
			nameLabel.setAlignment(1);
			nameLabel.setUserLineObject(getHolder());
			nameLabel.setPadding(0F);
			// an instance's name is underlined
			nameLabel.setUnderlined(true);
			
			// フィギュアのモードを設定
			int mode = 0 |
				0x40 |
				0x80;
			nameLabel.setModeFlags(mode);
			
			// bodyFigureに、nameを追加
			bodyFigure.addStateListener((StateChangeListener)nameLabel);
			
			// フィギュアを追加
			addFigure(nameLabel);
		}

	}
	/**
	 * 本体の矩形フィギュアを生成します。
	 */
	public void ensureBodyFigure() {
		// プレゼンテーションの取得
		ElementUserObject presentation = getHolder();
		// The body is created once per figure. Only then is the holder's data set to "object", and
		// both the body itself and this node figure subscribed to the body's state changes.
		if(bodyFigure == null){
			// bodyFigureの設定
			bodyFigure = new PlainRectangleFigure();
			presentation.setData("object");
			bodyFigure.setUserLineObject(presentation);
			// モードの設定
			int mode = 0 |
						4 |
						1;
			bodyFigure.setModeFlags(mode);
			// 影付きに設定
			bodyFigure.setShadowed(true);
			// 線の太さ
			bodyFigure.setLineWidth(2);
			// 状態変更の通知先に追加
			bodyFigure.addStateListener((StateChangeListener)bodyFigure);
			
			// 本クラスを、状態変更の通知先としてbodyFigureに追加
			bodyFigure.addStateListener((StateChangeListener)this);
			
			// フィギュアを追加
			addFigure(bodyFigure);
		}
	}
	
	/**
	 * ステレオタイプを表示するフィギュアを生成します。
	 */
	private void ensureStereotypeFigure() {
		prepareStereotype();
		ElementUserObject presentation = getHolder();
		
		// An existing icon whose class no longer matches the stereotype name under notation 1 is
		// removed, so the next step can build the matching one. For example, changing actor to
		// control replaces the ActorFigure with a ControlStereotypeFigure.
		if(!isStereotypeFigureValid()){
			if(stereotypeFigure != null){
				removeFigure(stereotypeFigure);
				stereotypeFigure = null;
			}
		}
		
		// フィギュアインスタンスの生成
		if(stereotypeFigure == null && nodePresentation.getStereotypeModel() != null){
			
			// ステレオタイプ用のプレゼンテーションを生成
			stereotypePresentation = new ObjectClassPresentation();
			// 大きさの設定
			setStereotypeSize();
			
			// ステレオタイプ名に応じた処理
			stereotypeFigure = createStereotypeFigure();
			
			stereotypeFigure.setIndex(2);
			
			// 表示設定
			stereotypeFigure.setUserLineObject(presentation);
			// The new icon shares the node's holder as its user object and subscribes to
			// stereotypeFrame, so the frame must already exist when an icon is created.
			stereotypeFigure.setEditable(true);
			
			// 状態変更の通知先に追加
			stereotypeFrame.addStateListener((StateChangeListener)stereotypeFigure);
			
			addFigure(stereotypeFigure);
		}
	}
	
	/**
	 * This is true only under notation 1 when the current figure's class matches the stereotype
	 * name. With no figure, another notation or any other name, it returns false, which makes
	 * ensureStereotypeFigure drop the figure.
	 */
	private boolean isStereotypeFigureValid() {
		UStereotype stereotype = nodePresentation.getStereotypeModel();
		if(stereotype != null){
			String name = stereotype.getNameString();
			if(name != null && nodePresentation.getNotationType() == 1){
				if(name.equals("interface") &&
						stereotypeFigure instanceof RectangleTextLabel){
					return true;
				}else if(name.equals("actor") &&
						stereotypeFigure instanceof ActorFigure){
					return true;
				}else if(name.equals("control") &&
						stereotypeFigure instanceof ControlStereotypeFigure){
					return true;
				}else if(name.equals("boundary") &&
						stereotypeFigure instanceof BoundaryStereotypeFigure){
					return true;
				}else if(name.equals("entity") &&
						stereotypeFigure instanceof EntityStereotypeFigure){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * ステレオタイプ名に応じたフィギュアを生成します。
	 */
	private CompositeNotifier createStereotypeFigure() {
		// The result is null for a null name, for names other than the five handled, or when the
		// notation is not 1.
		CompositeNotifier figure = null;

		UStereotype stereotype = nodePresentation.getStereotypeModel();
		if(stereotype != null){
			String name = stereotype.getNameString();
			if(name != null && nodePresentation.getNotationType() == 1){
				if(name.equals("interface")){
					// インターフェース
					figure = new RectangleTextLabel(stereotypePresentation);
				}else if(name.equals("actor")){
					// アクタ
					figure = new ActorFigure(stereotypePresentation);
				}else if(name.equals("control")){
					// コントロールクラス
					figure = new ControlStereotypeFigure(stereotypePresentation);
				}else if(name.equals("boundary")){
					// バウンダリクラス
					figure = new BoundaryStereotypeFigure(stereotypePresentation);
				}else if(name.equals("entity")){
					// エンティティクラス
					figure = new EntityStereotypeFigure(stereotypePresentation);
				}
			}
		}
		return figure;
	}
	
	/**
	 * Sizes are actor 40 by 70, boundary 50 by 50, control and entity 38 by 52, and interface 20
	 * by 35. Any other name leaves the presentation's size untouched.
	 */
	private void setStereotypeSize() {
		UStereotype stereotype = nodePresentation.getStereotypeModel();
		if(stereotype != null){
			String name = stereotype.getNameString();
			if(name.equals("actor")){
				// アクタ
				stereotypePresentation.setWidth(40);
				stereotypePresentation.setHeight(70);
			}else if(name.equals("boundary")){
				// バウンダリ
				stereotypePresentation.setWidth(50);
				stereotypePresentation.setHeight(50);
			}else if(name.equals("control")){
				// コントロールクラス
				stereotypePresentation.setWidth(38);
				stereotypePresentation.setHeight(52);
			}else if(name.equals("entity")){
				// エンティティ
				stereotypePresentation.setWidth(38);
				stereotypePresentation.setHeight(52);
			}else if(name.equals("interface")){
				// インターフェース
				stereotypePresentation.setWidth(20);
				stereotypePresentation.setHeight(35);
			}
		}
	}
	
	/**
	 * Each icon's x is the node's horizontal middle minus a per-name offset, and its y is the node
	 * top. For a node at x 100 that is 120 wide, an actor goes to x 142 and a boundary to x 140.
	 */
	private void setStereotypeLocation() {
		Pnt2d originalLocation = nodePresentation.getLocation();
		UStereotype stereotype = nodePresentation.getStereotypeModel();
		if(stereotype != null){
			String name = stereotype.getNameString();
			double width = nodePresentation.getWidth();
			if(name.equals("actor")){
				// アクタ
				Pnt2d point = new Pnt2d(originalLocation.x+width/2-18, originalLocation.y);
				stereotypePresentation.setLocation(point);
			}else if(name.equals("boundary")){
				// バウンダリ
				Pnt2d point = new Pnt2d(originalLocation.x+width/2-20, originalLocation.y);
				stereotypePresentation.setLocation(point);
			}else if(name.equals("control")){
				// コントロールクラス
				Pnt2d point = new Pnt2d(originalLocation.x+width/2-20, originalLocation.y);
				stereotypePresentation.setLocation(point);
			}else if(name.equals("entity")){
				// エンティティ
				Pnt2d point = new Pnt2d(originalLocation.x+width/2-20, originalLocation.y);
				stereotypePresentation.setLocation(point);
			}else if(name.equals("interface")){
				// インターフェース
				Pnt2d point = new Pnt2d(originalLocation.x+width/2-11.5, originalLocation.y);
				stereotypePresentation.setLocation(point);
			}
		}
	}
	
	/**
	 * デフォルトのスタイルを設定します。
	 */
	public void applyStyle() {
		// ノードの領域（bodyFigure）
		bodyFigure.setLineStyle(2);
		// This runs on every rebuild, so a changed body color in the presentation is picked up on
		// the next update. applyStereotypeStyle paints the icon with the same color.
		bodyFigure.setFillColor(nodePresentation.getBodyColor());
		bodyFigure.setLabelStyle(2);
		bodyFigure.setDrawMode(7);
		// クラス名を表示する領域（name）
		nameLabel.setLineStyle(2);
		nameLabel.setLabelStyle(2);
		// 属性を表示する領域（attributeFigure）[複数]
		for(int i=0; i<attributeFigures.size(); i++){
			LabelView attribute = (LabelView)attributeFigures.get(i);
			attribute.setLineStyle(2);
			attribute.setLabelStyle(2);
		}
		// セパレータ
		separatorFigure.setLineStyle(2);
		
		// バックに設定
		setBackStyles(2,
				2);
	}
	
	/**
	 * ステレオタイプ表示フィギュアのスタイルを設定します。
	 */
	private void applyStereotypeStyle() {
		stereotypeFigure.setLayer(7);
		stereotypeFigure.setMode(2);
		stereotypeFigure.setPaint(nodePresentation.getBodyColor());
		stereotypeFrame.setLabelStyle(2);
	}
	
	
	/**
	 * 各図形の表示・非表示を設定します。
	 * ステレオタイプの場合、他のフィギュアは不要となるので、
	 * 削除または非表示にします。
	 * 
	 * @param visible 表示する場合はtrue
	 */
	public void setFiguresVisible(boolean visible) {
		// ステレオタイプを使用しない場合、ステレオタイプフィギュアを削除します。
		if(visible && stereotypeFigure != null){
			// Only when the box is shown are the stereotype icon, alternate figure and frame
			// removed and nulled, so they are recreated the next time those notations are used.
			// Hiding keeps them.
			removeFigure(stereotypeFigure);
			stereotypeFigure = null;
		}
		if(visible && alternateFigure != null){
			removeFigure(alternateFigure);
			alternateFigure = null;
		}
		if(visible && stereotypeFrame != null){
			removeFigure(stereotypeFrame);
			stereotypeFrame = null;
		}
		
		// 本体
		bodyFigure.setLocked(visible);
		bodyFigure.setSelectable(visible);
		bodyFigure.setEnabled(visible);
		
		// 区切り線
		separatorFigure.setLocked(visible);
		
		// 各種属性フィギュア
		for(int i=0; i<attributeFigures.size(); i++){
			FigureComposite composite = (FigureComposite)attributeFigures.get(i);
			composite.setLocked(visible);
			composite.setSelectable(visible);
			composite.setEnabled(visible);
		}
		
		// ステレオタイプ名表示フィギュア
		if(!((IObjectClassPresentation)nodePresentation).getStereotypeVisibility()){
			setStereotypeVisible(false);
		}else{
			setStereotypeVisible(visible);
		}
	}
	
	/**
	 * Activating also discards any alternate figure, and when an icon exists its visibility
	 * follows active.
	 */
	private void setStereotypeActive(boolean active) {
		if(active && alternateFigure != null){
			removeFigure(alternateFigure);
			alternateFigure = null;
		}
		
		if(stereotypeFigure != null){
			stereotypeFigure.setVisible(active);
		}
	}
	
	/**
	 * The order matters. The icon is created before it is activated, and the box figures are
	 * disabled without removing the icon. The location and frame bounds are set before reset is
	 * called on the icon.
	 */
	private void layoutStereotypeShape() {
		// ステレオタイプ用のフィギュアを生成
		ensureStereotypeFigure();
		
		// ステレオタイプ使用設定
		setStereotypeNotation(true);
		
		// フラグ設定
		// アクティブに設定
		setStereotypeActive(true);
		// ステレオタイプ以外のフィギュアは非表示に設定
		setFiguresVisible(false);
		
		// 座標と大きさの設定
		setStereotypeLocation();
		layoutStereotypeLabel();
		stereotypeFigure.reset();
		
		// クラス名の設定
		layoutNameArea();
		
		// スタイル変更
		applyStereotypeStyle();
		// 初期設定
		initStereotypeFigure();
		// 深さの設定。スタイルの後で
		positionStereotypeFigures();
	}
	
	/**
	 * The name goes in a 15-high band at the bottom of the node, inset by 10 on each side. A node
	 * at x 100 that is 120 wide with max y 200 gets the rect (110, 185, 100, 15).
	 */
	private void layoutNameArea() {
		Pnt2d location = nodePresentation.getLocation();
		
		// クラス名の設定
		nameLabel.setText(nodePresentation.getLabel());
		nameLabel.setName(nodePresentation.getName());
		nameLabel.setFont(nodePresentation.getFont());

		// 表示位置の設定
		double x = location.x + 10;
		double y = nodePresentation.getMaxY() - 15;
		double width = nodePresentation.getWidth() - 20;
		double height = 15;
		nameLabel.setRect(x, y, width, height);
	}
	
	/**
	 * The frame covers the node's full bounds, and intersectsFigure tests against it when the body
	 * is not displayed.
	 */
	private void layoutStereotypeLabel() {
		Pnt2d location = nodePresentation.getLocation();
		stereotypeFrame.setLocation(location.x, location.y);
		stereotypeFrame.setWidth(nodePresentation.getWidth());
		stereotypeFrame.setHeight(nodePresentation.getHeight());
	}


	/**
	 * An empty rectangle always counts as intersecting. Otherwise the body is tested if it is
	 * displayed, or else the stereotype frame, and the name label's box is tested as well. If
	 * neither the body nor the frame is displayed, the result is false even when the name box
	 * overlaps.
	 */
	public boolean intersectsFigure(Rectangle2d rect) {
		boolean result = true;
		if(!rect.isEmpty()){
			result = false;
			PlainRectangleFigure rf = null;
			if(bodyFigure.isDisplayed()){
				rf = bodyFigure;
			}else if(stereotypeFrame != null && stereotypeFrame.isDisplayed()){
				rf = stereotypeFrame;
			}
			if(rf != null){
				if(rect.intersects(rf.getX(), rf.getY(),
						rf.getWidth(), rf.getHeight())){
					result = true;
				}else if(rect.intersects(nameLabel.pointX,
						nameLabel.pointY, nameLabel.boxWidth, nameLabel.boxHeight)){
					result = true;
				}
			}
		}
		return result;
	}


	
}
