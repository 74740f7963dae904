/*
 * Holds one statistics record: its time, freeze count, total and average freezedDuration, and move
 * status.
 */
package com.lanvavik.fog.model.dto;

import com.google.gson.annotations.SerializedName;

public class DataEntity {

    public long  statAt;
    public int freezedCount;
    @SerializedName("freezedDuration")
    public double freezedDuration;
    public int moveStatus;
    @SerializedName("freezedDurationAverage")
    public double freezedDurationAverage;
}
