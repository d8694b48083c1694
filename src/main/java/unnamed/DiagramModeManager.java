/*
 * Lazily created singleton that switches the active diagram editor between input modes.
 * activateMode and activateSetMode clear the editor state, selection and highlights and repaint.
 * They then hand over to setActiveMode or setActiveSetMode, which drop every handler, build the
 * mode class by reflection, push it and record a name on the editor's mode view.
 * resetSelectionMode, and the five methods that forward to it, return to DefaultSelectionMode
 * unless the caller asks to preserve the mode or the mode view is named "lock". The last four
 * methods pass values to the editor's grid visibility and snap-to-grid.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jcontrol.mode.DiagramMode;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

public class DiagramModeManager {
   private static DiagramModeManager instance;

   private DiagramModeManager() {
   }

   /**
    * Creates the instance on the first call and returns the same one after that.
    */
   public static DiagramModeManager getInstance() {
      if(instance == null) {
         instance = new DiagramModeManager();
      }
      return instance;
   }

   public void activateMode(String mode) {
      DiagramEditor editor = AppContext.currentProject.getActiveEditor();
      DiagramCanvas canvas = editor.getDiagramCanvas();
      DiagramEditorState state = editor.getDiagramState();
      // Clears the previous mode's feedback, selection and highlights before the new handler is
      // installed, so none of it stays on the canvas.
      state.reset();
      canvas.clearSelection();
      canvas.clearHighlights();
      canvas.repaintCanvas();
      this.setActiveMode(editor, mode, true);
   }

   public void activateSetMode(String setMode) {
      DiagramEditor editor = AppContext.currentProject.getActiveEditor();
      DiagramCanvas canvas = editor.getDiagramCanvas();
      DiagramEditorState state = editor.getDiagramState();
      state.reset();
      canvas.clearSelection();
      canvas.clearHighlights();
      canvas.repaintCanvas();
      this.setActiveSetMode(editor, setMode, true);
   }

   private void applyMode(String modeName, DiagramEditor editor) {
      DiagramElementView sys = editor.getModeView();
      sys.setName(modeName);
   }

   public void setActiveMode(DiagramEditor editor, String mode, boolean isLock) {
      editor.clearHandlers();
      InputHandler modePoint = this.createMode(mode, editor);
      // setDiagramName is only called when a handler was created, so DefaultSelectionMode or an
      // unloadable mode leaves the editor's diagram name as it was.
      if(modePoint != null) {
         editor.pushHandler(modePoint);
         editor.setDiagramName(mode);
      }
      // With isLock false the mode view is named "DefaultSelectionMode", even though the requested
      // handler has been pushed.
      if(isLock) {
         this.applyMode(mode, editor);
      } else {
         this.applyMode("DefaultSelectionMode", editor);
      }
   }

   public void setActiveSetMode(DiagramEditor editor, String mode, boolean isLock) {
      editor.clearHandlers();
      InputHandler modePoint = this.createMode(mode, editor);
      if(modePoint != null) {
         editor.pushHandler(modePoint);
         editor.setDiagramName(mode);
      }
      if(isLock) {
         // The "SetMode%" prefix gives the mode view a name that differs from the one a plain
         // activation of the same mode sets.
         this.applyMode("SetMode%" + mode, editor);
      } else {
         this.applyMode("DefaultSelectionMode", editor);
      }
   }

   public void resetSelectionMode(boolean isPreserve) {
      DiagramEditor editor = AppContext.currentProject.getActiveEditor();
      if(editor == null) {
         return;
      } else {
         DiagramElementView sys = editor.getModeView();
         boolean locked = sys.hasName("lock");
         // Example: isPreserve false and a mode view not named "lock" reset the state and install
         // DefaultSelectionMode; in every other case nothing changes.
         if(!isPreserve && !locked) {
            // the finished mode's feedback, such as the frame of the lane drawn in, goes with it
            editor.getDiagramState().reset();
            // createMode returns null for "DefaultSelectionMode", so this leaves the editor with
            // no handler pushed.
            this.setActiveMode(editor, "DefaultSelectionMode", false);
         }

      }
   }

   /** Same as resetSelectionMode: after a creation the editor goes back to selection. */
   public void refresh(boolean isPreserve) {
      resetSelectionMode(isPreserve);
   }

   /** Same as resetSelectionMode. */
   public void refreshSelection(boolean isPreserve) {
      resetSelectionMode(isPreserve);
   }

   /** Same as resetSelectionMode. */
   public void selectCreated(boolean isPreserve) {
      resetSelectionMode(isPreserve);
   }

   /** Same as resetSelectionMode. */
   public void updateSelection(boolean isPreserve) {
      resetSelectionMode(isPreserve);
   }

   /** Same as resetSelectionMode. */
   public void applySelection(boolean isPreserve) {
      resetSelectionMode(isPreserve);
   }

   /**
    * Repaints the canvas of the active editor when it shows the given diagram.
    */
   public void repaint(UDiagram diagram) {
      DiagramEditor editor = AppContext.currentProject.getActiveEditor();
      if(editor != null && editor.getDiagram() == diagram) {
         editor.getDiagramCanvas().repaintCanvas();
      }
   }

   // Mode classes are looked up by their simple name in the mode package
   private InputHandler createMode(String mode, DiagramEditor editor) {
      // Null and "DefaultSelectionMode" both mean no handler. Any other name X is loaded as
      // JP.co.obnevio.caddies.jomt.jcontrol.mode.X through its no-argument constructor. Load
      // failures are printed and give null, and so does a class that is not an InputHandler.
      if(mode == null) {
         return null;
      } else {
         Object modePoint = null;
         if(mode.equals("DefaultSelectionMode")) {
            return null;
         } else {
            String className = "JP.co.obnevio.caddies.jomt.jcontrol.mode." + mode;

            try {
               Class modeClass = Class.forName(className);
               if(modeClass == null) {
                  return null;
               }

               modePoint = modeClass.newInstance();
            } catch (Exception err) {
               err.printStackTrace();
               return null;
            }

            if(!(modePoint instanceof InputHandler)) {
               return null;
            } else {
               // DiagramMode instances get the editor before they are pushed.
               if(modePoint instanceof DiagramMode) {
                  ((DiagramMode)modePoint).setEditor(editor);
               }
               return (InputHandler)modePoint;
            }
         }
      }
   }

   /**
    * The flag is passed to the editor as grid visibility; a null editor is ignored.
    */
   public void setDirty(DiagramEditor editor, boolean dirty) {
      if(editor != null) {
         editor.setGridVisible(dirty);
      }
   }

   public boolean isReady() {
      DiagramEditor editor = AppContext.currentProject.getActiveEditor();
      // False when no editor is active.
      boolean isReady = false;
      if(editor != null) {
         isReady = editor.isGridVisible();
      }
      return isReady;
   }

   public void setLocked(DiagramEditor editor, boolean selecting) {
      if(editor != null) {
         // The flag is passed to the editor as snap-to-grid.
         editor.setSnapToGrid(selecting);
      }
   }

   public boolean isSelecting() {
      // False when no editor is active; otherwise the editor's snap-to-grid state.
      boolean isSelect = false;
      DiagramEditor editor = AppContext.currentProject.getActiveEditor();
      if(editor != null) {
         isSelect = editor.isSnapToGrid();
      }
      return isSelect;
   }
}
