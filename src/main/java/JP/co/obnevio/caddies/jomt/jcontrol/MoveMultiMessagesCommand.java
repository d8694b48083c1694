/*
 * Moves a set of selected message presentations vertically on a diagram and repositions the
 * activations attached to them. `execute` sorts the selection so that create, destroy and return
 * messages are handled in a fixed order. It then moves activations in one pass and resizes them in
 * a second. On sequence diagrams it then rebuilds each message's predecessor and successor links
 * and renumbers the messages. All changes happen inside one transaction on the current project's
 * document, and a `BadTransactionException` rolls it back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.EntityStore;
import unnamed.SequenceDiagramLayoutUtil;

/**
 * 複数のメッセージを移動するコマンドクラスです。<br>
 */
public class MoveMultiMessagesCommand extends MoveCommand {

    /**
     * @see unnamed.BaseCommand#execute()
     */
    public void execute() {

        // The outer catch logs any other exception, so `execute` never throws; an exception other
        // than `BadTransactionException` is only logged and does not reach the rollback.
        try {
            EntityStore dstDocument = AppContext.projectAccessor.getCurrentProject().doc;
            if (dstDocument == null) {
                return;
            }
            // `presentations` and `moveVector` are inherited from `MoveCommand`; an empty
            // selection or a missing vector ends the command before a transaction is opened.
            if (presentations == null || presentations.length == 0) {
                return;
            }
            if (moveVector == null) {
                return;
            }

            try {

                dstDocument.beginTransaction();
                // The ordered list holds only message presentations. `reorderReturnsLast` drops
                // everything else, so both loops below see messages alone.
                List movedPresentations =
                    orderForMove(Arrays.asList(presentations));

                for (int i = 0; i < movedPresentations.size(); i++) {
                    // 先にアクティベーションを移動する
                    if (!(movedPresentations.get(i) instanceof IMessagePresentation)) {
                        continue;
                    }
                    IMessagePresentation movedMp =
                        (IMessagePresentation) movedPresentations.get(i);
                    IActivationPresentation tAp =
                        (IActivationPresentation) movedMp
                            .getTargetPresentation();
                    IActivationPresentation sAp =
                        (IActivationPresentation) movedMp
                            .getSourcePresentation();
                    // Each message takes exactly one path: a message with branches delegates to
                    // `moveBranchMessage`, a return message resizes its source activation, and any
                    // other message moves either its source or its target activation, never both.
                    if (movedMp.hasBranchMessage()) {
                        moveBranchMessage(movedMp, movedPresentations,
                            moveVector);
                    } else if (movedMp.isReturnMsgPresentation()) {
                        // A return message only stretches or shrinks its source activation by
                        // `moveVector.y`, and only when `canMoveReturnMessage` allows that shift.
                        if (canMoveReturnMessage(movedMp, movedPresentations)) {
                            sAp.resizeByMovingReturnMsg(moveVector.y);
                        }
                    } else {
                        // The source activation is checked first, so when both checks would pass,
                        // only the source activation moves.
                        if (movedMp.needMoveSourceAp(movedPresentations)) {
                            sAp.move(moveVector);
                        } else if (movedMp
                            .needMoveTargetAp(movedPresentations)) {
                            if (movedMp.isCreateMsgPresentation()) {
                                // 生成メッセージの場合はライフラインも移動する
                                tAp.getFather().move(moveVector);
                            }
                            // For a create message, the target activation's father is moved by the
                            // same vector just before the activation itself.
                            tAp.move(moveVector);

                        }
                    }
                }
                // 次にアクティベーションをリサイズする
                for (int i = 0; i < movedPresentations.size(); i++) {
                    // Resizing runs as a separate pass after every activation in the list has been
                    // moved.
                    if (!(movedPresentations.get(i) instanceof IMessagePresentation)) {
                        continue;
                    }
                    IMessagePresentation movedMp =
                        (IMessagePresentation) movedPresentations.get(i);

                    IActivationPresentation tAp =
                        (IActivationPresentation) movedMp
                            .getTargetPresentation();
                    IActivationPresentation sAp =
                        (IActivationPresentation) movedMp
                            .getSourcePresentation();
                    // Branch and return messages are skipped here: `moveBranchMessage` already
                    // resized its activations, and return messages were handled by
                    // `resizeByMovingReturnMsg`.
                    if (!movedMp.hasBranchMessage()
                        && !movedMp.isReturnMsgPresentation()) {
                        if (movedMp.needMoveSourceAp(movedPresentations)) {
                            sAp.resize();
                        } else if (movedMp
                            .needMoveTargetAp(movedPresentations)) {
                            tAp.resize();
                        }
                    }
                }
                // The predecessor and successor adjustment and the renumbering apply only when the
                // command's diagram is a `USequenceDiagram`.
                if (getDiagram() instanceof USequenceDiagram) {

                    //メッセージ挿入箇所調整
                    adjustActivationMessages(dstDocument);
                }
                dstDocument.commitTransaction();
            } catch (BadTransactionException btex) {
                AppLog.logException(btex);
                dstDocument.rollbackTransaction();
            }
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }

    /**
     * The upward move of a return message is limited so that the source activation's max Y stays
     * at least 20 below the max Y of its latest moved chain target. For example, 200 and 150 allow
     * moveVector.y down to -30.
     */
    private boolean canMoveReturnMessage(final IMessagePresentation movedMp,
        final List movedPresentations) {
        IActivationPresentation sourceAp =
            (IActivationPresentation) movedMp.getSourcePresentation();
        List chainTargetAps = sourceAp.getChainTargetAps();
        IActivationPresentation maxChainTargetAp =
            findLatestActivation(chainTargetAps, movedPresentations);
        // With no moved chain target, nothing limits the move and `true` is returned.
        if (maxChainTargetAp != null) {
            return sourceAp.getMaxY() + moveVector.y
                >= maxChainTargetAp.getMaxY() + 20;
        }
        return true;
    }

    /**
     * @param presentationList リスト
     * @return 時刻が一番後のアクティベーション
     */
    private IActivationPresentation findLatestActivation(
        final List chainTargetAps, final List presentationList) {
        // Only chain targets whose activator message is in `presentationList` are considered.
        // Among them, the one with the largest max Y wins, and on a tie the earlier one is kept;
        // `null` is returned when none qualifies.
        IActivationPresentation apR = null;
        for (Iterator apI = chainTargetAps.iterator(); apI.hasNext();) {
            IActivationPresentation ap = (IActivationPresentation) apI.next();
            if (!presentationList.contains(ap.getActivatorMp())) {
                continue;
            }
            if (apR == null) {
                apR = ap;
            } else {
                if (apR.getMaxY() < ap.getMaxY()) {
                    apR = ap;
                }
            }
        }
        return apR;
    }

    /**
     * 移動の前処理。
     * @param src 選択されたプレゼンテーションたち
     * @return ソートされたもの
     */
    private List orderForMove(final List src) {
        // The steps run in a fixed order: create messages first when moving up, destroy messages
        // first when moving down, and return messages last. For example, moving down with `[m1,
        // destroy d, return r]` gives `[d, m1, r]`.
        List movedPresentations = orderCreateFirst(src);
        movedPresentations = orderDestroyFirst(movedPresentations);
        movedPresentations = reorderReturnsLast(movedPresentations);
        return movedPresentations;
    }

    /**
     * This split is stable: non-return and return messages each keep their relative order, and
     * anything that is not a message presentation is dropped.
     */
    private List reorderReturnsLast(final List movedPresentations) {
        List returns = new ArrayList();
        List messages = new ArrayList();
        for (int i = 0; i < movedPresentations.size(); i++) {
            if (!(movedPresentations.get(i) instanceof IMessagePresentation)) {
                continue;
            }
            if (((IMessagePresentation) movedPresentations.get(i))
                .isReturnMsgPresentation()) {
                returns.add(movedPresentations.get(i));
            } else {
                messages.add(movedPresentations.get(i));
            }
        }
        List ret = new ArrayList();
        ret.addAll(messages);
        ret.addAll(returns);
        return ret;
    }

    /**
     * 下方向へ移動する場合、消滅メッセージを先頭に並べる。
     * @param src ソース
     * @return 下方向へ移動する場合は消滅を先頭にならべたリスト、それ以外はソース
     */
    private List orderDestroyFirst(List src) {
        List movedPresentations = new ArrayList();
        // When `y` is not positive, `src` itself is returned unfiltered and unchanged. At `y == 0`
        // neither ordering step filters, which leaves the filtering to `reorderReturnsLast`.
        if (moveVector.y > 0) {
            for (int i = 0; i < src.size(); i++) {
                //  select されたelement について ループ
                if (src.get(i) instanceof IMessagePresentation) {
                    if (((IMessagePresentation) src.get(i))
                        .isDestroyMsgPresentation()) {
                        // Inserting at index 0 puts each later destroy message ahead of earlier
                        // ones, so several destroy messages end up in reverse selection order.
                        movedPresentations.add(0, src.get(i));
                    } else {
                        movedPresentations.add(src.get(i));
                    }
                }
            }
        } else {
            movedPresentations = src;
        }
        return movedPresentations;
    }

    /**
     * 上方向へ移動する場合、生成メッセージを先頭に並べる。
     * @param src ソース
     * @return 上方向へ移動する場合は生成を先頭にならべたリスト、それ以外はソース
     */
    private List orderCreateFirst(List src) {
        List movedPresentations = new ArrayList();
        // When `y` is not negative, `src` itself is returned unfiltered and unchanged.
        if (moveVector.y < 0) {
            for (int i = 0; i < src.size(); i++) {
                //  select されたelement について ループ
                if (src.get(i) instanceof IMessagePresentation) {
                    if (((IMessagePresentation) src.get(i))
                        .isCreateMsgPresentation()) {
                        movedPresentations.add(0, src.get(i));
                    } else {
                        movedPresentations.add(src.get(i));
                    }
                }
            }
        } else {
            movedPresentations = src;
        }
        return movedPresentations;
    }

    /**
     * 分岐メッセージを持つメッセージを移動する。
     * @param mp 分岐メッセージを持っているメッセージ
     */
    public void moveBranchMessage(
        final IMessagePresentation mp,
        final List movedPresentations,
        final Vec2d moveVector) {
        if (!mp.hasBranchMessage()) {
            return;
        }
        //各分岐メッセージのtargetをmoveする。
        if (!mp.needMoveSourceAp(movedPresentations)) {
            List branchMps = mp.getAllBrachMessage();
            for (Iterator it = branchMps.iterator(); it.hasNext();) {
                IMessagePresentation bmp = (IMessagePresentation) it.next();
                IActivationPresentation tAp =
                    (IActivationPresentation) bmp.getTargetPresentation();
                if (bmp.needMoveTargetAp(movedPresentations)) {
                    tAp.move(moveVector);
                    tAp.resize();
                }
            }
        }
        // The source end's Y is recorded before any move so that the actual vertical shift can be
        // measured afterwards.
        final double sY = mp.getSourceEndPnt().y;
        IActivationPresentation sAp =
            (IActivationPresentation) mp.getSourcePresentation();
        IActivationPresentation tAp =
            (IActivationPresentation) mp.getTargetPresentation();

        // The activations are moved by the `moveVector` field, not by the parameter.
        if (mp.needMoveSourceAp(movedPresentations)) {
            sAp.move(this.moveVector);
            sAp.resize();
        } else if (mp.needMoveTargetAp(movedPresentations)) {
            tAp.move(this.moveVector);
            tAp.resize();
        }

        // The passed vector's `y` is overwritten with the real shift of the source end. Because
        // `execute` passes the `moveVector` field, messages processed later in the same command
        // use this measured value.
        moveVector.y = mp.getSourceEndPnt().y - sY;
        // The branch sources are changed only after the vector has been updated.
        mp.changeAllBranchSourceEnd();
    }

    /**
     * 移動したメッセージの挿入箇所を、前後のメッセージをpredecessorとsuccessorで調整する。
     */
    public void adjustActivationMessages(EntityStore doc) {

        // The collected list covers the selected messages plus the activator messages of chain
        // source activations of their targets, so messages shifted along with the selection are
        // relinked too.
        List targetList = collectMessagesToMove();

        for (int i = 0; i < targetList.size(); i++) {

            if (!(targetList.get(i) instanceof IMessagePresentation)) {
                continue;
            }
            IMessagePresentation mp =
                (IMessagePresentation) targetList.get(i);
            //戻り値メッセージと分岐メッセージは対象外.
            if (mp.isReturnMsgPresentation() || mp.isBranchMessage()) {
                continue;
            }
            //source側のアクティベーションに対して処理を行う。
            IActivationPresentation sAp =
                (IActivationPresentation) mp.getSourcePresentation();
            // The first point's Y of the message is used as its position on the source activation
            // when looking up the neighbouring outgoing messages.
            double sply = mp.getAllPoints()[0].y;
            //前後のメッセージを取り出す。
            IMessagePresentation top = sAp.getTopOutMessage(sply);
            IMessagePresentation bottom = sAp.getBottomOutMessage(sply);
            UMessage topMessage = null;
            // A missing neighbour above or below is passed as `null` to
            // `resetPredecessorAndSuccessor`.
            if (top != null) {
                topMessage = top.getMessage();
            }
            UMessage bottomMessage = null;
            if (bottom != null) {
                bottomMessage = bottom.getMessage();
            }
            SimpleMessage sm =
                new SimpleMessage(doc, mp.getMessage());
            sm.resetPredecessorAndSuccessor(topMessage, bottomMessage);
        }
        // After all links are reset, every message on the sequence diagram is renumbered once.
        SequenceDiagramLayoutUtil.numberMessages(
            (USequenceDiagram) getDiagram());
    }

    /**
     * This works from the raw `presentations` array, not the ordered list, and skips non-message
     * entries.
     */
    private List collectMessagesToMove() {
        List targetList = new ArrayList(); //移動に絡むメッセージを取り出す。
        for (int i = 0; i < presentations.length; i++) {

            if (!(presentations[i] instanceof IMessagePresentation)) {
                continue;
            }
            IMessagePresentation tmp = (IMessagePresentation) presentations[i];
            // `contains` checks keep each message in the list at most once, even when several
            // selected messages share chain activations.
            if (!targetList.contains(tmp)) {
                targetList.add(tmp);
            }
            IActivationPresentation tap =
                (IActivationPresentation) tmp.getTargetPresentation();
            List chains = tap.getChainSourceAps();
            Iterator chainIt = chains.iterator();
            while (chainIt.hasNext()) {
                IActivationPresentation ap =
                    (IActivationPresentation) chainIt.next();
                IMessagePresentation m = ap.getActivatorMp();
                // Chain source activations without an activator message contribute nothing.
                if (m != null && !targetList.contains(m)) {
                    targetList.add(m);
                }

            }

        }
        return targetList;
    }
}
