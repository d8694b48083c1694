/*
 * Shows the license dialog and applies its result. Install stores and validates the chosen license
 * path; if validation fails, the user is told and a per-target file in the user's home directory
 * is tried instead. If it succeeds, the license is installed and AppContext.debugMode is set from
 * the license's user type. Cancel ends the command, and any other result shows the dialog again.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import java.awt.Frame;
import java.io.File;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.FrameTitleHolder;
import unnamed.LicenseDialog;
import unnamed.LicenseManager;
import unnamed.ResourceLoader;

public class LicenseCommand extends BaseCommand {

    public void execute() {
        String licensePath = "";
        // again is never set to false, so the loop ends only through the break statements.
        boolean again = true;

        do {
            final Frame dialogParent =
                (Frame) ((FrameTitleHolder) AppContext.currentProject
                    .getManagementView().getMainFrame()).getComponent();
            LicenseDialog licenseDialog = new LicenseDialog(dialogParent);
            licenseDialog.setSize(680, 400);
            licenseDialog.setLocationRelativeTo(dialogParent);
            licenseDialog.setVisible(true);

            int result;

            result = licenseDialog.getResult();
            // Results other than 2 and 3 fall to the final else branch, which shows a new dialog.
            if (result == 3) { // キャンセルの場合
                break;
            } else if (result == 2) { // インストールの場合
                AppContext.productInfo.setLicensePath(licenseDialog
                    .getLicensePath());
                if (!AppContext.productInfo.validateLicense()) {
                    AppLog.requestFeedback("app", "resetLincese");
                    // For an unrecognised target the path stays as the home directory plus a
                    // separator.
                    licensePath = System.getProperty("user.home") + File.separator;
                    String target = ResourceLoader.getTarget();
                    if ( target.equals("J") ) {
                        licensePath += "JUDE_License_User_Professional.xml";
                    } else if ( target.equals("P") ) {
                        licensePath += "JUDE_License_User_Professional.xml";
                    } else if ( target.equals("E") ) {
                        licensePath += "JUDE_License_User_Enterprise.xml";
                    } else if ( target.equals("Z") ) {
                        licensePath += "JUDE_License_User_ZIPC-J.xml";
                    } else if ( target.equals("S") ) {
                        licensePath += "JUDE_License_User_Server.xml";
                    } else if ( target.equals("ZS") ) {
                        licensePath += "JUDE_License_User_ZIPC-J_Server.xml";
                    }
                    AppContext.productInfo.setLicensePath(licensePath);
                    AppContext.productInfo.validateLicense();
                } else {

                    // toolID stays null for an unrecognised target and is passed to getValue that
                    // way.
                    String toolID = null;
                    String target = ResourceLoader.getTarget();
                    if ( target.equals("J") ) {
                        toolID = "JUDE_Community";
                    } else if ( target.equals("P") ) {
                        toolID = "JUDE_Professional";
                    } else if ( target.equals("E") ) {
                        toolID = "JUDE_Enterprise";
                    } else if ( target.equals("Z") ) {
                        toolID = "ZIPC-J";
                    } else if ( target.equals("S") ) {
                        toolID = "JUDE_Server";
                    } else if ( target.equals("ZS") ) {
                        toolID = "ZIPC-J_Server";
                    }
                    // Without a stored license path nothing is installed and debugMode keeps its
                    // previous value.
                    if ( AppContext.productInfo.getLicensePath() != null ){
                        boolean hasValid = LicenseManager.installLicense(
                            target, new File(AppContext.productInfo.getLicensePath()));
                        
                        String userType =
                            AppContext.productInfo.getValue(toolID, "USER_TYPE");
                        // User type "Evaluation" turns debugMode on; any other type turns it off.
                        // A successful install of a Product, Upgrade, Support or TimedLicense
                        // license also shows the buyLicense request.
                        if ( userType.equals("Evaluation") ) {
                            AppContext.debugMode = true;
                        } else {
                            AppContext.debugMode = false;
                            if ( hasValid && (
                                userType.equals("Product") || userType.equals("Upgrade")
                                    || userType.equals("Support") || userType.equals("TimedLicense")) ) {
                                AppLog.requestFeedback("app", "buyLicense");
                            }                            
                        }
                    }
                }

            } else {
                // ダイアログを表示して再度返り値を受け取る
                again = true;
                // continue jumps to the loop condition, which always holds, so a new dialog is
                // created and shown.
                continue;
            }
            // Reached after the install branch, so a single install attempt ends the command
            // whether or not it succeeded.
            break;
        } while (again);
    }
}
