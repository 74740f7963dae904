/*
 * Holds a login result: token, mobile, cc, and a numeric id read from a differently named JSON
 * key.
 */
package com.lanvavik.fog.model.dto.user;

import com.google.gson.annotations.SerializedName;

public class LoginEntity {


    public String token;

    public String mobile;

    public String cc;

    @SerializedName("lanvavikId")
    public long id;

}
