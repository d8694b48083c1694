/*
 * Provides the US English texts of the application's messages as a java.util.ListResourceBundle. A
 * single static table pairs each lookup key with its message, and getContents hands that table to
 * the library. ResourceBundle.getBundle picks this class by its _en_US suffix when asked for that
 * locale. The library then answers getString calls from a map it builds out of the table on the
 * first lookup. The messages cover saving, opening, importing and exporting files, server and
 * project login, user, group and project administration, package check-in, check-out, permissions
 * and locking, server and memory errors, and license checks.
 */
package JP.co.obnevio.caddies.jomt.resource.messages;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle creates this class by reflection, so it must stay public and keep its
 * implicit public no-argument constructor. Keys are matched exactly and by case. A key not found
 * here is looked for in the parent bundle chain, and getString throws MissingResourceException if
 * no bundle has it. Texts holding {0}, {1} or {2} use java.text.MessageFormat placeholder syntax,
 * where arguments go in by index and not by order of appearance. So in "cannnotRnuNewProduct" the
 * third argument is the first one shown. A lone apostrophe added to such a text would be read by
 * MessageFormat as the start of quoted text and dropped.
 */
public class AppMessage_en_US extends ListResourceBundle {

    /**
     * Each row must hold exactly two elements: a String key, then its message. ListResourceBundle
     * casts element 0 to String and reads element 1, so a shorter row ends in
     * ArrayIndexOutOfBoundsException. A null key or value ends in NullPointerException while the
     * map is being built. Rows are put into a hash map in order, so if a key were repeated, the
     * later row would replace the earlier one. Keys such as "can'tConnect" contain an apostrophe
     * and must be looked up with it. Every value is a String, even where it is joined with +, so
     * getString returns it without a ClassCastException.
     */
    public static final Object[][] appMessages = {
            { "askSaveFile",
                    "This project has been modified. Do you want to save?" },
            { "askFeedback",
                    "If you find bugs or exceptions in Jude,\n"
                            + "please send bug report with jude.log.\n"
                            + "bug-reports@vendor.example\n" }, { "excelOpenedAlready",
                    "The excel file is opened already. Try again after closing it." },

            { "tellNotImported",
                    "Java files could not be imported. Possibly, compile errors have occurred." },
            { "tellUmeRestrict",
                    "You cannot import java files more than once. (ume version restriction)" },
            { "tellNotForDiagram",
                    "Jude does not support this diagram." },

            { "tellPrinterErr",
                    "Printer error." },

            { "tellImported",
                    "Successfully imported." },
            { "tellExported",
                    "Successfully exported." },
            { "openExportedHTML",
                    "Successfully exported.\n"
                            + "Output: {0}\n"
                            + "Do you open the exported HTML?" },
            { "askOverwriteHTML",
                    "File or directory exist in the selected directory.\n"
                            + "Do you want to overwrite the existing file?" },

            { "tellLoaded",
                    "Successfully loaded." },
            { "tellOpenFail",
                    "Could not open the file." },
            { "tellBadContent",
                    "Bad contents of file." },

            { "tellSaveFail",
                    "Could not save the file. Please check the permission,\n"
                            + " the path, and if other application is using the file." },
            { "tokenMgrError", "The file includes some invalid models." },
            { "tellNoEncoding",
                    "Encoding is not supported.You can try to add "
                            + "%JRE_HOME%/lib/charset.jar to your CLASSPATH." },
            { "sorryNoHelp",
                    "Sorry. Help is not implemented in this version." },
            { "notFoundToolsJarError",
                    "Copy %JAVA_HOME%/lib/tools.jar to your Jude directory, please" },

            { "NoManagementWindowProperty",
                    "ManagementWindowProp.properties doesn't exist." },
            { "NoProjectViewProperty", "ProjectViewProp.properties doesn't exist." },
            { "ProjectViewPropertyError", "ProjectViewProp.properties is abnormal." },

            { "generalNotSelected",
                    "Please select Generalization." },
            { "bugReport",
                    "Exception occurred. \n\nPlease send bug report with ErrorLog to bug-reports@vendor.example\n"
                            + "ErrorLog = " }, { "readDefaultModel",
                    "Do you add default models to your new project?\n"
                            + "(The default models are in JudeDefaultModel.jude)" },

            { "newClassForType",
                    "Do you want to create a new class for the Type?" },

            { "askOverwriteFile",
                    "Do you want to overwrite the existing file?" },

            { "unsupportedLookAndFeel", "This look and feel is not supported on this system." },

            { "noLogoFile",
                    "Logo file cannot be found. You may change it in Print Setup." },

            { "copyFailure",
                    "Could not paste a diagram as BMP. The size is too big. " +
                            "You can paste it as an EMF image." },
            { "cutFailure",
                    "Could not paste a diagram as BMP. The size is too big. " +
                            "You can paste it as an EMF image." },
            { "saveImageFailure",
                    "The size is too big. The figure has not been saved." },

            { "readOnly",
                    "File/Device may be read-only. Please select a different name." },

            { "cannotWriteExportFile",
                    "Could not export files. Read-Only files exist in the selected directory." },

            { "IDMustBeUnique",
                    "ID must be unique. Please reenter the ID." },
            { "IDMustInput", "Please enter all items." },
            { "IDDigit",
                    "The number of digits in the ID is incorrect. Please reenter the ID." },

            { "IDMustInputNumber", "Please input digits in the Number." },

            { "printerOffline",
                    "Printer is OffLine." },

            { "noPackageInServer",
                    "The selected package is not in the server." },
            { "noPackageInClient",
                    "The selected package is not in the client." },

            { "noLogin",
                    "You are not logging in to the project. Please log in." },

            { "ConfirmLogin",
                    "You are not logging in to the project. Do you want to log in?" },

            { "PleaseInput",
                    "Please input all input items." },

            { "Logout", "Do you want to log out from project?" },

            { "oneProject",
                    "Login project failure. You can login to the only one project in this version." },

            { "otherLogin",
                    " This user is already logging in.Do you repeal this user's login and login again?" },

            { "notProjectMember",
                    "Login project failure. This user is not a member of the project." },

            { "invalidPassword",
                    "This user does not exist or the password is invalid." },

            { "doLogin",
                    "You are logging in successfully." },

            { "noProjectThisUser",
                    "No project you can login." },

            { "noProject",
                    "Login project failure. The project does not exist." },

            { "can'tConnect",
                    "Failure caused by session timeout. Please login again." },

            { "FailToConnect",
                    "Connecting server failure." },

            { "confirmSetPermissionToSub",
                    "Do you want to set the same permission to sub-packages?" },

            { "SetPermission",
                    "The permission was edited." },

            { "SetLock",
                    "The Lock was edited." },

            { "can'tSetPermissionNoExist",
                    "Could not set permission.\n"
                            + "There is user or group deleted by other user." },

            { "confirmSetLockToSub",
                    "Do you want to set the same lock to sub-packages?" },

            { "can'tCheckOutNoVersion",
                    "Check out failure. The specified version does not exist." },

            { "can'tCheckOutNoPackage",
                    "Check out failure. The specified package does not exist." },

            { "can'tCheckInAndCann'tDoAgain",
                    "These packages were locked by others or you have no permission to check in.\n" },

            { "doCheckInAgain",
                    "These packages were locked by others or you have no permission to check in.\n"
                            + "Do you want to check in other packages?" },

            { "can'tCheckInNoMerge",
                    "Check in failure caused by server side merge error." },

            { "can'tDeleteThesePackage",
                    "Check in failure. You do not have the delete permission in deleted packages," +
                            " or other user locked them.\n" +
                            "Please check out these packages and check in again!" },

            { "can'tAddOtherUser",
                    "The project cannot be added because other users are logging in. \n"
                            + "In this version, the project can be added after other users log out." },

            { "can'tAddProjectSamePrj",
                    "The project with the same name exists.\n"
                            + "Please select again." },

            { "can'tFindJudeFile",
                    "Cannot find file." },

            { "can'tOverwrite",
                    "Cannot copy into same file." },

            { "can'tUseChar",
                    "The following character cannot be used for project name.\n"
                            + "\\ / : , ; * ? \" < > | ~" },

            { "DifferentPassword",
                    "Password is incorrect. Please input again." },

            { "alreadyAdminLogin",
                    "You are already logging in to the server. Please login again after logging  out from the server." },

            { "oneAdminProject",
                    "Login server failure. Only one project can be used in this version." },

            { "notAdminMember",
                    "Login server failure. This user does't exist." },

            { "doAdminLogin",
                    "Login server successed." },

            { "noAdminLogin",
                    "You are not logging in to the server. Please try again after logging in." },

            { "cannnotFindKeyStore", "No trusted certificate found" },

            { "adminLogout",
                    "Do you want to Log out from server?" },

            { "changedUser",
                    "The user was changed." },

            { "addUser",
                    "The user was added." },

            { "confirmDeleteUser",
                    "Do you want to delete the user?" },

            { "deleteUser",
                    "The user was deleted." },

            { "confirmDeleteGroup",
                    "Do you want to delete the group?" },

            { "deleteGroup",
                    "The group was deleted." },

            { "addGroup",
                    "The group was added." },

            { "editGroup",
                    "The group was edited." },

            { "can'tEditUser",
                    "Cannot edit the user. The user is logging in." },

            { "can'tEditGroup",
                    "Cannot edit the group.\n"
                            + "Some of users in the selected group are logging in." },

            { "can'tRemoveGroup",
                    "Cannot remove the group.\n"
                            + "Some of users in the selected group are logging in." },

            { "can'tRemoveUserFromGroup",
                    "Cannog remove the users from the group. They are logging in." },

            { "can'tDeleteUser",
                    "Cannot delete the selected user. The user is logging in." },

            { "can'tEditUserForDeleted",
                    "Cannot edit the selected user. The user was deleted by other user." },

            { "EditedUser",
                    "Edit of the user was completed." },

            { "can'tDeleteUserForDeleted",
                    "Cannot delete the selected user. The user was deleted by other user." },

            { "can'tNoLoginUserForDeleted",
                    "The user was deleted by other user." },

            { "SetNoLogin",
                    "The selected user's login was repealed." },

            { "can'tNoLoginMyself",
                    "The own login cannot be repealed." },

            { "AskNoLogin",
                    "Is the chosen user's login truly repealed?" },

            { "administrator",
                    "Cannot delete an adminstrator." },

            { "administrators",
                    "Cannot delete an administrator group." },

            { "can'tAddUserSame",
                    "Cannot add the user. It was already added." },

            { "can'tAddGroupSame",
                    "Cannot add the group. It was already added." },

            { "can'tEditToDoubleGroup",
                    "Cannot edit the group. It already exists." },

            { "can'tAddDoubleuserToGroup",
                    "Cannot add the user. It already exists in the group." },

            { "can'tEditToDoubleUser",
                    "Cannot edit the user. It already exists." },

            { "changedProject",
                    "The project was changed." },

            { "addProject",
                    "The project was added." },

            { "removeProject",
                    "The project was removed" },

            { "confirmDeleteProject",
                    "This will delete the project in Client. Will you continute to delete the projrct in server?" },

            { "deleteProject",
                    "The project was deleted." },

            { "can'tEdiProject",
                    "Cannot edit the selected project. The user is logging in it." },

            { "can'tDeleteProject",
                    "Cannot delete the selected project. The user is logging in it." },

            { "can'tEdiProjectForDeleted",
                    "Cannot edit the selected project. Other user deleted it." },

            { "can'tDeleteProjectForDeleted",
                    "Cannot delete the selected project. Other user deleted it." },

            { "can'tEdiPackageForDeleted",
                    "Cannot edit the selected package. Other user deleted it." },

            { "can'tAddUser",
                    "Cannot add the selected user to the project. It was already added." },

            { "can'tAddUserForDeleted",
                    "Cannot edit the project. Some of the selected users were already deleted by other user." },

            { "noSuchUser",
                    "The user does not exist in server." },

            { "NOSuchMemberId",
                    "Cannot find such a user or a group." },

            { "packageBeLock",
                    "Some of packages are locked by other user." },

            { "packageBeLockAll",
                    "These package are locked by other user." },

            { "showLockedPackage",
                    "Cannot check out these packages. They are locked by other users." },

            { "cann'tLockPackage",
                    "You have no permission to lock packages" },

            { "releaseLock",
                    "You have lock in the project. Do you want to release it?" },

            { "can'tManagePrject",
                    "Project management is disable while you are logging in to the project." },

            { "can'tManageUser",
                    "User management is disable while you are logging in to the project." },

            { "confirmManagePrjectClose",
                    "Do you want to close the project for Project Management?" },

            { "confirmManageUser",
                    "Do you want to close the project for User Management?" },

            { "askForCheckinRelatedPackages",
                    "Please check in related packages." },

            { "askForCheckoutRelatedPackages",
                    "Please check out related packages." },

            { "SocketError",
                    "Communication error. The process terminated abnormally." },
            { "DBError",
                    "Sever error. The process terminated abnormally." },
            { "NeedReBoot",
                    "Sever writing error.\n"
                            + "Please reboot server.\n"
                            + "(If server is rebooted, it will restore automatically.)" },
            { "ServerNeedReBootOutOfMemoryError",
                    "Server writing error because server's memory is not enough.\n"
                            +
                            "Please reboot server.\n"
                            +
                            "(If server is rebooted, it will restore automatically.)" },
            { "ServerOutOfMemoryError",
                    "Server's memory is not enough. \n"
                            + "Please reboot server." },
            { "OutOfMemoryError",
                    "Memory is not enough. The process terminated abnormally." },

            { "StackOverflowError",
                    "Failed to open the project because stack size is not enough. \n" +
                            "Please change the size and try again. \n" +
                            "You can adjust STACK_SIZE in [Installed folder]/jude-xxx.bat" },

            { "ServerPreReadError",
                    "Sever error. The process terminated abnormally since the invaild model is contained. \n"
                            + "Please re-perform after correct model." },

            { "ServerInvalidXMLCharater",
                    "Sever error. The process terminated abnormally since the invalid XML character is contained." },

            { "BackUpSuccess",
                    "Server's newest data was backed up." },

            { "BackUpFail",
                    "Could not back up the server's newest data." },

            { "BackUpFailNeedReBoot",
                    "Cannot back up. Server's newest data is broken." },

            { "unsolvedFlagCheckin",
                    "Checkout is incompleted. Please check out first." },

            { "versionConflict",
                    "The version is not updated. Please check out from the project." },

            { "NoNeedCheckIn",
                    "All package selected are the newest." },

            { "hasNoCheckinPermission",
                    "You have no permission to check in" },

            { "alertForDifferentClassWithSameID",
                    "There are some different Classes or UseCases with the same ID.\n" },

            { "confirmToDelete",
                    "The following data in Client will be deleted. Do you want to continue?" },

            { "noEnoughPermission",
                    "You have no permission for this operation.\n"
                            + "Please contact an administrator to get your permission." },

            { "ShownoEnoughPermissionPackage",
                    "You have no permission to check out these package." },

            { "noEnoughPermissionToLock",
                    "You have no permission to lock." },

            { "can'tEditGroupForDeleted",
                    "Cannot edit the group. Other user deleted it." },

            { "can'tAddUserNoGroup",
                    "Cannot add the user. Some of the selected groups were already deleted by other user." },

            { "can'tEditUserNoGroup",
                    "Cannot edit the user. Some of the selected groups were already deleted by other user." },

            { "can'tAddGroupNoUser",
                    "Cannot add the group. Some of the selected users were already deleted by other user." },

            { "can'tEditGroupNoUser",
                    "Cannot edit the group. Some of the selected users were already deleted by other user." },

            { "NoProjectHistory",
                    "No project history." },

            { "NoPackageHistory",
                    "No package history." },

            { "LimitationTimeShouldBeShort",
                    "Please select shorter than {0}" },

            { "LimitationTimeShouldBeLong",
                    "Please select longer than {0}" },

            { "confirmRegenID",
                    "This function regenerate ID. Do you want to continue?" },


            { "noProductLicense",
                    "No product infomation." },

            { "askCopyLicense",
                    "Do you copy from\n{0}\nto\n{1}\n?" },

            { "incorrectProductLicense",
                    "Incorrect product infomation." },

            { "noUserLicense",
                    "No license key in {0}.\n"
                            + "Do you copy one from select file?" },

            { "UserLicenseMovedFail",
                    "License key was copied." },

            { "setUserLicense",
                    "Do you select and copy new license key into {0}?"
                            + "(Old license key will delete.)" },

            { "incorrectUserLicense",
                    "Incorrect license key." },

            { "resetLincese",
                    "Since the replaced license is not right, "
                            + "return to the original license." },

            { "noTermLicense",
                    "No support term in license key." },

            { "noVersionLicense",
                    "No version license or incorrect one." },

            { "noMajorVersionLicense",
                    "You cannot use this product because of major version up by your owning license.\n"
                            + "Do you buy JUDE license?" },

            { "noMinorVersionLicense",
                    "You cannot use this product because of minor version up by your owning license.\n"
                            + "Do you buy JUDE license?" },

            { "noKindLicense",
                    "You cannot use this product because this product is {0} and your license is {1}.\n"
                            + "Do you buy JUDE license?" },

            { "noServerLicense",
                    "Incorrect license. "
                            + "Because of below reason.\n"
                            + "(No excutable server license.\n"
                            + " No existance of server license.\n"
                            + " Disagreement of server's product and client product\n"
                            + " Incorrect server license.)" },

            { "noRunLicense",
                    "No excutable period({0}-{1}) in your license.\n"
                            + "Do you buy JUDE license?" },

            { "PleaseBuyLicense",
                    "No excutable period in your license.\n"
                            + "Please buy product license." },

            { "cannnotRnuNewProduct",
                    "You cannnot use this product released on {2}. "
                            + "Your support term is {0}-{1}.\n"
                            + "Do you buy JUDE license?" },

            { "buyLicense",
                    "Thank you for buying JUDE product.\n"
                            + "Please confirm version dialog." },

            { "ShowEvaRunTerm",
                    "This product excutable term is {0}-{1}." },

            { "correctModel",
                    "Please run the model-correcting command." },

            { "tellNoCustomIcon",
                    "No available customized icon." },

            { "DeleteModelForPresentations",
                    "The selected model is used on other place/places of diagrams. Are you sure to delete the model?" },

            { "XMIreadError",
                    "Sorry, non-digestible XMI file." },

            { "TopicInvalid",
                    "Please choose a parent topic." },

            { "cannotCreateRootTopic",
                    "Root topic exists." },

            { "confirmGetClean",
                    "Are you sure to overwrite your local project?" },

            { "askCorrectModel",
                    "[Correct Invalid Models]\n" +
                            " - Modify old models if they are changed.\n" +
                            " - Recover invalid models which were created by defect.\n" +
                            " - Execute once. \n" +
                            " - This operation cannot be undone.\n" +
                            " - Please back up your project before executing this command.\n" +
                            " Do you want to continue?" },

    };

    /**
     * ListResourceBundle calls this the first time a key is looked up through the bundle. It
     * copies the returned pairs into its own map then and does not call this again for that
     * instance. A later change to the rows of appMessages therefore does not reach a bundle that
     * has already answered a lookup, though it does reach a newly created one.
     */
    public Object[][] getContents() {
        // Returns the static array itself, not a copy, so the library and any code reading
        // appMessages directly see the same rows. Formatting an entry, for example
        // MessageFormat.format on the "LimitationTimeShouldBeShort" text with the argument "30",
        // yields "Please select shorter than 30". For "askCopyLicense" with two paths, {0} and {1}
        // become the first and second path, each on its own line after "from" and "to".
        return appMessages;
    }
}
