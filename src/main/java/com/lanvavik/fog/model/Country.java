package com.lanvavik.fog.model;

import android.os.Parcel;
import android.os.Parcelable;

import z4.a_2;
import z4.c_2;

/**
 * Country entry with names and index keys in three languages, plus code and abbr.
 */
public class Country implements Parcelable {

    /**
     * Reads must follow writeToParcel's order exactly. Swapping any two lines shifts every later
     * string into the wrong field without an error.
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
        // This order is the parcel layout that the constructor above depends on.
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

    @c_2("zh")
    @a_2
    public String zh;

    @c_2("en")
    @a_2
    public String en;

    @c_2("pt")
    @a_2
    public String pt;

    @c_2("zh_index")
    @a_2
    public String zhIndex;

    @c_2("en_index")
    @a_2
    public String enIndex;

    @c_2("pt_index")
    @a_2
    public String ptIndex;

    @c_2("code")
    @a_2
    public String code;

    @c_2("abbr")
    @a_2
    public String abbr;
}
