/*
 * Gson model of one feedback entry with a title and an answer image string under the answer_img
 * key. It can be built empty, which is the form deserialization uses, or with both values through
 * the two-argument constructor.
 */
package com.evmeto.tv.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeedbackBean implements Serializable {

    @SerializedName("title")
    private String title;

    @SerializedName("answer_img")
    private String answerImg;

    /**
     * Lets Gson create instances through a normal no-argument constructor before filling the
     * fields.
     */
    public FeedbackBean() {

    }

    public FeedbackBean(String title, String answerImg) {
        this.title = title;
        this.answerImg = answerImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnswerImg() {
        return answerImg;
    }

    public void setAnswerImg(String answerImg) {
        this.answerImg = answerImg;
    }

    @Override
    public String toString() {
        return "FeedbackBean{" +
                "answerImg='" + answerImg + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
