// Stand-in for the Glide-backed ImageEngine that the app hands the image picker
// (com.luck.picture.lib). The picker stand-in has no screens and loads no thumbnails, so the engine
// has nothing to do; it is one shared instance.
package com.luck.picture.lib.utils;

import com.luck.picture.lib.engine.ImageEngine;

public final class GlideEngine implements ImageEngine {

    private static final GlideEngine INSTANCE = new GlideEngine();

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        return INSTANCE;
    }
}
