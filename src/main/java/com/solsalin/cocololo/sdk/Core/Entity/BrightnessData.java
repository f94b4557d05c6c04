/*
 * Immutable pair of a timestamp and a brightness reading, both fixed by the constructor.
 */
package com.solsalin.cocololo.sdk.Core.Entity;

import java.util.Date;

public class BrightnessData {
    private final Date time;
    private final double brightness;
    public BrightnessData(Date time, double brightness) {
        this.time = time;
        this.brightness = brightness;
    }
    /**
     * Returns the same Date object that was passed in, so changing it changes this record.
     */
    public Date getTime() {
        return time;
    }
    public double getBrightness() {
        return brightness;
    }
}
