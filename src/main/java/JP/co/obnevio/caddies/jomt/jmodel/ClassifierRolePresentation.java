/*
 * Lays out the head figure of a classifier role and the vertical lifeline below it, and keeps the
 * role's client presentations (activations, a termination mark and other attached presentations)
 * aligned with that lifeline. Sizes come from the label font, the notation type and stereotype
 * visibility. The lifeline starts at the bottom centre of the head and runs down by
 * lifelineLength, which is saved and restored through the state table. Most queries scan
 * getClients(), filter them with a lazily loaded interface Class, and pick the topmost or lowest
 * activation by Y, optionally skipping activations tied to given messages. resize moves the
 * clients onto the lifeline, and updateLifeline stretches the lifeline to the lowest activation
 * and then repositions the termination.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;

import unnamed.TypeChecker;
import unnamed.DrawingUtil;

/**
 * ClassifierRole Presentation
 *
 */
public class ClassifierRolePresentation extends ObjectPresentation
        implements IClassifierRolePresentation {

    /** serialVersionUID */
    public static final long serialVersionUID = 2251032349573330057L;

    /** Lifelineの長さ */
    private double lifelineLength = 0;

    /** 初期Y座標(in pixel) */
    public static final double INITIAL_Y_COORDINATE = 30;

    /**
     * Extra length kept below the bottom of the lowest activation when updateLifeline extends a
     * lifeline that has no termination.
     */
    public static final double LIFELINE_OFFSET = 15;

    /** 既定のオブジェクト図形の幅 */
    private static final double DEFAULT_WIDTH = 90;

    /**
     * Fixed icon height used by getDefaultHeight when notation type 2 has a valid custom icon; the
     * label height is added below it.
     */
    public static final double ICON_DEFAULT_HEIGHT = 60;

    /**
     * Fixed icon width returned by getDefaultWidth under the same notation type 2 and valid custom
     * icon condition.
     */
    public static final double ICON_DEFAULT_WIDHT = 60;

    /** termination presentation class */
    public static Class terminationPresentationClass;

    /** activation presentation class */
    public static Class activationPresentationClass;

    /** jomt presentation class */
    public static Class jomtPresentationClass;

    //////////////////////////////////////////////////////////////////////

    /**
     * ClassifierRole Presentation クラスのインスタンスを構築します。
     */
    public ClassifierRolePresentation() {
        super();

        // Size is set after super() so the notation state is already in place; the initial height
        // is getMinHeight, i.e. INITIAL_Y_COORDINATE (30).
        setWidth(getInitialWidth());
        setHeight(getInitialHeight());
    }

    //////////////////////////////////////////////////////////////////////

    public double getMinWidth() {
        // The stereotypes width is the narrowest the head may become; both left and right resize
        // limits reuse this value.
        return getStereotypesWidth();
    }

    public double getMinHeight() {
        // Minimum height reuses INITIAL_Y_COORDINATE, so a head is never resized below 30 pixels;
        // getMinResizeDownHeight falls back to it when auto-resize is off.
        return INITIAL_Y_COORDINATE;
    }

    /**
     * オブジェクトの初期の幅を取得します。
     *
     * @return オブジェクトの初期の幅
     */
    public double getInitialWidth() {
        // Icon notation starts at the object icon's width; every other notation starts at
        // DEFAULT_WIDTH (90).
        return isIconNotation() ? getObjectIconWidth()
                : DEFAULT_WIDTH;
    }

    public double getInitialHeight() {
        return getMinHeight();
    }

    /**
     * オブジェクトの既定の幅を取得します。
     *
     * @return オブジェクトの既定の幅
     */
    public double getDefaultWidth() {
        // Notation type 2 with a valid custom icon fixes the width at 60. Otherwise the current
        // width is kept, widened to fit stereotypes plus a 20-pixel margin when they are shown:
        // width 90 with stereotypes 100 wide gives max(90, 120) = 120.
        if (notationType == 2 && isValidCustomIcon()) {
            return ICON_DEFAULT_WIDHT;
        } else {
            if (stereotypeVisibility) {
                return Math.max(
                        getWidth(), getStereotypesWidth() + 20.0);
            } else {
                return getWidth();
            }
        }
    }

    /**
     * オブジェクトの既定の高さを取得します。
     *
     * @return オブジェクトの既定の高さ
     */
    public double getDefaultHeight() {
        // Only the custom icon case is handled here; every other notation defers to the superclass
        // default height.
        if (notationType == 2 && isValidCustomIcon()) {
            // Icon height plus the wrapped label height, so the name fits below the 60-pixel icon.
            return ICON_DEFAULT_HEIGHT + getNameHeight();
        }
        return super.getDefaultHeight();
    }

    public double getNameHeight() {
        // The label height is measured with the same wrapping rule as any other string, so a
        // narrower head gives a taller name area.
        return getMultiLineStringHeight(getLabel());
    }

    /**
     * 指定された文字列の格納に必要な高さを取得します。
     * オブジェクト図形の高さとのサイズ調整に際して使用されます。
     *
     * @return 指定された文字列の格納に必要な高さ
     */
    public double getMultiLineStringHeight(String str) {
        // Notation type 0 reserves a 20-pixel margin before wrapping; for example a width of 90
        // wraps text at 70, while other notations wrap at the full width.
        double lineWrapWidth
                = getNotationType()
                == 0
                ? getWidth() - 20.0
                : getWidth();
        // Height is one line's height times the wrapped line count from DrawingUtil; with a
        // 14-pixel line and 3 lines this gives 42.
        return getSingleLineHeight(str)
                * DrawingUtil.countLines(getFont(), str,
                        lineWrapWidth);
    }

    public int getLineCount(String str) {
        // Null or empty text counts as zero lines and is never measured.
        if (str == null || str.equals("")) {
            return 0;
        }
        // Width of the whole text on a single line, before any wrapping.
        double stringWidth = DrawingUtil.stringWidth(
                getFont(), str);
        // The line count uses isIconNotation for its margin rule (full width for icons, width
        // minus 20 otherwise), not the notationType == 0 test used for heights.
        double totalLineWidth = isIconNotation() ?
                getWidth() : getWidth()
                        - 20.0;
        // Truncating division plus one: text 150 wide in a 70-wide area gives (int)2.14 + 1 = 3
        // lines, and text exactly 140 wide also gives 3.
        return (int) (stringWidth / totalLineWidth) + 1;
    }

    /**
     * 指定された文字列の格納に必要な高さを計算します。
     * (テキストの自動折り返しが行われない場合の高さを計算します)
     *
     * @param str 文字列
     * @return 文字列の高さ(in logical unit)
     */
    private double getSingleLineHeight(String str) {
        // Height of the text with no wrapping, which getMultiLineStringHeight multiplies by the
        // line count.
        return DrawingUtil.stringHeight(getFont(), str);
    }

    /**
     * Returns the first client that implements ITerminationPresentation, or null when none is
     * attached.
     */
    public ITerminationPresentation getTermination() {
        ITerminationPresentation terminationP = null;
        for (Object client : getClients()) {
            // The ternary stores the loaded Class in the static field on first use, so later calls
            // skip the lookup; classForName turns a missing class into NoClassDefFoundError.
            if (TypeChecker.isInstance(client, terminationPresentationClass == null ?
                    terminationPresentationClass = ClassifierRolePresentation.classForName(
                            "JP.co.obnevio.caddies.jomt.jmodel.ITerminationPresentation")
                    : terminationPresentationClass)) {
                terminationP = (ITerminationPresentation) client;
                break;
            }
        }
        return terminationP;
    }

    /**
     * UPresentationの [配置、サイズ]を変更します。
     */
    public void resize() {
        // With suppressResize set, neither the size adjustment nor the relayout of attached
        // presentations runs.
        if (suppressResize) {
            return;
        }

        // 大きさ調整
        super.resize();

        // 子ノートや、活性に[位置、大きさ]を合わせる
        movePresentationsOnClassifierRole();
    }

    /**
     * Centres the termination on the lifeline end: lifeline x 100 and a termination 20 wide gives
     * x 90; the y centre is getLifelineMaxY.
     */
    public void updateTermination() {
        // 終了消滅を取得
        ITerminationPresentation termination = getTermination();

        // 終了消滅が存在する場合、設定
        if (termination != null) {

            // ライフライン上に配置
            double termX = getLifelineLocX() - termination.getWidth() / 2.0;
            // Relies on lifelineLength being current, so updateLifeline sets the length before
            // calling this.
            double termY = getLifelineMaxY() - termination.getHeight() / 2.0;
            // Nothing is done when no termination client exists.
            termination.setLocation(new Pnt2d(termX, termY));
        }
    }

    /**
     * Shifts every client so that the topmost on-role activation is centred on the lifeline and
     * does not start above the bottom of the head; without an on-role activation nothing moves.
     */
    public void movePresentationsOnClassifierRole() {
        // ClassifierRoleLocation X座標を取得
        double lifelineX = getLifelineLocX();
        // The lifeline top is the bottom edge of the head, which is the highest Y an activation
        // may start at.
        double lifelineY = getLifelineLocY();

        // Activation Source Client
        List clients = getClients();

        // ClassifierRole上の活性の最上位を取得
        IActivationPresentation topAPnonD = getMinActivationP(clients);
        // 本来最上位というものはないはずなのでnullの場合もあり得る。
        if (topAPnonD != null) {
            // The vertical shift only ever pushes clients down; activations already below the head
            // keep their Y offset.
            double activationMoveY = 0.0;
            // 最上位の活性がライフラインの開始位置より上にある場合、その分だけ下に移動
            if (lifelineY > topAPnonD.getLocation().y) {
                activationMoveY = lifelineY - topAPnonD.getLocation().y;
            }

            // Horizontal shift that centres the top activation: lifeline x 145, activation x 130,
            // width 10 gives 145 - 130 - 5 = 10.
            double acitivationMoveX = lifelineX - topAPnonD.getLocation().x
                    - topAPnonD.getWidth() / 2.0;

            // One vector is shared across the loop and its y is rewritten for each activation.
            Vec2d activationMovement = new Vec2d(acitivationMoveX, activationMoveY);

            // Each client is cast to IJomtPresentation before its type is tested, so every client
            // must implement that interface.
            for (Object o : clients) {
                IJomtPresentation aClient = (IJomtPresentation) o;
                if (TypeChecker.isInstance(aClient, activationPresentationClass == null ?
                        activationPresentationClass = ClassifierRolePresentation.classForName(
                                "JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation")
                        : activationPresentationClass)) {
                    IActivationPresentation roleClient = (IActivationPresentation) aClient;
                    // Destroyだけの活性の場合、Y座標を移動しない
                    if (!roleClient.isOnClassifierRole()
                            && roleClient.getFather() == this) {
                        // Activations that are not on the role but are owned by this role only
                        // move sideways.
                        activationMovement.y = 0;
                    } else {
                        // Resets y for every other activation, because an earlier iteration may
                        // have set it to 0.
                        activationMovement.y = activationMoveY;
                    }
                    // The activation created by a create message is placed directly under the head
                    // instead of being shifted with the rest.
                    if (roleClient.isTargetApOfCreateMsg()) {
                        // ClassifierRoleが生成された時、
                        // activationとClassifierRoleのY位置合わせを行う。
                        IMessagePresentation createMp = getIncomingCreateMsg();
                        // The create message's source activation belongs to the sender; its
                        // owner's bottom edge decides how far down this head goes.
                        IActivationPresentation source
                                = (IActivationPresentation) createMp.getSourcePresentation();
                        double sourceLifelineMaxy = source.getFather().getMaxY();
                        // When the sender's bottom is lower than this head's centre, the head
                        // moves down so its centre lines up with it.
                        if (sourceLifelineMaxy > getCenterY()) {
                            setLocation(new Pnt2d(location.x, sourceLifelineMaxy - getHeight() / 2.0));
                        }

                        // X位置は常に合わせる
                        double lifeLX = lifelineX - roleClient.getWidth() / 2.0;
                        // getMaxY is read after the head may have moved, so the created activation
                        // follows the new head position.
                        double lifeLY = getMaxY();
                        roleClient.setLocation(new Pnt2d(lifeLX, lifeLY));
                    } else {
                        roleClient.move(activationMovement);
                    }
                } else {
                    // Non-activation clients move by the shared vector as it stands after the
                    // previous iterations.
                    aClient.move(activationMovement);
                }
            }
        }
    }

    /**
     * Returns the first create message among the incoming messages of this role's create
     * activation, or null when either is missing.
     */
    private IMessagePresentation getIncomingCreateMsg() {
        IActivationPresentation createAp = getCreateActivation();
        if (createAp != null) {
            List<IMessagePresentation> messages = createAp.getAllIncomeMessages();
            for (IMessagePresentation mp : messages) {
                if (mp.isCreateMsgPresentation()) {
                    return mp;
                }
            }
        }
        return null;
    }

    /**
     * Picks the on-role activation with the smallest location.y; the strict comparison keeps the
     * first of equal candidates, and null is returned when none qualifies.
     */
    private IActivationPresentation getMinActivationP(List clients) {
        double min = Double.MAX_VALUE;
        IActivationPresentation minAP = null;
        for (Object o : clients) {
            // Each client is cast to IUPresentation before the activation type test.
            IUPresentation aClient = (IUPresentation) o;

            if (TypeChecker.isInstance(aClient, activationPresentationClass == null ?
                    activationPresentationClass = ClassifierRolePresentation.classForName(
                            "JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation")
                    : activationPresentationClass)) {
                IActivationPresentation roleClient = (IActivationPresentation) aClient;
                // Destroyだけの活性の場合、考慮しない
                // Classifierrole等を接触しない場合も考慮しない
                if (roleClient.isOnClassifierRole()) {
                    double clientMinY = roleClient.getLocation().y;
                    if (clientMinY < min) {
                        min = clientMinY;
                        minAP = roleClient;
                    }
                }
            }
        }
        return minAP;
    }

    /**
     * First client activation that is the target of a create message, or null.
     */
    public IActivationPresentation getCreateActivation() {
        IActivationPresentation create = null;
        for (Object client : getClients()) {
            if (TypeChecker.isInstance(client, activationPresentationClass == null ?
                    activationPresentationClass = ClassifierRolePresentation.classForName(
                            "JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation")
                    : activationPresentationClass)) {
                IActivationPresentation activation = (IActivationPresentation) client;
                if (activation.isTargetApOfCreateMsg()) {
                    create = activation;
                    break;
                }
            }
        }
        return create;
    }

    /**
     * First client activation that is the target of a destroy message, or null.
     */
    public IActivationPresentation getDestroyActivation() {
        IActivationPresentation destroy = null;
        for (Object client : getClients()) {
            if (TypeChecker.isInstance(client, activationPresentationClass == null ?
                    activationPresentationClass = ClassifierRolePresentation.classForName(
                            "JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation")
                    : activationPresentationClass)) {
                IActivationPresentation activation = (IActivationPresentation) client;
                if (activation.isTargetApOfDestroyMsg()) {
                    destroy = activation;
                    break;
                }
            }
        }
        return destroy;
    }

    /**
     * 主なActivationの中(createを除く), 最上位のActivationPresentationを取得する。
     *
     * @return 主なActivationの中(createを除く), 最上位のActivationPresentation
     */
    public IActivationPresentation getTopestNonCreateActivation() {
        // Starting at Double.MAX_VALUE lets any real Y win the first comparison.
        double min = Double.MAX_VALUE;
        IActivationPresentation minAP = null;
        // Clients
        for (Object aClient : getClients()) {
            if (TypeChecker.isInstance(aClient, activationPresentationClass == null ?
                    activationPresentationClass = ClassifierRolePresentation.classForName(
                            "JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation")
                    : activationPresentationClass)) {
                IActivationPresentation roleClient = (IActivationPresentation) aClient;
                // Create targets are skipped so the result is the topmost ordinary activation that
                // moveActivationBlowCreateAct can place the create activation against.
                if (!roleClient.isTargetApOfCreateMsg()) {
                    if (roleClient.isOnClassifierRole()) {
                        double clientMinY = roleClient.getLocation().y;
                        if (clientMinY < min) {
                            min = clientMinY; // 最小値を更新
                            minAP = roleClient; // 最小値の活性を取得
                        }
                    }
                }
            }
        }
        return minAP;
    }

    /**
     * 主なActivationの中(createを除く), 最上位のActivationPresentationを取得する。
     * 指定したメッセージに関わっているアクティベーションを除外する
     * @params mps メッセージ
     * @return 主なActivationの中(createを除く), 最上位のActivationPresentation
     */
    public IActivationPresentation getTopestNonCreateActivation(IMessagePresentation[] mps) {
        // Same search as the no-argument version, with activations for which exclude(mps) is true
        // removed first.
        double min = Double.MAX_VALUE;
        IActivationPresentation minAP = null;
        // Clients
        for (Object aClient : getClients()) {
            if (TypeChecker.isInstance(aClient, activationPresentationClass == null ?
                    activationPresentationClass = ClassifierRolePresentation.classForName(
                            "JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation")
                    : activationPresentationClass)) {
                IActivationPresentation roleClient = (IActivationPresentation) aClient;
                // exclude is tested before the other filters, so an excluded create or off-role
                // activation is simply ignored.
                if (!roleClient.exclude(mps)) {
                    if (!roleClient.isTargetApOfCreateMsg()) {
                        if (roleClient.isOnClassifierRole()) {
                            double clientMinY = roleClient.getLocation().y;
                            if (clientMinY < min) {
                                min = clientMinY; // 最小値を更新
                                minAP = roleClient; // 最小値の活性を取得
                            }
                        }
                    }
                }
            }
        }
        return minAP;
    }

    /**
     * 主なActivationの中, 最上位のActivationPresentationを取得する。
     * createの活性がある場合はそれを最上位とするので、
     * createとは区別が必要な場合、<code>getTopestNonCreateActivation()</code> を使用してください。
     *
     * @return 主なActivationの中, 最上位のActivationPresentation
     */
    public IActivationPresentation getTopestActivation() {
        // Unlike the non-create search, this one does not check isOnClassifierRole.
        double min = Double.MAX_VALUE;
        IActivationPresentation minAP = null;
        // Clients
        for (Object aClient : getClients()) {
            if (TypeChecker.isInstance(aClient, activationPresentationClass == null ?
                    activationPresentationClass = ClassifierRolePresentation.classForName(
                            "JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation")
                    : activationPresentationClass)) {
                IActivationPresentation roleClient = (IActivationPresentation) aClient;
                // A create target ends the loop and is returned even if an activation higher up
                // was already found.
                if (roleClient.isTargetApOfCreateMsg()) {
                    minAP = roleClient;
                    break;
                } else {
                    double clientMinY = roleClient.getLocation().y;
                    if (clientMinY < min) {
                        min = clientMinY; // 最小値を更新
                        minAP = roleClient; // 最小値の活性を取得
                    }
                }
            }
        }
        return minAP;
    }

    /**
     * 主なActivationの中, 最上位のActivationPresentationを取得する。
     * createの活性がある場合はそれを最上位とするので、
     * createとは区別が必要な場合、<code>getTopestNonCreateActivation()</code> を使用してください。
     * 指定したメッセージに関わっているアクティベーションを除外する
     * @params mps メッセージ
     * @return 主なActivationの中, 最上位のActivationPresentation
     */
    public IActivationPresentation getTopestActivation(IMessagePresentation[] mps) {
        double min = Double.MAX_VALUE;
        IActivationPresentation minAP = null;
        // Clients
        for (Object aClient : getClients()) {
            if (TypeChecker.isInstance(aClient, activationPresentationClass == null ?
                    activationPresentationClass = ClassifierRolePresentation.classForName(
                            "JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation")
                    : activationPresentationClass)) {
                IActivationPresentation roleClient = (IActivationPresentation) aClient;
                // Excluded activations are skipped before the create check, so an excluded create
                // activation never short-circuits the search.
                if (roleClient.exclude(mps)) {
                    continue;
                }
                if (roleClient.isTargetApOfCreateMsg()) {
                    minAP = roleClient;
                    break;
                } else {
                    double clientMinY = roleClient.getLocation().y;
                    if (clientMinY < min) {
                        min = clientMinY; // 最小値を更新
                        minAP = roleClient; // 最小値の活性を取得
                    }
                }
            }
        }
        return minAP;
    }

    /**
     * Collects client activations whose top lies above yValue and that are not in the given list;
     * a new list is returned and the argument is not changed.
     */
    public List getActivationTopOfY(double yValue, List activations) {
        List list = new ArrayList();
        for (Object client : getClients()) {
            if (TypeChecker.isInstance(client, activationPresentationClass == null ?
                    activationPresentationClass = ClassifierRolePresentation.classForName(
                            "JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation")
                    : activationPresentationClass)) {
                IActivationPresentation ap = (IActivationPresentation) client;
                if (ap.getLocation().y < yValue) {
                    if (!activations.contains(ap)) {
                        list.add(ap);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns the on-role activation whose top (getMinY) is largest; since value starts at 0,
     * activations with a top at or above 0 are never chosen, and null is returned if none qualify.
     */
    public IActivationPresentation getLowestMinYActivation() {
        double value = 0;
        IActivationPresentation lowestMinActivationP = null;

        // Clients
        for (Object aClient : getClients()) {
            if (TypeChecker.isInstance(aClient, activationPresentationClass == null ?
                    activationPresentationClass = ClassifierRolePresentation.classForName(
                            "JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation")
                    : activationPresentationClass)) {
                IActivationPresentation tempActivationP = (IActivationPresentation) aClient;

                if (tempActivationP.isOnClassifierRole()) {
                    double curr = tempActivationP.getMinY();

                    if (curr > value) {
                        value = curr;
                        lowestMinActivationP = tempActivationP;
                    }
                }
            }
        }
        return lowestMinActivationP;
    }

    /**
     * 主なActivationの中(指定したメッセージに関わっているアクティベーションは除く), 最下位のActivationPresentationを取得する。
     * @params mps メッセージ
     * @return 主なActivationの中, 最下位のActivationPresentation
     */
    public IActivationPresentation getLowestMinYActivation(IMessagePresentation[] mps) {
        // Same as the no-argument version, with activations matched by exclude(mps) skipped.
        double value = 0;
        IActivationPresentation lowestMinActivationP = null;

        // Clients
        for (Object aClient : getClients()) {
            if (TypeChecker.isInstance(aClient, activationPresentationClass == null ?
                    activationPresentationClass = ClassifierRolePresentation.classForName(
                            "JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation")
                    : activationPresentationClass)) {
                IActivationPresentation tempActivationP = (IActivationPresentation) aClient;
                if (tempActivationP.exclude(mps)) {
                    continue;
                }
                if (tempActivationP.isOnClassifierRole()) {
                    double curr = tempActivationP.getMinY();

                    if (curr > value) {
                        value = curr;
                        lowestMinActivationP = tempActivationP;
                    }
                }
            }
        }
        return lowestMinActivationP;
    }

    /**
     * A destroy target is returned at once; otherwise the activation with the largest getMaxY
     * wins, on or off the role, and null is returned when no activation has a bottom above 0.
     */
    public IActivationPresentation getLowestMaxYActivation() {
        // 存在しない場合もあり得る

        double value = 0;
        IActivationPresentation lowestMaxActivationP = null;

        // Clients
        for (Object aClient : getClients()) {
            if (TypeChecker.isInstance(aClient, activationPresentationClass == null ?
                    activationPresentationClass = ClassifierRolePresentation.classForName(
                            "JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation")
                    : activationPresentationClass)) {
                IActivationPresentation tempActivationP = (IActivationPresentation) aClient;
                // Because of the break, a destroy target wins even over a lower activation found
                // earlier in the client list.
                if (tempActivationP.isTargetApOfDestroyMsg()) {
                    lowestMaxActivationP = tempActivationP;
                    break;
                }

                double curr = tempActivationP.getMaxY();
                if (curr > value) {
                    value = curr;
                    lowestMaxActivationP = tempActivationP;
                }
            }
        }
        return lowestMaxActivationP;
    }

    /**
     * 主なActivationの中(指定したメッセージに関わっているアクティベーションは除く)、最下位のActivationPresentationを取得する。
     * @params mps メッセージ
     * @return 主なActivationの中、最下位のActivationPresentation
     */
    public IActivationPresentation getLowestMaxYActivation(IMessagePresentation[] mps) {
        // 存在しない場合もあり得る

        double value = 0;
        // Same rule as the no-argument version, after activations matched by exclude(mps) are
        // dropped.
        IActivationPresentation lowestMaxActivationP = null;

        // Clients
        for (Object aClient : getClients()) {
            if (TypeChecker.isInstance(aClient, activationPresentationClass == null ?
                    activationPresentationClass = ClassifierRolePresentation.classForName(
                            "JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation")
                    : activationPresentationClass)) {
                IActivationPresentation tempActivationP = (IActivationPresentation) aClient;
                if (tempActivationP.exclude(mps)) {
                    continue;
                }
                // The exclusion runs first, so an excluded destroy activation cannot end the
                // search.
                if (tempActivationP.isTargetApOfDestroyMsg()) {
                    lowestMaxActivationP = tempActivationP;
                    break;
                }

                double curr = tempActivationP.getMaxY();
                if (curr > value) {
                    value = curr;
                    lowestMaxActivationP = tempActivationP;
                }
            }
        }
        return lowestMaxActivationP;
    }

    /**
     * destroy方向のメッセージ接触しない活性OR主活性の中、最下位のActivationPresentationを取得します。
     *
     * @return destroy方向のメッセージ接触しない活性の中、最下位のActivationPresentation
     */
    public IActivationPresentation getLowestMaxYNonDestroyActivation() {
        // Lowest bottom among on-role activations that are not destroy targets;
        // moveActivationAboveDestroyAct uses it as the base to place the destroy activation
        // against.
        double value = 0;
        IActivationPresentation lowestMaxActivationP = null;

        // Clients
        for (Object aClient : getClients()) {
            if (TypeChecker.isInstance(aClient, activationPresentationClass == null ?
                    activationPresentationClass = ClassifierRolePresentation.classForName(
                            "JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation")
                    : activationPresentationClass)) {
                IActivationPresentation tempActivationP = (IActivationPresentation) aClient;
                if (!tempActivationP.isTargetApOfDestroyMsg()) {
                    if (tempActivationP.isOnClassifierRole()) {
                        double curr = tempActivationP.getMaxY();
                        if (curr > value) {
                            value = curr;
                            lowestMaxActivationP = tempActivationP;
                        }
                    }
                }
            }
        }
        return lowestMaxActivationP;
    }

    /**
     * destroy方向のメッセージ接触しない活性OR主活性の中(指定したメッセージを除く)、最下位のActivationPresentationを取得します。
     * @params mps メッセージ
     * @return destroy方向のメッセージ接触しない活性の中、最下位のActivationPresentation
     */
    public IActivationPresentation getLowestMaxYNonDestroyActivation(IMessagePresentation[] mps) {
        // Same search as the no-argument version, with activations matched by exclude(mps) skipped
        // before the other tests.
        double value = 0;
        IActivationPresentation lowestMaxActivationP = null;

        // Clients
        for (Object aClient : getClients()) {
            if (TypeChecker.isInstance(aClient, activationPresentationClass == null ?
                    activationPresentationClass = ClassifierRolePresentation.classForName(
                            "JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation")
                    : activationPresentationClass)) {
                IActivationPresentation tempActivationP = (IActivationPresentation) aClient;
                if (tempActivationP.exclude(mps)) {
                    continue;
                }
                if (!tempActivationP.isTargetApOfDestroyMsg()) {
                    if (tempActivationP.isOnClassifierRole()) {
                        double curr = tempActivationP.getMaxY();
                        if (curr > value) {
                            value = curr;
                            lowestMaxActivationP = tempActivationP;
                        }
                    }
                }
            }
        }
        return lowestMaxActivationP;
    }

    /**
     * 通常のメッセージを出す前の処理。 クリエートされた活性と消滅された活性以外の場所に他のメッセージが出す時だけ有効です。
     */
    public void moveNormalMsgBlowCreateAboveDestroy() {
        // クリエートされた活性が通常の活性の下に移動けられば
        moveActivationBlowCreateAct();
        // 消滅された活性が通常の活性の上に移動けられば
        moveActivationAboveDestroyAct();
    }

    /**
     * 常にクリエートされた活性を通常の活性の下に配置します。
     */
    public void moveActivationBlowCreateAct() {
        // The move is made only when both a create activation and a non-create base activation
        // exist.
        IActivationPresentation createA = getCreateActivation();
        if (createA != null) {
            // The topmost non-create activation is the reference the created activation is moved
            // against.
            IActivationPresentation baseA = getTopestNonCreateActivation();
            if (baseA != null) {
                createA.moveTargetPsOfCreateMsg(baseA);
            }
        }
    }

    /**
     * 常に消滅された活性を通常の活性の上に配置します。
     */
    public void moveActivationAboveDestroyAct() {
        // Without a termination there is no destroy activation to place, so nothing changes.
        ITerminationPresentation termination = getTermination();
        if (termination == null) {
            return;
        }
        // The destroy activation comes from the termination's related activation rather than from
        // getDestroyActivation.
        IActivationPresentation destroyA = termination.getRelatedAp();
        if (destroyA != null) {
            // The base is the lowest activation that is neither a destroy target nor off the role.
            IActivationPresentation baseA = getLowestMaxYNonDestroyActivation();
            if (baseA != null) {
                destroyA.moveTargetPsOfDestroyMsg(baseA);
            }
        }
    }

    //////////////////////////////////////////////////////////////////////
    public double getLifelineLength() {
        // Length below the lifeline top; 0 means the lifeline adds nothing to getBoundsRect.
        return lifelineLength;
    }

    public void setLifelineLength(double newValue) {
        // Calls setChanged before the field is written so observers notified later see the new
        // length.
        setChanged();
        lifelineLength = newValue;
    }

    public void setLifeLength(String newValue) {
        // Double.parseDouble throws NumberFormatException for non-numeric text and
        // NullPointerException for null.
        setLifelineLength(Double.parseDouble(newValue));
    }

    public double getLifelineLocX() {
        // The lifeline runs down the horizontal centre of the head: location x 100 and width 90
        // give 145.
        return getLocation().x + getWidth() / 2.0;
    }

    public double getLifelineLocY() {
        // The lifeline starts at the bottom edge of the head.
        return getLocation().y + getHeight();
    }

    public Pnt2d getLifelineLocation() {
        return new Pnt2d(getLifelineLocX(), getLifelineLocY());
    }

    /**
     * Invalid presentations ignore notifications; valid ones update through the superclass with a
     * null argument, then pass the original argument on to their own observers.
     */
    public void update(Observable o, Object arg) {

        // 有効の場合
        if (isValid()) {
            super.update(o, null);
            notifyObservers(arg);
        }
    }

    /**
     * lifelineの最小長さを取得します。
     *
     * @return lifelineの最小長さ
     */
    public double getLifelineMinLength() {
        // The lifeline is at least 25 long and grows to reach the bottom of every activation: a
        // lifeline starting at 60 with an activation ending at 200 needs 140.
        double minLifelineLength = 25.0;
        double lifelineLocY = getLifelineLocY();
        // メッセージ発信または着信する場合、Lifelineの延ばす距離取得
        for (Object o : getClients()) {
            // The cast to IJomtPresentation happens before the activation test, so every client
            // must implement it.
            IJomtPresentation client = (IJomtPresentation) o;
            if (TypeChecker.isInstance(client, activationPresentationClass == null ?
                    activationPresentationClass = ClassifierRolePresentation.classForName(
                            "JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation")
                    : activationPresentationClass)) {
                IActivationPresentation tempAP = (IActivationPresentation) client;
                minLifelineLength = Math.max(
                        tempAP.getMaxY() - lifelineLocY, minLifelineLength);
            }
        }
        return minLifelineLength;
    }

    // Layerのdepthをの一括変更
    public void setDepth(int newDepth) {
        // Client達もすべて変更する
        for (Object client : getClients()) {
            // Clients are set one layer below the head (newDepth - 1) and notified before the
            // head's own depth changes.
            if (TypeChecker.isInstance(client, jomtPresentationClass == null ?
                    jomtPresentationClass = ClassifierRolePresentation.classForName(
                            "JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation")
                    : jomtPresentationClass)) {
                IJomtPresentation jomtP = (IJomtPresentation) client;
                jomtP.setDepth(newDepth - 1);
                jomtP.notifyObservers(null);
            }
        }
        super.setDepth(newDepth);
    }

    /**
     * 頂部に整列
     */
    public void alignToTop() {
        // Keeps x and moves the head's top to INITIAL_Y_COORDINATE (30).
        setLocation(new Pnt2d(getLocation().x, INITIAL_Y_COORDINATE));
    }

    /**
     * ライフラインを含む外接矩形を取得します。
     */
    public Rectangle2d getBoundsRect() {
        // When a lifeline length is set, the superclass rectangle is widened to include the
        // lifeline's end point.
        Rectangle2d rect = super.getBoundsRect();
        if (lifelineLength > 0) {
            Pnt2d loc = getLifelineLocation();
            rect.add(loc.x, loc.y + lifelineLength);
        }
        return rect;
    }

    /**
     * Scans all clients without stopping early and reports whether any termination is attached.
     */
    public boolean hasTermination() {
        boolean exist = false;
        for (Object client : getClients()) {
            if (TypeChecker.isInstance(client, terminationPresentationClass == null ?
                    terminationPresentationClass = ClassifierRolePresentation.classForName(
                            "JP.co.obnevio.caddies.jomt.jmodel.ITerminationPresentation")
                    : terminationPresentationClass)) {
                exist = true;
            }
        }
        return exist;
    }

    public static double getSpaceBetweenCpAndLifeline() {
        // Fixed gap of 5 between a presentation and the lifeline.
        return 5.0;
    }

    public double getLifelineMaxY() {
        // Lower end of the lifeline: its top plus the stored length.
        return getLifelineLocY() + getLifelineLength();
    }

    public double getMinLifelineMaxY() {
        // Lowest point the lifeline must reach, from the head bottom plus the minimum length that
        // covers all activations.
        return getMaxY() + getLifelineMinLength();
    }

    /**
     * Lifeline長さを更新する
     * <p>
     * destoryノードがある時 -> Maxy位置のならわせる。 destoryノードがない時 -> activationのbottom
     * から15離したMEASUREだけのばす。
     */
    public void updateLifeline() {
        // With a lowest destroy activation, the lifeline is set to end exactly at its bottom, even
        // if that makes it shorter. Otherwise it only grows: with no termination, a lifeline
        // starting at 60 and a lowest bottom of 200 becomes 155 when its end is above 215. With a
        // termination, it grows to the bottom, and the termination is moved afterwards.
        IActivationPresentation lowestAP = getLowestMaxYActivation();
        if (lowestAP != null) {
            // Length needed to reach the bottom of the chosen activation from the lifeline top.
            double needLength = lowestAP.getMaxY() - getLifelineLocY();
            if (lowestAP.isTargetApOfDestroyMsg()) {
                setLifelineLength(needLength);
                updateTermination();
            } else {
                if (getTermination() == null) {
                    // The 15-pixel offset leaves room below the last activation when no
                    // termination closes the lifeline.
                    if (getLifelineMaxY() < lowestAP.getMaxY() + LIFELINE_OFFSET) {
                        setLifelineLength(needLength + LIFELINE_OFFSET);
                    }
                } else {
                    if (getLifelineMaxY() < lowestAP.getMaxY()) {
                        setLifelineLength(needLength);
                        updateTermination();
                    }
                }
            }
        }
    }

    /**
     * ペイントオブジェクトの状態を格納します。
     *
     * @param table 格納するステートテーブル
     */
    public void storeState(Hashtable table) {
        // Stored under "lifelinelength", the same key restoreState reads, before the superclass
        // stores its own entries.
        table.put("lifelinelength", new Double(lifelineLength));
        super.storeState(table);
    }

    /**
     * ペイントオブジェクトの状態を復元します。
     *
     * @param table 復元するステートテーブル
     */
    public void restoreState(Hashtable table) {
        // Flags a change up front because restoring may replace the length and inherited state.
        setChanged();

        Object o = null;
        // A missing key leaves the current length unchanged; a stored value that is not a Double
        // throws ClassCastException.
        if ((o = table.get("lifelinelength")) != null) {
            lifelineLength = ((Double) o).doubleValue();
        }

        super.restoreState(table);
    }

    /**
     * プレゼンテーションの複製を作成します。
     *
     * @return このプレゼンテーションの複製。
     * @exception OutOfMemoryError 新しいインスタンスを生成するだけの十分なメモリがない場合。
     */
    public Object clone() {
        // Copying is left entirely to the superclass.
        return super.clone();
    }

    /**
     * For every activation on this role, follows its activating message back to the sending
     * activation, adds that activation's owning role to the list once, and repeats the search from
     * there; the passed list is filled in place and returned.
     */
    public List getChainCRpsOfRelatedActivator(List presentations) {
        // 親から活性化を取得する
        for (Object o : getClients()) {
            IUPresentation client = (IUPresentation) o;

            if (!TypeChecker.isInstance(client, activationPresentationClass == null ?
                    activationPresentationClass = ClassifierRolePresentation.classForName(
                            "JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation")
                    : activationPresentationClass)) {
                continue;
            }

            // 親から活性化を取得する
            IActivationPresentation ap = (IActivationPresentation) client;
            // Activations with no activating message add nothing.
            IMessagePresentation mp = ap.getActivatorMp();
            if (mp != null) {
                // Only a source that is itself an activation is followed; any other source is
                // ignored.
                IUPresentation sourceP = mp.getSourcePresentation();
                // 活性化の場合在るべきだけど
                if (TypeChecker.isInstance(sourceP, activationPresentationClass == null ?
                        activationPresentationClass = ClassifierRolePresentation.classForName(
                                "JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation")
                        : activationPresentationClass)) {
                    IActivationPresentation pAp = (IActivationPresentation) sourceP;
                    // 親の活性化からその所有者のクラスロールを取得
                    IClassifierRolePresentation pCr = pAp.getFather();
                    // The contains check keeps a role from being listed twice when several chains
                    // reach it.
                    if (!presentations.contains(pCr)) {
                        presentations.add(pCr);
                    }
                    // 再帰
                    pAp.getChainCRpsOfRelatedActivator(presentations);
                }
            }
        }
        return presentations;
    }

    //////////////////////////////////////////////////////////////////////
    // IResizableCasette implements
    //////////////////////////////////////////////////////////////////////

    /**
     * 上方向にサイズ調整可能な最大の高さを取得します。
     */
    public double getMaxResizeUpHeight() {
        // In icon notation only the part below the icon counts, so the icon height is subtracted
        // from the current height.
        return isIconNotation() ? (getHeight()
                - getObjectIconHeight()) : getHeight();
    }

    /**
     * 左方向にサイズ調整可能な最小の幅を取得します。
     */
    public double getMinResizeLeftWidth() {
        // Left and right resizing share the stereotype-based minimum width.
        return getMinWidth();
    }

    /**
     * 右方向にサイズ調整可能な最小の幅を取得します。
     */
    public double getMinResizeRightWidth() {
        return getMinWidth();
    }


    /**
     * 上方向にサイズ調整可能な最小の高さを取得します。
     */
    public double getMinResizeUpHeight() {
        // Same value as getMaxResizeUpHeight: the current height, minus the icon height in icon
        // notation.
        return isIconNotation() ? (getHeight()
                - getObjectIconHeight()) : getHeight();
    }

    /**
     * 下方向にサイズ調整可能な最大の高さを取得します。
     */
    public double getMaxResizeDownHeight() {
        // With auto-resize on, downward resizing stops at the default height (minus the icon
        // height for icons); with it off, Integer.MAX_VALUE leaves it unbounded.
        if (getAutoResize()) {
            return isIconNotation() ? getDefaultHeight()
                    - getObjectIconHeight() : getDefaultHeight();
        } else {
            return (double) Integer.MAX_VALUE;
        }
    }


    /**
     * 下方向にサイズ調整可能な最小の高さを取得します。
     */
    public double getMinResizeDownHeight() {
        if (getAutoResize()) {
            return isIconNotation() ? getDefaultHeight()
                    - getObjectIconHeight() : getDefaultHeight();
        } else {
            // With auto-resize off, the head may shrink down to the 30-pixel minimum height.
            return getMinHeight();
        }
    }

    /**
     * 名前が１行に収まるように幅を合わせます。
     */
    public void adjustToOneLine() {
        // Acts only on heads shorter than 44 with auto-resize enabled, and only in icon notation.
        if (getHeight() < 44.0 && doAutoResize) {
            if (isIconNotation()) {
                double currentWidth = getWidth();
                double requiredWidth
                        = DrawingUtil.stringWidth(getFont(), getLabel());
                if (requiredWidth > currentWidth) {
                    // Widens to the label width plus 1 and shifts x left by half the growth to
                    // keep the head centred: width 60 and a label 80 wide give width 81 and x
                    // moved left by 10.
                    setWidth(requiredWidth + 1);
                    location.x
                            = location.x - (requiredWidth - currentWidth) / 2.0;
                }
            }
        }
    }

    //////////////////////////////////////////////////////////////////////

    public Font getFont() {
        // The font is looked up under the key "ClassifierRolePresentation", and both width and
        // height measurements use it.
        return getUsedFont("ClassifierRolePresentation");
    }

    /**
     * クラス名からクラスを取得します。
     */
    public static Class classForName(String className) {
        try {
            // Used by the lazy Class lookups above to load each presentation interface once by
            // name.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // The checked ClassNotFoundException becomes NoClassDefFoundError, so callers need no
            // try block and a missing interface fails at first use.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

} //////////////////////////// ClassifierRole Presentation class
