/*
 * Holds an evaluation comment and an int score. A score that was never set reads as 0, the same as
 * an explicit 0.
 */
package com.ep.pollutionsource.models;

import java.io.Serializable;

public class MassComplainEvaluation implements Serializable {

    private static final long serialVersionUID = 1L;

    private String comment;
    private int score;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
