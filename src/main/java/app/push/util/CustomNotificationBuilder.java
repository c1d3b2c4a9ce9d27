/*
 * Builds a notification whose body is a RemoteViews layout chosen at construction, while keeping
 * title, text, large icon and actions in its own fields instead of passing them straight to
 * Notification.Builder. The constructor resolves the layout name through the subclass hooks and
 * inflates it, and subclasses then fill the views. When the base class calls populateExtras, the
 * stored values go either into the builder or into a Bundle of mipush.* keys, along with the
 * copy-layout flag and the collected actions. For repeated posts with the same id, that flag is
 * read back from the active notification to pick between the custom and default layout names.
 */
package app.push.util;

import app.push.common.log.core.Logger;
import sdk.push.core.util.IconLoader;
import app.mipush.config.NotificationManagerHelper;
import app.mipush.config.NotificationUtils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class CustomNotificationBuilder extends BaseNotificationBuilder
{
	protected CharSequence contentText;
	protected CharSequence contentTitle;
	protected Map<String, String> extras;
	protected Bitmap largeIcon;
	private RemoteViews contentView;
	private int notificationId;
	private String layoutName;
	private boolean useCustomLayout;
	private boolean customCopyLayoutActive;
	private ArrayList<Notification.Action> actions = new ArrayList<Notification.Action>();
	private int actionCount = 0;

	public CustomNotificationBuilder(Context context, int notificationId, String layoutName)
	{
		super(context);
		this.layoutName = layoutName;
		this.notificationId = notificationId;
		// Calls the abstract layout hooks, so subclass overrides run here, before the subclass's
		// own field initializers and constructor body.
		this.inflateRemoteViews();
	}

	public CustomNotificationBuilder(Context context, String layoutName)
	{
		// Uses notification id 0, which only matters when matching an already posted notification.
		this(context, 0, layoutName);
	}

	private Bitmap loadIconBitmap()
	{
		return IconLoader.toBitmap(PackageStatsLoader.getAppIcon(this.getContext(), this.layoutName));
	}

	private String resolveLayoutName()
	{
		// The choice is recorded so populateExtras can publish it. With both names set,
		// consecutive posts under one id alternate: a posted notification flagged false yields the
		// custom name and the flag true, which the next post reads and answers with the default
		// name and false.
		this.customCopyLayoutActive = this.shouldUseCustomLayout();
		return this.customCopyLayoutActive ? this.getCustomLayoutName() : this.getDefaultLayoutName();
	}

	private void inflateRemoteViews()
	{
		int layoutId = this.getIdentifier(this.getContext().getResources(), this.resolveLayoutName(), "layout", this.getContext().getPackageName());
		// A zero id means no such layout resource exists; contentView then stays null and
		// useCustomLayout stays false, so getContentView returns null.
		if (layoutId != 0)
		{
			this.contentView = new RemoteViews(this.getContext().getPackageName(), layoutId);
			this.useCustomLayout = this.supportsCustomLayout();
		}
		else
		{
			Logger.warn("create RemoteViews failed, no such layout resource was found");
		}
	}

	private void applyTitleAndContent()
	{
		if (Build.VERSION.SDK_INT >= 11)
		{
			super.setContentTitle(this.contentTitle);
			super.setContentText(this.contentText);
		}
	}

	private boolean hasCustomBuilderTitle()
	{
		return this.extras != null && Boolean.parseBoolean(this.extras.get("custom_builder_set_title"));
	}

	private boolean hasLayoutNames()
	{
		return !TextUtils.isEmpty(this.getCustomLayoutName()) && !TextUtils.isEmpty(this.layoutName);
	}

	private boolean shouldUseCustomLayout()
	{
		return this.hasLayoutNames() && this.existingNotificationHasCustomLayout();
	}

	// Looks up an already posted notification with the same id and checks whether it was built without a copied layout.
	private boolean existingNotificationHasCustomLayout()
	{
		// Below API level 20 this always reports false, so the default layout name is chosen.
		if (Build.VERSION.SDK_INT < 20)
		{
			return false;
		}
		else
		{
			List<StatusBarNotification> notifications = NotificationManagerHelper.getInstance(this.getContext(), this.layoutName).getActiveNotifications();
			if (notifications != null && !notifications.isEmpty())
			{
				for (StatusBarNotification statusBarNotification : notifications)
				{
					if (statusBarNotification.getId() == this.notificationId)
					{
						Notification notification = statusBarNotification.getNotification();
						if (notification == null)
						{
							return false;
						}

						// A missing key defaults to true and so yields false.
						return !notification.extras.getBoolean("mipush.customCopyLayout", true);
					}
				}
			}

			return false;
		}
	}

	// Perceived luminance below 192 counts as dark.
	protected final boolean isDarkColor(int color)
	{
		// Example: pure red (255, 0, 0) scores 76.2 and counts as dark; white scores 255 and does
		// not.
		return 0.299D * (double) Color.red(color) + 0.587D * (double) Color.green(color) + 0.114D * (double) Color.blue(color) < 192.0D;
	}

	protected final boolean isUsingCustomLayout()
	{
		return this.useCustomLayout;
	}

	protected final void applyContentAndIcon()
	{
		if (Build.VERSION.SDK_INT >= 11)
		{
			super.setContentTitle(this.contentTitle);
			super.setContentText(this.contentText);
			if (this.largeIcon != null)
			{
				super.setLargeIcon(this.largeIcon);
			}
		}
	}

	protected int dpToPx(float dp)
	{
		// Rounds to the nearest pixel: 10 dp at density 1.75 gives 17.5, plus 0.5 is 18.0,
		// truncated to 18.
		return (int) (dp * this.getContext().getResources().getDisplayMetrics().density + 0.5F);
	}

	protected Bitmap toRoundedBitmap(Bitmap source, float radius)
	{
		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		// The rounded rectangle drawn first acts as a mask; SRC_IN then keeps source pixels only
		// where the mask was drawn, leaving the corners transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, rect, rect, paint);
		// The source is recycled here, so callers must not use the bitmap they passed in
		// afterwards.
		if (!source.isRecycled())
		{
			source.recycle();
		}

		return output;
	}

	protected abstract String getCustomLayoutName();

	protected abstract String getDefaultLayoutName();

	public final RemoteViews getContentView()
	{
		return this.contentView;
	}

	public BaseNotificationBuilder setExtras(Map<String, String> extras)
	{
		this.extras = extras;
		return this;
	}

	protected void onActionAdded(int index, Notification.Action action)
	{
	}

	public CustomNotificationBuilder addActionItem(Notification.Action action)
	{
		// A null action is not stored but still uses an index and reaches onActionAdded, so
		// indexes follow call order: adding a, null, b stores [a, b] with indexes 0, 1, 2.
		if (action != null)
		{
			this.actions.add(action);
		}

		this.onActionAdded(this.actionCount++, action);
		return this;
	}

	public CustomNotificationBuilder addActionCompat(int icon, CharSequence title, PendingIntent intent)
	{
		// Below API 19 the action is dropped without calling onActionAdded.
		if (Build.VERSION.SDK_INT >= 19)
		{
			this.addActionItem(new Notification.Action(icon, title, intent));
		}

		return this;
	}

	public CustomNotificationBuilder setIconBitmap(Bitmap bitmap)
	{
		this.largeIcon = bitmap;
		return this;
	}

	public CustomNotificationBuilder setTitleText(CharSequence title)
	{
		this.contentTitle = title;
		return this;
	}

	protected void setIconView(int viewId)
	{
		// Prefers the app icon as a bitmap, falls back to its resource id, and leaves the view
		// unchanged when neither is available; contentView must have been inflated.
		Bitmap iconBitmap = this.loadIconBitmap();
		if (iconBitmap != null)
		{
			this.getContentView().setImageViewBitmap(viewId, iconBitmap);
		}
		else
		{
			int iconResId = PackageStatsLoader.getAppIconId(this.getContext(), this.layoutName);
			if (iconResId != 0)
			{
				this.getContentView().setImageViewResource(viewId, iconResId);
			}
		}
	}

	public CustomNotificationBuilder setTextContent(CharSequence text)
	{
		this.contentText = text;
		return this;
	}

	protected abstract boolean supportsCustomLayout();

	/**
	 * These overrides keep values in fields instead of the underlying builder, so they only take
	 * effect through populateExtras or applyContentAndIcon.
	 */
	@Override
	public Notification.Builder addAction(int icon, CharSequence title, PendingIntent intent)
	{
		return this.addActionCompat(icon, title, intent);
	}

	@Override
	public Notification.Builder addAction(Notification.Action action)
	{
		return this.addActionItem(action);
	}

	@Override
	public Notification.Builder setContentText(CharSequence text)
	{
		return this.setTextContent(text);
	}

	@Override
	public Notification.Builder setContentTitle(CharSequence title)
	{
		return this.setTitleText(title);
	}

	@Override
	public Notification.Builder setLargeIcon(Bitmap bitmap)
	{
		return this.setIconBitmap(bitmap);
	}

	@Override
	protected void populateExtras()
	{
		super.populateExtras();
		Bundle bundle = new Bundle();
		// Without both layout names the flag is written as false whatever the resolved choice was.
		if (this.hasLayoutNames())
		{
			bundle.putBoolean("mipush.customCopyLayout", this.customCopyLayoutActive);
		}
		else
		{
			bundle.putBoolean("mipush.customCopyLayout", false);
		}

		bundle.putBoolean("miui.customHeight", false);
		bundle.putBoolean("mipush.customNotification", true);
		bundle.putInt("mipush.customLargeIconId", this.getResourceId("large_icon"));
		if (this.actions.size() > 0)
		{
			Notification.Action[] actionArray = new Notification.Action[this.actions.size()];
			this.actions.toArray(actionArray);
			bundle.putParcelableArray("mipush.customActions", actionArray);
		}

		// Title and text go to the builder itself when the sender asked for a builder-set title or
		// the device does not support a custom title; otherwise they travel only in the bundle.
		if (this.hasCustomBuilderTitle() || !NotificationUtils.supportsCustomTitle(this.getContext().getContentResolver()))
		{
			// Only title and text are applied here; the large icon reaches the builder only when a
			// subclass calls applyContentAndIcon.
			this.applyTitleAndContent();
		}
		else
		{
			bundle.putCharSequence("mipush.customTitle", this.contentTitle);
			bundle.putCharSequence("mipush.customContent", this.contentText);
		}

		// The bundle is merged into the builder's extras only after every key has been set.
		this.addExtras(bundle);
	}
}
