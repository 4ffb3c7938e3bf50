/*
 * Holds nine account fields, a mix of strings and ints. Each field has one getter and one setter
 * with no validation or defaults, so strings read null and ints read 0 until set.
 */
package com.lanvelor.model;

public class UserInfo {

    /**
     * AuthUrl and DmSuffix keep capitalized field names, unlike the other seven fields. Anything
     * that maps by field name must use this exact casing, not the getter names.
     */
    private String AuthUrl;
    private String DmSuffix;
    private int devtype;
    private String pwd;
    private int svctype;
    private int unbind_enable;
    private String username;
    private int usertype;
    private int vdays;

    public String getAuthUrl() {
        return AuthUrl;
    }

    public int getDevtype() {
        return devtype;
    }

    public String getDmSuffix() {
        return DmSuffix;
    }

    public String getPwd() {
        return pwd;
    }

    public int getSvctype() {
        return svctype;
    }

    public int getUnbind_enable() {
        return unbind_enable;
    }

    public String getUsername() {
        return username;
    }

    public int getUsertype() {
        return usertype;
    }

    public int getVdays() {
        return vdays;
    }

    /**
     * No "this." is needed, because the field AuthUrl differs in case from the parameter authUrl.
     * setDmSuffix relies on the same difference.
     */
    public void setAuthUrl(String authUrl) {
        AuthUrl = authUrl;
    }

    public void setDevtype(int devtype) {
        this.devtype = devtype;
    }

    public void setDmSuffix(String dmSuffix) {
        DmSuffix = dmSuffix;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSvctype(int svctype) {
        this.svctype = svctype;
    }

    public void setUnbind_enable(int unbind_enable) {
        this.unbind_enable = unbind_enable;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public void setVdays(int vdays) {
        this.vdays = vdays;
    }
}
