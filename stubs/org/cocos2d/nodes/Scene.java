// Stand-in for the 2D engine's scene (not the engine itself): a list of layers that the Director runs.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.Layer;

public class Scene {
    final List<Layer> layers = new ArrayList<Layer>();

    public static Scene node() {
        return new Scene();
    }

    public void addChild(Layer layer) {
        layers.add(layer);
    }
}
