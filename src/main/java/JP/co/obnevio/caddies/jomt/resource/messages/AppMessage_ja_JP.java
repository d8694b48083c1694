/*
 * Supplies the Japanese text for the application's dialogs and status messages as a
 * ListResourceBundle, so that ResourceBundle lookup for the ja_JP locale finds this class by its
 * name suffix. The whole bundle is one static table of key and text pairs, and getContents hands
 * that table to the ListResourceBundle base class, which builds its own key map from it when the
 * bundle is first queried. Keys are matched exactly and case-sensitively, so spellings such as
 * "can'tConnect" or "cannnotFindKeyStore" must stay as they are to match the lookups that use
 * them.
 */
package JP.co.obnevio.caddies.jomt.resource.messages;

import java.util.ListResourceBundle;

/**
 * 日本語 (ja_JP) のアプリケーションメッセージ。
 */
public class AppMessage_ja_JP extends ListResourceBundle {

    public static final Object[][] messageTable = new Object[][] {

            {"askSaveFile", "ファイルの内容が変更されています。保存しますか?"},
            {
                    "askFeedback",
                    "使用中に異常が発生した場合、不具合報告をお願いいたします。\n"
                            + "bugs@mail.example まで、状況とエラーログを添付してお送りください。\n"
                            + "エラーログ = "
            },
            {"tellNotImported", "Java ファイルのインポートができませんでした。\nインポートしたJavaファイルが不正かもしれません。"},
            {"tellUmeRestrict", "Java ファイルのインポートは１回しかできません。(梅バージョンの制限事項です)"},
            {"tellNotForDiagram", "このダイアグラムには対応しておりません"},
            {"tellPrinterErr", "プリンタエラーが発生しました。"},
            {"tellImported", "インポートが正常終了しました。"},
            {"tellExported", "エクスポートが正常終了しました。"},
            {"openExportedHTML", "エクスポートが正常終了しました。\n出力先: {0}\n出力されたHTMLを開きますか？"},
            {
                    "askOverwriteHTML",
                    "選択したフォルダ内にファイルかフォルダが存在します。\n上書きされる可能性がありますがよろしいですか？"
            },
            {"tellLoaded", "ロードが正常終了しました。"},
            {"tellOpenFail", "ファイルがオープンできません。"},
            {"tellBadContent", "ファイルの内容が不完全です。"},
            {
                    "tellSaveFail",
                    "ファイルが保存できません。\nパスや権限が正しいか、他のアプリケーションが使用中でないか確認してください。"
            },
            {"tokenMgrError", "このファイルには不正なモデルが含まれています。"},
            {"tellNoEncoding", "エンコーディングはサポートされていません。CLASSPATHに%JRE_HOME%/lib/charset.jarを追加すると解決する場合があります。"},
            {"sorryNoHelp", "このバージョンではヘルプはサポートされていません。"},
            {
                    "notFoundToolsJarError",
                    "tools.jar が見つかりません。\n%JAVA_HOME%/lib/tools.jarをJUDEインストールフォルダにコピーしてください。"
            },
            {"failedParse", "パースに失敗しました."},
            {"generalNotSelected", "継承が選択されていません"},
            {
                    "bugReport",
                    "処理中に異常が発生しました。大変ご迷惑をおかけ致します。\nお手数ですが、異常が発生した状況とエラーログを添付して、\nbugs@mail.example までお送りいただきますようお願い致します。\nもしも異常が発生するプロジェクトファイルを送付いただける場合は、合わせてお願いいたします。\nエラーログ = "
            },
            {
                    "readDefaultModel",
                    "新しいプロジェクトにデフォルトのモデルを追加しますか？\n"
                            + "（デフォルトのモデルは、カレントフォルダ内の JudeDefaultModel.jude です）"
            },
            {"newClassForType", "指定したクラスを作成しますか？"},
            {"askOverwriteFile", "指定のファイルが既に存在しています。\n上書きしますか？"},
            {"unsupportedLookAndFeel", "このルック＆フィールは、このシステムでサポートされていません。"},
            {"copyFailure", "コピーした図が大きすぎるため、貼り付けできません。"},
            {"cutFailure", "カットした図が大きすぎるため、貼り付けできません。"},
            {"saveImageFailure", "図が大きすぎるため、保存に失敗しました。"},
            {"readOnly", "指定したファイル、または、デバイスは読み取り専用のため、保存できません。\n他のファイル、または、デバイスを指定してください。"},
            {"cannotWriteExportFile", "Javaスケルトンコードを作成できません。\n読み取り専用の同じ名前のファイルが存在します。"},
            {"IDMustBeUnique", "同じIDが既に存在しています。再入力してください。"},
            {"IDMustInput", "未入力の項目があります。入力してください。"},
            {"IDDigit", "IDの桁数が違います。再入力してください。"},
            {"IDMustInputNumber", "追番には数字以外は入力できません。再入力してください。"},
            {"printerOffline", "プリンタがオフラインです。"},
            {"noPackageInServer", "選択したパッケージはサーバーに存在しません。"},
            {"noPackageInClient", "選択したパッケージはクライアントに存在しません。"},
            {"noLogin", "プロジェクトにログインしていません。ログイン後におこなってください。"},
            {"ConfirmLogin", "プロジェクトにログインしていません。ログインしますか？"},
            {"PleaseInput", "入力項目は全て入力してください。"},
            {"Logout", "プロジェクトからログアウトしますか？"},
            {"oneProject", "プロジェクトのログインに失敗しました。このバージョンでは１つのプロジェクトしか対応していません。"},
            {"otherLogin", "このユーザーは既にログイン中です。ログインを無効にして再ログインしますか？"},
            {
                    "notProjectMember",
                    "プロジェクトのログインに失敗しました。このユーザは指定したプロジェクトメンバでありません。"
            },
            {"invalidPassword", "このユーザが存在しないかパスワードが異なります。"},
            {"doLogin", "プロジェクトにログインしました。"},
            {"noProjectThisUser", "このユーザーでログイン可能なプロジェクトはありません。"},
            {"noProject", "プロジェクトのログインに失敗しました。\n指定したプロジェクトは存在しません。"},
            {"can'tConnect", "セッション切れのため、処理に失敗しました。\n再ログインしてください。"},
            {"FailToConnect", "サーバーへの接続に失敗しました。"},
            {"confirmSetPermissionToSub", "サブパッケージにも同じ権限をセットしますか？"},
            {"SetPermission", "権限の設定を変更しました。"},
            {"SetLock", "ロックの設定を変更しました。"},
            {
                    "can'tSetPermissionNoExist",
                    "選択したグループ、ユーザーの中に他のユーザーによって削除されたものがあるため、\n権限の設定ができません。"
            },
            {"confirmSetLockToSub", "サブパッケージにも同じロックをセットしますか？"},
            {"can'tCheckOutNoVersion", "指定したバージョンが存在しないため、チェックアウトに失敗しました。"},
            {"can'tCheckOutNoPackage", "指定したパッケージが存在しないため、チェックアウトに失敗しました。"},
            {
                    "can'tCheckInAndCann'tDoAgain",
                    "これらのパッケージは他のユーザーによってロックされているか、権限がありません。\n"
            },
            {
                    "doCheckInAgain",
                    "これらのパッケージは他のユーザーによってロックされているか、権限がありません。\n"
                            + "その他のパッケージをチェックインしますか？\n"
            },
            {"can'tCheckInNoMerge", "サーバーサイドのマージエラーのため、チェックインに失敗しました。"},
            {
                    "can'tDeleteThesePackage",
                    "削除したパッケージの中に、削除権限がないか他のユーザがロックしているものがあるため、 \n"
                            + "チェックインに失敗しました。チェックアウト後、再度チェックインを実行してください。"
            },
            {
                    "can'tAddOtherUser",
                    "他のユーザがログイン中なのでプロジェクトの追加ができません。\nこのバージョンでは、他のユーザがログアウトしてからプロジェクトの追加ができます。"
            },
            {
                    "can'tAddProjectSamePrj",
                    "同じ名前のプロジェクトが存在します。別のプロジェクト名にしてください。"
            },
            {"can'tFindJudeFile", "ファイルが存在しません。"},
            {"can'tOverwrite", "同じファイルにコピーできません。"},
            {
                    "can'tUseChar",
                    "プロジェクト名には次の文字は使えません。\n"
                            + "\\ / : , ; * ? \" < > | ~"
            },
            {"DifferentPassword", "パスワードが異なります。再入力してください。"},
            {"alreadyAdminLogin", "既にサーバーにログイン中です。サーバーからログアウトしてから再ログインしてください。"},
            {"oneAdminProject", "サーバーのログインに失敗しました。このバージョンでは１つのプロジェクトしか対応していません。"},
            {"notAdminMember", "サーバーのログインに失敗しました。このユーザーは存在しません。"},
            {"doAdminLogin", "サーバーにログインしました。"},
            {"noAdminLogin", "サーバーにログインしていません。ログイン後におこなってください。"},
            {"cannnotFindKeyStore", "信頼された証明書は見つかりませんでした。"},
            {"adminLogout", "サーバーからログアウトしますか？"},
            {"changedUser", "ユーザーを変更しました。"},
            {"addUser", "ユーザーを追加しました。"},
            {"confirmDeleteUser", "ユーザーを削除しますか？"},
            {"deleteUser", "ユーザーを削除しました。"},
            {"confirmDeleteGroup", "グループを削除しますか？"},
            {"deleteGroup", "グループを削除しました。"},
            {"addGroup", "グループを追加しました。"},
            {"editGroup", "グループを変更しました。"},
            {"can'tEditUser", "選択したユーザーはログイン中のため、編集できません。"},
            {"can'tEditGroup", "グループを編集できません。\n選択したグループに所属するユーザがログイン中です。"},
            {"can'tRemoveGroup", "グループを削除できません。\n選択したグループに所属するユーザがログイン中です。"},
            {"can'tRemoveUserFromGroup", "グループからユーザーを削除できません。\nこのグループに所属しているユーザーがログイン中です。"},
            {"can'tDeleteUser", "選択したユーザーはログイン中のため、削除できません。"},
            {
                    "can'tEditUserForDeleted",
                    "選択したユーザーは他のユーザーによって削除されたため、編集できません。"
            },
            {"EditedUser", "ユーザーの編集が完了しました。"},
            {
                    "can'tDeleteUserForDeleted",
                    "選択したユーザーは他のユーザーによって削除されたため、削除できません。"
            },
            {"can'tNoLoginUserForDeleted", "選択したユーザーは他のユーザーによって削除されています。"},
            {"SetNoLogin", "選択したユーザーのログインを無効にしました。"},
            {"can'tNoLoginMyself", "自分自身のログインを無効にはできません。"},
            {"AskNoLogin", "本当に選択したユーザーのログインを無効にしますか？"},
            {"administrator", "administratorユーザーは削除できません。"},
            {"administrators", "administratorsグループは削除できません。"},
            {"can'tAddUserSame", "入力したユーザーは既に追加されているため、追加できません。"},
            {"can'tAddGroupSame", "入力したグループは既に追加されているため、追加できません。"},
            {"can'tEditToDoubleGroup", "入力したグループは既に存在しているため、変更できません。"},
            {
                    "can'tAddDoubleuserToGroup",
                    "そのユーザーは既にグループに存在しているため、追加できません。"
            },
            {"can'tEditToDoubleUser", "そのユーザーは既に存在しているため、変更できません。"},
            {"changedProject", "プロジェクトを変更しました。"},
            {"addProject", "プロジェクトを追加しました。"},
            {"removeProject", "プロジェクトを削除しました。"},
            {"confirmDeleteProject",
                    "クライアントのプロジェクトの削除を要しますが、\n本当にサーバーのプロジェクトを削除しますか？"},
            {"deleteProject", "プロジェクトを削除しました。"},
            {"can'tEdiProject", "選択したプロジェクトは他のユーザーがログイン中のため、編集できません。"},
            {"can'tDeleteProject", "選択したプロジェクトは他のユーザーがログイン中のため、削除できません。"},
            {
                    "can'tEdiProjectForDeleted",
                    "選択したプロジェクトは他のユーザーによって削除されたため、編集できません。"
            },
            {
                    "can'tDeleteProjectForDeleted",
                    "選択したプロジェクトは他のユーザーによって削除されたため、削除できません。"
            },
            {
                    "can'tEdiPackageForDeleted",
                    "選択したパッケージは他のユーザーによって削除されたため、編集できません。"
            },
            {"can'tAddUser", "選択したユーザーは既に追加されているため、プロジェクトに追加できません。"},
            {
                    "can'tAddUserForDeleted",
                    "選択したユーザーの中に、他のユーザーによって削除されたものがあるため、プロジェクトを編集できません。"
            },
            {"noSuchUser", "そのユーザーは存在しません。"},
            {"NOSuchMemberId", "ユーザーあるいはグループが見つかりません。"},
            {"packageBeLock", "いくつかのパッケージが他のユーザーによってロックされています。"},
            {"packageBeLockAll", "これらのパッケージは他のユーザーによってロックされています。"},
            {
                    "showLockedPackage",
                    "これらのパッケージは他のユーザーによってロックされているため、チェックアウトできません。\n"
            },
            {"cann'tLockPackage", "パッケージをロックする権限がありません。"},
            {"releaseLock", "ロックを解除していません。 ロックを解除しますか？"},
            {"can'tManagePrject", "プロジェクトにログイン中はプロジェクト管理できません。"},
            {"can'tManageUser", "プロジェクトにログイン中はユーザー管理できません。"},
            {
                    "confirmManagePrjectClose",
                    "プロジェクト管理のために現在のプロジェクトを閉じますが、よろしいですか？"
            },
            {"confirmManageUser",
                    "ユーザー管理のために現在のプロジェクトを閉じますが、よろしいですか？"},
            {"askForCheckinRelatedPackages", "関連するパッケージをチェックインしてください。"},
            {"askForCheckoutRelatedPackages", "関連するパッケージをチェックアウトしてください。"},
            {"SocketError", "通信エラーが発生したため、処理を正常に終了できませんした。"},
            {"DBError", "サーバーで異常が発生したため、処理を正常に終了できませんした。"},
            {
                    "NeedReBoot",
                    "サーバーでデータの書き込みエラーが発生しました。\nサーバーを再起動してください。\n(サーバーを再起動すると自動的に復旧します。)"
            },
            {
                    "ServerNeedReBootOutOfMemoryError",
                    "サーバーのメモリが不足のため、サーバーでデータの書き込みエラーが発生しました。\nサーバーを再起動してください。\n(サーバーを再起動すると自動的に復旧します。)"
            },
            {
                    "ServerOutOfMemoryError",
                    "サーバーのメモリが不足しています。\nサーバーを再起動してください。"
            },
            {"OutOfMemoryError", "メモリ不足のため、処理を正常に終了できませんした。"},
            {
                    "StackOverflowError",
                    "スタック領域が不足したため、プロジェクトの読み込みに失敗しました。\n"
                            + "そのサイズを増やして再度お試しください。\n"
                            + "[インストールフォルダ]/jude-xxx.bat ファイル内の、STACK_SIZE で変更できます。"
            },
            {
                    "ServerPreReadError",
                    "プロジェクトに不正なモデルが含まれているため、処理を正常に終了できませんした。\n"
                            + "モデル補正後、再実行してください。"
            },
            {"ServerInvalidXMLCharater", "プロジェクトに不正な文字コードが含まれているため、処理を正常に終了できませんした。"},
            {"BackUpSuccess", "サーバーの最新データをバックアップしました。"},
            {"BackUpFail", "サーバーの最新データのバックアップに失敗しました。"},
            {"BackUpFailNeedReBoot", "サーバーの最新データが異常なので、バックアップできません。"},
            {"OutOfMemoryError", "メモリ不足のため、処理を正常に終了できませんした。"},
            {
                    "versionConflict",
                    "最新ではないためチェックインできません。\n先にチェックアウトしてください。"
            },
            {"NoNeedCheckIn", "選択したパッケージ配下は全て最新です。"},
            {"hasNoCheckinPermission", "チェックインする権限がありません。"},
            {
                    "alertForDifferentClassWithSameID",
                    "同じIDをもつユースケース、またはクラスが存在します。\n"
            },
            {"unsolvedFlagCheckin", "一部の情報しか取得していないため、先にチェックアウトしてください。"},
            {"confirmToDelete", "以下のクライアント側のデータを削除します。よろしいですか?"},
            {
                    "noEnoughPermission",
                    "この操作の権限がありません。\nadministratorに連絡をとり、権限を変更してください。"
            },
            {
                    "ShownoEnoughPermissionPackage",
                    "これらのパッケージをチェックアウトする権限がありません。"
            },
            {"noEnoughPermissionToLock", "このパッケージのロックをとる権限がありません。"},
            {"can'tEditGroupForDeleted", "選択したグループは他のユーザーによって削除されたため、編集できません。"},
            {
                    "can'tAddUserNoGroup",
                    "選択したグループに他のユーザーによって削除されたものがあるため、追加できません。"
            },
            {
                    "can'tEditUserNoGroup",
                    "選択したグループに他のユーザーによって削除されたものがあるため、編集できません。"
            },
            {
                    "can'tAddGroupNoUser",
                    "選択したユーザーに他のユーザーによって削除されたものがあるため、追加できません。"
            },
            {
                    "can'tEditGroupNoUser",
                    "選択したユーザーに他のユーザーによって削除されたものがあるため、編集できません。"
            },
            {"NoProjectHistory", "プロジェクト履歴が存在しません。"},
            {"NoPackageHistory", "パッケージ履歴が存在しません。"},
            {"LimitationValueShouldBeLooseValue", "より緩い値を選択してください。"},
            {"LimitationValueShouldBeStrictValue", "より厳しい値を選択してください。"},
            {"LimitationTimeShouldBeShort", "{0}または、{0}より短い時間を選択してください。"},
            {"LimitationTimeShouldBeLong", "{0}または、{0}より長い時間を選択してください。"},
            {
                    "confirmRegenID",
                    "全ての要素のIDを再割り当てします。再割り当てされた要素は新規の要素として扱われるため、\nインポート時における名前変更などに追従できなくなります。よろしいですか?"
            },
            {"noProductLicense", "製品情報が存在しません。"},
            {"incorrectProductLicense", "製品情報が不正です。"},
            {"noUserLicense", "{0}にライセンスが存在しません。\nライセンスを選択し、{0}にファイルをコピーしますか？"},
            {"askCopyLicense", "{0}\nから\n{1}\nにコピーしますか？"},
            {"UserLicenseMovedFail", "ライセンスのコピーに失敗しました。"},
            {"setUserLicense", "ライセンスを選択し、{0}にファイルをコピーしますか？\n(前のライセンスファイルは削除されます。)"},
            {"incorrectUserLicense", "ライセンスが不正です。"},
            {"resetLincese", "置き換えたライセンスが正しくない為、元のライセンスに戻します。"},
            {"noTermLicense", "ライセンスがサポート期間外です。"},
            {"noVersionLicense", "使用製品バージョンのライセンスが存在しないか製品情報が不正です。"},
            {
                    "noMajorVersionLicense",
                    "使用製品バージョンがメジャーバージョンUPされた為、所有のライセンスではご使用になれません。\n別のライセンスを設定しますか？"
            },
            {
                    "noMinorVersionLicense",
                    "使用製品バージョンがマイナーバージョンUPされた為、所有のライセンスではご使用になれません。\n別のライセンスを設定しますか？"
            },
            {
                    "noKindLicense",
                    "使用製品が{0}で、あなたのライセンスが{1}の為、所有のライセンスではご使用になれません。\n別のライセンスを設定しますか？"
            },
            {
                    "noServerLicense",
                    "以下いずれかの理由によりライセンスが不正です。\n(サーバーのライセンスの動作期間切れ\n サーバーのライセンスの不存在\n サーバーの製品とクライアント製品の不一致\n サーバーのラインセンスが不正)"
            },
            {"noRunLicense", "ライセンスが動作期間({0}\u301c{1})外です。\n別のライセンスを設定しますか？"},
            {"PleaseBuyLicense", "現在のライセンスでは動作期間外ですので動作しません。\n製品ライセンスをご購入ください。"},
            {
                    "cannnotRnuNewProduct",
                    "サポート期間({0}\u301c{1})の翌日以降にリリース({2})された製品を使用することはできません。\n別のライセンスを設定しますか？"
            },
            {"buyLicense", "この度はJUDE製品版をお買い上げありがとうございました。\nライセンス情報はバージョン情報をご覧ください。"},
            {"ShowEvaRunTerm", "この製品の動作期間は{0}\u301c{1}です。\n別のライセンスを設定しますか？"},
            {"correctModel", "補正コマンドを実行してください。"},
            {"tellNoCustomIcon", "有効な拡張アイコンがありません。"},
            {
                    "DeleteModelForPresentations",
                    "選択した要素はプロジェクト内の図で使用されています。すべて削除してよろしいですか？"
            },
            {"XMIreadError", "XMIのフォーマットが不正です。"},
            {"TopicInvalid", "親トピックを選択してください。"},
            {"cannotCreateRootTopic", "既にルートトピックが存在しています。"},
            {"confirmGetClean", "サーバーの内容で上書きします。よろしいですか？"},
            {
                    "askCorrectModel",
                    "[不正なモデルを補正]では、次の処理を行います。\n"
                            + "  ・古いバージョンで作成されたモデルの扱いが変更されている場合の調整\n"
                            + "  ・不具合により作成された不正なモデルの修復\n"
                            + "この処理は一つのプロジェクトについて複数回実行する必要はありません。\n"
                            + "この処理とそれ以前の編集をアンドゥできなくなりますので、ご注意ください。\n"
                            + "補正前にプロジェクトをバックアップされることを推奨します。\n"
                            + "実行しますか？"
            },
    };

    /**
     * The base class calls this to obtain the key and value pairs, and it reads them into its own
     * map only once per bundle instance, on first lookup. A key absent from the table makes
     * getString or getObject on this bundle throw MissingResourceException.
     */
    @Override
    public Object[][] getContents() {
        // Returns the shared static array itself rather than a fresh copy, so a change to
        // messageTable after the first lookup is not seen by a bundle instance that has already
        // loaded it.
        return messageTable;
    }
}
