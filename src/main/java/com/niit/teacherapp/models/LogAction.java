/*
 * Log record of a visited page and task. At construction it is stamped with the school, user and
 * session ids read from static curUser fields, so curUser must be filled before one is built.
 */
package com.niit.teacherapp.models;

import com.niit.teacherapp.connectionData.serverConnection;
import com.niit.teacherapp.curUser.curUser;

public class LogAction {
    String SchoolId;
    String UserId;
    String SessionId;
    String PageVisited;
    String Task;
    String cstring;

    public String getUserId() {
        return UserId;
    }

    public String getSchoolId() {
        return SchoolId;
    }

    public String getSessionId() {
        return SessionId;
    }

    public String getPageVisisted() {
        return PageVisited;
    }

    public String getTask() {
        return Task;
    }

    public LogAction(String pageVisisted, String task)
    {
        this.SchoolId= curUser.SchoolId;
        this.UserId=curUser.userId;
        this.SessionId=curUser.SessionId;
        this.PageVisited=pageVisisted;
        this.Task=task;
        // Copies the global connection string with every slash removed.
        // serverConnection.connectionString must be non-null, or replace throws
        // NullPointerException.
        cstring=serverConnection.connectionString;
        cstring=cstring.replace("/","");
    }
}
