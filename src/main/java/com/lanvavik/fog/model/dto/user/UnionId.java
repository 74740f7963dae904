/*
 * Holds an access token together with its openId and unionId strings.
 */
package com.lanvavik.fog.model.dto.user;

public class UnionId {

    public String accessToken;

    public String openId;

    public String unionId;
}
