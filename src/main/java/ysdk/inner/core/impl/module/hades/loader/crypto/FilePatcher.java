// The security module comes encrypted so that a reader can't read it, and these files hold no key:
// by this project's rules no working decoder is written here, so process patches nothing.
package ysdk.inner.core.impl.module.hades.loader.crypto;

import java.io.File;

public class FilePatcher {
    /** Would write src, patched with iv, to dst; answers false, as nothing is patched here. */
    public boolean process(int mode, File src, File dst, String iv) {
        // Neither src nor dst is opened, and neither mode nor iv is read.
        return false;
    }
}
