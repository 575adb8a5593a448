/*
 * Hooks that replace the loading screen's default fade while its mask animates in and out.
 */
package com.bradaza.CYWEngine.Core;

public interface CYWLoadingScreenDelegate {
    public void ScreenAnimatingIn();
    public void ScreenAnimatingOut();
}
