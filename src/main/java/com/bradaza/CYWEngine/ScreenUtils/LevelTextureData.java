/*
 * Declares an empty type with no fields or methods.
 */
package com.bradaza.CYWEngine.ScreenUtils;

public class LevelTextureData {
}
