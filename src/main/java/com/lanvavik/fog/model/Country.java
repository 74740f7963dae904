/*
 * Holds one country's three localized names, their index strings, a code and an abbreviation. Gson
 * fills them from JSON keys, and Parcelable carries them between Android components. CREATOR
 * rebuilds instances through the Parcel constructor.
 */
package com.lanvavik.fog.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Country implements Parcelable {

    /**
     * The reads must match the order of writeToParcel exactly. A new field has to go in the same
     * position in both.
     */
    protected Country(Parcel in) {
        zh = in.readString();
        en = in.readString();
        pt = in.readString();
        zhIndex = in.readString();
        enIndex = in.readString();
        ptIndex = in.readString();
        code = in.readString();
        abbr = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(zh);
        dest.writeString(en);
        dest.writeString(pt);
        dest.writeString(zhIndex);
        dest.writeString(enIndex);
        dest.writeString(ptIndex);
        dest.writeString(code);
        dest.writeString(abbr);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    @SerializedName("zh")
    @Expose
    public String zh;

    @SerializedName("en")
    @Expose
    public String en;

    @SerializedName("pt")
    @Expose
    public String pt;

    /**
     * The index fields map snake_case JSON keys such as zh_index onto camelCase names.
     */
    @SerializedName("zh_index")
    @Expose
    public String zhIndex;

    @SerializedName("en_index")
    @Expose
    public String enIndex;

    @SerializedName("pt_index")
    @Expose
    public String ptIndex;

    @SerializedName("code")
    @Expose
    public String code;

    @SerializedName("abbr")
    @Expose
    public String abbr;
}
