/*
 * Holds one detail record: its production time and freezedDuration.
 */
package com.lanvavik.fog.model.dto;

import com.google.gson.annotations.SerializedName;

public class DataDetailsEntity {

    public long producedAt;
    @SerializedName("freezedDuration")
    public int freezedDuration;

}
