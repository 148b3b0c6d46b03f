package base.action;

/**
 * Window animation styles for {@link base.BaseDialog.DialogBuilder#setAnimStyle(int)}.
 */
public interface AnimAction {

    /** Grows out of the centre. */
    int ANIM_CENTER = android.R.style.Animation_Dialog;
}
