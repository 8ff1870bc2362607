// Stand-in for android.support.wearable.complications (com.google.android.support:wearable, not served):
// the data that a complication provider sends to a watch face for one complication.
package android.support.wearable.complications;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;

public final class ComplicationData {
    public static final int TYPE_NOT_CONFIGURED = 1;
    public static final int TYPE_EMPTY = 2;
    public static final int TYPE_SHORT_TEXT = 3;
    public static final int TYPE_LONG_TEXT = 4;
    public static final int TYPE_RANGED_VALUE = 5;
    public static final int TYPE_ICON = 6;
    public static final int TYPE_SMALL_IMAGE = 7;
    public static final int TYPE_LARGE_IMAGE = 8;
    public static final int TYPE_NO_PERMISSION = 9;
    public static final int TYPE_NO_DATA = 10;

    private final int type;
    private final ComplicationText shortText;
    private final ComplicationText longText;
    private final Icon icon;
    private final PendingIntent tapAction;

    private ComplicationData(Builder builder) {
        type = builder.type;
        shortText = builder.shortText;
        longText = builder.longText;
        icon = builder.icon;
        tapAction = builder.tapAction;
    }

    public int getType() {
        return type;
    }

    public ComplicationText getShortText() {
        return shortText;
    }

    public ComplicationText getLongText() {
        return longText;
    }

    public Icon getIcon() {
        return icon;
    }

    public PendingIntent getTapAction() {
        return tapAction;
    }

    public static final class Builder {
        private final int type;
        private ComplicationText shortText;
        private ComplicationText longText;
        private Icon icon;
        private PendingIntent tapAction;

        public Builder(int type) {
            this.type = type;
        }

        public Builder setShortText(ComplicationText shortText) {
            this.shortText = shortText;
            return this;
        }

        public Builder setLongText(ComplicationText longText) {
            this.longText = longText;
            return this;
        }

        public Builder setIcon(Icon icon) {
            this.icon = icon;
            return this;
        }

        public Builder setTapAction(PendingIntent tapAction) {
            this.tapAction = tapAction;
            return this;
        }

        /** Like the real builder, short text data needs its text. */
        public ComplicationData build() {
            if (type == TYPE_SHORT_TEXT && shortText == null) {
                throw new IllegalStateException("Field SHORT_TEXT is required for type " + type);
            }
            if (type == TYPE_LONG_TEXT && longText == null) {
                throw new IllegalStateException("Field LONG_TEXT is required for type " + type);
            }
            if (type == TYPE_ICON && icon == null) {
                throw new IllegalStateException("Field ICON is required for type " + type);
            }
            // Ranged value, small image and large image data build here without the fields that
            // the library's builder requires for those types (a value with its min and max, or the
            // image), since this stub neither takes nor checks them.
            return new ComplicationData(this);
        }
    }
}
