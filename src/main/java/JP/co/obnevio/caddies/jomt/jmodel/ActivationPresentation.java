/*
 * Models one activation bar on a sequence-diagram lifeline: a rectangle whose vertical extent
 * follows the messages it sends and the role box it hangs from. It holds lists of incoming and
 * outgoing message presentations and of left and right neighbour activations; getFather() (server
 * 0) supplies the role whose bottom edge bounds its top. resize() computes a preferred top and
 * bottom from its non-return targets, re-anchors message ends as fractions of the new height
 * before applying that height, then resizes the sources of its incoming messages, so size changes
 * cascade up the call chain. move() and moveAll() push vertical shifts down to target activations,
 * while the min-limit methods walk the activator chain upward to bound how far a message end may
 * be dragged. Undo snapshots go through storeState/restoreState, and validate checks that every
 * link is mirrored on the other side.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.undo.StateEditable;

import unnamed.AppContext;
import unnamed.DiagramEditor;
import unnamed.JomtEntityStore;
import unnamed.PresentationHelper;
import unnamed.TypeChecker;

/**
 *
 *
 * 活性化Presentation
 *
 *
 */
public class ActivationPresentation extends RectPresentation implements IActivationPresentation {
    /**
     * UID
     */
    public static final long serialVersionUID = -4110403242710613488L;

    /** 活性化Presentationのデフォルト幅 */
    public static final double DEFAULT_WIDTH = 10.0;

    /** 活性化Presentationのデフォルト高さ */
    public static final double DEFAULT_HEIGHT = 25.0;

    /** メッセージ間の隣接許容距離 */
    public static final double MIN_OFFSET = 20.0;

    /**
     * Casts server 0 to a classifier role presentation. getPreferedMinY, move, resize and the
     * limit methods all rely on it being present and of that type.
     */
    @Override public IClassifierRolePresentation getFather() {
        return (IClassifierRolePresentation) getServer(0);
    }

    /**
     * 対となるTerminationPresentationを設定する。
     *
     * @param relatedTp
     *            対となる終了Presentation
     */
    @Override public void setRelatedTp(final ITerminationPresentation relatedTp) {
        // Every mutator of the link fields calls setChanged before assigning, so the presentation
        // is marked changed even when the new value equals the old one.
        setChanged();
        this.relatedTp = relatedTp;
    }

    @Override public ITerminationPresentation getRelatedTp() {
        return this.relatedTp;
    }

    /**
     * 各Messageとの関係を以下のように定義づける
     */
    /** 受信Message */
    public List inMessages;

    /** 送信Message */
    public List outMessages;

    /** 左隣の活性化Presentation */
    public List leftActivationPs;

    /** 右隣の活性化Presentation */
    public List rightActivationPs;

    /** 受信Messageに対する処理の終了Presentation */
    public ITerminationPresentation relatedTp;

    /** 活性化Presentationの領域が必ずしも描画されていない状態 */
    public boolean visibility;

    /** 自動サイズ調整を行うかどうかのフラグ */
    public boolean doAutoResize;

    /** 活性化Presentationを作成したMessage */
    public UMessage activator;

    /** 終了となるコントロールPresentation */
    public ITerminationPresentation termPs;

    /**
     * コンストラクタ
     */
    public ActivationPresentation() {
        // All four lists start empty and non-null, so the add, remove and iterate methods never
        // meet null on a fresh instance. Visibility and auto-resize both start on, while activator
        // and the termination links start unset.
        super();
        this.visibility = true;
        this.doAutoResize = true;
        this.activator = null;
        this.relatedTp = null;
        this.termPs = null;
        this.inMessages = new ArrayList(0);
        this.outMessages = new ArrayList(0);
        this.leftActivationPs = new ArrayList(0);
        this.rightActivationPs = new ArrayList(0);
    }

    /**
     * 左隣の活性化Presentationを1つ追加する。
     *
     * @param ap
     *            左隣の活性化Presentation
     */
    @Override public void addLeftActivation(final IActivationPresentation ap) {
        // ArrayList.add accepts duplicates and keeps insertion order. Only the entry at index 0 is
        // followed by getMostLeftActivation and getNumberOfLeftSelfAp.
        setChanged();
        this.leftActivationPs.add(ap);
    }

    /**
     * 左隣の活性化Presentationを1つ除く。
     *
     * @param ap
     *            左隣の活性化Presentation
     */
    @Override public void removeLeftActivation(final IActivationPresentation ap) {
        setChanged();
        // List.remove(Object) drops only the first element equal to ap. A neighbour added twice
        // stays linked once.
        this.leftActivationPs.remove(ap);
    }

    /**
     * 左隣の活性化Presentationをすべて除く。
     */
    @Override public void removeAllLeftActivations() {
        setChanged();
        // Clears only this side of the link; the former neighbours still list this activation
        // among their right neighbours until they are updated too.
        this.leftActivationPs.clear();
    }

    /**
     * 左隣のActoivation Presentation達を取得する。
     *
     * @return 左隣のActoivation Presentation達
     */
    @Override public List getAllLeftActivation() {
        // Returns the live list rather than a copy, so a caller that edits it skips setChanged.
        return this.leftActivationPs;
    }

    /**
     * 右隣の活性化Presentationを1つ追加する。
     *
     * @param ap
     *            右隣の活性化Presentation
     */
    @Override public void addRightActivation(final IActivationPresentation ap) {
        setChanged();
        this.rightActivationPs.add(ap);
    }

    /**
     * 右隣の活性化Presentationを1つ除く。
     *
     * @param ap
     *            右隣の活性化Presentation
     */
    @Override public void removeRightActivation(final IActivationPresentation ap) {
        setChanged();
        this.rightActivationPs.remove(ap);
    }

    /**
     * 右隣の活性化Presentationをすべて除く。
     */
    @Override public void removeAllRightActivationPs() {
        setChanged();
        this.rightActivationPs.clear();
    }

    /**
     * 右隣のActivation Presentation達を取得する。
     *
     * @return 右隣の活性化Presentation達
     */
    @Override public List getAllRightActivations() {
        return this.rightActivationPs;
    }

    /**
     * activatorとなるMessageを設定する。
     *
     * @param activator
     *            送信Message
     */
    @Override public void setActivator(final UMessage activator) {
        // The activator decides whether this bar is treated as the target of a create, destroy or
        // self message, and it is the link the chain-walking methods climb.
        setChanged();
        this.activator = activator;
    }

    /**
     * activatorとなるMessageを取得する。
     *
     * @return 送信Message
     */
    @Override public UMessage getActivator() {
        return this.activator;
    }

    @Override public IMessagePresentation getActivatorMp() {
        // When there is no activator the result is null. Otherwise the first presentation of the
        // activator message is taken, so the message must have at least one presentation and it
        // must be a message presentation.
        UMessage activator = getActivator();
        IMessagePresentation ans = null;
        if (activator != null) {
            ans = (IMessagePresentation) activator.getPresentations().get(0);
        }
        return ans;
    }

    /**
     * 受信Messageを1つ追加する。
     *
     * @param mp
     *            Messageのpresentation
     */
    @Override public void addIncomeMessage(final IMessagePresentation mp) {
        // Duplicates are not filtered. resize and the endpoint methods iterate this list, so a
        // message added twice is processed twice.
        setChanged();
        this.inMessages.add(mp);
    }

    /**
     * 受信Messageをすべて除く。
     */
    @Override public void removeAllIncomeMessages() {
        setChanged();
        this.inMessages.clear();
    }

    /**
     * 受信Messageを1つ除く。
     *
     * @param mp
     *            Messageのpresentation
     */
    @Override public void removeIncomeMessage(final IMessagePresentation mp) {
        setChanged();
        this.inMessages.remove(mp);
    }

    /**
     * 受信Message達を取得する。
     *
     * @return 受信Message達
     */
    @Override public List getAllIncomeMessages() {
        return this.inMessages;
    }

    /**
     * 送信Messageを1つ追加する。
     *
     * @param mp
     *            Messageのpresentation
     */
    @Override public void addOutMessage(final IMessagePresentation mp) {
        setChanged();
        this.outMessages.add(mp);
    }

    /**
     * 送信Messageをすべて除く。
     */
    @Override public void removeAllOutMessages() {
        setChanged();
        this.outMessages.clear();
    }

    /**
     * 送信Messageを1つ除く。
     *
     * @param mp
     *            Messageのpresentation
     */
    @Override public void removeOutMessage(final IMessagePresentation mp) {
        setChanged();
        this.outMessages.remove(mp);
    }

    /**
     * 送信Message達を取得する。
     *
     * @return 送信Message達
     */
    @Override public List getAllOutMessages() {
        return this.outMessages;
    }

    /**
     * 受信＆送信Message達を取得する。
     *
     * @return 受信＆送信Message達
     */
    @Override public List getAllMessages() {
        // Builds a new list each call with all outgoing messages first, then all incoming ones. A
        // presentation held in both lists appears twice, and editing the result does not touch
        // either source list.
        List out = getAllOutMessages();
        List in = getAllIncomeMessages();
        List result = new ArrayList();
        Iterator iter = out.iterator();
        while (iter.hasNext()) {
            result.add(iter.next());
        }
        iter = in.iterator();
        while (iter.hasNext()) {
            result.add(iter.next());
        }
        return result;
    }

    /**
     * 活性化Presentationのデフォルト幅を取得する。
     *
     * @return 幅
     */
    @Override public double getDefaultWidth() {
        // Width is fixed: resize() sets it back to this value every time it runs.
        return DEFAULT_WIDTH;
    }

    /**
     * 活性化Presentationのデフォルト高さを取得する。
     *
     * @return 高さ
     */
    @Override public double getDefaultHeight() {
        // Never below DEFAULT_HEIGHT. For example, a current height of 40 gives 40, while a height
        // of 10 gives 25.
        return Math.max(DEFAULT_HEIGHT, getHeight());
    }

    /**
     * Resizeモードを設定する。
     *
     * @param resize
     *            自動サイズ調整を行うなら<code>true</code>
     */
    @Override public void setAutoResize(final boolean resize) {
        // Acts only when the mode actually changes. Switching it on resizes immediately; switching
        // it off changes the flag only, and neither branch calls setChanged.
        if (doAutoResize != resize) {
            doAutoResize = resize;
            if (resize) {
                resize();
            }
        }
    }

    @Override public IMessagePresentation getDestroyIncomeMessage() {
        // Scans incoming messages in list order and returns the first one flagged as a destroy
        // message, or null when none is.
        IMessagePresentation result = null;
        for (int i = 0; i < this.inMessages.size(); i++) {
            IMessagePresentation mp = (IMessagePresentation) this.inMessages.get(i);
            if (mp.isDestroyMsgPresentation()) {
                result = mp;
                break;
            }
        }
        return result;
    }

    /**
     * Resizeモードを取得する。 モードがtrueのときは，リサイズになるはず
     *
     * @return 自動サイズ調整を行うなら<code>true</code>
     */
    @Override public boolean getAutoResize() {
        return this.doAutoResize;
    }

    /**
     * 可視性を設定する。
     *
     * @param isVisible
     *            可視ならtrue
     */
    @Override public void setVisibility(final boolean isVisible) {
        // Compared first, so setChanged fires only on a real change of value.
        if (visibility != isVisible) {
            setChanged();
            visibility = isVisible;
        }
    }

    /**
     * 可視性を取得する。
     *
     * @return 可視ならtrue
     */
    @Override public boolean getVisibility() {
        return visibility;
    }

    /**
     * このPresentationの一番左にあるPresentationを取得する
     *
     * @return 一番左にあるPresentation (自身) ................... 一番左(再帰的に調べて)にactivation Presentationが無い場合
     */
    @Override public IActivationPresentation getMostLeftActivation() {
        // Follows the first left neighbour recursively. When the list is empty, or its first entry
        // is null, this activation itself is the answer. The left links must not form a cycle, or
        // the recursion never ends.
        IActivationPresentation ap = this;
        if (getAllLeftActivation().size() > 0) {
            ap = (IActivationPresentation) getAllLeftActivation().get(0);
            if (ap != null) {
                ap = ap.getMostLeftActivation();
            }
        }
        return ap;
    }

    /**
     * 最大Y値以下に開始点のある送信Message重なる可能性のある送信メッセージ)を取得する。
     *
     * @param maxY
     *            一つ左のクラスロールに存在する最大Y値
     * @return 最大Y値以下に開始点のある送信Message
     */
    @Override public IMessagePresentation getTopOutMessage(final double maxY) {
        // Returns the outgoing message whose start point lies strictly above maxY and closest to
        // it, skipping branch messages that cannot be a branch parent. Example: maxY 100 with
        // starts at 40, 90 and 100 gives the message at 90 (difference 10); the one at 100 has
        // difference 0 and is excluded. Returns null when none qualifies.
        IMessagePresentation result = null;
        double minDiff = Double.MAX_VALUE;
        for (Iterator iter = this.outMessages.iterator(); iter.hasNext();) {
            IMessagePresentation mp = (IMessagePresentation) iter.next();
            if (mp.isBranchMessage() && !mp.canBeParentMessageOfBranch()) {
                continue;
            }
            double y = mp.getAllPoints()[0].y;
            // maxYより上(座標値がより小さい)の中で最大の
            if (maxY - y > 0.0 && maxY - y < minDiff) {
                minDiff = maxY - y;
                result = mp;
            }
        }
        return result;
    }

    /**
     * 最小Y値以下に開始点のある送信Message(重なる可能性のある送信メッセージ)を取得する。
     *
     * @param minY
     *            同階層のクラスロールに存在する最小Y値
     * @return 最小Y値より下に開始点のある送信Message
     */
    @Override public IMessagePresentation getBottomOutMessage(final double minY) {
        // Mirror of getTopOutMessage, but it looks below minY and also skips return messages.
        // Example: minY 50 with starts at 50, 60 and 80 picks 60. A start exactly at minY never
        // qualifies.
        IMessagePresentation result = null;
        double minDiff = Double.MAX_VALUE;
        for (Iterator iter = this.outMessages.iterator(); iter.hasNext();) {
            IMessagePresentation mp = (IMessagePresentation) iter.next();
            if (mp.isReturnMsgPresentation() || (mp.isBranchMessage() && !mp.canBeParentMessageOfBranch())) {
                continue;
            }
            double y = mp.getAllPoints()[0].y;
            // minYより下(座標値がより大きい)の中で最小の
            if (y - minY > 0.0 && y - minY < minDiff) {
                minDiff = y - minY;
                result = mp;
            }
        }
        return result;
    }

    /**
     * 活性化Presentationの望ましい上端のY値を取得する。
     *
     * @return ActivationPresentationの高さを決定する<br>
     */
    private double getPreferedMinY() {
        // Begins with the current top, so the result is never lower than where the bar now starts
        // unless the final clamp raises it.
        double u = this.getMinY();

        // The bar created by a create message starts right at the bottom edge of its own role box,
        // ignoring all messages.
        if (isTargetApOfCreateMsg()) {
            return getFather().getMaxY();
        } else {

            Iterator iter = outMessages.iterator();
            while (iter.hasNext()) {
                IMessagePresentation mp = (IMessagePresentation) iter.next();
                // The target is cast before the return-message test; return messages are skipped
                // and null targets are ignored.
                IActivationPresentation ap = (IActivationPresentation) mp.getTargetPresentation();
                if (mp.isReturnMsgPresentation()) { // 戻りMessageは除外する
                    continue;
                } else if (ap != null) { // Messageの矢印の方向に活性化Presentationが存在する

                    // The top may rise to each callee's top. For a create message it may rise to
                    // the middle of the created role's box, and for a self message to the call's
                    // start point.
                    u = Math.min(ap.getMinY(), u);

                    if (mp.isCreateMsgPresentation()) {
                        IClassifierRolePresentation crp = ap.getFather();
                        u = Math.min(crp.getMinY() + crp.getHeight() / 2.0, u);
                    } else if (mp.isSelfMsgPresentation()) { // 発出点のy-coordが最上部になりうるか
                        u = Math.min(mp.getAllPoints()[0].y, u);
                    }
                }
            }
            // Clamp: the top may never rise above the role's bottom edge plus one self-message
            // height per nested self call on the left. Example: role bottom 60, two such calls and
            // a self-message height of 20 give at least 100.
            int selfCallCount = getNumberOfLeftSelfAp();
            return Math.max(u, getFather().getMaxY()
                + selfCallCount * MessagePresentation.getSelfMessageDefaultHeight());
        }
    }

    /**
     * 活性化Presentationの望ましい下端のY値を取得する。
     *
     * @return * 活性化Presentationの高さを決定する。
     */
    private double getPreferedMaxY() {
        // Starts from the current bottom and only takes maxima, so this never yields a bottom
        // higher than the present one.
        double u = this.getMaxY();

        Iterator iter = outMessages.iterator();
        while (iter.hasNext()) {
            IMessagePresentation mp = (IMessagePresentation) iter.next();
            IActivationPresentation ap = (IActivationPresentation) mp.getTargetPresentation();
            if (mp.isReturnMsgPresentation()) { // 戻りMessageは除外する
                continue;
            } else if (ap != null) {
                double offset = 0.0;
                // Asynchronous calls need the bar only to reach the callee's top. Synchronous
                // calls must outlast the callee by MIN_OFFSET. Example: callee bottom 120 gives
                // 140; an async callee with top 130 gives 130. The message's action must be
                // non-null.
                if (mp.getMessage().getAction().isAsynchronous()) {
                    offset = ap.getMinY();
                } else {
                    offset = ap.getMaxY() + MIN_OFFSET;
                }
                u = Math.max(offset, u);
            }
        }
        return u;
    }

    /**
     * 新しく活性化がリサイズされるときの活性化の高さを計算する。 活性化Presentationの大きさを、その子供である活性化と自身の送信Messageに合わせるので。
     *
     * @return 新しく計算された高さ
     */
    @Override public double getResizeMinY() {

        // Starts at the bar's own bottom and lowers it to the top of every non-return target, so
        // each such message must have a target.
        double y = this.getMaxY();

        // 自分の送出先のActivationPresentationを対象とする
        Iterator iter = outMessages.iterator();
        while (iter.hasNext()) {
            IMessagePresentation mp = (IMessagePresentation) iter.next();
            if (mp.isReturnMsgPresentation()) { // 戻りMessageは除外する
                continue;
            }
            y = Math.min(y,
                ((IActivationPresentation) mp.getTargetPresentation()).getMinY());
        }

        // Guarantees at least DEFAULT_HEIGHT of bar above the bottom. Example: bottom 100 and a
        // target top of 90 give 75; a target top of 50 stays 50.
        if (y > getMaxY() - DEFAULT_HEIGHT) {
            y = this.getMaxY() - DEFAULT_HEIGHT;
        }

        return y;
    }

    /**
     * 新しく活性化がリサイズされるときの活性化の高さを計算する。 活性化Presentationの大きさを、その子供である活性化と自身の送信Messageに合わせるので。
     *
     * @return 新しく計算された高さ
     */
    @Override public double getResizeMaxY() {

        // Starts at top plus DEFAULT_HEIGHT and grows to cover each target, using the same async
        // and sync rule as getPreferedMaxY. Example: top 40 and a sync target bottom of 70 give
        // max(65, 90) = 90.
        double y = this.getMinY() + DEFAULT_HEIGHT;

        // 自分の送出先のActivationPresentationを対象とする
        Iterator iter = outMessages.iterator();
        while (iter.hasNext()) {
            IMessagePresentation mp = (IMessagePresentation) iter.next();
            if (mp.isReturnMsgPresentation()) { // 戻りMessageは除外する
                continue;
            }
            IActivationPresentation tarAP = (IActivationPresentation) mp.getTargetPresentation();

            if (tarAP != null) {
                double offset = 0.0;
                if (mp.getMessage().getAction().isAsynchronous()) {
                    offset = tarAP.getMinY();
                } else {
                    offset = tarAP.getMaxY() + MIN_OFFSET;
                }
                y = Math.max(offset, y);
            }
        }
        return y;
    }

    /**
     * leftActivationPに従い右をMoveする
     *
     * @param distance
     *            移動量
     */
    @Override public void moveRightActivationPs(final Vec2d distance) {

        // 自分を中心に移動
        this.move(distance);

        // 右側の活性化も重なるように
        IActivationPresentation ap = null;
        // Each right neighbour is handed the same distance and repeats this walk on its own right
        // neighbours, so a whole overlapping stack shifts together. Every step goes through
        // move(), so self messages and vertical cascades follow too. A neighbour reachable by two
        // paths is moved twice.
        Iterator iter = getAllRightActivations().iterator();
        while (iter.hasNext()) {
            ap = (IActivationPresentation) iter.next();
            ap.moveRightActivationPs(distance);
        }
    }

    /**
     * createメッセージの終点側であるときにY方向にのみ移動する
     *
     * @param outmostActivation
     *            一番左にある活性化
     */
    @Override public void moveTargetPsOfCreateMsg(final IActivationPresentation outmostActivation) {

        // Compares this bar's bottom with the created activation's top and only ever pushes it
        // down. Example: this at y 50 with height 30 gives a bottom of 80; a created bar at y 70
        // moves 10 down, then resizes to fit its new place.
        double newDy = this.getLocation().y + this.getHeight();
        double curDy = outmostActivation.getLocation().y;
        if (newDy > curDy) { // いまのy座標より下に移動した場合
            outmostActivation.move(new Vec2d(0, newDy - curDy)); // 差の文だけ移動する
            // 最小(自分の)の高さで矯正
            outmostActivation.resize();
        }
    }

    /**
     * destroyメッセージの終点側であるときにY方向にのみ移動する
     *
     * @param outmostActivation
     *            一番左にある活性化
     */
    @Override public void moveTargetPsOfDestroyMsg(final IActivationPresentation outmostActivation) {

        // The reverse of the create case: this bar is pushed down until its top meets the bottom
        // of outmostActivation. Example: outmost at y 40 with height 50 gives 90, so this bar at y
        // 80 moves 10. It never moves up.
        double newDy = outmostActivation.getLocation().y + outmostActivation.getHeight();
        double curDy = this.getLocation().y;
        if (curDy < newDy) { // いまのy座標より上に移動した場合
            this.move(new Vec2d(0, newDy - curDy)); // 差の分だけ移動させる
            resize();
        }
    }

    /**
     * Presentationを移動する. 送信するMessageが戻りMessageかどうかで戻りMessageなら何もせず、そうでないようなら子供の(送出する)ActivationPresentationそれぞれに対して移動を再帰する
     *
     * @param distance
     *            移動量
     * @param alreadyMovedPresentations
     *            すでに移動済みのAPの集合
     */
    @Override public void moveAll(final Vec2d distance, final List alreadyMovedPresentations) {

        // ap1.getAllOutMessages()の数ではなく、
        // ap1が実際に送信しているMessageの数である経路を再帰するのでmsg1とする
        Iterator msgs1 = this.getAllOutMessages().iterator();
        // Collects distinct non-return targets first, so a callee reached by several messages is
        // moved only once by this loop.
        List childAps = new ArrayList();
        while (msgs1.hasNext()) {
            IMessagePresentation msg = (IMessagePresentation) msgs1.next();
            IActivationPresentation tarAp = (IActivationPresentation) msg.getTargetPresentation();
            if (!childAps.contains(tarAp) && !msg.isReturnMsgPresentation()) // 戻りMessageでないもの
            {
                childAps.add(tarAp);
            }
        }

        Iterator aps = childAps.iterator();

        // Callees are moved before this bar, depth first. A created callee also takes its role box
        // along.
        while (aps.hasNext()) {
            IActivationPresentation ap = (IActivationPresentation) aps.next();
            if (ap.isTargetApOfCreateMsg()) {
                ap.getFather().move(distance);
            }
            ap.moveAll(distance, alreadyMovedPresentations);
        }

        // 移動済みでなければ
        if (!alreadyMovedPresentations.contains(this)) {
            this.move(distance);
            resize(); // 移動した結果で子供の活性化と接続Messageがあっているかどうかをチェックするので
        }
    }

    /**
     * presentationの移動を行う。 このPresentation上に乗っているself MessagePresentationも動かし、
     * Y方向の移動があれば送信先の活性化も移動する。
     *
     * @param distance
     *            move distance
     */
    @Override public void move(final Vec2d distance) {
        // The rectangle moves first, so the self messages and targets below are shifted relative
        // to the updated location.
        super.move(distance);
        // 再帰的な移動を抑えるため、このPresentation上に乗っているSelfMessagePresentationを送信も受信も動かす
        Iterator iter = this.getAllIncomeMessages().iterator();
        // Among incoming messages only non-return self messages follow the bar; among outgoing
        // ones only return self messages do.
        while (iter.hasNext()) {
            IMessagePresentation mp = (IMessagePresentation) iter.next();
            if (mp.isReturnMsgPresentation()) {
                continue;
            } // 受信の戻りMessageはいじらない
            if (mp.isSelfMsgPresentation()) { // 再帰的な移動を抑えるため、このオブジェクト上のSelfMessagePresentationは移動をする
                mp.move(distance);
            }
        }

        iter = this.getAllOutMessages().iterator();
        while (iter.hasNext()) {
            IMessagePresentation mp = (IMessagePresentation) iter.next();
            if (!mp.isReturnMsgPresentation()) {
                continue;
            } // 送信側は戻りMessageのみを動かす
            if (mp.isSelfMsgPresentation()) { // 再帰的な移動を抑えるため、このオブジェクト上のSelfMessagePresentationは移動をする
                mp.move(distance);
            }
        }

        // Only the vertical component is passed on. Example: a distance of (5, 0) leaves targets
        // and the lifeline untouched, while (5, 12) moves each target by (0, 12).
        if (distance.y != 0) {
            moveTarget(new Vec2d(0, distance.y));
            getFather().updateLifeline();
        }
    }

    /**
     * 送信Messageの送信先になっている活性化Presentationを移動する。
     * createMessageの場合は送信先のクラスロールも移動する。
     * @param distance 移動量
     */
    private void moveTarget(final Vec2d distance) {
        // Each non-return target is moved through its own move(), which moves its targets in turn,
        // so one vertical shift cascades down the whole call tree. For a create message the
        // created role box is moved before its bar.
        Iterator msgs1 = this.outMessages.iterator();
        while (msgs1.hasNext()) {
            IMessagePresentation msg = (IMessagePresentation) msgs1.next();
            if (msg.isReturnMsgPresentation()) {
                continue;
            }
            IActivationPresentation tarAP = (IActivationPresentation) msg.getTargetPresentation();
            if (tarAP != null) {
                if (msg.isCreateMsgPresentation()) { //もし行き先がcreateActivationPesentationなら
                    // 領域だけ移動させる
                    tarAP.getFather().move(distance);
                }
                tarAP.move(distance);
            }
        }
    }

    /**
     * 活性化Presentationのサイズ調整を行う。
     */
    @Override public void resize() {

        // An inherited flag lets callers freeze sizing; when it is set nothing, including the
        // lifeline, is updated.
        if (suppressResize) {
            return;
        }

        if (isValid()) {
            final double preferedMinY = getPreferedMinY();
            // A preferred bottom above the preferred top falls back to DEFAULT_HEIGHT. Example:
            // top 100 and bottom 80 give a height of 25, not -20.
            double h = getPreferedMaxY() - preferedMinY;
            if (h < 0) {
                h = DEFAULT_HEIGHT;
            }
            this.setWidth(getDefaultWidth());
            // Must run before setHeight and the location change, because the endpoint fractions
            // are computed from the new top and height passed in, not from the current geometry.
            changeMessageEnd(preferedMinY, h);
            this.setHeight(h);
            // Y座標のみが変更される
            this.getLocation().y = preferedMinY;
            // 戻りMessageだけが動かされる
            Iterator iter = this.getAllOutMessages().iterator();
            // Moves each return self message so its first point lands on the new bottom edge.
            // Example: top 100, height 60 and a first point at 150 give a shift of 10.
            while (iter.hasNext()) {
                IMessagePresentation outMsg = (IMessagePresentation) iter.next();
                if (!outMsg.isReturnMsgPresentation()) {
                    continue;
                } // returnMessageのみが動かされる
                if (outMsg.isSelfMsgPresentation()) {
                    outMsg.move(new Vec2d(0, preferedMinY + h - outMsg.getPoints()[0].y));
                }
            }
            // Runs after the new geometry is set. It also resizes the senders of incoming
            // messages, so the change propagates upward.
            moveIncomingMessage(preferedMinY);
            getFather().updateLifeline();
        }
    }

    /**
     * 活性化Presentationに繋がるメッセージを動かす
     *
     * @param preferedMinY
     *            活性化Presentationの新しい上端のY値
     */
    private void moveIncomingMessage(final double preferedMinY) {

        // Return messages are skipped here; their ends are handled by changeIncomingMessageEnd.
        Iterator iter = this.inMessages.iterator();
        while (iter.hasNext()) {
            IMessagePresentation inMsg = (IMessagePresentation) iter.next();
            if (inMsg.isReturnMsgPresentation()) {
                continue; // returnMessageは別の処理
            }
            // A plain self call is shifted so its second point sits on the new top. Example: new
            // top 120 with the point at 110 gives a shift of 10.
            if (!inMsg.isBranchMessage() && inMsg.isSelfMsgPresentation()) { // _Selfメッセージ
                inMsg.move(new Vec2d(0, preferedMinY - inMsg.getPoints()[1].y));
            }

            // 受信Messageの送出元ActivationPresentationもリサイズする
            IActivationPresentation inMsgSourceAP = (IActivationPresentation) inMsg.getSourcePresentation();
            if (inMsgSourceAP != null) {
                inMsgSourceAP.resize();
            }
        }
    }

    /**
     * 戻りMessageを動かし、リサイズする。
     *
     * @param returnMsgDifference
     *            戻りMessageの移動量
     */
    @Override public void resizeByMovingReturnMsg(final double returnMsgDifference) {

        // Adds the difference straight to the height with no lower bound, so a negative value
        // shrinks the bar and may make it negative.
        if (isValid()) {
            this.setHeight(this.getHeight() + returnMsgDifference);
            // This overload reads the current geometry, so it must follow setHeight to see the new
            // bottom edge.
            changeMessageEnd();
            //最終的な位置も変更
            Iterator iter = this.getAllOutMessages().iterator();
            while (iter.hasNext()) {
                IMessagePresentation returnMsg = (IMessagePresentation) iter.next();
                if (!returnMsg.isReturnMsgPresentation()) {
                    continue;
                }// returnMessageのみが動かされる
                if (returnMsg.isSelfMsgPresentation()) {
                    // Return self messages move by the same amount as the bottom edge, keeping
                    // them attached to it.
                    returnMsg.move(new Vec2d(0, returnMsgDifference));
                }
            }
            // 他のRetrunMsgの送出先APのResizeを行う
            iter = this.outMessages.iterator();
            // Other activations that receive this bar's return messages are resized so they stay
            // consistent with the moved ends.
            while (iter.hasNext()) {
                IMessagePresentation mp = (IMessagePresentation) iter.next();
                IActivationPresentation targetAP = (IActivationPresentation) mp.getTargetPresentation();
                if (mp.isReturnMsgPresentation() && targetAP != null) {
                    targetAP.resize();
                }
            }
            getFather().updateLifeline();
        }
    }

    /**
     *
     * 送受信Messageのそれぞれのを調整する。
     *
     */
    private void changeMessageEnd() {
        // Incoming ends are adjusted before outgoing ones. Both work from the current top and
        // height.
        changeIncomingMessageEnd();
        changeOutgoingMessageEnd();
    }

    /**
     * 送信returnMessageのEndPointを現在の活性化Presentationサイズに合わせる。
     *
     */
    private void changeOutgoingMessageEnd() {
        Iterator iter = this.outMessages.iterator();
        while (iter.hasNext()) {
            IMessagePresentation mp = (IMessagePresentation) iter.next();
            if (mp.isReturnMsgPresentation()) {
                //送信
                IActivationPresentation targetAp = (IActivationPresentation) mp.getTargetPresentation();
                // Fraction of the target's height at which this bar's bottom falls. Example: this
                // bottom 150, target top 100 and target height 100 give 0.5. The source end is
                // pinned to 1, the bottom of this bar.
                double ty = (this.getMaxY() - targetAp.getMinY()) / targetAp.getHeight();
                mp.setSourceEnd(mp.getSourceEndX(), 1);
                mp.setTargetEnd(mp.getTargetEndX(), ty);
            }
        }
    }

    /**
     * 受信returnMessageのEndPointを現在の活性化Presentationサイズに合わせる。
     *
     */
    private void changeIncomingMessageEnd() {
        //受信
        Iterator iter = this.inMessages.iterator();
        while (iter.hasNext()) {
            IMessagePresentation mp = (IMessagePresentation) iter.next();
            if (mp.isReturnMsgPresentation()) {
                IActivationPresentation targetAp = (IActivationPresentation) mp.getSourcePresentation();
                // Same idea from the receiving side: the sender's bottom is expressed as a
                // fraction of this bar's height, measured from its top.
                double ty = (targetAp.getMaxY() - this.getMinY()) / this.getHeight();
                mp.setSourceEnd(mp.getSourceEndX(), 1);
                mp.setTargetEnd(mp.getTargetEndX(), ty);
            }
        }
    }

    /**
     * 一番上にあるMessageの開始点を現在の活性化Presentationサイズに合わせて調整する
     * このメソッドはresize()から呼ばれる。
     *
     * @param preferedMinY
     *            一番上にあるMessageの開始点の位置
     * @param h
     *            活性化Presentationの高さ
     */
    public void changeMessageEnd(final double preferedMinY, final double h) {
        //自分から伸びるメッセージ。
        changeOutgoingMessageEnd(preferedMinY, h);
        //自分に伸びるメッセージ。
        changeIncomingMessageEnd(preferedMinY, h);
    }

    /**
     * 送信MessageのEndPointを引数にあった活性化Presentationサイズに合わせる。
     *
     * @param preferedMinY
     *            活性化Presentationの上端のY値
     * @param h
     *            活性化Presentationの高さ
     */
    private void changeOutgoingMessageEnd(final double preferedMinY, final double h) {
        // Skips null entries, branch messages and messages with no target end point.
        Iterator iter = this.outMessages.iterator();
        while (iter.hasNext()) {
            IMessagePresentation mp = (IMessagePresentation) iter.next();
            if (mp == null || mp.isBranchMessage() || mp.getTargetEndPnt() == null) {
                continue;
            }

            // For calls, the start height is taken from the target end, or from the first point
            // for a self message, and turned into a fraction of the new height. Example: a point
            // at 130 with top 100 and height 60 gives 0.5.
            if (!mp.isReturnMsgPresentation()) { //送信
                double py = mp.getTargetEndPnt().y;
                if (mp.isSelfMsgPresentation()) {
                    py = mp.getPoints()[0].y;
                } else if (mp.isBranchMessage()) { //Self以外の分岐メッセージは必ず自然分岐。
                    py = mp.getAllPoints()[0].y;
                }
                double y = (py - preferedMinY) / h;
                // EndPointのfix
                mp.setSourceEnd(mp.getSourceEndX(), y);
            }
            // Messages with branches refresh all branch source ends even when they are return
            // messages.
            if (mp.hasBranchMessage()) {
                mp.changeAllBranchSourceEnd();
            }
        }
    }

    /**
     * 受信returnMessageのEndPointを引数にあった活性化Presentationサイズに合わせる。
     *
     * @param preferedMinY
     *            活性化Presentationの上端のY値
     * @param h
     *            活性化Presentationの高さ
     */
    private void changeIncomingMessageEnd(final double preferedMinY, final double h) {
        //受信
        Iterator iter = this.inMessages.iterator();
        while (iter.hasNext()) {
            IMessagePresentation mp = (IMessagePresentation) iter.next();
            // Only return messages with a known source end are adjusted. Their target end fraction
            // on this bar uses the same formula, taking the height from the second point for self
            // messages.
            if (mp == null || mp.getSourceEndPnt() == null || !mp.isReturnMsgPresentation()) {
                continue;
            }
            double py = mp.getSourceEndPnt().y;
            if (mp.isSelfMsgPresentation()) {
                py = mp.getPoints()[1].y;
            } else if (mp.isBranchMessage()) { //Self以外の分岐メッセージは必ず自然分岐。
                py = mp.getTargetEndPnt().y;
            }
            double y = (py - preferedMinY) / h;
            // EndPointのfix
            mp.setTargetEnd(mp.getTargetEndX(), y);
        }
    }

    /**
     * このpresentationのactivatorとなるMessagePresentationの活性化Presentationがもつclasserole達を取得していくよー
     *
     * @return
     */
    @Override public List getChainCRpsOfRelatedActivator(final List chain) {

        // Walks up the activator chain, adding each sender's role once. The given list is mutated
        // and returned, and each activator must have a presentation with a sender.
        if (this.activator != null) {
            IMessagePresentation mp = getActivatorMp();
            IActivationPresentation ap = (IActivationPresentation) mp.getSourcePresentation();

            IClassifierRolePresentation crp = ap.getFather();
            if (!chain.contains(crp)) {
                chain.add(crp);
            }
            ap.getChainCRpsOfRelatedActivator(chain);
        }
        return chain;
    }

    /**
     * このpresentationが関係のあるctivatorMessagePresentation達について、そのactivatorをたどっていくと（同シーケンス内で）非同期メッセージに始まる場合にtrue。
     * そうでない場合にfalse.
     *
     * @return
     */
    @Override public boolean hasChainRelatedAsynActivator(final IActivationPresentation ap) {
        // Climbs the activators from this bar. Asynchronous is tested before the stop condition,
        // so an async message sent directly from ap still yields true. The result is false when ap
        // is reached through synchronous calls or when the chain runs out.
        UMessage msg = this.getActivator();

        while (msg != null) {
            //非同期メッセージの場合
            if (msg.getAction().isAsynchronous()) {
                return true;
            }
            //同期メッセージの場合
            IMessagePresentation mp = (IMessagePresentation) msg.getPresentations().get(0);
            IActivationPresentation fromAp = (IActivationPresentation) mp.getSourcePresentation();
            if (fromAp.equals(ap)) {
                break;
            }
            msg = fromAp.getActivator();
        }
        return false;
    }

    /**
     * このpresentationのactivatorとなるActivator達（MessagePresentation）につながっている活性化Presentation達を取得していくよー
     *
     * @return
     */
    @Override public List getChainSourceAps() {

        // Builds a new list on every call, nearest sender first, then that sender's own ancestors
        // with duplicates dropped. Callers may therefore add to the result freely.
        List ans = new ArrayList();
        if (this.activator != null) {
            IMessagePresentation mp = getActivatorMp();
            IActivationPresentation ap = (IActivationPresentation) mp.getSourcePresentation();

            if (!ans.contains(ap)) {
                ans.add(ap);
            }
            Iterator g = ap.getChainSourceAps().iterator();
            while (g.hasNext()) {
                IActivationPresentation ahp = (IActivationPresentation) g.next();
                if (!ans.contains(ahp)) {
                    ans.add(ahp);
                }
            }
        }
        return ans;
    }

    /**
     * 自分を送信元として接続している活性化Presentation達が持つActvation達を広がっていくように取得していくよー。
     *
     * @return
     */
    @Override public List getChainTargetAps() {

        List ans = new ArrayList();

        // Collects callees depth first with no duplicates, plus the targets of any branch messages
        // hanging off each outgoing call.
        Iterator iter1 = outMessages.iterator();
        while (iter1.hasNext()) {
            IMessagePresentation mp1 = (IMessagePresentation) iter1.next();
            if (mp1.isReturnMsgPresentation()) {
                continue;
            }
            IActivationPresentation ap = (IActivationPresentation) mp1.getTargetPresentation();
            if (!ans.contains(ap)) {
                ans.add(ap);
            }

            // もし分岐メッセージが存在するとき、その先のApもとる
            Iterator it = mp1.getAllBrachMessage().iterator();
            while (it.hasNext()) {
                IMessagePresentation branchMsg = (IMessagePresentation) it.next();
                IActivationPresentation branchAp = (IActivationPresentation) branchMsg.getTargetPresentation();
                if (!ans.contains(branchAp)) {
                    ans.add(branchAp);
                }
            }

            // The recursion follows only the direct target, not the branch targets, so their own
            // descendants are not gathered here.
            Iterator iter2 = ap.getChainTargetAps().iterator();
            while (iter2.hasNext()) {
                IActivationPresentation imhp = (IActivationPresentation) iter2.next();
                if (!ans.contains(imhp)) {
                    ans.add(imhp);
                }
            }
        }
        return ans;
    }

    /**
     * このPresentationが、自分の親クラスロール上に配置されているかどうかを調べる。
     *
     * @return
     */
    @Override public boolean isOnClassifierRole() {
        // 再帰的に左側にたどっていったときに，
        // いくつかのapが単純つながりになっている場合，
        // 左から2番目とかでもtureになってしまう。
        // しかし完全に重なるということはないはずなので，このメソッドの上位のみを使う場合はこれでよい
        if (this.getMostLeftActivation().equals(this)) {
            // Holds when this bar has no left neighbour (or its first left entry is null), since
            // getMostLeftActivation then returns this bar itself.
            return true;
        }
        return false;
    }

    /**
     * その活性化Presentationが持つ送信Messageのうち，一番上にあるもの（差し出し元の位置）を取得する。
     *
     * @return 送信Message
     */
    @Override public IMessagePresentation getTopestOutMessage() {
        // Picks the smallest start y among outgoing messages, skipping non-parent branches. Unlike
        // getBottomOutMessage it keeps return messages, and on a tie the first in list order wins.
        // Example: starts 80, 40 and 40 give the first 40.
        IMessagePresentation result = null;
        double minY = Double.MAX_VALUE;
        Iterator iter = this.outMessages.iterator();
        while (iter.hasNext()) {
            IMessagePresentation mp = (IMessagePresentation) iter.next();
            double y = mp.getAllPoints()[0].y;
            // 分岐メッセージの場合，自然分岐メッセージすべてを探したい。
            if (mp.isBranchMessage() && !mp.canBeParentMessageOfBranch()) {
                continue;
            }
            if (minY > y) {
                minY = y;
                result = mp;
            }
        }
        return result;
    }

    /**
     * その活性化Presentationに繋がる Messageが作成Messageかどうかを判別する
     *
     * @return 出してこの活性化を作るMessageが作成Messageならtrueそうでないなら false
     */
    @Override public boolean isTargetApOfCreateMsg() {
        // False whenever no activator is set.
        if (activator != null) {
            if (activator.isCreateMsg()) {
                return true;
            }
        }
        return false;
    }

    /**
     * その活性化Presentationに繋がる Messageが消去Messageかどうかを判別する
     *
     * @return 出してこの活性化を作るMessageが消去Messageならtrueそうでないなら false
     */
    @Override public boolean isTargetApOfDestroyMsg() {
        if (activator != null) {
            if (activator.isDestroyMsg()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 再帰・繰り返しなどのために左側のオブジェクト上に作られている活性化Presentationの数を取得する
     */
    @Override public int getNumberOfLeftSelfAp() {
        // Counts self-activated bars along the first-left chain. The leftmost bar is never tested,
        // because the loop stops once a bar has no left neighbour. Example: leftmost A, then B and
        // C (this), both self-activated, gives 2. Each neighbour must be this concrete class.
        int selfCallCount = 0;
        ActivationPresentation ap = this;
        while (ap.getAllLeftActivation().size() != 0) {
            if (ap.activator != null && ap.activator.isSelfMsg()) {
                selfCallCount++;
            }
            ap = (ActivationPresentation) ap.getAllLeftActivation().get(0);
        }
        return selfCallCount;
    }

    /**
     * activatorを遡ってtargetApに至るまでの同期呼び出しの数を取得する
     *
     * @param targetAp
     *            遡る先の活性化Presentation
     * @return targetApに至るまでの同期呼び出しの数。至らなければ0
     */
    @Override public int getNumberOfCallNode(final IActivationPresentation targetAp) {
        // Counts synchronous messages on the way up, including the one sent from targetAp.
        // Example: a sync call from X where X was called async from targetAp gives 1. The result
        // is 0 when targetAp is never reached.
        int callCount = 0;
        IMessagePresentation activatorMp = getActivatorMp();
        IActivationPresentation sourceAp;

        while (activatorMp != null) {
            sourceAp = (IActivationPresentation) activatorMp.getSourcePresentation();
            if (!activatorMp.getMessage().getAction().isAsynchronous()) {
                callCount++;
            }
            // 直接つながっていることと同じなので
            if (sourceAp.equals(targetAp)) {
                return callCount;
            }
            activatorMp = sourceAp.getActivatorMp();
        }
        return 0;
    }

    /**
     * 下に自分に対しての繰り返し送信があった場合そのオブジェクト上にある再帰呼び出しをカウントする 本当はこいつはcallNodeインスタンスに持ってもらいたいんだなー
     *
     * @return 自分に対して戻って来るまでの再帰・繰り返し呼び出しの数
     */
    @Override public int getNumberOfSelfCall(final IActivationPresentation targetAp) {
        // Same walk as getNumberOfCallNode, but it counts self messages instead of synchronous
        // ones. It returns 0 when the chain ends without meeting targetAp.
        int callCount = 0;
        IMessagePresentation activatorMp = getActivatorMp();
        IActivationPresentation sourceAp;

        while (activatorMp != null) {
            if (activatorMp.isSelfMsgPresentation()) {
                callCount++;
            }
            sourceAp = (IActivationPresentation) activatorMp.getSourcePresentation();

            // 直接つながっていることと同じなので
            if (sourceAp.equals(targetAp)) {
                return callCount;
            }
            activatorMp = sourceAp.getActivatorMp();
        }
        return 0;
    }

    @Override public void storeState(final Hashtable h) {
        // Hashtable cannot hold null values, so absent links are recorded through the explicit
        // TRUE/FALSE flags below; only those flags let restoreState clear a field.
        h.put("visibility", visibility);
        h.put("doAutoResize", doAutoResize);
        if (activator != null) {
            h.put("ACTIVATIOR", activator);
            h.put("IS_ACTIVATIOR_EXISTS", Boolean.TRUE);
        } else {
            // activatorがundoを通して（削除してundo）消えたままにならないようにこれも保存
            h.put("IS_ACTIVATIOR_EXISTS", Boolean.FALSE);
        }
        if (inMessages != null) {
            h.put("IncomeMessages", TypeChecker.copyList(inMessages));
        }
        if (outMessages != null) {
            h.put("OutMessages", TypeChecker.copyList(outMessages));
        }
        if (leftActivationPs != null) {
            h.put("LeftActivationPs", TypeChecker.copyList(leftActivationPs));
        }
        if (rightActivationPs != null) {
            h.put("RightActivationPs", TypeChecker.copyList(rightActivationPs));
        }
        // termPsがundoを通して（削除してundo）消えたままにならないようにこれも保存
        if (termPs != null) {
            h.put("TerminationPs", termPs);
        }
        // relatedTpがundoを通して（削除してundo）消えたままにならないようにこれも保存
        if (relatedTp != null) {
            h.put("relatedTp", relatedTp);
            h.put("IS_relatedTp_EXISTS", Boolean.TRUE);
        } else {
            // relatedTpがundoを通して（削除してundo）消えたままにならないようにこれも保存
            h.put("IS_relatedTp_EXISTS", Boolean.FALSE);
        }
        // Parent state is stored last, under its own keys in the same table.
        super.storeState(h);
    }

    @Override public void restoreState(final Hashtable h) {
        // Keys missing from the table leave their fields untouched, so a partial table restores
        // only what it holds.
        setChanged();
        Object o = null;
        o = h.get("visibility");
        if (o != null) {
            visibility = ((Boolean) o).booleanValue();
        }
        o = h.get("doAutoResize");
        if (o != null) {
            doAutoResize = ((Boolean) o).booleanValue();
        }
        UMessage message = (UMessage) h.get("ACTIVATIOR");
        if (message != null) {
            this.activator = message;
        }
        // activatorがundoを通して（削除してundo）消えたままにならないようにこれも復元
        if (h.get("IS_ACTIVATIOR_EXISTS") != null && !((Boolean) h.get("IS_ACTIVATIOR_EXISTS")).booleanValue()) {
            activator = null;
        }
        o = h.get("IncomeMessages");
        if (o != null) {
            this.inMessages = TypeChecker.copyList((List) o);
        }
        o = h.get("OutMessages");
        if (o != null) {
            this.outMessages = TypeChecker.copyList((List) o);
        }
        o = h.get("LeftActivationPs");
        if (o != null) {
            this.leftActivationPs = TypeChecker.copyList((List) o);
        }
        o = h.get("RightActivationPs");
        if (o != null) {
            this.rightActivationPs = TypeChecker.copyList((List) o);
        }
        o = h.get("relatedTp");
        if (o != null) {
            this.relatedTp = (ITerminationPresentation) o;
        }
        o = h.get("TerminationPs");
        if (o != null) {
            this.termPs = (ITerminationPresentation) o;
        }
        // relatedTpがundoを通して（削除してundo）消えたままにならないようにこれも復元
        if (h.get("IS_relatedTp_EXISTS") != null && !((Boolean) h.get("IS_relatedTp_EXISTS")).booleanValue()) {
            relatedTp = null;
        }
        super.restoreState(h);
    }

    @Override public Object clone() {
        // Message lists are rebuilt with copyList, while neighbour lists start empty so the clone
        // is not placed beside anything. Other fields keep whatever super.clone gives them.
        ActivationPresentation ap = (ActivationPresentation) super.clone();
        ap.inMessages = TypeChecker.copyList(inMessages);
        ap.outMessages = TypeChecker.copyList(outMessages);
        ap.leftActivationPs = new ArrayList();
        ap.rightActivationPs = new ArrayList();
        return ap;
    }

    /**
     * メッセージ作成直前にこの値以上の値にでもMessageのターゲット側のActivationPresentationのsourceEnd値を伸ばさなければならない場合がある。
     *
     * @return このMessagePresentationの発出点に来るActivationPresentationにとっての現在のminimumな高さ
     */
    @Override public double getMinLimitY() {
        // Starts at 0 and only takes maxima: the result is the lowest of the floors imposed by
        // this bar and every ancestor on its activator chain.
        double minLimitY = 0;

        // 再帰Messageのときに一番上に呼び出しを出していた場合 オーバーラップした状態で作成オブジェクトの線を上にあってほしい
        List sourceAps = getChainSourceAps();
        // Safe to add to, since getChainSourceAps returns a fresh list.
        sourceAps.add(this);

        Iterator itor = sourceAps.iterator();
        while (itor.hasNext()) {
            IActivationPresentation AP = (IActivationPresentation) itor.next();
            // *Create用
            if (AP.getMostLeftActivation().isTargetApOfCreateMsg()) {
                minLimitY = getMinLimitYByCreateMsg(minLimitY, AP);
            } else if (AP.getMostLeftActivation().isTargetApOfDestroyMsg()) { // *Destroy用
                minLimitY = getMinLimitYByDestroyMsg(minLimitY, AP);
            } else { // *通常用
                minLimitY = getMinLimitYByNormal(minLimitY, AP);
            }
        }
        return minLimitY;
    }

    /**
     * @param minLimitY
     * @param AP
     * @return
     */
    private double getMinLimitYByNormal(double minLimitY, final IActivationPresentation AP) {
        // Floor below either the bottom of the topmost bar on the role (when that bar was created)
        // or the role box bottom. One self-message height is added per self call up to AP, plus
        // half of this role's height when this bar was created. Example: role bottom 60, one self
        // call and height 20 give 80.
        IClassifierRolePresentation crp = AP.getFather();
        IActivationPresentation loa = crp.getTopestActivation();
        double nod = getNumberOfSelfCall(AP) * MessagePresentation.getSelfMessageDefaultHeight();
        if (loa.isTargetApOfCreateMsg()) {
            if (isTargetApOfCreateMsg()) {
                nod += getFather().getHeight() / 2;
            }
            minLimitY = Math.max(minLimitY, loa.getMaxY() + nod);
        } else {
            double crpMaxY = crp.getMaxY();
            if (isTargetApOfCreateMsg()) {
                nod += getFather().getHeight() / 2;
            }
            minLimitY = Math.max(minLimitY, crpMaxY + nod);
        }
        return minLimitY;
    }

    /**
     * @param minLimitY
     * @param AP
     * @return
     */
    private double getMinLimitYByDestroyMsg(double minLimitY, final IActivationPresentation AP) {
        IClassifierRolePresentation crp = AP.getFather();
        // When the role has no non-destroy activation the floor is left as it was.
        IActivationPresentation loa = crp.getLowestMaxYNonDestroyActivation();
        if (loa != null) {
            double nod = getNumberOfSelfCall(AP) * MessagePresentation.getSelfMessageDefaultHeight();
            minLimitY = Math.max(minLimitY, loa.getMaxY() + nod);
        }
        return minLimitY;
    }

    /**
     * @param minLimitY
     * @param AP
     * @return
     */
    private double getMinLimitYByCreateMsg(double minLimitY, final IActivationPresentation AP) {
        IClassifierRolePresentation crp = AP.getFather();
        // Self calls are counted up to the leftmost bar of AP's stack. Example: role bottom 60, no
        // self calls, this bar created and its role 40 high give 80.
        double nod = getNumberOfSelfCall(AP.getMostLeftActivation()) * MessagePresentation.getSelfMessageDefaultHeight();
        if (isTargetApOfCreateMsg()) {
            nod += getFather().getHeight() / 2;
        }
        double crpMaxY = crp.getMaxY();
        minLimitY = Math.max(minLimitY, crpMaxY + nod);
        return minLimitY;
    }

    @Override public double getMinLimitMaxY() {
        // Starts at Double.MAX_VALUE and only takes minima; a result still equal to MAX_VALUE
        // means no ceiling applies.
        double minLimitMaxY = Double.MAX_VALUE;
        // APをたどり先頭のつきあたったとこまで戻っていって（Createなら）、Y値を超えないように。
        List sourceAps = getChainSourceAps();
        // 自分も加える
        sourceAps.add(this);

        // MaxLimitYについて。
        Iterator itor = sourceAps.iterator();
        while (itor.hasNext()) {
            IActivationPresentation AP = (IActivationPresentation) itor.next();
            IClassifierRolePresentation crp = AP.getFather();
            // *Destroy用
            if (AP.isTargetApOfDestroyMsg() || AP.getMostLeftActivation().isTargetApOfDestroyMsg()) {
                IActivationPresentation loa = crp.getLowestMaxYNonDestroyActivation();
                if (loa != null) {
                    double nod = getNumberOfSelfCall(AP) * MessagePresentation.getSelfMessageDefaultHeight();
                    minLimitMaxY = Math.min(minLimitMaxY, loa.getMaxY() + nod);
                }
            } else if (AP.isTargetApOfCreateMsg()) { // *Create用
                IActivationPresentation loa = crp.getTopestNonCreateActivation();
                if (loa != null) {
                    minLimitMaxY = Math.min(minLimitMaxY, loa.getMinY());
                }
            } else { // *通常用
                IActivationPresentation loa = crp.getLowestMaxYActivation();
                // Normal chains are capped only when the role's lowest bar was destroyed: its top
                // minus MIN_OFFSET per sync call. Example: top 200 and two sync calls give 160.
                double nod = getNumberOfCallNode(AP) * MIN_OFFSET;
                if (loa.isTargetApOfDestroyMsg()) {
                    minLimitMaxY = Math.min(minLimitMaxY, loa.getMinY() - nod);
                }
            }
        }
        return minLimitMaxY;
    }

    /**
     * 上層オブジェクトがcreateノードである場合のクラスロールの入れ子に対するAPが、クラスロール上の最小引き下げ下限値（これ以上引き下げを行わないようにするための値）を取得する。
     *
     * @return このMessagePresentationの終点に来るActivationPresentationにとって今現在の最大maxmumな高さ
     */
    @Override public double getMinLimitMaxY(final IMessagePresentation[] editModelMessageSet) {
        // Same rules as the no-argument version, but the role queries take the picked message set
        // into account, and a missing lowest bar is tolerated in the normal case.
        double minLimitMaxY = Double.MAX_VALUE;
        // APをたどり先頭のつきあたったとこまで戻っていって（Createなら）、Y値を超えないように。
        List sourceAps = getChainSourceAps();
        // 自分も加える
        sourceAps.add(this);

        // MaxLimitYについて。
        Iterator itor = sourceAps.iterator();
        while (itor.hasNext()) {
            IActivationPresentation AP = (IActivationPresentation) itor.next();
            IClassifierRolePresentation crp = AP.getFather();
            // *Destroy用
            if (AP.isTargetApOfDestroyMsg() || AP.getMostLeftActivation().isTargetApOfDestroyMsg()) {
                IActivationPresentation loa = crp.getLowestMaxYNonDestroyActivation(editModelMessageSet);
                if (loa != null) {
                    double nod = getNumberOfSelfCall(AP) * MessagePresentation.getSelfMessageDefaultHeight();
                    minLimitMaxY = Math.min(minLimitMaxY, loa.getMaxY() + nod);
                }
            } else if (AP.isTargetApOfCreateMsg()) { // *Create用
                IActivationPresentation loa = crp.getTopestNonCreateActivation(editModelMessageSet);
                if (loa != null) {
                    minLimitMaxY = Math.min(minLimitMaxY, loa.getMinY());
                }
            } else { // *通常用
                IActivationPresentation loa = crp.getLowestMaxYActivation(editModelMessageSet);
                double nod = getNumberOfCallNode(AP) * MIN_OFFSET;
                if (loa != null && loa.isTargetApOfDestroyMsg()) {
                    minLimitMaxY = Math.min(minLimitMaxY, loa.getMinY() - nod);
                }
            }
        }
        return minLimitMaxY;
    }

    private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Runs during Java deserialization after the default fields are read. It fills relatedTp
        // from termPs when only termPs was stored.
        in.defaultReadObject();
        if (termPs != null) {
            if (relatedTp == null) {
                relatedTp = termPs;
            }
        }
    }

    /**
     * 振る舞いIMが動作するときの対象Presentationかどうか。
     *
     * @param editModelMessageSet
     *            ピッキングされたメッセージ
     * @return 除外ならtrue
     */
    @Override public boolean exclude(final IMessagePresentation[] editModelMessageSet) {
        // True if this bar is the target of any non-return picked message, or the source of one
        // whose needMoveSourceAp holds for the whole set. An empty array gives false.
        for (int i = 0; i < editModelMessageSet.length; i++) {
            // 除外するといっても、戻りMsg以外は終点Apのみ除外の対象
            if ((this == editModelMessageSet[i].getTargetPresentation() && !editModelMessageSet[i].isReturnMsgPresentation())
                || (this == editModelMessageSet[i].getSourcePresentation() && editModelMessageSet[i].needMoveSourceAp(Arrays.asList(editModelMessageSet)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * actrivationPresentationのレジサイズ時に使用。
     *
     * @return
     */
    @Override public double getResizeMaxY(final IMessagePresentation[] editModelMessageSet) {
        // Same rule as getResizeMaxY(), except that targets excluded by the picked set, or
        // missing, do not stretch the bar.
        double y = this.getMinY() + DEFAULT_HEIGHT;

        // 自分の送出先のActivationPresentationを対象とする
        Iterator iter = outMessages.iterator();
        while (iter.hasNext()) {
            IMessagePresentation mp = (IMessagePresentation) iter.next();
            if (mp.isReturnMsgPresentation()) { // 戻りMessageは除外する
                continue;
            }
            IActivationPresentation ap = (IActivationPresentation) mp.getTargetPresentation();
            if (ap == null || ap.exclude(editModelMessageSet)) {
                continue;
            }

            double offset = 0.0;
            if (mp.getMessage().getAction().isAsynchronous()) {
                offset = ap.getMinY();
            } else {
                offset = ap.getMaxY() + MIN_OFFSET;
            }
            y = Math.max(offset, y);
        }
        return y;
    }

    @Override public ITerminationPresentation getTermPs() {
        return termPs;
    }

    @Override public void setTermPs(final ITerminationPresentation termPs) {
        // Unlike the other link setters this one does not call setChanged.
        this.termPs = termPs;
    }

    /**
     * nested関係の妥当性の確認
     *
     * @param store
     *            モデルストア
     */
    @Override public void validate(final JomtEntityStore store) {

        // diagramについて
        validateDiagram(store);

        // activatorについて
        validateActivator(store);

        // relatedTpについて
        validateRelatedTp(store);

        // termPsについて
        validateTermPs();

        // inMessageについて
        validateInMessage(store);

        // outMessageについて
        validateOutMessage(store);

        // leftActivationPsについて
        validateLeftActivationPs(store);

        // rightActivationPsについて
        validateRightActivationPs(store);

        // The parent's checks run after this class's link checks.
        super.validate(store);
    }

    /**
     * DiagramとのValidation
     *
     * @param store
     *            モデルストア
     */
    private void validateDiagram(final JomtEntityStore store) {
        UDiagram dg = this.getDiagram();
        if (dg != null) {
            // The diagram must be in the store and must list this bar among its presentations; the
            // cast assumes it is StateEditable.
            if (!(store.contains((StateEditable) dg))) {
                entityErrorMsg(this, "diagram");
            }
            if (!(dg.getPresentations().contains(this))) {
                inverseErrorMsg(this, "diagram");
            }
        }
    }

    /**
     * ActivataorとのValidation
     *
     * @param store
     *            モデルストア
     */
    private void validateActivator(final JomtEntityStore store) {
        UMessage mssg = getActivator();
        if (mssg != null) {
            if (!(store.contains((StateEditable) mssg))) {
                entityErrorMsg(this, "activator");
            }
            List pres = mssg.getPresentations();
            Iterator pIter = pres.iterator();
            // Presentations are checked in order and the loop stops at the first termination
            // presentation, so entries after it are never checked. An activator with no
            // presentations is reported as a size error.
            if (pres.size() != 0) {
                while (pIter.hasNext()) {
                    UPresentation pre = (UPresentation) pIter.next();
                    if (pre instanceof TerminationPresentation) {
                        break;
                    }
                    List servers = pre.getServers();
                    if (!(servers.contains(this))) {
                        inverseErrorMsg(this, "activator");
                    }
                }
            } else if (pres.size() == 0) {
                sizeErrorMsg(pres, "activator");
            }
        }
    }

    /**
     * RelatedTpとのValidation
     *
     * @param store
     *            モデルストア
     */
    private void validateRelatedTp(final JomtEntityStore store) {
        ITerminationPresentation tp = getRelatedTp();
        if (tp != null) {
            // The related termination must be in the store and must name this exact bar as its
            // related activation.
            if (!(store.contains(tp))) {
                entityErrorMsg(this, "relatedTp");
            }
            IActivationPresentation relatedAp = tp.getRelatedAp();
            if (!(this == relatedAp)) {
                inverseErrorMsg(this, "relatedTp");
            }
        }
    }

    /**
     * TermPsとのValidation
     */
    private void validateTermPs() {
    }

    /**
     * InMessageとのValidation
     *
     * @param store
     *            モデルストア
     */
    private void validateInMessage(final JomtEntityStore store) {
        Iterator iIter = getAllIncomeMessages().iterator();
        while (iIter.hasNext()) {
            // Each incoming message must be stored and have this bar among its servers; entries
            // are cast to the concrete message class.
            MessagePresentation iMess = (MessagePresentation) iIter.next();
            if (!(store.contains(iMess))) {
                entityErrorMsg(this, "inMessage");
            }
            List servers = iMess.getServers();
            if (!(servers.contains(this))) {
                inverseErrorMsg(this, "inMessage");
            }
        }
    }

    /**
     * OutMessageとのValidation
     *
     * @param store
     *            モデルストア
     */
    private void validateOutMessage(final JomtEntityStore store) {
        Iterator oIter = getAllOutMessages().iterator();
        while (oIter.hasNext()) {
            // Same two checks as for incoming messages, applied to outgoing ones.
            MessagePresentation oMess = (MessagePresentation) oIter.next();
            if (!(store.contains(oMess))) {
                entityErrorMsg(this, "outMessage");
            }
            List servers = oMess.getServers();
            if (!(servers.contains(this))) {
                inverseErrorMsg(this, "outMessage");
            }
        }
    }

    /**
     * LeftApとのValidation
     *
     * @param store
     *            モデルストア
     */
    private void validateLeftActivationPs(final JomtEntityStore store) {
        Iterator lIter = getAllLeftActivation().iterator();
        while (lIter.hasNext()) {
            // Each left neighbour must be stored and must list this bar among its right
            // neighbours.
            ActivationPresentation leftAcLP = (ActivationPresentation) lIter.next();
            if (!(store.contains(leftAcLP))) {
                entityErrorMsg(this, "leftActivationPs");
            }
            List query = leftAcLP.getAllRightActivations();
            if (!(query.contains(this))) {
                inverseErrorMsg(this, "leftActivationPs");
            }
        }
    }

    /**
     * RightApとのValidation
     *
     * @param store
     *            モデルストア
     */
    private void validateRightActivationPs(final JomtEntityStore store) {
        Iterator rIter = getAllRightActivations().iterator();
        while (rIter.hasNext()) {
            // Symmetric to the left check: each right neighbour must list this bar on its left.
            ActivationPresentation rightAcLP = (ActivationPresentation) rIter.next();
            if (!(store.contains(rightAcLP))) {
                entityErrorMsg(this, "rightActivationPs");
            }
            List quiry = rightAcLP.getAllLeftActivation();
            if (!(quiry.contains(this))) {
                inverseErrorMsg(this, "rightActivationPs");
            }
        }
    }

    /**
     * ActivationPresentationの特殊なreplace処理 基本的に全てのリストの参照が一致する
     *
     * @param originalP
     *            変更元のP
     * @param resetP
     *            変更先のP
     */
    @Override public void resetPReference(final IUPresentation originalP, final IUPresentation resetP) {
        // Entries are matched by identity (==), not equals. Only the message lists are rewritten
        // here; neighbour lists are not touched.
        super.resetPReference(originalP, resetP);
        for (int i = 0; i < inMessages.size(); i++) {
            if (inMessages.get(i) == originalP) {
                inMessages.set(i, resetP);
            }
        }
        for (int i = 0; i < outMessages.size(); i++) {
            if (outMessages.get(i) == originalP) {
                outMessages.set(i, resetP);
            }
        }
    }

    @Override public void setDepth(int newDepth) {
        super.setDepth(newDepth);
        // activationPresentationは階層の操作後にMessagePresentationに子に対しての操作を加える
        if (AppContext.currentProject != null) {
            DiagramEditor de = AppContext.currentProject.getActiveEditor();
            // Messages are re-layered only when the active editor shows an interaction diagram.
            if (de == null || de.getDiagram() == null || !(TypeChecker.isInstance(de.getDiagram(), UInteractionDiagram.class))) {
                return;
            }
            // Every message presentation on that diagram gets one less than the count returned
            // here. Example: a count of 12 sets each message to depth 11, and each is then
            // notified with a null argument.
            int maxDepth = PresentationHelper.countPresentations(de.getDiagram());
            List presentations = de.getDiagram().getPresentations();

            for (int i = 0; i < presentations.size(); i++) {
                Object obj = presentations.get(i);
                if (TypeChecker.isInstance(obj, IMessagePresentation.class)) {
                    IMessagePresentation mp = (IMessagePresentation) obj;
                    mp.setDepth(maxDepth - 1);
                    mp.notifyObservers(null);
                }
            }
        }
    }
}
