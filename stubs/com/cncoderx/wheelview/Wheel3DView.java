// Stand-in for cncoderx WheelView (com.cncoderx.wheelview.Wheel3DView): the library draws the wheel
// as a 3D drum; here it is the flat stand-in WheelView.
package com.cncoderx.wheelview;

import android.content.Context;
import android.util.AttributeSet;

public class Wheel3DView extends WheelView {
    public Wheel3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
