/*
 * Holds a single token string as a one-field data object.
 */
package com.lanvavik.fog.model.dto;

public class TokenEntity {

    public String token;
}
