/*
 * Provides the US English texts for broken modelling rules as a java.util.ListResourceBundle. One
 * static table pairs each key with its message, and getContents passes that table to the library,
 * which builds its lookup map from it on the first request. The messages report duplicate or
 * looping relations, name clashes in a namespace, invalid relation and message kinds,
 * state-machine transition rules, the placement of sequence messages, and copy restrictions.
 * Unlike the application messages, no text here carries a {n} placeholder.
 */
package JP.co.obnevio.caddies.jomt.resource.messages;

import java.util.ListResourceBundle;

/**
 * Must stay public and keep its implicit public no-argument constructor, since
 * ResourceBundle.getBundle creates it by reflection for the en_US locale. A key missing here falls
 * through to the parent bundle chain and then to MissingResourceException. Keys are compared
 * exactly, so "Classifier:LoopError" and "GeneralDetected" are separate entries even though their
 * texts are the same.
 */
public class UmlMessage_en_US extends ListResourceBundle {

    /**
     * Each row is a String key followed by its String message, exactly two elements. A null in
     * either place, or a shorter row, makes the first lookup fail while the map is built, and a
     * repeated key would let the later row win. A colon in a key, as in "Package:UniqueNameError",
     * is just part of the key. Several keys share one text, such as the four ":UniqueNameError"
     * keys and "SameNameForbidden", so rewording one leaves the others unchanged. The texts of
     * "SameUseCaseIDExists" and "SameNameDifferentID" end in a label followed by a space.
     */
    public static final Object[][] umlMessages = {

            { "RealizeExists",
                    "The same realization relation already exists." },

            { "GeneralExists",
                    "The same generalization relation already exists." },

            { "GeneralDetected",
                    "A Generalizable relation loop is detected." },

            { "InheritMulti",
                    "Multiple inheritance of classes is not allowed." },

            { "ModelElement:NoNameError",
                    "This model should have a name." },

            { "Package:UniqueNameError",
                    "Same name is forbidden in one Namespace." },

            { "Classifier:UniqueNameError",
                    "Same name is forbidden in one Namespace." },

            { "Attribute:UniqueNameError",
                    "Same name is forbidden in one Namespace." },

            { "Diagram:UniqueNameError",
                    "Same name is forbidden in one Namespace." },

            { "Classifier:MultiInheritance",
                    "Multiple inheritance of classes is not allowed" },

            { "Classifier:LoopError",
                    "A Generalizable relation loop is detected." },

            { "Classifier:LeafError",
                    "Leaf element should not have child element." },

            { "AttributeType",
                    "Attributes need type." },

            { "ParameterType",
                    "Parameters need type." },

            { "MultiInvalid",
                    "Invalid multiplicity." },

            { "ClassInvalid",
                    "Invalid class name(The class doesn't exist in this project)." },

            { "KnobBadLocate",
                    "This knob cannot be here." },

            { "DefaultModify",
                    "Default Package can not be modified." },

            { "DefaultDelete",
                    "You cannot delete Default Package." },

            { "DefaultRename",
                    "You cannot rename Default Package." },

            { "SameNameForbidden",
                    "Same name is forbidden in one Namespace." },

            { "AssociateInvalid",
                    "Invalid Association Relation" },

            { "ObjectInvalid",
                    "Invalid Link Relation" },

            { "DependInvalid",
                    "Invalid Dependency Relation" },

            { "ExtendInvalid",
                    "Invalid Extend Relation" },

            { "InheritInvalid",
                    "Generalization should not be created between these elements." },

            { "IncludeInvalid",
                    "Invalid Include Relation" },

            { "AnchorInvalid",
                    "Invalid Note Anchor Relation" },

            { "RealizeInvalid",
                    "Invalid Realization Relation" },

            { "RefineInvalid",
                    "Invalid Refinement Relation" },

            { "TransitionInvalid",
                    "Invalid Transition Relation" },

            { "MessageInvalid",
                    "Invalid Message" },

            { "ParentMessageInvalid",
                    "Return Message cannot have BranchMessage" },

            { "CreateMessageInvalid",
                    "Invalid CreateMessage" },

            { "DestroyMessageInvalid",
                    "Invalid DestroyMessage" },

            { "ReturnMessageInvalid",
                    "Invalid ReturnMessage" },

            { "InitialStateExists",
                    "InitialState Exists." },

            { "InitialStateTransitionInvalid",
                    "InitialState has no entry Transition." },

            { "InitialStateTransitionHasNoTrigger",
                    "Transitions outgoing InitialStates may not have an event." },

            { "FinalTransitionInvalid",
                    "FinalState has no exit Transition." },

            { "ForkTransitionInvalid",
                    "Fork has one entry Transition." },

            { "ForkTransitionHasNoTrigger",
                    "Transitions outgoing Forks may not have an event." },

            { "ForkTransitionHasNoGuard",
                    "Transitions outgoing Forks may not have a guard." },

            { "JoinTransitionInvalid",
                    "Join has one exit Transition." },

            { "JoinTransitionHasNoTrigger",
                    "Transitions outgoing Joins may not have an event." },

            { "JoinTransitionHasNoGuard",
                    "Transitions outgoing Joins may not have a guard" },

            { "MergeTransitionInvalid",
                    "Merge has one exit Transition." },

            { "MergeTransitionHasNoTrigger",
                    "Transitions outgoing Merges may not have an event." },

            { "MergeTransitionHasNoGuard",
                    "Transitions outgoing Merges may not have a guard." },

            { "DecisionTransitionInvalid",
                    "Decision has one entry Transition." },

            { "DecisionTransitionHasNoTrigger",
                    "Transitions outgoing Decisions may not have an event." },

            { "ActionStateTransitionHasNoTrigger",
                    "Transitions outgoing ActionStates may not have an event." },

            { "StubStateInSubmachineState",
                    "StubState should be in SubMachineState." },

            { "StubTransitionInvalid",
                    "StubState has no Transition to StubState." },

            { "SubmachineStateForbidToSelf",
                    "SubmachineState should be created on another StateChart diagram." },

            { "SubactivityStateForbidToSelf",
                    "SubactivityState should be created on another Activity diagram." },

            { "HistoryExists",
                    "Only one history is allowed in a composite state." },

            { "InitialExists",
                    "Only one initialState is allowed in a composite state." },

            { "MultiMoveWithSwimlane",
                    "Multi-move with Swimlane is not allowed." },

            { "MessageInvalidSenderReceiver",
                    "The sender or receiver of message is invalid." },

            { "CreateMessageTop",
                    "CreateMessage should be the top message." },

            { "DestroyMessageLowest",
                    "DestroyMessage must be created at lowest." },

            { "DestroyMessageCannotBeNested",
                    "DestroyMessage cannot be nested." },

            { "DestroyMessageCannotBeSelf",
                    "DestroyMessage cannot be self." },

            { "MessageCannotBelowTermination",
                    "Message cannot be created below Termination." },

            { "ReturnMessageHasNoActivator",
                    "ReturnMessage cannot be created on activation with no activator." },

            { "ReturnMessageExists",
                    "Only one ReturnMessage is allowed on an activation." },

            { "TerminationExists",
                    "Only one Termination is allowed in an instance." },

            { "SemanticsError",
                    "Semantics Error" },

            { "StructuralError",
                    "Structural Error" },

            { "InitialStateCopyForbidden",
                    "InitialState Exists,Can not Copy." },

            { "HistoryStateCopyForbidden",
                    "HistoryState Exists,Can not Copy." },

            { "StubStateCopyForbidden",
                    "StubState Can not Copy Without SubMachineState." },

            { "ModelInvalid", "Model cannot be created under a package." },

            { "SameUseCaseIDExists",
                    "Same UseCaseID checked, please correct it and merge again!\n" + "UseCase name: " },

            { "SameNameDifferentID",
                    "Same Name but Different ID checked, please correct it and merge again!\n" + "Model name: " },

    };

    /**
     * ListResourceBundle reads this once, on the first lookup through a given bundle instance.
     * Changes made to the rows of umlMessages after that are not seen by that instance.
     */
    public Object[][] getContents() {
        // Returns the static array itself, not a copy, so the library and any direct reader of
        // umlMessages share the same rows.
        return umlMessages;
    }
}
