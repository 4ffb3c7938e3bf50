package com.lanvelor.model;

/**
 * The result of a rating vote: the drama's new rating and its vote counts. Also posted on the
 * EventBus so the lists can show the new rating.
 */
public class DramaRating {
    /**
     * An Integer, so a reply without it reads null.
     */
    private Integer dramaid;
    private String ratingval;
    private Stars stars;

    public Integer getDramaid() {
        return dramaid;
    }

    public String getRatingval() {
        return ratingval;
    }

    public Stars getStars() {
        return stars;
    }

    public void setDramaid(int dramaid) {
        this.dramaid = dramaid;
    }
}
