/*
 * Maps a UStimulus to and from XMI. The static registerRules adds Digester rules that create a
 * UStimulusImp for each Stimulus element and call setSender, setReceiver, setCommunicationLink,
 * setDispatchAction or addArgument with the object built under the matching role element.
 * writeContents goes the other way: after the superclass output it writes each of these references
 * in the UML namespace and skips those that are null. The Class objects the rules need are loaded
 * on first use and kept in static fields.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UStimulus;

import java.util.List;

import org.xml.sax.SAXException;

/**
 * ＸＭＩ入出力（出力）：刺激情報
 */
public class StimulusPersister extends ModelElementXmiWriter {

    /**
     * コンストラクタ。
     * @param element 刺激
     */
    public StimulusPersister(UStimulus element) {
        super(element);
        // Also kept in its own field typed as UStimulus, so writeContents can call the stimulus
        // getters.
        this.element = element;
        elementTag = "Stimulus";
    }

    /**
     * このクラスに登録されたメソッドを呼び出し、
     * デジェスタに登録ルールを登録する。
     */
    public static void registerRules() {

        // Stimulus要素の処理
        digester.addObjectCreate(
                "!*/Stimulus",
                (stimulusClass == null)
                        ? (stimulusClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UStimulusImp"))
                        : stimulusClass);
        // Common rules for "Stimulus" are added right after the rule that creates the object and
        // before the rules for its role elements.
        addCommonRules("Stimulus");

        // Stimulus.sender要素の処理
        digester.addSetNext("!*/Stimulus.sender/?", "setSender",
                ((instanceClass == null)
                ? (instanceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance"))
                : instanceClass).getName());

        // Stimulus.receiver要素の処理
        digester.addSetNext("!*/Stimulus.receiver/?", "setReceiver",
                ((instanceClass == null)
                ? (instanceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance"))
                : instanceClass).getName());

        // Stimulus.communicationLink要素の処理
        digester.addSetNext("!*/Stimulus.communicationLink/?",
                "setCommunicationLink",
                ((linkClass == null)
                ? (linkClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink"))
                : linkClass).getName());

        // Stimulus.dispatchAction要素の処理
        digester.addSetNext("!*/Stimulus.dispatchAction/?",
                "setDispatchAction",
                ((actionClass == null)
                ? (actionClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction"))
                : actionClass).getName());

        // Stimulus.argument要素の処理
        digester.addSetNext("!*/Stimulus.argument/?", "addArgument",
                ((instanceClass == null)
                ? (instanceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance"))
                : instanceClass).getName());

    }

    /**
     * （オーバライド）XMLタグを出力する。
     * @throws org.xml.sax.SAXException SAXまわりに不具合が発生。
     */
    public void writeContents() throws org.xml.sax.SAXException {
        // The superclass output comes first, so the stimulus references follow whatever it writes.
        super.writeContents();

        // Each role tag is this root, a dot and the role name, for example "Stimulus.sender".
        String root = "Stimulus";

        // --- sender ---------------
        String tagName = "sender";
        final UInstance sender = element.getSender();
        // A missing sender produces no element at all rather than an empty one. Receiver, link and
        // action follow the same rule.
        if (sender != null) {
            xmiWriter.startElement("org.omg.xmi.namespace.UML", root + "." + tagName);
            // The type name passed is "Instance" here, "Link" for the communication link and
            // "Action" for the dispatch action.
            XmiWriterBase.writeReference(sender, "Instance");
            xmiWriter.endElement("org.omg.xmi.namespace.UML", root + "." + tagName);
        }

        // --- receiver ---------------
        tagName = "receiver";
        final UInstance receiver = element.getReceiver();
        if (receiver != null) {
            xmiWriter.startElement("org.omg.xmi.namespace.UML", root + "." + tagName);
            XmiWriterBase.writeReference(receiver, "Instance");
            xmiWriter.endElement("org.omg.xmi.namespace.UML", root + "." + tagName);
        }

        // --- communicationLink ---------------
        tagName = "communicationLink";
        final ULink communicationLink = element.getCommunicationLink();
        if (communicationLink != null) {
            xmiWriter.startElement("org.omg.xmi.namespace.UML", root + "." + tagName);
            XmiWriterBase.writeReference(communicationLink, "Link");
            xmiWriter.endElement("org.omg.xmi.namespace.UML", root + "." + tagName);
        }

        // --- dispatchAction ---------------
        tagName = "dispatchAction";
        // The getter is spelled getDispathcAction in UStimulus, while the XMI tag stays
        // "dispatchAction".
        final UAction action = element.getDispathcAction();
        if (action != null) {
            xmiWriter.startElement("org.omg.xmi.namespace.UML", root + "." + tagName);
            XmiWriterBase.writeReference(action, "Action");
            xmiWriter.endElement("org.omg.xmi.namespace.UML", root + "." + tagName);
        }

        // --- argument ---------------
        tagName = "argument";
        final List argument = element.getArguments();
        // A null list writes nothing. Unlike the roles above, root and tagName are passed
        // separately instead of joined.
        if (argument != null) {
            writeInstances(argument, "org.omg.xmi.namespace.UML", root, tagName);
        }
    }

    /**
     * 指定されたクラス名のクラスを読み込む。
     *
     * @param className クラス名。
     * @return                   指定されたクラス名のクラス。
     */
    public static Class loadClass(String className) {
        // Wraps ClassNotFoundException in NoClassDefFoundError, so the conditional expressions in
        // registerRules can call this without a throws clause.
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private UStimulus element;
    /**
     * Each stays null until registerRules first needs it. instanceClass is shared by the sender,
     * receiver and argument rules, so it is loaded only once.
     */
    public static Class stimulusClass;
    public static Class instanceClass;
    public static Class linkClass;
    public static Class actionClass;

}
