/* Stand-in for the angads25 toggle library (not served here): an on/off switch the user taps. */
package com.github.angads25.toggle.widget;

import android.content.Context;
import android.widget.Switch;

public class LabeledSwitch extends Switch {
    public LabeledSwitch(Context context) {
        super(context);
    }
}
