/*
 * Callback that receives a single float value for a pinch-zoom gesture.
 */
package com.jalvaza.androidDrs;

public interface OnPinchZoomListener {
  public void OnPinchZoom(float torque);
}
