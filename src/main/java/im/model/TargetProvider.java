/*
 * Single-method contract for objects that expose a target string.
 */
package im.model;

public interface TargetProvider {
    String getTarget();
}
