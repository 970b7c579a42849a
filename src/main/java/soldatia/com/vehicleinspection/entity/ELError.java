/*
 * Holds one error record (id, title, description and a sync status), all as text passed through
 * its getters and setters unchanged.
 */
package soldatia.com.vehicleinspection.entity;

// class for error which is used for syncing.
public class ELError {

    String Id;
    String Title;
    String Desc;
    /**
     * The sync status is a free string; no set of allowed values is enforced here.
     */
    String SyncStatus;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getSyncStatus() {
        return SyncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        SyncStatus = syncStatus;
    }
}
