/*
 * Builds styled text for a TextView. newBuilder returns a SpanBuilder that grows one
 * SpannableStringBuilder, and each append call adds text plus color, click or icon spans placed at
 * the offsets of that piece. The text reaches a view through into, which also enables link clicks,
 * or through applyTo, which only sets the text. The static icon helpers put a centered image span
 * over the first character, and appendToggle uses them to swap between checked and unchecked icons
 * while keeping its own checked flag.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import co.valsarex.land.R;

import androidx.annotation.NonNull;

public class SpanUtils {
    public static SpanBuilder newBuilder() {
        return new SpanBuilder();
    }

    /**
     * The span covers only index 0 to 1, so the builder must already hold at least one character
     * or setSpan throws; each call adds a new image span over that same character.
     */
    private static void addIconSpan(Context context, SpannableStringBuilder spanBuilder, int res) {
        spanBuilder.setSpan(new VerticalImageSpan(context, res, VerticalImageSpan.ALIGN_CENTER), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    public static void applyIconSpan(Context context, SpannableStringBuilder spanBuilder, int res) {
        addIconSpan(context, spanBuilder, res);

    }

    public static class SpanBuilder {
        /**
         * Owned by one builder and shared with the click handlers made in it, which change it and
         * set it on the view again after the builder has been applied.
         */
        private SpannableStringBuilder text;
        /**
         * Toggle state that the appendToggle click handler reads and flips; it starts true to
         * match the checked icon placed first.
         */
        private boolean checked = true;

        private SpanBuilder() {
            text = new SpannableStringBuilder();
        }

        public SpanBuilder append(CharSequence charSequence) {
            text.append(charSequence);
            return this;
        }

        /**
         * The length is taken before and after the append so the color span covers exactly the new
         * piece, even when earlier text exists.
         */
        public SpanBuilder appendColored(CharSequence charSequence, int color) {
            int start = text.length();
            text.append(charSequence);
            int end = text.length();
            text.setSpan(new ForegroundColorSpan(color), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            return this;
        }

        /**
         * Appends no text: the icon and the click span both sit over the first character, so some
         * text must already be present. Each click flips checked, lays the matching icon over that
         * character, sets the text on the view again so the new icon shows, then calls the
         * matching listener method; clicks arrive only after into has set LinkMovementMethod.
         */
        public SpanBuilder appendToggle(Context context, TextView textView, ToggleListener toggleListener) {

            SpanUtils.applyIconSpan(context, text, R.mipmap.icon_circle_check);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    checked = !checked;
                    if (checked) {
                        SpanUtils.applyIconSpan(context, text, R.mipmap.icon_circle_check);
                        textView.setText(text);
                        toggleListener.onChecked();
                    } else {
                        SpanUtils.applyIconSpan(context, text, R.mipmap.icon_circle_uncheck);
                        textView.setText(text);
                        toggleListener.onUnchecked();
                    }

                }


                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // White with no underline, so the toggle character does not look like a link.
                    ds.setColor(Color.WHITE);
                    ds.setUnderlineText(false);
                }
            }, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            return this;
        }

        /**
         * Each target is matched by its first occurrence inside charSequence alone. The offset is
         * counted in the whole text from where charSequence was appended, so earlier appends do
         * not shift the span off it. Targets that are not found are skipped, and the listener gets
         * the target's index within targets.
         */
        public SpanBuilder appendClickable(CharSequence charSequence, int color, IndexClickListener listener, String... targets) {
            text.append(charSequence);

            for (int i = 0; i < targets.length; i++) {

                String target = targets[i];
                // The search starts where charSequence begins; for example, with "ab" already
                // present and "read terms" appended, the search for "terms" starts at 2, finds it
                // at 7, and the span runs from 7 to 12.
                int start = text.toString().indexOf(target, text.length() - charSequence.length());

                if (start >= 0) {
                    int end = start + target.length();
                    // Copies the loop index into an effectively final local so the anonymous span
                    // can report it.
                    int finalI = i;
                    text.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // With a null listener the span is still styled but does nothing on
                            // click.
                            if (listener != null) {
                                listener.onItemClick(finalI);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(color);
                            ds.setUnderlineText(false);
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }
            return this;
        }

        public SpanBuilder into(TextView textView) {
            // ClickableSpan clicks are delivered only through this movement method, and the
            // transparent highlight hides the background that a pressed link would otherwise show.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(Color.TRANSPARENT);
            textView.setText(text);
            return this;
        }

        /**
         * Sets the text without a movement method, so clickable spans keep their look but do not
         * respond to taps.
         */
        public SpanBuilder applyTo(TextView textView) {
            textView.setText(text);
            return this;
        }

        /**
         * Uses the same first-occurrence search as appendClickable, coloring each target found
         * inside the new piece and skipping any that are missing.
         */
        public SpanBuilder appendHighlighted(CharSequence charSequence, int color, String... targets) {
            int start;
            int end;
            text.append(charSequence);
            for (String target : targets) {
                start = text.toString().indexOf(target, text.length() - charSequence.length());
                if (start >= 0) {
                    end = start + target.length();
                    text.setSpan(new ForegroundColorSpan(color), start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return this;
        }
    }

    /**
     * Receives the position of the tapped target in the targets array given to appendClickable.
     */
    public interface IndexClickListener {
        void onItemClick(int index);
    }

    public interface ToggleListener {
        void onChecked();

        void onUnchecked();
    }
}
