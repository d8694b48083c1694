/*
 * Renders UML diagrams into image files, with subclasses supplying the format through the abstract
 * hooks at the end: format name, buffer type, background, encoder, extension and file filter.
 * execute first checks that ImageIO has a writer for the format name. It then either exports the
 * active editor's diagram to a file chosen in a save dialog, or, in multi mode, lets the user pick
 * diagrams and a base directory. In multi mode each diagram goes through a temporary editor to a
 * path built from its namespace chain. exportDiagram crops to the selection or the whole diagram,
 * renders into a BufferedImage with a 10-unit margin, optionally keeps a backup of an existing
 * file, and writes the result; failures are reported to the user, not thrown.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.ComponentView;
import unnamed.DiagramDrawingPanel;
import unnamed.DiagramEditor;
import unnamed.DiagramPaneAdapter;
import unnamed.ExplorerFrame;
import unnamed.GraphicsAdapter;
import unnamed.DesktopHandle;
import unnamed.PresentationHelper;
import unnamed.ProjectFileFilter;
import unnamed.ResourceLoader;
import unnamed.SelectionDialog;
import unnamed.StrokedFigure;
import unnamed.ViewportTransform;

/**
 * ダイアグラムを画像ファイルに出力するコマンド。
 */
public abstract class JudeToImageCommand extends BaseCommand {

	/**
	 * Only setMultiMode changes this field, and only to true. It decides both how output paths are
	 * found and whether a base directory is prepended.
	 */
	private boolean multiMode = false;

	/**
	 * The argument after "%" in the command name.
	 */
	public void setArgument(String argument) {
	    // Only the argument "multi", in any letter case, turns multi mode on. Any other value,
	    // including null, leaves the current mode as it is.
	    setMultiMode(argument);
	}

	public void setMultiMode(String mode) {
		if ((mode != null) && (mode.equalsIgnoreCase("multi"))) {
			multiMode = true;
		}
	}

	public void execute() {
		// 出力形式の ImageWriter が存在するかチェック
		boolean isAvailable = false;
		String formatName = getFormatName();
		String[] writerNames = ImageIO.getWriterFormatNames();
		for (int i = 0; i < writerNames.length; i++) {
			// The match is exact and case-sensitive, so the subclass's format name must appear
			// among the writer names as written; with no match the command ends silently.
			if (writerNames[i].equals(formatName)) {
				isAvailable = true;
				break;
			}
		}
		if (!isAvailable) {
			return;
		}

		List selectedDiagrams;
		if (multiMode) {
			JFrame frame =
				(JFrame) ((ComponentView) AppContext.currentProject
					.getManagementView().getMainFrame()).getComponent();
			SelectionDialog dialog = createChooser(frame);
			dialog.setSize(600, 500);
			dialog.setLocationRelativeTo(frame);
			dialog.setVisible(true);

			// Cancel, or confirming an empty selection, ends the command before the directory
			// dialog is shown.
			if (!dialog.isConfirmed()) {
				return;
			} else {
				selectedDiagrams = dialog.getSelectedItems();
				if (selectedDiagrams.isEmpty()) {
					return;
				}
			}

			final String baseDir = chooseDirectory();
			// chooseDirectory returns an empty string when its dialog is not approved.
			if (baseDir.equals("")) {
				return;
			}
			Iterator itr = selectedDiagrams.iterator();

			while (itr.hasNext()) {
				UDiagram diagram = (UDiagram) itr.next();
				DiagramEditor view = createView(diagram);
				// Each temporary editor is cleaned up right after its export, including when
				// exportDiagram returned early without writing.
				exportDiagram(view, baseDir);
				view.cleanup();
			}
		} else {
			DiagramEditor activeDiagramView =
				AppContext.currentProject.getActiveEditor();
			if (activeDiagramView == null) {
				return;
			}
			// In single mode getOutputPath already yields an absolute path, and exportDiagram
			// reads the second argument only in multi mode.
			exportDiagram(activeDiagramView, null);

		}
	}

	private String chooseDirectory() {
		String workingDirectory = AppContext.getWorkingDirectory();
		JFileChooser dialog = new JFileChooser(workingDirectory);
		dialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		dialog.setApproveButtonToolTipText(ResourceLoader.getInstance()
				.getString("JudeToJavaSelectDirectryTitle"));

		if (dialog.showDialog(
				((ComponentView) AppContext.currentProject
						.getManagementView().getMainFrame()).getComponent(),
				ResourceLoader.getInstance().getString("JudeToJavaSelectTitle")) != JFileChooser.APPROVE_OPTION) {
			return "";
		}

		final File javaDir = dialog.getSelectedFile();
		// The trailing separator lets exportDiagram simply prepend this to a relative path such as
		// "M/p/Main.png".
		String ret = javaDir.getAbsolutePath() + File.separator;

		// 新しい作業ディレクトリを設定
		AppContext.setWorkingDirectory(javaDir.getAbsolutePath());

		return ret;
	}

	private SelectionDialog createChooser(JFrame owner) {
		SelectionDialog dialog = new ExplorerFrame(owner);
		// localize falls back to the key itself when the resource lookup throws
		// MissingResourceException.
		dialog.setTitle(localize("MultiDiagramImageChooser"));
		return dialog;
	}

	private String localize(String label) {
		try {
			return ResourceLoader.getInstance().getString(label);
		} catch (MissingResourceException ex) {
			return label;
		}
	}

	/**
	 * Creates a view for a diagram. The view is used temporarily for exporting
	 * a diagram and then cleaned up.
	 */
	private DiagramEditor createView(UDiagram modelObject) {
		DiagramViewInfo viewInfo =
			new DiagramViewInfo(modelObject, new ViewportTransform());
		DesktopHandle listener =
			AppContext.currentProject.getManagementView().getDesktop();
		DiagramEditor view = new DiagramEditor(viewInfo, listener);
		view.getWindow().setAllEnabled(false);
		// view.cleanup() is called when export is finished.
		return view;
	}

	private void exportDiagram(
		DiagramEditor editor,
		String generation) {

		DiagramDrawingPanel diagramPane =
			(DiagramDrawingPanel) ((DiagramPaneAdapter) editor
					.getDiagramCanvas()).getComponent();

		/*
		 * code meant for cropping the diagram to the current selected
		 * presentations
		 */
		UPresentation[] selection = editor.getSelectedPresentations();
		// With nothing selected the whole diagram is exported; otherwise the image is cropped to
		// the bounding rectangle of the selected presentations.
		if (selection == null || selection.length == 0) {
			selection =
				(UPresentation[]) editor.getDiagram().getPresentations().toArray(
					new UPresentation[0]);
		}
		Rectangle2D bounds = PresentationHelper.getBoundingRect(selection);
		/* end crop to selection */

		double lefttm = 10;
		double uppertm = 10;

		// Example: bounds at (50, 30) sized 200.4 by 99.6 give offsets (40, 20) and a page of 220
		// by 120. Each size is rounded and widened by the margin on both sides, and never drops
		// below 10.
		double offsetX = bounds.getX() - lefttm;
		double offsetY = bounds.getY() - uppertm;
		int pageWidth =
			Math.max(10, (int) (Math.round(bounds.getWidth()) + lefttm * 2));
		int pageHeight =
			Math.max(10, (int) (Math.round(bounds.getHeight()) + uppertm * 2));

		String outputFilename = getOutputPath(editor);
		// null means the save dialog was not approved or overwriting was declined.
		if (outputFilename == null) {
			return;
		}
		if (multiMode) {
			// generation is the base directory ending in a separator. Missing parent directories
			// are created, and the export stops if the parent path is an existing file.
			outputFilename = generation + outputFilename;
			File outputDir = (new File(outputFilename)).getParentFile();
			if (!outputDir.exists()) {
				outputDir.mkdirs();
			}
			if (outputDir.exists() && outputDir.isFile()) {
				return;
			}
		}

		// バッファを作り、それを絵を書く部分の対象にする。
		try {
			BufferedImage image =
				new BufferedImage(pageWidth, pageHeight, getImageType());
			Graphics2D imageGraphics = image.createGraphics();

			StrokedFigure presentation =
				editor
						.getDiagramState()
						.getDiagram()
						.getBackgroundFigure();
			// With a white background the buffer is filled first. Otherwise the background figure
			// is made fully transparent for the render and set back to 1.0 afterwards.
			if (!usesWhiteBackground()) {
				presentation.setTransparency(0.0f);
			} else {
				imageGraphics.setColor(Color.WHITE);
				imageGraphics.fillRect(0, 0, pageWidth, pageHeight);
			}

			// Clip and viewport both start at the offset, so the cropped bounds land at (10, 10)
			// inside the image.
			Rectangle2d clipRect =
				new Rectangle2d(offsetX, offsetY, pageWidth, pageHeight);

			diagramPane.render(
				new GraphicsAdapter(imageGraphics),
				DiagramDrawingPanel.createViewport(
					offsetX,
					offsetY,
					pageWidth,
					pageHeight),
				clipRect);

			if (!usesWhiteBackground()) {
				presentation.setTransparency(1.0f);
			}

			// バックアップを作る。
			File checkFile = new File(outputFilename);
			// When the file.create_backupfile_imagefile setting is on, an existing file is renamed
			// to the same name plus ".bak" before the new one is written.
			if (checkFile.exists() && isBackupEnabled()) {
				final File oldFile = new File(outputFilename + ".bak");
				checkFile.renameTo(oldFile);
			}

			final FileOutputStream ostream =
				new FileOutputStream(outputFilename);
			// The stream is closed in finally even if the encoder throws.
			try {
				writeImage(image, ostream);
			} finally {
				ostream.close();
			}

		} catch (Exception e) {
			// An Exception prints a stack trace and reports a save failure. Any Error, for example
			// running out of memory while allocating the buffer, is reported with a separate
			// message.
			e.printStackTrace();
			AppLog.reportError("app", "tellSaveFail");
		} catch (Error e) {
			AppLog.reportError("app", "saveImageFailure");
		}
	}

	private boolean isBackupEnabled() {
		return AppContext.toolHolder.getBooleanWithDefault(
				"file.create_backupfile_imagefile");
	}

	private String getOutputPath(DiagramEditor view) {
		if (multiMode) {
			// The multi-mode path is relative: the namespace chain of the diagram's parent, then
			// the diagram name with the format's extension. A diagram Main owned by package p
			// inside model M gives "M/p/Main.png".
			String parentPath = getParentPath(view.getDiagram());
			String diagramName = view.getDiagram().getNameString();
			return parentPath + appendExtension(diagramName);
		} else {
			String workingDirectory = AppContext.getWorkingDirectory();
			JFileChooser dialog = new JFileChooser(workingDirectory);
			ProjectFileFilter filter = createFileFilter();
			dialog.addChoosableFileFilter(filter);
			dialog.setFileFilter(filter);

			int result =
				dialog.showSaveDialog(
					((ComponentView) AppContext.currentProject
							.getManagementView().getMainFrame()).getComponent());

			if (result != JFileChooser.APPROVE_OPTION) {
				return null;
			}
			File file = dialog.getSelectedFile();
			String filename = file.getAbsolutePath();
			String newPath = file.getParent();
			// The working directory moves to the chosen file's folder before the overwrite prompt,
			// so it stays changed even if the user then declines.
			AppContext.setWorkingDirectory(newPath);

			// The extension is appended before the existence check, so the check matches the file
			// actually written. Any answer other than Yes returns null and skips the export.
			filename = appendExtension(filename);
			File checkFile = new File(filename);
			if (checkFile.exists()) {
				int confirm = AppLog.reportInfo("app", "askOverwriteFile");
				if (confirm != JOptionPane.YES_OPTION) {
					// overwriting declined
					return null;
				}
			}

			return filename;
		}
	}

	private String getParentPath(UDiagram diagram) {
		SimpleDiagram sDiagram =
			(SimpleDiagram) SimpleUmlUtil.getSimpleUml(diagram);
		UModelElement parent = sDiagram.getParent();
		// getNamespacePath recurses up to the element with no namespace, so the outermost name
		// comes first in the path.
		return getNamespacePath(parent)
			+ parent.getNameString()
			+ File.separator;
	}

	private String getNamespacePath(UModelElement element) {
		// The topmost element adds nothing itself; its name is appended by the call one level
		// below it.
		if (element.getNamespace() == null) {
			return "";
		} else {
			return getNamespacePath(element.getNamespace())
				+ element.getNamespace().getNameString()
				+ File.separator;
		}
	}

	//
	// abstract methods
	//

	public abstract int getImageType();

	/**
	 * Must match an ImageIO writer format name, or execute does nothing.
	 */
	public abstract String getFormatName();

	/**
	 * When false, the background figure is rendered transparent instead of filling the buffer
	 * white.
	 */
	public abstract boolean usesWhiteBackground();

	public abstract void writeImage(BufferedImage image, FileOutputStream stream)
		throws IOException;

	/**
	 * Names that already carry the extension should come back unchanged, because both the
	 * overwrite check and the written file use this result.
	 */
	public abstract String appendExtension(String filename);

	public abstract ProjectFileFilter createFileFilter();
}
