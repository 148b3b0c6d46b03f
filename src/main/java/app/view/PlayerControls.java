package app.view;

import com.valsarex.land.widget.PlayerView;

/**
 * Every hook is an empty body. Calling any of them for a player event has no effect.
 */
public final class PlayerControls {
  public static void onPlayerPrepared(PlayerView.Listener $this$onPlayerPrepared, PlayerView view) {}
  
  public static void onPlayerStarted(PlayerView.Listener $this$onPlayerStarted, PlayerView view) {}
  
  public static void onPlayerPaused(PlayerView.Listener $this$onPlayerPaused, PlayerView view) {}
  
  public static void onPlayerCompleted(PlayerView.Listener $this$onPlayerCompleted, PlayerView view) {}
  
  public static void onPlayerError(PlayerView.Listener $this$onPlayerError, PlayerView view) {}
  
  public static void onPlayerReleased(PlayerView.Listener $this$onPlayerReleased, PlayerView view) {}
  
  public static void onPlayerReset(PlayerView.Listener $this$onPlayerReset, PlayerView view) {}
}
