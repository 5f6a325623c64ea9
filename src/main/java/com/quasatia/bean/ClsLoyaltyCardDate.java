package com.quasatia.bean;

/**
 * One used stamp of a loyalty card: the card id, the stamp position in the grid and the time of
 * use in milliseconds.
 */
public class ClsLoyaltyCardDate {

    private String id;
    /**
     * pos is the grid index as given, and nothing here checks its range.
     */
    private int pos;
    /**
     * Milliseconds, and 0 until setTime runs.
     */
    private long time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
