/*
 * Adds one way to size a key in pixels, on top of the normal Button constructors used from code or
 * layout XML.
 */
package hindi.english.translator.appcompany;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * A key of the in-app keyboard: a Button whose size is set in pixels.
 */
public class KeyboardButton extends Button {

    public KeyboardButton(Context context) {
        super(context);
    }

    public KeyboardButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Edits the existing layout parameters, so the button must already be in a layout; handing
     * them back requests a new layout with the new size.
     */
    public void setLayoutParams(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }
}
