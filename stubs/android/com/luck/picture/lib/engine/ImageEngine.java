// Stand-in for the image picker's ImageEngine (com.luck.picture.lib): the loader that the picker's
// own screens draw thumbnails with. This stand-in has no screens (it hands back files from a gallery
// folder at once), so it asks an engine for nothing.
package com.luck.picture.lib.engine;

public interface ImageEngine {
}
