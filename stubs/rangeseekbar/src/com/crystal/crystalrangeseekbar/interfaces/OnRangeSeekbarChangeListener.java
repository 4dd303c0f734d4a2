/* Stand-in for the crystal range seekbar library (not served here): hears the chosen range. */
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
