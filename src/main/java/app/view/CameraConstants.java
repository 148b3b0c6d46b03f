package app.view;

import kotlin.Metadata;

@Metadata(
    d1 = {"\u0000\u0010\n\u0000\n\u0002\u0010\u0007\n\u0000\n\u0002\u0010\u0006\n\u0002\b\u0004\"\u000e\u0010\u0000\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\u0000\"\u000e\u0010\u0002\u001a\u00020\u0003X\u0082T\u00a2\u0006\u0002\n\u0000\"\u000e\u0010\u0004\u001a\u00020\u0003X\u0082T\u00a2\u0006\u0002\n\u0000\"\u000e\u0010\u0005\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\u0000\"\u000e\u0010\u0006\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\u0000\u00a8\u0006\u0007"},
    d2 = {"kAperture", "", "kFarPlane", "", "kNearPlane", "kSensitivity", "kShutterSpeed", "app_release"},
    k = 2,
    mv = {1, 7, 1},
    xi = 48
)
public final class CameraConstants {
  private static final double NEAR_PLANE = 0.05D;
  
  private static final double FAR_PLANE = 1000.0D;
  
  private static final float APERTURE = 16.0F;
  
  private static final float SHUTTER_SPEED = 0.008F;
  
  private static final float SENSITIVITY = 100.0F;
}
