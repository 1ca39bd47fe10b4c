// Stand-in for an ad service's banner, which is not rebuilt here: a plain strip that marks where
// the ad would show.
package ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdBanner extends TextView {

    public AdBanner(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.rgb(224, 224, 224));
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }
}
