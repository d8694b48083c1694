/*
 * Carries one project history entry as three strings with plain getters and setters; the date is
 * text, so any parsing or ordering of entries is up to the caller, and unset fields read as null.
 */
package JP.co.obnevio.caddies.jomt.enterprise.history;

/**
 * One entry of a project's history: when, by whom, and its comment.
 */
public class ProjectHistoryInfo {
    private String date;
    private String userName;
    private String description;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
