package com.lanvavik.fog.model.dto;

import z4.c_2;

public class DataEntity {

    public long  statAt;
    public int freezedCount;
    /**
     * This is a double, while DataDetailsEntity stores the same key as an int.
     */
    @c_2("freezedDuration")
    public double frq;
    public int moveStatus;
    @c_2("freezedDurationAverage")
    public double avg;
}
