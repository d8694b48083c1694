/*
 * Shows a project open dialog rooted in the application's working directory and filtered to
 * project and model file extensions. selectFile returns null when the dialog reports no change.
 * Otherwise it returns the chosen file and makes that file's parent folder the new working
 * directory.
 */
package unnamed;

import java.io.File;

/**
 * OpenDialog elements.
 */
//プロジェクトのファイルチョーサーを開く
public class OpenProjectFileChooser implements FileChooser {
	//ファイルダイアログ
    private ArchiveStore fileDialog;

    //OpenProjectFileChooserクラスのコンストラクタ
    public OpenProjectFileChooser() {
    	//作業フォルダを取得
        String workingDir =AppContext.getWorkingDirectory();
        //オプションを追加
        fileDialog = AppContext.fileDialogFactory.createFileDialog
            (workingDir,
             "Open Dialog");
        fileDialog.addEntry("jude", "Project Files ");
        fileDialog.putEntry("jude", "Project Files ");
        fileDialog.addEntries(new String[] {"mdl", "ptl", "cat"}, " Rose Model Files ");
    }
    
    //ファイルを選択
    public File selectFile() {
        if (!fileDialog.isModified())
            return null;
        else {
    		//ファイルを取得
            File dir = fileDialog.getOutputFile();
            //作業フォルダを設定
            AppContext.setWorkingDirectory(dir.getParent());
            return dir;
        }
    }
}
