package unnamed;

import JP.co.obnevio.caddies.jomt.enterprise.lock.LockInfo;
import JP.co.obnevio.caddies.jomt.enterprise.model.ModelInfo;
import JP.co.obnevio.caddies.jomt.enterprise.project.ProjectInfo;

/**
 * 排他制御に対応するためのインタフェースです。
 */
public interface EnterpriseModelAccess {
    /**
     * 作業対象プロジェクトの PJ 情報を返します。
     * <p>
     * 
     * @return 作業対象プロジェクトの PJ 情報
     */
    public ProjectInfo getProjectInfo();

    /**
     * Returns the ModelInfo array. This interface sets no rule for ordering or for an empty
     * result.
     */
    public ModelInfo[] getModelInfos();

    /**
     * 排他モデルに接続しているかどうかを返します。
     * <p>
     * 
     * @return 排他モデルに接続している場合は true
     */
    public boolean isConnected();

    /**
     * 指定されたオブジェクト群をロックします。
     * <p>
     * 
     * @param models
     *            ロックするオブジェクト群
     * @param lockInfo
     *            ロック情報
     * @return ロックが成功した場合は true
     */
    public boolean lockModels(Object[] models, LockInfo[] lockInfo);

    /**
     * 現在のユーザのIDを返します。
     * <p>
     *
     * @return 現在のユーザのID
     */
    public String getUserId();
}
