/*
 * Holds a user's profile: auth status, contact fields, birth and diseasedAt timestamps, sex,
 * location, weight, height, age and a head image URL. The id is read from a JSON key with a
 * different name.
 */
package com.lanvavik.fog.model.dto.user;

import com.google.gson.annotations.SerializedName;

public class UserEntity {


    public int authStatus;

    @SerializedName("lanvavikId")
    public long id;

    public String name;

    public String mobile;

    public String cc;

    public long birthedAt;

    public int sex;

    public String country;

    public String province;

    public String city;

    public double weight;

    public double height;

    public int age;

    public long diseasedAt;


    public String headUrl;


}
