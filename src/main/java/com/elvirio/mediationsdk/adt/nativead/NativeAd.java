/*
 * Holds a native ad's name, title, description, icon and image as final fields. Instances are made
 * only through the nested Builder: its setters fill mutable fields and build() copies their
 * current values into a new NativeAd. Later builder changes therefore don't alter ads already
 * built, and any field never set stays null.
 */
package com.elvirio.mediationsdk.adt.nativead;

import android.graphics.Bitmap;

public final class NativeAd {
    private final Bitmap icon;
    private final Bitmap image;
    private final String name;
    private final String title;
    private final String description;

    /**
     * Private, so Builder.build() is the only way to create an instance.
     */
    private NativeAd(Builder builder) {
        this.name = builder.name;
        this.title = builder.title;
        this.description = builder.description;
        this.icon = builder.icon;
        this.image = builder.image;
    }

    public final String getDescription() {
        return this.description;
    }

    public final Bitmap getIcon() {
        return this.icon;
    }

    public final String getTitle() {
        return this.title;
    }

    public final Bitmap getImage() {
        return this.image;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Each setter returns the same builder for chaining, and calling build() twice gives two
     * separate NativeAd objects with equal field values.
     */
    public static class Builder {
        private Bitmap icon;
        private Bitmap image;
        private String name;
        private String title;
        private String description;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public NativeAd build() {
            return new NativeAd(this);
        }

        public Builder setIcon(Bitmap icon) {
            this.icon = icon;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setImage(Bitmap image) {
            this.image = image;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }
    }
}
