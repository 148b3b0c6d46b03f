/*
 * Gives the app's dialogs a shared theme and a generic builder. DialogBuilder keeps the content
 * view and window settings in fields; each setter stores its value and, once a dialog exists, also
 * applies it to that dialog, so settings work before or after the first show. show() creates the
 * dialog once through createDialog, which copies every stored setting onto a new BaseDialog, and
 * reuses it on later calls. The type parameter B lets subclass builders chain setters and get
 * their own type back.
 */
package base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;

import co.valsarex.land.R;

/**
 * Dialog of the app. It is made by a {@link DialogBuilder}, which keeps the content view and the
 * window settings and creates the dialog when it is first shown.
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        // Every dialog built here uses the BaseDialogTheme style.
        super(context, R.style.BaseDialogTheme);
    }

    /**
     * Told when the dialog has been dismissed.
     */
    public interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    public static class DialogBuilder<B extends DialogBuilder<?>> implements View.OnClickListener {

        private final Context context;
        private BaseDialog dialog;
        private View contentView;

        /**
         * Defaults: centred, no animation style applied (0), and closable by back and by touch
         * outside.
         */
        private int gravity = Gravity.CENTER;
        private int animStyle;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private OnDismissListener onDismissListener;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public B setContentView(@LayoutRes int id) {
            // The throwaway FrameLayout only lets the root's layout params be read; attachToRoot
            // is false, so the view is not added to it.
            return setContentView(LayoutInflater.from(context).inflate(id, new FrameLayout(context), false));
        }

        public B setContentView(View view) {
            contentView = view;
            // Before the first show the view is only stored; createDialog installs it later.
            if (dialog != null) {
                dialog.setContentView(view);
            }
            return self();
        }

        public B setGravity(int gravity) {
            this.gravity = gravity;
            if (dialog != null) {
                dialog.getWindow().setGravity(gravity);
            }
            return self();
        }

        /**
         * @param id a window animation style resource, such as {@link base.action.AnimAction#ANIM_CENTER}
         */
        public B setAnimStyle(int id) {
            animStyle = id;
            if (dialog != null) {
                dialog.getWindow().setWindowAnimations(id);
            }
            return self();
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            if (dialog != null) {
                dialog.setCancelable(cancelable);
            }
            return self();
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(cancel);
            }
            return self();
        }

        public B setOnDismissListener(OnDismissListener listener) {
            onDismissListener = listener;
            return self();
        }

        /**
         * Sends the clicks of these views to {@link #onClick(View)}.
         */
        public B setOnClickListener(View... views) {
            for (View view : views) {
                // Each view's click listener is replaced by this builder, so onClick receives
                // every click and must tell them apart by id.
                view.setOnClickListener(this);
            }
            return self();
        }

        @Override
        public void onClick(View view) {
        }

        public <V extends View> V findViewById(@IdRes int id) {
            // A content view must have been set first, otherwise contentView is null here.
            return contentView.findViewById(id);
        }

        /**
         * Creates the dialog on the first call, then shows it.
         */
        public BaseDialog show() {
            // A second show reuses the same dialog, which the setters have kept current.
            if (dialog == null) {
                dialog = createDialog();
            }
            dialog.show();
            return dialog;
        }

        public void dismiss() {
            // Before the first show there is no dialog, so this does nothing.
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        /**
         * The dialog made by {@link #show()}; null before it.
         */
        public BaseDialog getDialog() {
            return dialog;
        }

        public Context getContext() {
            return context;
        }

        public Resources getResources() {
            return context.getResources();
        }

        public String getString(@StringRes int id) {
            return context.getString(id);
        }

        public boolean post(Runnable r) {
            // Runs on the content view's queue, so a content view must already be set.
            return contentView.post(r);
        }

        public boolean postDelayed(Runnable r, long delayMillis) {
            return contentView.postDelayed(r, delayMillis);
        }

        private BaseDialog createDialog() {
            BaseDialog created = new BaseDialog(context);
            created.setContentView(contentView);
            created.setCancelable(cancelable);
            created.setCanceledOnTouchOutside(canceledOnTouchOutside);
            Window window = created.getWindow();
            // Wraps both ways, so the window takes the size of the content view.
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(gravity);
            // With 0 the window keeps the animation of the theme.
            if (animStyle != 0) {
                window.setWindowAnimations(animStyle);
            }
            created.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // The field is read at dismiss time, so a listener set after show still gets
                    // the call, with the BaseDialog rather than the bare interface.
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss(created);
                    }
                }
            });
            return created;
        }

        @SuppressWarnings("unchecked")
        private B self() {
            // Unchecked; it holds only when each subclass passes its own type as B.
            return (B) this;
        }
    }
}
