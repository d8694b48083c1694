/*
 * Handles keyboard input for a mind map diagram: key presses create topics, reorder or open and
 * close them, move the selection through the topic tree, or type into the topic's in-place text
 * editor. keyPressed picks the case and sets skipTyped so that the following keyTyped ignores
 * shortcut characters, and keyReleased clears the flag again. Named actions are looked up in the
 * map given to the constructor, while reordering and open/close are wrapped in RunEvents and
 * passed to dispatch. Navigation walks parents, same-side siblings and left or right children,
 * ending text editing first unless Shift alone is held. Every selection goes through selectTopic,
 * which replaces a topic hidden by folding and scrolls the view to it.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.MMChangeTopicOrderCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.OpenCloseMMTopicCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JTextArea;

import unnamed.AbstractDiagramView;
import unnamed.AppContext;
import unnamed.AutoScroller;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.MindMapChecker;
import unnamed.MultiLineTextEditor;
import unnamed.RunEvent;
import unnamed.TextAreaAdapter;

/**
 * マインドマップモード。
 */
public class MindMapMode extends DiagramMode {
    /**
     * Maps action names such as "CreateMMTopic" to Swing Action objects; runAction casts each
     * looked-up value to Action and ignores names that are missing.
     */
    private Map actionMap;
    /**
     * Set in keyPressed when a shortcut must not also type its character; keyTyped then returns
     * early, and keyReleased or the next keyPressed resets it.
     */
    private boolean skipTyped = false;
    /**
     * Marks that Enter has just started a sibling topic, so keyTyped clears skipTyped itself after
     * swallowing that one Enter character.
     */
    private boolean creatingBrother = false;

    public MindMapMode(Map map) {
        actionMap = map;
    }

    /**
     * The local editor is the in-place topic text editor, or null when none is among the diagram
     * state items; the inherited diagram editor is therefore reached as this.editor throughout.
     */
    public void keyPressed(KeyEvent ke) {
        int keyCode = ke.getKeyCode();
        String action = null;

        MultiLineTextEditor editor = getTopicEditor();

        // テキスト編集が始まっていない場合は
        // ルートトピックを選択する。
        if(editor == null && (keyCode == KeyEvent.VK_TAB
        || keyCode == KeyEvent.VK_UP
        || keyCode == KeyEvent.VK_DOWN
        || keyCode == KeyEvent.VK_RIGHT
        || keyCode == KeyEvent.VK_LEFT)) {
            // With no text editor present, any navigation key only selects the root topic, so the
            // first arrow or Tab press always lands on the root whatever was selected.
            UMindMapDiagram diagram = (UMindMapDiagram)this.editor.getDiagram();
            selectTopic(diagram.getRoot());
            this.editor.setSelected(true);
            return;
        }

        // Cleared only after the early return above, so each remaining key press starts with typed
        // characters allowed.
        skipTyped = false;
        switch(keyCode) {
        case KeyEvent.VK_ESCAPE:
            // ESCでは何もしない
            break;
        // Insert creates a child topic only when a text editor exists but is not editing; while
        // editing, the key is left alone.
        case KeyEvent.VK_INSERT:
            if(editor != null) {
               if(!editor.isEditing()) {
                   action = "CreateMMTopic";
               }
            }
            break;
        case KeyEvent.VK_UP:
        case KeyEvent.VK_DOWN:
            // Ctrl+Up/Down reorders the topic and breaks out, so it never also navigates; with
            // Shift added, changeTopicOrder does nothing and the event is not consumed.
            if(ke.isControlDown()) {
                changeTopicOrder(ke, keyCode);
                break;
            }
            // trough down
        case KeyEvent.VK_TAB:
        case KeyEvent.VK_RIGHT:
        case KeyEvent.VK_LEFT:
            navigateTopics(ke, keyCode);
            break;
        // Plain Enter on a topic that is not being edited creates the next sibling; skipTyped and
        // creatingBrother stop the matching typed '\n' from reaching the new topic's text.
        case KeyEvent.VK_ENTER:
            if(!isModifiedEnter(ke)) {
                if(editor != null) {
                    if(!editor.isEditing()) {
                        action = "CreateMMBrotherTopic%next";
                        skipTyped = true;
                        creatingBrother = true;
                    }
                }
                break;
            }
            // 修飾キー付きのEnterは他のキーと同じに扱う
        default:
            // Ctrl+C, Ctrl+Alt+C and Ctrl+Shift+C return without consuming the event, only marking
            // the typed character to be skipped so it never enters topic text.
            if(keyCode == KeyEvent.VK_C) {
                if(ke.getModifiers() == (KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK)) {
                    skipTyped = true;
                    return;
                } else if(ke.getModifiers() == (KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK)) {
                    skipTyped = true;
                    return;
                } else if(ke.getModifiers() == KeyEvent.CTRL_MASK) {
                    skipTyped = true;
                    return;
                }
            }
            if((keyCode == KeyEvent.VK_A || keyCode == KeyEvent.VK_V)
               && ke.getModifiers() == KeyEvent.CTRL_MASK) {
                skipTyped = true;
                return;
            }
            // Alt+X alone folds or unfolds through a new OpenCloseMMTopicCommand; the modifier
            // test is an exact match, so Alt+Shift+X falls through to the cases below.
            if(keyCode == KeyEvent.VK_X && ke.getModifiers() == KeyEvent.ALT_MASK) { //open/close
                OpenCloseMMTopicCommand command = new OpenCloseMMTopicCommand();
                dispatch(new RunEvent(ke.getSource(),
                                      ke.getID(),
                                      "OpenCloseMMTopic",
                                      command,
                                      ke.getModifiers()));
                skipTyped = true;
                return;
            }
            // F2 starts editing in replace mode, whereas typing a character starts editing with
            // replace mode off in keyTyped.
            if(keyCode == KeyEvent.VK_F2) {
                if(editor != null) {
                    if(!editor.isEditing()) {
                        editor.setReplaceMode(true);
                        editor.setEditing(true);
                    }
                }
            } else if(ke.isControlDown() && keyCode != KeyEvent.VK_CONTROL) {
                if(ke.getKeyChar() == KeyEvent.CHAR_UNDEFINED) break;
                skipTyped = true;
                return;
            }
        }

        // Only Insert and Enter set an action, so only those presses are consumed here; the other
        // handled cases consume the event themselves or leave it.
        if(action != null) {
            runAction(action);
            // イベントの消費
            ke.consume();
        }
    }

    /**
     * トピックの並び順を変更します。
     */
    private void changeTopicOrder(KeyEvent ke, int keyCode) {
        // Shift+Ctrl+Up/Down is ignored entirely, with no command dispatched and no consume.
        if(ke.isShiftDown()) return;

        MMChangeTopicOrderCommand command = new MMChangeTopicOrderCommand();
        if(keyCode == KeyEvent.VK_UP)
            command.setDirection("UP");
        else
            command.setDirection("DOWN");

        // The command carries only the direction; the source, event id and modifiers are copied
        // from the key event into the RunEvent.
        dispatch(new RunEvent(ke.getSource(),
                              ke.getID(),
                              "ChangeMMTopicOrder",
                              command,
                              ke.getModifiers()));

        ke.consume();
    }

    /**
     * Turns typed characters into topic text: the first character starts editing and replaces the
     * text, later characters go to the text area unless it produced them itself.
     */
    public void keyTyped(KeyEvent ke) {
        // Except after Enter starts a sibling, skipTyped stays set until keyReleased, so every
        // typed event of a held key is dropped.
        if(skipTyped) {
            // 一回スキップする。
            if(creatingBrother) {
                creatingBrother = false;
                skipTyped = false;
            }
            return;
        }

        MultiLineTextEditor editor = getTopicEditor();
        if(editor == null) return;

        String string = "" + ke.getKeyChar();
        // Newline, backspace and Escape characters are never inserted; only Enter and Escape, both
        // counted by isEnterKey, also end editing through the "DgmEditorPressedEnter" action.
        if(string.equals("") || string.equals("\n") || string.equals("\b") || isEscapeKey(ke)) {
            if(isEnterKey(ke)) {
                runAction("DgmEditorPressedEnter");
                // the text is kept, and the editing ends
                editor.setEditing(false);
                ke.consume(); // 受け付けないようにする
            }
            return;
        }

        // The Delete check works because VK_DELETE equals the DEL character, 127.
        if(ke.getKeyChar() == KeyEvent.VK_DELETE) return;
        boolean editing = editor.isEditing();
        // Starting an edit here uses replace mode off, unlike F2; the text set below then holds
        // just the typed character, so editing begins with it.
        if(!editing) {
            editor.setReplaceMode(false);
            editor.setEditing(true);
        }
        // The editor's text adapter, made when editing starts, must be a TextAreaAdapter wrapping
        // a JTextArea, or this cast fails.
        JTextArea textArea = (JTextArea)((TextAreaAdapter)editor.getTextAdapter()).getTextComponent();

        // When editing just started, the key came from the diagram rather than the text area, so
        // the character is written in by hand and focus moved to the text area for the next keys.
        if(!editing) {
            textArea.setText(string);
            textArea.requestFocus();
            ke.consume();
        } else {
            // もし編集中にTextAreaからTypeされたら、すでにtextAreaにテキストが入っているはず。
            if(ke.getSource() != textArea) {
                textArea.append(string);
                ke.consume();
            }
        }
    }

    /**
     * Enterで編集終了か、トピックの改行挿入の時の判定に使用します。
     */
    private boolean isModifiedEnter(KeyEvent ke) {
        if(ke.getKeyChar() == KeyEvent.VK_ENTER &&
           (ke.isControlDown() || ke.isShiftDown() || ke.isAltDown())) {
            return true;
        }
        return false;
    }

    /**
     * Counts Escape as Enter, so both end editing in keyTyped and trigger the repaint in
     * keyReleased.
     */
    private boolean isEnterKey(KeyEvent ke) {
        if((ke.getKeyChar() == KeyEvent.VK_ENTER && !isModifiedEnter(ke))
        || isEscapeKey(ke)) {
            return true;
        }
        return false;
    }

    private boolean isEscapeKey(KeyEvent ke) {
        return ke.getKeyChar() == KeyEvent.VK_ESCAPE;
    }

    /**
     * Builds the ActionEvent with this mode as source and the action's NAME value as command; a
     * name missing from actionMap is a silent no-op.
     */
    private void runAction(String action) {
        Action act = (Action)actionMap.get(action);
        if(act == null) return;

        act.actionPerformed(new ActionEvent(this,
                                            ActionEvent.ACTION_FIRST,
                                            (String)act.getValue(Action.NAME)));
    }

    /**
     * Always clears skipTyped, ending any skipping started by the press; on releasing Enter or
     * Escape while still editing, repaints the view and consumes the event.
     */
    public void keyReleased(KeyEvent ke) {
        skipTyped = false;

        MultiLineTextEditor editor = getTopicEditor();
        if(editor == null) return;

        if(isEnterKey(ke)) {
            if(editor.isEditing()) {
                this.editor.repaintView();
                ke.consume();
            }
            return;
        }
    }

    /**
     * Returns the first MultiLineTextEditor among the diagram state items; null tells callers that
     * no in-place text editor exists yet.
     */
    private MultiLineTextEditor getTopicEditor() {
        for(Object obj : editor.getDiagramState().getItems()) {
            if(obj instanceof MultiLineTextEditor) {
                return (MultiLineTextEditor)obj;
            }
        }
        return null;
    }

    /**
     * トピックをナビゲートします。
     */
    private void navigateTopics(KeyEvent ke, int keyCode) {
        // Works only on mind map diagrams; for any other diagram, arrow keys and Tab do nothing
        // here.
        UDiagram dgm = editor.getDiagram();
        if(!MindMapChecker.isMindMapDiagram(dgm)) return;

        UMindMapDiagram dg = (UMindMapDiagram)dgm;
        UPresentation[] presentations = editor.getSelectedPresentations();

        // Shift must be the only modifier; then text editing is kept and the navigation helpers
        // select further topics instead of moving the selection.
        boolean keepSelection = ke.getModifiers() == KeyEvent.SHIFT_MASK;
        
        // With exactly one topic selected, navigation starts from it; Tab goes to its first child.
        if(presentations.length == 1 && presentations[0] instanceof IMMTopicPresentation) {
            IMMTopicPresentation p = (IMMTopicPresentation)presentations[0];

            if(keyCode == KeyEvent.VK_TAB) {
                selectFirstChild(p, keepSelection);
            } else if(keyCode == KeyEvent.VK_UP) {
                selectPrevious(p, keepSelection);
            } else if(keyCode == KeyEvent.VK_DOWN) {
                selectNext(p, keepSelection);
            } else if(keyCode == KeyEvent.VK_RIGHT) {
                navigateRight(p, keepSelection);
            } else if(keyCode == KeyEvent.VK_LEFT) {
                navigateLeft(p, keepSelection);
            }
        } else {
            // 選択していたものがトピックでないかもしれないので選択してみる。
            List list = new ArrayList();
            for(int i = 0; i < presentations.length; i++) {
                if(presentations[i] instanceof IMMTopicPresentation) {
                    list.add(presentations[i]);
                }
            }
            if(list.size() > 0) {
                if(!keepSelection) {
                    endTextEditing();
                }
                if(keyCode == KeyEvent.VK_UP) {
                    IMMTopicPresentation node = findTopmost(list);
                    selectPrevious(node, keepSelection);
                } else if(keyCode == KeyEvent.VK_DOWN) {
                    IMMTopicPresentation node = findBottommost(list);
                    selectNext(node, keepSelection);
                } else if(keyCode == KeyEvent.VK_RIGHT) {
                    IMMTopicPresentation node = findRightmost(list);
                    navigateRight(node, keepSelection);
                } else if(keyCode == KeyEvent.VK_LEFT) {
                    IMMTopicPresentation node = findLeftmost(list);
                    navigateLeft(node, keepSelection);
                }
            } else {
                if(!keepSelection) {
                    endTextEditing();
                }
                selectTopic(dg.getRoot());
            }
        }
    }

    /**
     * Builds a list of distinct topic locations whose first entry has the smallest x and whose
     * last has the largest; the min-x location goes in first, then each other location is appended
     * if its x exceeds the current last entry, otherwise inserted just before it.
     */
    private List sortedByX(List list) {
        Pnt2d firstLoc = null;
        for(int i = 0; i < list.size(); i++) {
            IMMTopicPresentation p = (IMMTopicPresentation)list.get(i);
            Pnt2d location = p.getLocation();
            if(firstLoc == null) firstLoc = location;
            else if(location.x < firstLoc.x) firstLoc = location;
        }

        // Worked example for x values 5, 2, 8 in list order: start [2]; 5 > 2 appended, giving
        // [2,5]; 2 is already present and skipped; 8 > 5 appended, giving [2,5,8].
        List locations = new ArrayList();
        locations.add(firstLoc);
        for(int i = 0; i < list.size(); i++) {
            IMMTopicPresentation p = (IMMTopicPresentation)list.get(i);
            Pnt2d location = p.getLocation();
            // A location equal to one already collected is skipped, so topics sharing a location
            // add a single entry.
            if(locations.contains(location)) continue;

            if(((Pnt2d)locations.get(locations.size() - 1)).x < location.x) {
                locations.add(location);
            } else {
                locations.add(locations.size() - 1, location);
            }
        }
        return locations;
    }

    /**
     * Same construction as sortedByX on y: the first entry always has the smallest y, and the last
     * entry changes only by appending a larger y, so it holds the largest.
     */
    private List sortedByY(List list) {
        Pnt2d firstLoc = null;
        for(int i = 0; i < list.size(); i++) {
            IMMTopicPresentation p = (IMMTopicPresentation)list.get(i);
            Pnt2d location = p.getLocation();
            if(firstLoc == null) firstLoc = location;
            else if(location.y < firstLoc.y) firstLoc = location;
        }

        List locations = new ArrayList();
        locations.add(firstLoc);
        for(int i = 0; i < list.size(); i++) {
            IMMTopicPresentation p = (IMMTopicPresentation)list.get(i);
            Pnt2d location = p.getLocation();
            if(locations.contains(location)) continue;

            if(((Pnt2d)locations.get(locations.size() - 1)).y < location.y) {
                locations.add(location);
            } else {
                locations.add(locations.size() - 1, location);
            }
        }
        return locations;
    }

    /**
     * Returns the first topic in list order whose location equals the smallest-y entry; callers
     * pass a non-empty list of topics.
     */
    private IMMTopicPresentation findTopmost(List list) {
        List locations = sortedByY(list);
        for(int i = 0; i < list.size(); i++) {
            IMMTopicPresentation p = (IMMTopicPresentation)list.get(i);
            Pnt2d location = p.getLocation();
            if(location.equals(locations.get(0))) {
                return p;
            }
        }
        return null;
    }

    /**
     * Returns the first topic whose location equals the last entry, which has the largest y.
     */
    private IMMTopicPresentation findBottommost(List list) {
        List locations = sortedByY(list);
        for(int i = 0; i < list.size(); i++) {
            IMMTopicPresentation p = (IMMTopicPresentation)list.get(i);
            Pnt2d location = p.getLocation();
            if(location.equals(locations.get(locations.size() - 1))) {
                return p;
            }
        }
        return null;
    }

    /**
     * Returns the first topic whose location equals the largest-x entry.
     */
    private IMMTopicPresentation findRightmost(List list) {
        List locations = sortedByX(list);
        for(int i = 0; i < list.size(); i++) {
            IMMTopicPresentation p = (IMMTopicPresentation)list.get(i);
            Pnt2d location = p.getLocation();
            if(location.equals(locations.get(locations.size() - 1))) {
                return p;
            }
        }
        return null;
    }

    /**
     * Returns the first topic whose location equals the smallest-x entry.
     */
    private IMMTopicPresentation findLeftmost(List list) {
        List locations = sortedByX(list);
        for(int i = 0; i < list.size(); i++) {
            IMMTopicPresentation p = (IMMTopicPresentation)list.get(i);
            Pnt2d location = p.getLocation();
            if(location.equals(locations.get(0))) {
                return p;
            }
        }
        return null;
    }

    /**
     * ファーストチャイルドを選択します。
     */
    private void selectFirstChild(IMMTopicPresentation p, boolean keepSelection) {
        // A topic with no children leaves the selection and text editing unchanged.
        List children = p.getChildren();
        if(children.size() > 0) {
            IMMTopicPresentation firstChild = (IMMTopicPresentation)children.get(0);

            if(!keepSelection) {
                // 編集終了
                endTextEditing();
            }
            selectTopic(firstChild);
        }
    }

    /**
     * 前のトピックを選択します。
     */
    private void selectPrevious(IMMTopicPresentation p, boolean keepSelection) {
        // The root has no parent, so Up on it does nothing; recursion below stops there.
        IMMTopicPresentation parent = p.getParent();
        if(parent == null) {
            return;
        }
        // Only siblings on the same side as p are candidates; if p is not found in that list,
        // index stays 0 and no earlier sibling is chosen.
        List children = parent.getChildren(p.getPosition());
        if(children.size() > 0) {
            int index = 0;
            for(int i = 0; i < children.size(); i++) {
                if(((IMMTopicPresentation)children.get(i)).equals(p)) {
                    index = i;
                    break;
                }
            }
            if(index - 1 >= 0) {
                if(!keepSelection) {
                    // 編集終了
                    endTextEditing();
                }
                selectTopic((IMMTopicPresentation)children.get(index - 1));
                return;
            }

            // index - 1 < 0 の場合、以前の子要素がないので、上か左の最後の子要素を選択する。
            IMMTopicPresentation upper = parent.getPreChildTopic();
            if(upper != null) {
                if(!keepSelection) {
                    // 編集終了
                    endTextEditing();
                }
                IMMTopicPresentation target = upper.getLastChildWithSameHierarchy(p.getTopicIndex());
                selectTopic(target);
                return;
            }
            // Next tries p's getPreRootChildTopic, again matching p's level.
            IMMTopicPresentation left = p.getPreRootChildTopic();
            if(left != null) {
                if(!keepSelection) {
                    // 編集終了
                    endTextEditing();
                }
                IMMTopicPresentation target = left.getLastChildWithSameHierarchy(p.getTopicIndex());
                selectTopic(target);
                return;
            }

            // With no candidate at all, repeats the search from the parent, climbing one level per
            // call until a topic is found or the root is reached.
            selectPrevious(parent, keepSelection);
            return;
        }
        // 上か左の最後の子要素を選択する。
        IMMTopicPresentation upper = p.getPreChildTopic();
        if(upper != null) {
            if(!keepSelection) {
                // 編集終了
                endTextEditing();
            }
            IMMTopicPresentation target = upper.getLastChildWithSameHierarchy(p.getTopicIndex());
            selectTopic(target);
        } else {
            selectPrevious(parent, keepSelection);
        }
    }

    /**
     * 次のトピックを選択します。
     */
    private void selectNext(IMMTopicPresentation p, boolean keepSelection) {
        // Mirrors selectPrevious downward: next same-side sibling first, then following topics at
        // p's level, then climbing through ancestors.
        IMMTopicPresentation parent = p.getParent();
        if(parent == null) {
            return;
        }
        List children = parent.getChildren(p.getPosition());
        if(children.size() > 0) {
            int index = 0;
            for(int i = 0; i < children.size(); i++) {
                if(((IMMTopicPresentation)children.get(i)).equals(p)) {
                    index = i;
                    break;
                }
            }
            if(index + 1 < children.size()) {
                if(!keepSelection) {
                    // 編集終了
                    endTextEditing();
                }
                selectTopic((IMMTopicPresentation)children.get(index + 1));
                return;
            }
            // index + 1 >= children.size() の場合、以降の子要素がないので、
            // ルートトピック以降の子要素を選択する。
            IMMTopicPresentation upper = p.getNextChildTopic();
            if(upper != null) {
                if(!keepSelection) {
                    // 編集終了
                    endTextEditing();
                }
                IMMTopicPresentation target = upper.getFirstChildWithSameHierarchy(p.getTopicIndex());
                selectTopic(target);
                return;
            }

            // Walks up the ancestors, asking each for getNextChildTopic; the first found yields
            // its first topic at p's level, and reaching a null parent ends the search with
            // nothing selected.
            IMMTopicPresentation target = null;
            while(true) {
                if(target != null) return;
                target = parent.getNextChildTopic();
                if(target != null) {
                    if(!keepSelection) {
                        // 編集終了
                        endTextEditing();
                    }
                    upper = target.getFirstChildWithSameHierarchy(p.getTopicIndex());
                    selectTopic(upper);
                    return;
                } else {
                    parent = parent.getParent();
                }
                if(parent == null) break;
            }
            return;
        }
        // ルートトピック以降の子要素を選択する。
        IMMTopicPresentation upper = p.getNextChildTopic();
        if(upper != null) {
            if(!keepSelection) {
                // 編集終了
                endTextEditing();
            }
            IMMTopicPresentation target = upper.getFirstChildWithSameHierarchy(p.getTopicIndex());
            selectTopic(target);
        } else {
            selectNext(parent, keepSelection);
        }
    }

    /**
     * 右側のトピックに遷移します。
     */
    private void navigateRight(IMMTopicPresentation p, boolean keepSelection) {
        // For a right-side topic, plain Right selects its first child and stops; with Shift, each
        // child is selected and its subtree walked recursively.
        if(p.getPosition().equals("right")) {
            List list = p.getChildren();
            for(int i = 0; i < list.size(); i++) {
                IMMTopicPresentation child = (IMMTopicPresentation)list.get(i);
                if(!keepSelection) {
                    // 編集終了
                    endTextEditing();
                }
                selectTopic(child);
                if(!keepSelection && i == 0) {
                    return;
                }
                navigateRight(child, keepSelection);
            }
            return;
        }
        // A topic on neither side uses only its right-side children.
        if(!p.getPosition().equals("left")) {
            List list = p.getChildren("right");
            for(int i = 0; i < list.size(); i++) {
                IMMTopicPresentation child = (IMMTopicPresentation)list.get(i);
                if(!keepSelection) {
                    // 編集終了
                    endTextEditing();
                }
                selectTopic(child);
                if(!keepSelection && i == 0) {
                    return;
                }
                navigateRight(child, keepSelection);
            }
            return;
        }
        // current position is left
        IMMTopicPresentation parent = p.getParent();
        if(!keepSelection) {
            // 編集終了
            endTextEditing();
        }
        selectTopic(parent);
        if(keepSelection) {
            navigateRight(parent, keepSelection);
        }
    }

    /**
     * 左側のトピックに遷移します。
     */
    private void navigateLeft(IMMTopicPresentation p, boolean keepSelection) {
        // A right-side topic moves back to its parent, with no further walk even when Shift is
        // held.
        if(p.getPosition().equals("right")) {
            IMMTopicPresentation parent = p.getParent();
            if(!keepSelection) {
                // 編集終了
                endTextEditing();
            }
            selectTopic(parent);
            return;
        }
        if(p.getPosition().equals("left")) {
            List list = p.getChildren();
            for(int i = 0; i < list.size(); i++) {
                IMMTopicPresentation child = (IMMTopicPresentation)list.get(i);
                if(!keepSelection) {
                    // 編集終了
                    endTextEditing();
                }
                selectTopic(child);
                if(!keepSelection && i == 0) {
                    return;
                }
                navigateLeft(child, keepSelection);
            }
            return;
        }

        // A topic on neither side uses only its left-side children, selecting the first one or,
        // with Shift, walking them all.
        List list = p.getChildren("left");
        for(int i = 0; i < list.size(); i++) {
            IMMTopicPresentation child = (IMMTopicPresentation)list.get(i);
            if(!keepSelection) {
                // 編集中を終了する。
                endTextEditing();
            }
            selectTopic(child);
            if(!keepSelection && i == 0) {
                return;
            }
            navigateLeft(child, keepSelection);
        }
    }

    /**
     * テキストの編集を終了します。
     */
    private void endTextEditing() {
        // Does nothing in read-only mode or without an active view; a DiagramEditor view has its
        // canvas cleaned up, any other view is asked to update.
        if(!AppContext.readOnlyMode) {
            AbstractDiagramView diaV = AppContext.currentProject.getActiveView();
            if(diaV != null) {
                if(diaV instanceof DiagramEditor) {
                    ((DiagramEditor)diaV).getDiagramCanvas().cleanup();
                } else {
                    diaV.onUpdate();
                }
            }
        }
    }

    /**
     * トピックを選択します。フォールドされたトピックの場合は親を選択します。
     */
    private void selectTopic(IMMTopicPresentation p) {
        // A topic not shown because of folding is swapped for its parent, or for the root when it
        // has none; only one step up is taken.
        if(!p.isShowWithFolded()) {
            IMMTopicPresentation parent = p.getParent();
            if(parent != null) {
                p = parent;
            } else {
                UMindMapDiagram diagram = (UMindMapDiagram)editor.getDiagram();
                p = diagram.getRoot();
            }
        }
        editor.selectPresentation(p);
        centerView(editor);
    }

    /**
     * 選択したプレゼンテーションを中央に表示する。
     */
    private void centerView(DiagramEditor diagramEditor) {
        // The centre of the last selected topic wins; with no topic selected, the point stays at
        // 0,0 before conversion.
        if(diagramEditor == null) {
            return;
        }
        double minX = 0;
        double minY = 0;
        
        UPresentation[] selected = diagramEditor.getSelectedPresentations();
        for (int i = 0; i < selected.length; i++) {
            if (!(selected[i] instanceof IMMTopicPresentation)) {
                continue;
            }
            IMMTopicPresentation topic = (IMMTopicPresentation)selected[i];
            minX = topic.getCenterX();
            minY = topic.getCenterY();
        }
        // The centre is converted through the inherited converter before the AutoScroller scrolls
        // to the selection with it.
        minX = converter.convertX(minX);
        minY = converter.convertY(minY);
        AutoScroller scroller = new AutoScroller(diagramEditor);
        scroller.scrollToPresentations(selected,minX,minY);
    }
}
