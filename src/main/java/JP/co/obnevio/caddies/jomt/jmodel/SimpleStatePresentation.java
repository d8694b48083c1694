package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.TypeChecker;
import unnamed.DrawingUtil;

/**
 * ＜<preliminary>＞
 * <p>
 * USimpleState の表現. ドローイングエディタ上で uml simplestate のように表される。
 * </p>
 * 
 */

public class SimpleStatePresentation extends StatePresentation implements
        ISimpleStatePresentation {

    /**
     * serialVersionUID
     */
    public static final long serialVersionUID = -1104792225784671574L;

    /**
     * The top offset of the name string.
     */
    public static final double NAME_TOP_OFFSET = 5.0;

    /**
     * The baseline of the text of the name string.
     */
    public static final double NAME_BOTTOM_OFFSET = 3.0;

    /**
     * The top of action info.
     */
    public static final double ACTION_TOP_OFFSET = 3.0;

    /**
     * The bottom of action info.
     */
    public static final double ACTION_BOTTOM_OFFSET = 4.0;

    /**
     * The offset between the line of the line separator and the text of the
     * action.
     */
    public static final double LINE_OFFSET = 0.0;

    /**
     * USimpleStateクラス.
     */
    private static Class uSimpleStateClass;

    /**
     * {@inheritDoc}
     */
    public USimpleState getSimpleState() {
        // A model that is not a USimpleState throws ClassCastException.
        return (USimpleState) this.getModel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isValidModel(final UModelElement model) {
        // Any model that is not a USimpleState is rejected before the superclass checks run.
        if (!TypeChecker.isInstance(model,
                uSimpleStateClass == null ? (uSimpleStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState"))
                        : uSimpleStateClass)) {
            return false;
        }
        if (!super.isValidModel(model)) {
            return false;
        }
        return true;
    }

    /**
     * Return the minWidth of this presentation.
     * 
     * @return the min width.
     */
    @Override
    public double getMinWidth() {
        return 90;
    }

    /**
     * Return the minHeight of this presentation.
     * 
     * @return the min height.
     */
    @Override
    public double getMinHeight() {
        return 40;
    }

    /**
     * Get the initial width for this presentation.
     * 
     * @return the default width of this presentation.
     */
    @Override
    public double getDefaultWidth() {

        // 表示ラベルと、エントリー等アクションコードのうち最も幅の広いもので
        // 幅を決める
        final double HORIZONTAL_SPACE = 10.0;
        // The width is 10 + max(action width, name width) + 10, with a floor of 90. For example,
        // name 50 and widest action 120 give 140. A name of 40 with no actions gives 60, which is
        // raised to 90.
        double myDefaultWidth = 0.0;

        // 現在の名前の幅
        double nameWidth = DrawingUtil.stringWidth(this.getFont(), this
                .getName());
        // 現在のアクションの最大幅
        double actionMaxWidth = this.getActionMaxWidth();
        myDefaultWidth = HORIZONTAL_SPACE + Math.max(actionMaxWidth, nameWidth)
                + HORIZONTAL_SPACE;
        return Math.max(myDefaultWidth, this.getMinWidth());
    }

    /**
     * Get the maximum width of the action strings.
     * 
     * @return the maximum action width.
     */
    public double getActionMaxWidth() {
        // Stays 0 when the state has no actions.
        double actionMaxWidth = 0.0;
        List actionList = this.getAllActionInfos();
        for (int i = 0; i < actionList.size(); i++) {
            // Each entry is measured in its drawn form, such as "entry / foo".
            String actionStr = SimpleStatePresentation
                    .getDummyDrawingActionStr((String[]) actionList.get(i));
            double stringWidth = DrawingUtil.stringWidth(this.getFont(),
                    actionStr);
            if (stringWidth > actionMaxWidth) {
                actionMaxWidth = stringWidth;
            }
        }
        return actionMaxWidth;
    }

    /**
     * action info list.
     * 
     * @return List of all action info.
     */
    public List getAllActionInfos() {

        USimpleState simpleState = (USimpleState) this.model;

        // Entries are added as entry, do, exit, then each internal transition as [trigger, guard,
        // effect]. Missing parts become "".
        List actionInfoList = new ArrayList(1);

        // ENTRY, DO, EXIT
        SimpleStatePresentation.createEntryExitDoActionInfos(simpleState,
                actionInfoList);

        List transitionList = simpleState.getInternalTransition();
        for (int i = 0; i < transitionList.size(); i++) {
            String[] infoArray = new String[3];
            UTransition transition = (UTransition) transitionList.get(i);
            if (transition.getTrigger() != null) {
                infoArray[0] = transition.getTrigger().getNameString();
            } else {
                infoArray[0] = "";
            }
            if (transition.getGuard() != null) {
                infoArray[1] = transition.getGuard().getNameString();
            } else {
                infoArray[1] = "";
            }
            if (transition.getEffect() != null) {
                infoArray[2] = transition.getEffect().getNameString();
            } else {
                infoArray[2] = "";
            }
            actionInfoList.add(infoArray);
        }
        // The returned list is read-only, so add() throws UnsupportedOperationException.
        return Collections.unmodifiableList(actionInfoList);
    }

    /**
     * creates action info for entry/exit/do activity.
     * 
     * @param state
     *            the current state.
     * @param actionInfoList
     *            the ArrayList for managing the all action infos
     */
    private static void createEntryExitDoActionInfos(final UState state,
            final List actionInfoList) {

        // The guard slot is always "", so an entry named foo is drawn as "entry / foo".
        if (state.getEntry() != null) {
            String[] infoArray = new String[3];
            infoArray[0] = "entry";
            infoArray[1] = "";
            infoArray[2] = state.getEntry().getNameString();
            actionInfoList.add(infoArray);
        }
        if (state.getDoActivity() != null) {
            String[] infoArray = new String[3];
            infoArray[0] = "do";
            infoArray[1] = "";
            infoArray[2] = state.getDoActivity().getNameString();
            actionInfoList.add(infoArray);
        }
        if (state.getExit() != null) {
            String[] infoArray = new String[3];
            infoArray[0] = "exit";
            infoArray[1] = "";
            infoArray[2] = state.getExit().getNameString();
            actionInfoList.add(infoArray);
        }
    }

    /**
     * 描画用配列から、文字列を生成する. ガードとエフェクトが空文字列のときは描画しない
     * 
     * @param token
     *            the String array (action, guard, effect).
     * @return dummy string
     */
    public static String getDummyDrawingActionStr(final String[] token) {
        // token needs at least three elements, otherwise ArrayIndexOutOfBoundsException is thrown.
        // For example, {"ev","g","act"} gives "ev [g] / act", and {"entry","",""} gives "entry".
        String actionStr = token[0];
        String internalGuardStr = token[1];
        String internalEffectStr = token[2];

        StringBuffer retBuf = new StringBuffer();
        // signal
        if (actionStr != null) {
            retBuf.append(actionStr);
        }

        // internal guard
        if (internalGuardStr != null && !internalGuardStr.equals("")) {
            retBuf.append(" [");
            retBuf.append(internalGuardStr);
            retBuf.append("]");
        }

        // actionexp
        if (internalEffectStr != null && !internalEffectStr.equals("")) {
            retBuf.append(" / ");
            retBuf.append(internalEffectStr);
        }

        return retBuf.toString();
    }

    /**
     * Get the initial height for this presentation.
     * 
     * @return the default height of this presentation.
     */
    @Override
    public double getDefaultHeight() {
        // 現在のステートの名前のサイズ
        String nameStr = this.getName();
        double nameHeight = DrawingUtil.stringHeight(this.getFont(), nameStr);
        // The name block is 5 + nameHeight + 3.
        double minimumHeight = SimpleStatePresentation.NAME_TOP_OFFSET + nameHeight
                + SimpleStatePresentation.NAME_BOTTOM_OFFSET;

        // DrawingEntityのアクションのサイズ
        double actionHeight = SimpleStatePresentation.ACTION_TOP_OFFSET;

        // アクションごとに名前と同じ高さを足す
        int numOfAction = this.getNumOfAction();
        if (numOfAction > 0) {
            // Each action adds one name-height line, with LINE_OFFSET between lines (n - 1 gaps).
            // For example, nameHeight 12 and 2 actions give 3 + 24 = 27, then +4 = 31. Adding the
            // name block's 20 gives 51.
            actionHeight += (nameHeight + LINE_OFFSET) * numOfAction - LINE_OFFSET;
        }
        // With no actions the total is 20 + 3 + 4 = 27, which is raised to the minimum of 40.
        minimumHeight = Math.max(minimumHeight
                + (actionHeight + SimpleStatePresentation.ACTION_BOTTOM_OFFSET),
                this.getMinHeight());
        return minimumHeight;
    }

    /**
     * gets number of actions.
     * 
     * @return number of actions.
     */
    public int getNumOfAction() {
        // The count must match the entries built by getAllActionInfos(): entry, exit and do when
        // present, plus one per internal transition.
        USimpleState state = (USimpleState) this.getModel();
        int count = 0;
        if (state.getEntry() != null) {
            count++;
        }
        if (state.getExit() != null) {
            count++;
        }
        if (state.getDoActivity() != null) {
            count++;
        }
        count = count + state.getInternalTransition().size();
        return count;
    }

    /**
     * Initialize the font used by Simple State <br>
     * if needed.
     * 
     * @return the font.
     */
    @Override
    public Font getFont() {
        // The font is resolved under the "SimpleStatePresentation" key.
        return this.getUsedFont("SimpleStatePresentation");
    }

    /**
     * 指定された名前のクラスをロードする.
     * 
     * @param className
     *            クラス名
     * @return　クラス
     */
    public static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class surfaces as an unchecked NoClassDefFoundError, so callers need no
            // try/catch.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
