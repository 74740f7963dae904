package com.lanvavik.fog.model.dto;

import z4.c_2;

public class DataDetailsEntity {

    public long producedAt;
    /**
     * This is an int, while DataEntity stores the same key as a double.
     */
    @c_2("freezedDuration")
    public int frq;

}
