/*
 * A RelativeLayout holding one ImageView, centred and 48dp square, that shows a button icon.
 * setTypeEnum records the button type, shrinks the icon to 36dp and sets its bitmap by decoding an
 * embedded Base64 image chosen by that type. A static atomic counter hands out view ids within a
 * fixed, wrapping range.
 */
package com.elvirio.mediationsdk.net;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.concurrent.atomic.AtomicInteger;

public final class CloseButtonView extends RelativeLayout {

    /**
     * Next id to hand out; it starts at 1 and stays between 1 and 0x00FFFFFF.
     */
    private static final AtomicInteger nextId = new AtomicInteger(0x00000001);
    private ImageView iconView;
    private ButtonType buttonType;

    public CloseButtonView(Context context) {
        super(context);
        this.iconView = new ImageView(getContext());
        RelativeLayout.LayoutParams iconLayout = new RelativeLayout.LayoutParams(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                        context.getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics()));
        iconLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(iconView, iconLayout);
    }

    /**
     * The compare-and-set loop retries when another thread moved the counter first, so two
     * concurrent callers can't take the same value. At 0x00FFFFFF the call returns that value and
     * stores 1.
     */
    public static int generateId() {
        int id, nextId2;
        do {
            id = nextId.get();
            nextId2 = id + 1;
            if (nextId2 > 0x00FFFFFF) nextId2 = 0x00000001;
        } while (!nextId.compareAndSet(id, nextId2));
        return id;
    }

    /**
     * Call this only after construction, because it edits the layout params the constructor
     * attached to the icon. The 36dp size is converted to pixels with the current display density.
     */
    public void setTypeEnum(ButtonType buttonType) {
        this.buttonType = buttonType;
        int iconLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36,
                getContext().getResources().getDisplayMetrics());
        this.iconView.getLayoutParams().width = iconLength;
        this.iconView.getLayoutParams().height = iconLength;
        final String base64ImageString =
                this.buttonType.equals(ButtonType.BACK) ? "" : "";
        byte[] decodedString = Base64.decode(base64ImageString, Base64.DEFAULT);
        this.iconView.setImageBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
    }

    public enum ButtonType {
        BACK, CLOSE
    }
}
