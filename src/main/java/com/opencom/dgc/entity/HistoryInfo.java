/*
 * Carries one history record: the item's id, its kind flag, its subject and its save time. The
 * package-private fields are written only through these setters.
 */
package com.opencom.dgc.entity;

/**
 * A viewed item in the user's history: flag 1 is a post.
 */
public class HistoryInfo {
    String comm_id;
    int flag;
    String subject;
    long save_time;

    public void setComm_id(String comm_id) {
        this.comm_id = comm_id;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSave_time(long save_time) {
        this.save_time = save_time;
    }
}
