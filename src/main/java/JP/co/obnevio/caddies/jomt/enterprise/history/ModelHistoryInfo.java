/*
 * Carries one history entry as six string fields, each with a getter and setter that store and
 * return the value as is; nothing is checked or converted, so a field that was never set reads as
 * null.
 */
package JP.co.obnevio.caddies.jomt.enterprise.history;

/**
 * One entry of a package's history: the package, its version, the user and the change (ADD, REMOVE or MODIFY).
 */
public class ModelHistoryInfo {
    private String modelParent;
    private String modelName;
    private String modelType;
    /**
     * Held as a string, so any ordering of versions is left to the caller.
     */
    private String modelVersion;
    private String userName;
    /**
     * Kept as free text: nothing here limits it to the change kinds named above, so a reader must
     * compare the string itself.
     */
    private String status;

    public String getModelParent() {
        return modelParent;
    }

    public void setModelParent(String modelParent) {
        this.modelParent = modelParent;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getModelVersion() {
        return modelVersion;
    }

    public void setModelVersion(String modelVersion) {
        this.modelVersion = modelVersion;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
