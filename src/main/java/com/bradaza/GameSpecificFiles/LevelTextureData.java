/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.bradaza.GameSpecificFiles;

public class LevelTextureData {
}
