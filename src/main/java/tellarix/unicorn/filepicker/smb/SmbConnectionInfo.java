/*
 * Mutable settings for one SMB connection, stored and restored by Gson through SmbConnectionStore
 * and read by SmbSession to connect.
 */
package tellarix.unicorn.filepicker.smb;

public class SmbConnectionInfo {
    /**
     * Empty until SmbConnectionStore.saveConnection assigns a random UUID.
     */
    private String id;
    private String name;
    private String host;
    private String share;
    private String domain;
    private String username;
    private String password;
    /**
     * Defaults to true for new instances. Gson builds objects through the default constructor, so
     * stored JSON without this field also reads as true.
     */
    private boolean encryptData = true;

    public String getName() {
        return name;
    }

    public String getDomain() {
        return domain;
    }

    public String getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }

    public String getHost() {
        return host;
    }

    public String getShare() {
        return share;
    }

    public String getUsername() {
        return username;
    }

    public boolean isEncryptData() {
        return encryptData;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setEncryptData(boolean encryptData) {
        this.encryptData = encryptData;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBaseUrl()
    {
        return "smb://" + host + "/" + share;
    }
}
