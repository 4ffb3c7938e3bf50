/*
 * Event carrying a name and a passwd string in public fields, filled by its only constructor.
 */
package com.solvetia.ai.vod.model;

public class UserEvent{
    public String name;
    public String passwd;

    public UserEvent(String name, String passwd){
        this.name = name;
        this.passwd = passwd;
    }
}
