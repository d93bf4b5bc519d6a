// Stand-in for the Gensee SDK (com.gensee), not served by any registry: the view a VODPlayer draws into; a
// plain stand-in that draws nothing.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GSVideoView extends FrameLayout {

    public GSVideoView(Context context) {
        super(context);
    }

    public GSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
