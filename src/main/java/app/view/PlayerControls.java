/*
 * Seven static hooks, one per player event (prepared, started, paused, completed, error, released,
 * reset), each taking a PlayerView listener and view; every body is empty, so calls have no
 * effect.
 */
package app.view;

import com.valsarex.land.widget.PlayerView;

public final class PlayerControls {
  public static void onPlayerPrepared(PlayerView.Listener listener, PlayerView view) {}
  
  public static void onPlayerStarted(PlayerView.Listener listener, PlayerView view) {}
  
  public static void onPlayerPaused(PlayerView.Listener listener, PlayerView view) {}
  
  public static void onPlayerCompleted(PlayerView.Listener listener, PlayerView view) {}
  
  public static void onPlayerError(PlayerView.Listener listener, PlayerView view) {}
  
  public static void onPlayerReleased(PlayerView.Listener listener, PlayerView view) {}
  
  public static void onPlayerReset(PlayerView.Listener listener, PlayerView view) {}
}
