/*
 * Wraps one SingleAdDetailResult so the ad can be passed between screens as a Parcelable, written
 * into the parcel as a single JSON string.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.speech.util2.GsonUtils;

/** A multi-reward ad: the ad whose app the steps are about. */
public class MultipleRewardAdResult implements Parcelable {
    /**
     * Public and mutable; null unless the answer or the parcel's JSON sets it.
     */
    public SingleAdDetailResult advertDetail;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeToParcel and createFromParcel must stay paired: exactly one JSON string is written
        // here and read back there.
        dest.writeString(GsonUtils.gson.toJson(this));
    }

    public static final Creator<MultipleRewardAdResult> CREATOR = new Creator<MultipleRewardAdResult>() {
        @Override
        public MultipleRewardAdResult createFromParcel(Parcel in) {
            return GsonUtils.gson.fromJson(in.readString(), MultipleRewardAdResult.class);
        }

        @Override
        public MultipleRewardAdResult[] newArray(int size) {
            return new MultipleRewardAdResult[size];
        }
    };
}
