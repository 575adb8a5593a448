// Stand-in for the 2D engine's sprite node (not the engine itself): the project only declares fields of it.
package org.cocos2d.nodes;

public class Sprite {
}
