/*
 * Builds a notification with a colorful custom layout on top of CustomNotificationBuilder;
 * supportsCustomLayout accepts only MIUI devices whose app resources define the icon, title and
 * content view ids. The fluent setters record a button, background bitmap or colors only while the
 * custom layout is in use, and they log and ignore bad input. populateExtras then fills the
 * RemoteViews with icon, title and text, an optional pill-shaped button, and one of three
 * backgrounds chosen by precedence: solid color, then bitmap, then the system decorated style.
 * Without the custom layout it falls back to applyContentAndIcon, so the setters must run before
 * populateExtras for their values to appear.
 */
package app.push.util;

import app.push.common.log.core.Logger;
import app.push.util.config.BaseService;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Map;

public class ColorfulNotification extends CustomNotificationBuilder {
    private Bitmap background;
    /**
     * 16777216 acts as the no-color-set marker for all three color fields; populateExtras compares
     * against it to tell whether a color was supplied.
     */
    private int bgColor = 16777216;
    private int buttonBgColor = 16777216;
    private int imageTextColor = 16777216;
    private CharSequence buttonText;
    /**
     * Stored by setButton and attached in populateExtras as the click action of the button
     * container.
     */
    private PendingIntent buttonIntent;

    public ColorfulNotification(Context context, int alertRes, String channelId) {
        super(context, alertRes, channelId);
    }

    @Override
    protected boolean supportsCustomLayout() {
        // getResourceId returning 0 counts as a missing view; all three ids must exist, and any
        // non-MIUI device gets false.
        if (DeviceUtils.isMiui()) {
            Context context = getContext();
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            int icon = getResourceId(resources, "icon", "id", packageName);
            int title = getResourceId(resources, "title", "id", packageName);
            int content = getResourceId(resources, "content", "id", packageName);
            return icon != 0 && title != 0 && content != 0;
        } else {
            return false;
        }
    }

    @Override
    protected String getDefaultLayoutName() {
        return "notification_colorful";
    }

    @Override
    protected String getCustomLayoutName() {
        return "notification_colorful_copy";
    }

    public ColorfulNotification setButton(CharSequence text, PendingIntent intent) {
        // Besides filling the layout's own button, the text and intent are also passed to
        // addActionCompat; outside the custom layout nothing is recorded.
        if (isUsingCustomLayout()) {
            super.addActionCompat(0, text, intent);
            this.buttonText = text;
            this.buttonIntent = intent;
        }
        return this;
    }

    public ColorfulNotification setBackground(Bitmap bitmap) {
        if (isUsingCustomLayout() && bitmap != null) {
            // Accepts only a width of exactly 984 px and a height from 177 to 207 inclusive:
            // 984x192 is kept, while 1080x192 or 984x210 is logged and dropped, leaving any
            // earlier background in place.
            if (bitmap.getWidth() == 984 && bitmap.getHeight() >= 177 && bitmap.getHeight() <= 207) {
                this.background = bitmap;
            } else {
                Logger.log("colorful notification bg image resolution error, must [984*177, 984*207]");
            }
        }
        return this;
    }

    public ColorfulNotification setButtonBgColor(String buttonBgColor) {
        if (isUsingCustomLayout() && !TextUtils.isEmpty(buttonBgColor)) {
            // Color.parseColor accepts strings such as "#RRGGBB"; a string it rejects throws
            // IllegalArgumentException, which is caught so the previous value, possibly the unset
            // marker, stays.
            try {
                this.buttonBgColor = Color.parseColor(buttonBgColor);
            } catch (Exception e) {
                Logger.log("parse colorful notification button bg color error");
            }
        }
        return this;
    }

    public ColorfulNotification setImageTextColor(String imageTextColor) {
        if (isUsingCustomLayout() && !TextUtils.isEmpty(imageTextColor)) {
            try {
                this.imageTextColor = Color.parseColor(imageTextColor);
            } catch (Exception e) {
                Logger.log("parse colorful notification image text color error");
            }
        }
        return this;
    }

    public ColorfulNotification setBgColor(String bgColor) {
        if (isUsingCustomLayout() && !TextUtils.isEmpty(bgColor)) {
            try {
                this.bgColor = Color.parseColor(bgColor);
            } catch (Exception e) {
                Logger.log("parse colorful notification bg color error");
            }
        }
        return this;
    }

    private Drawable createBgDrawable(int bgColor, int width, int height, float radius) {
        ShapeDrawable shape = new ShapeDrawable();
        // The eight radii are the x and y radii of the four corners, all equal here; null inset
        // and inner radii give a filled rectangle without a hole.
        shape.setShape(new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, null, null));
        shape.getPaint().setColor(bgColor);
        shape.getPaint().setStyle(Paint.Style.FILL);
        // A ShapeDrawable has no size of its own, so the intrinsic size supplies the dimensions
        // used when it is turned into a bitmap.
        shape.setIntrinsicWidth(width);
        shape.setIntrinsicHeight(height);
        return shape;
    }

    private void setTextColors(RemoteViews contentView, int container, int title, int content, boolean isDarkTextColor) {
        // RemoteViews.setViewPadding exists only from API 16, so older versions keep the layout's
        // own padding.
        if (Build.VERSION.SDK_INT >= 16) {
            int delta = dpToPx(6);
            contentView.setViewPadding(container, delta, 0, delta, 0);
        }

        // true gives white text and false black; callers pass true when the background they chose
        // is dark.
        int textColor = isDarkTextColor ? 0xFFFFFFFF : 0xFF000000;
        contentView.setTextColor(title, textColor);
        contentView.setTextColor(content, textColor);
    }

    @Override
    public void populateExtras() {
        if (isUsingCustomLayout()) {
            super.populateExtras();
            Context context = getContext();
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            int icon = getResourceId(resources, "icon", "id", packageName);
            // The large icon bitmap is used when one was set; otherwise setIconView fills the icon
            // view.
            if (this.largeIcon == null) {
                this.setIconView(icon);
            } else {
                this.getContentView().setImageViewBitmap(icon, this.largeIcon);
            }

            int title = getResourceId(resources, "title", "id", packageName);
            int content = getResourceId(resources, "content", "id", packageName);
            this.getContentView().setTextViewText(title, this.contentTitle);
            this.getContentView().setTextViewText(content, this.contentText);
            // The button container is made visible only when setButton stored non-empty text;
            // otherwise the layout's default visibility stays.
            if (TextUtils.isEmpty(this.buttonText)) {
                // do nothing
            } else {
                int buttonContainer = getResourceId(resources, "buttonContainer", "id", packageName);
                int button = getResourceId(resources, "button", "id", packageName);
                int buttonBg = getResourceId(resources, "buttonBg", "id", packageName);
                this.getContentView().setViewVisibility(buttonContainer, View.VISIBLE);
                this.getContentView().setTextViewText(button, this.buttonText);
                this.getContentView().setOnClickPendingIntent(buttonContainer, this.buttonIntent);
                // Without a button color the layout's own button background and text color remain.
                // With one, the background is a pill of 70x29 dp whose corner radius is half the
                // height: at a density where dpToPx(29) returns 87 px, the radius is 43.5 px.
                if (buttonBgColor != 16777216) {
                    int width = dpToPx(70);
                    int height = dpToPx(29);
                    this.getContentView().setImageViewBitmap(buttonBg,
                            BaseService.drawableToBitmap(createBgDrawable(buttonBgColor, width, height, ((float) height) / 2)));
                    // Button text turns white on a dark button color and black on a light one.
                    this.getContentView().setTextColor(button, isDarkColor(buttonBgColor) ? 0xFFFFFFFF : 0xFF000000);
                }
            }

            int bg = getResourceId(resources, "bg", "id", packageName);
            int container = getResourceId(resources, "container", "id", packageName);
            // A solid bgColor wins over a bitmap background, and the decorated style is used only
            // when neither is set.
            if (this.bgColor != 16777216) {
                // MIUI 10 and later get 30 px rounded corners on the 984x192 background; earlier
                // versions get square corners.
                if (DeviceUtils.getMiuiVersion(getContext()) >= 10) {
                    this.getContentView().setImageViewBitmap(bg, BaseService.drawableToBitmap(createBgDrawable(this.bgColor, 984, 192, 30)));
                } else {
                    this.getContentView().setImageViewBitmap(bg, BaseService.drawableToBitmap(createBgDrawable(this.bgColor, 984, 192, 0)));
                }

                setTextColors(getContentView(), container, title, content, isDarkColor(this.bgColor));
            } else if (this.background == null) {
                // From API 24, with no color or bitmap, the icon and background views are hidden
                // and DecoratedCustomViewStyle is set by reflection so the system decorations wrap
                // the custom view; a failure is only logged. Below API 24 the layout is left as it
                // is.
                if (Build.VERSION.SDK_INT >= 24) {
                    this.getContentView().setViewVisibility(icon, View.GONE);
                    this.getContentView().setViewVisibility(bg, View.GONE);
                    try {
                        Class<?> styleClass = AppContextHolder.loadClass(this.getContext(),
                                "android.app.Notification$DecoratedCustomViewStyle");
                        Object style = styleClass.getConstructor().newInstance();
                        ReflectUtils.callMethodQuietly(this, "setStyle", style);
                    } catch (Exception e) {
                        Logger.log("load class DecoratedCustomViewStyle failed");
                    }
                }
            } else {
                if (DeviceUtils.getMiuiVersion(getContext()) >= 10) {
                    this.getContentView().setImageViewBitmap(bg, toRoundedBitmap(this.background,30));
                } else {
                    this.getContentView().setImageViewBitmap(bg, this.background);
                }
                // When no image text color was set, the extras entry notification_image_text_color
                // is tried as a fallback through the same parsing setter.
                if (this.extras != null && imageTextColor == 16777216) {
                    setImageTextColor(this.extras.get("notification_image_text_color"));
                }
                // true, meaning white text, results when the color is still unset or is not dark;
                // only a dark imageTextColor produces black text.
                boolean isDarkTextColor = imageTextColor == 16777216 || !isDarkColor(imageTextColor);
                setTextColors(getContentView(), container, title, content, isDarkTextColor);
            }
            Bundle bundle = new Bundle();
            // The customHeight flag goes into the extras, and the content view is applied last,
            // after every view update above.
            bundle.putBoolean("miui.customHeight", true);
            this.applyExtras(bundle);
            this.applyCustomView(this.getContentView());
        } else {
            // Without the custom layout every setter above was a no-op, so only the standard
            // content and icon are applied.
            this.applyContentAndIcon();
        }
    }
}
