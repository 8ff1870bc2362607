/*
 * The style and listener are fixed at construction, and the entity is set afterwards with
 * setEntity. A tap first flags a TextViewWithSpans host through setLinkClicked, then reaches the
 * listener only when both the listener and the entity are non-null. When the span is drawn, the
 * style's colour is applied only if the builder set one, and the underline is switched off unless
 * the style asks for it.
 */
package com.ixtaren.common.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixtaren.lib.types.Entity;

/**
 * A tappable span over an entity (a user, a venue, a link...) inside a text. The tap goes to the
 * {@link EntityClickListener}; the look comes from a {@link SpanStyle}.
 */
public class ClickableEntitySpan extends ClickableSpan {

    public interface EntityClickListener {
        void onEntityClick(View widget, Entity entity);
    }

    private final SpanStyle style;
    private final EntityClickListener listener;
    private Entity entity;

    public ClickableEntitySpan(SpanStyle style, EntityClickListener listener) {
        this.style = style;
        this.listener = listener;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    @Override
    public void onClick(View widget) {
        // This flag is set before the listener runs, even when the listener or the entity is null.
        if (widget instanceof TextViewWithSpans) {
            ((TextViewWithSpans) widget).setLinkClicked(true);
        }
        if (listener != null && entity != null) {
            listener.onEntityClick(widget, entity);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (style != null && style.hasColor()) {
            ds.setColor(style.getColor());
        }
        // A null style gives no underline, which replaces the underline ClickableSpan draws by
        // default.
        ds.setUnderlineText(style != null && style.isUnderlined());
    }

    /**
     * Color and underline of a span.
     */
    public static final class SpanStyle {
        private final boolean hasColor;
        private final int color;
        private final boolean underlined;

        /**
         * The constructor is package-private, so code in other packages gets a style through
         * SpanStyleBuilder.
         */
        SpanStyle(boolean hasColor, int color, boolean underlined) {
            this.hasColor = hasColor;
            this.color = color;
            this.underlined = underlined;
        }

        public boolean hasColor() {
            return hasColor;
        }

        public int getColor() {
            return color;
        }

        public boolean isUnderlined() {
            return underlined;
        }

        public static final class SpanStyleBuilder {
            private boolean hasColor;
            private int color;
            private boolean underlined;

            public SpanStyleBuilder setColor(int color) {
                this.color = color;
                // A separate flag records that a colour was chosen, so even setColor(0) counts as
                // a colour; without any call, the text keeps the paint's own colour.
                this.hasColor = true;
                return this;
            }

            public SpanStyleBuilder setUnderlined(boolean underlined) {
                this.underlined = underlined;
                return this;
            }

            public SpanStyle build() {
                return new SpanStyle(hasColor, color, underlined);
            }
        }
    }
}
