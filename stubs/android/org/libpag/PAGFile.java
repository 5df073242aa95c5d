// Stand-in for libpag's PAGFile (no native decoder): an animation file read from the assets, or null when it is not there.
package org.libpag;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class PAGFile {
    private PAGFile() {
    }

    public static PAGFile Load(AssetManager assets, String path) {
        try (InputStream in = assets.open(path)) {
            return new PAGFile();
        } catch (IOException e) {
            return null;
        }
    }
}
