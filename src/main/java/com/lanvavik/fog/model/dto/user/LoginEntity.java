package com.lanvavik.fog.model.dto.user;

import z4.c_2;

public class LoginEntity {


    public String token;

    public String mobile;

    public String cc;

    /**
     * A long, with the same annotation value as UserEntity.id.
     */
    @c_2("lanvavikId")
    public long id;

}
