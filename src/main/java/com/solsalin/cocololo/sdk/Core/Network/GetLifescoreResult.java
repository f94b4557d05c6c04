/*
 * Mutable holder for a life-score result: an error status, a measured value string, a comment and
 * several numeric metrics, each written through its setter and read back through its getter.
 * Nothing here computes or validates values; each field keeps whatever the caller last set, and
 * toString renders every field into one string.
 */
package com.solsalin.cocololo.sdk.Core.Network;

public class GetLifescoreResult {
    /**
     * Null until setErrorStatus is called, so callers reading it must handle an unset status.
     */
    private EnumSet.ErrorStatus mErrorStatus;
    private String mMeasuredValue;

    public EnumSet.ErrorStatus getErrorStatus() {
        return mErrorStatus;
    }

    public void setErrorStatus(EnumSet.ErrorStatus errorStatus) {
        mErrorStatus = errorStatus;
    }

    public String getMeasuredValue() {
        return mMeasuredValue;
    }

    public void setMeasuredValue(String measuredValue) {
        mMeasuredValue = measuredValue;
    }

    /**
     * ストレスリラックスIndex
     */
    private double mStressRelaxIndex;

    /**
     * Numeric fields default to 0.0, so an unset metric reads as 0.0 and can't be told apart from
     * a measured zero.
     */
    public double getStressRelaxIndex() {
        return mStressRelaxIndex;
    }

    public void setStressRelaxIndex(double stressRelaxIndex) {
        mStressRelaxIndex = stressRelaxIndex;
    }

    /**
     * TotalPower値
     */
    private double mTotalPower;

    public double getTotalPower() {
        return mTotalPower;
    }

    public void setTotalPower(double totalPower) {
        mTotalPower = totalPower;
    }

    /**
     * コメント
     */
    private String mComment;

    public String getComment() {
        return mComment;
    }

    public void setComment(String comment) {
        mComment = comment;
    }
    /**
     * LF値
     */
    private double mLF;

    public double getLF() {
        return mLF;
    }

    public void setLF(double LF) {
        mLF = LF;
    }
    /**
     * HF値
     */
    private double mHF;

    public double getHF() {
        return mHF;
    }

    public void setHF(double HF) {
        mHF = HF;
    }
    /**
     * HeartRate値
     */
    private double mHeartRate;

    public double getHeartRate() {
        return mHeartRate;
    }

    public void setHeartRate(double heartRate) {
        mHeartRate = heartRate;
    }
    /**
     * SummedRRI値
     */
    private double mSummedRri;

    public double getSummedRri() {
        return mSummedRri;
    }

    /**
     * Stores the argument unchanged, like every metric setter here, with no range or sign check.
     */
    public void setSummedRri(double SummedRRI) {
        mSummedRri = SummedRRI;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and a null one prints as 'null', e.g.
        // mComment='null'; doubles use Java's default formatting, such as 0.0.
        return "GetLifescoreResult{" +
                "mErrorStatus=" + mErrorStatus +
                ", mMeasuredValue='" + mMeasuredValue + '\'' +
                ", mStressRelaxIndex=" + mStressRelaxIndex +
                ", mTotalPower=" + mTotalPower +
                ", mComment='" + mComment + '\'' +
                ", mLF=" + mLF +
                ", mHF=" + mHF +
                ", mHeartRate=" + mHeartRate +
                ", mSummedRri=" + mSummedRri +
                '}';
    }
}
