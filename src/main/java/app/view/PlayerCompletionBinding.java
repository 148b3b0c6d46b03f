/*
 * A confirm-dialog listener that, on confirm, reports playback completion to the stored player
 * view with the stored media player, and leaves binding to the interface's default.
 */
package app.view;

import android.media.MediaPlayer;

import com.valsarex.land.widget.PlayerView;

import base.BaseDialog;
import app.ui.dialog.ConfirmDialog;

public final class PlayerCompletionBinding implements ConfirmDialog.ConfirmDialogListener {

  public final PlayerView player;

  public final MediaPlayer mediaPlayer;

  public PlayerCompletionBinding(PlayerView player, MediaPlayer mediaPlayer) {
    this.player = player;
    this.mediaPlayer = mediaPlayer;
  }

  @Override
  public void bindTo(BaseDialog dialog) {
    ConfirmDialog.ConfirmDialogListener.super.bindTo(dialog);
  }

  @Override
  public final void onConfirm(BaseDialog dialog) {
    player.onCompletion(mediaPlayer);
  }
}
